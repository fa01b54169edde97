/*
 * Adds an inside background image to the raw BaseComDataEntity type, so its inherited data field
 * is typed as Object.
 */
package cn.norvevik.liveapp.entity;

public class ImageDataEntity extends BaseComDataEntity {
    public String insideBackgroundImage;
}

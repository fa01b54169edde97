/*
 * Carries a text component's content and styling. The Boolean style flags stay null when unset
 * rather than defaulting to false.
 */
package cn.norvevik.liveapp.entity;

public class TextDataEntity extends BaseComDataEntity {
    public String content;
    public String fontSize;
    public String color;
    public String fontFace;
    public String textAlign;
    public int lineHeight;

    public Boolean bold;
    public Boolean underline;
    public Boolean italic;

    public String image;

}

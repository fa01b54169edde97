/* Stand-in for the closed Umeng social SDK: content shared to QZone. */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}

/* Stand-in for the closed Umeng social SDK: content shared to QQ. */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

/* Stand-in for the closed Umeng social SDK: content shared to Sina. */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}

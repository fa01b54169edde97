/* Stand-in for the closed Umeng social SDK: content shared to Weixin Moments. */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}

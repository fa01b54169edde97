/*
 * Subclasses the Umeng library's WXCallbackActivity and adds nothing, so all its behaviour is
 * inherited.
 */
package cn.norvevik.liveapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

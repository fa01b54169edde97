/*
 * Shows an about screen. On creation it binds the views and writes the app version, prefixed with
 * "V", into a text view. Tapping the account text copies a fixed string to the clipboard, and the
 * back icon closes the screen with a slide animation.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.AppUtil;

public class AboutActivity extends Activity {

    @Bind(R.id.weixin_Common_Number)
    TextView weixin_Common_Numberl;
    @Bind(R.id.edit_banben)
    TextView edit_banben;
    @Bind(R.id.abouts_return)
    ImageView abouts_return;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to come before the setText below, because edit_banben stays null until bind
        // fills it.
        ButterKnife.bind(this);

        //显示当前版本号
        String versionName = AppUtil.getVersionName(this);
        StringBuilder sb = new StringBuilder();
        // For example, a versionName of "1.2.0" is shown as "V1.2.0".
        sb.append("V").append(versionName);
        edit_banben.setText(sb.toString());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //微信公众号：复制到剪贴板
    @OnClick(R.id.weixin_Common_Number)
    public void copyWeixinNumber(){
        // The copied text is this literal, not the text currently shown in weixin_Common_Numberl.
        AppUtil.copyToClipboard(this, "demo_official_account");
    }

    //关闭活动
    @OnClick(R.id.abouts_return)
    public void abouts_return(){
        finish();
        // Called right after finish so the exit plays the push_right animations instead of the
        // default transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}

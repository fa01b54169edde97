/*
 * Shows the signed-in user's account screen with avatar and nickname, and lets the user go back or
 * log out. The displayed data is read from UserManager in onResume rather than onCreate, so it is
 * refreshed each time the screen returns to the foreground. Logging out clears the stored user
 * info, marks the user as logged out, records a tracking event and closes the screen.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.user.UserManager;
import cn.norvevik.liveapp.utils.DisplayOptions;
import cn.norvevik.liveapp.utils.EventTracker;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MyAcountActivity extends Activity {


    @Bind(R.id.head_icon) ImageView head_icon;
    @Bind(R.id.my_account_return) ImageView my_account_return;
    @Bind(R.id.mynicknamer) TextView mynickname;
    @Bind(R.id.return_exit) RelativeLayout return_exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_acount);
        ButterKnife.bind(this);
    }

    @Override protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLoggedIn()) {
            mynickname.setText(UserManager.getInstance().getNickname());
            // Without an avatar URL, the default avatar drawable is shown instead of loading an
            // image.
            if (UserManager.getInstance().getAvatarUrl() != null){
                ImageLoader.getInstance().displayImage(UserManager.getInstance().getAvatarUrl(), head_icon,
                                                       DisplayOptions.avatarOptions());
            }else {
                head_icon.setImageResource(R.drawable.ic_avatar);
            }
        } else {
            // When logged out, both views are reset so that data from an earlier session does not
            // remain on screen.
            head_icon.setImageResource(R.drawable.ic_avatar);
            mynickname.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.my_account_return)
    public void my_account_return(){
        finish();
        // Called after finish so that the screen slides out to the right.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    @OnClick(R.id.return_exit)
    public void return_exit(){

        UserManager.getInstance().setUserInfo(null);
        UserManager.getInstance().setLoggedIn(false);
        EventTracker.record("user_exit", "user_exit", true);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}

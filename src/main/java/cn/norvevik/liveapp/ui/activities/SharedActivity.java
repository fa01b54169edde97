/*
 * Hosts ShareFragment and passes it the share data from the starting intent. Callers build the
 * intent with createIntent or createIntentWithAppId; onInitialize reads the extras into fields,
 * and createContentFragment turns those fields into fragment arguments, using stock string
 * resources in preview mode. The activity also forwards activity results to the share SDK's single
 * sign-on handler and reports pause and resume to MobclickAgent.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.base.BaseContainerActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class SharedActivity extends BaseContainerActivity {

    /**
     * Intents carry this action instead of a component class, so resolving them depends on a
     * matching intent filter.
     */
    public static final String ACTION_SHARE_START = "share_start";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_URL = "url";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_TYPE = "type";
    /**
     * Named differently from the fragment's app_id argument key; the value reaches the fragment
     * through newInstanceWithAppId, not through these extras.
     */
    private static final String KEY_APP_ID = "share_app_id";
    private String title;
    private String message;
    private String url;
    private String imageUrl;
    private int appId;
    /**
     * Looked up under the com.umeng.share descriptor; here it is used only to find the SSO handler
     * for a request code.
     */
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * 0 is MODE_PREVIEW, which is also the fallback when the type extra is missing.
     */
    private int shareType = 0;

    /**
     * Carries no app id, so onInitialize leaves appId at 0.
     */
    public static Intent createIntent(String title, String message, String url, String imageUrl, int shareType) {
        Intent intent = new Intent(ACTION_SHARE_START);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MESSAGE, message);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_TYPE, shareType);

        return intent;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for every request code are forwarded; handleSsoResult ignores codes that no SSO
        // handler claims.
        handleSsoResult(requestCode, resultCode, data);
    }

    public void handleSsoResult(int requestCode, int resultCode, Intent data) {
        UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }



    public static Intent createIntentWithAppId(String title, String message, String url, String imageUrl, int shareType, int appId) {
        Intent intent = new Intent(ACTION_SHARE_START);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_MESSAGE, message);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_TYPE, shareType);
        intent.putExtra(KEY_APP_ID, appId);
        return intent;
    }

    @Override
    protected int getContainerId() {
        return R.id.container_id;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        setContentView(R.layout.activity_shared);
        Intent intent = getIntent();
        title = intent.getStringExtra(KEY_TITLE);
        message = intent.getStringExtra(KEY_MESSAGE);
        url = intent.getStringExtra(KEY_URL);
        // A missing type extra means preview, which also skips the image and app id extras,
        // because createContentFragment uses stock strings in that mode.
        shareType = intent.getIntExtra(KEY_TYPE, ShareFragment.ShareMode.MODE_PREVIEW);
        if (shareType != ShareFragment.ShareMode.MODE_PREVIEW) {
            imageUrl = intent.getStringExtra(KEY_IMAGE_URL);
            appId = intent.getIntExtra(KEY_APP_ID, 0);
        }
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void setupContentFragment(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only a fresh start creates and adds the fragment; after recreation the fragment manager
        // restores it and it is found again by the same tag, which avoids a second copy.
        if (savedInstanceState == null) {
            contentFragment = createContentFragment();
            // Intent extras become the arguments only if the factory set none; both factories used
            // by createContentFragment set them.
            if (contentFragment.getArguments() == null) {
                contentFragment.setArguments(getIntent().getExtras());
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Preview fades in; the other modes slide up.
            if (shareType == 0) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                transaction.setCustomAnimations(R.anim.push_up_in, R.anim.push_up_out);
            }
            transaction.add(getContainerId(), contentFragment, "app:content_fragment");
            transaction.commit();
        } else {
            contentFragment = fragmentManager.findFragmentByTag("app:content_fragment");
        }
    }

    @Override
    protected Fragment createContentFragment() {
        // Uses the fields read in onInitialize, so it must run after it; preview ignores the
        // intent's title, message and url and uses the share_title, share_message and share_url
        // resources.
        return shareType != 0?
                ShareFragment.newInstanceWithAppId(title, message, imageUrl, url, appId, shareType)
                : ShareFragment.newInstance(getString(R.string.share_title), getString(R.string.share_message), getString(R.string.share_url), ShareFragment.ShareMode.MODE_PREVIEW);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume so the analytics session covers the time this screen
        // is in front.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

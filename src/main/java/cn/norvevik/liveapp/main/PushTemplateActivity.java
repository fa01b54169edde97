/*
 * Shows a push message as a centered dialog-style activity with its image and description. Callers
 * build the intent with createIntent, which stores the message as JSON together with a message
 * entry id. onCreate parses that JSON back and fills the views. Close leaves through
 * onBackPressed. Play marks the entry read, refreshes the stored unread count, opens a preview of
 * the message's app when one is present, and finishes. Both exits use the same leaving transition.
 */
package cn.norvevik.liveapp.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.entity.PushMessage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class PushTemplateActivity extends AppCompatActivity {

    PushMessage pushInfo;

    public static final String EXTRA_PUSH_INFO = "extra_push_info";
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";

    @Bind(R.id.pushTemplate_desc) TextView desc;
    @Bind(R.id.pushTemplate_imageView) ImageView imageView;
    @Bind(R.id.loadingView) LoadView loadView;

    ImageLoadingListener imageLoadingListener = new PushImageLoadingListener(this);

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the activity be started from a context that is not an activity,
     * such as a service or the application.
     */
    public static void start(Context context, PushMessage object, String messageEntryId) {
        final Intent intent = createIntent(context, object, messageEntryId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 不带flag的启动方式
	 */
	public static void startWithoutFlags(Context context, PushMessage object, String messageEntryId) {
		final Intent intent = createIntent(context, object, messageEntryId);
		context.startActivity(intent);
	}

	/**
	 * The message travels as a JSON string, and onCreate turns it back into a PushMessage with
	 * fromJson.
	 */
	public static Intent createIntent(Context context, PushMessage object, String messageEntryId) {
		return new Intent(context, PushTemplateActivity.class)
				.putExtra(EXTRA_PUSH_INFO, GsonUtils.toJson(object))
				.putExtra(EXTRA_MESSAGE_ID, messageEntryId);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.NewTemplateAnimation);

        String pushJson = getIntent().getStringExtra(EXTRA_PUSH_INFO);
		// If fromJson returns null, the image and description are left unfilled and play skips the
		// preview.
		pushInfo = GsonUtils.fromJson(pushJson, PushMessage.class);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setContentView(R.layout.pushtemplate_dialog);
        ButterKnife.bind(this);
        View container = findViewById(R.id.newTemplate_container);
        // The container is sized from the screen at 75% of the width by 70% of the height. A
        // 1080x1920 screen gives 810x1344 pixels, truncated by the int casts.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.75f),
                (int) (metrics.heightPixels * 0.7f));
        params.gravity = Gravity.CENTER;
        container.setLayoutParams(params);
		if (pushInfo != null) {
			ImageLoader.getInstance().displayImage(pushInfo.image,
					imageView, imageLoadingListener);
			// A null description becomes an empty string before it reaches setText.
			desc.setText(pushInfo.description == null ? "" : pushInfo.description);
		}
    }

    @OnClick(R.id.pushTemplate_close)
    public void close() {
        onBackPressed();
    }


    @OnClick(R.id.pushTemplate_play)
    public void play() {
		String messageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
		// Without a message id, no stored message is marked read and the unread count is left
		// unchanged.
		if (EmptyChecks.isStringNotEmpty(messageId)) {
			NotificationMessage.markAsRead(messageId);
			// The count is recomputed after marking read, so it already leaves out this message.
			UserInfoPrefs.getInstance()
					.setDeviceUnreadMessageCount(
							NotificationMessage.countUnread());
		}

        if (pushInfo != null && pushInfo.app != null) {
            PreviewActivity.startWithType(this, GsonUtils.toJson(pushInfo.app), 0);
        }
        finish();
        // This runs right after finish so the closing animation replaces the default one.
        overridePendingTransition(R.anim.app_stand, R.anim.alpha_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.app_stand, R.anim.alpha_out);
    }

    @Override
    protected void onDestroy() {
        // Clears loadView, desc and imageView; image callbacks that arrive later find loadView
        // null.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}

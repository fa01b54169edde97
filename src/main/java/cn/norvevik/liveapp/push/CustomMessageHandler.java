/*
 * Receives custom push messages and posts each to the main looper as a CustomMessageRunnable,
 * using the context given at construction rather than the one passed to the callback.
 */
package cn.norvevik.liveapp.push;

import android.content.Context;
import android.os.Handler;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

final class CustomMessageHandler extends UmengMessageHandler {
	final Context context;

	CustomMessageHandler(Context context) {
		this.context = context;
	}

	@Override
	public void dealWithCustomMessage(final Context context,
			final a_2 msg) {
		new Handler(this.context.getMainLooper())
				.post(new CustomMessageRunnable(this, msg));
	}
}

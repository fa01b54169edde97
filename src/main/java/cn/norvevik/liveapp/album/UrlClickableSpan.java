/*
 * Span that, when tapped, starts an ACTION_VIEW intent for its stored URL through the tapped
 * widget's context, and leaves the choice of app to the system.
 */
package cn.norvevik.liveapp.album;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 空云图库提示中的网址链接，点击后用浏览器打开该网址
 */
class UrlClickableSpan extends ClickableSpan {
    final SceneAlbumPresenter presenter;
    final String url;

    UrlClickableSpan(SceneAlbumPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

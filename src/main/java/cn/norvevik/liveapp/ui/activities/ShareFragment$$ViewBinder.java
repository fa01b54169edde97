/*
 * Connects the views of the share layout to ShareFragment's fields and click handlers, and
 * releases them again. ButterKnife.bind in ShareFragment.onCreateView reaches bind here, which
 * looks up each id in the inflated view, casts it into the matching field and, for clickable
 * views, installs a listener that calls the fragment's handler method. ButterKnife.unbind in
 * onDestroyView reaches unbind, which nulls the same fourteen fields, so ShareFragment code that
 * touches views only works between those two calls.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.norvevik.liveapp.R;

/**
 * T is bounded by ShareFragment so the binder can assign its package-private view fields and call
 * its click methods directly; those fields must stay visible to this package for the assignments
 * to compile.
 */
public class ShareFragment$$ViewBinder<T extends ShareFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind; the local view is reused for every lookup,
   * and each listener is attached to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id here must exist in fragment_share; castView then casts to the field's declared
    // type, ImageView for share_background.
    view = finder.findRequiredView(source, R.id.share_background, "field 'share_background'");
    target.share_background = finder.castView(view, R.id.share_background, "field 'share_background'");
    view = finder.findRequiredView(source, R.id.sharedwarmdialog, "field 'sharedwarmdialog'");
    target.sharedwarmdialog = finder.castView(view, R.id.sharedwarmdialog, "field 'sharedwarmdialog'");
    // The id and the field are named differently: close_button fills close_dialog, and its click
    // ends the hosting activity through ShareFragment.close_dialog.
    view = finder.findRequiredView(source, R.id.close_button, "field 'close_dialog' and method 'close_dialog'");
    target.close_dialog = finder.castView(view, R.id.close_button, "field 'close_dialog'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which helps keep a
    // double tap on a share icon from publishing or sharing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.close_dialog();
      }
    });
    view = finder.findRequiredView(source, R.id.friend_weixin_shared, "field 'friend_weixin_shared' and method 'friend_weixin_shared'");
    target.friend_weixin_shared = finder.castView(view, R.id.friend_weixin_shared, "field 'friend_weixin_shared'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.friend_weixin_shared();
      }
    });
    view = finder.findRequiredView(source, R.id.qq_shared, "field 'qq_shared' and method 'qq_shared'");
    target.qq_shared = finder.castView(view, R.id.qq_shared, "field 'qq_shared'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qq_shared();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo_shared, "field 'weibo_shared' and method 'weibo_shared'");
    target.weibo_shared = finder.castView(view, R.id.weibo_shared, "field 'weibo_shared'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weibo_shared();
      }
    });
    view = finder.findRequiredView(source, R.id.weixin_shared, "field 'weixin_shared' and method 'weixin_shared'");
    target.weixin_shared = finder.castView(view, R.id.weixin_shared, "field 'weixin_shared'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weixin_shared();
      }
    });
    // Pushtitle and PushMessage are capitalised ids; their clicks only switch the cursor on or off
    // in the fragment and never change the text.
    view = finder.findRequiredView(source, R.id.Pushtitle, "field 'pushtitle' and method 'pushtitle'");
    target.pushtitle = finder.castView(view, R.id.Pushtitle, "field 'pushtitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pushtitle();
      }
    });
    view = finder.findRequiredView(source, R.id.sharefragment_title, "field 'sharefragment_title'");
    target.sharefragment_title = finder.castView(view, R.id.sharefragment_title, "field 'sharefragment_title'");
    view = finder.findRequiredView(source, R.id.changePubliser, "field 'changePubliser'");
    target.changePubliser = finder.castView(view, R.id.changePubliser, "field 'changePubliser'");
    // The handler is named pushmesage, not after the field, so a rename in ShareFragment must be
    // matched here.
    view = finder.findRequiredView(source, R.id.PushMessage, "field 'pushMessage' and method 'pushmesage'");
    target.pushMessage = finder.castView(view, R.id.PushMessage, "field 'pushMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pushmesage();
      }
    });
    // Tapping the cover image calls changePushImage, which opens the image chooser; shared_publish
    // and changePubliser get fields but no listener.
    view = finder.findRequiredView(source, R.id.PushImage, "field 'pushImage' and method 'changePushImage'");
    target.pushImage = finder.castView(view, R.id.PushImage, "field 'pushImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePushImage();
      }
    });
    view = finder.findRequiredView(source, R.id.shared_publish, "field 'shared_publish'");
    target.shared_publish = finder.castView(view, R.id.shared_publish, "field 'shared_publish'");
    // save maps to onSaveClick; the view is bound in every mode, but loadArguments shows it only
    // in MODE_SAVE.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onSaveClick'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  /**
   * Nulls each field set in bind so the fragment holds no view after onDestroyView; the click
   * listeners are left on the views and only the fragment's references are cleared.
   */
  @Override public void unbind(T target) {
    target.share_background = null;
    target.sharedwarmdialog = null;
    target.close_dialog = null;
    target.friend_weixin_shared = null;
    target.qq_shared = null;
    target.weibo_shared = null;
    target.weixin_shared = null;
    target.pushtitle = null;
    target.sharefragment_title = null;
    target.changePubliser = null;
    target.pushMessage = null;
    target.pushImage = null;
    target.shared_publish = null;
    target.save = null;
  }
}

/*
 * Binds CheckQRCodeActivity's six view fields by resource id and attaches debounced click handlers
 * for the save and back buttons. Every lookup is required, so a layout without any of these ids
 * fails during bind. unbind clears exactly the six fields that bind sets.
 */
package cn.norvevik.liveapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class CheckQRCodeActivity$$ViewBinder<T extends CheckQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qrcode_image, "field 'qrCodeImage'");
    target.qrCodeImage = finder.castView(view, R.id.qrcode_image, "field 'qrCodeImage'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loading_view, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.qrcode_title, "field 'qrCodeTitle'");
    target.qrCodeTitle = finder.castView(view, R.id.qrcode_title, "field 'qrCodeTitle'");
    view = finder.findRequiredView(source, R.id.qrcode_date, "field 'qrCodeDate'");
    target.qrCodeDate = finder.castView(view, R.id.qrcode_date, "field 'qrCodeDate'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.qrcode_image_lay, "field 'qrCodeImageLay'");
    target.qrCodeImageLay = view;
    view = finder.findRequiredView(source, R.id.qrcode_save, "field 'qrCodeSave' and method 'save'");
    target.qrCodeSave = finder.castView(view, R.id.qrcode_save, "field 'qrCodeSave'");
    // The clicked view is passed through to save, which ignores it and reads the image view
    // instead.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.save(
            p0
          );
        }
      });
    // The back button has a handler but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.button_back, "method 'onBackClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onBackClick(
            p0
          );
        }
      });
  }

  /**
   * Listeners stay on the views. Only the activity's references are dropped, so its handlers must
   * not run after unbind.
   */
  @Override public void unbind(T target) {
    target.qrCodeImage = null;
    target.loadView = null;
    target.qrCodeTitle = null;
    target.qrCodeDate = null;
    target.qrCodeImageLay = null;
    target.qrCodeSave = null;
  }
}

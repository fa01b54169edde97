/*
 * ButterKnife binder for the QR code fragment. bind looks up each required view by id, casts it to
 * the field's type and stores it, then attaches a click listener to the save button; unbind nulls
 * the same six fields.
 */
package cn.norvevik.liveapp.main.my;

import android.view.View;

import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;

public class QrCodeFragment$$ViewBinder<T extends QrCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string labels the error that findRequiredView raises when the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.qrcode_image, "field 'qrcodeImage'");
    target.qrcodeImage = finder.castView(view, R.id.qrcode_image, "field 'qrcodeImage'");
    view = finder.findRequiredView(source, R.id.loadLayout, "field 'loadLayout'");
    target.loadLayout = finder.castView(view, R.id.loadLayout, "field 'loadLayout'");
    view = finder.findRequiredView(source, R.id.qrcode_title, "field 'qrcodeTitle'");
    target.qrcodeTitle = finder.castView(view, R.id.qrcode_title, "field 'qrcodeTitle'");
    view = finder.findRequiredView(source, R.id.qrcode_date, "field 'qrcodeDate'");
    target.qrcodeDate = finder.castView(view, R.id.qrcode_date, "field 'qrcodeDate'");
    view = finder.findRequiredView(source, R.id.qrcode_image_lay, "field 'qrcodeImageLay'");
    // qrcodeImageLay is declared as a plain View, so it is stored without a cast.
    target.qrcodeImageLay = view;
    // This one lookup serves both the qrcodeSave field and the save click method, hence the
    // combined description.
    view = finder.findRequiredView(source, R.id.qrcode_save, "field 'qrcodeSave' and method 'save'");
    target.qrcodeSave = finder.castView(view, R.id.qrcode_save, "field 'qrcodeSave'");
    view.setOnClickListener(
      new QrCodeClickListener(
        this,
        target
      )
    );
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView, so the fragment keeps no
   * reference to destroyed views.
   */
  @Override public void unbind(T target) {
    target.qrcodeImage = null;
    target.loadLayout = null;
    target.qrcodeTitle = null;
    target.qrcodeDate = null;
    target.qrcodeImageLay = null;
    target.qrcodeSave = null;
  }
}

/*
 * Click handler for one size button: it checks the button at its index, then reports the size at
 * that same index in textSizes.
 */
package cn.norvevik.liveapp.make.tool;

import android.view.View;

class TextSizeClickListener implements View.OnClickListener {
  final TextToolLayout target;
  final int textSizeIndex;

  TextSizeClickListener(TextToolLayout target, int textSizeIndex) {
    this.target = target;
    this.textSizeIndex = textSizeIndex;
  }

  @Override
  public void onClick(View v) {
    target.selectTextSize(textSizeIndex);
    // The index is fixed when the button is built, so it must stay valid for textSizes and
    // textSizeContainer alike.
    target.listener.onTextSizeChanged(target, target.textSizes.get(textSizeIndex));
  }
}

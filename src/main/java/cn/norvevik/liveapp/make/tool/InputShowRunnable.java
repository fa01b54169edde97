/*
 * Repeats the keyboard positioning from showPaneAboveKeyboard. It is posted to run later, so it
 * reads the pane and input box heights after the layout has changed.
 */
package cn.norvevik.liveapp.make.tool;

class InputShowRunnable implements Runnable {
  final TextToolLayout target;

  InputShowRunnable(TextToolLayout target) {
    this.target = target;
  }

  @Override
  public void run() {
    // Reads package-visible fields of TextToolLayout, so listener must already be set.
    target.listener.onPaneShowAt(target, target.inputMethodHeight + target.mInputBox.getHeight(), PaneListener.STATE_HIDDEN);
    target.mPane.setTranslationY(-target.inputMethodHeight + target.mPane.getHeight() - target.mInputBox.getHeight());
  }
}

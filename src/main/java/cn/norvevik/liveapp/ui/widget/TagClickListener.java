/*
 * Passes a click on the tag at position, with the layout's tags, to FlowTagLayout's
 * onTagClickListener, or does nothing when none is set.
 */
package cn.norvevik.liveapp.ui.widget;

import android.view.View;

class TagClickListener implements View.OnClickListener {

  final FlowTagLayout layout;
  final int position;

  TagClickListener(FlowTagLayout layout, int position) {
    this.layout = layout;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (layout.onTagClickListener != null) {
      layout.onTagClickListener.onTagClick(position, layout.tags);
    }
  }
}

/*
 * Pages through a list of items, one page per item; subclasses build each page in createView,
 * usually from getItem.
 */
package cn.norvevik.liveapp.ui.base;

import android.util.SparseArray;
import android.view.View;

import java.util.List;

public abstract class AbstractPagerListAdapter<T> extends AbstractViewPagerAdapter {

  protected List<T> items;

  public AbstractPagerListAdapter(List<T> items) {
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  public void setItems(List<T> items) {
    this.items = items;
    // A fresh cache makes instantiateItem rebuild pages from the new items instead of reusing old
    // views.
    views = new SparseArray<View>(this.items.size());
  }

  public T getItem(int position) {
    return items.get(position);
  }

  @Override
  public abstract View createView(int position);

}

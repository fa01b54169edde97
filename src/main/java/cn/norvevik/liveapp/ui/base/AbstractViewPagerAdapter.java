/*
 * Caches each page's view by position, so a page is built once through createView and reused
 * whenever the pager asks for it again. refreshItem rebuilds a cached page through updateView,
 * which by default returns the view unchanged, and then notifies the pager.
 */
package cn.norvevik.liveapp.ui.base;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractViewPagerAdapter extends PagerAdapter {

  protected SparseArray<View> views;

  public AbstractViewPagerAdapter() {
    views = new SparseArray<>();
  }

  @Override
  public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View v = views.get(position);
    if (v == null) {
      v = createView(position);
      views.put(position, v);
    }
    container.addView(v);
    return v;
  }

  public void refreshItem(int position) {
    View v = views.get(position);
    v = updateView(v, position);
    views.put(position, v);
    notifyDataSetChanged();
  }

  public View updateView(View v, int position) {
    return v;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View v = views.get(position);
    // The view stays in the cache, so a later instantiateItem re-adds this same view.
    container.removeView(v);
  }

  public abstract View createView(int position);
}

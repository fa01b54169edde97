/*
 * Smooth-scrolls the fragment's ViewPager to the index picked in the category pop-up, so the
 * pop-up order must match the pager's page order.
 */
package cn.norvevik.liveapp.main;

class PopCategoryListener implements MoreCategoryPopWindow.OnCategorySelectedListener {
  final TemplateFragment fragment;

  PopCategoryListener(TemplateFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onCategorySelected(int categoryIndex) {
    fragment.mViewPager.setCurrentItem(categoryIndex, true);
  }
}

package cn.norvevik.liveapp.main;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

class TabViewCreator implements SmartTabLayout.TabProvider {
  final TemplateFragment fragment;
  final LinearLayout.LayoutParams params;

  TabViewCreator(TemplateFragment fragment, LinearLayout.LayoutParams params) {
    this.fragment = fragment;
    this.params = params;
  }

  @Override public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
    CharSequence title = adapter.getPageTitle(position);
    TextView tab = new TextView(fragment.getActivity());
    tab.setGravity(android.view.Gravity.CENTER);
    tab.setText(title);
    tab.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
    // dpToPx converts the 10 dp padding to pixels for the current screen, for example 20 px at
    // density 2.
    int dp10 = DisplayUtils.dpToPx(fragment.getActivity(), 10f);
    tab.setPadding(dp10, dp10, dp10, dp10);
    tab.setSingleLine();
    tab.setEllipsize(TextUtils.TruncateAt.END);
    android.util.TypedValue value = new android.util.TypedValue();
    // Resolving with resolveRefs set to true gives the theme's touch-feedback drawable as a
    // resource id in value.resourceId, which setBackgroundResource needs.
    fragment.getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
    tab.setBackgroundResource(value.resourceId);
    tab.setTextColor(fragment.getResources().getColorStateList(R.color.main_tab_color));
    tab.setLayoutParams(params);
    return tab;
  }
}

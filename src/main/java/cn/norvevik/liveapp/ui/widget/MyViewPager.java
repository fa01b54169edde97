/*
 * A ViewPager with only the two standard constructors and no added behaviour; the two-argument one
 * lets layout XML inflate it.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the home tab's category pages.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Declares a CoordinatorLayout behavior that overrides nothing, so every callback keeps its
 * default handling.
 */
package cn.norvevik.liveapp.ui.widget;

import android.support.design.widget.CoordinatorLayout;

public class CoordinatorBehavior extends CoordinatorLayout.Behavior {
}

/*
 * A FrameLayout with no added behaviour; its three constructors only forward to the matching
 * FrameLayout constructors, so it can be created from code or XML.
 */
package cn.norvevik.liveapp.make;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LiveLayout extends FrameLayout {
    public LiveLayout(Context context) {
        super(context);
    }

    public LiveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}

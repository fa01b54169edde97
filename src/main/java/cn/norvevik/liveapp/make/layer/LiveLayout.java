/*
 * A FrameLayout subclass that adds no behavior; its constructors only forward to the matching
 * FrameLayout constructors.
 */
package cn.norvevik.liveapp.make.layer;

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

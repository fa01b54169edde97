/*
 * A ViewPager that, after each touch it handles, decides whether its parent may intercept the
 * gesture. Moves that are mostly vertical, and horizontal drags past the first or last page, let
 * the parent take over; other handled events keep the gesture in the pager.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiPager extends ViewPager{

	public MultiPager(Context context) {
		// This constructor leaves child clipping on, unlike the one taking attributes.
		super(context,null);
	}
	
	public MultiPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//to show offscreen preceding and following views
       this.setClipChildren(false);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		boolean r = super.dispatchTouchEvent(event);
		
		// Nothing is changed for events the pager did not handle.
		if (r) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					deltaX = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// deltaX is the horizontal step since the previous move; positive means the
					// finger moved right.
					deltaX = event.getX() - lastX ;
					lastX = event.getX();
					lastY = event.getY();
					if (Math.abs(lastY - downY) > 0 && Math.abs(lastY - downY) > Math.abs(lastX - downX) )
						getParent().requestDisallowInterceptTouchEvent(false);
					else {
						PagerAdapter adapter = this.getAdapter();
						// On page 0 a rightward move (deltaX > 0), or on the last page a leftward
						// move, points past the end, so the parent may intercept.
						if((adapter != null && this.getCurrentItem() == 0 && deltaX > 0) || (adapter != null && this.getCurrentItem() == adapter.getCount() - 1 && deltaX < 0))
							getParent().requestDisallowInterceptTouchEvent(false);
						else
							getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				// Down has its own case above, so this branch covers up, cancel and other actions,
				// each of which blocks parent interception.
				default:
					//requestDisallowInterceptTouchEvent true blocks parent intercept touch event
					getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return r;
	}
	float lastX, lastY, deltaX, downX, downY;
}

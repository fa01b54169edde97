/*
 * Draws its dots from the adapter's page count and a position made of currentPage plus pageOffset.
 * setViewPager registers this view as the pager's page-change listener. onPageScrolled then moves
 * the filled dot smoothly, while onPageSelected acts only when no scroll is in progress. The
 * view's size depends on the page count, so anything that changes the count calls requestLayout as
 * well as invalidate.
 */
package cn.norvevik.liveapp.make.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of dots under a ViewPager, one per page, centred in the view. The filled dot follows the
 * pager while it scrolls.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * pagePaint fills every dot. strokePaint rings each dot when its width is above zero, and
     * fillPaint draws the single moving dot on top.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private int currentPage;
    private float pageOffset;
    private int scrollState;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius in pixels; at density 2 the default is 6 px.
        radius = 3 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(Color.parseColor("#66FFFFFF"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.TRANSPARENT);
        // A zero width means no ring at all, because onDraw skips the stroke pass.
        strokePaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    /**
     * Follows the given pager from now on; the pager needs its adapter set. Any pager followed
     * before is let go.
     */
    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Dropping the old listener stops a former pager from moving the dot.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // viewPager must not be null here.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        pageOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Redraws for a changed page count.
     */
    public void notifyDataSetChanged() {
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dot centres are three radii apart.
        float spacing = radius * 3;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The first centre sits half the row's span left of the middle. With a content width of
        // 100, radius 6 (spacing 18) and 3 pages, it is 50 - 18 = 32, so the dots fall at 32, 50
        // and 68.
        float firstX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f
                - spacing * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            float x = firstX + i * spacing;
            canvas.drawCircle(x, centerY, radius, pagePaint);
            if (strokePaint.getStrokeWidth() > 0) {
                // The radius is shrunk by half the stroke width so the ring lies inside the dot's
                // edge.
                canvas.drawCircle(x, centerY, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
            }
        }
        // Page 1 with offset 0.5 puts the filled dot at 32 + 1.5 * 18 = 59, halfway between the
        // second and third dots.
        float fillX = firstX + (currentPage + pageOffset) * spacing;
        canvas.drawCircle(fillX, centerY, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The dots plus the one-radius gaps between them, plus 1 px for truncation. Three dots of
        // radius 6 give 36 + 12 + 1 = 49.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        // resolveSize lets an exact or at-most spec from the parent override these wanted sizes.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left, and positionOffset is how far it has moved toward the
        // next page, from 0 up to just below 1.
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While the pager scrolls, onPageScrolled moves the dot; a jump without scrolling lands here.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            pageOffset = 0;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}

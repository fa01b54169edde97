/*
 * Lays out tag TextViews left to right and wraps to a new row when the next tag would cross the
 * right padding. Spacing, padding, text size and colour, background and an optional tag layout
 * come from styled attributes read once in the constructor. setTags clears and rebuilds the
 * children from a list of strings, and addTags appends to them; each tag view gets a
 * TagClickListener built with its index. onMeasure and onLayout walk the children with the same
 * wrapping rule, so the measured height matches the rows that get placed.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.liveapp.R;

import java.util.List;

/**
 * 标签流式布局
 */
public class FlowTagLayout extends ViewGroup {
    private static final int DEFAULT_HORIZONTAL_SPACING = 5;
    private static final int DEFAULT_PADDING_HORIZONTAL = 8;
    private static final int DEFAULT_PADDING_VERTICAL = 4;
    private static final int DEFAULT_TEXT_SIZE = 14;

    private LayoutInflater inflater;
    List<String> tags;
    OnTagClickListener onTagClickListener;

    private int horizontalSpacing;
    private int verticalSpacing;
    private int paddingHorizontal;
    private int paddingVertical;
    private float textSize;
    private int textColor;
    private ColorStateList textColorStateList;

    private int tagBackgroundRes;
    /**
     * 0 means no custom tag layout, so getDefaultTextView builds each tag in code.
     */
    private int defaultTagLayoutRes = 0;
    private DisplayMetrics displayMetrics;

    /**
     * Takes the styled defaults, as the AttributeSet constructor does with no attributes given.
     */
    public FlowTagLayout(Context context) {
        this(context, null);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTagLayout);
        displayMetrics = getResources().getDisplayMetrics();
        try {
            // Attributes are read by index into R.styleable.FlowTagLayout. Both spacings default
            // to 5dp and the paddings to 8dp and 4dp, converted by dpToPx; at density 2.0, for
            // example, 5dp becomes 10 px.
            horizontalSpacing = typedArray.getDimensionPixelSize(0, dpToPx(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HORIZONTAL_SPACING));
            verticalSpacing = typedArray.getDimensionPixelSize(1, dpToPx(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HORIZONTAL_SPACING));
            paddingHorizontal = typedArray.getDimensionPixelSize(2, dpToPx(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_HORIZONTAL));
            paddingVertical = typedArray.getDimensionPixelSize(3, dpToPx(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PADDING_VERTICAL));
            // The fallback 14 is taken as pixels, since getDefaultTextView applies textSize with
            // COMPLEX_UNIT_PX.
            textSize = typedArray.getDimension(7, DEFAULT_TEXT_SIZE);
            textColor = typedArray.getColor(5, -1);
            textColorStateList = typedArray.getColorStateList(6);
            tagBackgroundRes = typedArray.getResourceId(4, R.drawable.flow_tag_bg);
            defaultTagLayoutRes = typedArray.getResourceId(8, 0);
        } finally {
            // recycle in finally releases the TypedArray even if a read throws.
            typedArray.recycle();
        }
        inflater = LayoutInflater.from(context);
    }

    /**
     * Converts a size in the given TypedValue unit to whole pixels and drops the fraction; the
     * constructor passes COMPLEX_UNIT_DIP.
     */
    public int dpToPx(int unit, float size) {
        return (int) TypedValue.applyDimension(unit, size, displayMetrics);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the size the parent offers. Under UNSPECIFIED that is usually 0, so every
        // child fails the fit test and each tag gets a row of its own.
        int width = resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec);
        final int paddingLeft = getPaddingLeft();
        int y = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        int x = paddingLeft;
        int rowHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            final int childW = child.getMeasuredWidth();
            final int childH = child.getMeasuredHeight();
            // rowHeight is raised by this child before the wrap test, so a child that wraps also
            // counts toward the height of the row it leaves.
            rowHeight = Math.max(childH, rowHeight);
            // Example: width 300, paddings 10, spacing 5, tags 100 px wide. x goes 10, 115, 220;
            // the third tag needs 220+100+10 = 330 > 300, so it starts a new row at x = 10.
            if (x + childW + paddingRight > width) {
                x = paddingLeft;
                y += rowHeight + verticalSpacing;
                rowHeight = childH;
            }
            x += childW + horizontalSpacing;
        }
        // The top padding plus every finished row and gap, the last row and the bottom padding;
        // resolveSize then keeps to an EXACTLY or AT_MOST limit from the parent.
        int height = resolveSize(y + rowHeight + paddingBottom, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int layoutWidth = r - l;
        final int paddingLeft = getPaddingLeft();
        int y = getPaddingTop();
        final int paddingRight = getPaddingRight();

        int x = paddingLeft;
        int rowHeight = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            // GONE children get no position and do not advance x.
            if (child.getVisibility() != View.GONE) {
                final int childW = child.getMeasuredWidth();
                final int childH = child.getMeasuredHeight();
                rowHeight = Math.max(childH, rowHeight);
                if (x + childW + paddingRight > layoutWidth) {
                    x = paddingLeft;
                    y += rowHeight + verticalSpacing;
                    rowHeight = childH;
                }
                child.layout(x, y, x + childW, y + childH);
                x += childW + horizontalSpacing;
            }
        }
    }

    /**
     * 设置标签
     *
     * @param tags 标签集合
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        // Because the views are cleared first, the indexes given to tag listeners start again from
        // 0.
        addTags(tags);
    }

    /**
     * 增加一组标签
     *
     * @param tags 标签集合
     */
    public void addTags(List<String> tags) {
        // Only the latest list is kept, so after several addTags calls it holds just the last
        // batch while the earlier views stay.
        this.tags = tags;

        if (this.tags != null && this.tags.size() > 0) {
            for (int i = 0; i < this.tags.size(); i++) {
                TextView textView;
                if (defaultTagLayoutRes != 0) {
                    // Inflating with a null root drops the layout root's params, so addView
                    // supplies default ones; the root of that layout must be a TextView or the
                    // cast throws.
                    textView = (TextView) inflater.inflate(defaultTagLayoutRes, null);
                } else {
                    textView = getDefaultTextView();
                }
                textView.setText(this.tags.get(i));
                textView.setOnClickListener(new TagClickListener(this, i));
                addView(textView);
            }
        }
        postInvalidate();
    }

    private TextView getDefaultTextView() {
        TextView textView = new TextView(getContext());
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setBackgroundResource(tagBackgroundRes);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A colour state list, when one is set in attributes, wins over the plain text colour.
        if (textColorStateList != null) {
            textView.setTextColor(textColorStateList);
        } else {
            textView.setTextColor(textColor);
        }
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * 设置标签点击监听器
     *
     * @param onTagClickListener 标签点击监听器
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public interface OnTagClickListener {
        void onTagClick(int pos, List<String> tags);
    }
}

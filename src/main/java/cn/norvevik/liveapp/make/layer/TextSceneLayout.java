/*
 * Renders one TextItem as a single checkable text view: setters update model and view together,
 * clearing model.image for text, alignment, size and color, and for font or style only when they
 * change. onMeasure places the view from the model according to alignment, clamps it inside a
 * margin and writes the result back; drags write positions into the model and request layout. Taps
 * check or uncheck the view; checking opens a popup menu, or a font prompt when the font file is
 * missing, in which case dispatchDraw paints a preview image and warning icon instead of text.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.font.FontHelper;
import cn.norvevik.liveapp.make.font.TypefaceCache;
import cn.norvevik.liveapp.make.layout.TextItem;
import cn.norvevik.liveapp.make.widget.PopupMenu;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.OkHttpClient;

/**
 * Text layout
 */
public class TextSceneLayout extends SceneLayout {
    /**
     * Font sizes are stored in pixels and converted to and from the caller's units with this
     * density.
     */
    final float density;

    /**
     * Grows the hit rect on each side; with lineHeight above 1 it is also the text view's top
     * padding.
     */
    private int outlinePadding;
    /**
     * Asked on touch whether another layout is checked, and sent taps that leave this one
     * unchecked.
     */
    private final SceneLayoutGroup group;

    private TextItem textModel;
    /**
     * Created in setTextModel, which must run before any other method.
     */
    CheckedTextView textView;
    /**
     * Set by TextImageListener, drawn only while fontAvailable is false.
     */
    Drawable previewImage;
    private Drawable warnIcon;

    /**
     * Set after the popup menu shows; onSingleTapUp uses it to decide whether a hit unchecks the
     * view.
     */
    boolean menuShown;

    /**
     * Used without null checks in reset, select and clearEditMode.
     */
    TextSceneListener listener;
    private boolean inEditMode;
    /**
     * True only after setTypeface found the font downloaded; picks the menu over the font prompt.
     */
    private boolean fontAvailable = false;

    private final ViewDragHelper dragHelper;
    /**
     * Gap of 16 × density pixels kept between a dragged view and the layout's edges.
     */
    private int dragMargin;
    GestureDetectorCompat gestureDetector;

    public TextSceneLayout(Context context, float density, SceneLayoutGroup group) {
        super(context);
        dragMargin = (int) (16 * density);

        this.density = density;
        dragHelper = ViewDragHelper.create(this, 1.f, new DragCallback());

        this.group = group;
        gestureDetector = new GestureDetectorCompat(context, new TapListener());
    }

    /**
     * Style goes before typeface and both receive the model's own values, so model.image survives
     * this call.
     */
    public void setTextModel(TextItem model) {
        this.textModel = model;

        removeAllViews();

        textView = new CheckedTextView(getContext());
        textView.setText(this.textModel.content);
        textView.setGravity(this.textModel.textAlign);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textModel.fontSize);
        textView.setTextColor(this.textModel.color);

        setTextStyle(model.fontStyle);
        setTypeface(model.fontFace);

        textView.setBackgroundResource(R.drawable.selector_live_text_outline);
        if (this.textModel.lineHeight > 1) {
            // Half the extra spacing: fontSize 40 and lineHeight 1.5 give 0.5 + 40 × 0.5 / 2 =
            // 10.5, truncated to 10 px.
            outlinePadding = (int) (0.5f + this.textModel.fontSize * (this.textModel.lineHeight - 1) / 2);
            textView.setPadding(0, outlinePadding, 0, 0);
            textView.setLineSpacing(0, this.textModel.lineHeight);
        } else {
            outlinePadding = (int) (8 * getResources().getDisplayMetrics().density);
        }

        addView(textView);
    }

    public TextItem getTextModel() {
        return textModel;
    }

    /**
     * Each appearance setter also clears model.image, the preview loaded while the font is
     * missing.
     */
    public void setText(CharSequence text) {
        textView.setText(text.toString());
        textModel.content = text.toString();

        textModel.image = null;
    }

    public void setTextGravity(int gravity) {
        textModel.textAlign = gravity;
        textModel.image = null;

        textView.setGravity(textModel.textAlign);
    }

    public int getTextGravity() {
        return textModel.textAlign;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Rounded to nearest: size 14 at density 3 gives 42.5, stored as 42.
     */
    public void setTextSize(int size) {
        textModel.fontSize = (int) (size * density + 0.5f);
        textModel.image = null;

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textModel.fontSize);
    }

    /**
     * Reverses setTextSize: 42 px at density 3 gives 14.5, truncated to 14.
     */
    public int getTextSize() {
        return (int) (textModel.fontSize / density + 0.5);
    }

    public void setTextColor(int color) {
        textModel.color = color;
        textModel.image = null;

        textView.setTextColor(color);
    }

    public int getTextColor() {
        return textModel.color;
    }

    /**
     * The face is stored even when its file is absent, so applyOrPromptFont can apply it later.
     */
    public void setTypeface(@NonNull String fontFile) {

        if (!fontFile.equals(this.textModel.fontFace)) {
            textModel.image = null;
        }
        this.textModel.fontFace = fontFile;
        if (isFontDownloaded()) {
            Typeface typeface = TypefaceCache.getInstance(getContext()).getTypeface(this.textModel.fontFace);
            textView.setTypeface(typeface, this.textModel.fontStyle);
            textView.setText(this.textModel.content);
            // Wrap-content params replace the bitmap-sized ones TextImageListener may have set.
            textView.setLayoutParams(new SceneLayoutParams(SceneLayoutParams.WRAP_CONTENT, SceneLayoutParams.WRAP_CONTENT));
            fontAvailable = true;
            warnIcon = null;
            previewImage = null;
        } else {
            fontAvailable = false;
            warnIcon = ContextCompat.getDrawable(getContext(), R.drawable.maker_font_warn);
            // Blank text leaves only the preview and warning icon; without model.image the view
            // stays empty.
            textView.setText("");

            if (null != textModel.image) {
                ImageLoader.getInstance().loadImage(textModel.image, new TextImageListener(this));
            }
        }

        postInvalidate();
    }

    public String getTypeface() {
        return this.textModel.fontFace;
    }

    public void setTextStyle(int fontStyle) {

        if (fontStyle != textModel.fontStyle) {
            textModel.image = null;
        }
        textModel.fontStyle = fontStyle;

        Typeface typeface = TypefaceCache.getInstance(getContext()).getTypeface(this.textModel.fontFace);
        textView.setTypeface(typeface, fontStyle);
    }

    public void flashOutline() {
        ColorDrawable drawable = new ColorDrawable(0xff4a90e2);
        // Alpha goes from 0 to 0x66 (102); REVERSE with three repeats plays the 500 ms run four
        // times, up, down, up, down, for 2 seconds, ending at 0 before AnimEndListener restores
        // the outline.
        final ValueAnimator animator = ValueAnimator.ofInt(0, 0x66);

        animator.addUpdateListener(new AlphaAnimListener(this, drawable));

        animator.addListener(new AnimEndListener(TextSceneLayout.this));

        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setRepeatCount(3);
        animator.setDuration(500);
        animator.start();
    }

    private boolean isFontDownloaded() {
        return TypefaceCache.getInstance(getContext()).isFontDownloaded(textModel.fontFace);
    }

    /**
     * Tells the listener only when edit mode was on.
     */
    @Override
    public void reset() {
        if (this.textView.isChecked()) {
            this.textView.setChecked(false);
        }

        if (inEditMode) {
            inEditMode = false;
            listener.onDeselected(this);
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        return getCapturedViewRect().contains(x, y);
    }

    /**
     * Example: hit rect (100, 50, 300, 90) with padding 10 becomes (90, 40, 310, 100).
     */
    public Rect getCapturedViewRect() {
        Rect rect = new Rect();
        textView.getHitRect(rect);
        rect.inset(-outlinePadding, -outlinePadding);
        return rect;
    }

    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    @Override
    public boolean isChecked() {
        return textView.isChecked();
    }

    /**
     * Only checking has effects; unchecking leaves edit mode unchanged.
     */
    @Override
    public void setChecked(boolean checked) {
        textView.setChecked(checked);
        if (checked) {
            if (fontAvailable) {
                showPopupMenu();
            } else {
                applyOrPromptFont();
            }
        }
    }

    /**
     * Enters edit mode via select without showing the menu or font prompt.
     */
    public void setCheckedWithoutShowMenu() {
        textView.setChecked(true);
        select();
    }

    @Override
    public View getCheckedView() {
        return textView;
    }

    @Override
    public int getZIndex() {
        return textModel.zIndex;
    }

    /**
     * Coordinates are ignored; this takes the same path as setChecked(true).
     */
    @Override
    public void onTap(int x, int y) {
        setChecked(true);
    }

    SceneLayout asSceneLayout() {
        return this;
    }

    public void setListener(TextSceneListener listener) {
        this.listener = listener;
    }

    public void select() {
        inEditMode = true;
        listener.onSelected((TextSceneLayout) asSceneLayout());
    }

    /**
     * Notifies the listener even if edit mode was already off.
     */
    public void clearEditMode() {
        inEditMode = false;
        listener.onDeselected((TextSceneLayout) asSceneLayout());
    }

    /**
     * Four items anchored at the text view; choices go to MenuItemSelectListener.
     */
    private void showPopupMenu() {
        new PopupMenu(getContext()).setItems(new String[]{"编辑", "样式", "字体", "删除"}, new MenuItemSelectListener(this)).setOnDismissListener(new PopupDismissListener(this)).show(textView);

        menuShown = true;
    }

    /**
     * A font downloaded since the last setTypeface is simply reapplied; otherwise a dialog names
     * the font and wires download, ok and cancel to listeners holding this layout and the dialog.
     */
    private void applyOrPromptFont() {
        if (isFontDownloaded()) {
            setTypeface(textModel.fontFace);
        } else {
            final android.support.v7.app.AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
            View widget = LayoutInflater.from(getContext()).inflate(R.layout.maker_font_alert_dialog, null);
            TextView fontText = (TextView) widget.findViewById(R.id.font);
            TextView download = (TextView) widget.findViewById(R.id.download);

            fontText.setText(FontHelper.getDisplayName(textModel.fontFace));
            download.setOnClickListener(new FontDownloadClickListener(this, dialog));

            TextView ok = (TextView) widget.findViewById(R.id.ok);
            TextView cancel = (TextView) widget.findViewById(R.id.cancel);

            ok.setOnClickListener(new FontChoiceClickListener(this, dialog));

            cancel.setOnClickListener(new DismissClickListener(this, dialog));

            dialog.setView(widget, 50, 0, 50, 0);
            // Transparent, so only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Uses a new OkHttpClient per call; FontLoadCallback receives the outcome.
     */
    final void downloadFont() {
        FontHelper.getInstance().downloadFont(new OkHttpClient(), textModel.fontFace, new FontLoadCallback(this));
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);

        // Drawn after the children, stretched to the text view's current bounds.
        if (!fontAvailable && null != previewImage) {
            canvas.save();
            canvas.translate(textView.getLeft(), textView.getTop());
            previewImage.setBounds(0, 0, textView.getWidth(), textView.getHeight());
            previewImage.draw(canvas);
            canvas.restore();
        }

        // The icon also needs a loaded preview, so it stays hidden until one arrives.
        if (!fontAvailable && null != warnIcon && null != previewImage) {
            canvas.save();
            // Centers the icon on the top-right corner: a 48 px icon with right 300 and top 50
            // spans (276, 26) to (324, 74).
            canvas.translate(textView.getRight() - warnIcon.getIntrinsicWidth() / 2, textView.getTop() - warnIcon.getIntrinsicHeight() / 2);
            warnIcon.setBounds(0, 0, warnIcon.getIntrinsicWidth(), warnIcon.getIntrinsicHeight());
            warnIcon.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);

        // A zero size in either spec skips placement.
        if (width == 0 || height == 0) {
            Logger.e("onMeasure width or height = 0");
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        final int outline = (int) (16 * density);

        SceneLayoutParams params = (SceneLayoutParams) textView.getLayoutParams();
        // Keeps the right edge: width 1080, left 600, box 300 and outline 32 give margin 180, so
        // 212 px are withheld; a measured width of 250 then puts left at 650.
        if (this.textModel.textAlign == Gravity.RIGHT) {
            int margin = Math.max(width - this.textModel.left - this.textModel.width, outline);
            measureChildWithMargins(textView, widthMeasureSpec, outline + margin, heightMeasureSpec, 0);

            params.left = textModel.left + textModel.width - textView.getMeasuredWidth();
        } else if (this.textModel.textAlign == Gravity.CENTER) {
            measureChildWithMargins(textView, widthMeasureSpec, outline * 2, heightMeasureSpec, 0);

            params.left = (this.textModel.width - textView.getMeasuredWidth()) / 2 + this.textModel.left;
        } else {
            measureChildWithMargins(textView, widthMeasureSpec, this.textModel.left + outline, heightMeasureSpec, 0);

            params.left = this.textModel.left;
        }

        // The model takes the measured size before the clamps use it.
        this.textModel.width = textView.getMeasuredWidth();
        this.textModel.height = textView.getMeasuredHeight();
        // Keeps the box an outline away from the left and right edges, then the top likewise,
        // writing both back to the model.
        if (params.left < outline) {
            params.left = outline;
        } else if (params.left + this.textModel.width > width - outline) {
            params.left = width - outline - this.textModel.width;
        }

        this.textModel.left = params.left;
        if (this.textModel.top < outline) {
            this.textModel.top = outline;
        } else if (this.textModel.top + this.textModel.height > height - outline) {
            this.textModel.top = height - outline - this.textModel.height;
        }

        params.top = this.textModel.top;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            SceneLayoutParams params = (SceneLayoutParams) child.getLayoutParams();
            child.layout(params.left, params.top, params.left + child.getMeasuredWidth(), params.top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        // A touch on a checked view asks ancestors not to intercept, so drags stay here.
        if (action == MotionEvent.ACTION_DOWN && isChecked()) {
            requestDisallowInterceptTouchEvent(true);
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        boolean result;
        // Returning false on this down gives up the gesture while another layout is checked.
        if (action == MotionEvent.ACTION_DOWN && group.hasCheckedLayout() && group.getCheckedSceneLayout() != this) {
            result = false;
        } else {
            if (isChecked()) {
                dragHelper.processTouchEvent(event);
                // Forced capture skips tryCaptureView, so a drag can start from any down this
                // layout receives.
                if (action == MotionEvent.ACTION_DOWN && dragHelper.getCapturedView() == null) {
                    int pointerId = MotionEventCompat.getPointerId(event, MotionEventCompat.getActionIndex(event));
                    dragHelper.captureChildView(this.textView, pointerId);
                }
            }

            // True from onDown, when checked or hit, keeps the gesture's later events coming.
            result = gestureDetector.onTouchEvent(event);
        }

        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == textView && textView.isChecked();
        }

        /**
         * Writes the drag into the model before requestLayout, since onMeasure rebuilds placement
         * from the model.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            textModel.left = left;
            textModel.top = top;
            textModel.width = changedView.getWidth();
            textModel.height = changedView.getHeight();
            requestLayout();
            invalidate();
        }

        /**
         * If the child is taller than the free space, bottomBound wins because min is applied
         * last.
         */
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop() + dragMargin;
            final int bottomBound = getHeight() - child.getHeight() - dragMargin;

            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft() + dragMargin;
            final int rightBound = getWidth() - child.getWidth() - dragMargin;

            final int newLeft = Math.min(Math.max(left, leftBound), rightBound);

            return newLeft;
        }

        /**
         * A positive range lets the helper start drags on this axis.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth() - child.getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight() - child.getHeight();
        }
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Claims the gesture only when checked or when the down hits the padded rect.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();

            boolean result = isChecked() || hitTest(x, y);
            return result;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            boolean checked = isChecked();
            boolean hit = hitTest(x, y);

            // Unchecked and hit: check. Checked, hit, menuShown set: uncheck. Checked, hit,
            // menuShown clear: check again, reopening the menu. Miss: uncheck.
            setChecked(hit && (!checked || !menuShown));

            // A tap that leaves this layout unchecked goes on to the group.
            if (!isChecked()) {
                group.dispatchTap(TextSceneLayout.this, x, y);
            }

            // The outer test holds whenever inEditMode does, so any single tap ends an active edit
            // mode.
            if (!checked || !isChecked() || inEditMode) {
                if (inEditMode) {
                    clearEditMode();
                }
            }

            return true;
        }
    }

    /**
     * onSelected and onDeselected come from select, clearEditMode and reset.
     */
    public interface TextSceneListener {
        void onEdit(TextSceneLayout layout);

        void onStyle(TextSceneLayout layout);

        void onFont(TextSceneLayout layout);

        void onDelete(TextSceneLayout layout);

        void onSelected(TextSceneLayout layout);

        void onDeselected(TextSceneLayout layout);
    }
}

/*
 * Draws a form element as a scrollable column of field views inside a ScrollView, with at most one
 * field selected, held in selectedIndex. setModel turns each FormField of model.fields into one
 * child of fieldContainer in the same order, so a field's index is also its child index, and
 * deleteField, setFieldText and dispatchDraw rely on that pairing. A single tap on a field checks
 * the layout, draws a rounded highlight around that field and pops up an edit/delete menu, while
 * other taps uncheck and forward the tap to the scene group. startFieldEdit asks the FormListener
 * to edit the selected field's name, setFieldText writes the result into both model and view, and
 * finishFieldEdit or reset reports the end once.
 */
package cn.norvevik.liveapp.make.layer;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.layout.FormElement;
import cn.norvevik.liveapp.make.layout.FormField;
import cn.norvevik.liveapp.make.tool.InputToolLayout;
import cn.norvevik.liveapp.make.widget.PopupMenu;

@SuppressLint("ViewConstructor")
public class FormSceneLayout extends SceneLayout {

    /**
     * Grey used for a field's text whenever its value is empty and its defaultText is shown
     * instead.
     */
    private final int placeholderColor;

    private SceneLayoutGroup sceneGroup;
    private GestureDetectorCompat gestureDetector;

    private FormElement model;
    private ScrollView scrollView;
    private LinearLayout fieldContainer;

    private FormListener listener;
    private boolean checked;
    private boolean editing;

    /**
     * Pixels per dp as passed in. The sizes below add 0.5 before truncating, which rounds to the
     * nearest pixel; for example, a density of 2.0 gives rowHeight 256, dividerSize 36,
     * horizontalPadding 40 and verticalPadding 20.
     */
    private float density;
    private final int rowHeight;
    private final int dividerSize;
    private final int horizontalPadding;
    private final int verticalPadding;
    /**
     * -1 means no field is selected. Otherwise this is an index into both fieldContainer's
     * children and model.fields.
     */
    int selectedIndex = -1;
    /**
     * These are reused by dispatchDraw on each frame instead of being allocated per draw.
     */
    Paint selectionPaint = new Paint();
    Rect hitRect = new Rect();
    RectF highlightRect = new RectF();

    public FormSceneLayout(Context context, float pxPerDp, SceneLayoutGroup sceneGroup) {
        super(context);
        this.placeholderColor = Color.parseColor("#cccccc");
        this.density = pxPerDp;
        this.rowHeight = (int) (128 * density + 0.5);
        this.dividerSize = (int) (18 * density + 0.5);
        this.horizontalPadding = (int) (20 * density + 0.5);
        this.verticalPadding = (int) (10 * density + 0.5);

        selectionPaint.setColor(Color.parseColor("#478BDA"));
        selectionPaint.setStrokeWidth(4);
        selectionPaint.setStyle(Paint.Style.STROKE);

        this.sceneGroup = sceneGroup;
        this.gestureDetector = new GestureDetectorCompat(context, new FormGestureListener());
    }

    public void setListener(FormListener listener) {
        this.listener = listener;
    }

    /**
     * The ScrollView takes the form's position, size and form-level background. The column gets
     * rowHeight of top padding, transparent dividers between fields, and a LayoutTransition that
     * animates field removal.
     */
    public void setModel(FormElement form) {
        this.model = form;

        removeAllViews();

        scrollView = new ScrollView(getContext());
        scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        SceneLayoutParams params = new SceneLayoutParams(this.model.left,
                this.model.top,
                this.model.width,
                this.model.height);
        scrollView.setLayoutParams(params);
        applyFieldStyle(scrollView,
                this.model.backgroundColor,
                this.model.borderWidth,
                this.model.borderColor,
                this.model.borderRadius);

        fieldContainer = new LinearLayout(getContext());
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        fieldContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        fieldContainer.setPadding(0, rowHeight, 0, 0);
        fieldContainer.setDividerDrawable(getDividerDrawable());
        fieldContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        fieldContainer.setLayoutTransition(new LayoutTransition());
        fieldContainer.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (FormField field : this.model.fields) {
            fieldContainer.addView(createFieldView(field));
        }

        scrollView.addView(fieldContainer);
        addView(scrollView);
    }

    /**
     * An out-of-range index is ignored. The raw text, even empty, becomes the field's name, while
     * the view shows defaultText in the placeholder colour when the text is empty. For the gender
     * field, the label is the container's first child.
     */
    public void setFieldText(CharSequence text) {
        if (selectedIndex < 0 || selectedIndex >= fieldContainer.getChildCount()) {
            return;
        }

        View fieldView = fieldContainer.getChildAt(selectedIndex);
        FormField formField = model.fields.get(selectedIndex);

        formField.name = text.toString();

        if (fieldView instanceof TextView) {
            TextView field = (TextView) fieldView;
            field.setText(TextUtils.isEmpty(text) ? formField.defaultText : text);
            field.setTextColor(TextUtils.isEmpty(text) ?
                    placeholderColor :
                    formField.textColor);

        } else if (fieldView instanceof ViewGroup) {
            TextView field = (TextView) ((ViewGroup) fieldView).getChildAt(0);
            field.setText(TextUtils.isEmpty(text) ? formField.defaultText : text);
            field.setTextColor(TextUtils.isEmpty(text) ?
                    placeholderColor :
                    formField.textColor);
        }
    }

    public void onTextChanged(CharSequence inputedText) {
    }

    /**
     * The toast blocks deletion when two or fewer children remain. The bound excludes the last
     * child, so with 4 fields only indices 0 to 2 can be removed. Model and view are removed at
     * the same index to keep them paired.
     */
    public void deleteField(int fieldIndex) {
        Logger.debug("deleteField index:" + fieldIndex);

        if (fieldContainer.getChildCount() <= 2) {
            Toast.makeText(getContext(), "最后一个表单项不能删除", Toast.LENGTH_SHORT).show();
            return;
        }

        if (fieldIndex < 0 || fieldIndex >= fieldContainer.getChildCount() - 1) {
            return;
        }

        model.fields.remove(fieldIndex);
        fieldContainer.removeViewAt(fieldIndex);
    }

    private void showFieldMenu() {
        // The second item, delete, is enabled only for a field other than the last, matching the
        // bounds in deleteField.
        new PopupMenu(getContext())
                .setItems(new String[]{"编辑", "删除"},
                        new boolean[]{true, selectedIndex < fieldContainer.getChildCount() - 1},
                        new FormMenuListener(this))
                .show(getCheckedView());
    }

    /**
     * Needs a set listener and a valid selectedIndex, neither of which is checked here. The
     * field's name is sent as the value, its defaultText as the placeholder, with no tag or
     * validator.
     */
    public void startFieldEdit() {
        editing = true;
        listener.onEditRequested(this, model.fields.get(selectedIndex).name, model.fields.get(selectedIndex).defaultText,
                EditorInfo.TYPE_CLASS_TEXT, null, null);
    }

    public void finishFieldEdit() {
        editing = false;
        listener.onEditFinished(this);
    }

    /**
     * onEditFinished is reported only while editing, so a repeated reset never reports twice. This
     * does not uncheck the layout.
     */
    @Override
    public void reset() {
        if (editing) {
            editing = false;
            listener.onEditFinished(this);
        }
    }

    /**
     * The top byte of the ARGB colour is the alpha. For example, 0x80FFFFFF has alpha 128 and is
     * treated as see-through, so only fields are hit, while 0xFFFFFFFF has alpha 255, so the whole
     * ScrollView rect is hit.
     */
    @Override
    public boolean hitTest(int x, int y) {
        // a mostly transparent form only captures touches on its fields
        boolean canPenetrate = (model.backgroundColor >>> 24) <= 204;
        Logger.debug("backgroundColor:" + model.backgroundColor + " canPenetrate:" + canPenetrate);

        if (canPenetrate) {
            return findViewUnder(x, y) != null;
        } else {
            Rect contentRect = new Rect();
            scrollView.getHitRect(contentRect);
            return contentRect.contains(x, y);
        }
    }

    /**
     * A child's hit rect is in the column's coordinates, so it is shifted by the ScrollView's
     * offset minus its scroll. For example, ScrollView top 100, scrollY 50 and child top 300 give
     * 350. The first child containing the point wins.
     */
    private View findViewUnder(int x, int y) {
        View viewUnder;
        Rect rect = new Rect();
        int childCount = fieldContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewUnder = fieldContainer.getChildAt(i);
            viewUnder.getHitRect(rect);
            rect.offset(scrollView.getLeft(), scrollView.getTop() - scrollView.getScrollY());
            if (rect.contains(x, y)) {
                Logger.debug("getViewUnder index:" + i);
                return viewUnder;
            }
        }

        Logger.debug("getViewUnder no view under");
        return null;
    }

    @Override
    public boolean isInEditMode() {
        return editing;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Checking shows the menu. Unchecking clears the selection and the editing flag without
     * notifying the listener, unlike reset.
     */
    @Override
    public void setChecked(boolean checked) {
        Logger.debug("setChecked " + checked);
        this.checked = checked;
        if (checked) {
            showFieldMenu();
        } else {
            selectedIndex = -1;
            editing = false;
        }
        invalidate();
    }

    /**
     * indexOfChild(null) gives -1, so a miss stores -1 and overwrites the previous selection.
     * Selecting the same field again returns false and starts no edit.
     */
    public boolean selectFieldAt(int x, int y) {
        int orginIndex = selectedIndex;
        selectedIndex = fieldContainer.indexOfChild(findViewUnder(x, y));

        boolean availableSelected = selectedIndex >= 0 && selectedIndex < fieldContainer.getChildCount()
                && selectedIndex != orginIndex;

        if (availableSelected) {
            startFieldEdit();
            invalidate();
        }

        return availableSelected;
    }

    @Override
    public View getCheckedView() {
        // This is the selected field's view, used as the menu anchor. It is null unless checked
        // with a valid index.
        if (checked && selectedIndex >= 0 && selectedIndex < fieldContainer.getChildCount()) {
            Logger.debug("getCheckedView index:" + selectedIndex);
            return fieldContainer.getChildAt(selectedIndex);
        }
        return null;
    }

    @Override
    public int getZIndex() {
        return model.zIndex;
    }

    @Override
    public void onTap(int selectedX, int selectedY) {
        // A point on a field checks the layout and opens the menu, while a miss unchecks it and
        // clears the selection.
        selectedIndex = fieldContainer.indexOfChild(findViewUnder(selectedX, selectedY));
        setChecked(selectedIndex >= 0);
    }

    @SuppressWarnings("deprecation")
    private Drawable getDividerDrawable() {
        GradientDrawable divider = new GradientDrawable();
        divider.setSize(dividerSize, dividerSize);
        divider.setColor(Color.TRANSPARENT);
        return divider;
    }

    // fieldType 1 is the gender field
    @SuppressWarnings("deprecation")
    private View createFieldView(FormField model) {

        View fieldView;

        if (model.fieldType == 1) {
            fieldView = createGenderField(model);
        } else {
            fieldView = createTextField(model);
        }

        applyFieldStyle(fieldView, model.backgroundColor,
                model.borderWidth, model.borderColor, model.borderRadius);

        return fieldView;
    }

    @SuppressWarnings("deprecation")
    private void applyFieldStyle(View fieldView,
                                 int backgroundColor,
                                 int borderWidth,
                                 int borderColor,
                                 int borderRadius) {
        applyBackground(fieldView, createFieldBackground(backgroundColor, borderWidth, borderColor, borderRadius));
    }

    @SuppressWarnings("deprecation")
    private void applyBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    /**
     * Unlike the button background, stroke and radius are set even when zero.
     */
    private Drawable createFieldBackground(int backgroundColor, int borderWidth, int borderColor, int borderRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setCornerRadius(borderRadius);
        return drawable;
    }

    // fieldType -100 is centered, 6 is a multi-line field
    private View createTextField(FormField model) {
        TextView field = new TextView(getContext());
        field.setText(model.name);
        field.setTextColor(model.textColor);
        field.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.fixedHeight);
        if (model.fieldType == -100) {
            field.setGravity(Gravity.CENTER);
        } else if (model.fieldType == 6) {
            field.setGravity(Gravity.START | Gravity.TOP);
        } else {
            field.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        }
        field.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        field.setLayoutParams(new LinearLayout.LayoutParams(model.width, model.height));
        return field;
    }

    /**
     * Builds a label and two disabled radio previews with male pre-checked. Female is placed right
     * of the view carrying R.id.radio. Margins use the density passed in, but compound padding
     * uses the display's own density.
     */
    private View createGenderField(FormField model) {
        RelativeLayout container = new RelativeLayout(getContext());
        container.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        container.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        container.setLayoutParams(new LinearLayout.LayoutParams(model.width, model.height));

        TextView subfield = new TextView(getContext());
        subfield.setText(model.name);
        subfield.setTextColor(model.textColor);
        subfield.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.fixedHeight);
        subfield.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(subfield);

        CheckedTextView maleRadio = new CheckedTextView(getContext());
        maleRadio.setText("男");
        maleRadio.setTextColor(model.textColor);
        maleRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.fixedHeight);
        maleRadio
                .setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5));
        maleRadio.setEnabled(false);
        maleRadio.setChecked(true);
        maleRadio.setId(R.id.radio);
        maleRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.maker_form_gender_radio, 0, 0, 0);
        RelativeLayout.LayoutParams maleParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        maleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        maleParams.leftMargin = (int) (180 * density + 0.5);
        maleParams.rightMargin = (int) (30 * density + 0.5);
        maleRadio.setLayoutParams(maleParams);
        container.addView(maleRadio);

        CheckedTextView femaleRadio = new CheckedTextView(getContext());
        femaleRadio.setText("女");
        femaleRadio
                .setCompoundDrawablePadding((int) (5 * getResources().getDisplayMetrics().density + 0.5));
        femaleRadio.setTextColor(model.textColor);
        femaleRadio.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.fixedHeight);
        femaleRadio.setEnabled(false);
        femaleRadio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.maker_form_gender_radio, 0, 0, 0);
        RelativeLayout.LayoutParams femaleParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        femaleParams.addRule(RelativeLayout.RIGHT_OF, R.id.radio);
        femaleRadio.setLayoutParams(femaleParams);
        container.addView(femaleRadio);
        return container;
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Drawn after the children, so the highlight lies on top of them.
        super.dispatchDraw(canvas);
        if (checked && selectedIndex >= 0 && selectedIndex < fieldContainer.getChildCount()) {
            View selectedView = fieldContainer.getChildAt(selectedIndex);
            selectedView.getHitRect(hitRect);
            FormField field = model.fields.get(selectedIndex);
            // The radius is capped at half the field height. For example, borderRadius 100 on a
            // 60-px field gives 30, a full pill.
            int radius = Math.min(field.borderRadius, field.height / 2);
            // This uses the same shift as findViewUnder to map the child's rect into this layout.
            hitRect.offset(scrollView.getLeft(), scrollView.getTop() - scrollView.getScrollY());
            highlightRect.set(hitRect);
            canvas.drawRoundRect(highlightRect, radius, radius, selectionPaint);
        }
    }

    /**
     * As in ButtonSceneLayout, all touches go through onTouchEvent rather than the child views.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A DOWN is refused while another layout is checked, which drops the rest of that gesture
        // here.
        if (MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_DOWN
                || !sceneGroup.hasCheckedLayout()
                || sceneGroup.getCheckedSceneLayout() == this) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    public interface FormListener {
        void onEditRequested(FormSceneLayout formSceneLayout, String value, String placeHolder, int inputType,
                             Object describe, InputToolLayout.InputVerifier verifier);

        void onEditFinished(FormSceneLayout formSceneLayout);
    }

    private class FormGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            int selectedX = (int) event.getX();
            int selectedY = (int) event.getY();
            return isChecked() || hitTest(selectedX, selectedY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            int selectedX = (int) ev.getX();
            int selectedY = (int) ev.getY();
            Logger.debug("onSingleTapUp x:" + selectedX + " y:" + selectedY);

            int previousIndex = selectedIndex;
            selectedIndex = fieldContainer.indexOfChild(findViewUnder(selectedX, selectedY));

            boolean availableSelected = selectedIndex >= 0 && selectedIndex < fieldContainer.getChildCount();

            // The form stays checked only for a tap on a field when it was unchecked or the field
            // differs. For example, with field 2 selected, tapping field 2 again unchecks, resets
            // selectedIndex to -1 and forwards the tap, while tapping field 3 reopens the menu for
            // field 3.
            setChecked(availableSelected && (!isChecked() || selectedIndex != previousIndex));

            if (!isChecked()) {
                sceneGroup.dispatchTap(FormSceneLayout.this, selectedX, selectedY);
            }

            return true;
        }
    }
}

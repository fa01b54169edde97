/*
 * Draws one editable button of a scene as a single TextView placed by SceneLayoutParams. A
 * triggerType 0 button shows styled text over a gradient or image background, and a triggerType 1
 * button shows only an icon image. This layout intercepts every touch and passes it to a gesture
 * detector. A single tap toggles the checked state, which draws a selection border and pops up a
 * menu whose items depend on redirectType and triggerType. openEditor and reopenEditor hand the
 * current value, input type, an edit tag and a validator to the EditListener, and saveEditedValue
 * and onEditFinished write results back into the shared ButtonElement. setModel must run before
 * any drawing or touch handling, because nearly every method reads model and textView.
 */
package cn.norvevik.liveapp.make.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.StringUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.image.ImageCache;
import cn.norvevik.liveapp.make.image.IconProcessor;
import cn.norvevik.liveapp.make.layout.ButtonElement;
import cn.norvevik.liveapp.make.tool.InputToolLayout;
import cn.norvevik.liveapp.make.widget.PopupMenu;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.utils.ImageOptions;

public class ButtonSceneLayout extends SceneLayout {

    public static final String BUTTON_PHONE_EDIT = "BUTTON_PHONE_EDIT";
    public static final String BUTTON_LINK_EDIT = "BUTTON_LINK_EDIT";
    public static final String BUTTON_TEXT_EDIT = "BUTTON_TEXT_EDIT";
    public static final String ICON_CACHE_KEY = "ICON_CACHE_KEY";

    private final float scale;
    private final GestureDetectorCompat gestureDetector;

    /**
     * Lets this layout ask which layout in the group is checked, and pass on taps that uncheck it.
     */
    private SceneLayoutGroup sceneGroup;
    private ButtonElement model;
    private TextView textView;

    private EditListener listener;
    private boolean checked;
    /**
     * One dp in pixels, used only as the stroke width of the selection border, not the model's own
     * border.
     */
    private int borderWidth;

    public ButtonSceneLayout(Context context, float scale, SceneLayoutGroup sceneGroup) {
        super(context);
        this.sceneGroup = sceneGroup;
        this.scale = scale;
        this.gestureDetector = new GestureDetectorCompat(context, new ButtonGestureListener());

        borderWidth = DisplayUtils.dpToPx(context.getApplicationContext(), 1f);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    /**
     * Each call discards the previous child and builds a fresh TextView. textView must be assigned
     * before updateContent, since styling and async image delivery write into it. The child is
     * then added at the model's left, top, width and height.
     */
    public void setModel(ButtonElement model) {
        this.model = model;

        removeAllViews();
        textView = new TextView(getContext());
        updateContent();

        SceneLayoutParams params = new SceneLayoutParams(model.left, model.top, model.width, model.height);
        addView(textView, params);
    }

    // triggerType: 0 = text button, 1 = icon button
    private void updateContent() {
        // Any triggerType other than 0 or 1 leaves the TextView empty and unstyled.
        if (model.triggerType == 1) {
            showBackgroundImage(model.icon);

        } else if (model.triggerType == 0) {
            applyTextStyle();
        }
    }

    /**
     * Italic switches the family to monospace, while non-italic keeps the default typeface.
     * Padding equal to the border width keeps text inside the stroke of the same width that
     * createBackgroundDrawable draws.
     */
    private void applyTextStyle() {
        textView.setText(getStyleTextWithModel());
        textView.setGravity(model.gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize);
        if (model.italic) {
            textView.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
        }
        if (model.borderWidth > 0) {
            textView.setPadding(model.borderWidth, model.borderWidth, model.borderWidth, model.borderWidth);
        }

        // An image background replaces the gradient, so borderRadius, border and backgroundColor
        // are then not applied.
        if (hasBackgroundImage()) {
            showBackgroundImage(model.backgroundImage);
        } else {
            applyGradientBackground();
        }
    }

    /**
     * The text is trimmed for the span and again for its length, so every span covers exactly the
     * trimmed text. For example, "  Go " becomes "Go" with spans over 0..2.
     */
    private SpannableString getStyleTextWithModel() {
        SpannableString span = new SpannableString(model.text.trim());
        int length = model.text.trim().length();
        span.setSpan(new ForegroundColorSpan(model.textColor),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (model.underline) {
            span.setSpan(new UnderlineSpan(), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (model.bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * "none" in any letter case and with surrounding spaces counts as no image. For example, "
     * NONE " gives false.
     */
    private boolean hasBackgroundImage() {
        return !TextUtils.isEmpty(model.backgroundImage)
                && !"none".equals(model.backgroundImage.toLowerCase().trim());
    }

    /**
     * Icon buttons and text buttons with image backgrounds both come through here and share the
     * ICON_CACHE_KEY namespace, sized to the model's width and height.
     */
    private void showBackgroundImage(String backgroundImageUrl) {

        Logger.debug("displayButtonBackgroundImage:" + backgroundImageUrl);

        // A memory hit is applied at once. On a miss, ImageLoader loads the image asynchronously
        // and delivers it through DrawableTarget.
        Bitmap memoryCached = ImageCache.getSizedBitmap(ICON_CACHE_KEY,
                backgroundImageUrl,
                model.width, model.height);

        if (memoryCached != null) {
            applyBackground(new BitmapDrawable(getResources(), memoryCached));

        } else {
            ImageLoader.getInstance().displayImage(
                    backgroundImageUrl,
                    new DrawableTarget(this, textView),
                    ImageOptions.buildOptions(new IconProcessor(model, backgroundImageUrl)));
        }
    }

    private void applyGradientBackground() {
        applyBackground(createBackgroundDrawable(model));
    }

    /**
     * Corner radius and stroke are set only when positive, so a zero border gives a plain square
     * fill of backgroundColor.
     */
    public static Drawable createBackgroundDrawable(ButtonElement buttonElement) {
        GradientDrawable backgroundDrawable = new GradientDrawable();
        if (buttonElement.borderRadius > 0) {
            backgroundDrawable.setCornerRadius(buttonElement.borderRadius);
        }
        if (buttonElement.borderWidth > 0) {
            backgroundDrawable.setStroke(buttonElement.borderWidth, buttonElement.borderColor);
        }
        backgroundDrawable.setColor(buttonElement.backgroundColor);
        return backgroundDrawable;
    }

    @SuppressWarnings("deprecation")
    void applyBackground(Drawable drawable) {
        // setBackground exists from API 16, so older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            textView.setBackground(drawable);
        } else {
            textView.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void reset() {
        // Unchecking only when checked avoids a needless invalidate on an idle button.
        if (checked) {
            setChecked(false);
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        Rect hitRect = getCapturedViewRect();
        return hitRect.contains(x, y);
    }

    /**
     * Grows the TextView's hit rect, in this layout's coordinates, by 16 px on every side. For
     * example, a 100x40 view at (10,10) gives (10,10,110,50), which then accepts touches from
     * (-6,-6) to (126,66).
     */
    private Rect getCapturedViewRect() {
        Rect hit = new Rect();
        textView.getHitRect(hit);
        hit.inset(-16, -16);
        return hit;
    }

    @Override
    public boolean isInEditMode() {
        // Always false, unlike the form layout, which reports its editing flag here.
        return false;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // invalidate makes dispatchDraw add or drop the border. The popup appears on every call
        // with true, even if the button was already checked.
        this.checked = checked;

        invalidate();

        if (isChecked()) {
            showPopupMenu();
        }
    }

    private void showPopupMenu() {
        new PopupMenu(getContext()).setItems(getMenuArray(), new ButtonMenuListener(this)).show(textView);
    }

    // redirectType: 1 = link, 2 = phone
    private String[] getMenuArray() {

        if (model.redirectType == 2) {
            if (model.triggerType == 0) {
                return getResources().getStringArray(R.array.menu_button_phone_edit);
            } else if (model.triggerType == 1) {
                return getResources().getStringArray(R.array.menu_button_icon_phone_edit);
            }

        } else if (model.redirectType == 1) {

            if (model.triggerType == 0) {
                return getResources().getStringArray(R.array.menu_button_link_edit);
            } else if (model.triggerType == 1) {
                return getResources().getStringArray(R.array.menu_button_icon_link_edit);
            }
        }

        return null;
    }

    /**
     * Text buttons always edit their text first, whatever the redirect type, while icon buttons go
     * straight to the phone or link editor.
     */
    final void openEditor() {
        if (model.triggerType == 0) {
            openTextEditor();
        } else if (model.redirectType == 2) {
            openPhoneEditor();
        } else if (model.redirectType == 1) {
            openLinkEditor();
        }
    }

    /**
     * Only text buttons move on to their phone or link target. For icon buttons this does nothing,
     * since openEditor already covered their target.
     */
    final void reopenEditor() {
        if (model.triggerType == 0) {
            if (model.redirectType == 2) {
                openPhoneEditor();
            } else if (model.redirectType == 1) {
                openLinkEditor();
            }
        }
    }

    /**
     * Text edits get no validator. The tag constant matches the type strings that saveEditedValue
     * and onEditFinished compare against.
     */
    private void openTextEditor() {
        if (listener != null) {
            listener.onEditRequested(this,
                    model.text,
                    EditorInfo.TYPE_CLASS_TEXT,
                    BUTTON_TEXT_EDIT,
                    null);
        }
    }

    private void openPhoneEditor() {
        if (listener != null) {
            listener.onEditRequested(this,
                    model.phone,
                    EditorInfo.TYPE_CLASS_PHONE,
                    BUTTON_PHONE_EDIT,
                    new PhoneInputValidator(this));
        }
    }

    private void openLinkEditor() {
        if (listener != null) {
            listener.onEditRequested(this,
                    model.address,
                    EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI,
                    BUTTON_LINK_EDIT,
                    new LinkInputValidator(this));
        }
    }

    /**
     * Text is stored untrimmed and trimmed only for display, while phone and link values are
     * trimmed before storing. An unknown type changes nothing.
     */
    public void saveEditedValue(String editedValue, String type) {
        if (BUTTON_TEXT_EDIT.equals(type)) {
            model.text = editedValue;
            textView.setText(getStyleTextWithModel());
        } else if (BUTTON_PHONE_EDIT.equals(type)) {
            model.phone = editedValue.trim();

        } else if (BUTTON_LINK_EDIT.equals(type)) {
            model.address = editedValue.trim();
        }
    }

    /**
     * A link is checked after a scheme is prefixed, and normalizeUrl writes that prefix into
     * model.address even when the URL is then rejected. A phone is stored trimmed before
     * validation, so an invalid number is kept and only a prompt is shown. Both prompts cast the
     * context to Activity. The method always ends unchecked.
     */
    public void onEditFinished(CharSequence editedText, Object type) {
        if (BUTTON_LINK_EDIT.equals(type.toString()) && !TextUtils.isEmpty(editedText)) {
            if (!StringUtils.isValidUrl(normalizeUrl(editedText.toString().trim()).toString().trim())) {
                PromptView.showDefaultPrompt((Activity) getContext(), getContext().getString(R.string.prompt_link_format_invalidate));
            }
        } else if (BUTTON_PHONE_EDIT.equals(type.toString()) && !TextUtils.isEmpty(editedText)) {
            model.phone = editedText.toString().trim();
            if (!StringUtils.isValidPhone(editedText.toString().trim())) {
                PromptView.showDefaultPrompt((Activity) getContext(), getContext().getString(R.string.prompt_phone_format_invalidate));
            }
        }
        setChecked(false);
    }

    private CharSequence normalizeUrl(CharSequence text) {
        if (!text.toString().toLowerCase().startsWith("http://")
                && !text.toString().toLowerCase().startsWith("https://")) {
            text = "http://" + text;
            model.address = text.toString();
        }
        return text;
    }

    @Override
    public View getCheckedView() {
        // Returns null while unchecked, so callers get an anchor view only for a selected button.
        return isChecked() ? textView : null;
    }

    @Override
    public int getZIndex() {
        return model.zIndex;
    }

    /**
     * A tap forwarded from the scene group always checks this button, which also opens its menu.
     */
    @Override
    public void onTap(int selectedX, int selectedY) {
        setChecked(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isChecked()) {
            drawBorder(canvas);
        }
    }

    private void drawBorder(Canvas canvas) {
        Paint borderPaint = createBorderPaint();
        canvas.save();
        // The border sits 1 px outside the TextView, well inside the 16 px touch slop of the hit
        // test.
        canvas.drawRect(getButtonViewBorderRect(), borderPaint);
        canvas.restore();
    }

    @NonNull
    private Paint createBorderPaint() {
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.maker_scene_view_selected_border));
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        return borderPaint;
    }

    private Rect getButtonViewBorderRect() {
        Rect borderRect = new Rect();
        textView.getHitRect(borderRect);
        borderRect.inset(-1, -1);
        return borderRect;
    }

    /**
     * Intercepting every event keeps the TextView child from ever receiving touches, so all input
     * goes through onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A DOWN is refused while another layout in the group is checked, and returning false then
        // stops the rest of that gesture from reaching this layout. Every other action, and a DOWN
        // when nothing or this layout is checked, goes to the detector.
        if (MotionEventCompat.getActionMasked(event) != MotionEvent.ACTION_DOWN
                || !sceneGroup.hasCheckedLayout()
                || sceneGroup.getCheckedSceneLayout() == this) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;

    }

    public interface EditListener {
        void onEditRequested(ButtonSceneLayout buttonSceneLayout,
                             String editValue,
                             int inputType,
                             String describe, InputToolLayout.InputVerifier verifier);
    }

    /**
     * onDown's result decides whether the gesture is claimed. A checked button accepts any down so
     * that a tap elsewhere can uncheck it, while an unchecked one accepts only downs inside the
     * hit rect.
     */
    private class ButtonGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent ev) {
            return isChecked() || hitTest((int) ev.getX(), (int) ev.getY());
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            int selectedX = (int) ev.getX();
            int selectedY = (int) ev.getY();
            // A tap that unchecks this button forwards its point to the scene group, so a layout
            // under that point can react in the same tap.
            setChecked(!isChecked());
            if (!isChecked()) {
                sceneGroup.dispatchTap(ButtonSceneLayout.this, selectedX, selectedY);
            }
            return true;
        }
    }
}

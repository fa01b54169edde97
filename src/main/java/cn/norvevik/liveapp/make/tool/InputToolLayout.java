package cn.norvevik.liveapp.make.tool;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.norvevik.liveapp.R;

import cn.norvevik.liveapp.Logger;

/**
 * Input layout
 */
public class InputToolLayout extends FrameLayout implements ToolPane {

    /**
     * The pane slides vertically inside this layout. A touch outside its hit rect counts as a tap
     * outside the pane.
     */
    @Bind(R.id.input_box)
    View mPane;
    @Bind(R.id.editText)
    EditText mEditText;

    private InputToolListener listener;
    private GestureDetectorCompat gestureDetector;

    public InputToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public InputToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout, binds the views and creates the gesture detector.
     * The two XML constructors leave mPane, mEditText and gestureDetector unset.
     */
    public InputToolLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.maker_input_tool_layout, this);
        ButterKnife.bind(this);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
    }

    public void setInputToolLayoutListener(InputToolListener listener) {
        this.listener = listener;
    }

    /**
     * text input verifier, empty for allow input any text while submit
     */
    public interface InputVerifier {
        boolean isValid(CharSequence text);

        void onInvalid(CharSequence text);
    }

    /**
     * text input listener, used to listen submit event, tap event, etc.
     */
    public interface InputToolListener extends PaneListener {

        /**
         * triggered while tap action happened
         *
         * @param toolPane tool layout
         * @param x x pixel value
         * @param y y pixel value
         */
        boolean onTapAt(InputToolLayout toolPane, int x, int y);

        /**
         * triggered while the ok button submits valid input, or a tap is not handled by {@link #onTapAt}
         *
         * @param toolPane tool layout
         */
        void onSubmitted(InputToolLayout toolPane);

        /**
         * triggered while text changes
         *
         * @param toolPane tool layout
         * @param text current input text
         * @param inputType input type
         * @param tag optional tag
         */
        void onTextEdited(InputToolLayout toolPane, CharSequence text, int inputType, Object tag);

        /**
         * triggered while pane confirmed
         *
         * @param toolPane tool layout
         * @param text confirmed input text
         * @param inputType input type
         * @param tag optional tag
         */
        void onConfirm(InputToolLayout toolPane, CharSequence text, int inputType, Object tag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches outside the pane are intercepted so they reach onTouchEvent and the gesture
        // detector. Touches inside pass on to the EditText and the ok button. getHitRect gives the
        // pane's bounds in this layout's coordinates, the same space as ev.getX()/getY().
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        Rect rect = new Rect();
        mPane.getHitRect(rect);
        return !rect.contains(x, y);
    }

    @Override
    public boolean onTouchEvent(@android.support.annotation.NonNull MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            Logger.debug("onSingleTapUp x:" + x + " y:" + y);
            // An outside tap that onTapAt does not handle is treated as a submit. The verifier is
            // not consulted on this path.
            if (!listener.onTapAt(InputToolLayout.this, x, y)) {
                listener.onSubmitted(InputToolLayout.this);
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false on the down event while the pane is hidden drops the rest of the
            // gesture, so a hidden pane never reports taps.
            return isPaneVisible();
        }
    }

    @Override
    public void show() {
        listener.onPaneShowAt(this, getPane().getHeight(), 0);
        // Translation 0 is the shown position. hide() moves the pane down by its own height, which
        // isPaneVisible treats as hidden.
        getPane().animate().translationY(0);
        requestFocus();
    }

    @Override
    public void hide() {
        listener.onPaneHide(this);
        getPane().animate().translationY(getPane().getHeight());
        clearFocus();
    }

    public boolean isPaneVisible() {
        // The pane counts as visible until it is slid down by its full height. This holds during
        // both animations and for the negative offset set by raisePane.
        return mPane.getTranslationY() < mPane.getHeight();
    }

    @Override
    public View getPane() {
        return mPane;
    }


    private InputVerifier verifier;

    private Object tag;

    @OnTextChanged(R.id.editText)
    public void onTextChanged() {
        // Fires for every change, including the one caused by setText in setTextAndType.
        listener.onTextEdited(this, mEditText.getText(), mEditText.getInputType(), tag);
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE with valid input returns false and falls through to the default
        // Done handling. Invalid Done and every other action are consumed. A valid Done does not
        // call onSubmitted.
        return actionId != EditorInfo.IME_ACTION_DONE || !checkInput();
    }

    /**
     * confirm input sources
     */
    public void confirmInput() {
        listener.onConfirm(this, mEditText.getText(), mEditText.getInputType(), tag);
        hide();
    }

    private void setText(CharSequence text) {
        // Comparing content skips an unchanged text, so no text-changed callback fires and the
        // cursor stays put. text must not be null.
        if (!text.toString().equals(mEditText.getText().toString())) {
            mEditText.setText(text);
            mEditText.setSelection(text.length());    // cursor at end
        }
    }

    /**
     * config input text and type, then set verifier
     *
     * @param text text
     * @param inputType see {@link android.text.InputType}}
     * @param tag objects to attach text & type
     * @param verifier see {@link InputToolLayout.InputVerifier}
     */
    public void setTextAndType(CharSequence text, int inputType, Object tag, InputVerifier verifier) {
        setTextAndType(text, null, inputType, tag, verifier);
    }

    /**
     * config input text and type, then set verifier
     *
     * @param text text
     * @param hint text hint
     * @param inputType see {@link android.text.InputType}}
     * @param tag objects to attach text & type
     * @param verifier see {@link InputToolLayout.InputVerifier}
     */
    public void setTextAndType(CharSequence text, CharSequence hint, int inputType, Object tag, InputVerifier verifier) {
        // The tag is set before setText so the onTextEdited fired by it already carries the new
        // tag. That callback still reports the old input type, and the verifier is only replaced
        // afterwards.
        this.tag = tag;
        setText(text);
        mEditText.setHint(hint);
        mEditText.setInputType(inputType);
        this.verifier = verifier;
    }

    public void setInputVerifier(InputVerifier verifier) {
        this.verifier = verifier;
    }

    /**
     * pane raise up to show
     *
     * @param offset extra offset to raise the pane by
     */
    public void raisePane(int offset) {
        // Reports the pane height plus the offset, then lifts the pane above its laid-out
        // position. Height 200 and offset 50 report 250 with translationY -50.
        listener.onPaneShowAt(this, mPane.getHeight() + offset, 0);
        mPane.setTranslationY(-offset);
        requestFocus();
    }

    private boolean checkInput() {
        boolean valid = true;
        // A null verifier accepts any text. onInvalid runs before false is returned.
        if (verifier != null && !verifier.isValid(mEditText.getText())) {
            verifier.onInvalid(mEditText.getText());
            valid = false;
        }
        return valid;
    }

    @OnClick(R.id.btn_ok)
    public void onSubmitButtonClick() {
        if (checkInput()) {
            listener.onSubmitted(this);
        }
    }
}

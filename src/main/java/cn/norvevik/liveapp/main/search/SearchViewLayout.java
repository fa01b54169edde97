/*
 * A search bar overlay built from the searchview_layout resource: an edit text that slides in from
 * the right and fades in on show, then slides back and fades out on hide, plus a clear button and
 * a cancel button. Callers register an OnSearchListener for visibility and cancel events and an
 * EditTextActionListener for clear events. Text change and editor action handling live in separate
 * helper classes that are handed this layout, and the package-visible fields let such classes
 * reach the edit text and both listeners. onScroll ties the soft keyboard to a scroll offset.
 */
package cn.norvevik.liveapp.main.search;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.AppUtil;

/**
 * 搜索界面
 */
public class SearchViewLayout extends FrameLayout implements View.OnClickListener {

    private View searchLayout;
    EditText editText;
    /**
     * Starts INVISIBLE in init, and nothing in this class makes it visible again.
     */
    View clearButton;

    private int screenWidth;
    /**
     * Horizontal distance the edit text sits to the right while hidden: half the screen width
     * minus 30 pixels, so a 1080 px wide screen gives 510.
     */
    private int slideOffset;

    public SearchViewLayout(Context context) {
        super(context);
        init(context);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public SearchViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.searchview_layout, this);
        searchLayout = findViewById(R.id.tab_search_layout);
        editText = (EditText) findViewById(R.id.search_editText);
        clearButton = findViewById(R.id.search_iv_clear);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(INVISIBLE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        slideOffset = screenWidth / 2 - 30;

        // Moves the edit text to its hidden offset almost at once (50 ms), so the first show()
        // slides it in from there.
        ViewCompat.animate(editText).translationXBy(0.0F).translationX(slideOffset).setDuration(50L).start();

        findViewById(R.id.search_btn_cancel).setOnClickListener(this);

        addListeners();
    }

    private void addListeners() {
        // Both helpers receive this layout rather than just the edit text.
        editText.addTextChangedListener(new SearchLayoutTextWatcher(this));
        editText.setOnEditorActionListener(new SearchLayoutEditorActionListener(this));
    }

    public void setSearchText(String text) {
        // Null or empty text is ignored and the current contents stay; otherwise the caret is
        // placed after the last character of the new text.
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            editText.setSelection(text.length());
        }
    }

    OnSearchListener searchListener;

    /**
     * Focus and the listener callback both come before the slide-in animation starts and before
     * the layout itself becomes VISIBLE.
     */
    public void show() {
        editText.requestFocus();
        if (searchListener != null) {
            searchListener.onVisibilityChanged(true);
        }
        animateEditText(false);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Returning early when already GONE means the listener is not told twice and the fade-out
        // is not replayed.
        if (getVisibility() == GONE) {
            return;
        }

        if (searchListener != null) {
            searchListener.onVisibilityChanged(false);
        }

        animateEditText(true);
        setVisibility(GONE);

    }

    /**
     * Casts the context to Activity, so this layout must be inflated with an Activity context or
     * the cast throws ClassCastException.
     */
    public void setKeyboardVisible(boolean show) {
        if (show) {
            AppUtil.showSoftInput((Activity) getContext(), editText);
        } else {
            AppUtil.hideSoftInput((Activity) getContext(), editText);
        }
    }

    /**
     * With out true, the text slides right by slideOffset over 200 ms and fades to alpha 0.1 over
     * 300 ms. With out false, it returns to translation 0 with an ease-in-out curve and fades back
     * to full opacity.
     */
    public void animateEditText(boolean out) {
        if (out) {
            ViewCompat.animate(editText).translationXBy(0.0F).translationX(slideOffset).setDuration(200L).start();
            ViewCompat.animate(editText).alphaBy(1.0F).alpha(0.1F).setDuration(300L).start();
        } else {
            ViewCompat.animate(editText).translationX(0.0F).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            ViewCompat.animate(editText).alphaBy(0.1F).alpha(1.0F).setDuration(300L).start();
        }
    }

    /**
     * Offsets in [0, 2) count as being at the top and open the keyboard, and offsets above 15
     * close it. Negative offsets and those from 2 to 15 leave the keyboard as it is, so small
     * scrolls do not flip it back and forth.
     */
    public void onScroll(float scrollOffset) {
        if (scrollOffset >= 0 && scrollOffset < 2) {
            setKeyboardVisible(true);
        }
        if (scrollOffset > 15) {
            setKeyboardVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_clear:
                // The text is emptied before onClear fires, so the listener sees an empty field.
                editText.setText("");

                if (editActionListener != null) {
                    editActionListener.onClear();
                }

                break;
            case R.id.search_btn_cancel:
                // Cancel only hides the keyboard and reports onCancel; the layout stays visible
                // unless the listener hides it.
                AppUtil.hideSoftInput((Activity) getContext(), editText);

                if (searchListener != null) {
                    searchListener.onCancel();
                }

                break;
            default:
                break;
        }
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        searchListener = onSearchListener;
    }

    /**
     * show and hide fire onVisibilityChanged, and the cancel button fires onCancel; onTextChanged
     * is not called anywhere in this class.
     */
    public interface OnSearchListener {
        void onVisibilityChanged(boolean show);

        void onTextChanged(EditText editText, String text);

        void onCancel();
    }

    EditTextActionListener editActionListener;

    public void setOnEditTextAction(EditTextActionListener listener) {
        this.editActionListener = listener;
    }

    /**
     * onClear fires from the clear button; onSearch is not called anywhere in this class.
     */
    public interface EditTextActionListener {
        void onSearch(String text);

        void onClear();
    }
}

/*
 * Text-editing tool panel: an edit box plus alignment, size, color-wheel and font controls, each
 * reporting changes to a TextToolListener. The pane moves only through translationY. show() moves
 * it to 0, hide() to its own height, and showPaneAboveKeyboard() lifts it so the input box sits
 * over the soft keyboard. The host must set the listener before any callback and forward keyboard
 * events to onInputMethodShow and onInputMethodHide. Those callbacks and the style button update
 * keyboardVisible and stylePaneOpen. These decide whether closing the keyboard hides the pane or
 * shows the style panel, and whether submit hides the pane or asks to show it.
 */
package cn.norvevik.liveapp.make.tool;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvevik.liveapp.Logger;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.font.FontDownloadTask;
import cn.norvevik.liveapp.make.font.FontHelper;
import cn.norvevik.liveapp.ui.widget.wheel.AbstractWheel;
import cn.norvevik.liveapp.ui.widget.wheel.WheelChangeListener;
import cn.norvevik.liveapp.ui.widget.wheel.WheelColorView;
import cn.norvevik.liveapp.ui.widget.wheel.adapters.ColorWheelAdapter;

import com.squareup.okhttp.OkHttpClient;

import java.util.Arrays;
import java.util.List;

public class TextToolLayout extends FrameLayout implements ToolPane, WheelChangeListener {

    private static final String TAG = TextToolLayout.class.getSimpleName() + "---";

    @Bind(R.id.text_tool_pane)
    View mPane;
    @Bind(R.id.style_panel)
    View stylePanel;

    @Bind(R.id.menuPanel_textSize_container)
    LinearLayout textSizeContainer;

    @Bind(R.id.menuPanel_textColorView)
    WheelColorView textColorView;

    @Bind(R.id.menuPanel_font_recyclerView)
    RecyclerView fontRecyclerView;

    @Bind(R.id.tab)
    RadioGroup radioGroup;

    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.input_box)
    View mInputBox;
    @Bind(R.id.editPanel)
    LinearLayout editPanel;
    @Bind(R.id.btn_open_style)
    ImageView openStyle;

    @Bind(R.id.align_left)
    CheckedTextView alignLeft;
    @Bind(R.id.align_right)
    CheckedTextView alignRight;
    @Bind(R.id.align_center)
    CheckedTextView alignCenter;

    @Bind(R.id.scrollView)
    HorizontalScrollView scrollView;

    /**
     * Button i in textSizeContainer stands for textSizes.get(i), and that value is what
     * onTextSizeChanged reports.
     */
    List<Integer> textSizes = Arrays.asList(24, 28, 32, 36, 40, 44, 48, 54, 60, 66, 72, 80, 88, 96);

    /**
     * Package-visible so helper listeners and runnables can call it, and must be set before show,
     * hide, touches or edits reach it.
     */
    TextToolListener listener;

    private ColorWheelAdapter colorAdapter;
    private FontAdapter fontAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * True between onInputMethodShow and onInputMethodHide. It tells onOpenStyleClick whether its
     * toggle will close the keyboard or open it.
     */
    private boolean keyboardVisible;
    /**
     * When true at keyboard close, the whole pane hides; when false, the style panel replaces the
     * keyboard. When true at submit, the host is asked to show the pane instead of it being
     * hidden.
     */
    private boolean stylePaneOpen; // 手动关闭系统键盘，或打开自定义样式面板时，设置此状态

    public TextToolLayout(Context context) {
        super(context);
    }

    public TextToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, since every step below uses bound views.
        ButterKnife.bind(this);
        // Feeds onTouchEvent; see GestureListener for how taps become callbacks.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());

        // Called only here: each call appends a full row of buttons, and selectTextSize depends on
        // child i matching textSizes index i.
        initTextSizeButtons();

        // 颜色
        int[] colors = getResources().getIntArray(R.array.myTextColors);
        colorAdapter = new ColorWheelAdapter(getContext(), colors);
        textColorView.setViewAdapter(colorAdapter);
        // Wheel scrolls come back through onWheelChanged, which reports the color.
        textColorView.addChangingListener(this);

        // 字体
        fontRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fontAdapter = new FontAdapter();
        fontRecyclerView.setAdapter(fontAdapter);
    }

    public void setTextToolLayoutListener(TextToolListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text) {
        // Skips the update when the text already matches, so the cursor stays put and nothing is
        // re-set for an identical value; text must not be null.
        if (!text.toString().equals(editText.getText().toString())) {
            editText.setText(text);
            // Puts the cursor after the last character.
            editText.setSelection(text.length());
        }
    }

    public void setTextAndStyle(CharSequence text, int alignment, int textSize, int textColor, String fontName) {
        setText(text);
        updateAlignment(alignment);
        // indexOf gives -1 for a size that is not listed, so selectTextSize unchecks every button
        // and scrollToTextSize falls back to the first one.
        selectTextSize(textSizes.indexOf(textSize));
        scrollToTextSize(textSizes.indexOf(textSize));
        // A color the wheel doesn't contain leaves the wheel where it is.
        setSelectColor(textColor);
        // The index is looked up in FontHelper.fontNames, and -1 leaves no font row focused.
        fontAdapter.selectFont(Arrays.asList(FontHelper.fontNames).indexOf(fontName));
    }

    /**
     * Stays -1 until the first keyboard report; showPaneAboveKeyboard uses it as it is.
     */
    int inputMethodHeight = -1;

    public void onInputMethodShow(int extraHeight) {
        Logger.debug(TAG + "onInputMethodShow--mInputMethodHeight:" + inputMethodHeight + "---extraHeight:" + extraHeight);
        keyboardVisible = true;
        // Marks keyboard mode, so a later keyboard close hides the pane unless the style button
        // clears this first.
        stylePaneOpen = true;
        inputMethodHeight = extraHeight;
        openStyle.setImageResource(R.drawable.menu_action_font);
        // Uses the height just stored, so it must come after the assignment above.
        showPaneAboveKeyboard();

        // 键盘高度大于编辑面板高度时，调整面板高度
        if (inputMethodHeight > editPanel.getHeight()) {
            ViewGroup.LayoutParams p = editPanel.getLayoutParams();
            p.height = inputMethodHeight;
            editPanel.setLayoutParams(p);
            mPane.post(new InputShowRunnable(this));
        }

    }

    public void onInputMethodHide() {
        Logger.debug(TAG + "onInputMethodHide");
        keyboardVisible = false;
        openStyle.setImageResource(R.drawable.keyboard);
        // Still true means the keyboard did not close through onOpenStyleClick, so the whole pane
        // goes away; otherwise the pane is shown fully at translation 0.
        if (stylePaneOpen) {
            listener.onPaneHideRequested(this);
            hide();
        } else {
            show();
        }
        // 关闭键盘后重置此状态
        stylePaneOpen = false;
    }

    // 只拦截面板上方区域的触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // getY includes translationY, so only touches above the pane's current top are taken; a
        // pane top at 900 px takes a touch at 400 px, while touches on the pane reach its
        // children.
        return ((int) event.getY()) < ((int) mPane.getY());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // When onDown returns false because the pane is hidden, the down event goes unconsumed and
        // the rest of that gesture doesn't reach this view.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void show() {
        Logger.debug(TAG + "show");
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Reports the full pane height as the needed viewport, with STATE_HIDDEN as the state
        // argument.
        listener.onPaneShowAt(this, getPane().getHeight(), PaneListener.STATE_HIDDEN);
        // Animates from wherever the pane sits, including a keyboard offset, back to fully on
        // screen.
        getPane().animate().translationY(0);
        requestFocus();
    }

    @Override
    public void hide() {
        Logger.debug(TAG + "hide");
        listener.onPaneHide(this);
        // Moving down by its own height puts the pane just out of view, and isPaneShown turns
        // false once the animation ends.
        getPane().animate().translationY(getPane().getHeight());
        clearFocus();
    }

    public boolean isPaneShown() {
        // True while any part of the pane is above the hidden position, including during either
        // animation.
        return mPane.getTranslationY() < mPane.getHeight();
    }

    @Override
    public View getPane() {
        return mPane;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Only the down event of back is taken, and only while the pane is shown; every other key
        // event goes to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && isPaneShown()) {
            onSubmitButtonClick();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @OnClick({R.id.align_left_container, R.id.align_right_container, R.id.align_center_container})
    public void alignChanged(LinearLayout container) {
        alignLeft.setChecked(false);
        alignRight.setChecked(false);
        alignCenter.setChecked(false);
        ((CheckedTextView) container.getChildAt(0)).setChecked(true);
        // Any container other than the left or right one maps to CENTER.
        int alignment = container.getId() == R.id.align_left_container
                ? Gravity.LEFT : container.getId() == R.id.align_right_container
                ? Gravity.RIGHT : Gravity.CENTER;
        listener.onAlignmentChanged(this, alignment);
    }

    @OnTextChanged(R.id.editText)
    public void onTextChanged() {
        listener.onTextEdited(this, editText.getText());
    }

    @OnClick(R.id.btn_ok)
    public void onSubmitButtonClick() {
        // In keyboard mode, submit only asks the host through onPaneShowRequested and leaves the
        // pane alone; otherwise it asks to hide and slides the pane out.
        if (stylePaneOpen) {
            listener.onPaneShowRequested(this);
        } else {
            listener.onPaneHideRequested(this);
            hide();
        }
    }

    @OnClick(R.id.clear)
    public void clear() {
        editText.setText("");
    }

    @OnClick(R.id.btn_open_style)
    public void onOpenStyleClick(View openStyleView) {
        // Clearing the flag only while the keyboard is up makes the coming onInputMethodHide show
        // the pane instead of hiding it. With the keyboard down, the toggle opens it and
        // onInputMethodShow sets the flag again.
        if (keyboardVisible) {
            stylePaneOpen = false;
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @OnCheckedChanged({R.id.btn_style, R.id.btn_font})
    public void onCheckedChanged(CompoundButton radioButton, boolean isChecked) {
        // The button being unchecked also fires this callback; ignoring it means each tab switch
        // changes visibility once.
        if (isChecked) {
            if (radioButton.getId() == R.id.btn_style) {
                stylePanel.setVisibility(VISIBLE);
                fontRecyclerView.setVisibility(GONE);
            } else {
                stylePanel.setVisibility(GONE);
                fontRecyclerView.setVisibility(VISIBLE);
            }
        }
    }

    private void updateAlignment(int alignment) {
        alignLeft.setChecked(alignment == Gravity.LEFT);
        alignRight.setChecked(alignment == Gravity.RIGHT);
        alignCenter.setChecked(alignment == Gravity.CENTER);
    }

    /**
     * Example: pane 800 px, input box 100 px, keyboard 600 px. It reports 700 and sets translation
     * -600 + 800 - 100 = 100, which is the pane height minus the reported height.
     */
    public void showPaneAboveKeyboard() {
        stylePaneOpen = true;
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        listener.onPaneShowAt(this, inputMethodHeight + mInputBox.getHeight(), PaneListener.STATE_HIDDEN);
        mPane.setTranslationY(-inputMethodHeight + mPane.getHeight() - mInputBox.getHeight());
        requestFocus();
    }

    public void showStyleTab() {
        // Leaves keyboard mode, so submit will hide the pane.
        stylePaneOpen = false;
        openStyle.setImageResource(R.drawable.keyboard);
        // check() fires onCheckedChanged, which shows the matching panel; if that tab is already
        // checked, nothing fires and the panel is already showing.
        radioGroup.check(R.id.btn_style);
        if (!isPaneShown()) {
            show();
        }
    }

    public void showFontTab() {
        stylePaneOpen = false;
        openStyle.setImageResource(R.drawable.keyboard);
        radioGroup.check(R.id.btn_font);
        if (!isPaneShown()) {
            show();
        }
    }

    private void setSelectColor(int color) {
        // A negative index means the color is not in the wheel, so the wheel stays as it is.
        int index = colorAdapter.indexOfColor(color);
        if (index >= 0) {
            textColorView.setCurrentItem(index);
        }
    }


    public void initTextSizeButtons() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        float scale = getResources().getDisplayMetrics().density;
        for (int i = 0; i < textSizes.size(); i++) {
            CheckedTextView textView = new CheckedTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(String.valueOf(textSizes.get(i)));
            // Padding is 14 dp horizontally and 8 dp vertically, converted to pixels for this
            // screen.
            int v = DisplayUtils.dpToPx(getContext(), 8.0F);
            int h = DisplayUtils.dpToPx(getContext(), 14.0F);
            textView.setPadding(h, v, h, v);

            textView.setTextColor(getResources().getColorStateList(R.color.maker_textsize_color));
            // The first and last buttons get end-cap backgrounds, and the others get the middle
            // one.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.maker_textsize_bg_left);
                // Half a dp rounded to whole pixels: density 3 gives (int) 2.0 = 2 px, and density
                // 2 gives (int) 1.5 = 1 px.
                layoutParams.rightMargin = (int) (scale * 0.5 + 0.5);
            } else if (i == textSizes.size() - 1) {
                textView.setBackgroundResource(R.drawable.maker_textsize_bg_right);
                layoutParams.leftMargin = (int) (scale * 0.5 + 0.5);
            } else {
                textView.setBackgroundResource(R.drawable.maker_textsize_bg_center);
                layoutParams.leftMargin = (int) (scale * 0.5 + 0.5);
                layoutParams.rightMargin = (int) (scale * 0.5 + 0.5);
            }
            // Each button keeps its own loop index, which later picks both the checked button and
            // the reported size.
            textView.setOnClickListener(new TextSizeClickListener(this, i));
            // Every label is drawn at 20 dp whatever size it names.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            textView.setLayoutParams(layoutParams);
            textSizeContainer.addView(textView);
        }
    }

    /**
     * Checks exactly the child at index, so -1 or an index past the end unchecks them all.
     */
    final void selectTextSize(int index) {
        int count = textSizeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ((CheckedTextView) textSizeContainer.getChildAt(i)).setChecked(index == i);
        }
    }


    private void scrollToTextSize(int index) {
        // Scrolls so the chosen size sits about fourth from the left: index 5 scrolls to child 2's
        // x, and indices -1 through 3 all scroll to child 0.
        int scrollViewItemIndex = index - 3 >= 0 ? index - 3 : 0;
        View scrollItem = textSizeContainer.getChildAt(scrollViewItemIndex);
        // Null when the container has no child at that position.
        if (scrollItem != null) {
            scrollView.scrollTo((int) scrollItem.getX(), 0);
        }
    }

    @Override
    public void onWheelChanged(AbstractWheel wheel, int oldValue, int newValue) {
        // newValue is the wheel position, and the adapter maps it back to the color value sent to
        // the host.
        int webColor = (int) colorAdapter.getItem(newValue);
        listener.onTextColorChanged(this, webColor);
    }


    public interface TextToolListener extends PaneListener {

        void onTextEdited(TextToolLayout layout, CharSequence text);

        void onAlignmentChanged(TextToolLayout layout, int alignment);

        void onTextSizeChanged(TextToolLayout layout, int textSize);

        void onTextColorChanged(TextToolLayout layout, int color);

        void onFontChanged(TextToolLayout layout, String fontName);

        /**
         * Returning false makes the layout treat the tap as a press of the submit button.
         */
        boolean onSingleTapAt(TextToolLayout layout, int x, int y);

        void onPaneHideRequested(TextToolLayout layout);

        void onPaneShowRequested(TextToolLayout layout);
    }

    /**
     * Font list whose position indexes fontIcons, fontIconsFocused, fontNames,
     * FontHelper.fontSizes and downloadProgress together, so each of those needs at least
     * fontIcons.length entries. Position 0 never shows download state.
     */
    public class FontAdapter extends RecyclerView.Adapter {

        private int[] fontIcons = new int[]{R.drawable.font_heiti, R.drawable.font_kaiti, R.drawable.font_yuanti,
                R.drawable.font_maobi, R.drawable.font_shouxie, R.drawable.font_shanghei,
                R.drawable.font_kuhei, R.drawable.font_wawa};

        private int[] fontIconsFocused = new int[]{R.drawable.font_heiti_focused, R.drawable.font_kaiti_focused, R.drawable.font_yuanti_focused,
                R.drawable.font_maobi_focused, R.drawable.font_shouxie_focused, R.drawable.font_shanghei_focused,
                R.drawable.font_kuhei_focused, R.drawable.font_wawa_focused};

        /**
         * -1 means no font row uses its focused icon.
         */
        private int selectedIndex = -1;
        private OkHttpClient client;

        /**
         * Holds the last progress reported for each font, so a rebound row can restore its bar
         * partway through a download.
         */
        int[] downloadProgress = new int[fontIcons.length];
        private String[] fontNames = FontHelper.fontNames;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFontHolder(((FontViewHolder) holder), position);
        }

        public void selectFont(int index) {
            selectedIndex = index;
            // A full rebind is used because both the old and the new row must swap icons.
            notifyDataSetChanged();
            fontRecyclerView.scrollToPosition(index);
        }

        public FontViewHolder createFontHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_font_new, parent, false);
            return new FontViewHolder(view);
        }

        public void bindFontHolder(FontViewHolder holder, int position) {
            if (position == selectedIndex) {
                holder.iconView.setImageResource(fontIconsFocused[position]);
            } else {
                holder.iconView.setImageResource(fontIcons[position]);
            }
            // Holders are recycled, so the label and bar are reset before the download state is
            // applied.
            holder.downloadLabel.setVisibility(View.GONE);
            holder.downloadLabel.setText(FontHelper.fontSizes[position]);
            holder.progressBar.setVisibility(View.GONE);
            // The tag lets DownloadProgressListener find this bar by position; rebinding retags a
            // recycled view with its new position.
            holder.progressBar.setTag(position);

            if (position >= 1) {
                // A running task gets a fresh listener, so its progress keeps going to whichever
                // bar now carries this position's tag.
                if (FontDownloadTask.getTask(fontNames[position]) != null) { // downloading
                    FontDownloadTask.getTask(fontNames[position]).setListener(new DownloadProgressListener(position));
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(downloadProgress[position]);
                    holder.downloadLabel.setVisibility(View.GONE);
                } else if (isFontDownloaded(position)) { // already
                    holder.downloadLabel.setVisibility(View.GONE);
                } else { // need download
                    holder.downloadLabel.setVisibility(View.VISIBLE);
                }
            }
        }

        private boolean isFontDownloaded(int index) {
            return FontHelper.getInstance().checkFont(fontNames[index]);
        }

        @Override
        public int getItemCount() {
            return fontIcons.length;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private ImageView iconView;
            private TextView downloadLabel;
            private ProgressBar progressBar;

            public FontViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                iconView = (ImageView) itemView.findViewById(R.id.imageView);
                downloadLabel = (TextView) itemView.findViewById(R.id.download);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);

                client = new OkHttpClient();
            }

            @Override
            public void onClick(View v) {
                int index = getAdapterPosition();
                // Tapping position 0 or a downloaded font selects it at once. Any other font
                // starts a download and is only selected by a tap after the download finishes.
                if (index > 0 && !isFontDownloaded(index)) { // 非默认字体 且未下载
                    progressBar.setVisibility(View.VISIBLE);
                    downloadLabel.setVisibility(View.GONE);
                    FontHelper.getInstance().downloadFont(client, fontNames[index], new DownloadProgressListener(index));
                } else if (index >= 0) {
                    selectedIndex = index;
                    listener.onFontChanged(TextToolLayout.this, fontNames[selectedIndex]);
                    FontAdapter.this.notifyDataSetChanged();
                }
            }

        }

        class DownloadProgressListener implements FontDownloadTask.DownloadListener {

            int fontIndex;

            public DownloadProgressListener(int fontIndex) {
                this.fontIndex = fontIndex;
            }

            @Override
            public void onProgress(int progress) {
                // The progress is stored first, so a row bound later shows the latest value even
                // if no bar is on screen now.
                downloadProgress[fontIndex] = progress;
                // Null when the row for this font is off screen.
                ProgressBar progressBar = ((ProgressBar) fontRecyclerView.findViewWithTag(fontIndex));
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onError(Exception e) {
                // Rebinds the row; bindFontHolder then shows the bar or the download label,
                // depending on whether a task is still registered.
                FontAdapter.this.notifyItemChanged(fontIndex);
            }

        }

    }

    /**
     * Handles gestures that TextToolLayout intercepted above the pane.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return isPaneShown();
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int x = (int) e.getX();
            int y = (int) e.getY();
            Logger.debug("onSingleTapUp x:" + x + " y:" + y);
            boolean state = listener.onSingleTapAt(TextToolLayout.this, x, y);
            // When the host doesn't claim the tap, it acts as submit, which hides the pane or asks
            // to show it depending on stylePaneOpen.
            if (!state) {
                onSubmitButtonClick();
            }
            return true;
        }
    }

}

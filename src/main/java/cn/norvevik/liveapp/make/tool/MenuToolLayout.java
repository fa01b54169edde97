/*
 * A bottom menu pane that slides in and out by translation and reports its clicks to a
 * MenuToolListener. Views are bound in onFinishInflate, so this layout has to come from XML. The
 * listener must be set before show, hide or a menu click, because these call it directly. The add
 * button builds a popup of three items, and each item gets a listener that holds this layout and
 * the popup.
 */
package cn.norvevik.liveapp.make.tool;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

/**
 * menu layout
 */
public class MenuToolLayout extends FrameLayout implements ToolPane {

    @Bind(R.id.main_menu_pane)
    View mMenuPane;

    MenuToolListener listener;

    public MenuToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MenuToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuToolLayout(Context context) {
        super(context);
    }

    /**
     * Child views exist only once inflation finishes, so the pane and click targets are bound here
     * rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setMenuToolLayoutListener(MenuToolListener listener) {
        this.listener = listener;
    }

    public interface MenuToolListener extends PaneListener {
        void onSceneMenu(MenuToolLayout toolLayout);

        void onTextMenu(MenuToolLayout toolLayout);

        void onFormMenu(MenuToolLayout toolLayout);

        void onGenMenu(MenuToolLayout toolLayout);

        void onPageMenu(MenuToolLayout toolLayout);
    }

    @Override
    public void show() {
        listener.onPaneShowAt(this, getPane().getHeight(), 1);
        // Translation 0 is the resting position. hide moves the pane down by its own height, for
        // example 150 px for a 150 px pane, which puts it just below that position.
        getPane().animate().translationY(0);
    }

    @Override
    public void hide() {
        listener.onPaneHide(this);
        getPane().animate().translationY(getPane().getHeight());
    }


    @Override
    public View getPane() {
        return mMenuPane;
    }


    /**
     * 点击添加更多按钮
     */
    @OnClick(R.id.add)
    public void onAddMenuClick() {
        final PopupWindow menuPop = new PopupWindow(getContext());

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setGravity(Gravity.CENTER);

        addMenuItem(linearLayout, "场景页", R.drawable.maker_menu_scene, new MenuPopupFirstActionListener(this, menuPop));
        addMenuItem(linearLayout, "文本", R.drawable.maker_menu_text, new MenuPopupSecondActionListener(this, menuPop));
        addMenuItem(linearLayout, "表单", R.drawable.add_form, new MenuPopupThirdActionListener(this, menuPop));

        linearLayout.setBackgroundResource(R.drawable.maker_menu_pop);
        /**
         * 先测量，以便用测量宽高计算弹出位置
         */
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        menuPop.setContentView(linearLayout);
        menuPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPop.setOutsideTouchable(true);
        menuPop.setFocusable(true);
        // The empty ColorDrawable gives the popup a transparent, non-null background. With outside
        // touches and focus enabled, a tap outside the popup dismisses it.
        menuPop.setBackgroundDrawable(new ColorDrawable());

        // x centres the popup on this view, and y lifts it above the pane; both are measured from
        // this view's bottom-left corner. For a view 1080 px wide, a popup of 600 x 200 px and a
        // pane 150 px tall: x = 540 - 300 = 240 and y = -150 - 200 - 10 = -360.
        menuPop.showAsDropDown(this, getWidth() / 2 - linearLayout.getMeasuredWidth() / 2, -getPane().getHeight() - linearLayout.getMeasuredHeight() - 10);
    }

    private void addMenuItem(LinearLayout layout, String text, int res, View.OnClickListener listener) {
        TextView textView = new TextView(getContext());
        // From API 17 the relative variant is used, so the icon follows the layout direction. In
        // both branches the icon sits in the top slot, above the text.
        if (Build.VERSION.SDK_INT > 16) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, res, 0, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, res, 0, 0);
        }
        textView.setText(text);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setMinEms(3);
        // 4 dp converted to pixels, for example 12 px at density 3.
        textView.setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Zero width with weight 1 splits the row's width equally among the items.
        layout.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        textView.setOnClickListener(listener);
    }

    @OnClick(R.id.scenes)
    public void onSceneMenuClick() {
        listener.onSceneMenu(this);
    }

    @OnClick(R.id.gen)
    public void onGenMenuClick() {
        listener.onGenMenu(this);
    }
}

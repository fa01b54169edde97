/*
 * Header view for the cube-views pull-to-refresh frame, with a small spinner and a grey status
 * line built in code. The frame calls the PtrUIHandler methods as a refresh goes through reset,
 * prepare, begin and complete, and each call sets the spinner's visibility and the status text.
 * onUIPositionChange runs on every content move. It passes the current header offset to an
 * optional listener and, during a manual pull, switches the text as the pull crosses the refresh
 * threshold.
 */
package cn.norvevik.liveapp.ui.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header: a small spinner and a status line. Besides following the refresh
 * states, it reports how far the header has been pulled, so a host can stretch its own views
 * along with the pull.
 */
public class LiveappPtrHeader extends LinearLayout implements PtrUIHandler {

    private ProgressBar progressBar;
    private TextView titleView;
    private PtrHeaderOffsetListener offsetListener;

    public LiveappPtrHeader(Context context) {
        super(context);
        initViews();
    }

    public LiveappPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 16 dp converted to px; the same value, halved, also spaces the text from the spinner.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);

        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        // Hidden until a refresh begins.
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.GRAY);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(padding / 2, 0, 0, 0);
        titleView.setText("下拉刷新");
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The listener hears the header's offset in px on every move of the refresh layout's content.
     */
    public void setOnPositionChangeListener(PtrHeaderOffsetListener listener) {
        this.offsetListener = listener;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Returns to the state the constructor left: spinner hidden and the initial text.
        progressBar.setVisibility(GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The spinner hides, but this text stays until the frame calls onUIReset.
        progressBar.setVisibility(GONE);
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        if (offsetListener != null) {
            // Sent before the status check, so the listener hears every position whatever the
            // status or touch state.
            offsetListener.onOffsetChanged(ptrIndicator.getCurrentPosY());
        }
        // While still being pulled, the text tells whether letting go now will refresh.
        if (status == PtrFrameLayout.PTR_STATUS_PREPARE && isUnderTouch && !frame.isPullToRefresh()) {
            int offsetToRefresh = ptrIndicator.getOffsetToRefresh();
            int currentPos = ptrIndicator.getCurrentPosY();
            int lastPos = ptrIndicator.getLastPosY();
            // The text changes only when the last and current positions lie on opposite sides of
            // the threshold. With offsetToRefresh 120, a move from 125 to 110 restores the initial
            // text and a move from 110 to 125 sets the other one. Moves that stay on one side, or
            // land exactly on 120, change nothing.
            if (currentPos < offsetToRefresh && lastPos >= offsetToRefresh) {
                titleView.setText("下拉刷新");
            } else if (currentPos > offsetToRefresh && lastPos <= offsetToRefresh) {
                titleView.setText("松开立即刷新");
            }
        }
    }

    /**
     * Hears the pull distance of the header.
     */
    public interface PtrHeaderOffsetListener {

        /**
         * Receives PtrIndicator's current Y position of the header, in px, as a float.
         */
        void onOffsetChanged(float offset);
    }
}

package cn.norvevik.liveapp.ui.widget.observableview;

/**
 * Callbacks of an ObservableScrollView.
 */
public interface ObservableScrollListener {

    /**
     * Every scroll position change. firstScroll is true for the first change after a touch down;
     * dragging is true while a finger is on the view.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * A touch went down on the view.
     */
    void onScrollStart();

    /**
     * The touch was lifted or cancelled; scrollState gives the net direction of that drag.
     */
    void onScrollStateChanged(ScrollState scrollState);
}

/*
 * Direction values that ObservableScrollView reports when a touch ends, found by comparing scroll
 * positions.
 */
package cn.norvevik.liveapp.ui.widget.observableview;

/**
 * Net direction of a finished drag. UP means the content moved up (scrollY grew), DOWN that it
 * moved down, STOP that it ended where it started.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}

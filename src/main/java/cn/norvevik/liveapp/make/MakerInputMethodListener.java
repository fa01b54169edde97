/*
 * Reacts to the soft keyboard showing or hiding by updating the activity's current scene layout
 * and its matching tool layout. Each callback branches on the layout type: text layouts toggle
 * selection or edit mode and notify the text tool, form layouts start or finish field editing and
 * raise or hide the input tool pane, and button layouts only raise or hide that pane. A null
 * current layout, or any other layout type, is ignored.
 */
package cn.norvevik.liveapp.make;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.make.layer.ButtonSceneLayout;
import cn.norvevik.liveapp.make.layer.FormSceneLayout;
import cn.norvevik.liveapp.make.layer.InputMethodLayout;
import cn.norvevik.liveapp.make.layer.SceneLayout;
import cn.norvevik.liveapp.make.layer.TextSceneLayout;

class MakerInputMethodListener implements InputMethodLayout
                .InputMethodListener {
    final MakerActivity activity;

    MakerInputMethodListener(MakerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onKeyboardShown(int contentMarginBottom) {
        Logger
                .log("didInputMethodShow");
        SceneLayout layout = activity.getCurrentLayout();
        if (layout != null) {
            if (layout instanceof TextSceneLayout) {
                ((TextSceneLayout) layout).select();
                // The margin goes through Math.abs, so a margin of -300 and one of 300 both raise
                // the tool by 300.
                activity.mTextToolLayout.onInputMethodShow(Math.abs
                        (contentMarginBottom));
            } else if (layout instanceof FormSceneLayout) {
                ((FormSceneLayout) layout).startFieldEdit();
                activity.getInputToolLayout().raisePane(Math.abs
                        (contentMarginBottom));
            } else if (layout instanceof ButtonSceneLayout) {
                activity.getInputToolLayout().raisePane(Math.abs(contentMarginBottom));
            }
        }
    }

    @Override
    public void onKeyboardHidden(int contentMarginBottom) {
        Logger.log("didInputMethodHide");
        SceneLayout layout = activity.getCurrentLayout();
        if (layout != null) {
            if (layout instanceof TextSceneLayout) {
                ((TextSceneLayout) layout).clearEditMode();
                activity.mTextToolLayout.onInputMethodHide();
            } else if (layout instanceof FormSceneLayout) {
                ((FormSceneLayout) layout).finishFieldEdit();
                // Form and button layouts share the input tool pane, so both branches hide it
                // here.
                activity.getInputToolLayout().hide();
            } else if (layout instanceof ButtonSceneLayout) {
                activity.getInputToolLayout().hide();
            }
        }
    }
}

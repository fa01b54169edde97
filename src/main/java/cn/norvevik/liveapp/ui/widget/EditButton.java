/*
 * A template button that shows either a level-list button or a clip-drawable progress bar. While
 * attached to a window it listens on the default EventBus. A PreloadEvent whose pageId equals
 * templateId switches it to the progress bar and updates the fill, and an event with done set
 * restores the button through setTemplateId. The button's level then shows whether PreloadManager
 * reports the template as downloaded.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.preload.PreloadEvent;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import de.greenrobot.event.EventBus;

public class EditButton extends FrameLayout {
    /**
     * Stays 0 until setTemplateId is called, so until then events with pageId 0 match.
     */
    int templateId;
    /**
     * Cached by getClipDrawable on first use.
     */
    ClipDrawable progressDrawable;
    String templateName;
    TextView countText;
    LinearLayout buttonLayout;
    TextView progressText;

    public EditButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, and the three child views are looked up from it.
        LayoutInflater.from(context).inflate(R.layout.layout_edit_button, this, true);
        countText = (TextView) findViewById(R.id.count);
        buttonLayout = (LinearLayout) findViewById(R.id.button);
        progressText = (TextView) findViewById(R.id.progress);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached, so a detached button gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With greenrobot EventBus, the onEventMainThread name means delivery on the main thread, so
     * views are updated directly.
     */
    public void onEventMainThread(PreloadEvent event) {
        if (event.pageId == this.templateId) {
            setProgressVisible(true);
            setProgress(event.total, event.progress);
            // Calling setTemplateId again with the same id hides the progress bar and refreshes
            // the downloaded level.
            if (event.done) {
                setTemplateId(templateId);
            }
        }
    }

    private void setProgress(int total, int downloaded) {
        // total above 0 prevents division by zero; progress out of range is ignored.
        if (total > 0 && downloaded >= 0 && downloaded <= total) {
            ClipDrawable progressDrawable = getClipDrawable();
            // ClipDrawable levels run from 0 to 10000; 3 of 8 gives 30000/8 = 3750, so 37.5% is
            // shown.
            progressDrawable.setLevel(downloaded * 10000 / total);
            progressDrawable.invalidateSelf();
        }
    }

    private ClipDrawable getClipDrawable() {
        if (progressDrawable == null) {
            // Expects progressText's background to be a LayerDrawable whose android.R.id.progress
            // layer is a ClipDrawable; otherwise the cast throws.
            LayerDrawable layerDrawable = (LayerDrawable) progressText.getBackground();
            progressDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        }
        return progressDrawable;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
        setProgressVisible(false);
        // The background must be a LevelListDrawable: level 1 is used for a downloaded template, 0
        // otherwise.
        LevelListDrawable buttonDrawable = (LevelListDrawable) buttonLayout.getBackground();
        if (PreloadManager.getInstance().isDownloaded(templateId)) {
            buttonDrawable.setLevel(1);
        } else {
            buttonDrawable.setLevel(0);
        }
        buttonDrawable.invalidateSelf();
    }

    private void setProgressVisible(boolean visible) {
        // The button and the progress bar are never visible together.
        if (visible) {
            buttonLayout.setVisibility(GONE);
            progressText.setVisibility(VISIBLE);
        } else {
            buttonLayout.setVisibility(VISIBLE);
            progressText.setVisibility(GONE);
        }
    }

    public void setText(String count) {
        // Sets only the count label, not the button or progress text.
        this.countText.setText(count);
    }
}

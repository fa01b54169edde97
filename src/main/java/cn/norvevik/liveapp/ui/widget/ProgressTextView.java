/*
 * A TextView whose background shows preload progress: while attached it is registered on the
 * default EventBus, takes PreloadEvents whose pageId matches the id set through setTemplateId, and
 * sets the level of the ClipDrawable layer in its background. The background must be a
 * LayerDrawable with a layer whose id is android.R.id.progress.
 */
package cn.norvevik.liveapp.ui.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.norvevik.liveapp.make.preload.PreloadEvent;
import de.greenrobot.event.EventBus;

public class ProgressTextView  extends TextView {


    int templateId;
    ClipDrawable clipDrawable;
    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers this method on the main thread, so the view can be changed directly. A
     * finished event also forces the level to full.
     */
    public void onEventMainThread(PreloadEvent event) {
        if(event.pageId == templateId) {
            updateProgress(event.total, event.progress);
            if(event.done) {
                updateProgress( 1, 1);
            }
        }
    }

    private void updateProgress(int total, int progress) {
        // Negative values, a zero total, or progress beyond total, are dropped without changing visibility.
        if(total <= 0 || progress < 0 || progress > total) {
            return;
        }
        setVisibility(VISIBLE);
        ClipDrawable clipDrawable = getClipDrawable();
        // ClipDrawable levels run from 0 to 10000, so 3 of 4 gives 7500 and a 1/1 call fills the
        // view.
        clipDrawable.setLevel(10000 * progress / total);
        clipDrawable.invalidateSelf();

    }

    private ClipDrawable getClipDrawable() {
        // The progress layer is looked up once and cached for later updates.
        if(clipDrawable == null) {
            Drawable background = getBackground();
            LayerDrawable layerDrawable = (LayerDrawable) background;
            clipDrawable = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        }
        return clipDrawable;
    }

    public void setTemplateId(int pageId) {
        templateId = pageId;
    }
}

/*
 * Adapts a list of hot templates into pager pages, each a fixed-size card centred in an inflated
 * item layout. The template logo is loaded asynchronously through Universal Image Loader. Every
 * page shares the one layout params object and target image size computed in the constructor. Taps
 * on a page's image or edit button come back to this adapter, which passes them to the
 * PageActionListener given to setClickListener.
 */
package cn.norvevik.liveapp.main.hot;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.base.AbstractPagerListAdapter;
import cn.norvevik.liveapp.ui.widget.EditButton;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.HotTemplate;
import cn.norvevik.model.content.Template;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HotPagerAdapter extends AbstractPagerListAdapter<HotTemplate> implements View.OnClickListener {

    /**
     * FrameLayout.LayoutParams takes width first, so the arguments swap order here. The gravity
     * centres the card in its parent.
     */
    private FrameLayout.LayoutParams createLayoutParams(int hight, int width) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, hight);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Puts the loaded bitmap on the image view it was created with. Start, failure and cancel are
     * ignored, so a failed load leaves the view as inflated.
     */
    class BitmapLoadListener implements ImageLoadingListener {

        private ImageView imageView;

        public BitmapLoadListener(ImageView iv) {
            this.imageView = iv;
        }

        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    }

    private DisplayImageOptions displayOptions;
    private FrameLayout.LayoutParams layoutParams;
    private ImageSize imageSize;
    private Context context;

    public HotPagerAdapter(Context context, List<HotTemplate> items, int itemViewHight, int itemViewWdith) {
        super(items);
        this.context = context;
        layoutParams = createLayoutParams(itemViewHight, itemViewWdith);
        displayOptions = ImageOptions.getDisplayOptions();
        // Logos are requested at 90% of the card size; for example, an 816 by 1326 card asks for
        // 734 by 1193.
        imageSize = new ImageSize((int) (layoutParams.width * 0.9f), (int) (layoutParams.height * 0.9f));
    }

    @Override
    public View createView(int position) {
        Logger.debug("new view position = " + position);
        View view = View.inflate(context, R.layout.item_recommend, null);
        view.findViewById(R.id.page_layout).setLayoutParams(layoutParams);
        // Reads the template straight from the item list by position. Each page's edit button gets
        // the template id, and both clickable views report to this adapter.
        Template template = items.get(position).template;
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        EditButton button = (EditButton) view.findViewById(R.id.edit_button);
        button.setTemplateId(template.templateId);
        button.setClickable(true);
        button.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // The bitmap reaches the image view only through BitmapLoadListener.onLoadingComplete.
        ImageLoader.getInstance().loadImage(template.logo, imageSize, displayOptions, new BitmapLoadListener(imageView));
        return view;
    }

    // recreate every page whenever the data set changes
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id because one adapter listens on every page's edit button and image;
        // other ids are ignored.
        switch (v.getId()) {
            case R.id.edit_button:
                clickListener.onCreateClick(v);
                break;
            case R.id.item_image:
                if (clickListener != null) {
                    clickListener.onItemClick();
                }
                break;
        }
    }

    private PageActionListener clickListener;

    public void setClickListener(PageActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Implemented by HotPagerClickListener. Neither callback receives a position, so the receiver
     * has to track which page is current.
     */
    public interface PageActionListener {

        void onItemClick();

        void onCreateClick(View view);
    }


}

/*
 * Shows template cards in a RecyclerView inside a PullToZoomRecyclerViewEx that has a zoomable
 * header. The constructor inflates either the category header or the search header into the zoom
 * view, based on listType, and precomputes the logo decode size and the image loader options.
 * bindTopic or bindTemplate later fill that header. The base adapter calls onCreateContentView and
 * onBindView for each content row, which build and fill CaseViewHolder instances from items. Row
 * and edit-button taps go to the CaseClickListener, which must be set before holders are created
 * because each holder keeps the reference it was given.
 */
package cn.norvevik.liveapp.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.ui.widget.EditButton;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory;
import cn.norvevik.model.entity.Topic;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;
import com.ecloud.pulltozoomview.RecyclerViewHeaderAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CaseListAdapter extends RecyclerViewHeaderAdapter {

    /**
     * listType is compared only with TYPE_CATEGORY: that value selects the category header and the
     * listener-based logo path, and any other value gets the search header and direct display.
     */
    public static final int TYPE_TOPIC = 0;
    public static final int TYPE_CASE = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_HEADER = 3;
    private float density;
    private Context context;
    private List<Template> items;
    private PullToZoomRecyclerViewEx zoomView;
    private int screenWidth;
    /**
     * descText, logoView, iconText, iconView and bgView are assigned by whichever header
     * initializer ran, so the bind methods work on the header that was actually inflated.
     */
    private TextView descText;
    private ImageView logoView;
    private ImageView bgView;
    /**
     * 1 means the header is shown and any other value hides it; the initial 1 matches the
     * setHideHeader(false) call made by both header initializers.
     */
    private int headerState = 1;
    private CircleImageView iconView;
    private TextView iconText;
    private CaseClickListener clickListener;
    private int listType;

    /**
     * onCaseClick fires for the row's edit button and onMoreClick for a tap anywhere else on the
     * row, each with the holder's adapter position.
     */
    public static interface CaseClickListener {
        void onCaseClick(View view, int position);

        void onMoreClick(int position);
    }

    /**
     * Colour strings from R.array.icon_Colors, parsed with Color.parseColor when a topic has no
     * logo URL.
     */
    private String[] colorNames;
    /**
     * Target decode size for category logos, computed once in the constructor from the screen
     * width.
     */
    private ImageSize imageSize;
    /**
     * fadeOptions is used when a view does not already show the requested URL; logoOptions is used
     * when it does, so a rebind of the same logo appears without a placeholder or fade.
     */
    private DisplayImageOptions fadeOptions;
    private DisplayImageOptions logoOptions;

    public CaseListAdapter(Context context, PullToZoomRecyclerViewEx zoomView, int listType) {
        super(context);
        this.context = context;
        this.items = new ArrayList<>();
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.zoomView = zoomView;
        this.listType = listType;
        if(listType == TYPE_CATEGORY){
            initCategoryHeader();
        }else{

            initSearchHeader();
        }
        colorNames = context.getResources().getStringArray(R.array.icon_Colors);
        // Memory and disk caching with RGB_565, which needs half the memory of ARGB_8888 per
        // pixel.
        logoOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
        // cloneFrom keeps the caching and bitmap settings, then adds the page_load_bg placeholder
        // and a 100 ms fade-in.
        fadeOptions = new DisplayImageOptions.Builder().cloneFrom(logoOptions)
                        .showImageOnLoading(R.drawable.page_load_bg)
                        .displayer(new FadeInBitmapDisplayer(100))
                        .build();

        //   compute logo image size

        int normalMargin = 16;
        int normalPadding   = 32;

        // The int cast applies to the whole difference before the integer halving. For example,
        // with a width of 1080 px and density 3: (16 + 32) * 3 + 0.5 = 144.5, then 1080 - 144.5 =
        // 935.5, cast to 935, halved to 467.
        int imageWidth = (int) (screenWidth - ((normalMargin + normalPadding) * density + 0.5f)) / 2;

        // Continuing the example, 16 * 3 + 0.5 = 48.5, which truncates to 48 px.
        int realSpace = (int) (normalMargin * density + 0.5f);

        int logoWidth = imageWidth - realSpace;
        int logoHeight = (int)(logoWidth * 1.44f);
        // Continuing the example, logoWidth is 467 - 48 = 419 and logoHeight is (int)(419 * 1.44)
        // = 603. The decode size is therefore (int)(419 * 0.9) = 377 by 603.
        imageSize = new ImageSize((int)(logoWidth * 0.9),logoHeight);
    }

    /**
     * Only the value 1 shows the header. The stored value is what getHeaderState returns, so
     * callers can restore it later.
     */
    public void setHeaderState(int headerState) {
        this.headerState = headerState;
        if (headerState == 1) {
            this.zoomView.setHideHeader(false);
        } else {
            this.zoomView.setHideHeader(true);
        }
    }

    public int getHeaderState() {
        return headerState;
    }


    /**
     * The cast means the context passed to the constructor must be an Activity. Inflating with a
     * null parent leaves sizing to setHeaderViewSize, which here is the full screen width by 240
     * dp (480 px at density 2).
     */
    private void initSearchHeader() {
        View headerView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_head_view, null, false);
        View zoomContentView = ((Activity) context).getLayoutInflater().inflate(R.layout.search_zoom_view, null, false);
        zoomView.setHeaderView(headerView);
        zoomView.setZoomView(zoomContentView);
        zoomView.setHeaderViewSize(screenWidth, (int) (240 * density + 0.5f));
        zoomView.setHideHeader(false);
        zoomView.setParallax(false);
        descText = (TextView) headerView.findViewById(R.id.topic_desc);
        logoView = (ImageView) headerView.findViewById(R.id.topic_logo);
        iconText = (TextView) headerView.findViewById(R.id.topic_icon_tv);
        iconView = (CircleImageView) headerView.findViewById(R.id.topic_icon);
        bgView = (ImageView) zoomContentView.findViewById(R.id.topic_bg);

    }

    /**
     * Follows the same steps as initSearchHeader, but with the category layouts and a shorter 170
     * dp header (340 px at density 2).
     */
    private void initCategoryHeader() {
        View headerView = ((Activity) context).getLayoutInflater().inflate(R.layout.category_head_view, null, false);
        View zoomContentView = ((Activity) context).getLayoutInflater().inflate(R.layout.category_zoom_view, null, false);
        zoomView.setHeaderView(headerView);
        zoomView.setZoomView(zoomContentView);
        zoomView.setHeaderViewSize(screenWidth, (int) (170 * density + 0.5f));
        zoomView.setHideHeader(false);
        zoomView.setParallax(false);
        descText = (TextView) headerView.findViewById(R.id.topic_desc);
        logoView = (ImageView) headerView.findViewById(R.id.topic_logo);
        iconText = (TextView) headerView.findViewById(R.id.topic_icon_tv);
        iconView = (CircleImageView) headerView.findViewById(R.id.topic_icon);
        bgView = (ImageView) zoomContentView.findViewById(R.id.topic_bg);

    }

    /**
     * Maps topicLogo to the logo, topicIcon to the background, and topicName to the text shown
     * when no logo exists. Call this only after the constructor has initialized the header fields.
     */
    public void bindTopic(Topic topic) {
        bindSearchHeader(topic.topicLogo, topic.topicIcon, topic.topicDesc, topic.topicName);
    }

    /**
     * Uses the category icon as the header logo, the banner as the background, and desc as the
     * description text.
     */
    public void bindTemplate(TemplateCategory category){
        bindCategoryHeader(category.icon,category.banner,category.desc,category.name);
    }
    /**
     * A non-null logo URL shows the image and hides the circular icon and its text. A null URL
     * shows a coloured circle with the name text instead.
     */
    private void bindSearchHeader(String logoUrl, String bgUrl, String desc, String iconText) {
        if (logoUrl != null) {
            this.iconText.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(logoUrl, logoView);
        } else {
            logoView.setVisibility(View.GONE);
            this.iconText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            int num = colorNames.length;
            Random random = new Random();
            // nextInt(100) yields 0 to 99, and the modulo keeps the index in range. For example,
            // 73 % 5 = 3. The colour can therefore differ on every bind, and an empty colour array
            // would make the modulo throw ArithmeticException.
            int num100 = random.nextInt(100);
            int randomColorIndex = num100 % num;
            iconView.setImageDrawable(new ColorDrawable(Color.parseColor(colorNames[randomColorIndex])));
            this.iconText.setText(iconText);
        }
        // The background and description are set in both branches, whether or not a logo URL
        // exists.
        ImageLoader.getInstance().displayImage(bgUrl, bgView, ImageOptions.getBackgroundOptions());
        descText.setText(desc);
        this.iconText.setText(iconText);
    }


    private void bindCategoryHeader(String logoUrl, String bgUrl, String desc, String directionDesc) {
        if (logoUrl != null) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(logoUrl, logoView);
        } else {
            // INVISIBLE, unlike GONE, keeps the logo's space in the header layout.
            logoView.setVisibility(View.INVISIBLE);
        }
        ImageLoader.getInstance().displayImage(bgUrl, bgView, ImageOptions.getBackgroundOptions());
        descText.setText(desc);
    }
    @Override
    public int getCount() {
        // Counts only the templates in items.
        return items.size();
    }

    /**
     * Every holder comes from onCreateContentView as a CaseViewHolder, so the cast holds.
     */
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        bindCaseHolder((CaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        // Every content row uses the item_category_case layout, whatever viewType is.
        return createCaseHolder(parent, viewType);
    }

    public CaseViewHolder createCaseHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_category_case, parent, false);
        CaseViewHolder holder = new CaseViewHolder(v, clickListener);
        return holder;
    }

    /**
     * Category lists load logos with loadImage and apply them through a LogoLoadingListener. Other
     * lists bind the URL straight to the view with displayImage.
     */
    public void bindCaseHolder(final CaseViewHolder holder,
                               final int position) {
        holder.titleView.setText(items.get(position).title);
        holder.editButton.setTemplateId(items.get(position).templateId);
        String logoUrl = items.get(position).logo;
        if(TYPE_CATEGORY == listType){
            // A recycled holder may still have a load running for its previous row. Nulling that
            // listener's view reference stops a late result from overwriting the new row's logo.
            if (holder.logoListener != null) {
                holder.logoListener.logoView = null;
                holder.logoListener = null;
            }
            if (logoUrl != null) {
                holder.logoListener = new LogoLoadingListener(holder.logoView);
                // The tag is set only when a load completes, so it equals logoUrl only if the view
                // already shows this logo. Only a different or missing logo gets the fade.
                if (!logoUrl.equals(holder.logoView.getTag())) {
                    ImageLoader.getInstance().loadImage(
                            logoUrl, imageSize,
                            fadeOptions,holder.logoListener);
                } else {
                    ImageLoader.getInstance().loadImage(
                            logoUrl, imageSize,
                            logoOptions,
                            holder.logoListener);
                }
            } else {
                // Clearing the tag means a later bind with a URL is treated as new and fades in.
                holder.logoView.setImageDrawable(null);
                holder.logoView.setTag(null);
            }
        }else {
            ImageLoader.getInstance().displayImage(logoUrl,
                    holder.logoView,
                    fadeOptions);
        }
    }

    /**
     * Keeps the caller's list rather than a copy, so a later replaceItems clears and refills that
     * same list. Neither this method nor replaceItems calls a notify method, so the caller must
     * refresh the RecyclerView.
     */
    public void setItems(List<Template> items) {
        this.items = items;
    }

    public void replaceItems(List<Template> caseItems) {
        // If caseItems is the same list as items, clear empties it first and addAll then adds
        // nothing.
        this.items.clear();
        this.items.addAll(caseItems);
    }

    public List<Template> getItems() {
        return items;
    }

    public void setClickListener(CaseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds one row's views. Its constructor fixes the logo height from the screen width, so every
     * row in the list gets the same height.
     */
    public static class CaseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView titleView;
        ImageView logoView;
        CaseClickListener listener;
        EditButton editButton;
        LogoLoadingListener logoListener;

        public CaseViewHolder(View itemView, CaseClickListener listener) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.case_title);
            logoView = (ImageView) itemView.findViewById(R.id.case_logo_image);
            this.listener = listener;
            editButton = (EditButton) itemView.findViewById(R.id.edit_button);
            // logo height follows the two-column width
            float spaceSize = 48 * itemView.getContext().getResources().getDisplayMetrics().density + 0.5f;
            int width = (int) (itemView.getContext().getResources().getDisplayMetrics().widthPixels - spaceSize) / 2;
            ViewGroup.LayoutParams params = logoView.getLayoutParams();
            int logoHeight = (int)(width * 1.6f);
            params.height = logoHeight;
            logoView.setLayoutParams(params);
            // The edit button and the whole row share this holder's onClick, which tells them
            // apart by the view it is given.
            editButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION while the row is being removed or before it
            // is laid out, so clicks in that window are dropped.
            if (position != RecyclerView.NO_POSITION) {
                if (v == editButton && listener != null) {
                    listener.onCaseClick(v, position);
                } else if (listener != null) {
                    listener.onMoreClick(position);
                }
            }
        }
    }

    /**
     * loadImage has no target view, so this inner listener applies the bitmap itself unless
     * bindCaseHolder has detached it. Failures, cancellations and starts do nothing, leaving the
     * view's current image in place.
     */
    class LogoLoadingListener implements ImageLoadingListener {

        private ImageView logoView;

        public LogoLoadingListener(ImageView logoView) {
            this.logoView = logoView;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (logoView != null) {
                logoView.setImageBitmap(loadedImage);
                // The URI tag is what bindCaseHolder compares to decide between the faded and
                // unfaded options on the next bind.
                logoView.setTag(imageUri);
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {


        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {


        }
    }


}

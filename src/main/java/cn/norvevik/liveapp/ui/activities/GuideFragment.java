/*
 * Shows a pager of four bundled guide images with a circle indicator. Its buttons either mark the
 * guide as seen and hand off to the splash activity's routing or, in preview mode, simply close
 * the host. Views are bound in onCreateView, the pager is wired in onActivityCreated, and
 * everything is unbound in onDestroyView. That order matters because the pager fields are null
 * before bind and after unbind.
 */
package cn.norvevik.liveapp.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.CirclePageIndicator;
import cn.norvevik.liveapp.prefs.AppInfoPrefs;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class GuideFragment extends Fragment {
    public static final String KEY_GUIDE = "guide";
    public static final String KEY_STATUS = "status";
    public static final String KEY_IS_PRE = "is_pre";

    /**
     * 148dp converted to pixels. For example, at density 2 this is 296.
     */
    int guideMarginPx;

    @Bind(R.id.guide_indicator)
     CirclePageIndicator guideIndicator;
    @Bind(R.id.guide_viewpage)
     ViewPager guideViewpage;
    // 引导按钮
    @Bind(R.id.guide_btn)
     Button guideBtn;


    // 是否预览引导页
    public Boolean isPre = false;

    /**
     * The array order is the page order, and its length drives both the adapter count and the
     * offscreen limit.
     */
    public int[] guideImages = new int[]{
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.guide4,
    };

    public GuideFragment() {
    }

    @Override
     @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        ButterKnife.bind(this, rootView);
        Bundle args = getArguments();
        if(args != null){
            // With no arguments, isPre keeps its false default and the fragment runs in normal
            // launch mode.
            isPre = args.getBoolean(KEY_IS_PRE, false);
        }
        return rootView;
    }

    @Override
     public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        guideMarginPx = (int) (getActivity().getResources().getDisplayMetrics().density * 148.0f);
        guideViewpage.setAdapter(new GuideAdapter());
        // A limit equal to the page count keeps all four pages alive, so they are not reloaded
        // while swiping.
        guideViewpage.setOffscreenPageLimit(guideImages.length);
        // The adapter must already be set, because the indicator reads its page count from the
        // pager.
        guideIndicator.setViewPager(guideViewpage);
        guideViewpage.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    public class GuideAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            android.widget.ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The drawable resource id is wrapped as a drawable-scheme URI, so the image loader
            // decodes the bundled image asynchronously.
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(guideImages[position])), imageView, ImageOptions.getGuideOptions());
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem returned, which is why
            // isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    @OnClick({R.id.guide_btn, R.id.guide_skip})
    public  void guideButton(View view){
        // In normal mode the guide is marked as seen before routing, so later launches skip it.
        // The host must be a SplashActivity for the cast to succeed.
        if(!isPre){
            AppInfoPrefs.getInstance().markLatestVersionGuided();
            ((SplashActivity)getActivity()).routeLaunchIntent();
        }else{
            // In preview mode nothing is recorded; the host activity just closes.
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pages are removed before unbind, because unbind sets guideViewpage to null.
        guideViewpage.removeAllViews();
        ButterKnife.unbind(this);
    }
}

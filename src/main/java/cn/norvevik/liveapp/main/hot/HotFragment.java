/*
 * Shows a horizontal carousel of hot templates as a fragment view driven by HotPresenter. The
 * pager and adapter are sized and wired in attachPresenter, and the list load starts in
 * onActivityCreated. The presenter then calls back through showLoading, hideLoading and
 * showHotList. Page selections update currentPosition, which openPreview and startMaker read when
 * HotPagerClickListener forwards a tap on a page's image or edit button.
 */
package cn.norvevik.liveapp.main.hot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.MakerActivity;
import cn.norvevik.liveapp.make.preload.PreloadManager;
import cn.norvevik.liveapp.ui.activities.PreviewActivity;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.liveapp.ui.widget.MultiPager;
import cn.norvevik.liveapp.ui.widget.ZoomOutPageTransformer;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.HotTemplate;
import cn.norvevik.model.content.Template;

import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends FragmentView<HotView, HotPresenter> implements ViewPager.OnPageChangeListener, HotView {
    @Bind(R.id.hot_viewpager)
    MultiPager mViewPager;
    @Bind(R.id.default_view_bg)
    ImageView defaultViewBg;

    @Bind(R.id.dynamic_view_bg)
    ImageView dynamicViewBg;

    @Bind(R.id.loadingView)
    LoadView loadView;
    @Bind(R.id.multiPager_root_layout)
    FrameLayout multiPagerRootLayout;

    /**
     * Held so createPresenter returns the same instance on repeated calls and onActivityCreated
     * can call it directly.
     */
    private HotPresenter presenter;

    private HotPagerAdapter pagerAdapter;

    /**
     * Index of the page the pager shows, kept in step by onPageSelected and after each adapter
     * reset; it chooses which item a click acts on.
     */
    private int currentPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.flagment_hot_layout, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected HotPresenter createPresenter(HotView view) {
        if (presenter == null) {
            presenter = new HotPresenter();
        }
        return presenter;
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent presenter) {
        super.attachPresenter(presenter);
        setLabel(getString(R.string.tab_hot_case));

        // The page height is the screen height minus the status bar, the navigation bar and 178dp,
        // and the width follows a 1.625 height-to-width ratio rounded to nearest. For a 1080x1920
        // screen at density 3 with a 60px status bar and no navigation bar, 1920 - 60 - 534 gives
        // 1326 high, and 1326 / 1.625 + 0.5 gives 816 wide.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int pageHeight = getResources().getDisplayMetrics().heightPixels - DeviceUtils.getStatusBarHeight(getActivity()) - DeviceUtils.getNavigationBarHeight(getActivity());
        pageHeight -= DisplayUtils.dp2px(getActivity(), 178.0F);

        //page的高宽
        int itemViewHight = pageHeight;
        int itemViewWidth = (int) ((pageHeight) / 1.625 + 0.5f);

        //根据比例 算出来的高宽大于屏幕宽
        if (itemViewWidth > screenWidth) {
            itemViewWidth = screenWidth - DisplayUtils.dp2px(getActivity(), 20.0F);
            itemViewHight = (int) (itemViewWidth * 1.625 + 0.5f);
        }
        // A negative page margin makes the pager overlap neighbouring pages so their edges show
        // beside the current one. With an 816px page on a 1080px screen, (1080 - 816) * 3 / 4 =
        // 198, and minus 15dp (45px) the pager gets -243.
        int margin = (screenWidth - itemViewWidth) * 3 / 4;
        mViewPager.setPageMargin(-margin - DisplayUtils.dp2px(getActivity(), 15));
        // The adapter starts with an empty list and is only set on the pager once showHotList
        // receives items.
        pagerAdapter = new HotPagerAdapter(getActivity(), new ArrayList<HotTemplate>(), itemViewHight, itemViewWidth);
        pagerAdapter.setClickListener(new HotPagerClickListener(this));
        // Keeps two pages on each side alive so the overlapping neighbours stay built.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter is set by createPresenter, and loading starts here.
        presenter.loadHotList();
    }

    @Override
    public void showLoading() {
        loadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadView.setVisibility(View.GONE);
    }

    @Override
    public void showHotList(List<HotTemplate> hotTemplates) {
        Logger.debug("hotTemplates size = " + (hotTemplates == null ? null : hotTemplates.size()));
        // A null or empty list leaves the pager untouched, so whatever pages were shown before
        // stay on screen.
        if (!EmptyChecks.isListEmpty(hotTemplates)) {
            pagerAdapter.setItems(hotTemplates);
            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(pagerAdapter);
                Logger.info("onUpdateHotList setAdapter");
            } else {
                mViewPager.setAdapter(pagerAdapter);
                Logger.info("onUpdateHotList notifyTabChange ");
            }
            // Reads the pager's current item after the reset so that clicks act on the page the
            // pager now reports.
            currentPosition = mViewPager.getCurrentItem();
            if (hotTemplates.size() == 1) {
                multiPagerRootLayout.postInvalidate();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The two background drawables are dropped before the views are unbound.
        dynamicViewBg.setImageDrawable(null);
        defaultViewBg.setImageDrawable(null);
        super.onDestroyView();
        ButterKnife.unbind(this);
        System.gc();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Acts on the item at currentPosition; the adapter only reaches this through a tap on a page
     * image.
     */
    final void openPreview() {
        HotTemplate model = pagerAdapter.getItem(currentPosition);
        Intent intent = PreviewActivity.createIntent(model.template);
        intent.setClass(getActivity(), PreviewActivity.class);
        startActivity(intent);
    }

    final void startMaker() {
        HotTemplate model = pagerAdapter.getItem(currentPosition);
        Template template = model.template;
        // A hot template without a template does nothing. If the template still needs downloading,
        // the tap only starts the preload with the template serialised to JSON and its id.
        // Otherwise the template goes to MakerActivity as JSON, and MobclickAgent.b is called with
        // "small_button_make_click".
        if (template != null) {
            PreloadManager preloadManager = PreloadManager.getInstance();
            if (preloadManager.needsDownload(template.templateId)) {
                preloadManager.startPreload(GsonUtils.toJson(template, Template.class), template.templateId);
            } else {
                Intent intent = MakerActivity.createIntentForData(GsonUtils.toJson(template));
                intent.setClass(getActivity(), MakerActivity.class);
                getActivity().startActivity(intent);
                MobclickAgent.b(getActivity(), "small_button_make_click");
            }
        }
    }
}

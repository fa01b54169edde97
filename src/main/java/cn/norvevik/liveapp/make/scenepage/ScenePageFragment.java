/*
 * Shows one tab's scene pages as a two-column grid and returns the tapped page's body to the
 * caller. A page is set up either for a category, with sticky category headers, or for an app id,
 * and both values are saved with the instance state and restored in onActivityCreated. That method
 * also builds the adapter, takes the presenter from AddScenePageActivity and asks it to load
 * pages. Results arrive as ScenePagesEvent on EventBus; an event that matches the category id or
 * app id replaces the adapter's list and marks the fragment loaded.
 */
package cn.norvevik.liveapp.make.scenepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ScenePagesEvent;
import cn.norvevik.liveapp.make.widget.sticky.SectionAdapter;
import cn.norvevik.liveapp.make.widget.sticky.StickyHeaderDecoration;
import cn.norvevik.liveapp.model.data.SceneCategory;
import cn.norvevik.liveapp.model.data.ScenePage;
import cn.norvevik.liveapp.utils.ImageOptions;

import com.mvp.BaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ScenePageFragment extends BaseFragment {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    ScenePagePresenter presenter;
    ScenePageAdapter adapter;
    GridLayoutManager layoutManager;
    /**
     * Starts false and is set true by a matching event; onActivityCreated passes its negation as
     * the last argument to loadScenePages.
     */
    private boolean loaded = false;
    SceneCategory category;//当前分类
    /**
     * Positive only for the app page built by newInstanceWithTitle; a category page keeps 0.
     */
    int appId;
    /**
     * Pixel gap used in item sizing. onActivityCreated() replaces this default with 8dp in pixels, for example 16
     * at density 2.
     */
    int spacing = 10;

    public static ScenePageFragment newInstance(SceneCategory category) {
        ScenePageFragment fragment = new ScenePageFragment();
        fragment.setCategory(category);
        return fragment;
    }

    public static ScenePageFragment newInstanceWithTitle(String title, int appId) {
        ScenePageFragment fragment = new ScenePageFragment();
        fragment.initWithTitle(title, appId);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.maker_fragment_scene_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (category != null) {
            // Only the id is saved; onActivityCreated rebuilds the category through
            // SceneCategory.findOne.
            outState.putInt("category_id", category.category_id);
        }
        outState.putInt("app_id", appId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroyView(). onEventMainThread only receives events while
        // registered.
        EventBus.getDefault().register(this);
        spacing = (int) (8 * getActivity().getResources().getDisplayMetrics().density);
        int category_id = -1;
        if (savedInstanceState != null) {
            category_id = savedInstanceState.getInt("category_id", -1);
        }
        // A saved id of -1, or no saved state, keeps the category set by newInstance.
        if (category_id >= 0) {
            category = SceneCategory.findOne(category_id);
        }
        // When state exists the saved app id replaces the field; otherwise the value from
        // initWithTitle stays.
        appId = savedInstanceState != null ? savedInstanceState.getInt("app_id", appId) : appId;
        adapter = new ScenePageAdapter();
        //创建两列的gridlayout
        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        // The cast requires the host to be AddScenePageActivity. Its presenter is already set,
        // because the activity creates it in onCreate.
        presenter = ((AddScenePageActivity) getActivity()).presenter;
        if (appId > 0) {
            presenter.loadAppScenePages(appId);
        }
        // Only category pages load here and get the sticky header decoration, so the app page has
        // neither. The flag passed is true until an event has marked this fragment loaded.
        if (category != null && presenter != null) {
            //加载页面
            presenter.loadScenePages(pages, category, !isLoaded());
            StickyHeaderDecoration decoration = new StickyHeaderDecoration(adapter);
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears recyclerView, and unregistering stops event delivery once the view is
        // gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Synchronized on the fragment, so reads and writes of loaded made on different threads see
     * each other.
     */
    public synchronized boolean isLoaded() {
        return loaded;
    }

    public synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public SceneCategory getCategory() {
        return category;
    }

    //初始化为指定分类的页面
    private void setCategory(SceneCategory category) {
        // Stores a copy built field by field, so later changes to the caller's object do not reach
        // this page.
        this.category = new SceneCategory(category.update_time, category.category_id, category.rank, category.category_name,
                category.parent_id, category.category_pindex);
        setLabel(category.category_name);
    }


    //初始化为指定名称的页面
    private void initWithTitle(String title, int appId) {
        setLabel(title);
        this.appId = appId;
    }

    //设置Page
    public void setPages(List<ScenePage> pages) {
        // adapter is created in onActivityCreated, so this works only after that call.
        adapter.setPages(pages);
    }

    private RecyclerView.OnScrollListener scrollListener = new ScenePageScrollListener(this);

    class ScenePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionAdapter {
        /**
         * Default image options, plus a placeholder shown while each page icon loads.
         */
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cloneFrom(ImageOptions.defaultOptions())
                .showImageOnLoading(R.drawable.scence_page_img_default).build();
        List<ScenePage> pages = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((ViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            return createHeaderHolder(parent);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHeader((HeaderHolder) holder, position);
        }

        public void setPages(List<ScenePage> list) {
            // Keeps the given list itself, not a copy, so a later clearPages empties the caller's
            // list too.
            this.pages = list;
            notifyDataSetChanged();
        }

        public void clearPages() {
            pages.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        @Override
        public long getHeaderId(int position) {
            // Headers are keyed by the page's category id, so pages that share a category id share
            // a header id.
            return pages.get(position).category_id;
        }

        public ScenePageFragment.ScenePageAdapter.HeaderHolder createHeaderHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scene_page_header, parent, false);
            return new ScenePageFragment.ScenePageAdapter.HeaderHolder(view);
        }

        public void bindHeader(ScenePageFragment.ScenePageAdapter.HeaderHolder holder, int position) {
            SceneCategory category = SceneCategory.findOne(pages.get(position).category_id);
            // The title is set only for a known category with a non-zero parent id; otherwise the
            // holder's text is left unchanged.
            if (category != null && category.parent_id != 0) {
                holder.title.setText(category.category_name);
            }
        }

        public ScenePageFragment.ScenePageAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maker_scene_page_item, parent, false);
            return new ScenePageFragment.ScenePageAdapter.ViewHolder(view);
        }

        public void bindImage(ScenePageFragment.ScenePageAdapter.ViewHolder holder, int position) {
            ImageLoader.getInstance().displayImage(pages.get(position).icon, holder.image, imageOptions);
        }

        class HeaderHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.title)
            TextView title;

            public HeaderHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Item holder that sizes its image once from screen width and spacing, and handles its own
         * clicks.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.image)
            ImageView image;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
                //按屏幕宽度计算每列宽度, 高度为宽度的1.625倍
                int width = (getActivity().getResources().getDisplayMetrics().widthPixels - spacing * 6) / 2;
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.height = (int) (width * 1.625);
                image.setLayoutParams(layoutParams);
            }

            /**
             * Reads the page at the holder's current adapter position; a page whose body is null
             * or empty is ignored.
             */
            @Override
            public void onClick(View v) {
                //点击选择模板页
                if (!TextUtils.isEmpty(pages.get(getAdapterPosition()).scenePageBody)) {
                    returnScenePage(pages.get(getAdapterPosition()).scenePageBody);
                }
            }
        }
    }

    /**
     * 点击某个模板,返回模板结果
     */
    private void returnScenePage(String scenePageBody) {
        // The body goes back under "extra_scene_page_data" with RESULT_OK, and the activity then
        // finishes with a fade-out.
        Intent intent = new Intent().putExtra("extra_scene_page_data", scenePageBody);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.app_stand, R.anim.fade_out_center);
    }

    /**
     * greenrobot EventBus delivers to methods named onEventMainThread on the main thread. The two
     * checks are independent, so an event that matches both the category and the app id sets the
     * pages twice.
     */
    public void onEventMainThread(ScenePagesEvent event) {
        if (category != null && event.categoryId == category.category_id) {
            setPages(event.pages);
            setLoaded(true);
        }
        if (appId > 0 && appId == event.appId) {
            setPages(event.pages);
            setLoaded(true);
        }
    }
}

/*
 * Shows one category's cases in a two-column pull-to-zoom grid and keeps it in step with
 * CategoryUpdateEvent messages from the EventBus. The category comes from newInstance or the
 * saved-state bundle, and it must be set before onActivityCreated, because setupAdapter uses its
 * id. The fragment listens on the bus only between view creation and view destruction. needFetched
 * and updateTime record whether the category has received data and its latest update time, so
 * outside callers can query them.
 */
package cn.norvevik.liveapp.main.categery;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.CategoryUpdateEvent;
import cn.norvevik.liveapp.entity.CategoryCaseEntity;
import cn.norvevik.liveapp.entity.CategoryTitleEntity;
import cn.norvevik.liveapp.main.CategoryAdapter;
import cn.norvevik.liveapp.utils.EventTracker;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;
import com.mvp.BaseFragment;

import de.greenrobot.event.EventBus;

import cn.norvevik.liveapp.Logger;

import java.util.List;

public class CategeryFragment extends BaseFragment{
    @Bind(R.id.myScrollView)
    PullToZoomRecyclerViewEx mRecyclerView;
    private CategoryTitleEntity category;
    CategoryAdapter adapter;
    private View rootView;
    private final String logTag = "liveapp:>>>";
    private Activity activity;
    private boolean needFetched = true;//首次打开版块，true，初始化, false不进行初始化
    private int updateTime = 0;//首次打开，updateTime为读取的本地时间
    private boolean loaded = false;
    /**
     * Sets the category and title directly on the instance rather than through arguments;
     * onSaveInstanceState keeps the category across recreation.
     */
    public static CategeryFragment newInstance(CategoryTitleEntity categoryTitleEntity) {
        CategeryFragment categeryFragment = new CategeryFragment();

        categeryFragment.setCategory(categoryTitleEntity);

        categeryFragment.setTitle(categoryTitleEntity.getCategory_name());
        return categeryFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_root,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        Logger.log(logTag + "onViewCreated:" + this.title);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Logger.log(logTag + "onActivityCreated:" + this.title);

        // Reads the same bundle entry as onCreate, so with a saved state the bundled category
        // replaces any value set on the instance.
        if (savedInstanceState != null) {
            category = (CategoryTitleEntity) savedInstanceState.getSerializable(CATEGORY_KEY);
        }

        setupAdapter();

        mRecyclerView.setOnScrollListener(new ScrollListener(this));
        RecyclerView recyclerView = mRecyclerView.getPullRootView();
        recyclerView.setHasFixedSize(true);
        if (category != null) {
            adapter.setCategory(category);
        }
        adapter.setLoadCallback(new LoadCallback(this));
    }

    @Override
    public void onDestroyView() {

        ButterKnife.unbind(this);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Logger.log(logTag + "onDestroyView:" + this.title);
    }

    /**
     * Builds the adapter and a two-span GridLayoutManager whose span sizes come from
     * SpanSizeListener, then reads the stored update time. category must be non-null here, since
     * its id forms the storage key.
     */
    private void setupAdapter() {
        adapter = new CategoryAdapter(activity, mRecyclerView);
        GridLayoutManager gm = new GridLayoutManager(activity, 2);
        gm.b(1);
        gm.setSpanSizeLookup(new SpanSizeListener(this));
        mRecyclerView.setAdapterAndLayoutManager(adapter, gm);
        // restore the last stored update time of this category
        int tempTime = EventTracker.getInt("category_case_update_time", "update_time" + category.getCategory_id());
        // A negative stored value is ignored, which leaves updateTime at its current value, 0 on
        // first open.
        if(tempTime >= 0){
            updateTime = tempTime;
        }

    }

    public boolean isNeedFetched() {
        return needFetched;
    }

    /**
     * Rereads the stored time on every call, so a stored non-negative value overrides any time set
     * through setUpdateTime or an event.
     */
    public int getUpdateTime() {
        int tempTime = EventTracker.getInt("category_case_update_time", "update_time" + category.getCategory_id());
        if(tempTime >= 0){
            updateTime = tempTime;
        }
        return updateTime;
    }

    public void setNeedFetched(boolean needFetched) {
        this.needFetched = needFetched;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }


    private static final String CATEGORY_KEY = "key_category";

    public CategoryTitleEntity getCategory() {
        return category;
    }

    public void setCategory(CategoryTitleEntity category) {
        this.category = category;
    }

    /**
     * A null or empty list clears the adapter's current list in place; otherwise the new list
     * replaces it. In both cases the grid is redrawn.
     */
    public void updateCases(List<CategoryCaseEntity> categoryCases) {
        if (categoryCases != null && categoryCases.size() > 0) {
            adapter.setData(categoryCases);
        } else {
            adapter.getData().clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. Events for other categories, or events that arrive while category
     * is null, are ignored.
     */
    public void onEventMainThread(CategoryUpdateEvent event) {
        if (category != null && event.categoryId == category.getCategory_id()) {
            Logger.log(logTag + "[onEventMainThread],event.category_id =" + event.categoryId + ",event.update_time =" + event.updateTime +",needFetched = "+needFetched);
            // Only a positive time replaces updateTime. For example, an event with updateTime 0
            // keeps the previous time but still replaces the cases.
            if(event.updateTime > 0){
                updateTime = event.updateTime;
            }
            updateCases(event.cases);
            // The category counts as fetched once an event brings at least one case or a positive
            // time. An empty event with time 0 leaves needFetched unchanged.
            if((event.cases != null && event.cases.size() > 0) || event.updateTime > 0 ){
                needFetched = false;
            }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The category is restored before super.onCreate so it is available for every later
        // lifecycle step.
        if (savedInstanceState != null) {
            category = (CategoryTitleEntity) savedInstanceState.getSerializable(CATEGORY_KEY);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(CATEGORY_KEY, category);
        super.onSaveInstanceState(outState);
    }
}

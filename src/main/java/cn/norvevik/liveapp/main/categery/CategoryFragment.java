/*
 * Shows one template category as a two-column grid inside a PullToZoomRecyclerViewEx. newInstance
 * stores the category. onCreateView inflates and binds the view, and onViewCreated registers with
 * EventBus. onActivityCreated restores the category, builds the adapter and grid once per view,
 * adds spacing and attaches a CategoryClickListener. Templates arrive through onEventMainThread
 * when a ModelEvent's model.total equals this category's id. The category is kept across
 * recreation as JSON under CATEGORY_KEY, and onDestroyView unbinds, resets adapterReady and
 * unregisters.
 */
package cn.norvevik.liveapp.main.categery;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.ModelEvent;
import cn.norvevik.liveapp.main.CaseListAdapter;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.Template;
import cn.norvevik.model.content.TemplateCategory;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;
import com.mvp.BaseFragment;

import cn.norvevik.liveapp.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CategoryFragment extends BaseFragment {
    /**
     * Bundle key under which onSaveInstanceState stores the category as JSON.
     */
    private static final String CATEGORY_KEY = "key_category";
    private final String tagPrefix = "liveapp:";

    /**
     * Package-private so CategoryClickListener and CategorySpanSizeLookup can read it. It is null
     * until setupRecyclerView runs.
     */
    CaseListAdapter templateAdapter;

    @Bind(R.id.myScrollView)
    PullToZoomRecyclerViewEx mRecyclerView;

    private TemplateCategory category;
    private Activity activity;
    private boolean adapterReady = false;
    private View rootView;

    public CategoryFragment() {
    }

    /**
     * category must be non-null, because its name is read for setLabel.
     */
    public static CategoryFragment newInstance(TemplateCategory category) {
        CategoryFragment frag = new CategoryFragment();
        frag.setCategory(category);

        frag.setLabel(category.name);
        return frag;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category_root, container, false);

        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so ModelEvents only reach this
        // fragment while its view exists.
        EventBus.getDefault().register(this);
        Logger.debug(tagPrefix + "onViewCreated:" + pages);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        Logger.debug(tagPrefix + "onActivityCreated:" + pages);

        // A saved category replaces the one given to newInstance. It is restored before
        // bindTemplate below, so a recreated fragment binds the saved category.
        if (savedInstanceState != null) {
            String catS = savedInstanceState.getString(CATEGORY_KEY);
            category = GsonUtils.fromJson(catS, TemplateCategory.class);
        }

        setupRecyclerView();
        // Adds 16dp spacing between grid cells through SpacingItemDecoration.
        mRecyclerView.getPullRootView().addItemDecoration(new SpacingItemDecoration(getActivity()));
        mRecyclerView.getPullRootView().setHasFixedSize(true);

        // setupRecyclerView must run first, because it creates the templateAdapter that both of
        // these lines use.
        if (category != null) templateAdapter.bindTemplate(category);
        templateAdapter.setClickListener(new CategoryClickListener(this));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        adapterReady = false;
        EventBus.getDefault().unregister(this);
        Logger.debug(tagPrefix + "onDestroyView:" + pages);
    }

    private void setupRecyclerView() {
        // adapterReady is reset in onDestroyView, so the adapter and layout manager are built
        // once per inflated view.
        if (adapterReady) return;

        // The adapter gets the pull view and a column count of 2, matching the grid's span count.
        templateAdapter = new CaseListAdapter(activity, mRecyclerView,2);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        // 1 is RecyclerView's vertical orientation.
        gridLayoutManager.setOrientation(1);
        // With this lookup, items of view type 0 fill both columns.
        gridLayoutManager.setSpanSizeLookup(new CategorySpanSizeLookup(this));
        mRecyclerView.setAdapterAndLayoutManager(templateAdapter, gridLayoutManager);
        adapterReady = true;
    }


    public TemplateCategory getCategory() {
        return category;
    }

    public void setCategory(TemplateCategory category) {
        this.category = category;
    }

    /**
     * A null or empty list is ignored and the current items stay on screen. notifyItemRangeChanged
     * covers only the first cases.size() positions.
     */
    public void setTemplates(List<Template> cases) {
        if (cases != null && cases.size() > 0) {
            templateAdapter.setItems(cases);
            templateAdapter.notifyItemRangeChanged(0, cases.size());
        }
    }

    /**
     * EventBus delivers each posted ModelEvent here on the main thread. model.total is compared
     * with categoryId, so a fragment with categoryId 5 accepts only events whose total is 5 and
     * drops the rest.
     */
    public void onEventMainThread(ModelEvent model) {
        if (this.category != null && model.model.total == this.category.categoryId) {
            setTemplates(model.model.items);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String catS = savedInstanceState.getString(CATEGORY_KEY);
            // Missing or empty JSON keeps the category already set.
            if (!TextUtils.isEmpty(catS)) {
                category = GsonUtils.fromJson(catS, TemplateCategory.class);
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serializes the current category so that onActivityCreated and onViewStateRestored can
        // rebuild it after recreation.
        String catS = GsonUtils.toJson(category, false);
        outState.putString(CATEGORY_KEY, catS);
        super.onSaveInstanceState(outState);
    }

    /**
     * Adds spacing around grid cells, with half spacing on the inner edge between the two columns.
     */
    class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // Converts 16dp to pixels; at density 2.0 the spacing is 32px.
            this.spacing = (int) (16 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // 首项不留间距
            if (position == 0) {
                return;
            }

            int bottomPadding = 0;
            // The last two adapter positions also get bottom spacing; with 10 items, positions 8
            // and 9 do.
            if (parent.getAdapter() != null && position >= parent.getAdapter().getItemCount() - 2) {
                bottomPadding = spacing;
            }
            // Even positions get half spacing on the left, odd ones half on the right. At spacing
            // 32, position 2 gets left 16, top 32, right 32, and position 3 gets left 32, top 32,
            // right 16.
            if (position % 2 == 0) {
                outRect.set(spacing / 2, spacing, spacing, bottomPadding);
            } else {
                outRect.set(spacing, spacing, spacing / 2, bottomPadding);
            }
        }

    };

}

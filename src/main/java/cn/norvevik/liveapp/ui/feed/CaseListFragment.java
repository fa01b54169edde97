/*
 * Lists cases in a pull-to-refresh RecyclerView backed by a FeedPresenter. The presenter loads the
 * list when it is attached and again on every pull down. It then calls showCases, appendCases or
 * setLoadFailed, each of which ends the refresh spinner and switches the empty view. A tap on a
 * row goes through CaseViewHolder to onCaseClick, which opens the preview and asks the presenter
 * to count the read. EventBus events reach this fragment only between onResume and onPause.
 */
package cn.norvevik.liveapp.ui.feed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.EmptyEvent;
import cn.norvevik.liveapp.ui.base.BaseMvpFragment;
import cn.norvevik.model.content.CaseInfo;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.mvp.MvpLifecycleEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Case tab of the discover page (fangle/caselist). Pull down reloads the list; a tap opens the
 * case preview and reports the read.
 */
public class CaseListFragment extends BaseMvpFragment<CaseListView, FeedPresenter<CaseListView>> implements CaseListView, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    @Bind(R.id.caseListView)
    PullToRefreshRecyclerView caseListView;
    /**
     * Created in initRecyclerView, so every view callback assumes onCreateView has already run.
     */
    private CaseAdapter adapter;
    /**
     * Set by the case callbacks when the network request failed.
     */
    boolean loadFailed;

    public static Fragment newInstance() {
        return new CaseListFragment();
    }

    @Override
    protected FeedPresenter<CaseListView> createPresenter(CaseListView view) {
        // Ignores the view argument and returns a fresh presenter on each call.
        return new FeedPresenter<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_case_list, container, false);
        // Binding must come before initRecyclerView, which uses the bound caseListView.
        ButterKnife.bind(this, v);
        initRecyclerView();
        return v;
    }

    private void initRecyclerView() {
        // Only a pull down from the top triggers onRefresh; there is no pull-up mode here.
        caseListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        caseListView.setOnRefreshListener(this);
        RecyclerView recyclerView = caseListView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new CaseListItemDecoration(this));
        adapter = new CaseAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so EmptyEvents posted while paused are not delivered
        // here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the tab the user sees reacts: it scrolls to the top and refreshes 300 ms later.
     */
    public void onEventMainThread(EmptyEvent event) {
        // When several tabs are registered at once, only the visible one scrolls and schedules the
        // runnable.
        if (getUserVisibleHint()) {
            RecyclerView recyclerView = caseListView.getRefreshableView();
            recyclerView.scrollToPosition(0);
            recyclerView.postDelayed(new CaseListRefreshRunnable(CaseListFragment.this), 300);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound caseListView once the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent event) {
        super.attachPresenter(event);
        // The first load happens when the presenter is attached, not in onCreateView.
        getPresenter().loadCaseList();
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getPresenter().loadCaseList();
    }

    @Override
    public void showCases(List<CaseInfo> caseInfoList) {
        // Ends the spinner first, whether or not the list is empty.
        caseListView.onRefreshComplete();
        loadFailed = false;
        if (EmptyChecks.isListEmpty(caseInfoList)) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        // A null list reaches setItems, which swaps it for an empty list, so getItemCount stays
        // valid.
        adapter.setItems(caseInfoList);
    }

    @Override
    public void setLoadFailed(boolean loadFailed) {
        this.loadFailed = loadFailed;
        caseListView.onRefreshComplete();
        // A failure over a list that is not empty keeps the old rows; for example, with 10 cases
        // already shown, no empty view appears.
        if (loadFailed && adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void appendCases(List<CaseInfo> caseInfoList) {
        caseListView.onRefreshComplete();
        // A null or empty page only ends the refresh and leaves the rows and the empty view as
        // they are.
        if (EmptyChecks.isListNotEmpty(caseInfoList)) {
            hideEmptyView();
            adapter.appendItems(caseInfoList);
        }
    }

    final void onCaseClick(CaseInfo caseInfo) {
        // Opens the preview first; the presenter then gets only the caseId to count the read.
        CasePreviewActivity.startWithLog(getActivity(), caseInfo.toListItem());
        getPresenter().countUnreadInCaseList(caseInfo.caseId);
    }

    class CaseAdapter extends RecyclerView.Adapter<CaseViewHolder> {
        /**
         * Starts empty, so getItemCount is 0 before the first load.
         */
        private List<CaseInfo> items = new ArrayList<>();

        public void setItems(List<CaseInfo> items) {
            // Keeps the caller's list itself, not a copy, so appendItems later adds into that same
            // list.
            this.items = items != null ? items : new ArrayList<CaseInfo>();
            notifyDataSetChanged();
        }

        public void appendItems(List<CaseInfo> newItems) {
            // The start is the old size; for example, 10 rows plus 5 new ones notifies an
            // insertion at position 10 with a count of 5.
            int start = items.size();
            items.addAll(newItems);
            notifyItemRangeInserted(start, newItems.size());
        }

        @Override
        public CaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_case_list_item, parent, false);
            return new CaseViewHolder(v);
        }

        @Override
        public void onBindViewHolder(CaseViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    class CaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        TextView authorView;
        TextView readCountView;
        /**
         * Null until the first bind, which onClick checks for.
         */
        CaseInfo caseInfo;

        CaseViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.caseImage);
            titleView = (TextView) itemView.findViewById(R.id.caseTitle);
            authorView = (TextView) itemView.findViewById(R.id.caseAuthor);
            readCountView = (TextView) itemView.findViewById(R.id.readCount);
            itemView.setOnClickListener(this);
        }

        void bind(CaseInfo caseInfo) {
            this.caseInfo = caseInfo;
            titleView.setText(caseInfo.title);
            authorView.setText(caseInfo.author);
            readCountView.setText(caseInfo.formatReadCount());
            // Glide shows default_image until the load finishes. Loading into the same ImageView
            // replaces the request left by the previous row when the holder is reused.
            Glide.with(itemView.getContext())
                    .load(caseInfo.imageUrl)
                    .placeholder(R.drawable.default_image)
                    .into(imageView);
        }

        @Override
        public void onClick(View v) {
            // A click that arrives before any bind is ignored.
            if (caseInfo != null) {
                onCaseClick(caseInfo);
            }
        }
    }
}

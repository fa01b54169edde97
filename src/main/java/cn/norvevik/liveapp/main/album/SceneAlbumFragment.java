/*
 * Shows scene albums in a pull-to-refresh list backed by SceneAlbumPresenter. Views are bound in
 * onCreateView and the list is set up in onActivityCreated; attachPresenter then registers on
 * EventBus and starts the first load. Results come back as TemplateListEvent on the main thread
 * and either replace or extend the adapter's list. Pulling down reloads, pulling up asks for more
 * from the last album's updateTime, and tapping an item opens SceneAlbumDetailActivity through
 * start2 with the album and its cover view.
 */
package cn.norvevik.liveapp.main.album;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.TemplateListEvent;
import cn.norvevik.liveapp.utils.ImageOptions;
import cn.norvevik.model.content.SceneAlbum;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import cn.norvevik.liveapp.Logger;

public class SceneAlbumFragment extends FragmentView<SceneAlbumView, SceneAlbumPresenter>
        implements SceneAlbumView, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    @Bind(R.id.album_list)
    PullToRefreshRecyclerView ptrRecyclerView;
    /**
     * This is the list inside ptrRecyclerView. It is taken in onActivityCreated and is null before
     * then.
     */
    RecyclerView recyclerView;
    @Bind(R.id.loading_view)
    View loadingView;
    @Bind(R.id.emptyView)
    View emptyView;

    /**
     * Created in onActivityCreated. The replace and append paths check it for null.
     */
    SceneAlbumAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_scene_album, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound views, and unregistering stops TemplateListEvent delivery to a
        // destroyed fragment.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BOTH enables pulling down and pulling up, so either onPullDownToRefresh or
        // onPullUpToRefresh can fire.
        ptrRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        ptrRecyclerView.setOnRefreshListener(this);
        recyclerView = ptrRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new SceneAlbumAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadAlbums() {
        getPresenter().loadAlbums();
    }

    @Override
    protected SceneAlbumPresenter createPresenter(SceneAlbumView wrapper) {
        return new SceneAlbumPresenter();
    }

    @Override
    public void attachPresenter(MvpLifecycleEvent lifecycleEvent) {
        super.attachPresenter(lifecycleEvent);
        // Registering before the load starts gives the TemplateListEvent from that load a
        // subscriber.
        EventBus.getDefault().register(this);
        if (getPresenter() != null) {
            showLoading();
            getPresenter().loadAlbums();
        }
    }

    /**
     * EventBus calls this on the main thread because of its method name. The loading view and
     * refresh spinner are cleared on every result, including an empty one.
     */
    public void onEventMainThread(TemplateListEvent event) {
        hideLoading();
        ptrRecyclerView.onRefreshComplete();
        Logger.debug("event.sceneAlbums=" + (event.templates == null ? "null" :
                event.templates.size()));
        // When hasMore is true, the batch is appended to the current list; otherwise it replaces
        // the whole list.
        if (event.hasMore) {
            appendAlbums(event.templates);
        } else {
            replaceAlbums(event.templates);
        }
    }

    private void replaceAlbums(List<SceneAlbum> sceneAlbums) {
        if (adapter != null) {
            adapter.setAlbums(sceneAlbums);
            adapter.notifyDataSetChanged();
        }
        // After the swap, the presenter is told the new count, or 0 when no adapter exists yet.
        if (getPresenter() != null) {
            getPresenter().onItemCountChanged(adapter == null ? 0 : adapter.getItemCount());
        }
    }

    private void appendAlbums(List<SceneAlbum> sceneAlbums) {
        // Only a batch that EmptyChecks.isListNotEmpty accepts is added; otherwise nothing is
        // inserted or notified.
        if (adapter != null && EmptyChecks.isListNotEmpty(sceneAlbums)){
            // start is the count before adding. For example, 10 existing albums plus 5 new ones
            // report an insert at positions 10 to 14.
            int start = adapter.getItemCount();
            adapter.addAlbums(sceneAlbums);
            adapter.notifyItemRangeInserted(start, sceneAlbums.size());
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadAlbums();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (getPresenter() != null) {
            // Paging continues from the last album's updateTime. With no albums there is nothing
            // to page from, so the spinner is stopped at once.
            SceneAlbum lastAlbum = adapter.getLastAlbum();
            if (lastAlbum != null) {
                getPresenter().loadMore((long) lastAlbum.updateTime);
            } else {
                refreshView.onRefreshComplete();
            }
        }
    }

    private class SceneAlbumAdapter extends RecyclerView.Adapter<SceneAlbumViewHolder>
            implements View.OnClickListener {
        /**
         * Starts empty, so counts and lookups work before the first result arrives.
         */
        private List<SceneAlbum> albums = new ArrayList<>();

        @Override
        public SceneAlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_scene_albums, parent, false);
            return new SceneAlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SceneAlbumViewHolder holder, int position) {
            holder.bind(albums.get(position));
            // The adapter itself handles item clicks. The holder stores its position in the view's
            // tag before calling it.
            holder.setClickListener(this);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public void setAlbums(List<SceneAlbum> albums) {
            // Keeps the caller's list itself, not a copy. Later appends change that list. A null
            // list is kept as an empty one.
            this.albums = albums != null ? albums : new ArrayList<SceneAlbum>();

        }

        public void addAlbums(List<SceneAlbum> sceneAlbums) {
            albums.addAll(albums.size(), sceneAlbums);
        }

        public SceneAlbum getLastAlbum() {
            // Returns null for an empty list, which onPullUpToRefresh treats as nothing to page
            // from.
            return albums.size() > 0 ? albums.get(albums.size() - 1) : null;
        }

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // The tag holds the adapter position that SceneAlbumViewHolder.onClick set just
                // before this call.
                int position = (int) v.getTag();
                SceneAlbum sceneAlbum = albums.get(position);
                if (sceneAlbum != null) {
                    SceneAlbumDetailActivity.start2(getActivity(), sceneAlbum,
                            v.findViewById(R.id.iv_cover));
                }
            }
        }
    }

    public class SceneAlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.item_container)
        View itemContainer;
        @Bind(R.id.iv_cover)
        ImageView coverView;
        @Bind(R.id.tv_title)
        TextView titleTextView;
        @Bind(R.id.tv_desc)
        TextView descTextView;
        /**
         * Set by the adapter on each bind. Clicks are ignored while it is null.
         */
        View.OnClickListener clickListener;

        public SceneAlbumViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);


            int widthPixels = DeviceUtils.getScreenWidth(itemView.getContext());
            Logger.debug("screenWidth=" + widthPixels);
            // Item height keeps a 640:288 shape against the screen width. For example, width 1080
            // gives 1080 * 288 / 640 = 486 px.
            int height = widthPixels * 288 / 640;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A freshly inflated item may have no layout params, so full-width params with this
            // height are created.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                layoutParams.height = height;
            }
            itemView.setLayoutParams(layoutParams);

            // getResources here belongs to the enclosing fragment, because this is an inner class.
            // The description view is hidden for every item.
            titleTextView.setShadowLayer(1f, 1f, 1f, getResources().getColor(R.color.black_40));
            descTextView.setVisibility(View.GONE);
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void bind(SceneAlbum sceneAlbum) {
            Logger.debug("sceneAlbum.title=" + sceneAlbum.title);
            titleTextView.setText(sceneAlbum.title);
            // The same bg_scene_album_item drawable is passed for all three ImageOptions.create
            // arguments.
            ImageLoader.getInstance().displayImage(sceneAlbum.icon, coverView,
                    ImageOptions.create(R.drawable.bg_scene_album_item, R.drawable.bg_scene_album_item,
                            R.drawable.bg_scene_album_item));
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The position goes into the tag because the shared adapter listener gets only the
                // view and has no other way to know which item was tapped.
                v.setTag(getAdapterPosition());
                clickListener.onClick(v);
            }
        }
    }
}

/*
 * Shows the user's favorites in a list that switches to an empty view when there are none.
 * onCreate binds the views and builds the adapter with this activity as its click and long-click
 * listener. It then registers on the EventBus and asks FavoriteManager to post the favorites. The
 * list arrives later in onEventMainThread, which chooses the switcher child and hands the items to
 * the adapter. A tap opens an article or case screen according to the item's feedType, and a long
 * press opens a dialog whose delete callback asks FavoriteManager to remove that favorite
 * remotely.
 */
package cn.norvevik.liveapp.ui.feed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.cache.FavoriteManager;
import cn.norvevik.liveapp.event.CategoryListEvent;
import cn.norvevik.model.content.CaseInfo;
import cn.norvevik.model.content.Favorite;
import cn.norvevik.model.content.Feed;

import java.util.List;

public class FavoriteActivity extends AppCompatActivity implements FavoriteActionDialog.FavoriteListener, FavoriteAdapter.OnItemClickListener, FavoriteAdapter.OnItemLongClickListener {
    FavoriteAdapter adapter;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;
    @Bind(R.id.switcher)
    ViewSwitcher mViewSwitcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FavoriteAdapter();
        adapter.setOnItemClickListener((FavoriteAdapter.OnItemClickListener) this);
        adapter.setOnItemLongClickListener((FavoriteAdapter.OnItemLongClickListener) this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));

        // Advances the switcher once before any data has arrived; onEventMainThread later picks,
        // by id, which child stays shown.
        mViewSwitcher.showNext();

        // Registering before postFavorites means an event posted during that call already finds
        // this subscriber.
        de.greenrobot.event.EventBus.getDefault().register(this);
        FavoriteManager.getInstance().postFavorites();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus no longer delivers events to a destroyed activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each CategoryListEvent, and calls showNext only when the wanted
     * child is the next one. For example, three favorites with the list as the next view flip to
     * the list. A second non-empty event finds the list already showing, so its next view is not
     * the list and nothing flips.
     */
    public void onEventMainThread(CategoryListEvent event){
        List<Favorite> list = event.categories;
        if(list.size()>0) {
            if (mViewSwitcher.getNextView().getId() == R.id.list) {
                mViewSwitcher.showNext();
            }
        }else{
            if(mViewSwitcher.getNextView().getId()==R.id.empty){
                mViewSwitcher.showNext();
            }
        }
        adapter.setItems(event.categories);
    }


    @OnClick(R.id.returnBack)
    public void onReturnBack(){
        onBackPressed();
    }

    @Override
    public void onItemClick(int position) {
        // The item's data is cast according to feedType, so an item of any other type does nothing
        // on tap.
        Favorite favorite = adapter.getItem(position);
        if (favorite.feedType == FavoriteAdapter.ARTICLE_TYPE) {
            Feed data = (Feed) favorite.getData();
            FeedDetailActivity.startWithFeedId(this, data.feedId, data.detailUrl);
        } else if (favorite.feedType == FavoriteAdapter.CASE_TYPE) {
            CaseInfo data = (CaseInfo) favorite.getData();
            CasePreviewActivity.startWithLog(this, data.toListItem());
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // Only the position goes to the dialog; it comes back through onFavoriteDelete, which
        // reads the adapter item at that later time.
        FavoriteActionDialog.newInstance(position).show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onFavoriteDelete(int position) {
        Favorite favorite = adapter.getItem(position);
        FavoriteManager.getInstance().removeFavoriteRemote(favorite.feedId, favorite.feedType);
    }

    /**
     * Paints a thin gray line along the bottom of each visible row, inset 16 dp from the left edge
     * and from the row's right edge.
     */
    public static class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint;
        private int dividerHeight;
        private int dividerPadding;

        public DividerDecoration(Context context) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.parseColor("#E2E2E2"));
            paint.setStyle(Paint.Style.FILL);
            // Half a dp, converted to pixels for this context's screen.
            dividerHeight = DisplayUtils.dpToPx(context, 0.5f);

            dividerPadding = DisplayUtils.dpToPx(context, 16);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);

            // Draw a divider line along the bottom edge of each child, inset on both sides
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View childView = parent.getChildAt(i);
                // The line is drawn inside the row's bottom edge: a row ending at y=200 with a 1
                // px divider fills 199 to 200.
                int dividerTop = childView.getBottom() - dividerHeight;
                c.drawRect(new Rect(dividerPadding, dividerTop, childView.getRight() - dividerPadding, childView.getBottom()), paint);
            }
        }
    }
}

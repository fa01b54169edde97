/*
 * A bottom pane that shows scenes as a horizontal strip of thumbnails and reports each change to a
 * SceneToolListener. The user can select scenes, reorder them by long-press drag and remove them.
 * onFinishInflate binds the views and builds the adapter and the drag helper. Thumbnails start as
 * null slots. Binding a row that has none runs a ThumbnailLoader, which prepares the scene in the
 * background and then asks the listener for the bitmap. Moves and removals change the adapter
 * first and tell the listener afterwards.
 */
package cn.norvevik.liveapp.make.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.layout.Page;
import cn.norvevik.library.utils.BitmapUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * scene selected tools
 */
public class SceneToolLayout extends FrameLayout implements ToolPane {

    @Bind(R.id.scene_tool_pane)
    View mPane;
    @Bind(R.id.pages)
    RecyclerView recyclerView;

    /**
     * Must be set before setScenes, show or any touch, because the adapter callbacks and the
     * loader call it directly.
     */
    SceneToolListener listener;

    SceneAdapter adapter;

    public SceneToolLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SceneToolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneToolLayout(Context context) {
        super(context);
    }

    public void setSceneToolLayoutListener(SceneToolListener listener) {
        this.listener = listener;
    }

    public interface SceneToolListener extends PaneListener {
        void onSceneSelected(SceneToolLayout toolLayout, int position, boolean notify);

        void onSceneMoved(SceneToolLayout toolLayout, int from, int to);

        void onSceneRemoved(SceneToolLayout toolLayout, int position);

        void prepareScene(SceneToolLayout toolLayout, Page scene);

        Bitmap createThumbnail(SceneToolLayout toolLayout, int width, int height, Page scene);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        setupRecycler();
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SceneAdapter();
        recyclerView.setAdapter(adapter);

        SceneDragCallback sceneDragCallback = new SceneDragCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(sceneDragCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void setClickOutSide(boolean clickOutSide) {
        if (clickOutSide) {
            // While the pane is shown, taps on this full layout outside the pane go to
            // SceneToolClickListener; setOnClickListener also makes the layout clickable.
            setOnClickListener(new SceneToolClickListener(this));
        } else {

            // Once it is no longer clickable, the layout stops consuming taps, so its click
            // listener is not fired after hide.
            setClickable(false);
        }
    }

    @Override
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        listener.onPaneShowAt(this, getPane().getHeight(), 1);
        // Translation 0 is the resting position, and hide slides the pane down by its own height.
        // isPaneVisible counts any smaller offset as shown: a 300 px pane at translation 120 is
        // still visible.
        getPane().animate().translationY(0);
        setClickOutSide(true);
        requestFocus();
    }

    @Override
    public void hide() {
        listener.onPaneHide(this);
        getPane().animate().translationY(getPane().getHeight()).setListener(new SceneAnimationEndListener(this));
        setClickOutSide(false);
        clearFocus();
    }

    public boolean isPaneVisible() {
        return mPane.getTranslationY() < mPane.getHeight();
    }

    @Override
    public View getPane() {
        return mPane;
    }

    @Override
    public boolean dispatchKeyEvent(@android.support.annotation.NonNull KeyEvent event) {
        // Back is consumed on key down only while the pane is visible, so it closes the pane
        // instead of passing further. Otherwise normal dispatch runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isPaneVisible()) {
            hide();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @OnClick(R.id.btn_action_sure)
    public void sureClick(View v) {
        hide();
    }

    public void setScenes(List<Page> scenes) {
        adapter.setItems(scenes);
    }

    public void setCurrentScene(int index) {
        // selectIndex rebinds every row, so both the old and the new selection redraw. The scroll
        // then places the row 200 px from the strip's start edge.
        adapter.selectIndex(index);
        adapter.scrollToSelected(index);
    }

    public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.ViewHolder> {
        /**
         * One slot per scene, at the same index; a null slot means the thumbnail is not loaded
         * yet. The item count comes from this list, not from scenes.
         */
        List<Bitmap> thumbnails = new ArrayList<>();
        List<Page> scenes = new ArrayList<>();

        int selectedIndex = -1;

        public void setItems(List<Page> scenes) {
            // Keeps the caller's list itself and refills thumbnails with one null per scene; for
            // example, 5 scenes give 5 empty slots that each start a load when bound.
            this.scenes = scenes;
            this.thumbnails.clear();
            Collections.addAll(this.thumbnails, new Bitmap[scenes.size()]);
            notifyDataSetChanged();
        }

        private void setThumbnail(Page scene, Bitmap thumbnail) {
            // Matched with indexOf, so a scene that is no longer listed, or lies past the
            // thumbnail slots, is ignored. Only the matching row rebinds.
            int index = this.scenes.indexOf(scene);
            if (index >= 0 && index < this.thumbnails.size()) {
                thumbnails.set(index, thumbnail);
                notifyItemChanged(index);
            }
        }

        public void selectIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        public void clear() {
            thumbnails.clear();
            selectedIndex = -1;
            notifyDataSetChanged();
        }

        private void scrollToSelected(int index) {
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            layout.scrollToPositionWithOffset(index, 200);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.maker_scene_tool_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            Bitmap thumbnail = thumbnails.get(position);
            boolean selected = position == selectedIndex;

            if (thumbnail != null) {
                if (selected) {
                    // A selected row shows a copy of its thumbnail with 3 dp rounded corners, made
                    // again on every bind.
                    thumbnail = BitmapUtils.roundCornerBitmap(thumbnail, DisplayUtils.dpToPx(holder.itemView.getContext().getApplicationContext(), 3f));
                }
                holder.image.setImageBitmap(thumbnail);
            } else {
                // The image is cleared because the holder may be reused from another row. The
                // loader later fills the slot through setThumbnail, which rebinds this row.
                holder.image.setImageBitmap(null);
                new ThumbnailLoader(scenes.get(position), SceneToolLayout.this).execute();
            }

            holder.index.setChecked(selected);
            holder.mask.setSelected(selected);
            holder.index.setText(String.valueOf(position + 1));
        }

        @Override
        public int getItemCount() {
            return thumbnails.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @Bind(R.id.image)
            ImageView image;
            @Bind(R.id.mask)
            View mask;
            @Bind(R.id.index)
            CheckedTextView index;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            @OnClick(R.id.delete)
            public void onDeleteClick(View v) {
                int pos = getAdapterPosition();
                // NO_POSITION shows up while the row is being removed or its layout is pending,
                // and such clicks are ignored.
                if (pos != RecyclerView.NO_POSITION) {
                    SceneAdapter.this.removeItem(pos);
                }
            }

            @Override
            public void onClick(View v) {
                listener.onSceneSelected(SceneToolLayout.this, getAdapterPosition(), true);
                selectIndex(getAdapterPosition());
            }

            public void scaleUp() {
                itemView.animate().scaleX(1.1f);
                itemView.animate().scaleY(1.1f);
            }

            public void scaleDown() {
                itemView.animate().scaleX(1f);
                itemView.animate().scaleY(1f);
            }
        }

        public void moveItem(int fromPost, int toPost) {

            // Only the thumbnails swap, and selectedIndex follows the two swapped rows. Moving 2
            // to 3 turns a selection of 2 into 3 and a selection of 3 into 2; any other selection
            // is unchanged.
            Collections.swap(thumbnails, fromPost, toPost);

            selectedIndex = selectedIndex == fromPost ? toPost : selectedIndex == toPost ? fromPost : selectedIndex;

            notifyItemMoved(fromPost, toPost);
            listener.onSceneMoved(SceneToolLayout.this, fromPost, toPost);
            listener.onSceneSelected(SceneToolLayout.this, selectedIndex, false);
        }

        public void removeItem(int position) {
            // Positions past the end are ignored. The last remaining scene cannot be removed; a
            // toast says so instead.
            if (thumbnails.size() - 1 < position) {
                return;
            }

            if (thumbnails.size() <= 1) {
                ToastUtils.showToast(SceneToolLayout.this.getContext(), "唯一不可丢弃");
                return;
            }
            thumbnails.remove(position);

            // Keeps the selection on the same scene, or on a neighbour when the selected scene
            // goes. With 4 rows: removing 1 turns selection 3 into 2; removing 3 turns selection 3
            // into 2, since 3 is now past the end; removing 1 with selection 1 keeps 1, which is
            // now the next scene.
            if (selectedIndex > position || selectedIndex == position && selectedIndex == thumbnails.size()) {
                selectedIndex--;
            }

            notifyItemRemoved(position);
            // notifyItemRemoved drops only one row, which leaves the other rows' 1-based numbers
            // stale. The full rebind after 500 ms renumbers them.
            refreshLater(500);
            listener.onSceneRemoved(SceneToolLayout.this, position);
            listener.onSceneSelected(SceneToolLayout.this, selectedIndex, false);
        }

        class SceneAdapterUpdateTask implements Runnable {
            SceneAdapter adapter;

            public SceneAdapterUpdateTask(SceneAdapter adapter) {
                this.adapter = adapter;
            }

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }

        public void refreshLater(int delayMillis) {
            // The Handler binds to the calling thread's Looper, so this has to be called from a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new SceneAdapterUpdateTask(this), delayMillis);
        }
    }


    /**
     * prepares a scene in background, then creates its thumbnail
     */
    private static class ThumbnailLoader extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference, so a pending task does not keep the layout alive; both steps skip
         * their work once the layout is gone.
         */
        WeakReference<SceneToolLayout> layoutRef;
        Page scene;

        public ThumbnailLoader(Page scene, SceneToolLayout layout) {
            this.scene = scene;
            this.layoutRef = new WeakReference<>(layout);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SceneToolLayout layout = layoutRef.get();
            if (layout != null) {
                // prepareScene runs on a background thread, so the listener must not touch views
                // here.
                layout.listener.prepareScene(layout, scene);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SceneToolLayout layout = layoutRef.get();
            if (!isCancelled() && layout != null) {
                float density = layout.getResources().getDisplayMetrics().density;
                // Thumbnails are 70 x 114 dp converted to pixels, for example 140 x 228 at density
                // 2. createThumbnail then runs on the main thread.
                int width = (int) (70 * density);
                int height = (int) (114 * density);
                final Bitmap thumbnail = layout.listener.createThumbnail(layout, width, height, scene);
                layout.adapter.setThumbnail(scene, thumbnail);
            }
        }
    }

    public static class SceneDragCallback extends ItemTouchHelper.Callback {
        SceneAdapter adapter;

        public SceneDragCallback(SceneAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            // Drags move rows left or right. The downward swipe that removes a row is offered only
            // while more than one row exists, which matches removeItem's own guard.
            int swipeFlags = adapter.getItemCount() > 1 ? ItemTouchHelper.DOWN : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                ((SceneAdapter.ViewHolder) holder).scaleUp();
            }
            super.onSelectedChanged(holder, actionState);
        }

        @Override
        public void clearView(RecyclerView canvas, RecyclerView.ViewHolder holder) {
            super.clearView(canvas, holder);
            ((SceneAdapter.ViewHolder) holder).scaleDown();
            // After a drag or swipe ends, the whole strip is rebound 500 ms later, so the row
            // numbers and the selection mark match the new order.
            adapter.refreshLater(500);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            this.adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder vs, int direction) {
            this.adapter.removeItem(vs.getAdapterPosition());
        }
    }
}

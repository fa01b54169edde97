/*
 * Draws section headers over a RecyclerView and keeps the top section's header pinned until the
 * next section pushes it up. A section starts wherever SectionAdapter.getHeaderId differs from the
 * previous position's id. getItemOffsets leaves room above section starts. getHeaderView creates,
 * binds, measures and lays out one header holder per id and caches it. onDrawOver paints the
 * cached headers on every frame. The cache is keyed only by header id, so clearCache must be
 * called when header content for an existing id changes.
 */
package cn.norvevik.liveapp.make.widget.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.norvevik.liveapp.LiveAppApplication;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private SectionAdapter adapter;
    /**
     * One laid-out header holder per header id; entries leave only through clearCache.
     */
    private Map<Long, RecyclerView.ViewHolder> headerCache;
    /**
     * When true, getStickyPadding returns 0, so no space is reserved and headers are drawn over
     * the items.
     */
    private boolean stacked;

    public StickyHeaderDecoration(SectionAdapter adapter) {
        this(adapter, false);
    }

    public StickyHeaderDecoration(SectionAdapter adapter, boolean stacked) {
        this.adapter = adapter;
        this.headerCache = new HashMap<>();
        this.stacked = stacked;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int offset = 0;

        if (position != RecyclerView.NO_POSITION) {
            // An item that starts a section gets a top inset of its header's height plus 8dp.
            if (isHeaderPosition(position)) {
                RecyclerView.ViewHolder header = getHeaderView(parent, position);
                offset = getStickyPadding(header.itemView);
            }
        }

        // The item right after a section start also gets an inset, taken from the header fetched
        // for its own position.
        if (position > 0) {
            if (isHeaderPosition(position - 1)) {
                RecyclerView.ViewHolder header = getHeaderView(parent, position);
                offset = getStickyPadding(header.itemView);
            }
        }

        // Only the top inset is set. For example, a 48px header on a density-2 screen yields 48 +
        // 16 = 64px.
        outRect.set(0, offset, 0, 0);
    }

    public void clearCache() {
        headerCache.clear();
    }

    // 检查这个位置的 View 是否是一个头部
    private boolean isHeaderPosition(int position) {
        // Example with ids 1,1,2: positions 0 and 2 are headers and position 1 is not. The
        // position-0 test comes first, so getHeaderId is never asked for -1.
        return position == 0 || (adapter.getHeaderId(position) != adapter.getHeaderId(position - 1));
    }

    private RecyclerView.ViewHolder getHeaderView(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder header;
        if (headerCache.containsKey(headerId)) {
            // A cached holder keeps the binding and layout from its first creation, bound with the
            // first position seen for that id.
            header = headerCache.get(headerId);
        } else {
            header = adapter.onCreateHeaderViewHolder(parent);
            View headerView = header.itemView;
            adapter.onBindHeaderViewHolder(header, position);

            // The width is forced to the list's width; the height is unspecified so the header
            // takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            // getChildMeasureSpec subtracts the list's padding and applies the header's
            // LayoutParams, so the header's itemView must have LayoutParams set or this throws
            // NullPointerException.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                                                           headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                                                            headerView.getLayoutParams().height);

            headerView.measure(childWidth, childHeight);
            // The header is laid out at the origin; onDrawOver positions it by translating the
            // canvas, not by moving the view.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

            headerCache.put(headerId, header);
        }
        return header;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int count = parent.getChildCount();

        for (int index = 0; index < count; index++) {
            View view = parent.getChildAt(index);
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION) {
                // The first visible child always gets a header, even mid-section, and that one is
                // the pinned header. Other children draw a header only where a section starts.
                if (index == 0 || isHeaderPosition(position)) {
                    RecyclerView.ViewHolder header = getHeaderView(parent, position);
                    View headerView = header.itemView;
                    // save and restore keep each header's translation from carrying over into the
                    // next one.
                    c.save();
                    int padding = getHeaderOffset(parent, view, headerView, position, index);
                    c.translate(0, padding);
                    headerView.draw(c);
                    c.restore();
                }
            }
        }
    }

    private int getHeaderOffset(RecyclerView parent, View view, View headerView, int position, int index) {
        int padding = getStickyPadding(headerView);
        // By default the header is drawn its padding above its item's top, in the gap
        // getItemOffsets reserved.
        int left = (int) view.getY() - padding;

        if (index == 0) {
            long headerId = adapter.getHeaderId(position);
            int itemCount = parent.getChildCount();
            // For the pinned header, this scans down for the first visible child whose header id
            // differs from the current section.
            for (int i = 1; i < itemCount; i++) {
                int p = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (p != RecyclerView.NO_POSITION) {
                    if (adapter.getHeaderId(p) != headerId) {
                        View next = parent.getChildAt(i);
                        // Example: padding 64, next header height 48, next item at y 90: 90 - 112
                        // = -22, so the current header is drawn 22px above the top edge.
                        int top = (int) next.getY() - (padding + getHeaderView(parent, p).itemView.getHeight());
                        if (top < 0) {
                            // 下一个头部正在把当前头部顶出去
                            return top;
                        }
                        break;
                    }
                }
            }
            // Clamped so the pinned header never rises above the top unless pushed. For example,
            // item y 20 with padding 64 gives -44, which becomes 0.
            left = Math.max(0, left);
        }
        return left;
    }

    private int getStickyPadding(View view) {
        // Converts 8dp to pixels with the screen density and adds the header height; stacked mode
        // reserves nothing.
        return stacked ? 0 : (int) (view.getHeight() + 8 * LiveAppApplication.getInstance().getResources().getDisplayMetrics().density);
    }
}

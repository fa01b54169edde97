/*
 * Adapts a list of Favorite items to a RecyclerView with two kinds of row, articles and cases,
 * chosen by each item's feedType. getItemViewType returns feedType, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder then casts the item's data to Feed or
 * CaseInfo to fill that holder. On each bind, clicks and long clicks are routed through listener
 * objects built for that holder, while the owner's listeners receive a position.
 */
package cn.norvevik.liveapp.ui.feed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.liveapp.R;
import cn.norvevik.model.content.CaseInfo;
import cn.norvevik.model.content.Favorite;
import cn.norvevik.model.content.Feed;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter {
    /**
     * These values serve both as RecyclerView view types and as the feedType codes carried by
     * Favorite items.
     */
    public static final int ARTICLE_TYPE=1;
    public static final int CASE_TYPE=2;
    private List<Favorite> items = new ArrayList<>();

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show up
     * here; notifyDataSetChanged then redraws every row.
     */
    public void setItems(@android.support.annotation.NonNull List<Favorite> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public Favorite getItem(int position){
        return this.items.get(position);
    }

    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.itemLongClickListener=listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using feedType as the view type means RecyclerView reuses a holder only for rows of the
        // same kind.
        return items.get(position).feedType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder=null;
        if(type == ARTICLE_TYPE){
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.adapter_favorite_article, viewGroup, false);
            holder = new ArticleFavoriteViewHolder(view);
        } else if(type == CASE_TYPE){
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_favorite_case, viewGroup, false);
            holder = new CaseFavoriteViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast of getData follows feedType, so an item whose type and data disagree fails with
        // a ClassCastException.
        Favorite favorite = items.get(position);
        if (favorite.feedType == ARTICLE_TYPE) {
            Feed feed = (Feed) favorite.getData();
            ((ArticleFavoriteViewHolder) viewHolder).bind(feed);
        } else if (favorite.feedType == CASE_TYPE) {
            CaseInfo info = (CaseInfo) favorite.getData();
            ((CaseFavoriteViewHolder) viewHolder).bind(info);
        }

        // Listeners are set again on every bind and replace those left from the holder's earlier
        // item.
        viewHolder.itemView.setOnClickListener(new FavoriteItemClickListener(this, viewHolder));
        viewHolder.itemView.setOnLongClickListener(new FavoriteItemLongClickListener(this, viewHolder));
    }

    public static class ArticleFavoriteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView titleTextView;
        @Bind(R.id.label)
        TextView labelTextView;
        @Bind(R.id.source)
        TextView sourceTextView;
        public ArticleFavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            // Starting title text; bind overwrites it whenever the row is bound to a favorite.
            titleTextView.setText("你好");
        }
        public void bind(Feed feed){
            titleTextView.setText(feed.title);
            labelTextView.setText(feed.label);
            sourceTextView.setText(feed.author);
        }
    }

    public static class CaseFavoriteViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView imageView;
        @Bind(R.id.title)
        TextView titleTextView;
        @Bind(R.id.source)
        TextView sourceTextView;

        public CaseFavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(CaseInfo caseInfo) {
            titleTextView.setText(caseInfo.title);
            sourceTextView.setText(caseInfo.author);
            // Glide loads the image cropped to fill the view, fades it in and shows the default
            // image until loading ends, with the request tied to the row's context.
            Glide.with(itemView.getContext())
                    .load(caseInfo.imageUrl)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.drawable.default_image)
                    .into(imageView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public interface OnItemLongClickListener{
        void onItemLongClick(int position);
    }
}

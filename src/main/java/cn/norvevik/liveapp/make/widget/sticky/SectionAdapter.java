/*
 * Contract an adapter meets for StickyHeaderDecoration. It creates header holders and binds them
 * by item position, and it gives each position a header id; consecutive items with equal ids share
 * one header.
 */
package cn.norvevik.liveapp.make.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface SectionAdapter<T extends RecyclerView.ViewHolder> {

    public T onCreateHeaderViewHolder(ViewGroup parent);

    public void onBindHeaderViewHolder(T holder, int position);

    public long getHeaderId(int position);
}

package cn.norvevik.liveapp.make.widget.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface SectionAdapter<T extends RecyclerView.ViewHolder> {

    public T onCreateViewHolder(ViewGroup parent);

    public void onBindViewHolder(T holder, int position);

    public long getHeaderId(int position);
}

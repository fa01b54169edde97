package cn.norvevik.liveapp.main.categery;

import android.support.v7.widget.GridLayoutManager;

class CategorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final CategoryFragment fragment;

    CategorySpanSizeLookup(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Where the adapter's getItemViewType(position) returns 0 the item spans both columns, otherwise one.
        return fragment.templateAdapter.getItemViewType(position) == 0 ? 2 : 1;
    }

}

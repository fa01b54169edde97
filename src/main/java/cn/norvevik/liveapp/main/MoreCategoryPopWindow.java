/*
 * Shows a full-screen popup that lists category titles in a three-column grid, one checkable tag
 * per title, with the tag at the passed index checked. The constructor inflates the layout, binds
 * the list view and installs the adapter, and only then stores the listener. Tapping a tag moves
 * the check to it, reports its position to the listener and dismisses the popup. The hide view
 * also dismisses the popup.
 */
package cn.norvevik.liveapp.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;

import java.util.ArrayList;
import java.util.List;

public class MoreCategoryPopWindow extends PopupWindow {
	View contentView;

	@Bind(R.id.recyclerView) RecyclerView mRecyclerView;

	TagAdapter tagAdapter;

	OnCategorySelectedListener listener;

	public MoreCategoryPopWindow(Context context, List<String> tags,
	                             int selectedIndex, OnCategorySelectedListener listener) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initViews(context, tags, selectedIndex);
		this.listener = listener;
		setAnimationStyle(R.style.Animation_Window_Fade);
	}

	private void initViews(Context context, List<String> tags,
	                       int selectedIndex) {
		contentView = LayoutInflater.from(context).inflate(R.layout.pop_more_category, null);
		// This must run before the layout manager and adapter are set, because it fills
		// mRecyclerView from contentView.
		ButterKnife.bind(this, contentView);

		tagAdapter = new TagAdapter(tags, selectedIndex);

		GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(tagAdapter);

		setContentView(contentView);
		setBackgroundDrawable(new ColorDrawable());
	}

	@OnClick(R.id.hide)
	public void hide() {
		dismiss();
	}

	private class TagAdapter extends RecyclerView.Adapter<TagAdapter.TagViewHolder> {
		List<String> tags = new ArrayList<>();
		/**
		 * Holds the position of the checked tag; -1 checks nothing, because no adapter position
		 * equals it.
		 */
		int selectedIndex = -1;

		public TagAdapter(List<String> tags, int selectedIndex) {
			this.tags = tags;
			this.selectedIndex = selectedIndex;
		}

		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
			notifyDataSetChanged();
		}

		@Override
		public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View cardView = LayoutInflater
					.from(parent.getContext())
					.inflate(R.layout.item_tag, parent, false);
			return new TagViewHolder(cardView);
		}

		@Override
		public void onBindViewHolder(TagViewHolder holder, int position) {
			holder.tagView.setText(tags.get(position));
			// Only the tag at selectedIndex is checked, so the rebind after setSelectedIndex
			// clears the check on every other tag.
			holder.tagView.setChecked(position == selectedIndex);
		}

		@Override
		public int getItemCount() {
			return tags.size();
		}

		class TagViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener {

			CheckedTextView tagView;

			public TagViewHolder(View itemView) {
				super(itemView);
				tagView = (CheckedTextView) itemView.findViewById(R.id.tag);
				itemView.setOnClickListener(this);
			}

			@Override
			public void onClick(View v) {

				int index = getAdapterPosition();

				// NO_POSITION is returned when the holder is no longer tied to an adapter item,
				// for example during a data change, and such taps are ignored.
				if (index != RecyclerView.NO_POSITION) {
					setSelectedIndex(index);

					if (listener != null) {
						// The listener gets the index in the tag list, which is the same index as
						// in the title list passed to the constructor.
						listener.onCategorySelected(index);
					}

					hide();
				}

			}
		}
	}

	/**
	 * Receives the chosen tag as its index in the titles list.
	 */
	public interface OnCategorySelectedListener {

		void onCategorySelected(int position);
	}
}

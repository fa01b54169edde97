/*
 * Search screen in an MVP setup. A keyword comes from the edit text's search action, a tapped
 * suggestion tag or the search notice, and is sent to the presenter as search(text, 0). The
 * presenter answers through showTags, showResults, showLoading and hideLoading. Results fill a
 * CaseListAdapter in a two-column grid, optionally with a header. updateViewState switches between
 * the default panel with its empty-result tip and the result list. lastKeyword links submission to
 * the empty-result message. Views are bound in onViewCreated and adapters are built in
 * onActivityCreated, so presenter callbacks that touch adapters depend on that order.
 */
package cn.norvevik.liveapp.main.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.library.utils.ToastUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.main.CaseListAdapter;
import cn.norvevik.liveapp.make.preload.PreloadEvent;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.model.entity.Topic;

import com.ecloud.pulltozoomview.PullToZoomRecyclerViewEx;
import com.mvp.FragmentView;
import com.mvp.MvpLifecycleEvent;

import de.greenrobot.event.EventBus;

import cn.norvevik.liveapp.Logger;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends FragmentView<SearchView, SearchPresenter>
    implements SearchView {
  /**
   * The last keyword submitted. It is set by every search path and reset to null when the text is
   * emptied. It decides whether the empty-result view and its message appear.
   */
  private String lastKeyword;

  @Bind(R.id.tagRecyclerView)
  RecyclerView tagRecyclerView;
  @Bind(R.id.search_empty_tip)
  TextView searchEmptyTip;
  @Bind(R.id.search_empty_view)
  LinearLayout searchEmptyView;
  @Bind(R.id.search_default_view)
  LinearLayout searchDefaultView;
  @Bind(R.id.recyclerView)
  PullToZoomRecyclerViewEx recyclerViewEx;
  CaseListAdapter resultAdapter;
  @Bind(R.id.loadingView)
  LoadView loadView;
  @Bind(R.id.loadview_layout)
  FrameLayout loadviewLayout;
  private TagAdapter tagAdapter;
  private SpacingItemDecoration spacingDecoration;

  @Bind(R.id.editText)
  EditText searchEditText;

  @OnEditorAction(R.id.editText)
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the IME search action is handled. It is consumed even when the trimmed text is blank,
    // so blank input does nothing, and any other action returns false for default handling.
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // The text is trimmed, so "  cats " is searched and stored as "cats".
      String text = v.getText().toString().trim();
      if (v.getText() != null && text.length() > 0) {
        setSearchMode(false);
        lastKeyword = text;
        getPresenter().search(text, 0);
      }

      return true;
    }
    return false;
  }

  /**
   * true focuses the edit text and opens the keyboard; false only hides the keyboard.
   */
  private void setSearchMode(boolean isSearch) {
    if (isSearch) {
      searchEditText.requestFocus();
      AppUtil.showSoftInput(searchEditText);
    } else {
      AppUtil.hideSoftInput(searchEditText);
    }
  }

  @Bind(R.id.clear)
  ImageView clear;

  @Bind(R.id.searchNotice)
  TextView searchNotice;
  @Bind(R.id.searchTipLayout)
  View searchTipLayout;

  @Override
  protected SearchPresenter createPresenter(SearchView mvpView) {
    return new SearchPresenter();
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_search, container, false);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Binding here fills the @Bind fields before onActivityCreated, which runs after onViewCreated
    // and uses them.
    ButterKnife.bind(this, view);
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // resultAdapter exists only after onActivityCreated. When the fragment is shown again with at
    // most one item, for example after clear emptied the results, the keyboard reopens for a new
    // query.
    if (!hidden && resultAdapter.getItemCount() <= 1) {
      setSearchMode(true);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // EventBus delivers PreloadEvent to onEventMainThread on the main thread until onDestroy
    // unregisters this fragment.
    EventBus.getDefault().register(this);
    tagAdapter = new TagAdapter();
    // Suggestion tags are laid out three per row.
    tagRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    tagRecyclerView.setAdapter(tagAdapter);
    resultAdapter = new CaseListAdapter(getActivity(), recyclerViewEx, 3);
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
    // 1 is the vertical orientation constant, so results scroll vertically in two columns.
    layoutManager.setOrientation(1);
    layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(this));
    recyclerViewEx.setAdapterAndLayoutManager(resultAdapter, layoutManager);
    // The decoration is kept in a field so showResults can turn its header offset on or off.
    spacingDecoration = new SpacingItemDecoration(getActivity());
    recyclerViewEx.getPullRootView().addItemDecoration(spacingDecoration);
    recyclerViewEx.getPullRootView().setHasFixedSize(false);
    resultAdapter.setClickListener(new SearchItemListener(this));
    setSearchMode(true);
  }

  public void onEventMainThread(PreloadEvent preloadEvent) {
    if (preloadEvent.success) {

    }
  }

  @OnClick(R.id.clear) public void clear(View view) {
    searchEditText.setText("");
    setSearchMode(true);
    // The default panel is shown with the empty-result view hidden, because emptyVisibility is
    // false.
    updateViewState(true, false);

    if (resultAdapter != null) {
      resultAdapter.getItems().clear();
    }
  }

  @OnClick(R.id.cancel) public void cancel(View view) {
    // The keyboard is hidden before leaving so it does not stay open over the previous screen.
    setSearchMode(false);
    getActivity().onBackPressed();
  }

  @OnTextChanged(value = R.id.editText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
  public void afterTextChanged(Editable s) {
    // Non-blank text shows the clear button and a notice built from R.string.notice_search with
    // the untrimmed text, and hides the tip layout.
    if (s.toString().trim().length() > 0) {
      clear.setVisibility(View.VISIBLE);
      searchNotice.setText(getString(R.string.notice_search, s.toString()));
      searchNotice.setVisibility(View.VISIBLE);
      searchTipLayout.setVisibility(View.GONE);
    } else {
      // INVISIBLE keeps the clear button's space in the layout, so the field does not shift as it
      // toggles.
      clear.setVisibility(View.INVISIBLE);
      searchNotice.setVisibility(View.GONE);
      searchTipLayout.setVisibility(View.VISIBLE);
      // lastKeyword is cleared before updateViewState, so its emptyVisibility of true still leaves
      // the empty-result view hidden.
      lastKeyword = null;
      updateViewState(true, true);
    }
  }

  @OnClick(R.id.searchNotice) public void searchTemplate(View view) {
    // Unlike onEditorAction, this text is not trimmed before it is searched and stored.
    String text = searchEditText.getText().toString();
    if (EmptyChecks.isStringNotEmpty(text)) {
      setSearchMode(false);
      lastKeyword = text;
      getPresenter().search(text, 0);
    } else {
      lastKeyword = null;
    }
  }

  @Override
  public void attachPresenter(MvpLifecycleEvent event) {
    super.attachPresenter(event);
    // Suggestion words are requested once the presenter is attached; they come back through
    // showTags.
    getPresenter().loadSuggestWords();
  }

  @Override
  public void onDestroy() {
    // Unregistering and unbinding happen before super.onDestroy, so no event or view call reaches
    // this fragment after it is torn down.
    EventBus.getDefault().unregister(this);
    ButterKnife.unbind(this);
    super.onDestroy();
  }

  @Override
  public void showNetworkError() {
    ToastUtils.showToast(getActivity(), "网络连接异常");
  }

  @Override
  public void showLoading() {
    // loadView is null after unbind, so a late presenter callback does nothing instead of touching
    // released views.
    if (loadView != null) {
      loadviewLayout.setVisibility(View.VISIBLE);
      loadView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    if (loadView != null) {
      loadviewLayout.setVisibility(View.GONE);
      loadView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showTags(List<String> words) {
    // tagAdapter is created in onActivityCreated, so this needs that call to have run. The list is
    // stored as passed, and getItemCount calls size on it.
    tagAdapter.setTags(words);
  }

  @Override
  public void showResults(List<Topic> wordCaseList) {
    // Topics are checked in order and the first one with a non-empty items list fills the grid.
    // The header state is set for each topic visited, so the last setting comes from that winning
    // topic. For example, with a type 1 topic with no items followed by a type 3 topic with 5
    // items, the header is turned off, then on, and 5 items are shown. A null list, an empty list
    // or no items at all ends in showEmptyTip.
    boolean success = false;
    if (wordCaseList != null) {
      for (Topic topic : wordCaseList) {
        // type 3 topics are shown with a header
        if (topic.dtype == 3) {
          spacingDecoration.setHeaderEnabled(true);
          resultAdapter.setHeaderState(1);
          resultAdapter.bindTopic(topic);
        } else {
          spacingDecoration.setHeaderEnabled(false);
          resultAdapter.setHeaderState(0);
        }

        List items = topic.items;
        if (items != null && items.size() > 0) {
          Logger.info("search result list size = " + items.size());
          success = true;
          updateViewState(false, false);
          resultAdapter.replaceItems(items);
          resultAdapter.notifyDataSetChanged();
          break;
        }
      }
    }

    if (!success) {
      showEmptyTip();
    }
  }

  public void updateViewState(boolean defaultVisibility, boolean emptyVisibility) {
    // Every call hides the notice and shows the tip layout, whatever the arguments.
    searchNotice.setVisibility(View.GONE);
    searchTipLayout.setVisibility(View.VISIBLE);
    // The empty-result view needs both the flag and a non-empty lastKeyword.
    if (emptyVisibility && EmptyChecks.isStringNotEmpty(lastKeyword)) {
      searchEmptyView.setVisibility(View.VISIBLE);
    } else {
      searchEmptyView.setVisibility(View.GONE);
    }

    // The default panel and the result list are exclusive. The pull root view is toggled along
    // with its wrapper.
    if (defaultVisibility) {
      searchDefaultView.setVisibility(View.VISIBLE);
      recyclerViewEx.setVisibility(View.GONE);
      recyclerViewEx.getPullRootView().setVisibility(View.GONE);
    } else {
      searchDefaultView.setVisibility(View.GONE);
      recyclerViewEx.setVisibility(View.VISIBLE);
      recyclerViewEx.getPullRootView().setVisibility(View.VISIBLE);
    }
  }

  private void showEmptyTip() {
    if (lastKeyword != null) {
      // The R.string.search_empty template is filled with the keyword. When lastKeyword is null,
      // the previous tip text is left as it was.
      String str = String.format(getResources().getString(R.string.search_empty), lastKeyword);
      searchEmptyTip.setText(str);
    }
    updateViewState(true, true);
  }

  /**
   * An inner class, so its holders can reach the fragment's lastKeyword, edit text and presenter.
   */
  public class TagAdapter extends RecyclerView.Adapter {
    List<String> tags = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createTagViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindTagView((ViewHolder) holder, position);
    }

    public void setTags(List<String> tags) {
      this.tags = tags;
      notifyDataSetChanged();
    }

    public ViewHolder createTagViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_tag, parent, false);
      ViewHolder viewHolder = new ViewHolder(view);

      return viewHolder;
    }

    public void bindTagView(ViewHolder holder, int position) {
      holder.tag.setText(tags.get(position));
    }

    @Override public int getItemCount() {
      return tags.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @Bind(R.id.tag)
      CheckedTextView tag;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View v) {
        int position = getAdapterPosition();
        // getAdapterPosition returns -1 when the holder has no current adapter position, so the
        // tap is ignored.
        if (position == -1) {
          return;
        }
        lastKeyword = tags.get(position);
        searchEditText.setText(lastKeyword);
        // The cursor is placed at the end of the inserted tag text.
        searchEditText.setSelection(lastKeyword.length());
        getPresenter().search(tags.get(position), 0);
        AppUtil.hideSoftInput(searchEditText);
      }
    }

  }

  /**
   * Two-column spacing of 16 dp; at density 3 that is 48 px.
   */
  class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public boolean headerEnabled;

    public SpacingItemDecoration(Context context) {
      spacing = (int) (16 * context.getResources().getDisplayMetrics().density);
    }

    public void setHeaderEnabled(boolean headerEnabled) {
      this.headerEnabled = headerEnabled;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
      // With a header enabled, adapter position 0 is the header. Items are re-indexed from 0 so
      // that the header gets no offsets.
      int position = parent.getChildAdapterPosition(view) - (headerEnabled ? 1 : 0);
      if (headerEnabled && position < 0) {
        return;
      }
      int bottom = 0;
      // Only the last two adapter positions get bottom spacing, so with six items and no header,
      // items 4 and 5 do.
      if (parent.getAdapter() != null && position >= parent.getAdapter().getItemCount() - 2) {
        bottom = spacing;
      }
      // Even indexes are the left column, with 48 px left and 24 px right at density 3; odd
      // indexes mirror this. The two halves then make a 48 px gutter, equal to the outer margins.
      if (position % 2 == 0) {
        outRect.set(spacing, spacing, spacing / 2, bottom);
      } else {
        outRect.set(spacing / 2, spacing, spacing, bottom);
      }

    }
  }
}

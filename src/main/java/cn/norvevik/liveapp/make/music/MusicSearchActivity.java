/*
 * Provides a screen for searching online music, previewing tracks and returning a chosen one to
 * the caller. Typing shows a prompt to search the text. A keyboard search, a tap on the prompt or
 * a tap on a history keyword calls startSearch, which records the keyword and asks the presenter
 * for the first page. The presenter answers through showMusicList, where the first page replaces
 * the list and later pages are inserted at their offset, or through showPlayError. Preview start,
 * stop and release are posted to one background handler thread. Add saves the track and returns
 * its URL and display name as the activity result.
 */
package cn.norvevik.liveapp.make.music;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import cn.norvevik.liveapp.Logger;
import cn.norvevik.library.utils.NetWorkUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.ui.widget.LiveappRecyclerView;
import cn.norvevik.liveapp.utils.AppUtil;
import cn.norvevik.model.content.MusicSearchHistory;
import cn.norvevik.model.content.OnlineMusic;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.mvp.AppCompatActivityView;

import java.util.ArrayList;
import java.util.List;

public class MusicSearchActivity extends AppCompatActivityView<MusicView, MusicSearchPresenter>
        implements MusicView {
    /**
     * Playback states read by the result rows: only PLAYING or PAUSED makes the playing row show
     * the pause icon, while IDLE shows the play icon on every row.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
	/**
	 * This is the inner list taken from the pull-to-refresh wrapper in onCreate, and
	 * MusicAdapter.clearPlaying posts its refresh to it.
	 */
	RecyclerView searchRecyclerView;
	MusicAdapter musicAdapter;
	HistoryAdapter historyAdapter;
	@Bind(R.id.clear)
	ImageView clear;
	@Bind(R.id.editText)
	EditText editText;
	@Bind(R.id.emptyView)
	TextView emptyView;
	MediaPlayer mediaPlayer;
	/**
	 * Runs on the mediaPlayer HandlerThread, so play, stop and release tasks run one at a time in
	 * the order they are posted.
	 */
	Handler playerHandler;
	@Bind(R.id.historyRecyclerView)
	RecyclerView historyRecyclerView;
	String keyword;
	int totalCount;
	@Bind(R.id.recyclerView)
    PullToRefreshRecyclerView liveappRecyclerView;
	@Bind(R.id.loading)
	ProgressBar loading;
	@Bind(R.id.searchHistory)
	RelativeLayout searchHistory;
	@Bind(R.id.searchNotice)
	TextView searchNotice;
	@Bind(R.id.searchResult)
	TextView searchResult;
	/**
	 * Holds the offset of the last page received. loadMore asks for offset + pageSize, so after
	 * the first page (offset 0) the next request uses 20, and after that page arrives it uses 40.
	 */
	int offset = 0;
    final int pageSize = 20;
    int playState = STATE_IDLE;
    /**
     * Set only when a track was really playing at pause time, so onResume restarts playback just
     * in that case.
     */
    boolean resumeAfterPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        // Binding must come before the lines below, because they dereference the bound views.
        ButterKnife.bind(this);

        liveappRecyclerView.setOnRefreshListener(refreshListener);
        // Only pulling past the end of the list fires refreshListener, which is used to load the
        // next page and not to reload.
        liveappRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchRecyclerView = liveappRecyclerView.getRefreshableView();
        searchRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		musicAdapter = new MusicAdapter();
        searchRecyclerView.setAdapter(musicAdapter);

        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryAdapter();
        historyRecyclerView.setAdapter(historyAdapter);

        // Everything starts hidden, and refreshHistory then shows the history panel only if there
        // are saved keywords.
        hideResultViews();
        refreshHistory();
        // playerHandler stays null until this runs, so playTrack and stopPlayback must not be
        // reached before onCreate ends.
        initPlayer();
    }

    private void initPlayer() {
        HandlerThread thread = new HandlerThread("mediaPlayer");
        thread.start();
        playerHandler = new Handler(thread.getLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    private void playTrack(final String mp3Url, final int position) {
        // The track's URL and adapter position go to a task that runs on the player thread, not
        // the UI thread.
        playerHandler.post(new PlayRunnable(this,mp3Url,position));
    }

    private void stopPlayback() {
        playerHandler.post(new StopPlaybackRunnable(this));
    }

    @OnClick(R.id.cancel)
    public void cancel(View view) {
        // Disabling the button stops further taps from posting more back actions during the 400 ms
        // wait while the keyboard hides.
        view.setEnabled(false);
        AppUtil.hideSoftInput(editText);
        // A Handler created here uses the main looper, so the back action runs on the UI thread
        // after the delay.
        new Handler().postDelayed(new BackPressedRunnable(this), 400);
    }

    @OnClick(R.id.clearHistory)
    public void clearHistory() {
        MusicSearchHistory.clearHistory();
        // Reloads the panel right away, so it hides when the cleared history returns no keywords.
        refreshHistory();
    }

    @OnClick(R.id.clear)
    public void clear() {
        editText.setText("");
    }

    @Override
    protected void onPause() {
        // Calls on the player go straight to it on the UI thread here, unlike play and stop, which
        // are posted to the player thread.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            resumeAfterPause = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeAfterPause) {
            mediaPlayer.start();
            resumeAfterPause = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Posting the release puts it behind any pending play or stop task, so the player is not
        // freed while one is still queued.
        playerHandler.post(new ReleasePlayerRunnable(this));
        super.onDestroy();
    }

    @OnTextChanged(value = R.id.editText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Text made only of whitespace counts as empty. Non-empty text shows the search prompt.
        // Empty text cancels any pending search, brings back the history, stops the preview and
        // shows the keyboard.
        if (s.toString().trim().length() > 0) {
            clear.setVisibility(View.VISIBLE);
            hideResultViews();
            showNotice(s.toString());
        } else {
            clear.setVisibility(View.INVISIBLE);
            getPresenter().cancelSearch();
            hideResultViews();
            refreshHistory();
            stopPlayback();
            AppUtil.showSoftInput(editText);
        }
    }

    @OnEditorAction(R.id.editText)
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the IME search action is consumed, and it returns true even for a blank keyword.
        // Any other action returns false so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString().trim();
            if (keyword.length() > 0) {
                AppUtil.hideSoftInput(v);
                startSearch(keyword);
            }
            handled = true;
        }
        return handled;
    }

	@OnClick(R.id.searchNotice)
	public void search(View view) {
        // The keyword comes from the edit box, trimmed, and not from the prompt text, so both
        // search paths send the same string.
        String keyword = editText.getText().toString().trim();
        if (keyword.length() > 0) {
            AppUtil.hideSoftInput(view);
            startSearch(keyword);
        }
    }

    /**
     * A new search resets paging, ends a pending load of more, and records the keyword in history
     * before the request is sent.
     */
    private void startSearch(String keyword) {
        this.keyword = keyword;
        offset = 0;
        totalCount = 0;
        liveappRecyclerView.onRefreshComplete();
        // A value of -1 means no row is playing, so every row shows the play icon after the next
        // refresh.
        musicAdapter.playingPosition = -1;
        stopPlayback();
        MusicSearchHistory.addKeyword(keyword);
        hideResultViews();
        setLoading(true);
        // A new search always asks for offset 0. That lets showMusicList tell a fresh result,
        // which replaces the list, from a further page, which is inserted.
        getPresenter().search(keyword, offset, pageSize);
        Logger.debug("startSearch keyword %s offset %s limit %s", keyword, offset , pageSize);
    }

    final void loadMore() {
        // The offset field is not advanced here but only when results arrive. For example, with
        // offset 20 this requests items from 40, and offset becomes 40 in showMusicList.
        getPresenter().search(keyword, offset + pageSize, pageSize);
        Logger.debug("loadMore keyword %s offset %s limit %s", keyword, offset , pageSize);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Enter animation 0 means no animation for the screen being shown, while this one fades
        // out.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected MusicSearchPresenter createPresenter(MusicView view) {
        return new MusicSearchPresenter();
    }

    private void refreshHistory() {
        // Asks the history store for 10 recent keywords and hides the panel when none come back.
        List<String> keywords = MusicSearchHistory.getRecentKeywords(10);
        if (keywords.size() > 0) {
            searchHistory.setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.VISIBLE);
            historyAdapter.setKeywords(keywords);
        } else {
            searchHistory.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.GONE);
            historyAdapter.clearKeywords();
        }
    }

    private void showResultViews() {
        searchResult.setVisibility(View.VISIBLE);
        liveappRecyclerView.setVisibility(View.VISIBLE);
        searchRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showNotice(String keyword) {
        searchNotice.setVisibility(View.VISIBLE);
        searchNotice.setText(getString(R.string.notice_search, keyword));
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every result and history view, including the history panel, so each caller shows again
     * only what it needs.
     */
    private void hideResultViews() {
        searchResult.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        searchNotice.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        searchRecyclerView.setVisibility(View.GONE);
        liveappRecyclerView.setVisibility(View.GONE);
        historyRecyclerView.setVisibility(View.GONE);
        historyRecyclerView.setVisibility(View.GONE);
    }

    private void setLoading(boolean loading) {
        this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMusicList(List<OnlineMusic> musicList, int totalCount, int offset, int limit) {
        Logger.debug("onGetSearchResult size %s offset %s limit %s", musicList.size(), offset, limit);
        setLoading(false);
        // Stored before the branches so the next loadMore continues from the page just received.
        this.totalCount = totalCount;
        this.offset = offset;
        if (offset == 0) {
            if (musicList.size() > 0) {
                showResultViews();
                musicAdapter.setItems(musicList);
            } else {
                showEmptyView();
            }
        } else {
            if (musicList.size() > 0) {
                musicAdapter.insertItems(offset, musicList);
                liveappRecyclerView.onRefreshComplete();
            } else {
                liveappRecyclerView.onRefreshComplete();
            }
        }
    }

    @Override
    public void showPlayError(int code, String reason) {
        // Clears both the spinner and the pull indicator, because the failed request may have been
        // either a first search or a further page.
        setLoading(false);
        liveappRecyclerView.onRefreshComplete();
        PromptView.showToastWithFlag(this, "网络连接失败，请检查网络后重试", false);
    }

    /**
     * This field initializer runs during construction, before onCreate, so the listener exists
     * when onCreate registers it.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new LoadMoreListener(this);

    private void returnResult(OnlineMusic onlineMusic) {
        // Callers read the chosen track from the extra_music_url and extra_music_name extras.
        setResult(RESULT_OK, new Intent()
                .putExtra("extra_music_url", onlineMusic.mp3Url)
                .putExtra("extra_music_name", onlineMusic.displayName()));
        finish();
    }

    /**
     * Extends the untyped adapter, so the framework callbacks cast and delegate to the typed
     * createHolder and bindHolder.
     */
    public class HistoryAdapter extends RecyclerView.Adapter {
        List<String> keywords = new ArrayList<>();

        public void setKeywords(List<String> keywords) {
            // Keeps the given list itself, so bindHolder and onClick read whatever that list
            // holds.
            this.keywords = keywords;
            notifyDataSetChanged();
        }

        public void clearKeywords() {
            keywords.clear();
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_music_search_history, parent, false);
            return new ViewHolder(itemView);
        }

        public void bindHolder(ViewHolder holder, int position) {
            holder.name.setText(keywords.get(position));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return keywords.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.name)
            TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.item)
            public void onClick() {
                // getAdapterPosition returns -1 while the row has no adapter position, and the
                // check keeps keywords.get from being called with it.
                int position = getAdapterPosition();
                if (position != -1) {
                    // setText fires afterTextChanged at once, which shows the prompt. startSearch
                    // then hides it again through hideResultViews.
                    editText.setText(keywords.get(position));
                    // Places the cursor after the last character of the filled-in keyword.
                    editText.setSelection(keywords.get(position).length());
                    AppUtil.hideSoftInput(editText);
                    // A network check runs only on this path, while typed searches go to the
                    // presenter without one.
                    if (NetWorkUtils.isNetworkAvailable(MusicSearchActivity.this)) {
                        startSearch(keywords.get(position));
                    } else {
                        PromptView.showDefaultPrompt(MusicSearchActivity.this, "网络连接失败，请检查网络后重试");
                    }
                }
            }
        }
    }

    public class MusicAdapter extends LiveappRecyclerView.LoadMoreAdapter<OnlineMusic> {

        /**
         * Holds the adapter position of the row whose track was last started, or -1 for none. Both
         * play and updateView compare it with the row position.
         */
        public int playingPosition = -1;

        @Override
        protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setItems(List<OnlineMusic> musicList) {
            replaceData(musicList);
            notifyDataSetChanged();
        }

        public void insertItems(int offset, List<OnlineMusic> musicList) {
            // A page is inserted only if its offset is not past the current item count. With 20
            // items, a page at offset 20 is added, but one at offset 40 is dropped.
            if (offset <= getDataCount()) {
                insertData(offset, musicList);
                notifyDataSetChanged();
            }
        }

        public void clearPlaying() {
            // View.post queues the refresh to run later on the UI thread instead of running it
            // inline.
            searchRecyclerView.post(new MusicAdapterRefreshRunnable(this));
        }

        protected MusicAdapter.ViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_search, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        protected void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Holders of other types are left untouched.
            if (viewHolder instanceof ViewHolder) {
                ((ViewHolder) viewHolder).bind(getData().get(position), position);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.play)
            ImageView play;
            OnlineMusic music;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            public void bind(OnlineMusic music, int position) {
                this.music = music;
                updateView(music, position);
            }

            private void updateView(OnlineMusic model, int position) {
                name.setText(model.displayName());
                // The pause icon appears only on the row matching playingPosition while the state
                // is not idle, and every other row gets the play icon.
                if (playingPosition == position && playState != STATE_IDLE) {
                    if (playState == STATE_PAUSED || playState == STATE_PLAYING) {
                        play.setImageResource(R.drawable.music_pause);
                    }
                } else {
                    play.setImageResource(R.drawable.music_play);
                }
            }

            @OnClick(R.id.add)
            public void add() {
                // The track is saved before returnResult, which finishes the activity.
                OnlineMusic.addMusic(music.name, music.mp3Url, music.artists);
                returnResult(music);

            }

            @OnClick(R.id.play)
            public void play() {
                // Tapping a different row starts its track. Tapping the playing row again stops
                // playback and clears the mark.
                if (getAdapterPosition() != playingPosition) {
                    playingPosition = getAdapterPosition();
                    playTrack(music.mp3Url, playingPosition);
                } else {
                    playingPosition = -1;
                    stopPlayback();
                }
                // The whole list is refreshed so the row that was playing before also resets its
                // icon.
                MusicAdapter.this.notifyDataSetChanged();
            }
        }
    }
}

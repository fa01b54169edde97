/*
 * Lets the user pick a background track from a list of section titles and music rows and preview
 * it before returning it to the caller. The list is requested from MusicListLoader with a
 * SelectMusicListener callback and shown by MusicAdapter. A tap on a row selects it, then either
 * posts a PrepareSourceRunnable for an already cached file or runs MusicDownloadTask, which caches
 * the file and then posts the same. Stop, prepare and release are all posted to one HandlerThread,
 * so they run in posting order. The search button animates the header away and opens
 * MusicSearchActivity, and back or close returns the selected name and URL.
 */
package cn.norvevik.liveapp.make.music;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.utils.crypto.SignGenerator;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SelectMusicActivity extends AppCompatActivity {
    @Bind(R.id.contentView)
    View contentView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    @Bind(R.id.searchBox)
    View searchBox;

    @Bind(R.id.search)
    TextView search;

    /**
     * Runs on the mediaPlayer HandlerThread, so runnables posted here execute one at a time in
     * order and never overlap.
     */
    Handler handler;
    MediaPlayer player;
    /**
     * Set only when onPause paused a track that was actually playing, so onResume restarts
     * playback in just that case.
     */
    boolean resumePlayback = false;
    MusicAdapter adapter;
    /**
     * Finished downloads live here under a name derived from the URL; an unfinished one carries an
     * extra .cache suffix.
     */
    private File musicDir;
    /**
     * Holds the latest download. playMusic and onDestroy cancel it, so an older download cannot
     * post playback after a newer tap.
     */
    MusicDownloadTask downloadTask;
    /**
     * Seeded from the launch intent, rewritten by selectPosition and by a search result, and kept
     * across recreation through the instance state.
     */
    String selectedName;
    String selectedUrl;

    public static final int REQUEST_SEARCH = 0;

    /**
     * Uses the same two extra keys that finishWithSelection puts into its result.
     */
    public static Intent newIntent(Context context, String musicName, String url) {
        return new Intent(context, SelectMusicActivity.class)
                .putExtra("extra_music_name", musicName)
                .putExtra("extra_music_url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_music);

        // Binding must precede the adapter setup, because recyclerView stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this);
        adapter = new MusicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        selectedName = getIntent().getStringExtra("extra_music_name");
        selectedUrl = getIntent().getStringExtra("extra_music_url");
        loadMusicList();

        initPlayer();
    }

    /**
     * Creates the player thread, its handler and the MediaPlayer on the music stream. onPause, a
     * row tap and onDestroy all use handler or player, so this has to run in onCreate.
     */
    private void initPlayer() {
        HandlerThread handlerThread = new HandlerThread("mediaPlayer");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // musicDir is set only here, so the cache check and downloads depend on initPlayer having
        // run.
        musicDir = FileUtils.getAppFilesDir(this, "music");
        timber.log.Timber.i("music dir " + musicDir.getPath());
    }

    private void loadMusicList() {
        MusicListLoader.load(new SelectMusicListener(this));
    }

    /**
     * Queues a stop, marks the row with its progress indicator, cancels any running download, and
     * then uses the cached file if one exists or starts a download. For example, a tap on row 3
     * whose file already exists skips the network and posts playback for row 3 straight away.
     */
    private void playMusic(String url, int position) {
        stopPlayback();

        adapter.setPlayingPosition(position);
        final File dest = new File(musicDir, urlToFileName(url));
        // The old download is cancelled before the new path is chosen, so its onDownloaded sees
        // isCancelled and posts nothing.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

        // Only the final file name counts as cached; a leftover .cache file from an interrupted
        // download does not match, and the new download overwrites it.
        if (dest.exists()) {
            postPlayback(dest.getPath(), position);
        } else {
            downloadTask = new MusicDownloadTask(url, position);
            downloadTask.execute();
        }
    }

    /**
     * The cache check and the download both name files through this call, so they find the same
     * file only while it maps the same URL to the same name.
     */
    private String urlToFileName(String url) {
        return SignGenerator.generate(false, url);
    }

    /**
     * Preparation runs on the player thread behind any stop posted earlier, never on the main
     * thread.
     */
    private void postPlayback(String path, int position) {
        handler.post(new PrepareSourceRunnable(this, position, path));
    }

    /**
     * Clears the progress indicator on the main thread at once, while the player itself is stopped
     * later, on the player thread.
     */
    private void stopPlayback() {
        adapter.setPlayingPosition(-1);
        handler.post(new StopRunnable(this));
    }

    @Override
    protected void onPause() {
        // Records only a pause that this method caused, so returning to the screen does not start
        // a track the user had not been playing.
        if (player.isPlaying()) {
            player.pause();
            resumePlayback = true;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePlayback) {
            player.start();
            resumePlayback = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current choice under its own keys, which onRestoreInstanceState reads back
        // when the activity is recreated.
        super.onSaveInstanceState(outState);
        outState.putString("selectMusic", selectedName);
        outState.putString("selectUrl", selectedUrl);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedName = savedInstanceState.getString("selectMusic");
        selectedUrl = savedInstanceState.getString("selectUrl");
    }

    @Override
    protected void onDestroy() {
        // The download is cancelled first, so it cannot post playback. Release is then queued
        // behind any pending player work, and PlayerReleaser also ends the player thread.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        handler.post(new PlayerReleaser(this));
        super.onDestroy();
    }

    /**
     * Queues a stop, sets RESULT_OK with the name and URL under the keys newIntent uses, and
     * closes the screen.
     */
    private void finishWithSelection(String name, String url) {
        stopPlayback();
        setResult(RESULT_OK, new Intent()
                .putExtra("extra_music_url", url)
                .putExtra("extra_music_name", name)
        );
        finish();
        // The transition is overridden right after finish so that the screen slides out at the
        // bottom instead of using the default exit.
        overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
    }

    @OnClick(R.id.close)
    public void close() {
        onBackPressed();
    }

    /**
     * Starts three animations together: contentView's top margin from 0 to minus the toolbar
     * height (0 to -56 for a 56 px toolbar), the search box gray from 204 down to 23, and the
     * search field's end padding widening. Only the end of the margin animation opens the search
     * screen.
     */
    @OnClick(R.id.search)
    public void search() {
        Animator marginAnimator = createMarginAnimator(contentView, 0, -toolbar.getHeight());
        marginAnimator.addListener(new SearchAnimatorListener(this));
        marginAnimator.start();

        createBackgroundAnimator(204, 23).start();
        createPaddingAnimator(true).start();
    }

    private Animator createBackgroundAnimator(int... ints) {
        ValueAnimator animator = ValueAnimator.ofInt(ints);
        animator.addUpdateListener(new BackgroundUpdateListener(this));
        return animator;
    }

    /**
     * The full end padding leaves room for just the field's text after the start padding. For a
     * 300 px field, 60 px of text and 20 dp (40 px at density 2) of start padding, it is 300 - 60
     * - 40 = 200. shrink runs from the start padding to that value; false runs back.
     */
    private Animator createPaddingAnimator(boolean shrink) {
        int paddingStart = DisplayUtils.dpToPx(this, 20.0F);
        int fullPaddingEnd = (int) (search.getWidth() - search.getPaint().measureText(search.getText().toString()) - paddingStart);
        ValueAnimator animator = ValueAnimator.ofInt(shrink
                ? new int[]{paddingStart, fullPaddingEnd}
                : new int[]{fullPaddingEnd, paddingStart});
        animator.addUpdateListener(new PaddingUpdateListener(this, paddingStart));
        return animator;
    }

    private Animator createMarginAnimator(View target, int... ints) {
        ValueAnimator animator = ValueAnimator.ofInt(ints);
        animator.addUpdateListener(new MarginUpdateListener(this, target));
        return animator;
    }

    /**
     * Any return from search, cancelled or not, reverses all three header animations. Only
     * RESULT_OK takes the returned track.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH) {
            createMarginAnimator(contentView, -toolbar.getHeight(), 0).start();
            createBackgroundAnimator(23, 204).start();
            createPaddingAnimator(false).start();

            // The returned name and URL become the selection, playback stops, and selectByUrl
            // checks the matching row among the items the adapter holds at this point.
            if (resultCode == RESULT_OK) {
                selectedName = data.getStringExtra("extra_music_name");
                selectedUrl = data.getStringExtra("extra_music_url");
                loadMusicList();
                stopPlayback();
                adapter.selectByUrl(selectedName, selectedUrl);
            }
        }
    }

    /**
     * When a row is selected, back returns it as a result, including the no-music row at position
     * 0. When nothing is selected, the activity closes through the normal back handling with the
     * same slide-out transition.
     */
    @Override
    public void onBackPressed() {
        stopPlayback();
        final MusicListLoader.MusicItem item = adapter.getSelectedItem();
        if (item != null) {
            finishWithSelection(item.name, item.url);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
        }
    }

    /**
     * Shows section titles and music rows in one list and tracks a checked row and a loading row
     * by adapter position, with -1 meaning none. Each change calls notifyDataSetChanged, so all
     * visible rows rebind.
     */
    class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<MusicListLoader.MusicItem> items = new ArrayList<>();
        int selectedPosition = -1;
        int playingPosition = -1;

        /**
         * Keeps the given list itself rather than a copy. selectedPosition and playingPosition are
         * not reset, so they point at the same indexes in the new list.
         */
        public void setItems(List<MusicListLoader.MusicItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        // position 0 stands for "no music" and yields an empty selection
        public MusicListLoader.MusicItem getSelectedItem() {
            // Any other position, -1 or an index past the end of the list, yields null.
            return selectedPosition > 0 && selectedPosition < items.size()
                    ? items.get(selectedPosition)
                    : selectedPosition == 0 ? MusicListLoader.MusicItem.createMusic("", "") : null;
        }

        /**
         * Also writes the activity's selectedName and selectedUrl, so the saved instance state
         * follows the adapter's selection.
         */
        public void selectPosition(int position) {
            selectedName = items.get(position).name;
            selectedUrl = items.get(position).url;
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public void setPlayingPosition(int position) {
            playingPosition = position;
            notifyDataSetChanged();
        }

        /**
         * Looks only at music rows and stops at the first one whose name and URL both match,
         * scrolling it to about five rows below the top. A match at index 12 scrolls to 7, and one
         * at 3 scrolls to 0. With no match, the previous selection stays.
         */
        public void selectByUrl(String musicName, String musicUrl) {
            for (int i = 0; i < items.size(); i++) {
                final MusicListLoader.MusicItem item = items.get(i);
                // type 1 is a music entry, type 0 a section title
                if (item.type == 1) {
                    if (musicName.equals(item.name) && musicUrl.equals(item.url)) {
                        selectPosition(i);
                        recyclerView.scrollToPosition(i > 5 ? i - 5 : 0);
                        break;
                    }
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // viewType comes from getItemViewType: 0 inflates a section header, and every other
            // value inflates a music row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_title, parent, false);
                holder = new TitleHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
                holder = new ItemHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).title.setText(items.get(position).name);
            } else {
                ItemHolder itemHolder = (ItemHolder) holder;
                itemHolder.name.setText(items.get(position).name);
                itemHolder.select.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
                itemHolder.progressBar.setVisibility(position == playingPosition ? View.VISIBLE : View.INVISIBLE);

                // The divider is hidden on a row that a section title follows directly, and shown
                // between music rows and on the last row.
                if (position < items.size() - 1 && items.get(position + 1).type == 0) {
                    itemHolder.divider.setVisibility(View.GONE);
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * ButterKnife fills title in the constructor, so it is ready before onBindViewHolder sets
         * the text.
         */
        class TitleHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.title)
            TextView title;

            public TitleHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Each row handles its own clicks and reads its position at tap time through
         * getAdapterPosition, since recycled holders do not keep a fixed index.
         */
        class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @Bind(R.id.name)
            TextView name;

            @Bind(R.id.selected)
            ImageView select;

            @Bind(R.id.divider)
            View divider;

            @Bind(R.id.progress)
            ProgressBar progressBar;

            public ItemHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this);
            }

            /**
             * A tap on a different row selects it and then plays it, or only stops playback if it
             * is row 0. A tap on the already selected row replays it only when nothing is playing
             * and no row shows progress. A tap with no adapter position (-1) fails both tests and
             * does nothing.
             */
            @Override
            public void onClick(View v) {
                final int position = getAdapterPosition();
                if (MusicAdapter.this.selectedPosition != position && position != -1) {
                    MusicAdapter.this.selectPosition(position);
                    if (MusicAdapter.this.selectedPosition == 0) {
                        stopPlayback();
                    } else {
                        playMusic(MusicAdapter.this.items.get(MusicAdapter.this.selectedPosition).url, position);
                    }
                } else if (position > 0 && !player.isPlaying() && MusicAdapter.this.playingPosition < 0) {
                    playMusic(MusicAdapter.this.items.get(MusicAdapter.this.selectedPosition).url, position);
                }
            }
        }
    }

    /**
     * Downloads one URL on an AsyncTask worker into musicDir, first under the final name plus
     * .cache and then renamed, so the cache check in playMusic never sees a partial file. It
     * returns the final path, or null on any exception or failed rename, and onPostExecute passes
     * that to onDownloaded on the main thread.
     */
    private class MusicDownloadTask extends AsyncTask<String, Integer, String> {
        String url;
        int position;

        public MusicDownloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        @Override
        protected String doInBackground(String... params) {
            return download(params);
        }

        protected String download(String... params) {
            InputStream input = null;
            FileOutputStream output = null;
            String path = null;
            try {
                URL url = new URL(this.url);
                OkUrlFactory okUrlFactory = new OkUrlFactory(new OkHttpClient());
                HttpURLConnection connection = okUrlFactory.open(url);
                long total = 0, count;
                input = connection.getInputStream();
                int length = connection.getContentLength();
                File dest = new File(musicDir, urlToFileName(this.url) + ".cache");
                output = new FileOutputStream(dest);

                byte[] data = new byte[1024 * 10];
                int percent = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    output.write(data, 0, (int) count);
                    // This is the received share of Content-Length as a whole percent: 5 MB of a
                    // 10 MB body gives 50. Progress is published only when that whole number
                    // changes.
                    int currentPercent = (int) (total * 100 / length);
                    if (currentPercent != percent) {
                        publishProgress(currentPercent);
                    }
                    percent = currentPercent;
                }

                File musicFile = new File(musicDir, urlToFileName(this.url));
                // If the rename fails, path stays null, so no playback follows.
                if (dest.renameTo(musicFile)) {
                    path = musicFile.getPath();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed whether the copy finished or failed.
                try {
                    if (input != null) input.close();
                    if (output != null) output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            onDownloaded(s);
        }

        /**
         * Posts playback only for a download that finished and was not cancelled, and only for the
         * row that started this task.
         */
        protected void onDownloaded(String path) {
            if (path != null && !isCancelled()) {
                postPlayback(path, position);
            }
        }
    }
}

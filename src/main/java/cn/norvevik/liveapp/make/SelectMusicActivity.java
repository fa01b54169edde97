/*
 * Lets the user pick a background track from a list and hands the choice back to the caller as an
 * activity result. onCreate fills the adapter from MusicRepository and preselects the row matching
 * the name and URL passed through createIntent, or row 0 when either is missing. Tapping a row
 * selects it and either plays its stored file or starts a DownloadTask that plays the file once
 * saved. Play, stop and release tasks are posted to one background Handler thread, so they run in
 * posting order. ok returns the selected name and URL with RESULT_OK, while close and back finish
 * through onBackPressed.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.make.data.MusicRepository;
import cn.norvevik.liveapp.make.data.MusicRepository.MusicItem;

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

  // Local directory where downloaded tracks are kept
  private static final String musicDir =
      Environment.getExternalStorageDirectory().getPath() + "/LiveApp/music";

  @Bind(R.id.recyclerView) RecyclerView recyclerView;

  MusicAdapter musicAdapter;

  MediaPlayer mediaPlayer;
  Handler playerHandler;
  /**
   * Only the latest download is tracked; playOrDownload and onDestroy cancel it.
   */
  DownloadTask downloadTask;

  // Set when playback was paused by onPause and should continue in onResume
  boolean resumeOnResume = false;

  /**
   * onCreate reads both extras back, and finishWithResult uses the same keys, so a caller can pass
   * a previous result straight back in to preselect it.
   */
  public static Intent createIntent(Context context, String musicName, String musicUrl) {
    return new Intent(context, SelectMusicActivity.class).putExtra("extra_music_name", musicName)
        .putExtra("extra_music_url", musicUrl);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_music);
    ButterKnife.bind(this);

    musicAdapter = new MusicAdapter();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(musicAdapter);
    // Items must be set before the selection below, because selectMusic searches this list.
    musicAdapter.setItems(MusicRepository.getMusicItems());

    String musicName = getIntent().getStringExtra("extra_music_name");
    String musicUrl = getIntent().getStringExtra("extra_music_url");
    // A missing name or URL selects row 0, for which getSelectedItem reports an empty name and
    // URL.
    if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(musicUrl)) {
      musicAdapter.setSelectedPosition(0);
    } else {
      musicAdapter.selectMusic(musicName, musicUrl);
    }

    initPlayer();
  }

  private void initPlayer() {
    // A dedicated looper thread runs the posted play, stop and release tasks one after another,
    // off the main thread.
    HandlerThread thread = new HandlerThread("mediaPlayer");
    thread.start();
    playerHandler = new Handler(thread.getLooper());

    mediaPlayer = new MediaPlayer();
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    File musicDirFile = new File(musicDir);
    // Created up front so DownloadTask's FileOutputStream has a directory to write into.
    if (!musicDirFile.exists()) {
      musicDirFile.mkdirs();
    }
  }

  /**
   * Stopping first and cancelling any earlier download keeps an older track from starting later,
   * because a cancelled task's onPostExecute skips playback. The playing row is marked before the
   * file exists, so its progress bar also shows during the download.
   */
  private void playOrDownload(String url, int position) {
    stopPlayback();
    musicAdapter.setPlayingPosition(position);
    File file = new File(musicDir, fileNameOf(url));
    if (downloadTask != null) {
      downloadTask.cancel(true);
    }
    // Only a finished download has this name, since DownloadTask writes to a .cache file and
    // renames it at the end.
    if (file.exists()) {
      playFile(file.getPath(), position);
    } else {
      downloadTask = new DownloadTask(url, position);
      downloadTask.execute();
    }
  }

  /**
   * Takes the last path segment, e.g. "a/b/song.mp3" gives "song.mp3"; a URL with no slash yields
   * the whole string, since lastIndexOf returns -1.
   */
  private String fileNameOf(String url) {
    return url.substring(url.lastIndexOf("/") + 1);
  }

  private void playFile(final String path, final int position) {
    playerHandler.post(new PlayMusicRunnable(this, position, path) );
  }

  /**
   * The playing row is cleared at once on the main thread, while the stop itself waits behind any
   * player tasks already queued.
   */
  private void stopPlayback() {
    musicAdapter.setPlayingPosition(-1);
    playerHandler.post(new StopMusicRunnable(this));
  }

  @Override protected void onPause() {
    // Pauses only active playback and records that, so onResume restarts only what this pause
    // interrupted.
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      resumeOnResume = true;
    }
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    if (resumeOnResume) {
      resumeOnResume = false;
      mediaPlayer.start();
    }
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Only the selection is saved; the playing row and any download are not restored.
    outState.putInt("selectPosition", musicAdapter.selectedPosition);
  }

  @Override protected void onRestoreInstanceState(@android.support.annotation.NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Falls back to -1, meaning no selection, if the key is absent.
    musicAdapter.setSelectedPosition(savedInstanceState.getInt("selectPosition", -1));
  }

  @Override protected void onDestroy() {
    if (downloadTask != null) {
      downloadTask.cancel(true);
    }
    // Release is posted rather than called directly so it runs after any play or stop task already
    // queued on the player thread.
    playerHandler.post(new ReleasePlayerRunnable(this) );
    super.onDestroy();
  }

  /**
   * Playback is stopped before finishing; the extras use the same keys createIntent reads.
   */
  private void finishWithResult(String name, String url) {
    stopPlayback();
    setResult(Activity.RESULT_OK,
        new Intent().putExtra("extra_music_url", url).putExtra("extra_music_name", name));
    finish();
    overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
  }

  @OnClick(R.id.close) public void close() {
    onBackPressed();
  }

  @OnClick(R.id.ok) public void ok() {
    // A null item, from no selection or an out-of-range one, leaves the same way close does.
    MusicItem item = musicAdapter.getSelectedItem();
    if (item != null) {
      finishWithResult(item.name, item.url);
    } else {
      onBackPressed();
    }
  }

  @Override public void onBackPressed() {
    stopPlayback();
    super.onBackPressed();
    overridePendingTransition(R.anim.app_stand, R.anim.slide_out_bottom);
  }

  /**
   * Rows of type 0 are section titles and any other type is a playable track. selectedPosition
   * shows the check image and playingPosition the progress bar, both -1 for none, and every change
   * redraws all rows via notifyDataSetChanged.
   */
  class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<MusicItem> items;

    int selectedPosition;
    int playingPosition;

    MusicAdapter() {
      items = new ArrayList<>();
      selectedPosition = -1;
      playingPosition = -1;
    }

    public void setItems(List<MusicItem> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    public MusicItem getSelectedItem() {
      // Row 0 yields an item with empty name and URL rather than the list's own entry; negative or
      // out-of-range positions give null, e.g. selectedPosition 7 with 5 items.
      if (selectedPosition > 0 && selectedPosition < items.size()) {
        return items.get(selectedPosition);
      } else if (selectedPosition == 0) {
        return MusicItem.create("", "");
      } else {
        return null;
      }
    }

    public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      notifyDataSetChanged();
    }

    public void setPlayingPosition(int position) {
      this.playingPosition = position;
      notifyDataSetChanged();
    }

    /**
     * Only type 1 rows can match, so a title with the same name is skipped; with no match the
     * selection is left unchanged.
     */
    public void selectMusic(String name, String url) {
      for (int i = 0; i < items.size(); i++) {
        MusicItem item = items.get(i);
        if (item.type == 1 && name.equals(item.name) && url.equals(item.url) ) {
          setSelectedPosition(i);
          // keep a few rows above the selected item visible
          recyclerView.a(i > 5 ? i - 5 : 0);
          break;
        }
      }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v;
      // The view type comes from getItemViewType, that is, the item's type field; 0 inflates the
      // title layout.
      if (viewType == 0) {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_title, parent, false);
        return new TitleHolder(v);
      } else {
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false);
        return new ItemHolder(v);
      }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof TitleHolder) {
        ((TitleHolder) holder).title.setText(items.get(position).name);
      } else {
        ItemHolder itemHolder = (ItemHolder) holder;
        MusicItem item = items.get(position);
        itemHolder.name.setText(item.name);

        // The check image is removed from the layout when unselected, whereas the progress bar is
        // made INVISIBLE and keeps its space.
        itemHolder.select.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        itemHolder.progressBar.setVisibility(position == playingPosition ? View.VISIBLE : View.INVISIBLE);

        // The divider is hidden on a row directly followed by a title, e.g. a track at 3 with a
        // title at 4; the last row keeps it.
        if (position < items.size() - 1 && items.get(position + 1).type == 0) {
          itemHolder.divider.setVisibility(View.GONE);
        } else {
          itemHolder.divider.setVisibility(View.VISIBLE);
        }
      }
    }

    @Override public int getItemViewType(int position) {
      return items.get(position).type;
    }

    @Override public int getItemCount() {
      return items.size();
    }

    class TitleHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.title) TextView title;

      public TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }


    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @Bind(R.id.name) TextView name;
      @Bind(R.id.selected) ImageView select;
      @Bind(R.id.divider) View divider;
      @Bind(R.id.progress) ProgressBar progressBar;

      public ItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
      }

      /**
       * A click on a different, valid row selects it; row 0 then stops playback, and any other row
       * plays or downloads its track. Clicking the already selected row above 0 starts it again
       * only when nothing is playing and no row is marked as playing.
       */
      @Override public void onClick(View v) {
        int position = f();
        if (selectedPosition != position && position != -1) {
          setSelectedPosition(position);
          if (selectedPosition == 0) {
            stopPlayback();
          } else {
            playOrDownload(items.get(selectedPosition).url, position);
          }
        } else if (position > 0 &&
            !mediaPlayer.isPlaying() &&
            playingPosition < 0) {
          playOrDownload(items.get(selectedPosition).url, position);
        }
      }
    }
  }

  // Downloads a track into a temporary ".cache" file and renames it once complete
  private class DownloadTask extends AsyncTask<String, Integer, String> {

    String url;
    int position;

    public DownloadTask(String url, int position) {
      this.url = url;
      this.position = position;
    }

    /**
     * Runs off the main thread and returns the final file path, or null after any caught
     * IOException or a failed rename, so onPostExecute skips playback.
     */
    @Override protected String doInBackground(String... params) {
      InputStream inputStream = null;
      FileOutputStream stream = null;
      String filePath = null;

      try {
        URL uniformResourceLocator = new URL(url);
        OkUrlFactory factory = new OkUrlFactory(new OkHttpClient());
        HttpURLConnection connection = factory.open(uniformResourceLocator);

        long readed = 0;
        inputStream = connection.getInputStream();

        int length = connection.getContentLength();
        int lastProgress = 0;

        // A separate .cache name keeps playOrDownload from treating a partly written file as
        // complete.
        File tempFile = new File(musicDir, fileNameOf(url) + ".cache");
        stream = new FileOutputStream(tempFile);
        byte[] buffer = new byte[1024 * 10];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
          readed += count;

          stream.write(buffer, 0, count);

          // Percentage of the reported content length, e.g. 5120 of 20480 bytes gives 25; it is
          // published only when that whole number changes.
          int progress = (int) (readed * 100 / length);
          if (progress != lastProgress) {
            publishProgress(progress);
          }
          lastProgress = progress;
        }

        File file = new File(musicDir, fileNameOf(url));
        // If the rename fails, filePath stays null and nothing plays.
        if (tempFile.renameTo(file)) {
          filePath = file.getPath();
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
          if (inputStream != null) {
            inputStream.close();
          }
          if (stream != null) {
            stream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return filePath;
    }

    @Override protected void onPostExecute(String path) {
      // Cancelled tasks do not play, so a download started for an earlier tap cannot start
      // playback after a newer one.
      if (path != null && !isCancelled()) {
        playFile(path, position);
      }
    }
  }
}

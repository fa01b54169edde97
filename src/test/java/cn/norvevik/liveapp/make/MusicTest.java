/*
 * Drives the maker's music chooser and the music search screen under Robolectric against
 * TestServer, checking what users see through row texts, selection marks and view visibility.
 * setUp starts the server and gives every MediaPlayer a 2000 ms duration with no preparation
 * delay. It also records each player as it is created, so a test can reach the player a tap
 * started. Shared helpers open the maker, force lists to lay out, read rows and run a search.
 * Nothing delivers a child screen's result on its own, so each test hands it to the parent with
 * receiveResult.
 */
package cn.norvevik.liveapp.make;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.norvevik.library.utils.FileUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.music.MusicSearchActivity;
import cn.norvevik.liveapp.make.music.SelectMusicActivity;
import cn.norvevik.model.content.MusicSearchHistory;
import cn.norvevik.model.content.OnlineMusic;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The maker's music button (request 13) lists assets/music.json and the stored online music, plays a track and returns the choice; search adds a track and keeps the keywords. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /**
     * Filled in creation order by the create listener. JUnit makes a new test instance for each
     * test, so index 0 is the first player created in the current test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        TestServer.start();
        // Every data source reports a 2000 ms track with zero preparation delay, so isPlaying can
        // turn true without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The name and url are pasted into the story JSON unescaped, so they must not contain quotes
     * or backslashes. The story has one empty page.
     */
    private static MakerActivity openMaker(String musicName, String music) {
        String story = "{\"app_id\":0,\"title\":\"配乐\",\"music_name\":\"" + musicName + "\",\"music\":\"" + music + "\",\"data\":[{\"page_order\":0,\"comList\":[]}]}";
        Intent intent = MakerActivity.createIntentForData(story).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        // Setup returns before maker.model is set, and later assertions read maker.model, so the
        // helper polls until it exists.
        TestServer.await(() -> maker.model != null);
        return maker;
    }

    /**
     * Polls until the adapter holds at least minimum items and as many rows are bound as children.
     * Each poll forces a measure and a 1080 by 4000 layout, because getChildAt only sees rows that
     * were laid out. For example, minimum 10 waits for ten child rows.
     */
    private static RecyclerView shown(RecyclerView list, int minimum) {
        TestServer.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            return list.getAdapter().getItemCount() >= minimum && list.getChildCount() >= minimum;
        });
        return list;
    }

    /**
     * Track rows carry R.id.name and header rows R.id.title. The name is preferred, and a row with
     * neither throws a NullPointerException.
     */
    private static String text(View row) {
        TextView name = (TextView) row.findViewById(R.id.name);
        return String.valueOf((name != null ? name : (TextView) row.findViewById(R.id.title)).getText());
    }

    private static boolean selected(View row) {
        return row.findViewById(R.id.selected).getVisibility() == View.VISIBLE;
    }

    /**
     * Types the keyword, taps the search notice and waits for the loading view to become GONE. It
     * returns the same activity so calls can be chained.
     */
    private static MusicSearchActivity search(MusicSearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.editText)).setText(keyword);
        search.findViewById(R.id.searchNotice).performClick();
        TestServer.await(() -> search.findViewById(R.id.loading).getVisibility() == View.GONE);
        return search;
    }

    @Test
    public void pickedTrackIsDownloadedPlayedAndReturnedToTheMaker() {
        MakerActivity maker = openMaker("", "");
        maker.findViewById(R.id.music).performClick();
        // The request code and intent are kept so the selection's result can be fed back to the
        // maker below.
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        assertEquals(MakerActivity.REQUEST_SELECT_MUSIC, request.requestCode);
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, request.intent).setup().get();

        // Ten rows must be bound. Row 0 is the no-music entry, row 1 the 推荐 header and row 2 the
        // first listed track.
        RecyclerView list = shown((RecyclerView) music.findViewById(R.id.recyclerView), 10);
        assertEquals("无音乐", text(list.getChildAt(0)));
        assertEquals("推荐", text(list.getChildAt(1)));
        assertEquals("春日序曲", text(list.getChildAt(2)));
        list.getChildAt(2).performClick();
        // Tapping a track creates the first player of this test, and the test waits until it
        // plays.
        TestServer.await(() -> players.get(0).isPlaying());
        // Playing leaves exactly one non-empty file in the app's music folder, so the track was
        // downloaded.
        File[] downloaded = FileUtils.getAppFilesDir(music, "music").listFiles();
        assertEquals(1, downloaded.length);
        assertTrue(downloaded[0].length() > 0);

        // Back sets the result; the maker then gets it through receiveResult with the original
        // request intent.
        music.onBackPressed();
        shadowOf(maker).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        assertEquals("春日序曲", maker.model.musicName);
        // The returned url is the test server's base, read from the liveapp.server property,
        // followed by /music/1.mp3.
        assertEquals(System.getProperty("liveapp.server") + "/music/1.mp3", maker.model.music);
    }

    @Test
    public void currentMusicIsPreselectedAndNoMusicClearsIt() {
        // The maker already holds 2.mp3, so its row (index 7) must show the selected mark when the
        // chooser opens.
        MakerActivity maker = openMaker("婚礼进行曲", System.getProperty("liveapp.server") + "/music/2.mp3");
        maker.findViewById(R.id.music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, request.intent).setup().get();

        RecyclerView list = shown((RecyclerView) music.findViewById(R.id.recyclerView), 10);
        assertEquals("婚礼进行曲", text(list.getChildAt(7)));
        assertTrue(selected(list.getChildAt(7)));
        // Row 0, the no-music entry, clears the choice. Back then returns RESULT_OK with an empty
        // name and url.
        list.getChildAt(0).performClick();
        music.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        shadowOf(maker).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(music).getResultIntent());
        assertEquals("", maker.model.musicName);
        assertEquals("", maker.model.music);
    }

    @Test
    public void searchedTrackIsStoredAsOnlineMusicAndSelected() {
        // The chooser is started directly with an empty current name and url, without a maker.
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class,
                SelectMusicActivity.newIntent(RuntimeEnvironment.getApplication(), "", "")).setup().get();
        shown((RecyclerView) music.findViewById(R.id.recyclerView), 10);
        music.findViewById(R.id.search).performClick();
        // Runs main-looper work due within one second, so the search screen's start can be read
        // afterwards.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowActivity.IntentForResult request = shadowOf(music).getNextStartedActivityForResult();
        MusicSearchActivity search = search(Robolectric.buildActivity(MusicSearchActivity.class, request.intent).setup().get(), "生日");

        RecyclerView results = shown(((PullToRefreshRecyclerView) search.findViewById(R.id.recyclerView)).getRefreshableView(), 1);
        assertEquals("生日快乐 - 童声合唱团", text(results.getChildAt(0)));
        // Adding a result stores one OnlineMusic and records 生日 as the newest keyword.
        results.getChildAt(0).findViewById(R.id.add).performClick();
        assertEquals(1, OnlineMusic.listAll().size());
        assertEquals("生日", MusicSearchHistory.getRecentKeywords(10).get(0));

        shadowOf(music).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The list grows from 10 to 12 rows: the 在线音乐 header at index 1 and the added track at
        // index 2, which becomes the selected one.
        RecyclerView list = shown((RecyclerView) music.findViewById(R.id.recyclerView), 12);
        assertEquals("在线音乐", text(list.getChildAt(1)));
        assertEquals("生日快乐 - 童声合唱团", text(list.getChildAt(2)));
        assertTrue(selected(list.getChildAt(2)));
    }

    @Test
    public void historyKeepsTenKeywordsNewestFirstATapSearchesAgainAndClearEmptiesIt() {
        // Twelve keywords are stored: 词1 to 词11, then 新年. The screen shows the newest ten. Index 0
        // is 新年 and index k ≥ 1 is 词(12−k), so index 9 is 词3, while 词1 and 词2 drop out.
        for (int i = 1; i <= 11; i++) {
            MusicSearchHistory.addKeyword("词" + i);
        }
        MusicSearchHistory.addKeyword("新年");
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();

        RecyclerView history = shown((RecyclerView) search.findViewById(R.id.historyRecyclerView), 10);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("新年", text(history.getChildAt(0)));
        assertEquals("词3", text(history.getChildAt(9)));

        // Tapping a history item searches that word again and fills the results list.
        history.getChildAt(0).findViewById(R.id.item).performClick();
        RecyclerView results = shown(((PullToRefreshRecyclerView) search.findViewById(R.id.recyclerView)).getRefreshableView(), 1);
        assertEquals("新年好 - 童声合唱团", text(results.getChildAt(0)));

        // the track being previewed stops when another word is searched
        results.getChildAt(0).findViewById(R.id.play).performClick();
        // The preview tap created the most recent player, so it is taken from the end of the list.
        MediaPlayer player = players.get(players.size() - 1);
        TestServer.await(player::isPlaying);
        search(search, "生日");
        TestServer.await(() -> !player.isPlaying());

        // The clear button brings the history panel back. clearHistory then empties the stored
        // keywords and hides the panel.
        search.findViewById(R.id.clear).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchHistory).getVisibility());
        search.findViewById(R.id.clearHistory).performClick();
        assertEquals(0, MusicSearchHistory.getRecentKeywords(10).size());
        assertEquals(View.GONE, search.findViewById(R.id.searchHistory).getVisibility());
    }

    @Test
    public void noMatchShowsTheEmptyView() {
        // A word with no match shows the empty view instead of the list.
        MusicSearchActivity search = search(Robolectric.buildActivity(MusicSearchActivity.class).setup().get(), "没有这首歌");
        assertEquals(View.VISIBLE, search.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
    }

    /** Loading more while offline ends the pull, so that the list scrolls and pulls again. */
    @Test
    public void loadingMoreOfflineEndsThePull() {
        // A first search online fills the list. The network is then removed and a pull is started;
        // the test passes once the pull stops refreshing.
        MusicSearchActivity search = search(Robolectric.buildActivity(MusicSearchActivity.class).setup().get(), "新年");
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) search.findViewById(R.id.recyclerView);
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.setRefreshing();
        TestServer.await(() -> !list.isRefreshing());
    }

    /** The late reply of a search that was cleared shows nothing under the word searched after it. */
    @Test
    public void aLateReplyOfAClearedSearchIsNotShown() throws Exception {
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        EditText editText = (EditText) search.findViewById(R.id.editText);
        // The first search starts online and its text is then emptied before the network goes
        // away.
        editText.setText("新年");
        search.findViewById(R.id.searchNotice).performClick();
        editText.setText("");
        shadowOf((ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the keyboard's search key, as a second tap on the notice this soon is ignored
        editText.setText("生日");
        editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // For two seconds of real time, the main looper is run every 20 ms. The list must stay
        // GONE throughout, so the reply for 新年 never shows under 生日.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            assertEquals(View.GONE, search.findViewById(R.id.recyclerView).getVisibility());
        }
    }
}

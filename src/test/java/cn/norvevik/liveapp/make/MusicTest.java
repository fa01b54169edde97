package cn.norvevik.liveapp.make;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.TestServer;
import cn.norvevik.liveapp.make.music.SelectMusicActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Before
    public void setUp() {
        TestServer.start();
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(p));
    }
    java.util.List<android.media.MediaPlayer> players = new java.util.ArrayList<>();

    @Test
    public void explore() throws Exception {
        Intent intent = MakerActivity.createIntentForData(BackDialogTest.STORY).setClass(RuntimeEnvironment.getApplication(), MakerActivity.class);
        MakerActivity maker = Robolectric.buildActivity(MakerActivity.class, intent).setup().get();
        TestServer.await(() -> maker.model != null);
        maker.findViewById(R.id.music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(maker).getNextStartedActivityForResult();
        System.out.println("request " + request.requestCode + " " + request.intent + " " + request.intent.getExtras());
        SelectMusicActivity music = Robolectric.buildActivity(SelectMusicActivity.class, request.intent).setup().get();
        RecyclerView list = (RecyclerView) music.findViewById(R.id.recyclerView);
        TestServer.await(() -> list.getAdapter().getItemCount() > 1);
        TestServer.await(() -> { list.measure(0,0); list.layout(0,0,1080,3000); return list.getChildCount() > 3; });
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(list.getAdapter().getItemViewType(i) == 0 ? R.id.title : R.id.name);
            System.out.println("row " + i + " " + t.getText());
        }
        list.getChildAt(2).performClick();
        Thread.sleep(3000);
        TestServer.await(() -> true);
        System.out.println("files " + java.util.Arrays.toString(new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "music").list()));
        for (android.media.MediaPlayer p : players) System.out.println("player playing " + p.isPlaying());
        music.findViewById(R.id.search).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        ShadowActivity.IntentForResult searchRequest = shadowOf(music).getNextStartedActivityForResult();
        System.out.println("search " + searchRequest.requestCode + " " + searchRequest.intent);
        cn.norvevik.liveapp.make.music.MusicSearchActivity search = Robolectric.buildActivity(cn.norvevik.liveapp.make.music.MusicSearchActivity.class, searchRequest.intent).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.editText)).setText("生日");
        search.findViewById(R.id.searchNotice).performClick();
        RecyclerView results = ((com.handmark.pulltorefresh.library.PullToRefreshRecyclerView) search.findViewById(R.id.recyclerView)).getRefreshableView();
        TestServer.await(() -> results.getAdapter().getItemCount() > 0);
        TestServer.await(() -> { results.measure(0,0); results.layout(0,0,1080,3000); return results.getChildCount() > 0; });
        System.out.println("results " + results.getAdapter().getItemCount() + " " + ((TextView) results.getChildAt(0).findViewById(R.id.name)).getText());
        results.getChildAt(0).findViewById(R.id.add).performClick();
        System.out.println("search result " + shadowOf(search).getResultCode() + " " + shadowOf(search).getResultIntent().getExtras() + " history " + cn.norvevik.model.content.MusicSearchHistory.getRecentKeywords(10));
        shadowOf(music).receiveResult(searchRequest.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        TestServer.await(() -> list.getAdapter().getItemCount() > 10);
        music.onBackPressed();
        System.out.println("result " + shadowOf(music).getResultCode() + " " + shadowOf(music).getResultIntent().getExtras());
        shadowOf(maker).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        System.out.println("model " + maker.model.musicName + " " + maker.model.music);
    }
}

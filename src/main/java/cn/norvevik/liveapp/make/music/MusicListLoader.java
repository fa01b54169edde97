/*
 * Builds the list of selectable music on a background thread and hands it to a listener on the
 * main thread. load starts a LoadMusicTask on the AsyncTask thread pool. Its doInBackground calls
 * buildMusicList, which joins three sources in order: a fixed first entry, stored OnlineMusic
 * records, and groups parsed from the bundled music.json asset. onPostExecute then passes the
 * finished list to the listener. Each MusicItem is either a title row or a playable track row.
 */
package cn.norvevik.liveapp.make.music;

import android.os.AsyncTask;

import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.model.content.OnlineMusic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicListLoader {

    public interface OnMusicLoadedListener {
        void onLoaded(List<MusicItem> musicList);
    }

    /**
     * A title row holds only a name and has a null url. A music row holds a name and a url.
     * Readers tell them apart by type.
     */
    public static class MusicItem {

        public static final int TYPE_TITLE = 0;

        public static final int TYPE_MUSIC = 1;

        public String name;

        public String url;

        public int type;

        public MusicItem(String name, String url, int type) {
            this.name = name;
            this.url = url;
            this.type = type;
        }

        public static MusicItem createTitle(String title) {

            return new MusicItem(title, null, MusicItem.TYPE_TITLE);
        }

        public static MusicItem createMusic(String name, String url) {

            return new MusicItem(name, url, MusicItem.TYPE_MUSIC);
        }

        @Override
        public String toString() {
            return "MusicItem{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Returns at once. Each call creates its own task, so concurrent calls each deliver a separate
     * list to their own listener.
     */
    public static void load(OnMusicLoadedListener listener) {

        new LoadMusicTask(listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Host of the track urls in music.json; the server setting of ApiFactory.host replaces it.
     */
    private static final String MUSIC_HOST = "http://static.cdn.example";

    /**
     * Result order: the fixed entry at index 0, then the online section, then the asset groups.
     * Example: two stored online tracks and an asset with one group of three songs give 1 + (1
     * title + 2) + (1 title + 3) = 8 items.
     */
    private static List<MusicItem> buildMusicList() {

        List<MusicItem> list = new ArrayList<>();
        // Group titles are matched by position: the i-th array in music.json gets musicTitle[i],
        // so the asset must hold at most seven groups.
        String[] musicTitle = {"推荐", "动感", "宏大", "欢快", "激烈",
                "浪漫", "舒缓"};
        // This entry always sits at index 0. It is a music row with an empty url, not a title.
        list.add(MusicItem.createMusic("无音乐", ""));
        List<MusicItem> onlineMusicList = loadOnlineMusic();
        list.addAll(onlineMusicList);
        String jsonString = readMusicJsonAsset();
        JSONArray rootJson;
        try {
            // readMusicJsonAsset returns null when the asset cannot be read, so the list then
            // holds only the first entry and any online music.
            if (jsonString != null) {
                rootJson = new JSONArray(jsonString);
                for (int i = 0; i < rootJson.length(); i++) {
                    JSONArray musics = rootJson.getJSONArray(i);
                    list.add(MusicItem.createTitle(musicTitle[i]));
                    for (int j = 0; j < musics.length(); j++) {
                        JSONObject music = musics.getJSONObject(j);
                        list.add(MusicItem.createMusic(music.getString("musicName"), music.getString("musicUrl").replace(MUSIC_HOST, ApiFactory.host(MUSIC_HOST))));
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON stops parsing at that point. Rows already added stay in the returned
            // list.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Returns an empty list when no OnlineMusic is stored, so an empty online section gets no
     * title row.
     */
    private static List<MusicItem> loadOnlineMusic() {

        List<OnlineMusic> onlineMusicList = OnlineMusic.listAll();
        List<MusicItem> musicList = new ArrayList<>();
        if (onlineMusicList.size() > 0) {
            musicList.add(MusicItem.createTitle("在线音乐"));
            for (OnlineMusic item : onlineMusicList) {
                musicList.add(MusicItem.createMusic(item.displayName(), item.mp3Url));
            }
        }

        return musicList;
    }

    /**
     * Copies the asset one byte at a time, then decodes it with the platform default charset
     * through ByteArrayOutputStream.toString(). Returns null after any IOException.
     */
    private static String readMusicJsonAsset() {

        try {
            InputStream is = LiveAppApplication.getInstance().getAssets().open("music.json");
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            int c;
            while ((c = is.read()) != -1) {
                result.write(c);
            }

            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs buildMusicList off the main thread. AsyncTask then delivers the result on the main
     * thread, so the listener can update views directly.
     */
    private static class LoadMusicTask extends AsyncTask<Void, Void, List<MusicItem>> {
        OnMusicLoadedListener listener;

        public LoadMusicTask(OnMusicLoadedListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<MusicItem> doInBackground(Void... params) {

            return buildMusicList();
        }

        @Override
        protected void onPostExecute(List<MusicItem> musicItems) {
            listener.onLoaded(musicItems);
        }
    }
}

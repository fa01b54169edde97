/*
 * Fetches scene albums from the live service, stores them as SceneAlbum rows and reports them on
 * the default EventBus. The CacheTimestamps methods carry album work here: setTimestamp requests
 * the album list, clear posts all stored albums, and clearByKey requests one album after a
 * connectivity check. Replies come back through SceneAlbumsCallback and SceneAlbumCallback, which
 * call saveAlbums and postLocalAlbum here. saveAlbums deletes every stored album before inserting
 * the response's list in one transaction.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.cache.CacheTimestamps;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.event.TemplateEvent;
import cn.norvevik.liveapp.event.TemplateListEvent;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.GetSceneAlbumInfoRequest;
import cn.norvevik.liveapp.network.request.GetSceneAlbumsRequest;
import cn.norvevik.liveapp.network.response.SceneAlbumResponse;
import cn.norvevik.liveapp.network.response.SceneAlbumsResponse;
import cn.norvevik.model.content.SceneAlbum;

import com.activeandroid.ActiveAndroid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SceneAlbumRepository implements CacheTimestamps {
    @Override
    public void setTimestamp(long timestamp) {
        // A nonzero timestamp marks the request as paged, e.g. 0 gives paged false. The callback
        // copies this flag into TemplateListEvent, and on failure it reports null instead of the
        // stored albums.
        final boolean paged = (timestamp != 0);
        final Map<String, String> params = new GetSceneAlbumsRequest(timestamp).toMap();
        ApiFactory.createLiveService().listAlbums(params, new SceneAlbumsCallback(this, paged));
    }

    @Override
    public void clear() {
        final List<SceneAlbum> albums = SceneAlbum.listAll();
        // Posts only what is stored, with paged false, and sends no request.
        de.greenrobot.event.EventBus.getDefault().post(new TemplateListEvent(false, albums));
    }

    @Override
    public void clearByKey(int albumId) {
        // When this returns false, a network-error NetworkStatusEvent is passed on and no request is sent.
        final boolean suc = cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!suc) {
            de.greenrobot.event.EventBus.getDefault().post(new NetworkStatusEvent(NetworkStatusEvent.STATUS_NETWORK_ERROR));
            return;
        }
        requestAlbumInfo(albumId);
    }

    private void requestAlbumInfo(int albumId) {
        ApiFactory.createLiveService().fetchSingleAlbum(new GetSceneAlbumInfoRequest(albumId).toMap(), new SceneAlbumCallback(this, albumId));
    }

    private void saveAlbumInfo(SceneAlbumResponse response) {
        if (response.sceneAlbum != null) {
            SceneAlbum.deleteById(response.sceneAlbum.albumId);
        }
        response.sceneAlbum.save();
    }

    /**
     * Package-private so SceneAlbumCallback can post the stored row after saving.
     */
    final void postLocalAlbum(int albumId) {
        final SceneAlbum album = SceneAlbum.findById(albumId);
        de.greenrobot.event.EventBus.getDefault().post(new TemplateEvent(album));
    }

    void saveAlbums(SceneAlbumsResponse response) {
        // Deleting first leaves the table holding only the response's albums, and an empty or
        // missing list leaves it empty.
        SceneAlbum.deleteAll();
        insertAlbums(response);
    }

    private void insertAlbums(SceneAlbumsResponse response) {
        if (EmptyChecks.isListNotEmpty(response.sceneAlbums)) {
            try {
                ActiveAndroid.beginTransaction();
                Iterator iterator = response.sceneAlbums.iterator();
                while (iterator.hasNext()) {
                    SceneAlbum s = (SceneAlbum) iterator.next();
                    s.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
    }

    /**
     * Builds size unsaved in-memory albums with numbered titles and one fixed icon; a size of 0 or
     * less gives an empty list.
     */
    public static List<SceneAlbum> createSampleAlbums(int size) {
        List<SceneAlbum> list = new ArrayList<>();
        final int count = size;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                final SceneAlbum item = new SceneAlbum();
                item.title = " Scene Album Title " + i;
                item.icon = "http://img5.imgtn.bdimg.com/it/u=625672120,993831475&fm=21&gp=0.jpg";
                list.add(item);
            }
        }
        return list;
    }
}

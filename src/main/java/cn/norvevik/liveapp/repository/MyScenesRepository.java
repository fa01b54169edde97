/*
 * Backs the user's scene list with MyScene rows, sends scene actions to the server and reports
 * outcomes on the default EventBus as AppSelectEvent. Reads return pages of ten, and isComplete
 * treats a count of ten or more as a full page. putScene, addScene and saveScene first check
 * connectivity, posting a network-error NetworkStatusEvent and returning when offline. They then
 * send take-offline, delete or copy requests, whose callbacks call back into updateScene,
 * removeScene and postSceneEvent. addScene deletes a scene with createBy 0 locally without sending
 * any request.
 */
package cn.norvevik.liveapp.repository;

import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.LiveAppApplication;
import cn.norvevik.liveapp.cache.SceneCache;
import cn.norvevik.liveapp.event.AppSelectEvent;
import cn.norvevik.liveapp.event.NetworkStatusEvent;
import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.OfflineSceneAction;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CopyMySceneRequest;
import cn.norvevik.liveapp.network.request.DeleteMySceneRequest;
import cn.norvevik.liveapp.network.request.OfflineMySceneRequest;
import cn.norvevik.liveapp.network.response.MyScenesResponse;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.model.content.MyScene;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyScenesRepository implements SceneCache {

    @Override
    public List<MyScene> getScenes(int groupId, int groupType) {
        return MyScene.listByCreateSource(groupId, groupType, 10);
    }

    @Override
    public int getSceneCount(int groupId, int groupType) {
        return MyScene.countByCreateSource(groupId, groupType);
    }

    @Override
    public List<MyScene> mergeScenes(int groupId, int groupType, MyScenesResponse response, boolean local) {
        // A server refresh (local false) first deletes the stored scenes of this groupType so the
        // response replaces them; a local merge deletes nothing.
        if (!local) {
            MyScene.deleteByCreateSource(groupType);
        }
        List<MyScene> myScenes = new ArrayList<>();
        if (EmptyChecks.isListNotEmpty(response.myScenes)) {
            for (MyScene s : response.myScenes) {
                if (!local) {
                    // Server scenes go through MyScene.mergeTemplate with groupId; local ones only
                    // get userId set to groupId and are not written by this method.
                    MyScene mergedScene = MyScene.mergeTemplate(groupId, s);
                    myScenes.add(mergedScene);
                } else {
                    s.userId = groupId;
                    myScenes.add(s);
                }
            }
        }
        return myScenes;
    }

    @Override
    public void putScene(int groupId, MyScene data) {
        boolean suc = cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!suc) {
            notifyNetworkUnavailable();
            return;
        }
        Map<String, String> params = new OfflineMySceneRequest(groupId, data.appId).toMap();
        ApiFactory.createTemplateService().takeAppOffline(params, new OfflineSceneCallback(this, groupId, data));
    }

    @Override
    public void updateScene(int groupId, MyScene data) {
        // Reached from OfflineSceneCallback after a successful take-offline reply: the local row
        // is marked first, then the positive OfflineSceneAction event is posted.
        MyScene.markTemplateState(groupId, data.appId);
        postSceneEvent(true, new OfflineSceneAction(), data);
    }

    @Override
    public void addScene(int groupId, MyScene data) {
        boolean suc = cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!suc) {
            notifyNetworkUnavailable();
            return;
        }
        // createBy 0 marks a scene kept only locally: it is removed with no request, and the
        // stored count for creator 0 is reset to MyScene.countLocal() taken after the removal.
        if (data.createBy == 0) {
            removeScene(groupId, data);
            int mySceneCount = MyScene.countLocal();
            UserInfoPrefs.getInstance().setSceneCount(data.createBy, mySceneCount);
        } else {
            Map<String, String> params = new DeleteMySceneRequest(groupId, data.appId).toMap();
            ApiFactory.createTemplateService().deleteApp(params, new DeleteSceneCallback(this, groupId, data));
        }
    }

    @Override
    public void removeScene(int groupId, MyScene data) {
        if (data.createBy == 0) {
            MyScene.deleteByTemplateId(data.appId);
        } else {
            MyScene.deleteByUserAndTemplate(groupId, data.appId);
        }

        // Posts a positive DeleteSceneAction event for both branches, so callers such as
        // DeleteSceneCallback post no success event of their own.
        de.greenrobot.event.EventBus.getDefault().post(new AppSelectEvent(true, new DeleteSceneAction(), data));
    }

    @Override
    public void saveScene(int groupId, MyScene data) {
        boolean suc = cn.norvevik.library.utils.NetWorkUtils.isNetworkAvailable(LiveAppApplication.getInstance().getApplicationContext());
        if (!suc) {
            notifyNetworkUnavailable();
            return;
        }
        Map<String, String> params = new CopyMySceneRequest(groupId, data.appId).toMap();
        ApiFactory.createTemplateService().copyApp(params, new CopySceneCallback(this, data));
    }

    @Override
    public List<MyScene> getScenesSince(int groupId, int groupType, long lastMaxId) {
        return MyScene.listBefore(groupId, groupType, lastMaxId, 10);
    }

    @Override
    public boolean isComplete(final int dataCount) {
        // Compares against the page size of 10 used by getScenes and getScenesSince, e.g.
        // isComplete(10) is true and isComplete(7) is false.
        return dataCount >= 10;
    }

    private void notifyNetworkUnavailable() {
        de.greenrobot.event.EventBus.getDefault().post(new NetworkStatusEvent(NetworkStatusEvent.STATUS_NETWORK_ERROR));
    }

    /**
     * Package-private so the request callbacks in this package can report results on the bus.
     */
    void postSceneEvent(boolean ok, Action action, MyScene data) {
        de.greenrobot.event.EventBus.getDefault().post(new AppSelectEvent(ok, action, data));
    }

}

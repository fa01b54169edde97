/*
 * Contract through which a presenter delivers live data: a scene album or a template, each with a
 * message, or a notification message list.
 */
package cn.norvevik.liveapp.ui.activities;

import java.util.List;

import cn.norvevik.liveapp.ui.base.BaseView;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;

public interface LiveInfoView extends BaseView
{

    void showLiveInfo(String msg,SceneAlbum sceneAlbum);

    void showLiveDetail(String msg,Template template);
    void showLiveList(List<NotificationMessage> notificationMessages);

}

/*
 * Shows the stored notification messages and acts on taps. onCreate binds views, creates the
 * presenter and sets up the list. onPostCreate then asks the presenter to load saved messages,
 * which come back through showLiveList. While started, the activity takes DataEvents from the
 * event bus and puts new messages at the top. A tap goes from the adapter to onItemClick. Template
 * and album messages are handed to the presenter, whose results return through showLiveDetail and
 * showLiveInfo. Case and feed messages open their screens directly. Each of these paths lowers the
 * stored device unread count and marks the message read.
 */
package cn.norvevik.liveapp.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.DataEvent;
import cn.norvevik.liveapp.main.album.AlbumDetailActivity;
import cn.norvevik.liveapp.make.widget.LoadingHUD;
import cn.norvevik.liveapp.make.widget.PromptView;
import cn.norvevik.liveapp.prefs.UserInfoPrefs;
import cn.norvevik.liveapp.ui.feed.CasePreviewActivity;
import cn.norvevik.liveapp.ui.feed.FeedDetailActivity;
import cn.norvevik.liveapp.ui.widget.LoadView;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.content.Template;

import com.mvp.AppCompatActivityView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 消息中心，展示所有消息列表，可处理消息相关逻辑
 */
public class MessageListActivity extends AppCompatActivityView<LiveInfoView, TemplatePresenter>
                               implements MessageListAdapter.OnItemClickListener, LiveInfoView {


    /**
     * These fields are package-private so the generated ViewBinder can assign them.
     */
    @Bind(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @Bind(R.id.loadingView)
    LoadView loadingView;
    @Bind(R.id.emptyView)
    TextView emptyView;

    /**
     * Created in initRecyclerView. The event, presenter and click callbacks all use it, so they
     * depend on onCreate having run.
     */
    private MessageListAdapter adapter;
    /**
     * Non-null while a HUD is on screen. showLoading does nothing while one exists, so a new text
     * is ignored until hideLoading clears it.
     */
    private LoadingHUD loadingHud;

    private TemplatePresenter presenter;


    public static void start(Context context){
        context.startActivity(new Intent(context, MessageListActivity.class));
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, for example when
     * starting from a notification or a receiver.
     */
    public static void startNewTask(Context context){
        Intent i = new Intent(context, MessageListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }



    /**
     * Builds a presenter only when the base class reports none. It ignores the view argument.
     * Otherwise it returns the presenter field unchanged.
     */
    @Override
    protected TemplatePresenter createPresenter(LiveInfoView view) {
        if(getPresenter() == null){
            presenter = new TemplatePresenter();
        }
        return presenter;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        // Binding must come after setContentView, because the ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Must run before onPostCreate, which calls presenter.loadLocalTemplates().
        createPresenter(this);

        // Called after binding, because it uses messageRecyclerView, which the binder sets.
        initRecyclerView();
    }

    private void initRecyclerView(){
        messageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messageRecyclerView.addItemDecoration(new MessageListItemDecoration(this));
        adapter = new MessageListAdapter();
        adapter.setOnItemClickListener(this);
        messageRecyclerView.setAdapter(adapter);
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The loaded list arrives later through showLiveList, which fills the adapter.
        presenter.loadLocalTemplates();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so DataEvents posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Events without
     * data are ignored. Every non-null message goes to the top of the list. Only other-type
     * messages also lower the stored unread count.
     */
    public void onEventMainThread(DataEvent event){
        if(event.data != null){
            if(event.data.isOtherType()){
                // 更新本地保存的设备级别未读消息数量
                UserInfoPrefs.getInstance().decrementDeviceUnreadMessageCount();
            }
            adapter.addMessage(event.data);
        }
    }


    @OnClick(R.id.returnBack)
    public void onReturnBackClick() {
        finish();
    }

    /**
     * Both the back button and the default system back path call finish, so leaving the screen
     * always passes through this bookkeeping.
     */
    @Override
    public void finish() {
        // 将推送内容设置为已读
        NotificationMessage.markAllNonSceneAsRead();
        // 更新本地存储的未读消息数量
        UserInfoPrefs.getInstance().setDeviceUnreadMessageCount(NotificationMessage.countUnread());

        NotificationMessage notificationMessage = UserInfoPrefs.getInstance().getUmengMessage();
        if(notificationMessage != null && ! notificationMessage.isNewTemplate()){
            // 新模板不做取消处理
            cancelNotification();
        }
        super.finish();
    }


    @Override
    public void showLiveList(List<NotificationMessage> templates) {
        adapter.setMessages(templates);
    }


    /**
     * Runs when a template download completes. It writes data.templateId into the row's
     * recommendTemplateId and refreshes the row. It then opens the preview, lowers the stored
     * count and marks the message read.
     */
    @Override
    public void showLiveDetail(String messageId, Template data) {
        // 更新列表中该消息对应的模板 id
        adapter.setUnreadCount(messageId, data.templateId);

        PreviewActivity.startWithScene(this, data);

        // 更新本地保存的设备级别未读消息数量
        UserInfoPrefs.getInstance().decrementDeviceUnreadMessageCount();

        // 将当前的推送设置为已读
        NotificationMessage.markAsRead(messageId);
    }


    /**
     * Runs when an album download completes. It writes album.albumId into the row and refreshes
     * it. The album goes to the detail screen as JSON together with the message id.
     */
    @Override
    public void showLiveInfo(String messageId, SceneAlbum album) {
        adapter.setPendingCount(messageId, album.albumId);

        AlbumDetailActivity.startNewTask(this, GsonUtils.toJson(album), messageId);

        // 更新本地保存的设备级别未读消息数量
        UserInfoPrefs.getInstance().decrementDeviceUnreadMessageCount();

        // 将当前的推送设置为已读
        NotificationMessage.markAsRead(messageId);
    }


    @Override
    public void showPromptRes(int stringId) {
        PromptView.showToast(this, getString(stringId));
    }


    @Override
    public void showPrompt(String text) {
        PromptView.showToast(this, text);
    }



    /**
     * 显示加载框
     */
    @Override
    public void showLoading(String text) {
        if (loadingHud == null) {
            loadingHud = LoadingHUD.show(getApplicationContext(), getRootView(), text);
        }
    }


    @Override
    public void showDefaultLoading() {
        showLoading(getString(R.string.loading));
    }


    /**
     * Clearing the field lets the next showLoading create a fresh HUD.
     */
    @Override
    public void hideLoading() {
        if (loadingHud != null) {
            loadingHud.dismiss();
            loadingHud = null;
        }
    }



    /**
     * The null check turns the call into a no-op when the field is unset.
     */
    @Override
    public void showEmptyView() {
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideEmptyView() {
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }


    /**
     * The window's content root hosts the loading HUD.
     */
    private ViewGroup getRootView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }


    /**
     * 点击后下载模板、场景或跳转详情
     */
    @Override
    public void onItemClick(View view, NotificationMessage message) {
        // With no presenter the whole tap is ignored, including read marking for case and feed
        // messages.
        if (presenter != null) {
            NotificationMessage notificationMessage = UserInfoPrefs.getInstance().getUmengMessage();
            // The tapped message needs a non-null messageId for this comparison.
            if (notificationMessage != null
                    && message.messageId.equals(notificationMessage.messageId)) {
                // 点击的是当前通知对应的消息时取消通知
                cancelNotification();
            }

            // The checks run in order: template, album, case, feed. A message of any other type
            // does nothing here.
            if(message.isNewTemplate()){
                // 下载模板
                presenter.downloadTemplate(message.messageId, message.recommendId, message.recommendTemplateId);
            }else if(message.isAlbum()){
                // 下载场景
                presenter.downloadAlbum(message.messageId, message.albumId);
            }else if(message.isCase()) {
                // 跳转灵感信息
                CasePreviewActivity.startWithLog(this, message.getPushData());
                // 更新本地保存的设备级别未读消息数量
                UserInfoPrefs.getInstance().decrementDeviceUnreadMessageCount();
                // 将当前的推送设置为已读
                NotificationMessage.markAsRead(message.messageId);
            } else if(message.isFeed()){
                // 新版 news 的消息处理
                FeedDetailActivity.start(this, message.pushUrl);
                // 更新本地保存的设备级别未读消息数量
                UserInfoPrefs.getInstance().decrementDeviceUnreadMessageCount();
                // 将当前的推送设置为已读
                NotificationMessage.markAsRead(message.messageId);
            }
        }
    }



    /**
     * Clears the stored push message first, then removes every notification this app has posted.
     */
    private void cancelNotification() {
        UserInfoPrefs.getInstance().setUmengMessage(null);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }



}

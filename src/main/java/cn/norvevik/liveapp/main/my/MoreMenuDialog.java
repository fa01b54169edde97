/*
 * Bottom-sheet dialog with two horizontal rows of actions, a share row and an operations row, for
 * one of three payload kinds: a MyScene, a SceneAlbum or a ShareModel. Each public show method
 * first gives both row adapters a new MenuClickListener carrying that payload, then sets the title
 * and fills the rows. Every row cell carries its Action as the view tag; a tap turns the tag and
 * payload into an event posted on the default EventBus, and the dialog then dismisses unless the
 * cell was shown as disabled. For scenes, which cells appear depends on the sceneType, createBy
 * and state fields.
 */
package cn.norvevik.liveapp.main.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.norvevik.library.utils.DeviceUtils;
import cn.norvevik.library.utils.DisplayUtils;
import cn.norvevik.library.utils.EmptyChecks;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.event.AppVisibilityEvent;
import cn.norvevik.liveapp.event.SelectionEvent;
import cn.norvevik.liveapp.event.TemplateItemEvent;
import cn.norvevik.liveapp.main.action.Action;
import cn.norvevik.liveapp.main.action.CircleShareDispatcher;
import cn.norvevik.liveapp.main.action.CopyLinkAction;
import cn.norvevik.liveapp.main.action.CopySceneAction;
import cn.norvevik.liveapp.main.action.DeleteSceneAction;
import cn.norvevik.liveapp.main.action.OfflineSceneAction;
import cn.norvevik.liveapp.main.action.OpenMakerAction;
import cn.norvevik.liveapp.main.action.PublishSettingAction;
import cn.norvevik.liveapp.main.action.QQShareAction;
import cn.norvevik.liveapp.main.action.QRCodeCheckAction;
import cn.norvevik.liveapp.main.action.QZoneShareAction;
import cn.norvevik.liveapp.main.action.SceneSettingAction;
import cn.norvevik.liveapp.main.action.SinaShareAction;
import cn.norvevik.liveapp.main.action.WeChatShareDispatcher;
import cn.norvevik.liveapp.share.ShareUtils;
import cn.norvevik.model.content.MyScene;
import cn.norvevik.model.content.SceneAlbum;
import cn.norvevik.model.entity.ShareModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MoreMenuDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    /**
     * Set only by showForScene and read when a scene cell is clicked, where it is copied into the
     * SelectionEvent.
     */
    private boolean isSelf;
    private TextView titleView;
    private TextView cancelView;
    private FrameLayout shareContainer;
    private RecyclerView shareList;
    private MenuAdapter shareAdapter;
    private View divider;
    private FrameLayout operateContainer;
    private RecyclerView operateList;
    private MenuAdapter operateAdapter;

    public MoreMenuDialog(Context context) {
        // The context must be an Activity because it is cast below; the window is configured
        // before setContentView so the sheet sits at the bottom, spans the full width and uses its
        // own enter and exit animation.
        super(context, R.style.MaterialDialogSheet);
        this.activity = (Activity) context;
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.MineMoreMenuAnimation);
        setContentView(R.layout.mine_menu_dialog);
        setCanceledOnTouchOutside(true);

        titleView = (TextView) getWindow().findViewById(R.id.mine_menu_title);
        cancelView = (TextView) getWindow().findViewById(R.id.mine_menu_cancel);
        cancelView.setOnClickListener(this);

        shareContainer = (FrameLayout) getWindow().findViewById(R.id.share_menu_container);
        shareList = (RecyclerView) getWindow().findViewById(R.id.share_menu_list);
        shareList.setHasFixedSize(true);
        shareList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Both rows share the same adapter class and the same fixed-width cells; they differ only
        // in the items and listener they are given.
        shareAdapter = new MenuAdapter();
        shareList.setAdapter(shareAdapter);

        divider = getWindow().findViewById(R.id.divider);

        operateContainer = (FrameLayout) getWindow().findViewById(R.id.operate_menu_container);
        operateList = (RecyclerView) getWindow().findViewById(R.id.operate_menu_list);
        operateList.setHasFixedSize(true);
        operateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        operateAdapter = new MenuAdapter();
        operateList.setAdapter(operateAdapter);
    }

    /**
     * Unlike showForScene, this shows all five share cells regardless of any state and just the
     * copy-link and QR-code operations.
     */
    public void showForShare(ShareModel shareModel) {

        if (shareAdapter != null) {
            shareAdapter.setClickListener(new MenuClickListener(shareModel));
        }

        if (operateAdapter != null) {
            operateAdapter.setClickListener(new MenuClickListener(shareModel));
        }
        bindShareInfo(shareModel);

    }

    public void bindShareInfo(ShareModel shareModel) {

        // An empty shareTitle falls back to the generic share_to string.
        if(EmptyChecks.isCharSequenceEmpty(shareModel.shareTitle)) {
            setTitleText(getContext().getString(R.string.share_to));
        } else {

            setTitleText(shareModel.shareTitle);
        }

        showShareItems();
        showOperateItems();

    }

    /**
     * An album gets the same fixed rows as a share model, titled with the album title.
     */
    public void showTargetMenu(SceneAlbum model) {

        if (shareAdapter != null) {
            shareAdapter.setClickListener(new MenuClickListener(model));
        }

        if (operateAdapter != null) {
            operateAdapter.setClickListener(new MenuClickListener(model));
        }
        bindTargetMenu(model);

    }

    private void bindTargetMenu(SceneAlbum model) {
        setTitleText(model.title);
        showShareItems();
        showOperateItems();
    }


    /**
     * Always visible for share models and albums, in contrast to updateShareVisibility for scenes.
     */
    private void showShareItems() {
        showShareMenu();
    }


    /**
     * Fixed two-cell operations list used for share models and albums; a scene builds its own list
     * in buildOperateMenu.
     */
    private void showOperateItems() {
        List<MenuItem> operates = new ArrayList<>();
        operates.add(new MenuItem(getContext().getString(R.string.menu_operate_copy_link),
                R.drawable.selector_menu_copy_link, new CopyLinkAction()));
        operates.add(new MenuItem(getContext().getString(R.string.menu_operate_qr_code),
                R.drawable.selector_menu_qr_code, new QRCodeCheckAction()));
        operateAdapter.setItems(operates);
    }

    public void showForScene(MyScene model, boolean isSelf) {

        // Stored before binding so that clicks on this scene's cells report it.
        this.isSelf = isSelf;

        if (shareAdapter != null) {
            shareAdapter.setClickListener(new MenuClickListener(model));
        }

        if (operateAdapter != null) {
            operateAdapter.setClickListener(new MenuClickListener(model));
        }

        bindScene(model, isSelf);
    }


    private void bindScene(MyScene model, boolean isSelf) {

        setTitleText(model.title);

        // Hides the share row and its divider when the scene may not be shared, otherwise rebuilds
        // and shows it.
        updateShareVisibility(model);

        buildOperateMenu(model, isSelf);

    }

    private void setTitleText(String text) {
        titleView.setText(text);
    }


    private void updateShareVisibility(MyScene model) {
        if (isShareVisible(model)) {
            showShareMenu();
        } else {
            hideShareMenu();
        }
    }

    private void hideShareMenu() {
        // The divider is hidden and shown together with the share row.
        shareContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    private void showShareMenu() {
        shareContainer.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // Cells are rebuilt on every show, so the installed-app checks are re-run each time the
        // dialog opens.
        buildShareItems();
    }

    private boolean isShareVisible(MyScene model) {
        // True only when createBy is non-zero and state is 1; for example createBy 2 with state 2
        // hides the share row.
        return (model.createBy != 0) && (model.state == 1);
    }

    private void buildShareItems() {
        List<MenuItem> shares = new ArrayList<>();
        // The fourth argument is the enabled flag: a cell whose app is not installed is still
        // listed but marked disabled. Both WeChat cells depend on isWeChatInstalled, and QQ and
        // QZone both depend on isQQInstalled.
        shares.add(new MenuItem(getContext().getString(R.string.menu_share_wechat),
                R.drawable.selector_share_wechat, new WeChatShareDispatcher(), ShareUtils.getInstance().isWeChatInstalled()));
        shares.add(new MenuItem(getContext().getString(R.string.menu_share_wechat_circle),
                R.drawable.selector_share_wechat_circle, new CircleShareDispatcher(), ShareUtils.getInstance().isWeChatInstalled()));
        shares.add(new MenuItem(getContext().getString(R.string.menu_share_qq),
                R.drawable.selector_share_qq, new QQShareAction(), ShareUtils.getInstance().isQQInstalled()));
        shares.add(new MenuItem(getContext().getString(R.string.menu_share_sina),
                R.drawable.selector_share_sina, new SinaShareAction(), ShareUtils.getInstance().isWeiboInstalled()));
        shares.add(new MenuItem(getContext().getString(R.string.menu_share_qzone),
                R.drawable.selector_share_qzone, new QZoneShareAction(), ShareUtils.getInstance().isQQInstalled()));

        shareAdapter.setItems(shares);

    }

    private void buildOperateMenu(MyScene model, boolean isSelf) {
        // The order of the checks fixes the left-to-right order of cells. Worked example:
        // sceneType 1, createBy 1, state 1 yields edit cover, copy link, QR code, offline and
        // delete; publish needs state 2, edit fails because createBy is 1, and copy scene needs
        // createBy 2.
        List<MenuItem> operates = new ArrayList<>();
        if (canPublish(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_publish),
                    R.drawable.selector_menu_publish, new SceneSettingAction()));
        }
        if (canEdit(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_edit),
                    R.drawable.selector_menu_edit, new OpenMakerAction()));
        }
        if (canEditCover(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_edit_cover_and_title),
                    R.drawable.selector_menu_edit_setting, new PublishSettingAction()));
        }
        if (canCopyScene(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_copy_scene),
                    R.drawable.selector_menu_copy_scene, new CopySceneAction()));
        }
        if (canCopyLink(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_copy_link),
                    R.drawable.selector_menu_copy_link, new CopyLinkAction()));
        }
        if (canShowQrCode(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_qr_code),
                    R.drawable.selector_menu_qr_code, new QRCodeCheckAction()));
        }
        if (canTakeOffline(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_offline),
                    R.drawable.selector_menu_offline, new OfflineSceneAction()));
        }
        if (canDelete(model)) {
            operates.add(new MenuItem(getContext().getString(R.string.menu_operate_delete),
                    R.drawable.selector_menu_delete, new DeleteSceneAction()));
        }
        operateAdapter.setItems(operates);
    }

    private boolean canPublish(MyScene model) {
        // Requires state 2, while canTakeOffline requires state 1, so a scene never shows both
        // publish and offline.
        return (model.sceneType != 2)
                && model.createBy != 0
                && model.state == 2;
    }

    private boolean canEdit(MyScene model) {
        // Type-2 scenes are always editable; any other type is editable only when createBy is not
        // 1, so createBy 0 or 2 qualifies.
        return (model.sceneType == 2)
                || model.createBy != 1;
    }

    private boolean canCopyScene(MyScene model) {
        // Narrower than canPublish: createBy must be exactly 2 rather than just non-zero.
        return (model.sceneType != 2)
                && model.createBy == 2
                && model.state == 2;
    }

    private boolean canEditCover(MyScene model) {
        // Equals the share-row rule in isShareVisible, plus an exception that always allows type-2
        // scenes.
        return (model.sceneType == 2)
                || (model.createBy != 0 && model.state == 1);
    }

    private boolean canCopyLink(MyScene model) {
        return (model.sceneType == 2)
                || (model.createBy != 0 && model.state == 1);
    }

    private boolean canShowQrCode(MyScene model) {
        // The QR code cell follows exactly the same rule as copy link, so the two always appear
        // together.
        return canCopyLink(model);
    }

    private boolean canTakeOffline(MyScene model) {
        return (model.sceneType != 2)
                && model.createBy != 0
                && model.state == 1;
    }

    private boolean canDelete(MyScene model) {
        // Delete is offered for every scene and is always the last cell.
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener; menu cells use MenuClickListener
        // instead.
        if (v.getId() == R.id.mine_menu_cancel) {
            dismiss();
        }
    }

    /**
     * Items and the click listener both come from the dialog; getItemCount reads items directly,
     * so setItems must run before the row is laid out.
     */
    public class MenuAdapter extends RecyclerView.Adapter {

        private List<MenuItem> items;
        private MenuClickListener clickListener;

        public void setClickListener(MenuClickListener listener) {
            this.clickListener = listener;
        }

        public void setItems(List<MenuItem> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // The adapter keeps the caller's list itself, not a copy, and redraws every cell.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mine_menu_dialog_item, parent, false);
            return new ViewHolder(v);
        }

        public void bindHolder(ViewHolder viewHolder, int position) {
            MenuItem item = items.get(position);
            // The Action rides on the cell view so the single shared MenuClickListener can tell
            // which cell was tapped.
            viewHolder.itemView.setTag(item.action);
            viewHolder.menuItemIcon.setImageResource(item.iconRes);
            viewHolder.menuItemName.setText(item.title);
            // The selected state doubles as the disabled flag: a disabled cell is drawn selected,
            // and MenuClickListener reads isSelected to flag the event and keep the dialog open.
            viewHolder.menuItemIcon.setSelected(!item.enabled);
            viewHolder.itemView.setSelected(!item.enabled);
            // All cells share one listener instance, which is null if no show method has run yet.
            viewHolder.itemView.setOnClickListener(clickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.menu_item_image)
            ImageView menuItemIcon;
            @Bind(R.id.menu_item_text)
            TextView menuItemName;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // Size each item so that about 4.4 items fit across the screen.
                Context context = itemView.getContext();
                int screenWidth = DeviceUtils.getScreenWidth(context);
                // Worked example: a 1080 px wide screen with 8 dp equal to 24 px gives (1080 - 24)
                // / 4.4 = 240 px per cell, so a fifth cell is partly visible and hints that the
                // row scrolls.
                int width = (int)((screenWidth - DisplayUtils.dpToPx(context, 8.0F)) / 4.4);
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                lp.width = width;
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Each show call creates a fresh instance, so clicks always refer to the most recently shown
     * payload.
     */
    public class MenuClickListener implements View.OnClickListener {

        private Object payload;

        public MenuClickListener(Object payload) {
            this.payload = payload;
        }

        @Override
        public void onClick(View view) {
            // With no Action tag or no payload, nothing is posted and the dialog stays open.
            if (view.getTag() != null && payload != null) {
                if (payload instanceof MyScene) {

                    SelectionEvent event = new SelectionEvent();
                    event.setModel((MyScene) payload);
                    event.setApp((Action) view.getTag());
                    // The event's selected flag carries isSelf, not the cell's own selected state.
                    event.setSelected(isSelf);

                    // A disabled cell still posts its event, but with enabled set to false so the
                    // subscriber can react, for example when the app is not installed.
                    if (view.isSelected()) {
                        event.setEnabled(false);
                    }
                    EventBus.getDefault().post(event);
                } else if (payload instanceof SceneAlbum) {

                    TemplateItemEvent event = new TemplateItemEvent((Action) view.getTag(), (SceneAlbum) payload);
                    if (view.isSelected()) {
                        event.setVisible(false);
                    }
                    EventBus.getDefault().post(event);
                } else if (payload instanceof ShareModel) {

                    AppVisibilityEvent event = new AppVisibilityEvent((Action) view.getTag(), (ShareModel) payload);
                    if (view.isSelected()) {
                        event.setVisible(false);
                    }
                    EventBus.getDefault().post(event);
                }
                // Disabled cells keep the dialog open; enabled ones close it after their event is
                // posted. A payload of any other type posts nothing but still dismisses.
                if (!view.isSelected()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * One immutable menu cell; the three-argument constructor always makes an enabled cell and is
     * used for every operation cell, while share cells pass their installed-app check as the
     * enabled flag.
     */
    public class MenuItem {
        public final int iconRes;
        public final String title;
        public final Action action;
        public final boolean enabled;

        public MenuItem(String title, int iconRes, Action action) {
            this.title = title;
            this.iconRes = iconRes;
            this.action = action;
            this.enabled = true;
        }

        public MenuItem(String title, int iconRes, Action action, boolean enabled) {
            this.title = title;
            this.iconRes = iconRes;
            this.action = action;
            this.enabled = enabled;
        }
    }

}

/*
 * Holds the NotificationMessage list and draws each entry as a row with content, date and a check
 * marker. The activity fills it with setMessages for the initial load and addMessage for new
 * pushes. After a download finishes, setUnreadCount and setPendingCount write ids back into a row.
 * A row tap marks the message read, refreshes the row and forwards it to the OnItemClickListener.
 * For feed and case messages it also sends a read-count request. There is only one view type.
 */
package cn.norvevik.liveapp.ui.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.norvevik.library.utils.DateUtils;
import cn.norvevik.liveapp.R;
import cn.norvevik.liveapp.network.ApiFactory;
import cn.norvevik.liveapp.network.request.CountCaseReadRequest;
import cn.norvevik.liveapp.network.request.CountFeedReadRequest;
import cn.norvevik.library.utils.GsonUtils;
import cn.norvevik.model.content.NotificationMessage;
import cn.norvevik.model.entity.CaseModel;
import cn.norvevik.model.entity.Feed;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * 数据源
     */
    private List<NotificationMessage> messages = new ArrayList<>();
    /**
     * Set by setOnItemClickListener. The activity registers itself here.
     */
    private OnItemClickListener itemClickListener;


    /**
     * viewType is ignored, since every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createMessageViewHolder, so this cast holds.
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }



    /**
     * Searches linearly by messageId and stops at the first match. On a match it stores the id in
     * recommendTemplateId and refreshes that row. For example, a match at index 2 of 3 calls
     * notifyItemChanged(2). No match changes nothing.
     */
    public void setUnreadCount(String messageId, int recommendTemplateId){
        // 查找数据源中位置然后通知刷新
        for(int i = 0; i < messages.size(); i ++){
            NotificationMessage message = messages.get(i);
            if(message.messageId.equals(messageId)){
                message.recommendTemplateId = recommendTemplateId;
                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Inserting at 0 with notifyItemInserted(0) shifts the existing rows down by one without
     * rebinding them all.
     */
    public void addMessage(NotificationMessage message){
        messages.add(0,message);
        notifyItemInserted(0);
    }




    /**
     * Works like setUnreadCount but writes albumId into the matching row.
     */
    public void setPendingCount(String messageId, int albumId){
        for(int i = 0; i < messages.size(); i ++){
            NotificationMessage message = messages.get(i);
            if(message.messageId.equals(messageId)){
                message.albumId = albumId;
                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * Keeps the caller's list itself, so later addMessage calls change that list. Every row is
     * reported as inserted from position 0.
     */
    public void setMessages(List<NotificationMessage> messages) {
        this.messages = messages;
        notifyItemRangeInserted(0, this.messages.size());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.adapter_message_list, parent, false);
        return new MessageViewHolder(view);
    }


    public void bindMessageViewHolder(MessageViewHolder holder, int position) {
        holder.bindMessage(messages.get(position));
    }


    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return messages == null ? 0 : messages.size();
    }



    /**
     * 消息条目展示样式
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.contentView)
        TextView contentView;
        @Bind(R.id.timeView)
        TextView timeView;
        @Bind(R.id.checkView)
        View checkView;


        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        /**
         * Builds the row text. System messages are wrapped in the system_message format string,
         * and the first four characters (indices 0 to 3) of the result are colored red. Other
         * messages show their content as is.
         */
        public void bindMessage(NotificationMessage message){
            Context context = itemView.getContext();

            CharSequence contentText = message.content;
            if(message.isSystemMessage()){
                String systemMessage = context.getString(R.string.system_message, contentText);
                SpannableString spannableString = new SpannableString(systemMessage);
                contentText = spannableString;
                // 前四个字符标红
                spannableString.setSpan(new ForegroundColorSpan(context.getResources()
                                .getColor(R.color.text_red)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // The marker is shown for the four actionable types: template, album, feed and case.
            if(message.isNewTemplate() || message.isAlbum() || message.isFeed() || message.isCase()){
                checkView.setVisibility(View.VISIBLE);
            }else {
                checkView.setVisibility(View.GONE);
            }

            contentView.setText(contentText);

            // The selected state mirrors the read state, so the layout can style read rows
            // differently.
            if(message.isRead()){
                itemView.setSelected(true);
            }else {
                itemView.setSelected(false);
            }

            // Rows for non-actionable types are set non-clickable, so taps on them do not reach
            // onCheckViewClick.
            if(! message.isNewTemplate() && ! message.isAlbum() && ! message.isFeed() && ! message.isCase()) {
              itemView.setClickable(false);
            }else{
                itemView.setClickable(true);
            }
            timeView.setText(DateUtils.formatDotDate(message.pushTime));
        }



        /**
         * Read state is set and the row refreshed before the listener runs, and only when a
         * listener exists. Read counting for feed and case messages runs with or without a
         * listener. If pushData does not parse, no request is sent.
         */
        @OnClick(R.id.itemView)
        public void onCheckViewClick(){
            // The message is looked up by the holder's current adapter position, so rows shifted
            // by addMessage still resolve correctly.
            NotificationMessage data = messages.get(getAdapterPosition());
            // 普通模板和场景模板的消息下载等都转交给外部去处理
            if(itemClickListener != null){
                messages.get(getAdapterPosition()).readState = 1;
                MessageListAdapter.this.notifyItemChanged(getAdapterPosition());
                itemClickListener.onItemClick(itemView, data);
            }
            if (data.isFeed()) {
                // pushData is parsed as Feed JSON. The feedId goes into a read-count request sent
                // through the graph service.
                Feed feed = GsonUtils.fromJson(data.pushData, Feed.class);
                if (feed != null) {
                    ApiFactory.createGraphService()
                              .addArticlePageView(CountFeedReadRequest.generateRequest4ReadInNotification(feed.feedId).toMap(),
                                            new MessageViewHolderResponseCallback(this));
                }
            } else if (data.isCase()) {
                // For cases, pushData is parsed as a CaseModel. The caseId is counted the same
                // way, with a different callback class.
                CaseModel caseModel = GsonUtils.fromJson(data.pushData, CaseModel.class);
                if (caseModel != null) {
                    ApiFactory.createGraphService()
                              .addCasePageView(CountCaseReadRequest.generateRequest4ReadInNotification(caseModel.caseId).toMap(),
                                            new MessageViewHolderFallbackCallback(this));

                }
            }
        }
    }






    /**
     * 条目单击回调事件
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and its message after the message has been marked read.
         */
        void onItemClick(View view, NotificationMessage message);
    }




}

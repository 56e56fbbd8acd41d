package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

/**
 * 神秘人列表
 */
public class MysterManListAdapter extends BaseAdapter {

    private static final String TAG = MysterManListAdapter.class.getSimpleName();

    private final ArrayList<MessageInboxView> msgBox = new ArrayList<MessageInboxView>();

    @Override
    public int getCount() {
        return msgBox.size();
    }

    @Override
    public Object getItem(int position) {
        return msgBox.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItem(position, convertView, parent);
    }

    private View createItem(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.myster_man_msg_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindDataToItem(viewHolder, position);
        return convertView;
    }

    private void bindDataToItem(final ViewHolder holder, int position) {
        final MessageInboxView inbox = msgBox.get(position);
        if (null != inbox) {
            holder.mTime.setVisibility(View.GONE);//时分秒一个都不显示
            if (inbox.getConversationType() == Integer.parseInt("2")) {//最近来访
                holder.mNick.setText(R.string.recentguest_text);
                holder.mContent.setText(R.string.recentguest_text_content);
                PicassoUtil.loadResource(R.drawable.recentguest_ico, holder.mIcon);
            } else if (inbox.getConversationType() == Integer.parseInt("3")) {//收到赞
                holder.mNick.setText(R.string.praise_text);
                holder.mContent.setText(R.string.praise_text_content);
                PicassoUtil.loadResource(R.drawable.praise_ico
                        , holder.mIcon);
            } else if (inbox.getConversationType() == Integer.parseInt("4")) {//有人喜欢
                holder.mNick.setText(R.string.like_text);
                holder.mContent.setText(R.string.like_text_content);
                PicassoUtil.loadResource(R.drawable.like_ico
                        , holder.mIcon);
            } else if (inbox.getConversationType() == Integer.parseInt("5")) {//系统消息
                holder.mNick.setText(R.string.notice_text);
                holder.mContent.setText(R.string.notice_text_content);
                PicassoUtil.loadResource(R.drawable.notice_ico
                        , holder.mIcon);
            } else if (inbox.getConversationType() == Integer.parseInt("6")) {//神秘人
                holder.mNick.setText(R.string.mystery_man);
                holder.mContent.setText(R.string.mystery_man_text_content);
                PicassoUtil.loadResource(R.drawable.stranger_ico
                        , holder.mIcon);
            } else {
                String path = inbox.getReceiveIcon();
                if (!StringUtil.isEmpty(path)) {
                    PicassoUtil.loadAvatarImg(path, holder.mIcon
                            , UIUtils.dip2px(60), UIUtils.dip2px(60)
                            , R.drawable.default_usericon, R.drawable.default_usericon);
                } else {
                    LogUtil.e(TAG, "the usericon path is null !!");
                }
                holder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.mIconShadow.getVisibility() == View.GONE) { //有权限才能跳
                            ToolsUtil.startSpaceActivity(inbox.getReceiveId().equals(
                                    MyApplication.getInstance().getUser_2().getUserId()) ? inbox.getUserId() : inbox.getReceiveId());
                        }
                    }
                });
                holder.mIconShadow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.showToastSafe("现在还不能查看他的空间哦，聊几句再来试试吧~");
                    }
                });
                holder.mNick.setText(inbox.getReceiveNickName());
                holder.mContent.setText(inbox.getContent());
                holder.mTime.setText((TimeUtil.whatTime(inbox.getSendTime())));
                holder.mTime.setVisibility(View.VISIBLE);
            }

            if (inbox.getUreadCount() == 0) {
                holder.mUnReadNum.setVisibility(View.GONE);
            } else {
                holder.mUnReadNum.setVisibility(View.VISIBLE);
                if (inbox.getUreadCount() < 99) {
                    holder.mUnReadNum.setText("" + inbox.getUreadCount());
                } else {
                    holder.mUnReadNum.setText("N");
                }
            }

            removeShadow(holder.mIconShadow, inbox);
        }
    }


    public void addAllData(ArrayList<MessageInboxView> list) {
        msgBox.clear();
        msgBox.addAll(list);
        notifyDataSetChanged();
    }


    /*清除当前adapter的数据*/
    public void clearList() {
        if (null != msgBox) {
            msgBox.clear();
        }
    }


    /*获取当前的消息列表里高斯模糊图片是否应该隐藏*/
    public void removeShadow(ImageView shadow, MessageInboxView inbox) {
        String receiveId = inbox.getReceiveId().equals(MyApplication.getInstance()
                .getUser_2().getUserId()) ? inbox.getUserId() : inbox.getReceiveId();

        ArrayList<MessageView> msgs = MessageContract.getMsgByPage(
                UIUtils.getContentResolver(), receiveId, 0, 0);

        if (msgs.size() >= 6) {
            shadow.setVisibility(View.GONE);
        } else {
            shadow.setVisibility(View.VISIBLE);
        }
    }


    private static class ViewHolder {
        private TextView mNick;
        private TextView mTime;
        private TextView mContent;
        private ImageView mIcon;
        private ImageView mIconShadow;
        private TextView mUnReadNum;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.msg_list_item_icon);
            mIconShadow = (ImageView) view.findViewById(R.id.msg_list_item_icon_shadow);
            mNick = (TextView) view.findViewById(R.id.msg_list_item_nickname);
            mTime = (TextView) view.findViewById(R.id.msg_list_item_time);
            mContent = (TextView) view.findViewById(R.id.msg_list_item_content);
            mUnReadNum = (TextView) view.findViewById(R.id.msg_list_unread_msg_num);
        }
    }

}

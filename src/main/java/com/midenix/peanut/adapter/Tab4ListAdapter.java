package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

public class Tab4ListAdapter extends BaseAdapter {

    private final ArrayList<MessageInboxView> msgBox = new ArrayList<>();
    private static final String TAG = Tab4ListAdapter.class.getSimpleName();

    private SmileyParser parser;

    public Tab4ListAdapter() {
        if (parser == null) {
            parser = SmileyParser.getInstance(MyApplication.getInstance()
                    .getApplicationContext());
        }
    }

    @Override
    public int getCount() {
        return msgBox.size();
    }

    @Override
    public Object getItem(final int position) {
        return msgBox.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        return createItem(position, convertView, parent);
    }

    private View createItem(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.tab4_msg_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindDataToItem(viewHolder, position);
        return convertView;
    }

    private void bindDataToItem(final ViewHolder holder, final int position) {
        final MessageInboxView inbox = msgBox.get(position);
        if (inbox == null) {
            return;
        }
        holder.mTime.setVisibility(View.GONE);

        if (inbox.getConversationType() == Integer.parseInt("2")) {
            holder.mNick.setText(R.string.recentguest_text);
            holder.mContent.setText(R.string.recentguest_text_content);
            PicassoUtil.loadResource(R.drawable.recentguest_ico, holder.mIcon);
            holder.mIcon.setOnClickListener(null);
            holder.mLickIcon.setVisibility(View.GONE);
            holder.mLickText.setVisibility(View.GONE);
        } else if (inbox.getConversationType() == Integer.parseInt("3")) {
            holder.mNick.setText(R.string.praise_text);
            holder.mContent.setText(R.string.praise_text_content);
            PicassoUtil.loadResource(R.drawable.praise_ico, holder.mIcon);
            holder.mIcon.setOnClickListener(null);
            holder.mLickIcon.setVisibility(View.GONE);
            holder.mLickText.setVisibility(View.GONE);
        } else if (inbox.getConversationType() == Integer.parseInt("4")) {
            holder.mNick.setText(R.string.like_text);
            holder.mContent.setText(R.string.like_text_content);
            PicassoUtil.loadResource(R.drawable.like_ico, holder.mIcon);
            holder.mIcon.setOnClickListener(null);
            holder.mLickIcon.setVisibility(View.GONE);
            holder.mLickText.setVisibility(View.GONE);
        } else if (inbox.getConversationType() == Integer.parseInt("5")) {
            holder.mNick.setText(R.string.notice_text);
            holder.mContent.setText(R.string.notice_text_content);
            PicassoUtil.loadResource(R.drawable.notice_ico, holder.mIcon);
            holder.mIcon.setOnClickListener(null);
            holder.mLickIcon.setVisibility(View.GONE);
            holder.mLickText.setVisibility(View.GONE);
        } else if (inbox.getConversationType() == Integer.parseInt("6")) {
            holder.mNick.setText(R.string.mystery_man);
            holder.mContent.setText(R.string.mystery_man_text_content);
            PicassoUtil.loadResource(R.drawable.stranger_ico, holder.mIcon);
            holder.mIcon.setOnClickListener(null);
            holder.mLickIcon.setVisibility(View.GONE);
            holder.mLickText.setVisibility(View.GONE);
        } else {
            final String path = inbox.getReceiveIcon();
            if (!StringUtil.isEmpty(path)) {
                PicassoUtil.loadAvatarImg(path, holder.mIcon, UIUtils.dip2px(60),UIUtils.dip2px(60),
                        R.drawable.default_usericon, R.drawable.default_usericon);
            } else {
                LogUtil.e(TAG, "the usericon path is null !!");
            }
            if (inbox.isLikeMe() == 1) {

                holder.mLickIcon.setVisibility(View.VISIBLE);
                holder.mLickText.setVisibility(View.VISIBLE);

                if (TimeUtil.canUpdate(inbox.getSendTime(), 48)) {
                    holder.mLickText.setText(UIUtils.getString(R.string.msg_list_like_text2, "Ta"));
                } else {
                    holder.mLickText.setText(UIUtils.getResources().getString(R.string.msg_list_like_text, "Ta", TimeUtil.whatTime2(inbox.getSendTime())));
                }
            } else {
                holder.mLickIcon.setVisibility(View.GONE);
                holder.mLickText.setVisibility(View.GONE);
            }
            holder.mNick.setText(inbox.getReceiveNickName());
            if (!StringUtil.isEmpty(inbox.getContent())) {
                if (holder.mContent != null) {
                    holder.mContent.setText(parser.addSmileySpansWithoutScal(inbox.getContent()));
                }
            }
            holder.mTime.setText(TimeUtil.whatTime(inbox.getSendTime()));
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
    }

    public void addAllData(final ArrayList<MessageInboxView> list) {
        msgBox.clear();
        msgBox.addAll(list);
        notifyDataSetChanged();
    }

    public void clearList() {
        if (msgBox != null) {
            msgBox.clear();
        }
    }

    private static class ViewHolder {
        private ImageView mIcon;
        private TextView mNick;
        private TextView mTime;
        private TextView mContent;
        private TextView mUnReadNum;
        private ImageView mLickIcon;
        private TextView mLickText;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.msg_list_item_icon);
            mNick = (TextView) view.findViewById(R.id.msg_list_item_nickname);
            mTime = (TextView) view.findViewById(R.id.msg_list_item_time);
            mContent = (TextView) view.findViewById(R.id.msg_list_item_content);
            mUnReadNum = (TextView) view.findViewById(R.id.msg_list_unread_msg_num);
            mLickIcon = (ImageView) view.findViewById(R.id.msg_list_item_icon_like);
            mLickText = (TextView) view.findViewById(R.id.msg_list_item_like_text);
        }
    }
}

/*
 * Binds one comment row under a topic: nickname, relative time, avatar and content. The delete
 * control shows only on the logged-in user's own comments. For comments whose isReplay is 0, the
 * content is prefixed with a colored reply-to name; other comments only get smiley parsing. Reply,
 * avatar and delete taps are passed to the ITopicDetailView given in the constructor.
 */
package com.midenix.peanut.view.holder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.BbsCommentView;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.SmileyParser;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicDetailView;

public class TopicDetailHolder extends BaseHolder<BbsCommentView> implements View.OnClickListener {

    private TextView mNickName;
    private TextView mTime;
    private ImageView mIcon;
    private TextView mContent;
    private View mDelete;
    /**
     * Handles all three click actions; the holder only forwards the bound comment or an intent.
     */
    private ITopicDetailView mView;

    public TopicDetailHolder(ITopicDetailView view) {
        this.mView = view;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_topic_reply);
        mDelete = view.findViewById(R.id.item_topic_reply_delete);
        mIcon = (ImageView) view.findViewById(R.id.item_topic_reply_icon);
        mNickName = (TextView) view.findViewById(R.id.item_topic_reply_nickname);
        mTime = (TextView) view.findViewById(R.id.item_topic_reply_time);
        mContent = (TextView) view.findViewById(R.id.item_topic_reply_content);
        // The reply view is not kept in a field; it only needs this listener.
        view.findViewById(R.id.item_topic_reply_reply).setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mIcon.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshView() {
        BbsCommentView commentView = getData();
        mNickName.setText(commentView.getSendNickName());
        mTime.setText(TimeUtil.whatTime(commentView.getCreateTime()));
        // Delete shows only when the logged-in id is non-empty and equals the sender id, so a
        // missing id hides it on every row.
        String myId = MyApplication.getInstance().getUser_2().getUserId();
        if (!StringUtil.isEmpty(myId) && myId.equals(commentView.getSendUserId())) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }
        if (!StringUtil.isEmpty(commentView.getSendUserIcon())) {
            PicassoUtil.loadAvatarImg(commentView.getSendUserIcon(), mIcon, UIUtils.dip2px(32), UIUtils.dip2px(32), R.drawable.default_usericon, R.drawable.default_usericon);
        } else {
            PicassoUtil.loadResource(R.drawable.default_usericon, mIcon);
        }
        CharSequence content = commentView.getContent();
        // An isReplay of 0 takes the reply-prefix path, which also parses smileys; other values
        // parse smileys in the raw content. Both use 40dp-square smileys.
        if (commentView.getIsReplay() == 0) {
            content = getReplyContent(commentView.getToNickName(), content);
        } else {
            content = SmileyParser.getInstance(UIUtils.getContext()).addSmileySpans(content, UIUtils.dip2px(40),
                    UIUtils.dip2px(40));
        }
        mContent.setText(content);
    }

    /**
     * Builds the reply text, a space, the name, a colon and the comment text, then colors the
     * name. The span starts at index 3, which lines up with the name only when the reply string is
     * two characters long. The giftName parameter carries the comment text.
     */
    private CharSequence getReplyContent(CharSequence userName, CharSequence giftName) {
        CharSequence msg = UIUtils.getString(R.string.reply) + " " + userName + ":" + giftName;
        SpannableStringBuilder msp = new SpannableStringBuilder(msg);
        //设置的某一处字体颜色
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#01c7d4")), 3, 3 + userName.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Smileys are added onto the already-colored builder, so the name color survives the
        // parse.
        return SmileyParser.getInstance(UIUtils.getContext()).addSmileySpans(msp, msg, UIUtils.dip2px(40),
                UIUtils.dip2px(40));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_topic_reply_reply://回复
                // Reply and delete pass the bound comment as is; the view decides what happens
                // next.
                mView.onReplyComment(getData());
                break;
            case R.id.item_topic_reply_icon://跳到个人空间
                User user = MyApplication.getInstance().getUser_2();
                // The space of the comment's sender opens when a user is logged in.
                if (user != null && user.getUserId() != null) {
                    mView.clickStartActivity(IntentUtils.getSpaceIntent(getData().getSendUserId()));
                }
                break;
            case R.id.item_topic_reply_delete://删除
                mView.onDelComment(getData());
                break;
        }
    }
}

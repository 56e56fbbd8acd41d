/*
 * Binds one reminder row in the topic reminder list: the sender's avatar and name, the reminder
 * text, a read marker, and either the topic's first photo or its text. Tapping the avatar asks the
 * ITopicAlertView passed in to open the sender's space.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicAlertView;

/**
 * 类描述：话题My-我的提醒列表
 */
public class TopicAlertHolder extends BaseHolder<BbsUserRemindView> implements View.OnClickListener {

    private ImageView mIcon1, mIconRight;
    private TextView mTvTitle, mTvDesc, mTvContent;
    private View mRemindView;
    /**
     * Receives the intent built in onClick, so the row starts no activity itself.
     */
    ITopicAlertView mActivity;

    public TopicAlertHolder(ITopicAlertView activity) {
        this.mActivity = activity;
    }

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_alert);
        mIcon1 = (ImageView) view.findViewById(R.id.item_alert_icon_one);
        mRemindView = view.findViewById(R.id.item_alert_remind);
        mTvTitle = (TextView) view.findViewById(R.id.item_alert_title);
        mTvDesc = (TextView) view.findViewById(R.id.item_alert_desc);
        mTvContent = (TextView) view.findViewById(R.id.item_alert_content);
        mIconRight = (ImageView) view.findViewById(R.id.item_alert_icon_right);
        mIcon1.setOnClickListener(this);
        return view;
    }

    @Override
    public void refreshView() {
        // Any exception while binding is logged and swallowed. The row then keeps whatever the
        // earlier steps set, with the rest still showing the previous item's values.
        try {
            BbsUserRemindView remindView = getData();
            // An isRead of 0 hides the marker but keeps its space (INVISIBLE, not GONE), so the
            // layout does not shift; any other value shows it.
            if (remindView.getIsRead() == 0) {
                mRemindView.setVisibility(View.INVISIBLE);
            } else {
                mRemindView.setVisibility(View.VISIBLE);
            }
            if (!StringUtil.isEmpty(remindView.getSendIcon())) {
                PicassoUtil.loadAvatarImg(remindView.getSendIcon(), mIcon1, UIUtils.dip2px(60), UIUtils.dip2px(60), R.drawable.default_icon, R.drawable.default_icon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_icon, mIcon1);
            }
            mTvTitle.setText(remindView.getSendNickName());
            mTvDesc.setText(remindView.getRemindContent());
            // Photo and text are mutually exclusive. With no first photo the topic text shows and
            // the right image is removed; with a photo only the round thumbnail shows.
            if (StringUtil.isEmpty(remindView.getTopicFirstPhoto())) {
                mTvContent.setText(remindView.getTopicContent());
                mTvContent.setVisibility(View.VISIBLE);
                mIconRight.setVisibility(View.GONE);
            } else {
                mIconRight.setVisibility(View.VISIBLE);
                PicassoUtil.loadRoundImg(remindView.getTopicFirstPhoto(), mIconRight, UIUtils.dip2px(60), UIUtils.dip2px(60), R.drawable.default_icon, R.drawable.default_icon);
                mTvContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_alert_icon_one:
                // The intent comes from IntentUtils using the sender's id.
                mActivity.clickStartActivity(IntentUtils.getSpaceIntent(getData().getSendUserId()));
                break;
        }
    }

}

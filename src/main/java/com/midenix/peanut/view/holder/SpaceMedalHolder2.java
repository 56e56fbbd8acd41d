/*
 * Binds one medal row for a nine-goal medal list. It loads the icon and name, picks the goal text
 * and state from the bound data's position and the counters in its attached response, and then
 * styles the action button from that state. For count-based goals that are not yet met, the
 * remaining amount is appended to the goal text in a colored span built by getContent, instead of
 * going into the hint view. The state is stored on the MedalView before the button switch reads
 * it. A tap on the action button is routed by the same position to an ISpaceMedalView callback.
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
import com.midenix.peanut.model.bean.MedalView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceMedalView;

public class SpaceMedalHolder2 extends BaseHolder<MedalView> implements View.OnClickListener {
    /**
     * Navigation callback, set once in the constructor and only read by onClick.
     */
    ISpaceMedalView mView;

    public SpaceMedalHolder2(ISpaceMedalView space) {
        mView = space;
    }

    private ImageView mDraweeView;
    private TextView mdesTV, mMedalNameTV, mDesLimitTV, mActionTV;

    @Override
    protected View initView() {
        View contentView = UIUtils.inflate(R.layout.item_praise);
        mDraweeView = (ImageView) contentView.findViewById(R.id.item_praise_icon);
        mdesTV = (TextView) contentView.findViewById(R.id.item_praise_text);
        mMedalNameTV = (TextView) contentView.findViewById(R.id.item_praise_title);
        mDesLimitTV = (TextView) contentView.findViewById(R.id.item_praise_text_hint);
        mActionTV = (TextView) contentView.findViewById(R.id.item_praise_action);
        mActionTV.setOnClickListener(this);
        return contentView;
    }

    /**
     * Concatenates des1, a space and des2, and colors from des1.length() to the end. For example,
     * "abc" and "de" give "abc de" with indexes 3 to 6 colored, space included.
     */
    private CharSequence getContent(String des1, String des2) {
        String content = des1 + " " + des2;
        SpannableStringBuilder msp = new SpannableStringBuilder(content);
        msp.setSpan(new ForegroundColorSpan(Color.parseColor("#01c7d4")), des1.length(), content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;

    }

    @Override
    public void refreshView() {
        final MedalView data = getData();
        PicassoUtil.loadResource(data.getIconUri(), mDraweeView);
        mMedalNameTV.setText(data.getName());
        // The hint view is made visible on every bind, and only positions 0 and 1 hide it again.
        mDesLimitTV.setVisibility(View.VISIBLE);
        GetMedalListResponse mResponse = getData().getResponse();
        // Positions 0 to 8 each map to one goal and set the state to 0 (unfinished) or 2
        // (claimed). Any other position keeps the state the data arrived with.
        switch (data.getPosition()) {
            case 0:
                mDesLimitTV.setVisibility(View.INVISIBLE);
                // A level of 99 gives state 0, and only 100 or more gives state 2.
                mdesTV.setText("将资料完善至100%");
                if (mResponse.getUserLevel() < 100) {
                    data.setState(0);
                } else {
                    data.setState(2);
                }
                break;
            case 1:
                mdesTV.setText("完成60道QA问答");
                if (mResponse.getQaCount() >= 60) {
                    data.setState(2);
                } else {
                    data.setState(0);
                }
                mDesLimitTV.setVisibility(View.INVISIBLE);
                break;
            case 2:
                if (mResponse.getLookUserCount() < 50) {
                    // With 38 spaces viewed, the text becomes the goal plus a colored remainder of
                    // 50 - 38 = 12. At 50 or more, the plain goal text is shown with no span.
                    mdesTV.setText(getContent("浏览50个人的空间", "还需" + (50 - mResponse.getLookUserCount()) + "人"));
                    data.setState(0);
                } else {
                    mdesTV.setText("浏览50个人的空间");
                    data.setState(2);
                }
                break;
            case 3:
                if (mResponse.getMsgToNum() < 10) {
                    mdesTV.setText(getContent("与10个人有纸条来往", "还需" + (10 - mResponse.getMsgToNum()) + "人"));
                    data.setState(0);
                } else {
                    mdesTV.setText("与10个人有纸条来往");
                    data.setState(2);
                }
                break;
            case 4:
                // The threshold is 20 likes: 19 gives state 0 with a remainder of 1, and 20 gives
                // state 2.
                if (mResponse.getLikeUserCount() < 20) {
                    mdesTV.setText(getContent("发出20次喜欢", "还需" + (20 - mResponse.getLikeUserCount()) + "次"));
                    data.setState(0);
                } else {
                    mdesTV.setText("发出20次喜欢");
                    data.setState(2);
                }
                break;
            case 5:
                // The threshold is 3 topics: 1 sent gives a remainder of 2 and state 0.
                if (mResponse.getSendTopicCount() < 3) {
                    mdesTV.setText(getContent("发布3条话题", "还需" + (3 - mResponse.getSendTopicCount()) + "条"));
                    data.setState(0);
                } else {
                    mdesTV.setText("发布3条话题");
                    data.setState(2);
                }
                break;
            case 6:
                // The threshold is 10 comments or replies, counted by getSendCommentCount.
                if (mResponse.getSendCommentCount() < 10) {
                    mdesTV.setText(getContent("评论/回复10条话题", "还需" + (10 - mResponse.getSendCommentCount()) + "条"));
                    data.setState(0);
                } else {
                    mdesTV.setText("评论/回复10条话题");
                    data.setState(2);
                }
                break;
            case 7:
                if (mResponse.getSendNotesCount() < 10) {
                    mdesTV.setText(getContent("发布10条动态", "还需" + (10 - mResponse.getSendNotesCount()) + "条"));
                    data.setState(0);
                } else {
                    mdesTV.setText("发布10条动态");
                    data.setState(2);
                }
                break;
            case 8:
                if (mResponse.getScoreUserCount() < 100) {
                    mdesTV.setText(getContent("为100人打分", "还需" + (100 - mResponse.getScoreUserCount()) + "人"));
                    data.setState(0);
                } else {
                    mdesTV.setText("为100人打分");
                    data.setState(2);
                }
                break;
            default:
                break;
        }
        // The blue background is restored first because state 2 replaces it with grey, and reused
        // views would otherwise keep the grey one.
        mActionTV.setBackgroundResource(R.drawable.selector_blue_btn2);
        // 0: unfinished, 1: can be claimed, 2: already claimed
        switch (data.getState()) {
            // An unfinished medal keeps the button clickable so onClick can navigate. State 1
            // shows a claimable label and also stays clickable.
            case 0:
                mActionTV.setText(data.getUnfinishDes());
                mActionTV.setFocusable(true);
                mActionTV.setClickable(true);
                break;
            case 1:
                mActionTV.setText("可领取");
                mActionTV.setFocusable(true);
                mActionTV.setClickable(true);
                break;
            // A claimed medal shows a fixed label, and the disabled button no longer reaches
            // onClick.
            case 2:
                mActionTV.setText("已领取");
                mActionTV.setFocusable(false);
                mActionTV.setClickable(false);
                mActionTV.setBackgroundResource(R.drawable.retange_grey);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the action button is wired to this listener in initView.
        switch (v.getId()) {
            case R.id.item_praise_action:
                // Positions 2, 3 and 4 all open the same find screen. The other positions each
                // have their own callback.
                switch (getData().getPosition()) {
                    case 0:
                        mView.onClickToEditUserInfo();
                        break;
                    case 1:
                        mView.onClickToQA();
                        break;
                    case 2:
                        mView.onClickFind();
                        break;
                    case 3:
                        mView.onClickFind();
                        break;
                    case 4:
                        mView.onClickFind();
                        break;
                    case 5:
                        mView.onClickSendTopic(); // 发布话题
                        break;
                    case 6:
                        mView.onClickLookTopic(); // 浏览话题
                        break;
                    case 7:
                        mView.onClickSendNotes();
                        break;
                    case 8:
                        mView.onClickToScore();
                        break;

                }
                break;
        }
    }

}

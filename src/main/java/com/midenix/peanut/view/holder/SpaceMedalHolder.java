/*
 * Binds one medal row. It loads the medal icon and name, writes the goal text for the row's
 * position, and derives the medal state from counters in the medal-list response attached to the
 * bound MedalView. It then styles the action button from that state. The state is written back
 * into the MedalView, and the second switch in refreshView reads it from there, so the data object
 * carries it between binds. A tap on the action button is routed by the same position to the
 * matching ISpaceMedalView callback, so the position decides both the goal shown and where the tap
 * leads.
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

public class SpaceMedalHolder extends BaseHolder<MedalView> implements View.OnClickListener {
    /**
     * Navigation callback, set once in the constructor and only read by onClick.
     */
    ISpaceMedalView mView;

    public SpaceMedalHolder(ISpaceMedalView space) {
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
     * Joins the two texts with a space and colors everything from the end of des1 to the end, so
     * the space and des2 are colored. For example, "abc" and "de" give "abc de" with the span over
     * indexes 3 to 6. A null des1 throws on length().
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
        // Hint visibility and text are reset before each bind because holder views are reused, and
        // a previous row's remaining-count hint would otherwise stay.
        mDesLimitTV.setVisibility(View.VISIBLE);
        mDesLimitTV.setText("");
        GetMedalListResponse mResponse = getData().getResponse();
        // Positions 0 to 6 each map to one goal, and every branch sets the state to 0 (unfinished)
        // or 2 (claimed). Any other position keeps whatever state the data already had.
        switch (data.getPosition()) {
            case 0:
                mdesTV.setText("通过身份验证即可获得");
                mDesLimitTV.setVisibility(View.INVISIBLE);
                if (mResponse.isIdentityCard()) {
                    data.setState(2);
                } else {
                    data.setState(0);
                }
                break;
            case 1:
                mDesLimitTV.setVisibility(View.INVISIBLE);
                mdesTV.setText("将资料完善至80%以上");
                // A level of 79 gives state 0, and 80 or more gives state 2.
                if (mResponse.getUserLevel() < 80) {
                    data.setState(0);
                } else {
                    data.setState(2);
                }
                break;
            case 2:
                mdesTV.setText("完成60道QA问答");
                if (mResponse.getQaCount() >= 60) {
                    data.setState(2);
                } else {
                    data.setState(0);
                }
                mDesLimitTV.setVisibility(View.INVISIBLE);
                break;
            case 3:
                // Count goals put the remaining amount in the hint. For example, 38 viewed spaces
                // gives 50 - 38 = 12 in the hint and state 0. At 50 or more the hint keeps the
                // empty text set above.
                if (mResponse.getLookUserCount() < 50) {
                    mdesTV.setText("7天内，浏览50个人的空间");
                    mDesLimitTV.setText("还需" + (50 - mResponse.getLookUserCount()) + "人");
                    data.setState(0);
                } else {
                    mdesTV.setText("浏览50个人的空间");
                    data.setState(2);
                }
                break;
            case 4:
                if (mResponse.getMsgToNum() < 10) {
                    mdesTV.setText("7天内，与10个人有纸条来往");
                    mDesLimitTV.setText("还需" + (10 - mResponse.getMsgToNum()) + "人");
                    data.setState(0);
                } else {
                    mdesTV.setText("与10个人有纸条来往");
                    data.setState(2);
                }
                break;
            case 5:
                if (mResponse.getSendNotesCount() < 10) {
                    mdesTV.setText("7天内，发布10条动态");
                    mDesLimitTV.setText("还需" + (10 - mResponse.getSendNotesCount()) + "条");
                    data.setState(0);
                } else {
                    mdesTV.setText("发布10条动态");
                    data.setState(2);
                }
                break;
            case 6:
                if (mResponse.getScoreUserCount() < 100) {
                    mdesTV.setText("7天内，为100人打分");
                    mDesLimitTV.setText("还需" + (100 - mResponse.getScoreUserCount()) + "人");
                    data.setState(0);
                } else {
                    mdesTV.setText("为100人打分");
                    data.setState(2);
                }
                break;
            default:
                break;
        }
        // The blue background is restored before the state switch because state 2 swaps in a grey
        // one, and a reused view would otherwise stay grey.
        mActionTV.setBackgroundResource(R.drawable.selector_blue_btn2);
        // 0: unfinished, 1: can be claimed, 2: already claimed
        switch (data.getState()) {
            // An unfinished medal shows the data's own unfinished text and stays clickable, so
            // onClick can send the user to the screen that completes the goal.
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
            // Turning off focus and clicks keeps claimed medals from reaching onClick at all.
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
        // Only the action button registers this holder as its listener in initView.
        switch (v.getId()) {
            case R.id.item_praise_action:
                // Positions 3 and 4 both open the same find screen. Cases are matched by value, so
                // the order of 5 and 6 here does not matter.
                switch (getData().getPosition()) {
                    case 0:
                        mView.clickForVerification();
                        break;
                    case 1:
                        mView.onClickToEditUserInfo();
                        break;
                    case 2:
                        mView.onClickToQA();
                        break;
                    case 3:
                        mView.onClickFind();
                        break;
                    case 4:
                        mView.onClickFind();
                        break;
                    case 6:
                        mView.onClickToScore();
                        break;
                    case 5:
                        mView.onClickSendNotes();
                        break;
                }
                break;
        }
    }

}

/*
 * Renders one topic row in a timeline style: a left date column with connecting lines, the topic
 * text, a comment count and at most one thumbnail. initView inflates item_mytopic and caches the
 * views; refreshView reads the BbsTopicView from getData() and sets each view's content and
 * visibility on every bind. No click handling is attached.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.IconTextView;

import java.util.Calendar;
import java.util.List;

public class CopyOfMytopicHolder extends BaseHolder<BbsTopicView> {

    private View mLineTop;
    private View mLineLeft;
    private View mLeft;
    private TextView mTvDate;
    private TextView mTvMonth;
    private IconTextView mTvContent;
    private TextView mTvComments;
    private ImageView mIvContent;


    @Override
    protected View initView() {

        View v = UIUtils.inflate(R.layout.item_mytopic);

        mLineTop = v.findViewById(R.id.item_mytopic_line_top);
        mLineLeft = v.findViewById(R.id.item_mytopic_line_left);
        mLeft = v.findViewById(R.id.item_mytopic_left);
        mTvDate = (TextView) v.findViewById(R.id.item_mytopic_date);
        mTvMonth = (TextView) v.findViewById(R.id.item_mytopic_month);
        mTvContent = (IconTextView) v.findViewById(R.id.item_mytopic_content_text);
        mTvComments = (TextView) v.findViewById(R.id.item_mytopic_comments);
        mIvContent = (ImageView) v.findViewById(R.id.item_mytopic_content_icon);
        return v;
    }

    @Override
    public void refreshView() {
        BbsTopicView info = getData();
        // When the date is not shown, the date column and lines become INVISIBLE rather than GONE,
        // so they keep their space and the content stays aligned with rows that do show a date.
        if (info.isShowDate()) {
            mLeft.setVisibility(View.VISIBLE);
            mLineTop.setVisibility(View.VISIBLE);
            mLineLeft.setVisibility(View.VISIBLE);
            Calendar c = Calendar.getInstance();
            // The creation time is read as epoch milliseconds in the device's default time zone;
            // only the day of month is displayed.
            c.setTimeInMillis(info.getCrateTime());
            mTvDate.setText("" + c.get(Calendar.DAY_OF_MONTH));
        } else {
            mLeft.setVisibility(View.INVISIBLE);;
            mLineTop.setVisibility(View.INVISIBLE);;
            mLineLeft.setVisibility(View.INVISIBLE);;
        }

        List<com.midenix.peanut.model.bean.ImageView> list = info.getPhotoList();
        // Only the first photo is shown; the image view is hidden when that photo's URL is empty.
        if (list != null && list.size() > 0 && !StringUtil.isEmpty(list.get(0).getSmallPhotoUrl())) {
            PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mIvContent);
            mIvContent.setVisibility(View.VISIBLE);
        } else {
            mIvContent.setVisibility(View.GONE);
        }

        // Counts above 99 are capped, e.g. 150 shows "99+" while 42 shows "42".
        if (info.getCommentTotal() > 99) {
            mTvComments.setText("99+");
        } else {
            mTvComments.setText("" + info.getCommentTotal());
        }

        // Show type 1 routes the content through setTextWithIcon; any other value sets it as plain
        // text.
        if (info.getShowType()==1){
            mTvContent.setTextWithIcon(info.getContent());
        }else{
            mTvContent.setText(info.getContent());
        }
    }
}

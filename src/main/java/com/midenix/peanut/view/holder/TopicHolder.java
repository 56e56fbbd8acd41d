/*
 * Binds one row of the topic list: the author's round avatar, up to three round thumbnails, the
 * content text, the comment count, the relative time, the nickname and the theme name. Photos fill
 * three fixed slots in order. Slots beyond the photo count are cleared, and the whole photo area
 * is hidden when there are no photos.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.IconTextView;

import java.util.List;

public class TopicHolder extends BaseHolder<BbsTopicView> {

    private ImageView mIcon;
    private IconTextView mContent;
    private TextView mNickName;
    private TextView mTime;
    private TextView mComment;
    private TextView mTheme;
    private View mPhotoContainer;
    private ImageView mContentPhoto1;
    private ImageView mContentPhoto2;
    private ImageView mContentPhoto3;

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.tab3_topiclist_item);
        mIcon = (ImageView) view.findViewById(R.id.item_topic_pic);
        mTheme = (TextView) view.findViewById(R.id.item_topiclist_tag);
        mNickName = (TextView) view.findViewById(R.id.type_item_common_head_nick);
        mTime = (TextView) view.findViewById(R.id.type_item_common_head_time);
        mComment = (TextView) view.findViewById(R.id.type_item_common_head_comment);
        mContent = (IconTextView) view.findViewById(R.id.item_topiclist_title);
        mPhotoContainer = view.findViewById(R.id.item_topiclist_pic);
        mContentPhoto1 = (ImageView) view.findViewById(R.id.item_topic_content_icon1);
        mContentPhoto2 = (ImageView) view.findViewById(R.id.item_topic_content_icon2);
        mContentPhoto3 = (ImageView) view.findViewById(R.id.item_topic_content_icon3);
        return view;
    }


    @Override
    public void refreshView() {
        BbsTopicView topicView = getData();
        // An empty avatar URL skips the load entirely, so the view keeps whatever image it had
        // before.
        if (!StringUtil.isEmpty(topicView.getUserIcon())) {
            PicassoUtil.loadRoundImg(topicView.getUserIcon(), mIcon);
        }
        List<com.midenix.peanut.model.bean.ImageView> list = topicView.getPhotoList();
        if (list != null && list.size() > 0) {
            // The three slots are filled by list size: one photo fills slot 1, two fill slots 1–2,
            // and three or more fill all three. Any photo past the third is not shown.
            switch (list.size()) {
                case 1:
                    if (!StringUtil.isEmpty(list.get(0).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    }
                    // Unused slots are cleared so a reused row does not show photos from a topic
                    // bound earlier.
                    mContentPhoto2.setImageDrawable(null);
                    mContentPhoto3.setImageDrawable(null);
                    break;
                case 2:
                    if (!StringUtil.isEmpty(list.get(0).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    }
                    if (!StringUtil.isEmpty(list.get(1).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(1).getSmallPhotoUrl(), mContentPhoto2);
                    }
                    mContentPhoto3.setImageDrawable(null);
                    break;
                // Any size of three or more lands here, so a list of five loads indexes 0, 1 and 2
                // only.
                default:
                    if (!StringUtil.isEmpty(list.get(0).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    }
                    if (!StringUtil.isEmpty(list.get(1).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(1).getSmallPhotoUrl(), mContentPhoto2);
                    }
                    if (!StringUtil.isEmpty(list.get(2).getSmallPhotoUrl())) {
                        PicassoUtil.loadRoundImg(list.get(2).getSmallPhotoUrl(), mContentPhoto3);
                    }
                    break;
            }
            // Shown only when the list has at least one photo; a null or empty list hides the
            // whole area.
            mPhotoContainer.setVisibility(View.VISIBLE);
        } else {
            mPhotoContainer.setVisibility(View.GONE);
        }
        // A showType of 1 renders the content through IconTextView.setTextWithIcon; other values
        // set plain text.
        if (topicView.getShowType() == 1) {
            mContent.setTextWithIcon(topicView.getContent());
        } else {
            mContent.setText(topicView.getContent());
        }
        // The count is concatenated directly with the comment string, with no separator, so a
        // total of 5 shows as "5" followed by that string.
        mComment.setText(topicView.getCommentTotal() + UIUtils.getString(R.string.comment));
        mTime.setText(TimeUtil.whatTime(topicView.getCrateTime()));
        mNickName.setText(topicView.getNickName());
        mTheme.setText(topicView.getThemeName());
    }
}

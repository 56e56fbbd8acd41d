/*
 * Renders one of the user's own topics: author icon, content text, up to three photo thumbnails,
 * comment count, relative posting time and a theme label. initView inflates item_topic_my, caches
 * the views and picks the theme label's background; refreshView reads the BbsTopicView from
 * getData() on each bind. Tapping the theme label passes the current data to the IMyTopicView
 * given at construction.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IMyTopicView;
import com.midenix.peanut.view.widget.IconTextView;

import java.util.List;
import java.util.Random;

public class MytopicHolder extends BaseHolder<BbsTopicView> implements View.OnClickListener{

    private ImageView mIcon;
    private TextView mTime;

    private IconTextView mContent;
    private TextView mTheme;
    private TextView mComment;
    private ImageView mContentPhoto1;
    private ImageView mContentPhoto2;
    private ImageView mContentPhoto3;

    private View mPhotoContainer;

    IMyTopicView mView;

    private TextView mPraiseNumTv;


    public MytopicHolder(IMyTopicView view){
        this.mView = view;
    }


    @Override
    protected View initView() {
        View v = UIUtils.inflate(R.layout.item_topic_my);

        mIcon = (ImageView) v.findViewById(R.id.item_topic_pic);
        mTime = (TextView) v.findViewById(R.id.type_item_common_head_time);
        mContent = (IconTextView) v.findViewById(R.id.item_topiclist_title);
        mTheme = (TextView) v.findViewById(R.id.item_topic_my_theme);
        // The theme label is the only view registered, so onClick does not check the id.
        mTheme.setOnClickListener(this);
       mPraiseNumTv = (TextView) v.findViewById(R.id.item_topic_themedetail_praise_num);
        mComment = (TextView) v.findViewById(R.id.item_topic_themedetail_comment_num);
        mPhotoContainer = v.findViewById(R.id.item_topiclist_pic);
        mContentPhoto1 = (ImageView) v.findViewById(R.id.item_topic_content_icon1);
        mContentPhoto2 = (ImageView) v.findViewById(R.id.item_topic_content_icon2);
        mContentPhoto3 = (ImageView) v.findViewById(R.id.item_topic_content_icon3);

        // The background is picked once, when the view is inflated, not on each refresh;
        // nextInt(4) yields 0 to 3, so mThemeRes needs at least four entries.
        mTheme.setBackgroundResource(Constants.mThemeRes[new Random().nextInt(4)]);
        return v;
    }

    @Override
    public void refreshView() {
        final BbsTopicView info = getData();
        // The avatar is loaded only when the icon URL is non-empty.
        if (!StringUtil.isEmpty(info.getUserIcon())) {
            PicassoUtil.loadRoundImg(info.getUserIcon(), mIcon);
        }
        List<com.midenix.peanut.model.bean.ImageView> list = info.getPhotoList();
        if (list != null && list.size() > 0) {
            // The size selects how many slots are filled: one photo fills the first slot and hides
            // the other two, two fill two, and three or more fill all three, e.g. five photos show
            // only the first three. Unused slots are INVISIBLE so the filled ones keep their
            // positions.
            switch (list.size()) {
                case 1:
                    PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    mContentPhoto2.setVisibility(View.INVISIBLE);
                    mContentPhoto3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    PicassoUtil.loadRoundImg(list.get(1).getSmallPhotoUrl(), mContentPhoto2);
                    mContentPhoto2.setVisibility(View.VISIBLE);
                    mContentPhoto3.setVisibility(View.INVISIBLE);
                    break;
                default://三个及以上
                    PicassoUtil.loadRoundImg(list.get(0).getSmallPhotoUrl(), mContentPhoto1);
                    PicassoUtil.loadRoundImg(list.get(1).getSmallPhotoUrl(), mContentPhoto2);
                    PicassoUtil.loadRoundImg(list.get(2).getSmallPhotoUrl(), mContentPhoto3);
                    mContentPhoto2.setVisibility(View.VISIBLE);
                    mContentPhoto3.setVisibility(View.VISIBLE);
                    break;
            }
            mPhotoContainer.setVisibility(View.VISIBLE);
        } else {
            // With no photos the whole container is removed from the layout.
            mPhotoContainer.setVisibility(View.GONE);
        }
        if (info.getShowType()==1){
            mContent.setTextWithIcon(info.getContent());
        }else{
            mContent.setText(info.getContent());
        }
        // The count is shown as is, with no 99+ cap.
        mComment.setText("" + info.getCommentTotal());

        // The relative time from whatTime is followed by a fixed suffix.
        mTime.setText(TimeUtil.whatTime(info.getCrateTime()) + " 发布的话题");

        mTheme.setText(info.getThemeName());
    }

    @Override
    public void onClick(View view) {
        mView.onClickTheme(getData());
    }
}

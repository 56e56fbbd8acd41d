/*
 * Binds one BbsTopicView post into a detail row and forwards taps to an ITopicThemeDetailView.
 * initView inflates item_topic_themedetail, caches the child views in fields and registers the
 * holder as click listener for the avatar, praise and comment areas. refreshView then fills those
 * cached views from getData(), so it relies on initView having run first. Up to three post photos
 * go into fixed image slots. onClick maps each tapped view id to one callback on the supplied
 * view, passing the current data and, for comments, the holder position.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicThemeDetailView;
import com.midenix.peanut.view.widget.IconTextView;

import java.util.List;

/**
 * 帖子详情
 */
    public class TopicThemeDetailHolder extends BaseHolder<BbsTopicView> implements
            View.OnClickListener {

        private ImageView mIcon;

        private TextView mTime;
        private TextView mNickName;
        private TextView mLocationTv;

        private IconTextView mContent;
        private ImageView mPraiseIconIv;
        private TextView mPraiseNumTv;
        private TextView mComment;

        private View mPhotoContainer;
        private TextView mAgeTv;
        private ImageView mContentPhoto1;
        private ImageView mContentPhoto2;
        private ImageView mContentPhoto3;

        /**
         * Receiver of every click callback. It is set once in the constructor and used by onClick,
         * so it must be non-null before any tap arrives.
         */
        ITopicThemeDetailView mView;

        public TopicThemeDetailHolder(ITopicThemeDetailView view) {
            super();
            mView = view;
        }

        @Override
        protected View initView() {
            View view = UIUtils.inflate(R.layout.item_topic_themedetail);

            mIcon = (ImageView) view.findViewById(R.id.item_topic_pic);
            mNickName = (TextView) view.findViewById(R.id.type_item_common_head_nick);
            mTime = (TextView) view.findViewById(R.id.type_item_common_head_time);
            mLocationTv = (TextView) view.findViewById(R.id.type_item_common_head_location);
            mAgeTv = (TextView) view.findViewById(R.id.type_item_common_head_age);

            mContent = (IconTextView) view.findViewById(R.id.item_topiclist_title);
            mPraiseIconIv = (ImageView) view.findViewById(R.id.item_topic_themedetail_praise_icon);
            mPraiseNumTv = (TextView) view.findViewById(R.id.item_topic_themedetail_praise_num);
            mComment = (TextView) view.findViewById(R.id.item_topic_themedetail_comment_num);

            mPhotoContainer = view.findViewById(R.id.item_topiclist_pic);
            mContentPhoto1 = (ImageView) view.findViewById(R.id.item_topic_content_icon1);
            mContentPhoto2 = (ImageView) view.findViewById(R.id.item_topic_content_icon2);
            mContentPhoto3 = (ImageView) view.findViewById(R.id.item_topic_content_icon3);

            mIcon.setOnClickListener(this);
            // The praise and comment areas are not kept in fields because only their clicks
            // matter, and onClick tells them apart by id.
            view.findViewById(R.id.item_topic_themedetail_praise).setOnClickListener(this);
            view.findViewById(R.id.item_topic_themedetail_comment).setOnClickListener(this);
            return view;
        }

        @Override
        public void refreshView() {
            BbsTopicView data = getData();
            // A blank avatar URL falls back to the bundled default_pic instead of leaving a
            // previous row's image in a reused view.
            if (!StringUtil.isEmpty(data.getUserIcon())) {
                PicassoUtil.loadRoundImg(data.getUserIcon(), mIcon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_pic, mIcon);
            }
            List<com.midenix.peanut.model.bean.ImageView> photoList = data.getPhotoList();
            if (photoList != null && photoList.size() > 0) {
                // Slot use follows list size: one photo fills slot 1 and hides slots 2 and 3, two
                // fill slots 1 and 2, and three or more fill all three. With five photos, for
                // example, only indexes 0, 1 and 2 are shown.
                switch (photoList.size()) {
                    case 1:
                        if (!StringUtil.isEmpty(photoList.get(0).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(0).getSmallPhotoUrl(), mContentPhoto1);
                        }
                        // INVISIBLE rather than GONE keeps the hidden slots' space in the layout.
                        mContentPhoto2.setVisibility(View.INVISIBLE);
                        mContentPhoto3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        if (!StringUtil.isEmpty(photoList.get(0).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(0).getSmallPhotoUrl(), mContentPhoto1);
                        }
                        if (!StringUtil.isEmpty(photoList.get(1).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(1).getSmallPhotoUrl(), mContentPhoto2);
                        }
                        mContentPhoto2.setVisibility(View.VISIBLE);
                        mContentPhoto3.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        if (!StringUtil.isEmpty(photoList.get(0).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(0).getSmallPhotoUrl(), mContentPhoto1);
                        }
                        if (!StringUtil.isEmpty(photoList.get(1).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(1).getSmallPhotoUrl(), mContentPhoto2);
                        }
                        if (!StringUtil.isEmpty(photoList.get(2).getSmallPhotoUrl())) {
                            PicassoUtil.loadRoundImg(photoList.get(2).getSmallPhotoUrl(), mContentPhoto3);
                        }
                        mContentPhoto2.setVisibility(View.VISIBLE);
                        mContentPhoto3.setVisibility(View.VISIBLE);
                        break;
                }
                // The container is shown for any non-empty list. It is removed with GONE when the
                // list is null or empty, so no blank gap remains.
                mPhotoContainer.setVisibility(View.VISIBLE);
            } else {
                mPhotoContainer.setVisibility(View.GONE);
            }

            // Only showType 1 goes through setTextWithIcon; every other value is set as plain
            // text.
            if (data.getShowType() == 1) {
                mContent.setTextWithIcon(data.getContent());
            } else {
                mContent.setText(data.getContent());
            }
            // Prefixing "" turns the total into a String, so setText shows the number instead of
            // treating an int as a resource id.
            mComment.setText("" + data.getCommentTotal());
            mTime.setText(TimeUtil.whatTime(data.getCrateTime()));
            mNickName.setText(data.getNickName());
            // Province and city are joined with no separator, and either may be blank. For
            // example, 广东 and 深圳 give 广东深圳, a blank province gives just the city, and both blank
            // leave an empty label.
            String location = "";
            if (!StringUtil.isEmpty(data.getProvinceName())) {
                location = data.getProvinceName();
            }
            if (!StringUtil.isEmpty(data.getCityName())) {
                location += data.getCityName();
            }
            mLocationTv.setText(location);
            // The 岁 unit is appended directly to the age, e.g. 25 becomes 25岁.
            mAgeTv.setText(data.getAge()+ "岁");
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id, so each case must match an id registered in
            // initView. Other ids fall to default and do nothing.
            switch (v.getId()) {
                case R.id.item_topic_pic:
                    // The avatar opens the poster's space screen. The intent is built from the
                    // bound user id and is started by the view, not by the holder.
                    mView.clickStartActivity(IntentUtils.getSpaceIntent(getData().getUserId()));
                    break;
                case R.id.item_topic_themedetail_praise:
                    mView.onClickPraise(getData());
                    break;
                case R.id.item_topic_themedetail_comment:
                    // The comment callback also gets getPosition() so the receiver can locate this
                    // row; praise gets only the post.
                    mView.onClickSendComment(getData() ,getPosition());
                    break;
                default:
                    break;
            }
        }
    }

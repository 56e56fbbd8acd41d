/*
 * Renders one topic row for a theme detail list: either the first photo as a thumbnail or, when
 * there are no photos, the content in a left text block, plus location, nickname, relative time
 * and a comment count. All binding runs inside one try block, so any exception is logged and the
 * row keeps whatever was set before the failure.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class CopyOfTopicThemeDetailHolder extends BaseHolder<BbsTopicView> {
	private ImageView mIcon;
	private TextView mContentLeft;
	private TextView mContentMiddle;
	private TextView mLocation;
	private TextView mNickName;
	private TextView mTime;
	private TextView mComments;

	@Override
	protected View initView() {
		View v = UIUtils.inflate(R.layout.item_topic_tagdetail);
		mIcon = (ImageView)v.findViewById(R.id.item_topic_tagdetail_content_icon);
		mContentLeft = (TextView)v.findViewById(R.id.item_topic_tagdetail_content_left);
		mContentMiddle = (TextView)v.findViewById(R.id.item_topic_tagdetail_content_text);
		mLocation = (TextView)v.findViewById(R.id.item_topic_tagdetail_location);
		mNickName = (TextView)v.findViewById(R.id.item_topic_tagdetail_nickname);
		mTime = (TextView)v.findViewById(R.id.item_topic_tagdetail_time);
		mComments = (TextView)v.findViewById(R.id.item_mytopic_comments);

		return v;
	}

	@Override
	public void refreshView() {	
		try {
			BbsTopicView info = getData();
			List<com.midenix.peanut.model.bean.ImageView> list = info.getPhotoList();
			// With photos, the left text block is hidden and only the first photo's small URL is
			// loaded; without photos the icon is hidden instead, so exactly one of the two is
			// visible.
			if (list != null && list.size() > 0) {//有图片
					com.midenix.peanut.model.bean.ImageView photoView = list.get(0);
					mIcon.setVisibility(View.VISIBLE);
					PicassoUtil.loadRoundImg(photoView.getSmallPhotoUrl(), mIcon);
					mContentLeft.setVisibility(View.GONE);
			}else{
				mContentLeft.setText(info.getContent());
				mContentLeft.setVisibility(View.VISIBLE);
				mIcon.setVisibility(View.GONE);
			}

			mLocation.setText(info.getCityName());
			mNickName.setText(info.getNickName());
			// The middle text gets the content in both cases.
			mContentMiddle.setText(info.getContent());
			mTime.setText(TimeUtil.whatTime(info.getCrateTime()));
			int comments = info.getCommentTotal();
	       // Counts above 99 show as "99+", e.g. 120 gives "99+" and 7 gives "7".
	       if (comments>99)
	    	   mComments.setText("99+");
	       else
	    	   mComments.setText("" + comments);
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}

/*
 * Renders one liked-user row from a CollectView: heart icon, nickname, city, age and avatar. The
 * isMeCollect flag set at construction switches between the user's own likes, where the heart is
 * always the xin image and a tap asks the ISpaceLikeView to cancel, and other lists, where the
 * heart follows getIsCollect and a tap can like the user once. Binding is wrapped in try/catch, so
 * a failure is logged under TAG instead of thrown.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceLikeView;

public class SpaceLikeHolder extends BaseHolder<CollectView> implements
		View.OnClickListener {

	private ImageView mUserIconDrawee;
	private TextView mNickNameTv;
	private ImageView mLikeIV;
	private TextView mLocationTv;
	private TextView mOldTv;
	private View mActionIV;
	ISpaceLikeView mView;
    boolean isMeCllect;

    public SpaceLikeHolder(ISpaceLikeView view, boolean isMeCollect) {
        this.isMeCllect = isMeCollect;
		this.mView = view;
	}

	@Override
	protected View initView() {
		View v = UIUtils.inflate(R.layout.item_space_like);
		mUserIconDrawee = (ImageView) v
				.findViewById(R.id.item_space_like_usericon);
		mNickNameTv = (TextView) v.findViewById(R.id.item_space_like_nickname);
		mActionIV = v.findViewById(R.id.item_space_like_action);
		mLikeIV = (ImageView) v.findViewById(R.id.item_space_like_xin);
		mLocationTv = (TextView) v.findViewById(R.id.item_space_like_location);
		mOldTv = (TextView) v.findViewById(R.id.item_space_like_old);
		mActionIV.setOnClickListener(this);
		return v;
	}

    /**
     * 1、如果在我的收藏页面：直接显示为红心
     * 2、否则查看当前收藏是否收藏：已经收藏为红心，否则白点
     */
	@Override
	public void refreshView() {
        try {
            CollectView data = getData();
            if (isMeCllect)
                mLikeIV.setImageResource(R.drawable.xin);
            else
            {
                // Outside the own-likes mode, isCollect 0 selects xin and any other value selects
                // xin1.
                if (data.getIsCollect()==0)
                    mLikeIV.setImageResource(R.drawable.xin);
                else
                    mLikeIV.setImageResource(R.drawable.xin1);
            }
            // Nickname and city are cleared when empty.
            if (!StringUtil.isEmpty(data.getCollectNickName()))
                mNickNameTv.setText(data.getCollectNickName());
            else
                mNickNameTv.setText("");
            if (!StringUtil.isEmpty(data.getCityName()))
                mLocationTv.setText(data.getCityName());
            else
                mLocationTv.setText("");
            // The age is followed by a fixed suffix.
            mOldTv.setText(data.getAge() + "岁");
            // The avatar loads at 65dp when isUrl accepts the URL, with the default avatar as
            // placeholder and error image; otherwise the default is shown.
            if (StringUtil.isUrl(data.getCollectUserIcon()))
                PicassoUtil.loadAvatarImg(data.getCollectUserIcon(), mUserIconDrawee,UIUtils.dip2px(65),UIUtils.dip2px(65),R.drawable.default_usericon,R.drawable.default_usericon);
            else
                PicassoUtil.loadResource(R.drawable.default_usericon, mUserIconDrawee);
        } catch (Exception e) {
            LogUtil.e(TAG, "", e);
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_space_like_action:
            // In the own-likes mode the cancel callback gets the data and the method returns at
            // once without changing the icon.
            if (isMeCllect){
                mView.onClickCancleLike(getData());
                return;
            }
			// Only a nonzero isCollect acts: the icon switches to xin, the view is told with the
			// data while isCollect is still nonzero, then it is set to 0, so later taps on this
			// row do nothing until the data changes.
			if (getData().getIsCollect()!=0){
                mLikeIV.setImageResource(R.drawable.xin);
                mView.onClickLike(getData());
                getData().setIsCollect(0);
            }
			break;
		default:
			break;
		}
	}
}

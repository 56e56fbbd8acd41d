/*
 * Renders one question both users answered: the question text, the LookUser's avatar and answer,
 * and the user's own avatar and answer, whose color shows whether the two answer ids match.
 * initView inflates an outer layout and a separate inner Q&A layout, looks up the inner views,
 * then adds the inner view to the outer container so both belong to the returned row. refreshView
 * fills them from the CommonQAView; getAnswerView builds a standalone answer TextView and is not
 * called from refreshView.
 */
package com.midenix.peanut.view.holder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Answer;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.UserQAView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

public class SpaceCommonQAHolder extends BaseHolder<CommonQAView> {

	private ImageView mHerIconDrawee;
	private TextView mHerTextTV;
	private ImageView mMeIconDrawee;
	private TextView mMeTextTV;
	private TextView mContentTextView;
	private LinearLayout mContainer;

	@Override
	protected View initView() {

		View v = UIUtils.inflate(R.layout.item_space_qa);
		mContainer = (LinearLayout) v
				.findViewById(R.id.item_space_qa_container);
		mContentTextView = (TextView) v
				.findViewById(R.id.item_space_qa__content);
		View qaView = UIUtils.inflate(R.layout.item_space_common_qa);
		mHerIconDrawee = (ImageView) qaView
				.findViewById(R.id.item_space_common_qa_hericon);
		mHerTextTV = (TextView) qaView
				.findViewById(R.id.item_space_common_qa_her_text);
		mMeIconDrawee = (ImageView) qaView
				.findViewById(R.id.item_space_common_qa_meicon);
		mMeTextTV = (TextView) qaView
				.findViewById(R.id.item_space_common_qa_me_text);
		// The inner layout is created once per holder and reused on every refresh, so its cached
		// fields stay valid after it is attached.
		mContainer.addView(qaView);
		return v;
	}

	@Override
	public void refreshView() {
		CommonQAView commonQAView = getData();
		mContentTextView.setText(commonQAView.getQuestionContent());

		if (!StringUtil.isEmpty(commonQAView.getLookUserIcon()))
			PicassoUtil.loadRoundImg(commonQAView.getLookUserIcon(),
					mHerIconDrawee);
		else
			PicassoUtil.loadResource(R.drawable.default_usericon, mHerIconDrawee);
		if (!StringUtil.isEmpty(commonQAView.getUserIcon()))
			PicassoUtil.loadRoundImg(commonQAView.getUserIcon(), mMeIconDrawee);
		else
			PicassoUtil.loadResource(R.drawable.default_usericon, mMeIconDrawee);
		// Answer texts are cleared when empty.
		if (!StringUtil.isEmpty(commonQAView.getLookUserAnswerContent()))
			mHerTextTV.setText(commonQAView.getLookUserAnswerContent());
		else
			mHerTextTV.setText("");
		if (!StringUtil.isEmpty(commonQAView.getAnswerContent()))
			mMeTextTV.setText(commonQAView.getAnswerContent());
		else
			mMeTextTV.setText("");
		// A null own answer id or one that differs from the LookUser answer id uses color_F75555;
		// only equal ids use color_93a0ab, e.g. ids 3 and 3 give the second color, 3 and 4 the
		// first.
		if (commonQAView.getAnswerId() == null
				|| !commonQAView.getAnswerId().equals(
						commonQAView.getLookUserAnswerId())) {
			mMeTextTV.setTextColor(UIUtils.getColor(R.color.color_F75555));
		} else {
			mMeTextTV.setTextColor(UIUtils.getColor(R.color.color_93a0ab));
		}

	}

	View getAnswerView(UserQAView data, Answer answer) {
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, with 10dp margins above and
		// below.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
		layoutParams.setMargins(0, UIUtils.dip2px(10), 0, UIUtils.dip2px(10));
		TextView tv = new TextView(UIUtils.getContext());
		tv.setText(answer.getAnswerContent());
		// The answer's content is shown at 12dp in color_93a0ab.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		tv.setTextColor(UIUtils.getResources().getColor(R.color.color_93a0ab));
		tv.setLayoutParams(layoutParams);
		if (data.getUserAnswerId() != null
				&& data.getUserAnswerId().equals(answer.getAnswerId())) {

		}
		return tv;
	}

}

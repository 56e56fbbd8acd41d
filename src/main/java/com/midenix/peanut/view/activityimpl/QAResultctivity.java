/*
 * Shows how the current user's answer to one question compares with a viewed user's answer, or
 * sends the user on to the question screen. onCreate reads the viewed user's id, icon and nickname
 * and a question id from the launching Intent. It then shows a progress dialog and asks
 * QAPresenter for that question, and the presenter replies through the IQAView callbacks. A type 1
 * reply that carries a question forwards to QAActivity through turnToQA, but only once the dialog
 * has been up for at least 1800 ms. A type 2 reply fills the question, answer and avatar views.
 * The skip button asks for another question from the viewed user, and that reply also ends in
 * turnToQA, which finishes this screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.presenter.QAPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IQAView;
import com.midenix.peanut.view.widget.NavigationBar;

public class QAResultctivity extends BaseActivity implements View.OnClickListener, IQAView {

	private TextView mQuestionTV, mHerAnswerTV, mMyAnswerTV , mCommitTV;
	private ImageView mHerUserIcon , mMyUserIcon ;
	/**
	 * These three viewed-user values come from the Intent only, and are passed on unchanged both
	 * to QAActivity and to the chat screen.
	 */
	private String mLookUserIcon;
	private String mLookUserId;
	private String mLookUserNickname;
	QAPresenter mPresenter;
	/**
	 * Taken just before the question request, so refreshOnGetQAById can work out how long the
	 * dialog has already been shown.
	 */
	private long startTime;
	/**
	 * Starts as the Intent's parcelable and is replaced by the type 2 reply; setData reads only
	 * this field.
	 */
	CommonQAView mCommonQaView ;
	/**
	 * Set by the first skip tap and cleared when the user question arrives or the request fails, so
	 * repeated taps send no extra requests.
	 */
	volatile boolean processing = false;
	ImageView mLastCheckIV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qa_result);
        
		
		Intent intent = getIntent();
		final String questionId = intent.getStringExtra("KEY_QUESTION_ID");
		mLookUserIcon = intent.getStringExtra("KEY_LOOKUSERICON");
		mLookUserNickname = intent.getStringExtra("KEY_LOOKUSER_NICKNAME");
		mLookUserId = intent.getStringExtra("KEY_LOOKUSERID");
		mCommonQaView = (CommonQAView) intent.getParcelableExtra("KEY_PARCELABLE_QUESTION_COMMONQAVIEW");
		initView();
		mPresenter = new QAPresenter(this);

		// The dialog is closed by refreshOnGetQAById, onGetQaByIdServerError or onAnswerArredyOr,
		// depending on which one the presenter calls.
		DialogUtils.showProgressFragment(null, getSupportFragmentManager());
    	startTime = System.currentTimeMillis();
		// The two size arguments are 60dp converted to pixels for the current screen density.
		mPresenter.getQAById(mLookUserId, questionId,UIUtils.dip2px(60),UIUtils.dip2px(60));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;
		case R.id.a_qa_skip:
			if(!processing)
				mPresenter.getUserQuestion(mLookUserId);
			processing = true;
			break;
		case R.id.a_qa_commit:
			// Opens a chat with the viewed user, using the id, icon and nickname taken from the
			// Intent.
			ToolsUtil.startHxChatActivity(this, mLookUserId , mLookUserIcon , mLookUserNickname);
			break;
		default:
			break;
		}
	}

	private void setData() {
		mQuestionTV.setText(mCommonQaView.getQuestionContent());
		mHerAnswerTV.setText(mCommonQaView.getLookUserAnswerContent());
		mMyAnswerTV.setText(mCommonQaView.getAnswerContent());
		// Each avatar is loaded at 40dp square only when its string passes StringUtil.isUrl;
		// otherwise the view keeps the image from its layout.
		if(StringUtil.isUrl(mCommonQaView.getUserIcon()))
			PicassoUtil.loadAvatarImg(mCommonQaView.getUserIcon(), mMyUserIcon, UIUtils.dip2px(40),UIUtils.dip2px(40),
					R.drawable.default_usericon, R.drawable.default_usericon);
		if(StringUtil.isUrl(mCommonQaView.getLookUserIcon()))
			PicassoUtil.loadAvatarImg(mCommonQaView.getLookUserIcon(), mHerUserIcon, UIUtils.dip2px(40),UIUtils.dip2px(40),
			R.drawable.default_usericon, R.drawable.default_usericon);
		// My answer is drawn grey when its id equals the viewed user's answer id, and red when the
		// ids differ or my answer id is null.
		if(mCommonQaView.getAnswerId() != null && mCommonQaView.getAnswerId().equals(mCommonQaView.getLookUserAnswerId())){
			mMyAnswerTV.setTextColor(UIUtils.getColor(R.color.color_93a0ab));
		} else{
			mMyAnswerTV.setTextColor(UIUtils.getColor(R.color.color_F75555));
		}
	}
	
	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);
		mCommitTV = (TextView) findViewById(R.id.a_qa_commit);
		mCommitTV.setOnClickListener(this);
		findViewById(R.id.a_qa_skip).setOnClickListener(this);
		mQuestionTV = (TextView) findViewById(R.id.item_space_qa_header_question_content);
		mHerAnswerTV = (TextView) findViewById(R.id.item_space_common_qa_her_text);
		mMyAnswerTV = (TextView) findViewById(R.id.item_space_common_qa_me_text);
		mHerUserIcon = (ImageView) findViewById(R.id.item_space_common_qa_hericon);
		mMyUserIcon = (ImageView) findViewById(R.id.item_space_common_qa_meicon);
	}

	@Override
	public void refreshOGetRamdonQA(QaView qaView) {
		
	}

	@Override
	public void onAnswerSuccess() {
		
	}

	@Override
	public void onAnswerFail() {
		LogUtil.e(TAG, "onAnswerFail");
	}

	@Override
	public void onAnswerArredy() {
		
	}

	@Override
	public void onAnswerServerError() {
		LogUtil.e(TAG, "onAnswerServerError");
	}

	@Override
	public void onSendMsgSuccess() {
		UIUtils.showToastSafe("发送成功");
	}

	@Override
	public void onSendMsgFail() {
		UIUtils.showToastSafe("发送失败！");
	}

	@Override
	public void refreshOnGetUserQuestion(QaView qaView) {
		DialogUtils.closeProgressFragment();
		processing = false;
		turnToQA(qaView);

	}

	@Override
	public void onGetUserQuestionServerError() {
		DialogUtils.closeProgressFragment();
		processing = false;
		UIUtils.showToastSafe("服务故障");
		
	}

	void turnToQA(QaView qaView) {
		Intent intent = new Intent(getApplicationContext(), QAActivity.class);
		// With a question, the same qaView goes under both the QAVIEW and COMMONQAVIEW keys with
		// question type 3; without one, only the viewed user's id is sent, under the TEMP key.
		if(qaView != null){
			intent.putExtra("KEY_LOOKUSERID", mLookUserId);
			intent.putExtra("KEY_LOOKUSERICON", mLookUserIcon);
			intent.putExtra("KEY_LOOKUSER_NICKNAME", mLookUserNickname);
			intent.putExtra("KEY_QUESTION_TYPE", 3);
			intent.putExtra("KEY_PARCELABLE_QUESTION_QAVIEW", qaView);
			intent.putExtra("KEY_PARCELABLE_QUESTION_COMMONQAVIEW", qaView);
		}else{
			intent.putExtra("KEY_LOOKUSERID_TEMP", mLookUserId);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
		// Finishing this screen keeps it out of the back stack, so leaving QAActivity does not
		// return here.
		finish();
	}

	@Override
	public void refreshOnGetQAById(final GetQAByIdResponse response) {

		if (response != null) {
			if (response.getType() == 1) {
				if (response.getQaView() != null) {
					// keep the progress dialog up for at least 1.8 s before leaving
					long intervel = System.currentTimeMillis() - startTime;
					// For example, a reply 500 ms after startTime is handled 1300 ms later, while
					// a reply at 2000 ms is handled at once.
					if(intervel<1800){
						UIUtils.postDelayed(new Runnable() {
							@Override
							public void run() {
								DialogUtils.closeProgressFragment();
								turnToQA(response.getQaView());
							}
						}, 1800-intervel);
					} else {
						DialogUtils.closeProgressFragment();
						turnToQA(response.getQaView());
					}
				} else {
					// A type 1 reply without a question only dismisses the dialog and leaves the
					// views as they are.
					DialogUtils.closeProgressFragment();
				}
			} else if(response.getType() == 2){
				DialogUtils.closeProgressFragment();
				mCommonQaView = response.getCommonQAView();
				if(mCommonQaView != null)
					setData();
			}
		}
	}

	@Override
	public void onGetQaByIdServerError() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("服务故障");
	}

	@Override
	public void onGetRamdonQAFail() {
		
	}

	@Override
	public void onAnswerArredyOr() {
		DialogUtils.closeProgressFragment();
		// Passing null sends QAActivity just the viewed user's id under the TEMP key.
		turnToQA(null);
	}

	@Override
	public void onGetRamdonQAEnd() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

}

/*
 * Shows one multiple-choice question at a time, lets the user tick an answer, submits it through
 * QAPresenter, then moves on or leaves. Intent extras set the mode: no KEY_LOOKUSERID means the
 * user's own questions, otherwise another user's. A common QaView extra, when present, replaces
 * the plain one and marks a question belonging to that user. The presenter replies through the
 * IQAView callbacks, which update mQaView and call setData to slide in a new answer list. When no
 * question is left, gameOver hands off to SpaceLevel2Activity and this screen ends.
 */
package com.midenix.peanut.view.activityimpl;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.QAAdapter;
import com.midenix.peanut.model.bean.Answer;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.presenter.QAPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IQAView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

public class QAActivity extends BaseActivity implements View.OnClickListener,
		IQAView, QAAdapter.onAnswerSelectedListener {
	final int MAX_QUESTIONS = 40;
	ImageView mLastCheckIV;
	private QaView mQaView;
	private LinearLayout mAnswerContainer;
	private TextView mQuestionTV;
	QAPresenter mPresenter;
	Answer mSelectedAnswer;
	private TextView mCommitTV;
	private TextView mSkipBtn;
	private String mLookUserId;
	private boolean isUserSelf;
	private int mType;
	private QaView mCommonQaView;
	private boolean canSendNote;
	private boolean fromTag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_qa);

		Intent intent = getIntent();
		mLookUserId = intent.getStringExtra("KEY_LOOKUSERID");
		mType = intent.getIntExtra("KEY_QUESTION_TYPE", 1);
		mQaView = intent
				.getParcelableExtra("KEY_PARCELABLE_QUESTION_QAVIEW");
		mCommonQaView = intent
				.getParcelableExtra("KEY_PARCELABLE_QUESTION_COMMONQAVIEW");
		fromTag = intent.getBooleanExtra("key_from", false);
		// Type 3 forces other-user mode even when no user id was passed.
		isUserSelf = mLookUserId == null;
		if (mType != 1 && mType == 3) {
			isUserSelf = false;
		}
		 if (isUserSelf) {
		 }

		initView();
		mPresenter = new QAPresenter(this);
		// A common question takes precedence over the plain QaView extra.
		if (mCommonQaView != null)
			mQaView = mCommonQaView;

		// With nothing to show, a random question is fetched. "0" is the id this class passes when
		// there is no current question.
		if (mQaView == null) {
			DialogUtils.showProgressFragment(null, getSupportFragmentManager());
			mPresenter.getRandomQA("0");
		} else {
			setData();
		}
	}

	private void setData() {
		mQuestionTV.setText("");

		if (!StringUtil.isEmpty(mQaView.getQuestionContent())) {
			mQuestionTV.setText(mQaView.getQuestionContent());
		}
		List<Answer> answerList = mQaView.getAnswerList();
		if (answerList != null) {
			LinearLayout tempContainer = new LinearLayout(
					getApplicationContext());
			tempContainer.setOrientation(LinearLayout.VERTICAL);
			tempContainer.setLayoutTransition(new LayoutTransition());
			int size = answerList.size();
			for (int i = 0; i < size; i++) {
				if (answerList.get(i) != null)
					tempContainer.addView(getAnswerView(answerList.get(i),
							size, i));
			}
			// Captured so the delayed task can reset the container width to WRAP_CONTENT after the
			// swap.
			final ViewGroup.LayoutParams layoutParams = mAnswerContainer
					.getLayoutParams();
			// initView built the animators before layout, when getWidth returned 0, so they are
			// refreshed here with the current width. For example, a width of 720 makes the new
			// list enter from 720 to 0 and the old one leave from 0 to -720.
			float width = mAnswerContainer.getWidth();
			LayoutTransition transition = mAnswerContainer.getLayoutTransition();
			((ObjectAnimator) transition.getAnimator(LayoutTransition.CHANGE_APPEARING))
					.setFloatValues(width, 0);
			((ObjectAnimator) transition.getAnimator(LayoutTransition.DISAPPEARING))
					.setFloatValues(0, -width);
			// The new list goes after all current ones. For example, with 1 child the insert
			// lands at 1 and the old list is later removed at 0.
			mAnswerContainer
					.addView(
							tempContainer,
							mAnswerContainer.getChildCount(),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									UIUtils.dip2px(226)));
			// 新答案列表加入后延迟移除旧的列表
			mAnswerContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					// The count check always leaves at least one list. When swaps overlap, each
					// delayed task removes the oldest list at index 0.
					if (mAnswerContainer.getChildCount() > 1) {
						mAnswerContainer.removeViewAt(0);
						layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
						mAnswerContainer.setLayoutParams(layoutParams);
					}

				}
			}, 300);

		}
	}

	View getAnswerView(final Answer answer, int size, int index) {
		View answerView = UIUtils.inflate(R.layout.item_a_qa_answer);
		View lineView = answerView.findViewById(R.id.line);
		// Only the last row hides its divider; with 3 answers, index 2 loses its line.
		if (size - 1 == index)
			lineView.setVisibility(View.GONE);
		final ImageView checkIv = (ImageView) answerView
				.findViewById(R.id.item_a_qa_answer_check);
		TextView title = (TextView) answerView
				.findViewById(R.id.item_a_qa_answer_text);
		if (!StringUtil.isEmpty(answer.getAnswerContent())) {
			title.setText(answer.getAnswerContent());
		}
		answerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Single choice: the previously ticked icon, if any, is reset, then this row is
				// ticked and remembered, and its Answer becomes what commit submits.
				mSelectedAnswer = answer;
				if (mLastCheckIV != null)
					mLastCheckIV.setImageResource(R.drawable.qaunselect);
				checkIv.setImageResource(R.drawable.qaselect);
				mLastCheckIV = checkIv;
			}
		});
		return answerView;
	}

	private void initView() {
		mAnswerContainer = (LinearLayout) findViewById(R.id.a_qa_answer_container);
		LayoutTransition transition = new LayoutTransition();
		transition
				.setAnimator(
						LayoutTransition.CHANGE_APPEARING,
						ObjectAnimator
								.ofFloat(
										this,
										"translationX",
										new float[] {
												mAnswerContainer.getWidth(),
												0 }).setDuration(300));
		transition
				.setAnimator(
						LayoutTransition.DISAPPEARING,
						ObjectAnimator
								.ofFloat(
										this,
										"translationX",
										new float[] { 0,
												-mAnswerContainer.getWidth() })
								.setDuration(300));
		mAnswerContainer.setLayoutTransition(transition);
		mCommitTV = (TextView) findViewById(R.id.a_qa_commit);
		mCommitTV.setOnClickListener(this);
		mSkipBtn = (TextView) findViewById(R.id.a_qa_skip);
		// Arriving with key_from hides skip and leaves it without a listener.
		if (fromTag) {
			mSkipBtn.setVisibility(View.GONE);
		} else {
			mSkipBtn.setOnClickListener(this);
			mSkipBtn.setVisibility(View.VISIBLE);
		}
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);
		mQuestionTV = (TextView) findViewById(R.id.item_space_qa_header_question_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			finish();
			break;
		case R.id.a_qa_skip:
			LogUtil.e(TAG, "a_qa_skip");
			DialogUtils.showProgressFragment(null, getSupportFragmentManager());
			// Own mode asks for a random question other than the current one. In other-user mode,
			// a pending common question is dropped and that user's question is requested;
			// otherwise a random one is fetched.
			if (isUserSelf) {
				mPresenter.getRandomQA(mQaView == null ? "0" : mQaView.getQuestionId());
			} else {
				if (mCommonQaView != null) {
					mCommonQaView = null;
					mPresenter.getUserQuestion(mLookUserId);
				} else {
					mPresenter.getRandomQA(mQaView == null ? "0" : mQaView.getQuestionId());
				}
			}
			// Cleared so commit cannot send an answer from the question being replaced.
			mSelectedAnswer = null;
			break;
		case R.id.a_qa_commit:
			// Commit needs a selected answer. Question id, answer id, tag id and correctness all
			// come from that Answer.
			if (!canSendNote) {
				if (mSelectedAnswer == null) {
					UIUtils.showToastSafe("您还未选择答案");
					return;
				}
				DialogUtils.showProgressFragment(null,
						getSupportFragmentManager());
				mPresenter.answer(mSelectedAnswer.getQuestionId(),
						mSelectedAnswer.getAnswerId(),
						mSelectedAnswer.getTagId(),
						mSelectedAnswer.getIsCorrect());
			}
			break;
		}
	}

	@Override
	public void refreshOGetRamdonQA(QaView qaView) {
		DialogUtils.closeProgressFragment();
		// A null question from the presenter means none are left.
		if (qaView == null) {
			gameOver();
		} else {
			mQaView = qaView;
			setData();
		}

	}

	void gameOver() {
		Intent intent = new Intent(UIUtils.getContext(),
				SpaceLevel2Activity.class);
		// Other-user mode passes the viewed user's id. KEY_LOOKUSERID_TEMP, when present, replaces
		// it and forces other-user mode.
		if (!isUserSelf) {
			intent.putExtra("KEY_USERID", mLookUserId);
		}
		intent.putExtra("KEY_IS_USERSELF", isUserSelf);
		String tUserId = getIntent().getStringExtra(
				"KEY_LOOKUSERID_TEMP");
		if (tUserId != null) {
			intent.putExtra("KEY_USERID", tUserId);
			intent.putExtra("KEY_IS_USERSELF", false);
		}
		intent.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_QA);
		startActivityForResult(intent, 4232);
		finish();
	}

	@Override
	public void onAnswerSuccess() {
		LogUtil.i(TAG, "onAnswerSuccess");
		mSelectedAnswer = null;
		DialogUtils.closeProgressFragment();
		// After a successful submit, arriving from a tag returns result 2. Own questions, or a
		// random question in other-user mode, set 4359 and load the next random one other than the
		// answered id. A common question opens QAResultctivity with the viewed user's id, icon and
		// nickname copied from this intent.
		if (fromTag) {
			setResult(2);
			finish();
		} else {

			if (isUserSelf) {
				setResult(4359);
				mPresenter.getRandomQA(mQaView.getQuestionId());
			} else {
				if (mCommonQaView == null) {
					setResult(4359);
					mPresenter.getRandomQA(mQaView.getQuestionId());
				} else {
					Intent intent = new Intent(getApplicationContext(),
							QAResultctivity.class);
					intent.putExtra("KEY_QUESTION_ID",
							mQaView.getQuestionId());
					intent.putExtra("KEY_LOOKUSERID", mLookUserId);
					intent.putExtra("KEY_LOOKUSERICON",
							getIntent().getStringExtra(
									"KEY_LOOKUSERICON"));
					intent.putExtra(
							"KEY_LOOKUSER_NICKNAME",
							getIntent().getStringExtra(
									"KEY_LOOKUSER_NICKNAME"));

					startActivity(intent);
					finish();
				}
			}
		}

	}

	@Override
	public void onAnswerFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("提交答案失败");
		LogUtil.e(TAG, "onAnswerFail");
	}

	@Override
	public void onAnswerArredy() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("已经回答过了");
		// An already-answered question is skipped by clicking the skip view in code, so it takes
		// the same branches as a user tap.
		findViewById(R.id.a_qa_skip).performClick();
	}

	@Override
	public void onAnswerServerError() {
		DialogUtils.closeProgressFragment();
		LogUtil.e(TAG, "onAnswerServerError");
		UIUtils.showToastSafe("服务异常");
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
		// With no question from the viewed user, this falls back to a random one other than
		// mQaView's id, so a question must already be in mQaView.
		if (qaView == null) {
			mPresenter.getRandomQA(mQaView.getQuestionId());
		} else {
			DialogUtils.closeProgressFragment();
			mCommonQaView = qaView;
			mQaView = qaView;
			setData();
		}

	}

	@Override
	public void refreshOnGetQAById(GetQAByIdResponse response) {

	}

	@Override
	public void onGetUserQuestionServerError() {
		DialogUtils.closeProgressFragment();
		// A server error on the user-question request falls back the same way.
		mPresenter.getRandomQA(mQaView.getQuestionId());
	}

	@Override
	public void onGetQaByIdServerError() {

	}

	@Override
	public void onGetRamdonQAFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("未获取到问题");
	}

	@Override
	public void onAnswerArredyOr() {
		LogUtil.e(TAG, "onAnswerArredyOr");
	}

	@Override
	public void onGetRamdonQAEnd() {
		DialogUtils.closeProgressFragment();
		gameOver();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onAnswerSelected(Answer answer) {
		mSelectedAnswer = answer;
	}

}

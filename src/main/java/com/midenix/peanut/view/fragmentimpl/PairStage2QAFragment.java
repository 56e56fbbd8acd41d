/*
 * Shows a random quick-match question for one partner of a round pair and turns its answers into
 * tappable rows. PairStage2QaPresenter is created in onActivityCreated and asked for a question on
 * every onResume; it calls back refreshQa with the question and updatePairStage to move on. A
 * tapped answer goes to the presenter's answerQaByOld. updatePairStage then submits the pair
 * through answerQa and tells the host, which must implement PairStage2QAListener, through
 * onAnswerQuestion.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Answer;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.PairStage2QaPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairStage2QaView;

public class PairStage2QAFragment extends BaseFragment implements PairStage2QaView {
    private ProgressBar mQaBar;
    private LinearLayout mQaAnswer;
    private PairStage2QaPresenter mPresenter;
    private UserRoundPairView pair;
    private PairStage2QAListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with ClassCastException when the host does not implement
            // PairStage2QAListener.
            listener = (PairStage2QAListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pair_stage2_qa, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            pair = getArguments().getParcelable("pair");
        }
        // Created before initView and before the first onResume, so onResume's null check passes
        // and a question is requested as soon as the fragment shows.
        mPresenter = new PairStage2QaPresenter(this);
        initView();
    }


    private void initView() {
        ImageView icon = (ImageView) getView().findViewById(R.id.pair_stage2_qa_icon);
        TextView nick = (TextView) getView().findViewById(R.id.pair_stage2_qa_text);
        ImageView view = (ImageView) getView().findViewById(R.id.pair_stage2_qa_icon_mask);
        ImageView iconVip = (ImageView) getView().findViewById(R.id.pair_stage2_qa_icon_vip);
        mQaBar = (ProgressBar) getView().findViewById(R.id.stage2_qa_progress);
        // pidCheck 1/0 shows partner 1, 0/1 shows partner 2, and 1/1 uses show, where 1 picks
        // partner 1 and 2 picks partner 2; otherwise the header keeps its layout defaults.
        if (pair != null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setIcon(icon, nick, iconVip, pair.getUserIcon1(), pair.getNickName1(), pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                setIcon(icon, nick, iconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    setIcon(icon, nick, iconVip, pair.getUserIcon1(), pair.getNickName1(), pair.getVipLevel1());
                } else if (pair.getShow() == 2) {
                    setIcon(icon, nick, iconVip, pair.getUserIcon2(), pair.getNickName2(), pair.getVipLevel2());
                }
            }
        }

    }

    private void setIcon(ImageView icon, TextView nick, ImageView iconVip, String userIcon, String nickName, int vipLevel) {
        if (!StringUtil.isEmpty(userIcon)) {
            PicassoUtil.loadAvatarImg(userIcon, icon, UIUtils.dip2px(179), UIUtils.dip2px(179), R.drawable.default_usericon, R.drawable.default_usericon);
        }
        // Set as plain text, not HTML, so the nickname appears as given; a null nickname appears
        // as "null" through string concatenation.
        nick.setText("请回答" + nickName + "的速配问题");
        if (vipLevel > 0) {
            iconVip.setVisibility(View.VISIBLE);
        } else {
            iconVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // Runs on every resume, so coming back to this fragment requests another question and
            // rebuilds the answer rows.
            mPresenter.getRandomQa();
        }
    }

    @Override
    public void refreshQa(QaView qaView) {
        // A null question is ignored and the progress bar stays visible; the bar is hidden only
        // once a question arrives.
        if (qaView != null) {
            if (mQaBar != null) {
                mQaBar.setVisibility(View.GONE);
            }
            initAnswers(qaView);
        }
    }

    @Override
    public void updatePairStage() {
        if (mPresenter != null) {
            mPresenter.answerQa(pair);
        }
        if (listener != null) {
            listener.onAnswerQuestion();
        }
    }

    private void initAnswers(QaView qaView) {
        TextView qaTitle = (TextView) getView().findViewById(R.id.pair_stage2_qa_title);
        mQaAnswer = (LinearLayout) getView().findViewById(R.id.pair_stage2_qa_answer);

        qaTitle.setText(qaView.getQuestionContent());
        if (mQaAnswer != null) {
            // Earlier answer rows are cleared first, so a question fetched again on resume does
            // not stack new rows under the old ones.
            mQaAnswer.removeAllViews();
        }
        if (qaView.getAnswerList() != null) {
            for (final Answer ans : qaView.getAnswerList()) {
                createAnswer(ans);
            }
        }
    }

    private void createAnswer(final Answer ans) {
        // The answer layout's root is expected to be a TextView, since the inflated view is cast
        // to one.
        TextView answer1 = (TextView) View.inflate(getActivity(), R.layout.answer, null);
        answer1.setText(ans.getAnswerContent());
        answer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until both the host listener and the presenter exist.
                if (listener != null) {
                    if (mPresenter != null) {
                        LogUtil.i(TAG, ans.getAnswerContent() + "==" + ans.getAnswerId());
                        mPresenter.answerQaByOld(ans);
                    }
                }
            }
        });
        // Each row is a fixed 240 by 34 dp with a 15 dp gap above it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(240), UIUtils.dip2px(34));
        params.topMargin = UIUtils.dip2px(15);
        mQaAnswer.addView(answer1, params);
    }

    /**
     * Implemented by the host activity to learn that the question step is done.
     */
    public interface PairStage2QAListener {
        void onAnswerQuestion();
    }
}

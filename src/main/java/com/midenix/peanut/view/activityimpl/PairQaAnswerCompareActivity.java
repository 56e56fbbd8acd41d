/*
 * Shows one question with two answers side by side: the viewed user's icon and answer, and the
 * current user's icon and answer, all read from a CommonQAView parcelled into the launching
 * Intent. onCreate inflates the layout and binds the views in initView before calling setData,
 * because setData writes into those view fields. StartQAActivity opens QAActivity for a QaView and
 * flags the launch with the QA_FROM extra.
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
import com.midenix.peanut.presenter.PairQaAnswerComparePresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.NavigationBar;

public class PairQaAnswerCompareActivity extends BaseActivity {

    public static final int PAIR_QA_REQUEST_CODE = 1;
    public static final int PAIR_QA_RESULT_CODE = 2;
    /**
     * Extra key for the boolean that StartQAActivity sets to true on the Intent it sends to
     * QAActivity.
     */
    public static final String QA_FROM = "key_from";

    private String ansId;
    private PairQaAnswerComparePresenter mPresenter;

    private TextView qaTitle;
    private ImageView otherIcon;
    private TextView otherAnwer;
    private ImageView myIcon;
    private ImageView myIconMask;
    private TextView myAnswer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_qa_result_comparsion);
        initView();
        // Only the Intent is checked here; the extra may still be absent, and setData handles a
        // null bean by logging instead of drawing.
        if (getIntent() != null) {
            CommonQAView view = getIntent().getParcelableExtra("lookUserId");
            setData(view);
        }
    }

    private void initView() {
        // The left button only closes the screen; no result is set.
        NavigationBar mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        qaTitle = (TextView) findViewById(R.id.pair_qa_result_question);
        otherIcon = (ImageView) findViewById(R.id.pair_qa_result_ta_icon);
        otherAnwer = (TextView) findViewById(R.id.pair_qa_result_ta_result);

        myIcon = (ImageView) findViewById(R.id.pair_qa_result_you_icon);
        myIconMask = (ImageView) findViewById(R.id.pair_qa_result_ta_icon_mask);
        myAnswer = (TextView) findViewById(R.id.pair_qa_result_you_result);
    }

    /**
     * Fills every view from one bean: first the question text, then each avatar only when its URL
     * is non-empty, so an empty URL leaves the layout's own image in place. Both avatars are
     * loaded with dip2px(60) for width and height and default_usericon for both fallback images.
     * The answer texts are set unconditionally, so a null answer is shown as the text "null" after
     * its label, by Java string concatenation.
     */
    public void setData(CommonQAView view) {
        if (view != null) {
            qaTitle.setText(view.getQuestionContent());
            if(!StringUtil.isEmpty(view.getLookUserIcon())){
                PicassoUtil.loadAvatarImg(view.getLookUserIcon(), otherIcon, UIUtils.dip2px(60), UIUtils.dip2px(60),
                        R.drawable.default_usericon, R.drawable.default_usericon);
            }
            otherAnwer.setText("Ta的答案: " + view.getLookUserAnswerContent());
            if(!StringUtil.isEmpty(view.getUserIcon())){
                PicassoUtil.loadAvatarImg(view.getUserIcon(), myIcon, UIUtils.dip2px(60), UIUtils.dip2px(60),
                        R.drawable.default_usericon, R.drawable.default_usericon);
            }
            myAnswer.setText("你的答案: " + view.getAnswerContent());
        } else {
            LogUtil.e(TAG, "commonQAView is null");
        }
    }

    /**
     * Starts QAActivity for a result, passing the QaView under "KEY_PARCELABLE_QUESTION_QAVIEW". A
     * null QaView only logs an error. The info log runs on every call, before the null check.
     */
    public void StartQAActivity(QaView mQaView) {
        LogUtil.i(TAG, "don't hava common question !!");
        if (mQaView != null) {
            Intent mIntent = new Intent(PairQaAnswerCompareActivity.this,
                    QAActivity.class);

            mIntent.putExtra("KEY_PARCELABLE_QUESTION_QAVIEW", mQaView);
            mIntent.putExtra(PairQaAnswerCompareActivity.QA_FROM, true);

            startActivityForResult(mIntent, PAIR_QA_RESULT_CODE);
        } else {
            LogUtil.e(TAG, "the qaView is null !");
        }
    }

    /**
     * Shows a "refresh" toast for every returning result, whatever the request or result code,
     * then defers to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UIUtils.showToastSafe("refresh");
        super.onActivityResult(requestCode, resultCode, data);

        if (mPresenter != null) {

        }
    }
}

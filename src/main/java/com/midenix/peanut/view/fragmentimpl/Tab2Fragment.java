/*
 * Shows a stack of up to two rating cards for users fetched by a Tab2Presenter, with an empty page
 * when none remain. refreshData stores the list in users and resets the counters, and addView then
 * fills the stack, taking users in order through CURRENTCARD_INDEX and cycling through three
 * reusable card views. Picking stars on a card sends the score through the presenter in pickCard;
 * startAnim then animates and removes that card and tops the stack up again. getGradeUser decides
 * whether a new fetch is allowed, based on stored preference values and firstCome.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ScoreUserView;
import com.midenix.peanut.presenter.Tab2Presenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITab2View;
import com.midenix.peanut.view.activityimpl.GradeRecordActivity;
import com.midenix.peanut.view.activityimpl.LabelFilterActivity;
import com.midenix.peanut.view.custome.Tab2CentreCardView;

import java.util.ArrayList;

public class Tab2Fragment extends BaseFragment implements View.OnClickListener,
        Tab2CentreCardView.CardViewListener, ITab2View {

    private static final String TAG = Tab2Fragment.class.getSimpleName();

    private View view;
    private FrameLayout mCardLayout;
    private View empty;
    private Button mEmptyBtn;
    private Tab2Presenter mPresenter;
    private ArrayList<Tab2CentreCardView> cards;
    private Tab2CentreCardView cardView;
    private FrameLayout.LayoutParams params;

    /**
     * Number of cards currently in the layout, read again from its child count after each change.
     */
    private int CARDVIEW_COUNT = 0;
    /**
     * Index of the next user in users to place; taken mod 3, it also picks the card view.
     */
    private int CURRENTCARD_INDEX = 0;
    private static final int MAXCARDF_INDEX = 2, MINCARDF_INDEX = 0;
    private static final int ROTATE_ANGLE = 0;
    private int POSITION = 0;
    /**
     * True until the first refreshData, which lets getGradeUser fetch without waiting.
     */
    private boolean firstCome = true;
    private int cardStars;
    /**
     * Final, so the presenter's list is copied in rather than kept.
     */
    private final ArrayList<ScoreUserView> users = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab2_fragment, container, false);
        initView(view);
        mPresenter = new Tab2Presenter(this);
        getGradeUser();
        return view;
    }

    private void getGradeUser() {
        // Once the fifty-grade flag is stored, a fetch needs TimeUtil.canUpdate to accept the last
        // update time with 30, or a first load; otherwise a toast is shown. Without the flag it
        // always fetches.
        if (PreferenceUtil.getInstance().getGrade50Complete()) {
            if (TimeUtil.canUpdate(PreferenceUtil.getInstance().getGradeUpdateTime(), 30) || firstCome) {
                LogUtil.i(TAG, "complete 50 user and time > 3 hour,so update");
                mPresenter.getScoreUser();
            } else {
                LogUtil.i(TAG, "complete 50 user and time > 3 hour,so please wait");
                UIUtils.showToastSafe("\u77ee\u6cb9,\u6682\u65f6\u6ca1\u6709\u53ef\u6253\u8138\u7684\u4e86,\u8fc7\u4f1a\u513f\u518d\u6765");
            }
        } else {
            LogUtil.i(TAG, "update grade directly");
            mPresenter.getScoreUser();
        }
    }

    private void initView(View view) {
        initTopBar(view);
        initCentreCard(view);
    }

    private void initTopBar(View view) {
        view.findViewById(R.id.tab1_fragment_top_btn1)
                .setOnClickListener(this);
        view.findViewById(R.id.tab1_fragment_top_btn2)
                .setOnClickListener(this);
    }

    private void initCentreCard(View view) {
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        mCardLayout = (FrameLayout) view.findViewById(R.id.grade_card_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 打分记录
            case R.id.tab1_fragment_top_btn1:
                startActivity(new Intent(getActivity(), GradeRecordActivity.class));
                break;
            // 筛选
            case R.id.tab1_fragment_top_btn2:
                Intent it = new Intent(getActivity(), LabelFilterActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    private void initCardViewList() {
        // The three card views are the templates that addView cycles through.
        if (cards == null) {
            cards = new ArrayList<>();
        }
        for (int i = 0; i < 3; i++) {
            Tab2CentreCardView card = new Tab2CentreCardView(MyApplication
                    .getInstance().getApplicationContext());
            card.setCardViewListener(this);
            cards.add(card);
        }

    }

    /**
     * Fills the stack up to two cards. New cards are inserted at child index 0, behind the others,
     * so child 1 is the front card after the second insert. With three templates and two slots,
     * the chosen template is never still on screen: users 4 and 5 use templates 1 and 2, scoring
     * user 4 frees template 1, and user 6 takes template 0.
     */
    private void addView() {
        // 不足两张卡牌则补足两张
        while (CARDVIEW_COUNT < 2) {
            int cardIndex = CURRENTCARD_INDEX % 3;
            // 从3绑定的cardview模板中添加
            Tab2CentreCardView card = cards.get(cardIndex);
            // 奇数层不旋转
            if (CARDVIEW_COUNT % 2 == 1) {
                card.setCardAngle(ROTATE_ANGLE);
                card.hidenUserInfo();
            }
            LogUtil.i(TAG, "the cardView count is :" + CARDVIEW_COUNT
                    + "the current cardview index is :" + CURRENTCARD_INDEX);
            // 从内存取卡牌信息
            if (CURRENTCARD_INDEX < users.size()) {
                ScoreUserView user = users.get(CURRENTCARD_INDEX);
                if (user != null) {
                    card.initData(user);
                } else {
                    // A null user ends the session: the list is cleared and the empty page is
                    // shown.
                    LogUtil.i(TAG, "the grade user is null");
                    users.clear();
                    showEmptyPage();
                    break;
                }
                mCardLayout.addView(card, 0, params);
                Tab2CentreCardView front = (Tab2CentreCardView) mCardLayout.getChildAt(1);
                if (front != null) {
                    // 显示正面卡牌的用户信息
                    front.setCardNoAngle();
                    front.showUserInfo();
                }
                CARDVIEW_COUNT = mCardLayout.getChildCount();
                CURRENTCARD_INDEX++;
            } else {
                // 超出卡牌信息则退出循环，如果只有1张卡牌显示，则显示其用户信息
                LogUtil.i(TAG, "the position out off user size");
                // When the users run out, a single remaining card is flattened and shows its info;
                // with no card left, the empty page appears.
                if (mCardLayout.getChildCount() == 1) {
                    Tab2CentreCardView onlyOne = (Tab2CentreCardView) mCardLayout.getChildAt(0);
                    // 显示正面卡牌的用户信息
                    onlyOne.setCardNoAngle();
                    onlyOne.showUserInfo();
                } else if (mCardLayout.getChildCount() == 0) {
                    users.clear();
                    showEmptyPage();
                }
                break;
            }

        }
    }

    @Override
    public void pickCard(Tab2CentreCardView view, int stars, ScoreUserView user) {
        // Kept for startAnim and resetStar, which both act on the picked card.
        this.cardView = view;
        this.cardStars = stars;
        // 翻牌之前进行打分
        mPresenter.score(user.getUserId(), user.getNickName(),
                user.getUserIcon(), stars);
    }

    /**
     * Fixed at 514 for both dimensions.
     */
    @Override
    public int getHeight() {
        return 514;
    }

    @Override
    public int getWidth() {
        return 514;
    }

    @Override
    public void refreshData(ArrayList<ScoreUserView> userList) {
        // The update time and firstCome are set even when the list is null.
        PreferenceUtil.getInstance().setGradeUpdateTime(System.currentTimeMillis());
        firstCome = false;
        // A null list keeps the current users and stack and only tops the stack up.
        if (null != userList) {
            mCardLayout.removeAllViews();
            CARDVIEW_COUNT = 0;
            CURRENTCARD_INDEX = 0;
            users.clear();
            users.addAll(userList);
        }
        if (null != users && users.size() > 0) {
            hiddenEmptyPage();
            initCardViewList();
            addView();
        } else {
            showEmptyPage();
        }

    }

    private void initEmptyView(View rootView) {
        ViewStub stub = (ViewStub) rootView.findViewById(R.id.tab1_empty);
        empty = stub.inflate();
        mEmptyBtn = (Button) empty.findViewById(R.id.tab1_fragment_empty_btn);
        ImageView emptyImg = (ImageView) empty.findViewById(R.id.tab1_fragment_empty_iv);
        // This empty page shows an image with its own text and hides the button.
        emptyImg.setVisibility(View.VISIBLE);
        TextView emptyText = (TextView) empty.findViewById(R.id.tab1_fragment_empty_text);
        emptyText.setText("已无可打分的人");
        mEmptyBtn.setVisibility(View.GONE);
    }

    public void showEmptyPage() {
        if (null == empty) {
            initEmptyView(view);
        }

        empty.setVisibility(View.VISIBLE);
    }

    public void hiddenEmptyPage() {
        if (null == empty) {
            initEmptyView(view);
        }
        empty.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Fetches again on becoming visible only when no users are held, and getGradeUser may
            // still refuse.
            if (users != null && users.size() == 0) {
                getGradeUser();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void startAnim() {
        // 开启卡牌打分动画
        if (cardView != null) {
            // The picked card is animated and then taken off; the count is read again so that
            // addView adds one card.
            cardView.startStarAnim(cardStars);
            cardView.removeFromeScreen();
            mCardLayout.removeView(cardView);
        }
        // 更新层数
        CARDVIEW_COUNT = mCardLayout.getChildCount();
        LogUtil.i(TAG, "the cardView count is :" + CARDVIEW_COUNT);
        addView();

    }

    @Override
    public void resetStar() {
        if (null != cardView) {
            cardView.resetStar();
        }
    }
}

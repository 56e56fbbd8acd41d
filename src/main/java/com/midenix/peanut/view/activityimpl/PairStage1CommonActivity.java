/*
 * Hosts the first-round pairing flow as a stack of fragments in one container. It starts from
 * PairStage1DetailFragment and moves to PairStage1NewEndFragment when a fragment reports a choice
 * through the listener callbacks. The UserRoundPairView and selectRcount from the launching Intent
 * are handed to each new fragment as arguments. currentFragment tracks which fragment is showing,
 * so the navigation buttons and the back key act on it. A "more" popup lets the user select or
 * abandon all; select-all first goes through a HasMoreMoneyPresenter call, and payIntercepte then
 * applies the selection, offers payment or shows an error.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.HasMoreMoneyPresenter;
import com.midenix.peanut.presenter.PairCommonPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.IHasMoreMoneyView;
import com.midenix.peanut.view.PairCommonView;
import com.midenix.peanut.view.PairMoreActionListener;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage1DetailFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage1EndFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage1GradeFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage1NewEndFragment;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * 初选阶段的容纳Activity
 */
public class PairStage1CommonActivity extends BaseActivity implements View.OnClickListener,
        PairStage1DetailFragment.PairStage1DetailListener, PairStage1GradeFragment.PairStage1GradeListener,
        PairCommonView, PairStage1EndFragment.PairStage1EndListener,IHasMoreMoneyView,PairStage1NewEndFragment.PairStage1EndListener {

    private PairCommonPresenter mPresenter;

    private NavigationBar mNaviBar;
    /**
     * The fragment last put into pair_stage1_frame. It is set before each push and recovered from
     * the FragmentManager after recreation, and onClick and closeFragment read it to decide what
     * the buttons do.
     */
    private BaseFragment currentFragment;
    private PopupWindow mMoreDialog;
    /**
     * Round data from the Intent's "pair" extra. It may be null, in which case the steps that need
     * it in select-all, abandon-all and the money call are skipped.
     */
    private UserRoundPairView pair;
    /**
     * Read from the Intent, 0 when absent, and only forwarded to fragments as an argument.
     */
    private int selectRcount;
    private HasMoreMoneyPresenter moneyPresenter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_tage1);
        pair = getIntent().getParcelableExtra("pair");
        selectRcount = getIntent().getIntExtra("selectRcount",0);
        initView();
        // On first creation the detail fragment is pushed. After recreation the FragmentManager
        // has already restored the stack, so only the reference to the fragment now in the
        // container is recovered; pushing again would stack a second detail fragment on top.
        if (savedInstanceState == null) {
            initLayout();
        } else {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage1_frame);
        }

        mPresenter = new PairCommonPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
    }

    private void initView() {
        mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setmCenterTitle("初选阶段");
        mNaviBar.setLeftBtnOnClickListener(this);
        mNaviBar.setRightBtnOnClickListener(this);
    }

    private void initLayout() {
        currentFragment = new PairStage1DetailFragment();
        createNewFragment();
    }

    /**
     * Replaces the container's content and records the step on the back stack, so the very first
     * fragment also counts as one entry. Nothing happens if the layout has no pair_stage1_frame.
     * commitAllowingStateLoss lets the commit go through even after the activity state is saved,
     * at the cost of that change not being kept in the saved state.
     */
    private void createFragment(BaseFragment f) {
        if (findViewById(R.id.pair_stage1_frame) != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.pair_fragment_enter,
                    R.anim.pair_fragment_exit);
            transaction.replace(R.id.pair_stage1_frame, f);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The left button behaves like the back key; the right "more" button does something only while
     * the detail fragment is current.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                closeFragment();
                break;
            case R.id.navi_right_btn:
                if (currentFragment instanceof PairStage1DetailFragment) {
                    showActionDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on each call and shows it at the bottom of the navigation bar's parent
     * view. Both actions ask for confirmation before doing anything.
     */
    private void showActionDialog() {
        mMoreDialog = DialogUtils.getMoreAcitonDialog(getWindow(),
                new PairMoreActionListener() {
                    @Override
                    public void selectAll() {
                        showConfirmSelectAllDialog(getString(R.string.pair_select_all_text));
                    }

                    @Override
                    public void abandonAll() {
                        showAbandonAllDialog(getString(R.string.pair_abandon_all_text));
                    }
                });
        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.showAtLocation((View) mNaviBar.getParent(),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    private void showConfirmSelectAllDialog(String content) {
        DialogUtils.showDialogFragment(content, new DialogUtils.MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                hasMoreMoney();
            }
        }, getSupportFragmentManager());
    }

    /**
     * Shows a progress dialog and hands the check to moneyPresenter along with the pair's step.
     * The progress dialog is shown even when pair is null. confirmSelectAll is reached only
     * through payIntercepte with type 1.
     */
    private void hasMoreMoney(){
        DialogUtils.showProgressFragment(null,getSupportFragmentManager());
        if (pair != null) {
            moneyPresenter.hasMoney(null, 4, null, pair.getStep());
        }
    }

    private void showAbandonAllDialog(String content) {
        DialogUtils.showDialogFragment(content, new DialogUtils.MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                confirmAbandonAll();
            }
        }, getSupportFragmentManager());
    }

    /**
     * Sets both pid checks and show to 1 on the shared pair object, which later fragments receive
     * as arguments, then moves on as if a liked user had been selected.
     */
    private void confirmSelectAll() {
        if (pair != null) {
            pair.setPidCheck1(1);
            pair.setPidCheck2(1);
            pair.setShow(1);
            onSelectLikeUser();
        }
    }

    /**
     * Clears both pid checks to 0 and lets PairCommonPresenter carry out the abandon. Unlike
     * select-all, no money call comes first.
     */
    private void confirmAbandonAll() {
        if (pair != null) {
            pair.setPidCheck1(0);
            pair.setPidCheck2(0);
            mPresenter.abandonAll(pair);
        }
    }

    @Override
    public void onBackPressed() {
        closeFragment();
    }

    /**
     * The new end fragment handles back itself through onBack. Otherwise, with more than one
     * back-stack entry the top fragment is popped. With a single entry only the first fragment is
     * left, and popping it would leave an empty container, so the activity finishes instead.
     * Example: right after onCreate the stack holds just the detail fragment, the count is 1, and
     * back finishes.
     */
    private void closeFragment() {
        if(currentFragment instanceof PairStage1NewEndFragment){
            ((PairStage1NewEndFragment) currentFragment).onBack();
        }else{
            if (getSupportFragmentManager().getBackStackEntryCount() > 1){
                super.onBackPressed();
            }
            else
                finish();
        }
    }


    /**
     * Hides the right "more" button, since 8 is View.GONE.
     */
    private void refreshNaviBar(String str) {
        if (mNaviBar != null) {
            mNaviBar.setmCenterTitle(str);
            mNaviBar.setRightBtnVisiable(8);
        }
    }


    /**
     * Pushes the new end fragment, retitles the bar and hides the left arrow. From then on, back
     * goes through closeFragment to that fragment's onBack.
     */
    @Override
    public void onGradeUserOk() {
        currentFragment = new PairStage1NewEndFragment();
        createNewFragment();
        refreshNaviBar("选择完成");
        mNaviBar.setLeftArrowVis(View.GONE);

    }


    /**
     * Selecting a liked user, showNextUser and select-all all end here and lead to the same end
     * screen.
     */
    @Override
    public void onSelectLikeUser() {
        onGradeUserOk();
    }

    /**
     * Attaches pair and selectRcount to currentFragment and pushes it. currentFragment must
     * already hold a new fragment, because arguments can't be set once a fragment is added.
     */
    private void createNewFragment(){
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        args.putInt("selectRcount",selectRcount);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    /**
     * Returns result code 2 to the caller and ends the activity without popping fragments.
     */
    @Override
    public void close() {
        setResult(2);
        finish();
    }

    @Override
    public void showNextUser() {
        onSelectLikeUser();
    }

    /**
     * Acts on the type passed in. Type 1 applies select-all. Type 2 logs a pay-dialog event and
     * offers to open PayInterceptH5Activity with request code 101, and cancel logs its own event.
     * Any other value shows a server-error toast.
     */
    @Override
    public void payIntercepte(int type) {
        switch (type) {
            case 1:
                confirmSelectAll();
                break;
            case 2:
                UmsAgentManager.showPayDialog("shuangxuan");
                DialogUtils.showDialogFragment(getResources().getString(R.string.pay_prompt_selectall), getResources().getString(R.string.pay_prompt_btn_cancel), getResources()
                        .getString(R.string.pay_prompt_btn_text),
                        new DialogUtils.MyDialogListener2() {

                            @Override
                            public void onConfirm(DialogFragment dialogFragment) {
                                Intent intent = new Intent(PairStage1CommonActivity.this,
                                        PayInterceptH5Activity.class);
                                startActivityForResult(intent, 101);
                                UmsAgentManager.openStore("shuangxuan");
                            }

                            @Override
                            public void onCancel() {
                                UmsAgentManager.cancelPayDialog("shuangxuan");
                            }
                        }, getSupportFragmentManager());
                break;
            default:
                UIUtils.showToastSafe("服务器错误～～");
                break;

        }
    }

}

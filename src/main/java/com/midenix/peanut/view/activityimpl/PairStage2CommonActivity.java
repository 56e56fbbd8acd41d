/*
 * Hosts the final-round pairing flow as fragments stacked in one container: detail, then success
 * once a liked user is chosen, then questions, then gifts, then the end screen. Each step is
 * pushed by a listener callback, and each fragment gets the UserRoundPairView from the Intent as
 * its "pair" argument. currentFragment names the fragment on top and decides what the navigation
 * buttons and back key do. It is set before each push and, when the success or question screen is
 * popped, moved to the fragment that will be revealed. The more popup, the select-all money call,
 * abandon-all and payIntercepte follow the same path as in the first-round screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import com.midenix.peanut.view.fragmentimpl.PairStage2GiftFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage2QAFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage2SuccessFragment;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

/**
 * 匹配阶段的容纳Activity
 */
public class PairStage2CommonActivity extends BaseActivity implements View.OnClickListener,
        PairStage1DetailFragment.PairStage1DetailListener,PairStage2SuccessFragment.PairStage2SuccessListener,PairStage2QAFragment.PairStage2QAListener,
        PairStage2GiftFragment.PairStage2GiftListener,PairCommonView,PairStage1EndFragment.PairStage1EndListener,IHasMoreMoneyView {

    private PairCommonPresenter mPresenter;

    private NavigationBar mNaviBar;
    /**
     * The fragment believed to be on top of pair_stage2_frame, read by onClick and closeFragment.
     * Every push and the back handling for the success and question screens must keep it in step
     * with the stack.
     */
    private BaseFragment currentFragment;
    private PopupWindow mMoreDialog;
    /**
     * Round data from the Intent's "pair" extra. It may be null, in which case select-all,
     * abandon-all and the money call skip their pair steps.
     */
    private UserRoundPairView pair;
    private HasMoreMoneyPresenter moneyPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_stage2_common);
        pair = getIntent().getParcelableExtra("pair");
        initView();
        // On first creation the detail fragment is pushed. After recreation the restored stack is
        // kept, and only the visible fragment's reference is recovered.
        if (savedInstanceState == null) {
            initLayout();
        } else {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage2_frame);
        }

        mPresenter = new PairCommonPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
    }

    private void initView() {
        mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setmCenterTitle("决选阶段");
        mNaviBar.setLeftBtnOnClickListener(this);
        mNaviBar.setRightBtnOnClickListener(this);
    }

    /**
     * Starts with the detail fragment, given only the pair; no selectRcount is passed on this
     * screen.
     */
    private void initLayout() {
        currentFragment = new PairStage1DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    /**
     * Replaces the container's content and adds a back-stack entry, so the first fragment counts
     * as one entry too. commit() throws IllegalStateException if called after the activity has
     * saved its state, so pushes have to happen while the activity is active.
     */
    private void createFragment(BaseFragment f) {
        if (findViewById(R.id.pair_stage2_frame) != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.pair_fragment_enter,
                    R.anim.pair_fragment_exit);
            transaction.replace(R.id.pair_stage2_frame, f);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * The left button acts like back; the right "more" button works only on the detail fragment.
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
     * Creates a fresh popup each time, anchored at the bottom of the navigation bar's parent. Each
     * action asks for confirmation first.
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

    private void showAbandonAllDialog(String content) {
        DialogUtils.showDialogFragment(content, new DialogUtils.MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                confirmAbandonAll();
            }
        }, getSupportFragmentManager());
    }

    /**
     * Shows a progress dialog, even when pair is null, and passes the pair's step to
     * moneyPresenter. Select-all is applied only when payIntercepte receives type 1.
     */
    private void hasMoreMoney(){
        DialogUtils.showProgressFragment(null,getSupportFragmentManager());
        if (pair != null) {
            moneyPresenter.hasMoney(null, 4, null, pair.getStep());
        }
    }

    /**
     * Sets both pid checks and show to 1 on the pair object shared with later fragments, then
     * continues to the success screen.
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
     * Clears both pid checks to 0 and has PairCommonPresenter carry out the abandon, with no money
     * call first.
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
     * Gift and end fragments handle back themselves. For any other fragment, currentFragment is
     * first moved to the fragment the pop will reveal. Leaving success re-shows the more button (0
     * is View.VISIBLE) and points at the detail fragment, and leaving questions points at the
     * success fragment. Example: detail then success gives 2 entries, so back from success
     * re-enables the button, marks detail current and pops; back again sees 1 entry and finishes.
     */
    private void closeFragment() {
        if(currentFragment instanceof PairStage2GiftFragment){
            ((PairStage2GiftFragment) currentFragment).onBack();
        } else if(currentFragment instanceof PairStage1EndFragment){
            ((PairStage1EndFragment) currentFragment).onBack();
        }else{
            if(currentFragment instanceof PairStage2SuccessFragment){
                if (mNaviBar != null) {
                    mNaviBar.setRightBtnVisiable(0);
                }
                // If several fragments match in the manager's list, the loop keeps the last one;
                // if none matches, currentFragment stays as it was.
                List<Fragment> list = getSupportFragmentManager().getFragments();
                for(Fragment fag : list){
                    if(fag instanceof PairStage1DetailFragment){
                        currentFragment = (PairStage1DetailFragment)fag;
                    }
                }
            }
            if(currentFragment instanceof PairStage2QAFragment){
                List<Fragment> list = getSupportFragmentManager().getFragments();
                for(Fragment fag : list){
                    if(fag instanceof PairStage2SuccessFragment){
                        currentFragment = (PairStage2SuccessFragment)fag;
                    }
                }
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 1)
                super.onBackPressed();
            else
                finish();
        }
    }

    /**
     * Pushes the success fragment and hides the more button, which is only offered on the detail
     * screen. showNextUser and select-all also lead here.
     */
    @Override
    public void onSelectLikeUser() {
        currentFragment = new PairStage2SuccessFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);

        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(8);
        }
    }

    /**
     * After the success step, pushes the question fragment.
     */
    @Override
    public void onStage2Success() {
        currentFragment = new PairStage2QAFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    /**
     * After the questions are answered, pushes the gift fragment.
     */
    @Override
    public void onAnswerQuestion() {
        currentFragment = new PairStage2GiftFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    /**
     * Pushes the end fragment and hides both the right button and the whole left area. Back
     * presses then reach the end fragment's onBack through closeFragment.
     */
    @Override
    public void onJumpSendGift() {
        currentFragment = new PairStage1EndFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(8);
            mNaviBar.setLeftLayoutVisiable(8);
        }
    }

    @Override
    public void showNextUser() {
        onSelectLikeUser();
    }

    /**
     * Returns result code 2 to the caller and finishes without popping fragments.
     */
    @Override
    public void close() {
        setResult(2);
        finish();
    }

    /**
     * Type 1 applies select-all. Type 2 logs a pay-dialog event and offers to open
     * PayInterceptH5Activity with request code 101, and cancel logs its own event. Any other type
     * shows a server-error toast.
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
                                Intent intent = new Intent(PairStage2CommonActivity.this,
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

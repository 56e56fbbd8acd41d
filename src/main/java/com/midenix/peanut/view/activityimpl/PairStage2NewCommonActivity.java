/*
 * Hosts the pairing-stage fragments in a single frame. Fragment listener callbacks move it forward
 * and back presses unwind it. The pair from the launch intent's "pair" extra is kept in one field
 * and handed to each new fragment as its "pair" argument. currentFragment records which fragment
 * is on screen, and onClick and closeFragment branch on its type. From the detail fragment, the
 * navigation bar's right button opens a popup. Its select-all choice first calls
 * HasMoreMoneyPresenter.hasMoney, then payIntercepte either marks the pair and jumps to the
 * completion fragment or shows a pay prompt; abandon-all goes through PairCommonPresenter.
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
import com.midenix.peanut.view.fragmentimpl.PairStage4NewCompleteFragment;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

public class PairStage2NewCommonActivity extends BaseActivity implements View.OnClickListener, PairStage1DetailFragment.PairStage1DetailListener,
        PairStage2SuccessFragment.PairStage2SuccessListener, PairStage2QAFragment.PairStage2QAListener, PairStage2GiftFragment.PairStage2GiftListener,
        PairCommonView, PairStage1EndFragment.PairStage1EndListener, IHasMoreMoneyView, PairStage4NewCompleteFragment.PairStage4CompleteListener {

    private NavigationBar mNaviBar;
    /**
     * Type of the fragment on top of the frame; each transition assigns it before committing, so
     * it has to change together with every replace.
     */
    private BaseFragment currentFragment;
    /**
     * The select-all and abandon-all paths set its flags in place, so flags set before a later
     * transition are in the pair handed to that fragment.
     */
    private UserRoundPairView pair;
    /**
     * Rebuilt each time showActionDialog runs.
     */
    private PopupWindow mMoreDialog;

    private PairCommonPresenter mPresenter;
    private HasMoreMoneyPresenter moneyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_stage2_common);
        // Null when the intent lacks the extra; the select and abandon paths then do nothing.
        pair = getIntent().getParcelableExtra("pair");
        initView();
        // On a fresh start the detail fragment is pushed; after recreation the fragment manager
        // restores the stack itself, so only currentFragment is read back from the frame, avoiding
        // a second detail fragment.
        if (savedInstanceState == null) {
            initLayout();
        } else {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage2_frame);
        }
        // Both presenters are built with this activity as their view.
        mPresenter = new PairCommonPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
    }

    private void initView() {
        mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setmCenterTitle("决选阶段");
        mNaviBar.setLeftBtnOnClickListener(this);
        mNaviBar.setRightBtnOnClickListener(this);

    }

    private void initLayout() {
        currentFragment = new PairStage1DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    /**
     * Replaces the frame's content with f and records the transaction, so each stage is one
     * back-stack entry; closeFragment's entry count relies on this. Nothing is committed when the
     * layout has no frame.
     */
    private void createFragment(BaseFragment f) {
        if (findViewById(R.id.pair_stage2_frame) != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.pair_fragment_enter, R.anim.pair_fragment_exit);
            transaction.replace(R.id.pair_stage2_frame, f);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                closeFragment();
                break;
            case R.id.navi_right_btn:
                //第一阶段
                if (currentFragment instanceof PairStage1DetailFragment) {
                    showActionDialog();
                }
                break;
        }
    }

    /**
     * The right button reaches here only while the detail fragment is current; select-all and
     * abandon-all each open a confirmation dialog first.
     */
    private void showActionDialog() {
        mMoreDialog = DialogUtils.getMoreAcitonDialog(getWindow(), new PairMoreActionListener() {
            @Override
            public void selectAll() {
                showConfirmSelectAllDialog(getString(R.string.pair_select_all_text));
            }

            @Override
            public void abandonAll() {
                showAbandonAllDialog(getString(R.string.pair_abandon_all_text));
            }
        });
        // Shown at the bottom of the navigation bar's parent only when not already showing.
        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.showAtLocation((View) mNaviBar.getParent(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Confirming does not select directly; it starts the money check, whose outcome arrives in
     * payIntercepte.
     */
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

    //查询是否有足够的钱
    private void hasMoreMoney() {
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());

        if (pair != null) {
            // Only the pair's step varies; the other arguments are fixed.
            moneyPresenter.hasMoney(null, 4, null, pair.getStep());
        }
    }

    /**
     * Sets both check flags and show to 1, then takes the same path as the detail fragment's like
     * action, which pushes the completion fragment.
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
     * The flags are cleared before the presenter call so the pair it receives already carries the
     * abandoned state.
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
     * The gift, end and completion fragments handle back through their own onBack. Otherwise,
     * leaving the QA fragment restores the right button and points currentFragment back at the
     * detail fragment found among the manager's fragments; the last match wins. Example: detail
     * then QA gives two entries; back pops to detail, and back again with one entry finishes the
     * activity instead of emptying the frame.
     */
    private void closeFragment() {
        if (currentFragment instanceof PairStage2GiftFragment) {
            ((PairStage2GiftFragment) currentFragment).onBack();
        } else if (currentFragment instanceof PairStage1EndFragment) {
            ((PairStage1EndFragment) currentFragment).onBack();
        } else if (currentFragment instanceof PairStage4NewCompleteFragment) {
            ((PairStage4NewCompleteFragment) currentFragment).onBack();
        } else {
            if (currentFragment instanceof PairStage2QAFragment) {
                if (mNaviBar != null) {
                    mNaviBar.setRightBtnVisiable(View.VISIBLE);
                }
                List<Fragment> list = getSupportFragmentManager().getFragments();
                for (Fragment fag : list) {
                    if (fag instanceof PairStage1DetailFragment) {
                        currentFragment = (PairStage1DetailFragment) fag;
                    }
                }
            }
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                super.onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onSelectLikeUser() {
        // Goes straight to completion, skipping the QA and gift fragments.
        jumpCompleteDirectly();
    }

    @Override
    public void onStage2Success() {
        // Detail-stage success leads to the QA fragment.
        currentFragment = new PairStage2QAFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    @Override
    public void onAnswerQuestion() {
        // An answered question leads to the gift fragment.
        currentFragment = new PairStage2GiftFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
    }

    @Override
    public void onJumpSendGift() {
        // The gift step ends at the completion fragment. Both bar buttons are hidden, so back
        // presses still reach the fragment's own onBack.
        currentFragment = new PairStage4NewCompleteFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);
        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(View.GONE);
            mNaviBar.setLeftLayoutVisiable(View.GONE);
        }
    }

    /**
     * Pushes the completion fragment, retitles the bar and hides both its buttons. It is reached
     * from select-all, from the detail fragment and from showNextUser.
     */
    public void jumpCompleteDirectly() {
        if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {

        }
        currentFragment = new PairStage4NewCompleteFragment();
        Bundle ags = new Bundle();
        ags.putParcelable("pair", pair);
        currentFragment.setArguments(ags);
        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setmCenterTitle("配对成功");
            mNaviBar.setRightBtnVisiable(View.GONE);
            mNaviBar.setLeftLayoutVisiable(View.GONE);
        }
    }

    @Override
    public void showNextUser() {
        // Advances exactly as the like action does.
        onSelectLikeUser();
    }

    @Override
    public void close() {
        // Returns result code 2 to the caller, the same code onChatWithTa sets.
        setResult(2);
        finish();
    }

    @Override
    public void payIntercepte(int intercepte) {
        // Code 1 means the check passed and select-all proceeds. Code 2 shows a pay prompt whose
        // confirm opens the pay page. Any other value, such as 0, only shows a toast.
        switch (intercepte) {
            case 1:
                confirmSelectAll();
                break;
            case 2:
                // One id ties together the show, cancel and open-store calls for this prompt.
                final String dialog_id = "shuangxuan";
                UmsAgentManager.showPayDialog(dialog_id);
                DialogUtils.showDialogFragment(this.getResources().getString(R.string.pay_prompt_selectall), this.getResources().getString(R.string.pay_prompt_btn_cancel), this.getResources().getString(R.string.pay_prompt_btn_text), new DialogUtils.MyDialogListener2() {
                    @Override
                    public void onCancel() {
                        UmsAgentManager.cancelPayDialog(dialog_id);
                    }

                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        Intent intent = new Intent(PairStage2NewCommonActivity.this, PayInterceptH5Activity.class);
                        // The pay page is started for a result under request code 101.
                        startActivityForResult(intent, 101);
                        UmsAgentManager.openStore(dialog_id);
                    }
                }, getSupportFragmentManager());
                break;
            default:
                UIUtils.showToastSafe("服务器错误～～");
                break;
        }
    }

    @Override
    public void onChatWithTa() {
        setResult(2);
        finish();
    }
}

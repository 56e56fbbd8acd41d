/*
 * Runs the third pairing stage in one frame. Listener callbacks move it through four fragments:
 * detail, then received gift, then gift, then end. The pair from the launch intent's "pair" extra
 * is handed to each fragment as its argument. currentFragment decides what the right button and
 * back handling do. Select-all and abandon-all work as in the second stage, except that a passed
 * money check moves to the received-gift fragment rather than to completion.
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
import com.midenix.peanut.view.fragmentimpl.PairStage1EndFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage2GiftFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage3DetailFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage3ReceiveGiftFragment;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

public class PairStage3CommonActivity extends BaseActivity implements View.OnClickListener, PairStage3DetailFragment.PairStage3DetailListener,
        PairStage3ReceiveGiftFragment.PairStage3ReceiveGiftListener, PairStage2GiftFragment.PairStage2GiftListener, PairCommonView, PairStage1EndFragment.PairStage1EndListener, IHasMoreMoneyView {

    private NavigationBar mNaviBar;
    /**
     * Must be reassigned whenever the frame changes, because onClick and closeFragment branch on
     * its type.
     */
    private BaseFragment currentFragment;
    private UserRoundPairView pair;
    private PopupWindow mMoreDialog;

    private PairCommonPresenter mPresenter;
    private HasMoreMoneyPresenter moneyPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_stage3_common);
        pair = getIntent().getParcelableExtra("pair");
        initView();
        // Only a fresh start pushes the detail fragment; after recreation the restored frame
        // content becomes currentFragment again.
        if (savedInstanceState == null) {
            initLayout();
        } else {
            currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage3_frame);
        }
        mPresenter = new PairCommonPresenter(this);
        moneyPresenter = new HasMoreMoneyPresenter(this);
    }

    private void initLayout() {
        currentFragment = new PairStage3DetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);//包装成bundle
        createFragment(currentFragment);
    }

    /**
     * Each replace is added to the back stack, so the entry count in closeFragment equals the
     * number of stages pushed.
     */
    private void createFragment(BaseFragment f) {
        if (findViewById(R.id.pair_stage3_frame) != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.pair_fragment_enter, R.anim.pair_fragment_exit);
            transaction.replace(R.id.pair_stage3_frame, f);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private void initView() {
        mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setLeftBtnOnClickListener(this);
        mNaviBar.setRightBtnOnClickListener(this);
        mNaviBar.setmCenterTitle("第三阶段");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                closeFragment();
                break;
            case R.id.navi_right_btn:
                // The action popup is offered only while the detail fragment is on top.
                if (currentFragment instanceof PairStage3DetailFragment) {
                    showActionDialog();
                }
                break;
        }
    }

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
        // Guards against showing the popup twice.
        if (mMoreDialog != null && !mMoreDialog.isShowing()) {
            mMoreDialog.showAtLocation((View) mNaviBar.getParent(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Confirming select-all first checks funds; the answer comes through payIntercepte.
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
            // Sends the pair's step with fixed other arguments; when pair is null no request is
            // made.
            moneyPresenter.hasMoney(null, 4, null, pair.getStep());
        }
    }

    /**
     * Marks both sides and show as 1, then advances to the received-gift fragment exactly as a
     * like from the detail fragment does.
     */
    private void confirmSelectAll() {
        if (pair != null) {
            pair.setPidCheck1(1);
            pair.setPidCheck2(1);
            pair.setShow(1);
            onStage3Like();
        }
    }

    /**
     * Clears both check flags so the presenter receives an already-abandoned pair.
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
     * The gift and end fragments handle back themselves. Leaving the received-gift fragment
     * restores the right button and re-points currentFragment to the detail fragment in the
     * manager's list. With more than one entry the stack pops; with only the first entry the
     * activity finishes.
     */
    private void closeFragment() {
        if (currentFragment instanceof PairStage2GiftFragment) {
            ((PairStage2GiftFragment) currentFragment).onBack();
        } else if (currentFragment instanceof PairStage1EndFragment) {
            ((PairStage1EndFragment) currentFragment).onBack();
        } else {
            if (currentFragment instanceof PairStage3ReceiveGiftFragment) {
                if (mNaviBar != null) {
                    mNaviBar.setRightBtnVisiable(View.VISIBLE);
                }
                List<Fragment> list = getSupportFragmentManager().getFragments();
                for (Fragment fag : list) {
                    if (fag instanceof PairStage3DetailFragment) {
                        currentFragment = (PairStage3DetailFragment) fag;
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
    public void onStage3Like() {
        // The right button is hidden from here on, and only closeFragment shows it again.
        currentFragment = new PairStage3ReceiveGiftFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(View.GONE);
        }
    }

    @Override
    public void onAffirmGift() {
        // Confirming the received gift leads to the gift fragment.
        currentFragment = new PairStage2GiftFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(View.GONE);
        }
    }

    @Override
    public void onJumpSendGift() {
        // Sending the gift ends at the end fragment with both bar buttons hidden, so back goes to
        // that fragment's onBack.
        currentFragment = new PairStage1EndFragment();
        Bundle args = new Bundle();
        args.putParcelable("pair", pair);
        currentFragment.setArguments(args);
        createFragment(currentFragment);

        if (mNaviBar != null) {
            mNaviBar.setRightBtnVisiable(View.GONE);
            mNaviBar.setLeftLayoutVisiable(View.GONE);
        }
    }

    @Override
    public void showNextUser() {
        // Advances exactly as a like does.
        onStage3Like();
    }

    @Override
    public void close() {
        // Result code 2 tells the caller the stage closed.
        setResult(2);
        finish();
    }

    @Override
    public void payIntercepte(int intercepte) {
        // Example: code 1 selects all and advances; code 2 opens a pay prompt whose confirm starts
        // the pay page with request code 101 and whose cancel is tracked under the same id; any
        // other value shows an error toast.
        switch (intercepte) {
            case 1://全选
                confirmSelectAll();
                break;
            case 2://弹出付费窗口
                final String dialog_id = "shuangxuan";
                UmsAgentManager.showPayDialog(dialog_id);
                DialogUtils.showDialogFragment(this.getResources().getString(R.string.pay_prompt_selectall), this.getResources().getString(R.string.pay_prompt_btn_cancel), this.getResources().getString(R.string.pay_prompt_btn_text), new DialogUtils.MyDialogListener2() {
                    @Override
                    public void onCancel() {
                        UmsAgentManager.cancelPayDialog(dialog_id);
                    }

                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        Intent intent = new Intent(PairStage3CommonActivity.this, PayInterceptH5Activity.class);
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
}

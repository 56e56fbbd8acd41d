/*
 * Hosts the fourth pairing stage as fragments swapped into one frame: it starts with a detail
 * fragment, moves to a receive-gift fragment after a like or a paid select-all, and ends on a
 * completion fragment. The pair from the intent is passed to each fragment through its arguments,
 * and this class changes its check flags and show value before each switch. currentFragment
 * records which fragment is on screen, so the navigation buttons and the system back key can act
 * for each stage. Select all first asks HasMoreMoneyPresenter whether the user can pay, and the
 * answer comes back in payIntercepte.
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
import com.midenix.peanut.view.fragmentimpl.PairStage3DetailFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage3ReceiveGiftFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage4CompleteFragment;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * 第4阶段
 */
public class PairStage4CommonActivity extends BaseActivity implements View.OnClickListener, PairStage3DetailFragment.PairStage3DetailListener,
		PairStage3ReceiveGiftFragment.PairStage3ReceiveGiftListener, PairStage4CompleteFragment.PairStage4CompleteListener,PairCommonView,IHasMoreMoneyView  {

	private PairCommonPresenter mPresenter;
	private NavigationBar mNaviBar;
	/**
	 * Read from the "pair" intent extra and may be null; select all and abandon all then do
	 * nothing.
	 */
	private UserRoundPairView pair;
	private PopupWindow mMoreDialog;
	/**
	 * The last fragment given to createFragment, or the fragment found in the frame after
	 * recreation; closeFragment and the right navigation button branch on its type.
	 */
	private BaseFragment currentFragment;
	private HasMoreMoneyPresenter moneyPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pair_stage4_common);
		pair = getIntent().getParcelableExtra("pair");
		initView();
		// On a fresh start the detail fragment is added. After recreation the fragment manager has
		// already restored the back stack, so only the reference is recovered; adding it again
		// would stack a duplicate.
		if (savedInstanceState == null) {
			initLayout();
		} else {
			currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage4_frame);
		}
		mPresenter = new PairCommonPresenter(this);
		moneyPresenter = new HasMoreMoneyPresenter(this);
	}

	private void initView() {
		mNaviBar = (NavigationBar) findViewById(R.id.navigation);
		mNaviBar.setLeftBtnOnClickListener(this);
		mNaviBar.setRightBtnOnClickListener(this);
		mNaviBar.setmCenterTitle("第四阶段");
	}

	private void initLayout() {
		currentFragment = new PairStage3DetailFragment();
		Bundle ags = new Bundle();
		ags.putParcelable("pair", pair);
		currentFragment.setArguments(ags);
		createFragment(currentFragment);
	}

	private void createFragment(BaseFragment f) {
		// If the layout has no frame, nothing is shown, yet currentFragment still points at the
		// unattached fragment.
		if (findViewById(R.id.pair_stage4_frame) != null) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.setCustomAnimations(R.anim.pair_fragment_enter, R.anim.pair_fragment_exit);
			transaction.replace(R.id.pair_stage4_frame, f);
			// Each replaced fragment goes on the back stack, so a back stack count above one in
			// closeFragment means an earlier stage can be popped back into view.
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
			// More actions are offered only while the detail fragment is showing; later stages
			// also hide the right button.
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
		// Shows the popup at the bottom of the navigation bar's parent view, unless the helper
		// returned null or the popup is already visible.
		if (mMoreDialog != null && !mMoreDialog.isShowing()) {
			mMoreDialog.showAtLocation((View) mNaviBar.getParent(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Confirming here does not change the pair yet; it starts the balance check, and
	 * confirmSelectAll runs only when payIntercepte receives 1.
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

	private void hasMoreMoney() {
		DialogUtils.showProgressFragment(null, getSupportFragmentManager());
		if(pair != null){
			// Passes null, 4, null and the pair's step; the answer arrives through payIntercepte.
			moneyPresenter.hasMoney(null,4,null,pair.getStep());
		}
	}

	private void confirmSelectAll() {
		if (pair != null) {
			// Both sides are marked checked with show 1; onAffirmGift later reads show 1 to show
			// the receive-gift fragment a second time.
			pair.setPidCheck1(1);
			pair.setPidCheck2(1);
			pair.setShow(1);
			onStage3Like();
		}
	}

	private void confirmAbandonAll() {
		if (pair != null) {
			// Clears both check flags before handing the pair to the presenter.
			pair.setPidCheck1(0);
			pair.setPidCheck2(0);
			mPresenter.abandonAll(pair);
		}
	}

	@Override
	public void onStage3Like() {
		// Reached from the detail fragment's like, from confirmSelectAll and from onAffirmGift. It
		// replaces the frame with a receive-gift fragment for the current pair and hides both
		// navigation buttons, so the stage can only be left through the fragments.
		currentFragment = new PairStage3ReceiveGiftFragment();
		Bundle ags = new Bundle();
		ags.putParcelable("pair", pair);
		currentFragment.setArguments(ags);
		createFragment(currentFragment);
		if (mNaviBar != null) {
			mNaviBar.setRightBtnVisiable(View.GONE);
			mNaviBar.setLeftLayoutVisiable(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		closeFragment();
	}

	private void closeFragment() {
		// The receive-gift and complete fragments handle back through their own onBack. Any other
		// fragment is popped when an earlier entry exists; with a single entry the activity
		// finishes instead of leaving an empty frame.
		if (currentFragment instanceof PairStage4CompleteFragment) {
			((PairStage4CompleteFragment) currentFragment).onBack();
		} else if (currentFragment instanceof PairStage3ReceiveGiftFragment) {
			((PairStage3ReceiveGiftFragment) currentFragment).onBack();
		} else {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				super.onBackPressed();
			} else {
				finish();
			}
		}
	}

	@Override
	public void onAffirmGift() {
		// Example: after select all, both checks are 1 and show is 1. The first confirmation sets
		// show to 2 and shows the receive-gift fragment again. On the second confirmation show is
		// 2, so the complete fragment follows. Any other flag combination goes straight to the
		// complete fragment.
		if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1 && pair.getShow() == 1) {
			pair.setShow(2);
			onStage3Like();
		} else {
			currentFragment = new PairStage4CompleteFragment();
			Bundle ags = new Bundle();
			ags.putParcelable("pair", pair);
			currentFragment.setArguments(ags);
			createFragment(currentFragment);
			if (mNaviBar != null) {
				mNaviBar.setRightBtnVisiable(View.GONE);
				mNaviBar.setLeftLayoutVisiable(View.GONE);
			}
		}
	}

	@Override
	public void onChatWithTa() {
		// Both onChatWithTa and close end the activity with result code 2 for the caller.
		setResult(2);
		finish();
	}

	@Override
	public void close() {
		setResult(2);
		finish();
	}

	// 1：直接双选；2：弹出充值提示；其他：提示错误
	@Override
	public void payIntercepte(int i) {
		switch (i) {
			case 1:
				confirmSelectAll();
				break;
			case 2:
				// Logs that the pay dialog was shown. Confirming opens PayInterceptH5Activity with
				// request code 101 and logs a store visit; cancelling logs the cancel.
				UmsAgentManager.showPayDialog("shuangxuan");

				DialogUtils.showDialogFragment(getResources().getString(R.string.pay_prompt_selectall),getResources().getString(R.string.pay_prompt_btn_cancel),getResources().getString(R.string.pay_prompt_btn_text), new DialogUtils.MyDialogListener2() {

					@Override
					public void onConfirm(DialogFragment dialogFragment) {
						Intent intent = new Intent(PairStage4CommonActivity.this,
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

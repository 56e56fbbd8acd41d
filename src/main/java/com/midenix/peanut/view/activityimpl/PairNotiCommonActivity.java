/*
 * Hosts the pairing-notice flow for one UserNotifyPairView taken from the "noti" extra, showing
 * one fragment at a time in pair_stage1_frame. It switches fragments when their listener callbacks
 * fire. The flow starts with the result-review fragment. onStage1ResultConfirm then moves to the
 * stage-one end page, and onActionEnd moves to a success, completion or failure page chosen from
 * the notice's isChecked and step values. currentFragment tracks the page on screen so a back
 * press can be routed to that page's own onBack.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;
import com.midenix.peanut.view.fragmentimpl.PairNotiStage1FairFragment;
import com.midenix.peanut.view.fragmentimpl.PairNotiStage1SuccessFragment;
import com.midenix.peanut.view.fragmentimpl.PairNotiStage1ViewResultFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage1EndFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage4CompleteFragment;
import com.midenix.peanut.view.fragmentimpl.PairStage4NewCompleteFragment;
import com.midenix.peanut.view.widget.NavigationBar;

/*****
 * 配对通知页面，按阶段展示对应的页面
 */
public class PairNotiCommonActivity extends BaseActivity implements View.OnClickListener,
		PairNotiStage1ViewResultFragment.PairNotiStage1ViewResultFragmentListener,
		PairNotiStage1SuccessFragment.PairNotiStage1SuccessListener,
		PairStage4CompleteFragment.PairStage4CompleteListener, PairStage1EndFragment.PairStage1EndListener,
		PairStage4NewCompleteFragment.PairStage4CompleteListener {
	NavigationBar mNaviBar;
	private BaseFragment currentFragment;
	private UserNotifyPairView noti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pair_noti_tage1);
		noti = (UserNotifyPairView) getIntent().getParcelableExtra("noti");
		initView();
		// On a fresh start the first fragment is added; after recreation the fragment manager has
		// already restored it, so only the reference and the title are recovered.
		if (savedInstanceState == null) {
			initLayout();
		} else {
			currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.pair_stage1_frame);
			refreshTitle();
		}
	}

	private void initView() {
		mNaviBar = (NavigationBar) findViewById(R.id.navigation);
		// A generic stage title is shown first; refreshTitle replaces it for steps 1 to 4.
		mNaviBar.setmCenterTitle(getString(R.string.pair_tage_one));
		mNaviBar.setLeftBtnOnClickListener(this);
		mNaviBar.setRightBtnOnClickListener(this);
	}

	private void initLayout() {
		currentFragment = new PairNotiStage1ViewResultFragment();
		Bundle b = new Bundle();
		b.putParcelable("noti", noti);
		currentFragment.setArguments(b);
		createFragment(currentFragment, "review");
		refreshTitle();
	}

	private void refreshTitle() {
		if (noti != null) {
			// Steps outside 1 to 4 keep the title set in initView.
			switch (noti.getStep()) {
			case 1:
				mNaviBar.setmCenterTitle("初选阶段");
				break;
			case 2:
				mNaviBar.setmCenterTitle("决选阶段");
				break;
			case 3:
				mNaviBar.setmCenterTitle("第三阶段");
				break;
			case 4:
				mNaviBar.setmCenterTitle("第四阶段");
				break;
			default:
				break;
			}
		}
	}

	private void createFragment(BaseFragment f, String name) {
		// The transaction is skipped if the layout has no frame container.
		if (findViewById(R.id.pair_stage1_frame) != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.setCustomAnimations(R.anim.pair_fragment_enter, R.anim.pair_fragment_exit);
			ft.replace(R.id.pair_stage1_frame, f);
			if (StringUtil.isEmpty(name)) {
				// Every fragment goes on the back stack, named or not, so after the first one the
				// count is 1.
				ft.addToBackStack(null);
			} else {
				ft.addToBackStack(name);
			}
			// Commits even after state has been saved, so a callback that arrives then still
			// switches pages, though the change may be lost if the activity is restored.
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			closeFragment();
			break;

		default:
			break;
		}
	}

	@Override
	public void showNextUser() {

	}

	@Override
	public void onActionEnd() {
		// 根据选择结果跳转到成功或失败页面
		
		if (noti != null) {
			// isChecked 1 and 3 take the same path: step 2 shows the completion page with
			// navigation hidden, and any other step shows the stage-one success page. Values 0 and
			// 2 show the failure page; any other value changes nothing.
			if (noti.getIsChecked() == 1) {
				if (noti.getStep() == 2) {
					currentFragment = new PairStage4NewCompleteFragment();
					if (mNaviBar != null) {
						mNaviBar.setmCenterTitle("配对成功");
						mNaviBar.setRightBtnVisiable(View.GONE);
						mNaviBar.setLeftLayoutVisiable(View.GONE);
					}
				} else {
					currentFragment = new PairNotiStage1SuccessFragment();
					if (mNaviBar != null) {
						mNaviBar.setRightBtnVisiable(View.GONE);
					}
				}
				Bundle b = new Bundle();
				b.putParcelable("noti", noti);
				currentFragment.setArguments(b);
				createFragment(currentFragment, null);
			} else if (noti.getIsChecked() == 2) {
				goFailPager();
			} else if (noti.getIsChecked() == 3) {
				if (noti.getStep() == 2) {
					currentFragment = new PairStage4NewCompleteFragment();
					if (mNaviBar != null) {
						mNaviBar.setmCenterTitle("配对成功");
						mNaviBar.setRightBtnVisiable(View.GONE);
						mNaviBar.setLeftLayoutVisiable(View.GONE);
					}
				} else {
					currentFragment = new PairNotiStage1SuccessFragment();
					if (mNaviBar != null) {
						mNaviBar.setRightBtnVisiable(View.GONE);
					}
				}
				
				Bundle b = new Bundle();
				b.putParcelable("noti", noti);
				currentFragment.setArguments(b);
				createFragment(currentFragment, null);
			} else if (noti.getIsChecked() == 0) {
				goFailPager();
			}
		}
	}

	private void goFailPager() {
		currentFragment = new PairNotiStage1FairFragment();
		Bundle b = new Bundle();
		b.putParcelable("noti", noti);
		currentFragment.setArguments(b);
		createFragment(currentFragment, null);
		// The left arrow and right button are hidden on the failure page.
		if (mNaviBar != null) {
			mNaviBar.setLeftArrowVis(View.GONE);
			mNaviBar.setRightBtnVisiable(View.GONE);
		}
	}

	@Override
	public void onStage1ResultConfirm(String userIcon, int vipLevel) {
		LogUtil.i(TAG, "the other userIcon is ::"+ userIcon);
		// The stage-one end page receives the other user's icon and VIP level along with the
		// notice, under the keys "icon" and "vip".
		currentFragment = new PairStage1EndFragment();
		Bundle b = new Bundle();
		b.putParcelable("noti", noti);
		b.putString("icon", userIcon);
		b.putInt("vip", vipLevel);
		currentFragment.setArguments(b);
		createFragment(currentFragment, null);
	}

	@Override
	public void onChatWithTa() {

	}

	@Override
	public void onBackPressed() {
		// The hardware back key and the left title button both go through closeFragment.
		closeFragment();
	}

	private void closeFragment() {
		// Pages that have their own onBack handle the back press themselves; the choice depends on
		// the class of the current page.
		if (currentFragment instanceof PairStage1EndFragment) {
			// 第一阶段完成界面按返回键
			((PairStage1EndFragment) currentFragment).onBack();
			
		} else if (currentFragment instanceof PairNotiStage1FairFragment) {
			// 失败界面点击返回
			((PairNotiStage1FairFragment) currentFragment).onBack();
		} else if (currentFragment instanceof PairStage4NewCompleteFragment) {
			((PairStage4NewCompleteFragment) currentFragment).onBack();
		} else if (currentFragment instanceof PairNotiStage1SuccessFragment) {
			((PairNotiStage1SuccessFragment) currentFragment).onBack();
		} else {
			// A count above 1 means a later page sits over the first one, so the default back
			// handling pops it; with only the first page left (count 1) the activity closes.
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				super.onBackPressed();
			} else {
				finish();
			}
		}

	}

}

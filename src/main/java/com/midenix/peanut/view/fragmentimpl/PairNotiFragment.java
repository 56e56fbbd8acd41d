/*
 * Shows two swipeable tabs: new pair results first, pair history second. Once the activity exists,
 * initView builds the two child fragments and gives them to a FragmentPagerAdapter on the child
 * fragment manager. It then binds the TabLayout to the ViewPager, and a page listener keeps
 * currentTab on the selected page. Each time the fragment is shown again it goes back to the first
 * tab and marks that page visible to the user.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.peanut.R;

// 包含New 与History
public class PairNotiFragment extends BaseFragment {

	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private PairNotiPagerAdapter mViewpagerAdapter;
	/**
	 * Titles are looked up by page position, so their order must match frags.
	 */
	private String[] tabTitle = { "新的配对结果", "历史配对记录" };
	private BaseFragment[] frags;
	/**
	 * Index of the selected page. The page listener updates it, and it is reset to 0 whenever the
	 * fragment is shown.
	 */
	private int currentTab;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pair_noti_fragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}
	
	private void initView()  {
		// Array order sets the tab positions: 0 is the new-results page and 1 is the history page.
		frags = new BaseFragment[] { new NewPairResultFragment(), new HistoryPairResultFragment() };
		mTabLayout = (TabLayout) getView().findViewById(R.id.tab_layout);
		mViewPager = (ViewPager) getView().findViewById(R.id.new_or_history_view_pager);
		// The child fragment manager is used because the pages are nested inside this fragment.
		mViewpagerAdapter = new PairNotiPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mViewpagerAdapter);
		// Tabs are built from the adapter's count and page titles, so the adapter has to be set
		// before this call.
		mTabLayout.setupWithViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentTab = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible, returns to the first tab and tells that page directly that it is
		// visible to the user.
		if (!hidden) {
			mViewPager.setCurrentItem(0);
			currentTab = 0;
			mViewpagerAdapter.getItem(currentTab).setUserVisibleHint(true);
		}
	}

	private class PairNotiPagerAdapter extends FragmentPagerAdapter {

		public PairNotiPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return frags[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// The manager may hand back a fragment it already holds instead of the one in frags.
			// Storing the returned one keeps getItem pointing at the live, attached instance.
			frags[position] = (BaseFragment) item;
			return item;
		}

		@Override
		public int getCount() {
			// Reports zero pages until initView fills frags.
			return frags != null ? frags.length : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitle[position];
		}
	}

}

/*
 * Hosts two gift lists, sent and received, behind a radio group that drives an
 * InterceptSwitchViewPager. Page 0 holds the sent list and page 1 the received list, which is
 * selected first. Each page is a GiftFragment that loads through SpaceGiftPresenter. Once loaded,
 * it writes its item count into its owner's radio button label, so each page reaches back into the
 * owner's views.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.UserReceiveGiftView;
import com.midenix.peanut.model.bean.UserSendGiftView;
import com.midenix.peanut.presenter.SpaceGiftPresenter;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceGiftView;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceGiftSendedHolder;
import com.midenix.peanut.view.holder.SpaceReceiveGiftHolder;
import com.midenix.peanut.view.widget.InterceptSwitchViewPager;
import com.midenix.peanut.view.widget.ViewUtil;

import java.util.Collections;
import java.util.List;

public class SpaceGiftFragment extends BaseFragment {

    private RadioButton mReceivedRB;
    private RadioButton mSendedRB;
    private InterceptSwitchViewPager mViewPager;
    private RadioGroup mRadioGroup;
    /**
     * Assigned only in getItem, which the pager adapter calls when it has no fragment yet for that
     * position.
     */
    GiftFragment f1;
    GiftFragment f2;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.f_space_gift);
        mSendedRB = (RadioButton) view.findViewById(R.id.f_space_like_mecollect);
        mReceivedRB = (RadioButton) view.findViewById(R.id.f_space_like_collectme);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.f_space_like_header_radiogroup);
        mViewPager = (InterceptSwitchViewPager) view.findViewById(R.id.viewpager);
        // The pager's switch starts off and is turned on by the radio listener once a tab is
        // picked.
        mViewPager.setSwitch(false);
        // ViewPager raises limits below 1 to 1, so with two pages the other page stays loaded.
        mViewPager.setOffscreenPageLimit(0);
        // The child fragment manager makes each GiftFragment a child, which its onCreate relies on
        // to find its owner again.
        mViewPager.setAdapter(new PagerAdapter(getChildFragmentManager()));
        // The listener is attached before the default selection below, so if that selection
        // changes the checked button, the listener runs too.
        setListener();
        // 默认显示收到的礼物
        mRadioGroup.check(R.id.f_space_like_collectme);
        // Page 1 is the received list, matching the default radio selection.
        mViewPager.setCurrentItem(1, false);
        return view;
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // mecollect is bound to mSendedRB and leads to page 0 (sent); collectme is bound
                // to mReceivedRB and leads to page 1 (received).
                switch (checkedId) {
                    case R.id.f_space_like_mecollect:
                        mViewPager.setSwitch(true);
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.f_space_like_collectme:
                        mViewPager.setSwitch(true);
                        mViewPager.setCurrentItem(1, false);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class PagerAdapter extends FragmentPagerAdapter {


        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the sent list (isSend true) and position 1 the received list;
            // getCount limits positions to these two.
            Fragment f = null;
            switch (position) {
                case 0:
                    f1 = new GiftFragment(SpaceGiftFragment.this, true);
                    f = f1;
                    break;
                case 1:
                    f2 = new GiftFragment(SpaceGiftFragment.this, false);
                    f = f2;
                    break;
            }
            return f;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * A static nested class (the support library adds no inner fragment); it updates the owner's tab
     * labels with counts. The owner and isSend are passed through the constructor; isSend is also
     * kept in the arguments.
     */
    @SuppressLint("ValidFragment")
    public static class GiftFragment extends BaseLoadingFragment implements ISpaceGiftView {

        private boolean isSend;
        /**
         * Needed by createLoadedView to update the tab labels, so it must be set before a load
         * finishes.
         */
        private SpaceGiftFragment mOwner;
        SpaceGiftPresenter mPresenter;

        public GiftFragment() {
        }

        /**
         * Keeps isSend in the arguments so that a recreated page can restore it.
         */
        public GiftFragment(SpaceGiftFragment owner, boolean isSend) {
            this.mOwner = owner;
            this.isSend = isSend;
            Bundle args = new Bundle();
            args.putBoolean("KEY_IS_SEND", isSend);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilt by the system through the empty constructor, it takes its owner and kind back.
            if (savedInstanceState != null) {
                // Works because the pager uses the owner's child fragment manager, so the parent
                // fragment is the owner.
                mOwner = (SpaceGiftFragment) getParentFragment();
                isSend = getArguments().getBoolean("KEY_IS_SEND");
            }
        }

        @Override
        protected View createEmptyView() {
            TextView t = (TextView) UIUtils.inflate(R.layout.empty_textview);
            t.setText("暂无礼物");
            return t;
        }

        @Override
        protected void load() {
            // A new presenter is made for each load, and isSend picks which list is requested.
            mPresenter = new SpaceGiftPresenter(this);
            if (isSend) mPresenter.getUserSendGiftList();
            else
                mPresenter.getUserReceiveGiftList("");
        }

        @Override
        public void refreshUserSendGiftView(List<UserSendGiftView> data) {
            onLoadFinish(data);
        }

        @Override
        public void onGetUserSendGiftViewFail() {
            // Failures pass null, while empty results pass an empty list, and createLoadedView
            // treats the two cases differently.
            onLoadFinish(null);
        }

        @Override
        public void refreshUserReceiveGiftView(List<UserReceiveGiftView> orignGiftViews, List<UserReceiveGiftView> giftViews, int giftNum) {
            // Only the first list is shown and counted; giftViews and giftNum are not used.
            onLoadFinish(orignGiftViews);
        }

        @Override
        public void onGetUserReceiveGiftViewFail() {
            onLoadFinish(null);
        }

        @Override
        protected View createLoadedView(Object returnData) {
            ListView listView = ViewUtil.getDefaultListView(UIUtils.getContext());
            listView.setBackgroundColor(Color.WHITE);
            if (returnData == null) {
                ViewUtil.setltListViewEmptyView(listView, "暂无礼物");
            } else {
                if (isSend) {
                    if (returnData instanceof List) {
                        List<UserSendGiftView> data = (List<UserSendGiftView>) returnData;
                        SpaceGiftAdapter spaceGiftAdapter = new SpaceGiftAdapter(listView, data);
                        listView.setAdapter(spaceGiftAdapter);
                        mOwner.mSendedRB.setText("送出的礼物(" + data.size() + ")");
                    }
                } else {
                    if (returnData instanceof List) {
                        List<UserReceiveGiftView> data = (List<UserReceiveGiftView>) returnData;
                        GiftReceiveAdapter spaceGiftAdapter = new GiftReceiveAdapter(listView, data);
                        listView.setAdapter(spaceGiftAdapter);
                        mOwner.mReceivedRB.setText("收到的礼物(" + data.size() + ")");
                    }
                }
            }
            return listView;
        }

        @Override
        public void onSendedGiftListNull() {
            // An empty list still takes the adapter path, so the sent tab reads "送出的礼物(0)".
            onLoadFinish(Collections.emptyList());
        }

        @Override
        public void onReceivedGiftListNull() {
            onLoadFinish(Collections.emptyList());
        }

        /**
         * Shows the sent gifts all at once; hasMore false turns off loading more pages.
         */
        class SpaceGiftAdapter extends DefaultAdapter<UserSendGiftView> {

            public SpaceGiftAdapter(AbsListView listView, List<UserSendGiftView> datas) {
                super(listView, datas);
            }

            @Override
            protected BaseHolder getHolder() {
                return new SpaceGiftSendedHolder(true);
            }

            @Override
            public boolean hasMore() {
                return false;
            }
        }

        /**
         * Same as the sent adapter but with the received-gift holder, and it also shows every item
         * at once.
         */
        class GiftReceiveAdapter extends DefaultAdapter<UserReceiveGiftView> {

            public GiftReceiveAdapter(AbsListView listView, List<UserReceiveGiftView> datas) {
                super(listView, datas);
            }

            @Override
            protected BaseHolder getHolder() {
                return new SpaceReceiveGiftHolder(false);
            }

            @Override
            public boolean hasMore() {
                return false;
            }

        }
    }
}

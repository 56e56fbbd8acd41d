/*
 * Shows two lists of like records in a two-page ViewPager: people the user liked and people who
 * liked the user. Header radio buttons choose the page and show totals fetched by two
 * SpaceLikePresenter calls. Each page is a LikeFragment with its own presenter. It loads records
 * ten at a time into a SpaceLikeAdapter and asks for the next page when the adapter wants more.
 * After a like or cancel succeeds, pages reach their siblings through the owner's likeFragment1
 * and likeFragment2 fields and make them reload from page 1.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.midenix.peanut.model.bean.CollectView;
import com.midenix.peanut.presenter.SpaceLikePresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceLikeView;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceLikeHolder;
import com.midenix.peanut.view.widget.InterceptSwitchViewPager;
import com.midenix.peanut.view.widget.ViewUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SpacelikeFragment extends BaseFragment {

    private RadioGroup mRadioGroup;
    private RadioButton mMeCollectRB, mCollectMeRB;
    private InterceptSwitchViewPager mViewPager;
    /**
     * Set only by LikePagerAdapter.getItem, for positions 0 and 1. They stay null until the pager
     * creates those pages, so readers null-check them.
     */
    LikeFragment likeFragment1, likeFragment2;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = UIUtils.inflate(R.layout.f_spacelike2);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.f_space_like_header_radiogroup);
        mMeCollectRB = (RadioButton) view.findViewById(R.id.f_space_like_mecollect);
        mCollectMeRB = (RadioButton) view.findViewById(R.id.f_space_like_collectme);
        mViewPager = (InterceptSwitchViewPager) view.findViewById(R.id.viewpager);

        // The switch starts false. The radio listener sets it true just before it moves the pager,
        // and onPageSelected sets it back.
        mViewPager.setSwitch(false);
        // The child fragment manager makes each page a child of this fragment, which lets
        // LikeFragment.onCreate get its owner back through getParentFragment after recreation.
        mViewPager.setAdapter(new LikePagerAdapter(getChildFragmentManager()));
        setListener();
        loadTotalNum();
        return view;
    }

    /**
     * Sends two independent count requests. Argument 0 feeds the me-collect button and 1 feeds the
     * collect-me button. Each callback writes only its own label, so for a total of 3 the label
     * ends in "(3)".
     */
    private void loadTotalNum() {
        new SpaceLikePresenter(new ICallback() {
            @Override
            public void onGetCollectNum(int total) {
                mMeCollectRB.setText("我喜欢的(" + total + ")");
            }
        }).getCollectNum(0);
        new SpaceLikePresenter(new ICallback() {
            @Override
            public void onGetCollectNum(int total) {
                mCollectMeRB.setText("喜欢我的(" + total + ")");
            }
        }).getCollectNum(1);
    }

    private void setListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.f_space_like_mecollect:
                        // The switch is turned on before setCurrentItem, and the jump is made
                        // without smooth scrolling.
                        mViewPager.setSwitch(true);
                        mViewPager.setCurrentItem(0, false);
                        break;
                    case R.id.f_space_like_collectme:
                        mViewPager.setSwitch(true);
                        mViewPager.setCurrentItem(1, false);
                        break;
                    default:
                        break;
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any selected page, whether reached by a tab or otherwise, turns the switch back
                // off.
                mViewPager.setSwitch(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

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

    /**
     * Single-method callback through which SpaceLikePresenter hands back a count total.
     */
    public interface ICallback {
        void onGetCollectNum(int total);
    }

    class LikePagerAdapter extends FragmentPagerAdapter {

        public LikePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when its manager has no fragment for
                    // the position. A page it restores is not passed through here and does not set
                    // these fields.
                    likeFragment1 = new LikeFragment(SpacelikeFragment.this, true);
                    fragment = likeFragment1;
                    break;

                case 1:
                    likeFragment2 = new LikeFragment(SpacelikeFragment.this, false);
                    fragment = likeFragment2;
                    break;
                default:
                    // Not reached while getCount returns 2.
                    fragment = new LikeFragment(SpacelikeFragment.this, false);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }// end LikePagerAdapter

    /**
     * Static and with an empty constructor, so the system can recreate it. isMeCollect chooses
     * which list it shows and which presenter calls and user ids it uses.
     */
    public static class LikeFragment extends BaseLoadingFragment implements ISpaceLikeView {
        /**
         * Next 1-based page to request. It moves forward only after a full page arrives.
         */
        private int mPage;
        private static final int PAGESIZE = 10;
        private SpaceLikeAdapter mCollectAdapter;
        private ListView mCollectListView;
        SpaceLikePresenter mPresenter;
        /**
         * Pending cancels in request order. A confirm appends one, and each cancel success on a
         * me-collect page removes the oldest.
         */
        LinkedList<CollectView> mCancleCollects = new LinkedList<>();
        LinkedList<CollectView> mCollects = new LinkedList<>();
        boolean isMeCollect;
        private SpacelikeFragment mOwner;
        /**
         * Tells a page-1 result from fresh() apart from the first load, so refreshMeCollect can
         * update the shown list in place.
         */
        private boolean isRefresh;

        public LikeFragment() {
        }

        @SuppressLint("ValidFragment")
        public LikeFragment(SpacelikeFragment owner, boolean isMeCollect) {
            this.mOwner = owner;
            this.isMeCollect = isMeCollect;
            Bundle args = new Bundle();
            // Kept in the arguments so onCreate can read the list kind back when the system
            // rebuilds the fragment without this constructor.
            args.putBoolean("KEY_IS_ME_COLLECT", isMeCollect);
            setArguments(args);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rebuilt by the system through the empty constructor, it takes its owner and list back.
            if (savedInstanceState != null) {
                mOwner = (SpacelikeFragment) getParentFragment();
                isMeCollect = getArguments().getBoolean("KEY_IS_ME_COLLECT");
            }
        }

        /**
         * Reloads from page 1 and marks the result as a refresh. It uses mPresenter, so load must
         * have run first.
         */
        public void fresh(){
            mPage = 1;
            isRefresh = true;
            if (isMeCollect) {
                mPresenter.getMeCollect(mPage, PAGESIZE);
            } else {
                mPresenter.getCollectMe(mPage, PAGESIZE);
            }
        }

        @Override
        protected void load() {
            // load creates the presenter, which fresh, onLoadMore and the like actions all use
            // afterwards.
            mPresenter = new SpaceLikePresenter(this);
            mPage = 1;
            if (isMeCollect) {
                mPresenter.getMeCollect(mPage, PAGESIZE);
            } else {
                mPresenter.getCollectMe(mPage, PAGESIZE);
            }
        }

        @Override
        protected View createLoadedView(Object returnData) {
            mCollectListView = ViewUtil.getDefaultListView(UIUtils.getContext());
            mCollectListView.setDividerHeight(0);
            mCollectListView.setBackgroundColor(0xffffffff);
            // A new list starts without the old list's adapter, and ends a refresh that was waiting.
            mCollectAdapter = null;
            isRefresh = false;
            // When returnData is not a List, for example the plain Object the error paths pass on,
            // no adapter is set and the list stays empty.
            if (returnData instanceof List) {
                List<CollectView> datas = (List<CollectView>) returnData;
                mCollectAdapter = new SpaceLikeAdapter(mCollectListView, datas, isMeCollect);
                mCollectListView.setAdapter(mCollectAdapter);
            }
            return mCollectListView;
        }

        @Override
        protected View createEmptyView() {
            TextView view = (TextView) UIUtils.inflate(R.layout.empty_textview);
            view.setText("");
            return view;
        }

        @Override
        public void refreshMeCollect(List<CollectView> collectViews) {
            if(collectViews!=null){
                LogUtil.i(TAG,"refreshMeCollect-->--mPage="+mPage+"  refresh data size = "+collectViews.size());
            }
            // Page 1 from fresh() replaces the adapter data, or builds the adapter if
            // createLoadedView made none. Page 1 from load goes to onLoadFinish. Any later page is
            // appended through onLoadMoreFinish with the page size.
            if (mPage == 1) {
                if (isRefresh) {
                    if(mCollectAdapter == null){
                        mCollectAdapter = new SpaceLikeAdapter(mCollectListView, collectViews, isMeCollect);
                        mCollectListView.setAdapter(mCollectAdapter);
                    }else {
                        mCollectAdapter.setData(collectViews);
                        mCollectAdapter.notifyDataSetChanged();
                    }
                    isRefresh = false;
                } else {
                    onLoadFinish(collectViews);
                }
            } else {
                mCollectAdapter.onLoadMoreFinish(collectViews, PAGESIZE);
            }
            // Only a full page moves the cursor. With 10 records on page 2, mPage becomes 3. With
            // 4 records it stays 2, so a later load-more asks for page 2 again.
            if (collectViews != null && collectViews.size() >= PAGESIZE) {
                mPage++;
            }
        }

        @Override
        public void refreshCollectMe(List<CollectView> collectViews) {
            // Both lists share one handler. isMeCollect, not the callback used, decides the kind.
            refreshMeCollect(collectViews);
        }

        @Override
        public void onGetMeCollectServerError() {
            if (mPage == 1) {
                // A failure on the first page finishes loading with a non-list object. A later
                // page is finished in the adapter with null.
                onLoadFinish(new Object());
            } else {
                mCollectAdapter.onLoadMoreFinish(null, PAGESIZE);
            }
        }

        @Override
        public void onGetCollectMeServerError() {
            if (mPage == 1) {
                onLoadFinish(new Object());
            } else {
                mCollectAdapter.onLoadMoreFinish(null, PAGESIZE);
            }
        }

        @Override
        public void onGetMeCollectNULL() {
            if (mPage == 1) {
                onLoadFinish(new Object());
            } else {
                // An empty result after page 1 passes an empty list, where a server error passes
                // null.
                mCollectAdapter.onLoadMoreFinish(Collections.<CollectView>emptyList(), PAGESIZE);
            }
            LogUtil.e(TAG, "onGetMeCollectNULL");
        }

        @Override
        public void onGetCollectMeNULL() {
            if (mPage == 1) {
                onLoadFinish(new Object());
            } else {
                mCollectAdapter.onLoadMoreFinish(Collections.<CollectView>emptyList(), PAGESIZE);
            }
            LogUtil.e(TAG, "onGetCollectMeNULL");
        }

        @Override
        public void onClickCancleLike(final CollectView data) {
            DialogUtils.showDialogFragment("确定取消喜欢" + data.getCollectNickName() + "吗？", new DialogUtils.MyDialogListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    // Queued before the request so onCancleCollectSuccess can find the record. The
                    // other user's id is the collect user on the me-collect page and the launch
                    // user on the collect-me page.
                    mCancleCollects.addLast(data);
                    if (isMeCollect) {
                        mPresenter.cancleLike(data.getCollectId(), data.getCollectUserId());
                    } else {
                        mPresenter.cancleLike(data.getCollectId(), data.getLaunchUserId());
                    }
                    dialogFragment.dismiss();
                }
            }, getFragmentManager());
        }

        @Override
        public void onClickLike(CollectView data) {
            // A like is sent for the record's launch user, the person who liked this user.
            mCollects.addLast(data);
            mPresenter.like(data.getLaunchUserId());
        }

        @Override
        public void onCancleCollectSuccess() {
            UIUtils.showToastSafe("取消喜欢成功");
            if (isMeCollect) {
                // Only the me-collect page removes the row right away and reloads the collect-me
                // page. Both kinds then reload likeFragment1, which can be this same fragment.
                CollectView first = mCancleCollects.removeFirst();
                mCollectAdapter.removeItem(first);
                if(mOwner.likeFragment2 != null){
                    mOwner.likeFragment2.fresh();
                }
            }
            if(mOwner.likeFragment1 != null){
                mOwner.likeFragment1.fresh();
            }
        }

        @Override
        public void onCancleCollectFail() {
            UIUtils.showToastSafe("取消喜欢失败");
        }

        @Override
        public void onCollectSuccess() {
            UIUtils.showToastSafe("喜欢成功");
            if (isMeCollect) {
            }
            // After a successful like, the me-collect list is reloaded so the new entry can
            // appear.
            if(mOwner.likeFragment1 != null){
                mOwner.likeFragment1.fresh();
            }
        }

        @Override
        public void onCollectFail() {
            UIUtils.showToastSafe("喜欢失败");
        }

        @Override
        public void onCollectedAready() {
            UIUtils.showToastSafe("已经喜欢过了");
        }

        class SpaceLikeAdapter extends DefaultAdapter<CollectView> {
            boolean isMeCollecta;

            public SpaceLikeAdapter(final AbsListView listView, List<CollectView> datas, boolean isMeCollect) {
                super(listView, datas);
                isMeCollecta = isMeCollect;
            }

            @Override
            public void onItemClickInner(int position) {
                // position indexes the adapter's current data. The target user is chosen the same
                // way as in onClickCancleLike.
                CollectView collectView = getData().get(position);
                LogUtil.i(LikeFragment.this.TAG, "onItemClickInner collectView-->" + collectView);
                Intent intent = new Intent(getActivity(), HerSpaceActivity.class);
                if (isMeCollecta) {
                    intent.putExtra("KEY_USERID", collectView.getCollectUserId());
                } else {
                    intent.putExtra("KEY_USERID", collectView.getLaunchUserId());
                }
                startActivityForResult(intent, 4231);
            }

            @Override
            protected BaseHolder getHolder() {
                return new SpaceLikeHolder(LikeFragment.this , isMeCollecta);
            }

            @Override
            public void onLoadMore() {
                if (isMeCollecta) {
                    mPresenter.getMeCollect(mPage, PAGESIZE);
                } else {
                    mPresenter.getCollectMe(mPage, PAGESIZE);
                }
            }
        }
    }
}

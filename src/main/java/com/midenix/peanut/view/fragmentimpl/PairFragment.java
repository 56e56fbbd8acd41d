/*
 * Shows the user's current pairs in a swipe-to-refresh RecyclerView and switches to an inflated
 * empty-state panel with a countdown when there are none. PairPresenter is created in
 * onActivityCreated after the adapter and stubs exist, and it answers getPairListFromServer
 * through setPairData, setEmpty, payIntercept and the refresh-spinner callbacks. The list can hold
 * a TopTimes header row with its own countdown, an Adver row and pair rows that open a stage
 * activity chosen by the pair's step. intervalMillis and selectRCount are written by the presenter
 * callbacks and read later by the timers and by row binding. Results from the launched activities
 * come back through onActivityResult and trigger a reload.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.Adver;
import com.midenix.peanut.model.bean.TopTimes;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.PairPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.activityimpl.GreenHandsGuideActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.PairStage1CommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage2NewCommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage3CommonActivity;
import com.midenix.peanut.view.activityimpl.PairStage4CommonActivity;
import com.midenix.peanut.view.activityimpl.PayInterceptH5Activity;
import com.midenix.peanut.view.widget.IPairView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.ArrayList;

public class PairFragment extends BaseFragment implements IPairView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private PairListAdapter mAdapter;
    private RecyclerView mPairList;
    private PairPresenter mPresenter;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Timer for the empty-state panel; null means none is running. setStub creates it, and
     * setPairData, onFinish and onDestroyView clear it.
     */
    private MyCountDowntTime mCountDown;
    private ViewStub stub, stubGirl;
    /**
     * View produced by stub.inflate(); kept because a ViewStub can be inflated only once.
     */
    private View inflated;
    private View inflatedGirl;
    private static final int REQUEST_CODE = 1;
    /**
     * Milliseconds until the next free refresh, as given by the presenter. The empty-state timer
     * sets it to zero when it finishes, and each header-timer tick overwrites it.
     */
    private long intervalMillis;
    /**
     * Copied into every stage-activity intent under the key "selectRcount" when a pair row is
     * bound.
     */
    private int selectRCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pair_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here because getView() returns the view built in onCreateView only
        // from this point on.
        mPairList = (RecyclerView) getView().findViewById(R.id.pair_list);
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(
                R.id.swipe_refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.GRAY);
        NavigationBar mNavigationBar = (NavigationBar) getView().findViewById(
                R.id.navigation);
        mNavigationBar.setRightBtnOnClickListener(this);
        // Must run before the presenter is created and getPairs is called, because the presenter
        // callbacks use mAdapter and stub.
        initView();
        mPresenter = new PairPresenter(this);
        getPairs();
    }

    /**
     * Requests with 0 as the first argument, while the get-more and top-refresh clicks pass 1.
     * Nothing is sent if the presenter does not exist yet.
     */
    private void getPairs() {
        if (mPresenter != null) {
            int width = getWidth();
            mPresenter.getPairListFromServer(0, width);
        }
    }

    // Width of one pair icon: half of the screen minus the side margins.
    private int getWidth() {
        int screenWidth = ToolsUtil.getScreenWidth(getActivity());
        // Worked example: on a 1080 px wide screen where dip2px(40) returns 120, the result is
        // (1080 - 120) / 2 = 480 px.
        return (screenWidth - UIUtils.dip2px(40)) / 2;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The list is fetched again each time the fragment is shown after being hidden, for
        // example when it is brought back by show().
        if (!hidden) {
            updatePair();
        }
    }

    @Override
    public void setPairData(ArrayList<UserRoundPairView> Pairs,
            long intervalMillis, int selectRCount) {
        // Any exception in here is caught and only printed, including a ClassCastException if the
        // host activity is not a HomeActivity.
        try {
            // Stored before the adapter is refreshed, so pair rows bound after this carry the new
            // selectRCount in their intents.
            this.selectRCount = selectRCount;
            this.intervalMillis = intervalMillis;
            // addData replaces the list contents; a null Pairs leaves the previous contents in
            // place.
            if (mAdapter != null)
                mAdapter.addData(Pairs);
            // The panel is hidden when the adapter holds any row at all, even if only the TopTimes
            // header or an ad is present. Its timer is cancelled and dropped so that a later
            // setStub starts a fresh one.
            if (mAdapter != null && mAdapter.getItemCount() > 0) {
                if (inflated != null) {
                    inflated.setVisibility(View.GONE);
                    if (mCountDown != null) {
                        mCountDown.cancel();
                        mCountDown = null;
                    }
                }
                if (inflatedGirl != null) {
                    inflatedGirl.setVisibility(View.GONE);
                }
                if (isAdded()) {
                    // Only pair rows (type 2) count; the TopTimes header and an Adver row do not.
                    int count = 0;
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        // Worked example: rows [TopTimes, Adver, pair, pair] give types 3, 1, 2,
                        // 2, so the count passed to HomeActivity is 2.
                        count += mAdapter.getItemViewType(i) == 2 ? 1 : 0;
                    }
                    ((HomeActivity) getActivity()).refreshPairCount(count);
                }
            } else {
                // The intervalMillis stored above sets the countdown length only if no empty-state
                // timer is running yet.
                setStub();
                if (isAdded())
                    ((HomeActivity) getActivity()).refreshPairCount(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setEmpty(long intervalMillis) {
        if (mAdapter != null) {
            // Clearing first means the list shows nothing behind the empty-state panel.
            mAdapter.clearData();
        }
        // Must be set before setStub, which reads it to size the new countdown.
        this.intervalMillis = intervalMillis;
        setStub();
        if (isAdded())
            ((HomeActivity) getActivity()).refreshPairCount(0);
    }

    @Override
    public void payIntercept() {
        User user = MyApplication.getInstance().getUser_2();
        // Default wording, used when no user is stored. A stored user with sex 0 gets the first
        // alternative below, and any other sex value gets the second.
        String content = getString(R.string.pay_prompt_getmore_2, "Ta们", "Ta");
        if (user != null) {
            if (user.getSex() == 0) {
                content = getString(R.string.pay_prompt_getmore_2, "妹子", "她");
            } else {
                content = getString(R.string.pay_prompt_getmore_2, "汉子", "他");
            }
        }
        // The dialog's cancel branch does nothing, so only confirm leads anywhere. Confirm opens
        // the pay page for a result and records a store-open event for "pair".
        DialogUtils.showDialogFragment(content, getResources().getString(R.string.pay_prompt_btn_cancel), "去刷新",
                new DialogUtils.MyDialogListener2() {

                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        Intent intent = new Intent(getActivity(), PayInterceptH5Activity.class);
                        // onActivityResult ignores the request code, so a result from this page is
                        // handled by resultCode just like one from the stage activities.
                        startActivityForResult(intent, 106);
                        UmsAgentManager.openStore("pair");
                    }

                    @Override
                    public void onCancel() {
                    }
                }, getFragmentManager());
        // Recorded each time the dialog is requested, whether or not the user confirms.
        UmsAgentManager.showPayDialog("pair");
    }

    @SuppressWarnings("deprecation")
    private void setStub() {
        User user = MyApplication.getInstance().getUser_2();
        // ViewStub.inflate throws if called a second time, so later calls only make the kept view
        // visible again.
        if (inflated == null) {
            inflated = stub.inflate();
            inflated.setVisibility(View.VISIBLE);
        } else {
            inflated.setVisibility(View.VISIBLE);
        }
        // Only one empty-state timer runs at a time, so repeated empty results do not restart the
        // countdown. If the previous one finished, onFinish has set intervalMillis to 0, and a new
        // timer of length 0 finishes at once unless the presenter supplied a new interval.
        if (mCountDown == null) {
            mCountDown = new MyCountDowntTime(intervalMillis, 1 * 1000);
            mCountDown.start();
            TextView text = (TextView) inflated
                    .findViewById(R.id.pair_get_more_btn);
            // The get-more button goes to this fragment's onClick, which requests with mode 1.
            text.setOnClickListener(this);
            if (user != null) {
                if (user.getSex() == 0) {
                    text.setText("换一批妹子");
                } else {
                    text.setText("换一批汉子");
                }
            }
        }
    }

    /**
     * Ticks once a second, writing the remaining time into the inflated panel. It looks up both
     * TextViews lazily on the first tick and keeps them.
     */
    private class MyCountDowntTime extends CountDownTimer {
        TextView countdown;
        TextView text;

        public MyCountDowntTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i(TAG, TimeUtil.getCountDownTime(millisUntilFinished));
            // Without the inflated panel the tick only logs.
            if (inflated != null) {
                if (countdown == null)
                    countdown = (TextView) inflated
                            .findViewById(R.id.count_down_text_time);
                countdown.setText(TimeUtil
                        .getCountDownTime(millisUntilFinished));
                if (text == null) {
                    text = (TextView) inflated.findViewById(R.id.count_down_text);
                    // This label is fixed, so it is written only on the first tick that finds the
                    // view.
                    text.setText("后可免费刷新");
                }
            }
        }

        @Override
        public void onFinish() {
            // Writing 0 to the outer field means the next empty result builds a timer that ends
            // immediately unless new data arrives first.
            intervalMillis = 0;
            // Cleared only if the field still points to this timer, so a newer timer stored there
            // is not lost.
            if (mCountDown == this)
                mCountDown = null;
            // The TextViews are null if the timer finished before any tick found the panel.
            if (countdown != null)
                countdown.setText("00:00");
            if (text != null)
                text.setText("可免费刷新了");
        }

    }

    private void updatePair() {
        // Reloads with mode 0, the same as a swipe refresh.
        getPairs();
    }

    private void initView() {
        stub = (ViewStub) getView().findViewById(R.id.empty_stub);
        stubGirl = (ViewStub) getView().findViewById(R.id.empty_stub_girl);
        // A vertical linear list. The adapter starts empty until setPairData fills it.
        mPairList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PairListAdapter();
        mPairList.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        getPairs();
    }

    @Override
    public void startRefresh() {
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            // Posted to the view's queue so that it runs after any pending layout of the refresh
            // layout, rather than at once.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void stopRefresh() {
        // Only calls setRefreshing(false) when the spinner is actually showing.
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Owns its own copy of the rows. It maps each row to view type 3 for TopTimes, 1 for Adver and
     * 2 for anything else, and binds each type with its own holder.
     */
    private class PairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater mInflater;
        private ArrayList<UserRoundPairView> pairs;
        /**
         * Header countdown. Inside the adapter this field hides the fragment's mCountDown, which
         * belongs to the empty-state panel. onDestroyView cancels both.
         */
        MyListCountDowntTime mCountDown;

        public PairListAdapter() {
            mInflater = LayoutInflater.from(getActivity());
            pairs = new ArrayList<UserRoundPairView>();
        }

        @Override
        public int getItemCount() {
            return pairs == null ? 0 : pairs.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Every element is a UserRoundPairView, so any element that is neither TopTimes nor
            // Adver is treated as a pair row.
            if (pairs.get(position) instanceof TopTimes) {
                return 3;
            } else if (pairs.get(position) instanceof Adver) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Each type number here matches getItemViewType, so the casts in onBindViewHolder hold
            // for every row.
            if (i == 3) {
                return new TopTimesViewHolder(mInflater.inflate(R.layout.pair_top_time_layout, null));
            } else if (i == 1) {
                return new AdverViewHolder(mInflater.inflate(R.layout.advertisementin7d, null));
            } else {
                return new PairViewHolder(mInflater.inflate(R.layout.pair_new_item, null));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            final UserRoundPairView pairView = pairs.get(i);
            // The type is recomputed from the element itself, so it always matches the holder that
            // onCreateViewHolder created for that position.
            if (getItemViewType(i) == 3) {
                TopTimesViewHolder timesHolder = (TopTimesViewHolder) viewHolder;
                setTopTimesViewHolder(timesHolder, pairView);
            } else if (getItemViewType(i) == 1) {
                AdverViewHolder holder = (AdverViewHolder) viewHolder;
                setAdver(holder, pairView);
            } else {
                PairViewHolder holder = (PairViewHolder) viewHolder;
                // A pair row is filled in three steps: stage tag and click target, then icons and
                // VIP badges, then the text fields.
                setTag(holder, pairView);
                setUserIcon(holder, pairView);
                setUserInfo(holder, pairView);
            }
        }

        private void setTopTimesViewHolder(TopTimesViewHolder timesHolder, UserRoundPairView pairView) {
            if (pairView instanceof TopTimes) {
                TopTimes topTimes = (TopTimes) pairView;
                setPairTop(timesHolder, topTimes);
            }
        }

        /**
         * Pushes each tick's remaining time into the TopTimes element. If the header is recycled
         * and bound again, setPairTop then restarts from the time left, not from the original
         * interval.
         */
        private class MyListCountDowntTime extends CountDownTimer {
            TopTimesViewHolder timesHolder;
            TopTimes topTimes;

            public MyListCountDowntTime(long millisInFuture, long countDownInterval, TopTimesViewHolder timesHolder,
                    TopTimes topTimes) {
                super(millisInFuture, countDownInterval);
                this.timesHolder = timesHolder;
                this.topTimes = topTimes;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.i(TAG, TimeUtil.getCountDownTime(millisUntilFinished));
                // This also overwrites the fragment's intervalMillis. For example, a tick with
                // 42000 ms left leaves 42000 there, which a later setStub would use.
                intervalMillis = millisUntilFinished;
                topTimes.setIntervalMillis(millisUntilFinished);
                timesHolder.mTime.setText(TimeUtil.getCountDownTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                topTimes.setIntervalMillis(0);
                timesHolder.mTime.setText("00:00");
                // When the countdown ends, the timer row is hidden and the refresh button takes
                // its place.
                timesHolder.mTimeLayout.setVisibility(View.INVISIBLE);
                timesHolder.mRefreshBtn.setVisibility(View.VISIBLE);
                // Clears any click listener on the header layout.
                timesHolder.mPairTopRefreshLayout.setOnClickListener(null);
            }
        }

        /**
         * Chooses the header state from the model. An interval of 0 or less shows the refresh
         * button only. A positive interval, for example 65000, starts a one-second timer for 65 s
         * and shows the time row instead.
         */
        public void setPairTop(TopTimesViewHolder timesHolder, TopTimes topTimes) {
            User user = MyApplication.getInstance().getUser_2();
            // The button text is set only for a stored user: sex 0 picks the first text and any
            // other value picks the second.
            if (user != null) {
                if (user.getSex() == 0) {
                    timesHolder.mRefreshBtn.setText("换一批新妹子");
                } else {
                    timesHolder.mRefreshBtn.setText("换一批新汉子");
                }
            }
            if (topTimes.getIntervalMillis() <= 0) {
                timesHolder.mTimeLayout.setVisibility(View.INVISIBLE);
                timesHolder.mRefreshBtn.setVisibility(View.VISIBLE);
            } else {
                // Only one header timer ticks at a time. Rebinding the header replaces the old
                // timer, which may still point at a recycled holder.
                if (mCountDown != null) {
                    mCountDown.cancel();
                    mCountDown = null;
                }
                mCountDown = new MyListCountDowntTime(topTimes.getIntervalMillis(), 1000, timesHolder, topTimes);
                mCountDown.start();
                timesHolder.mTimeLayout.setVisibility(View.VISIBLE);
                timesHolder.mRefreshBtn.setVisibility(View.GONE);
            }
        }

        private void setAdver(AdverViewHolder holder, UserRoundPairView pairView) {
            if (pairView instanceof Adver) {
                Adver ad = (Adver) pairView;
                LogUtil.i(TAG, ad.getImg());
                // The image is loaded only for a non-empty URL, sized to the screen width and 75
                // dp high.
                if (!StringUtil.isEmpty(ad.getImg())) {
                    PicassoUtil.loadRoundImg(ad.getImg(), holder.mBg, UIUtils.getScreenWidth(), UIUtils.dip2px(75));
                }
            }
            // A new listener is set on every bind, replacing the previous one. Clicking opens the
            // pay page with page_key set and records an ad click for "pair".
            holder.mBg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PayInterceptH5Activity.class);
                    intent.putExtra("page_key", "rechargeable_value");
                    startActivity(intent);
                    UmsAgentManager.adVerOnclick("pair");
                }
            });
        }

        private void setTag(PairViewHolder viewHolder, UserRoundPairView pairView) {
            // A fresh intent is built on every bind and captured by the listener. A click
            // therefore launches with the row data and the selectRCount that were current at bind
            // time.
            final Intent intent = new Intent();
            // putExtra accepts the pair object, so UserRoundPairView is Serializable or
            // Parcelable.
            intent.putExtra("pair", pairView);
            intent.putExtra("selectRcount", selectRCount);
            // Steps 1 to 4 each choose a stage drawable and a target activity. All four start the
            // activity for a result with REQUEST_CODE.
            switch (pairView.getStep()) {
            case 1:
                viewHolder.stageTag.setBackgroundResource(R.drawable.pair_stage_1);
                intent.setClass(getActivity(), PairStage1CommonActivity.class);
                viewHolder.mPairSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                break;
            case 2:
                viewHolder.stageTag.setBackgroundResource(R.drawable.pair_stage_2);
                intent.setClass(getActivity(), PairStage2NewCommonActivity.class);
                viewHolder.mPairSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                break;
            case 3:
                viewHolder.stageTag.setBackgroundResource(R.drawable.pair_stage_3);
                intent.setClass(getActivity(), PairStage3CommonActivity.class);
                viewHolder.mPairSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                break;
            case 4:
                viewHolder.stageTag.setBackgroundResource(R.drawable.pair_stage_4);
                intent.setClass(getActivity(), PairStage4CommonActivity.class);
                viewHolder.mPairSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                });
                break;
            }
        }

        private void setUserIcon(PairViewHolder viewHolder, UserRoundPairView pairView) {
            // Uses the same width as the square icon heights set in PairViewHolder, so the loaded
            // images match the view size.
            int width = getWidth();
            if (!StringUtil.isEmpty(pairView.getUserIcon1())) {
                PicassoUtil.loadRoundBigCornerImg(pairView.getUserIcon1(),
                        viewHolder.leftIcon, width,
                        width, R.drawable.pair_img_default,
                        R.drawable.pair_img_default);
            }
            if (!StringUtil.isEmpty(pairView.getUserIcon2())) {
                PicassoUtil.loadRoundBigCornerImg(pairView.getUserIcon2(), viewHolder.rightIcon,
                        width, width,
                        R.drawable.pair_img_default, R.drawable.pair_img_default);
            }
            setVip(viewHolder, pairView);
        }

        private void setVip(PairViewHolder viewHolder, UserRoundPairView pairView) {
            if (pairView != null) {
                // A badge shows for any VIP level above zero and is hidden for zero or below.
                if (pairView.getVipLevel1() > 0) {
                    viewHolder.leftIconVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftIconVip.setVisibility(View.GONE);
                }
                if (pairView.getVipLevel2() > 0) {
                    viewHolder.rightIconVip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rightIconVip.setVisibility(View.GONE);
                }
            }
        }

        private void setUserInfo(PairViewHolder viewHolder, UserRoundPairView pairView) {
            // The age number and the constellation get fixed suffixes appended. A null
            // constellation would show as "null" followed by the suffix.
            viewHolder.leftAge.setText(String.valueOf(pairView.getAge1()) + "岁");
            viewHolder.leftConstellation.setText(pairView.getConstellation1()
                    + "座");
            viewHolder.leftDistance.setText(getDistance(pairView.getDistance1()));
            viewHolder.leftSign.setText(getSign(pairView.getSign1()));
            viewHolder.rightAge.setText(String.valueOf(pairView.getAge2()) + "岁");
            viewHolder.rightConstellation.setText(pairView.getConstellation2()
                    + "座");
            viewHolder.rightDistance.setText(getDistance(pairView.getDistance2()));
            viewHolder.rightSign.setText(getSign(pairView.getSign2()));
        }

        private String getSign(String sign) {
            // Fixed fallback text for a null or empty signature.
            if (StringUtil.isEmpty(sign))
                return "如果没有遇见你,我将会是在哪里!";
            return sign;
        }

        private String getDistance(String distance) {
            String s = "<1km";
            try {
                // Worked examples: "5" gives "<5km", and "0" gives "<1km". A null or non-numeric
                // value fails to parse and keeps the default "<1km". Because the original string
                // is reused, "05" gives "<05km".
                int dis = Integer.parseInt(distance);
                if (dis == 0) {
                    s = "<1km";
                } else {
                    s = "<" + distance + "km";
                }
            } catch (Exception e) {

            }
            return s;
        }

        public class TopTimesViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout mPairTopRefreshLayout;
            private Button mRefreshBtn;
            private LinearLayout mTimeLayout;
            private TextView mTime;

            public TopTimesViewHolder(View view) {
                super(view);
                try {
                    // Lookup failures are caught and printed, which leaves the fields null.
                    mPairTopRefreshLayout = (RelativeLayout) view.findViewById(R.id.pair_top_time);
                    mRefreshBtn = (Button) view.findViewById(R.id.pair_top_refresh_btn);
                    // The fragment is the listener, so clicks reach onClick's pair_top_refresh_btn
                    // branch and request with mode 1.
                    mRefreshBtn.setOnClickListener(PairFragment.this);
                    mTimeLayout = (LinearLayout) view.findViewById(R.id.pair_top_refresh_layout);
                    mTime = (TextView) view.findViewById(R.id.pair_top_refresh_time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public class AdverViewHolder extends RecyclerView.ViewHolder {
            ImageView mBg;

            public AdverViewHolder(View view) {
                super(view);
                try {
                    // A failed lookup is silently ignored.
                    mBg = (ImageView) view.findViewById(R.id.adver_img);
                } catch (Exception e) {

                }
            }
        }

        public class PairViewHolder extends RecyclerView.ViewHolder {
            ImageView stageTag;
            RelativeLayout mPairSub;
            ImageView leftIcon;
            TextView leftAge;
            TextView leftConstellation;
            ImageView rightIcon;
            TextView rightAge;
            TextView rightConstellation;
            ImageView leftIconVip;
            ImageView rightIconVip;
            LinearLayout pairItemLayout;

            TextView leftDistance;
            TextView rightDistance;
            TextView leftSign;
            TextView rightSign;

            public PairViewHolder(View view) {
                super(view);
                mPairSub = (RelativeLayout) view.findViewById(R.id.pair_sub_layout);
                stageTag = (ImageView) view.findViewById(R.id.pair_stage_tag);
                leftIcon = (ImageView) view.findViewById(R.id.left_pair_icon);
                leftAge = (TextView) view.findViewById(R.id.left_pair_age);
                leftConstellation = (TextView) view.findViewById(R.id.left_pair_constellation);
                // Only the heights are set, so the icons are square only when their laid-out width
                // equals getWidth().
                int width = getWidth();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftIcon
                        .getLayoutParams();
                params.height = width;
                leftIcon.setLayoutParams(params);
                rightIcon = (ImageView) view.findViewById(R.id.right_pair_icon);
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rightIcon
                        .getLayoutParams();
                params2.height = width;
                rightIcon.setLayoutParams(params2);
                rightAge = (TextView) view.findViewById(R.id.right_pair_age);
                rightConstellation = (TextView) view.findViewById(R.id.right_pair_constellation);
                leftIconVip = (ImageView) view.findViewById(R.id.left_pair_icon_vip);
                rightIconVip = (ImageView) view.findViewById(R.id.right_pair_icon_vip);
                pairItemLayout = (LinearLayout) view.findViewById(R.id.pair_item_layout);

                leftDistance = (TextView) view.findViewById(R.id.left_pair_distance);
                rightDistance = (TextView) view.findViewById(R.id.right_pair_distance);
                leftSign = (TextView) view.findViewById(R.id.left_pair_signature);
                rightSign = (TextView) view.findViewById(R.id.right_pair_signature);
            }
        }

        /**
         * Replaces the rows rather than appending to them. A null argument does nothing and does
         * not notify the list.
         */
        public void addData(ArrayList<UserRoundPairView> data) {
            if (pairs != null && data != null) {
                pairs.clear();
                pairs.addAll(data);
                notifyDataSetChanged();
            }
        }

        /**
         * Notifies the list even when pairs is null, so the list redraws as empty.
         */
        public void clearData() {
            if (pairs != null) {
                pairs.clear();
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, covering the navigation button, the empty-state button, the
        // header refresh button and the header layout.
        if (v.getId() == R.id.navi_right_btn) {
            startActivity(new Intent(getActivity(), GreenHandsGuideActivity.class));
        } else if (v.getId() == R.id.pair_get_more_btn) {
            if (mPresenter != null) {
                mPresenter.getPairListFromServer(1, getWidth());
            }
        } else if (v.getId() == R.id.pair_fragment_mask_btn) {
            // The mask button reloads with mode 0, while the other refresh buttons pass 1.
            getPairs();
        } else if (v.getId() == R.id.pair_top_refresh_btn) {
            if (mPresenter != null) {
                mPresenter.getPairListFromServer(1, getWidth());
            }
        } else if (v.getId() == R.id.pair_top_time) {
            if (mPresenter != null) {
                mPresenter.getPairListFromServer(1, getWidth());
            }
        } 
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so results from the stage activities and from the pay page
        // are treated the same way.
        if (resultCode == 2) {
            getPairs();
        }
        if (resultCode == 1011) {
            getPairs();
            ((HomeActivity) getActivity()).setSelect(4);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Both timers refer to views that are being destroyed and would keep ticking until
        // cancelled, so they are cancelled and dropped before the view goes away.
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        if (mAdapter != null && mAdapter.mCountDown != null) {
            mAdapter.mCountDown.cancel();
            mAdapter.mCountDown = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

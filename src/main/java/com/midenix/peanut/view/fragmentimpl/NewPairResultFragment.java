/*
 * Lists new pair results that the presenter returns; loading and the refresh spinner are driven
 * through the PairNotiView callbacks setData, setEmpty, startFresh and stopRefresh. Every reload,
 * whether from the broadcast, the tab becoming visible, a pull or a return from a row, goes
 * through loadNotis, which reads and clears the shared polling tag in PreferenceUtil. mPresenter
 * is created last in onActivityCreated, and the callbacks that may arrive earlier check it for
 * null before loading. The receiver is registered in onActivityCreated and unregistered in
 * onDestroy.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.AdverNoti;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.presenter.PairNotiPresenter;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairNotiView;
import com.midenix.peanut.view.activityimpl.PairNotiCommonActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * 新的配对结果: the pair results not yet viewed (/pair/getUserNotifyList.gg), first tab of
 * PairNotiFragment. A row opens PairNotiCommonActivity to view the result; the list is loaded
 * again on return, on pull, each time the tab is shown, and when the polling service announces
 * new results (CREATE_PAIR_NOTI), in which case the server is asked to create them (isCreateN 1).
 */
public class NewPairResultFragment extends BaseFragment implements PairNotiView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Local broadcast action; only intents carrying exactly this action reach mCreateReceiver.
     */
    private static final String ACTION_CREATE_PAIR_NOTI = "com.midenix.peanut.CREATE_PAIR_NOTI";
    /**
     * Request code for opening PairNotiCommonActivity; onActivityResult reloads on it whatever the
     * resultCode, so a cancelled return also refreshes.
     */
    private static final int REQUEST_CODE = 1;

    private RecyclerView mList;
    private SwipeRefreshLayout mRefreshLayout;
    private View mEmptyView;
    private NewResultAdapter mAdapter;
    private PairNotiPresenter mPresenter;

    /**
     * The broadcast itself carries nothing used here: whether the reload asks the server to create
     * results depends only on the polling tag that loadNotis reads.
     */
    private final BroadcastReceiver mCreateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadNotis();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_new_pair_result, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, so they are null until onActivityCreated has run.
        mList = (RecyclerView) getView().findViewById(R.id.new_pair_result_list);
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.new_pair_result_refresh);
        mEmptyView = getView().findViewById(R.id.new_pair_result_empty);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeColors(Color.GRAY);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new NewResultAdapter();
        mList.setAdapter(mAdapter);
        // Once this is non-null, the guarded reload paths (visibility, pull, activity result) are
        // allowed to run.
        mPresenter = new PairNotiPresenter(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mCreateReceiver,
                new IntentFilter(ACTION_CREATE_PAIR_NOTI));
        // As the first page it may have been made visible before the presenter existed.
        if (getUserVisibleHint()) {
            loadNotis();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LocalBroadcastManager.getInstance keeps one instance per application context, so the
        // application context here finds the same manager the activity context registered with.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).unregisterReceiver(mCreateReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A ViewPager may call this before onActivityCreated, while mPresenter is still null; that
        // first load is then done by the getUserVisibleHint check in onActivityCreated.
        if (isVisibleToUser && mPresenter != null) {
            loadNotis();
        }
    }

    /** isCreateN is 1 once after the polling service flagged new results, else 0. */
    private void loadNotis() {
        PreferenceUtil pref = PreferenceUtil.getInstance();
        // Example: the tag is true, so isCreateN is 1, and the tag is cleared before the request,
        // so the next load sends 0 even if this request fails.
        int isCreateN = pref.getPollingTag() ? 1 : 0;
        if (isCreateN == 1) {
            pref.setPollingTag(false);
        }
        mPresenter.getPairNotiList(isCreateN);
    }

    @Override
    public void onRefresh() {
        // A pull before setup finishes does nothing, and the spinner is left for the presenter's
        // stopRefresh to end.
        if (mPresenter != null) {
            loadNotis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && mPresenter != null) {
            loadNotis();
        }
    }

    @Override
    public void setData(ArrayList<UserNotifyPairView> notis) {
        // A null list leaves the rows already shown unchanged.
        if (notis == null) {
            return;
        }
        // An ad entry carries no readable fields here, so only the results are listed.
        ArrayList<UserNotifyPairView> results = new ArrayList<UserNotifyPairView>();
        for (UserNotifyPairView noti : notis) {
            // Null entries are dropped as well as ads. If every entry is an AdverNoti, results is
            // empty and the empty view shows.
            if (noti != null && !(noti instanceof AdverNoti)) {
                results.add(noti);
            }
        }
        mAdapter.setData(results);
        if (results.isEmpty()) {
            setEmpty();
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setEmpty() {
        // A fresh list replaces the adapter's data, so rows from the last load are cleared too.
        mAdapter.setData(new ArrayList<UserNotifyPairView>());
        // The list stays in place, empty, so a pull still refreshes.
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void startFresh() {
        // Posting lets setRefreshing run after pending layout, so the indicator can appear even
        // when this is called early.
        if (mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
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
        if (mRefreshLayout != null) {
            // The start was posted; posting the stop keeps it after the start.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private class NewResultAdapter extends RecyclerView.Adapter<NewResultAdapter.ResultHolder> {

        /**
         * setData stores the given list itself rather than a copy; the fragment builds a new list
         * on each call.
         */
        private ArrayList<UserNotifyPairView> mNotis = new ArrayList<UserNotifyPairView>();
        /**
         * One generator per adapter; the prompt line is picked again on every bind.
         */
        private final Random mRandom = new Random();

        void setData(ArrayList<UserNotifyPairView> notis) {
            mNotis = notis;
            notifyDataSetChanged();
        }

        @Override
        public ResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ResultHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pair_noti_new_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ResultHolder holder, int position) {
            final UserNotifyPairView noti = mNotis.get(position);
            // The badge shows for any vip level above 0.
            holder.vip.setVisibility(noti.getVipLevel() > 0 ? View.VISIBLE : View.GONE);
            // The other side stays masked until the result is viewed.
            holder.mask.setVisibility(noti.getrSort() == 1 ? View.GONE : View.VISIBLE);
            if (!StringUtil.isEmpty(noti.getUserIcon())) {
                // The avatar is loaded at 75dp square, with the default icon used both while
                // loading and on failure.
                PicassoUtil.loadAvatarImg(noti.getUserIcon(), holder.icon, UIUtils.dip2px(75),
                        UIUtils.dip2px(75), R.drawable.default_usericon, R.drawable.default_usericon);
            } else {
                holder.icon.setImageResource(R.drawable.default_usericon);
            }
            holder.name.setText(noti.getNickName());
            // Because it is picked on each bind, a row's prompt can change when it scrolls out and
            // back. An empty array shows an empty string.
            String[] texts = getResources().getStringArray(R.array.q_text);
            holder.qText.setText(texts.length > 0 ? texts[mRandom.nextInt(texts.length)] : "");
            // The background and label are set on every bind because holders are reused between
            // rows.
            holder.viewBtn.setBackgroundResource(R.drawable.pair_noti_btn_bg_selector);
            holder.viewBtn.setText(R.string.new_pair_result_view);
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), PairNotiCommonActivity.class);
                    // The whole item goes to the detail screen under the key noti. Starting it
                    // through the fragment returns the result to this fragment's onActivityResult
                    // with REQUEST_CODE, which triggers the reload.
                    intent.putExtra("noti", noti);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mNotis.size();
        }

        /**
         * The child views are found once for each inflated row and reused on every later bind.
         */
        class ResultHolder extends RecyclerView.ViewHolder {
            ImageView icon, mask, vip;
            TextView viewBtn, name, qText;
            RelativeLayout itemLayout;

            ResultHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.left_pair_icon);
                mask = (ImageView) itemView.findViewById(R.id.left_pair_noti_icon_mask);
                vip = (ImageView) itemView.findViewById(R.id.left_pair_noti_icon_vip);
                viewBtn = (TextView) itemView.findViewById(R.id.pair_result_view_btn);
                name = (TextView) itemView.findViewById(R.id.pair_noti_new_item_name);
                qText = (TextView) itemView.findViewById(R.id.pair_noti_new_item_q);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.pair_noti_new_item_layout);
            }
        }
    }
}

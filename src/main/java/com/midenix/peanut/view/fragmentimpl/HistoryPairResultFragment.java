/*
 * Shows a pull-to-refresh list of past pair notifications and swaps in an empty-state view when
 * there are none. initView wires the list, refresh layout and empty stub, and then the presenter
 * is created. The presenter is asked for history when the page becomes visible to the user or on a
 * pull to refresh. It answers through setData, setEmpty, startFresh and stopRefresh. The inner
 * adapter replaces its rows on each non-null setData, binds each row, and opens the detail
 * activity when a row is tapped.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.presenter.PairNotiPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.PairNotiView;
import com.midenix.peanut.view.activityimpl.PairNotiCommonActivity;

import java.util.ArrayList;
import java.util.Random;

public class HistoryPairResultFragment extends BaseFragment implements
    PairNotiView, SwipeRefreshLayout.OnRefreshListener{

  private RecyclerView mPairResultList;
  private PairResultListAdapter mAdapter;
  private PairNotiPresenter mPresenter;
  private ViewStub stub;
  private View inflated;
  private static final int REQUEST_CODE = 2;
  private SwipeRefreshLayout mRefreshLayout;
  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_history_pair_result, container, false);

  }

  /**
   * initView must run here rather than in onCreateView's caller, because it reads getView(), which
   * is only set once onCreateView has returned. The presenter is built afterwards, so any callback
   * finds the views already in place.
   */
  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initView();
    mPresenter = new PairNotiPresenter(this);

  }

  /**
   * This can be called before onActivityCreated, while mPresenter is still null; in that case no
   * fetch starts here.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && mPresenter != null){
      mPresenter.getPairNotiHistoryList();
    }
  }

  private void initView(){
    mPairResultList = (RecyclerView) getView().findViewById(R.id.pair_result_history_list);
    mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
    mRefreshLayout.setOnRefreshListener(this);
    mRefreshLayout.setColorSchemeColors(Color.GRAY);
    stub = (ViewStub) getView().findViewById(R.id.empty_stub);
    mPairResultList.setLayoutManager(new LinearLayoutManager(getActivity()));
    mAdapter = new PairResultListAdapter();
    mPairResultList.setAdapter(mAdapter);
  }

  /**
   * A non-null empty list shows the empty view: the first time it inflates the stub, and later it
   * only makes the view visible again. A null list takes the else branch, which shows the list,
   * but addData ignores null, so the old rows stay.
   */
  @Override public void setData(ArrayList<UserNotifyPairView> notis) {
    if (notis != null && notis.size() <=0){
      // a ViewStub can only be inflated once
      if (inflated == null) {
        inflated = stub.inflate();
      } else {
        inflated.setVisibility(View.VISIBLE);
      }
      mPairResultList.setVisibility(View.GONE);
    }else {
      if (null != inflated) {
        inflated.setVisibility(View.GONE);
      }
      mPairResultList.setVisibility(View.VISIBLE);
      if (mAdapter != null) {
        mAdapter.addData(notis);
      }
    }
  }

  @Override public void setEmpty() {
    LogUtil.i(TAG, "setempty");
    // The first call inflates the stub, and later calls only make the kept inflated view visible.
    if (stub != null && inflated == null) {
      inflated = stub.inflate();
    } else {
      inflated.setVisibility(View.VISIBLE);
    }
    mPairResultList.setVisibility(View.GONE);
  }

  @Override public void startFresh() {
    if (null != mRefreshLayout && !mRefreshLayout.isRefreshing()) {
      // Setting the spinner is posted to the layout's message queue, so it takes effect on a later
      // UI pass rather than inside the current call.
      mRefreshLayout.post(new Runnable() {
        @Override public void run() {
          mRefreshLayout.setRefreshing(true);
        }
      });
    }

  }

  @Override public void stopRefresh() {
    if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
  }

  @Override public void onRefresh() {
    if (mPresenter != null){
      mPresenter.getPairNotiHistoryList();
    }
  }



  private class PairResultListAdapter extends RecyclerView.Adapter<PairResultListAdapter.PairViewHolder> {
    private LayoutInflater mInflater;
    private ArrayList<UserNotifyPairView> notisPairs;

    public PairResultListAdapter() {
      mInflater = LayoutInflater.from(getActivity());
      notisPairs = new ArrayList<>();
    }

    @Override public PairViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
      return new PairViewHolder(mInflater.inflate(R.layout.pair_noti_new_item, viewGroup, false));
    }

    /**
     * Any exception from the four binding steps is logged and swallowed, so a failed row keeps
     * whatever the recycled holder showed before.
     */
    @Override public void onBindViewHolder(PairViewHolder viewHolder, int i) {
      final UserNotifyPairView noti = notisPairs.get(i);
      if (noti != null) {

        try {
          setVip(viewHolder, noti);
          setMask(viewHolder, noti);
          refreshTag(viewHolder, noti);
          bindData(viewHolder, noti);
        } catch (Exception e) {
          LogUtil.e(TAG, "the pair noti adapter refresh data error");
        }
      }
    }

    private void setVip(PairViewHolder viewHolder, UserNotifyPairView noti) {
      // Any positive VIP level shows the badge, and zero or below hides it.
      if (noti.getVipLevel() > 0) {
        viewHolder.leftIconVip.setVisibility(View.VISIBLE);
      } else {
        viewHolder.leftIconVip.setVisibility(View.GONE);
      }
    }

    private void setMask(PairViewHolder viewHolder, UserNotifyPairView noti) {
      // An rSort of 1 hides the mask; other values leave the mask's visibility as it already was.
      if (noti.getrSort() == 1) {
        viewHolder.leftIconMask.setVisibility(View.GONE);
      } else if (noti.getrSort() == 2) {
      }
    }

    private void bindData(final PairViewHolder viewHolder, final UserNotifyPairView noti) {

      // The avatar is only loaded for a non-empty URL, as a 75dp square with the default icon
      // given for both placeholder and error.
      if (!StringUtil.isEmpty(noti.getUserIcon())) {
        PicassoUtil.loadAvatarImg(noti.getUserIcon(), viewHolder.leftIcon, UIUtils.dip2px(75), UIUtils.dip2px(75),R.drawable.default_usericon, R.drawable.default_usericon);
      }

      // A check state of 0 or 2 shows the "pairing failed" style and text, and 1 or 3 shows
      // "pairing succeeded". Any other value leaves the button as it was last bound.
      if (noti.getIsChecked() == 2 || noti.getIsChecked() == 0) {
        viewHolder.viewBtn.setBackgroundResource(R.drawable.pair_noti_fail_btn_bg_selector);
        viewHolder.viewBtn.setText("配对失败");
      } else if (noti.getIsChecked() == 1 || noti.getIsChecked() == 3) {
        viewHolder.viewBtn.setBackgroundResource(R.drawable.pair_noti_btn_bg_selector);
        viewHolder.viewBtn.setText("配对成功");
      }

      viewHolder.mName.setText(noti.getNickName());
      // A question line is picked again on every bind, so a row can show different text after
      // scrolling back to it.
      viewHolder.mQText.setText(getQaText());

      // The row's notification is put in the intent and flagged as history, and the detail
      // activity is then started for a result under REQUEST_CODE.
      viewHolder.mItemLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent();
          intent.putExtra("noti", noti);
          noti.setIsHistory(1);
          intent.setClass(getActivity(), PairNotiCommonActivity.class);
          startActivityForResult(intent, REQUEST_CODE);
        }
      });
    }

    private String getQaText(){
      String[] arrays = getResources().getStringArray(R.array.q_text);
      Random random = new Random();
      // nextInt(length) returns an index from 0 to length-1, so five entries give 0 to 4. An empty
      // array makes nextInt throw, and the bind's catch absorbs it.
      int nex = random.nextInt(arrays.length);
      return arrays[nex];
    }

    private void refreshTag(PairViewHolder viewHolder, UserNotifyPairView noti) {
     switch (noti.getStep()){
       default:
         break;
     }
    }

    @Override public int getItemCount() {
      return notisPairs == null ? 0 : notisPairs.size();
    }

    /**
     * Replaces the whole row list rather than appending to it, then redraws every row; a null
     * argument changes nothing.
     */
    public void addData(ArrayList<UserNotifyPairView> notis) {
      if (null != notis && notisPairs != null) {
        notisPairs.clear();
        notisPairs.addAll(notis);
        notifyDataSetChanged();
      }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated and reused on every
     * later bind.
     */
    public class PairViewHolder extends RecyclerView.ViewHolder{

      ImageView leftIcon;
      TextView viewBtn;
      ImageView leftIconMask;
      ImageView leftIconVip;
      TextView mName;
      TextView mQText;
      RelativeLayout mItemLayout;
      public PairViewHolder(View itemView) {
        super(itemView);
        leftIcon = (ImageView) itemView.findViewById(R.id.left_pair_icon);
        viewBtn = (TextView) itemView.findViewById(R.id.pair_result_view_btn);
        leftIconMask = (ImageView) itemView.findViewById(R.id.left_pair_noti_icon_mask);
        leftIconVip = (ImageView) itemView.findViewById(R.id.left_pair_noti_icon_vip);
        mName = (TextView) itemView.findViewById(R.id.pair_noti_new_item_name);
        mQText = (TextView) itemView.findViewById(R.id.pair_noti_new_item_q);
        mItemLayout = (RelativeLayout) itemView.findViewById(R.id.pair_noti_new_item_layout);
      }
    }
  }

}

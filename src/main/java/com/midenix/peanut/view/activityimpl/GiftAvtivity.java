/*
 * Lets the user pick a gift from a grid and send it to the user whose id, nickname and portrait
 * arrive as intent extras. onCreate shows a progress dialog and asks GiftPresenter for the list,
 * which comes back through refreshListView. A grid tap opens a confirm popup whose button calls
 * sendGift. The presenter answers through the IGiftView callbacks. With no pair extra, a
 * successful send just toasts and finishes. With a pair extra, the send is followed by
 * pairStageSendGift, and the screen ends with result code 4.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.GiftGridAdapter;
import com.midenix.peanut.model.bean.Gift;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.GiftPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.util.UmsAgentManager;
import com.midenix.peanut.view.IGiftView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

public class GiftAvtivity extends BaseActivity implements View.OnClickListener, IGiftView {
    /**
     * Result code that onSendPairGiftSuccess sets when the paired flow ends.
     */
    public final static int PAIR_GIFT_FINISH_RESULT = 4;
    private NavigationBar mNavi;
    private GridView mGrid;
    private String mUserId;
    private String mUserNickname;
    private String mUserPortrait;

    GiftPresenter mPresenter;
    /**
     * Last tapped grid item; onSendGiftSuccess reads it again, so it must still be the sent gift
     * when the reply arrives.
     */
    private Gift gift;
    Gift mClickGift;
    /**
     * Optional parcelable extra "pair". Null selects the plain send flow; non-null makes a
     * successful send continue into the pair stage.
     */
    private UserRoundPairView pairView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift);
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("KEY_LOOKUSERID");
        mUserNickname = intent.getStringExtra("KEY_LOOKUSER_NICKNAME");
        mUserPortrait = intent.getStringExtra("KEY_LOOKUSERICON");
        pairView = (UserRoundPairView) getIntent().getParcelableExtra("pair");

        initView();

        // The dialog stays up until refreshListView closes it, or until a failure callback does.
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        mPresenter = new GiftPresenter(this);
        mPresenter.getGiftList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        mNavi = (NavigationBar) findViewById(R.id.gift_top_bar);
        mNavi.setRightBtnText("Ta的礼物");
        mNavi.setRightBtnOnClickListener(this);
        mNavi.setLeftBtnOnClickListener(this);

        mGrid = (GridView) findViewById(R.id.gift_grid);
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored in a field rather than a local because the confirm listener and
                // onSendGiftSuccess read it later.
                gift = (Gift) mGrid.getItemAtPosition(position);
                PopupWindow popubSendGift = DialogUtils.getPopubSendGift(mUserPortrait, mUserId, mUserNickname, gift, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both branches below issue the same sendGift request, using the tapped
                        // gift's guid and image and the viewed user's id, nickname and portrait.
                        mClickGift = gift;
                        DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                        if (pairView != null) {
                            if (mPresenter != null) {
                                mPresenter.sendGift(gift.getGuid(), mUserNickname, mUserPortrait, gift.getGiftImg(), mUserId);
                            }
                        } else {
                            mPresenter.sendGift(gift.getGuid(), mUserNickname, mUserPortrait, gift.getGiftImg(), mUserId);
                        }
                    }
                });
                // NO_GRAVITY with zero offsets places the popup at the top-left of the grid's
                // window.
                popubSendGift.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                this.finish();
                break;
            case R.id.navi_right_btn:
                // Opens the viewed user's received gifts, with KEY_IS_USERSELF false and
                // FLAG_HER_GIFTS, under request code 4377.
                Intent intentGift = new Intent(getApplicationContext(), SpaceLevel2Activity.class);
                intentGift.putExtra("KEY_USERID", mUserId);
                intentGift.putExtra("KEY_IS_USERSELF", false);
                intentGift.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_HER_GIFTS);
                startActivityForResult(intentGift, 4377);
                break;
        }

    }

    @Override
    public void onSendGiftSuccess() {
        // The plain flow ends here. The pair flow leaves the progress dialog open across the
        // second request, and onSendPairGiftSuccess closes it.
        if (pairView == null) {
            DialogUtils.closeProgressFragment();
            UIUtils.showToastSafe("赠送成功");
            finish();
            return;
        }
        mPresenter.pairStageSendGift(pairView, gift.getGuid());
        LogUtil.i(TAG, "the sended gift id is " + gift.getGuid());
    }

    @Override
    public void onSendGiftFail() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToastSafe("赠送失败:-(");
    }

    //送了配对礼物成功后， 当配对分成功时，返回分数
    @Override
    public void onSendPairGiftSuccess() {
        DialogUtils.closeProgressFragment();
        Intent intent = new Intent();
        // score1 is added only when pidCheck1, pidCheck2 and show are all 1. For example,
        // pidCheck1 1 with pidCheck2 0 still returns result 4, but the intent carries no score1.
        if (pairView.getPidCheck1() == 1 && pairView.getPidCheck2() == 1 && pairView.getShow() == 1) {
            intent.putExtra("score1", pairView.getScore1());
        }
        this.setResult(PAIR_GIFT_FINISH_RESULT, intent);
        finish();
    }

    @Override
    public void onNoMoney() {
        DialogUtils.closeProgressFragment();
        // Offers a top-up. Confirm opens PayInterceptH5Activity under request code 106 and records
        // a store opening tagged "gift"; cancel runs no code here.
        DialogUtils.showDialogFragment(getResources().getString(R.string.pay_prompt_gift),
                getResources().getString(R.string.pay_prompt_btn_cancel),
                getResources().getString(R.string.pay_prompt_btn_text),
                new DialogUtils.MyDialogListener2() {

                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        Intent intent = new Intent(GiftAvtivity.this, PayInterceptH5Activity.class);
                        startActivityForResult(intent, 106);
                        UmsAgentManager.openStore("gift");
                    }

                    @Override
                    public void onCancel() {

                    }
                },
                getSupportFragmentManager());
        // Recorded each time the dialog is shown, whether or not the user confirms.
        UmsAgentManager.showPayDialog("gift");
    }

    @Override
    public void refreshListView(List<Gift> data) {
        DialogUtils.closeProgressFragment();
        LogUtil.e(TAG, "refreshListView>>>>" + data);
        // Null or empty data only shows a toast, and the grid keeps whatever adapter it had, which
        // is none on first load. A non-empty list gets a fresh adapter on every call.
        if (data != null && data.size() > 0) {
            GiftGridAdapter adapter = new GiftGridAdapter(data);
            mGrid.setAdapter(adapter);
        } else {
            UIUtils.showToastSafe("暂无礼物");
        }
    }
}

/*
 * Shows the medal wall of another user's space. load() asks a SpaceMedalPresenter for the medal
 * list of seeUserId, and the ISpaceMedalView callbacks refreshGetMedalList and onGetMedalListFail
 * pass the response, or null, to onLoadFinish. createLoadedView turns that data into a grid that
 * holds only the medals whose flag or count in GetMedalListResponse reaches a fixed threshold.
 * setSeeUserId has to be called before load runs, or the host activity is closed. The other
 * callbacks each open another screen, most through startActivityForResult with a fixed request
 * code.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.MedalView;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.presenter.SpaceMedalPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceMedalView;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.IdentityVerificationActivity;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.activityimpl.SendTopicActivity;
import com.midenix.peanut.view.activityimpl.SendTrendActivity;
import com.midenix.peanut.view.activityimpl.SpaceLevel2Activity;
import com.midenix.peanut.view.activityimpl.TopicThemeDetailActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceMedalHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 个人空间的勋章墙
 */
public class HerSpaceMedalFragment extends BaseLoadingFragment implements
        ISpaceMedalView {

    private View mEmptyView;
    /**
     * Parallel arrays with one entry per medal, in the same order as the checks in
     * createLoadedView, from identity verification at index 0 to index 9. Every medalFinishDes
     * entry is empty, and medalUnFinishDes holds the action prompt for a medal not yet earned.
     */
    String[] medalNames = {"实名认证", "十全十美", "有问必答", "上下求索", "妙笔生花","怦然心动","真知灼见","一言九鼎","侃侃而谈", "火眼金睛"};
    String[] medalFinishDes = {"", "", "", "", "","","","","",""};
    String[] medalUnFinishDes = {"去认证", "去完善", "去QA", "去找人", "去找人","去找人","发话题","看话题","发动态","去打脸"};

    /**
     * Icons in the same medal order; each check in createLoadedView reads exactly one index from 0
     * to 9.
     */
    int[] medalIcons = {R.drawable.identity_verification, R.drawable.xz_perfect, R.drawable.xz_ama, R.drawable.xz_sxqs, R.drawable.xz_flowerb,
            R.drawable.xz_prxd, R.drawable.xz_zzzj, R.drawable.xz_yyjd, R.drawable.xz_x2, R.drawable.xz_x1};

    private GridView mGridView;
    private SpaceMedalPresenter mPresenter;
    private View mToMineView;
    /**
     * Id of the user whose medals are shown; it stays null until setSeeUserId is called.
     */
    private String seeUserId;
    public void setSeeUserId(String seeUserId)
    {
        this.seeUserId =seeUserId;
    }
    @Override
    protected void load() {
        // Without a user id there is nothing to request, so the host activity is closed instead.
        if (seeUserId ==null){
            getActivity().finish();

        }else {
            // A new presenter is created on each load; the callbacks refreshGetMedalList and
            // onGetMedalListFail below hand the outcome to onLoadFinish.
            mPresenter = new SpaceMedalPresenter(this);

            mPresenter.getMedalList(seeUserId);
        }
    }

    /**
     * Builds the loaded layout from the data given to onLoadFinish. A null fails the instanceof
     * check and shows the empty view, and so does a response in which no medal threshold is
     * reached.
     */
    @Override
    protected View createLoadedView(Object returnData) {
        View view = UIUtils.inflate(R.layout.f_hermedal);
        mGridView = (GridView) view.findViewById(R.id.f_hermedal_gridview);
        mEmptyView = view.findViewById(R.id.empty);
        mToMineView = view.findViewById(R.id.f_hermedal_to);
        if (returnData instanceof GetMedalListResponse) {
            GetMedalListResponse getMedalListResponse = (GetMedalListResponse) returnData;
            // Capacity 10 matches the ten possible medals. Each check adds at most one entry, in
            // medal order, so earned medals always keep the same relative order in the grid.
            List<MedalView> objects = new ArrayList<>(10);
            // Only this medal passes 0 as its second icon argument; every other medal repeats its
            // own icon there.
            if (getMedalListResponse.isIdentityCard()) {//实名认证
                objects.add(new MedalView(2, null, null, null, medalIcons[0], 0, getMedalListResponse));
            }
            // Thresholds are inclusive. For example, a response with userLevel 80, qaCount 59, no
            // identity card and every other count below its limit earns only this medal, so the
            // grid shows one icon.
            if (getMedalListResponse.getUserLevel() >= 80) {//十全十美
                objects.add(new MedalView(1, null, null, null, medalIcons[1], medalIcons[1], getMedalListResponse));
            }
            if (getMedalListResponse.getQaCount() >= 60) {// 有问必答
                objects.add(new MedalView(2, null, null, null, medalIcons[2], medalIcons[2], getMedalListResponse));
            }
            if (getMedalListResponse.getLookUserCount() >= 50) {//上下求索
                objects.add(new MedalView(3, null, null, null, medalIcons[3], medalIcons[3], getMedalListResponse));
            }

            if (getMedalListResponse.getMsgToNum() >=10 ){//妙笔生花
                objects.add(new MedalView(4, null, null, null, medalIcons[4], medalIcons[4], getMedalListResponse));

            }

            if (getMedalListResponse.getLikeUserCount() >= 20) {//怦然心动
                objects.add(new MedalView(5, null, null, null, medalIcons[5], medalIcons[5], getMedalListResponse));
            }

            if (getMedalListResponse.getSendTopicCount() >= 3) {//真知灼见
                objects.add(new MedalView(6, null, null, null, medalIcons[6], medalIcons[6], getMedalListResponse));
            }
            if (getMedalListResponse.getSendCommentCount() >= 10) {//一言九鼎
                objects.add(new MedalView(7, null, null, null, medalIcons[7], medalIcons[7], getMedalListResponse));
            }
            if (getMedalListResponse.getSendNotesCount() >= 10) {//侃侃而谈
                objects.add(new MedalView(8, null, null, null, medalIcons[8], medalIcons[8], getMedalListResponse));
            }
            if (getMedalListResponse.getScoreUserCount() >= 100) {//火眼金睛
                objects.add(new MedalView(9, null, null, null, medalIcons[9], medalIcons[9], getMedalListResponse));
            }

            // An empty list leaves the grid with no adapter and reveals mEmptyView instead.
            if (objects.size() > 0) {
                mGridView.setAdapter(new MedalAdapter(objects));
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        // The listener is set in every case, so the link still works when this user has no medals
        // or loading failed.
        mToMineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPraise = new Intent(getActivity(), SpaceLevel2Activity.class);
                // Passes an empty user id and marks the target as the viewer's own space, together
                // with FLAG_MEDALS, under request code 4228.
                intentPraise.putExtra("KEY_USERID", "");// 传递参数
                intentPraise.putExtra("KEY_IS_USERSELF", true);// 传递参数
                intentPraise.putExtra("KEY_FLAG", SpaceLevel2Activity.FLAG_MEDALS);
                startActivityForResult(intentPraise, 4228);
            }
        });

        return view;
    }

    /**
     * 去实名认证
     */
    @Override
    public void clickForVerification() {

        // Started without a request code, so no result comes back to this fragment.
        Intent intent = new Intent(getActivity(), IdentityVerificationActivity.class);
        startActivity(intent);
    }

    @Override
    public void refreshGetMedalList(GetMedalListResponse getMedalListResponse) {
        LogUtil.i(TAG, " refreshGetMedalList    response>>>>>"+getMedalListResponse);
        // The response goes to onLoadFinish unchanged.
        onLoadFinish(getMedalListResponse);
    }

    @Override
    public void onGetMedalListFail() {
        UIUtils.showToastSafe("勋章获取异常");
        // Finishing with null means createLoadedView treats a failure the same as a user with no
        // medals.
        onLoadFinish(null);
    }

    @Override
    public void onClickToQA() {
        Intent intentqa = new Intent(getActivity(), QAActivity.class);
        startActivityForResult(intentqa, 4232);
    }

    @Override
    public void onClickSendNotes() {
        // Clears the shared static image selection first, so pictures picked earlier do not carry
        // into the new post.
        Constants.mSelectedImage.clear();
        Intent intentx = new Intent(getActivity(), SendTrendActivity.class);
        startActivityForResult(intentx, 4233);
    }

    @Override
    public void onClickFind() {
        Intent intentx = new Intent(getActivity(), HomeActivity.class);
        intentx.putExtra("KEY_POSITION", HomeActivity.TAB_RECOMMEND);
        startActivityForResult(intentx, 4384);
        // The host activity closes right after HomeActivity starts on the recommend tab, so it is
        // no longer left on the back stack.
        getActivity().finish();
    }

    @Override
    public void onClickSendTopic() {
        // 发话题
        String themeId = SharePreferenceUtil.getString("KEY_TOPIC_THEMEID", null);
        String themename = SharePreferenceUtil.getString("KEY_TOPIC_THEMENAME", null);
        // Both the theme id and the theme name must be stored in shared preferences. If either is
        // missing, the user sees a toast and nothing opens.
        if (themeId == null || themename == null) {
            UIUtils.showToastSafe("获取不到话题主题");
            return;
        }
        Intent intentx = new Intent(getActivity(), SendTopicActivity.class);
        intentx.putExtra("KEY_TOPIC_THEMEID", themeId);
        intentx.putExtra("KEY_TOPIC_THEMENAME", themename);
        startActivityForResult(intentx, 4248);
    }

    @Override
    public void onClickLookTopic() {
        String themeId = SharePreferenceUtil.getString("KEY_TOPIC_THEMEID", null);
        String themename = SharePreferenceUtil.getString("KEY_TOPIC_THEMENAME", null);
        // Same preference check as onClickSendTopic, but this opens the theme detail screen with
        // request code 4244.
        if (themeId == null || themename == null) {
            UIUtils.showToastSafe("获取不到话题主题");
            return;
        }
        Intent intentx = new Intent(getActivity(), TopicThemeDetailActivity.class);
        intentx.putExtra("KEY_TOPIC_THEMEID", themeId);
        intentx.putExtra("KEY_TOPIC_THEMENAME", themename);
        startActivityForResult(intentx, 4244);
    }

    @Override
    public void onClickToScore() {
        Intent intentx = new Intent(getActivity(), HomeActivity.class);
        intentx.putExtra("KEY_POSITION", HomeActivity.TAB_SCORE);
        startActivityForResult(intentx, 4384);
        // Like onClickFind, but on the score tab; both use request code 4384 and then close the
        // host activity.
        getActivity().finish();
    }

    @Override
    public void onClickToEditUserInfo() {

    }

    /**
     * A DefaultAdapter over MedalView items that draws each row with SpaceMedalHolder. It reports
     * no further pages, and item clicks do nothing.
     */
    class PraiseAdapter extends DefaultAdapter<MedalView> {
        public PraiseAdapter(AbsListView listView, List<MedalView> datas) {
            super(listView, datas);
        }

        @Override
        public void onItemClickInner(int position) {
        }

        @Override
        protected BaseHolder getHolder() {
            // The holder receives this fragment, which implements ISpaceMedalView.
            return new SpaceMedalHolder(HerSpaceMedalFragment.this);
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    /**
     * Grid adapter over the earned medals that createLoadedView collects; it shows each medal only
     * as an icon.
     */
    class MedalAdapter extends BaseAdapter {

        List<MedalView> objects;

        public MedalAdapter(List<MedalView> objects) {
            this.objects = objects;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid then shows no cells.
            return objects != null ? objects.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The adapter exposes neither items nor ids: callers get null here and 0 from
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Builds a new FrameLayout and ImageView on every call and never reuses convertView.
            // The icon is a centered 64dp square stretched with FIT_XY, and its drawable id comes
            // from the item's getPosition().
            FrameLayout f = new FrameLayout(getActivity());
            ImageView iv = new ImageView(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dip2px(64), UIUtils.dip2px(64));
            layoutParams.gravity = Gravity.CENTER;
            iv.setLayoutParams(layoutParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(objects.get(position).getPosition());
            f.addView(iv);
            return f;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

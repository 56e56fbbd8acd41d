/*
 * Shows the question-and-answer section of a user's space, in one of two modes chosen by
 * isUserSelf. In the user's own space it loads a random question for the header and a paged list
 * of the user's own answers. In another user's space it loads that user's question and the list of
 * questions both users answered, with a match percentage. SpaceQAPresenter reports back through
 * the ISpaceQAView callbacks: first results go to onLoadFinish, later ones update the header or
 * the adapters directly. Header text is cached in mQuestionContent, and mPage tracks paging; a tap
 * on the header opens QAActivity, and its result triggers a reload.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;
import com.midenix.peanut.model.bean.UserQAView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.presenter.SpaceQAPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceQAView;
import com.midenix.peanut.view.activityimpl.QAActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.SpaceCommonQAHolder;
import com.midenix.peanut.view.holder.SpaceQAHolder;

import java.util.Collections;
import java.util.List;

/**
 * Lint's rule against non-default fragment constructors is silenced; all state comes through the
 * constructor below, which also keeps it in the arguments.
 */
@SuppressLint("ValidFragment")
public class SpaceQAFragment extends BaseLoadingFragment implements
        ISpaceQAView, View.OnClickListener {

    /**
     * Set by refreshOGetRamdonQA and refreshOnGetUserQuestion; onClick opens QAActivity only when
     * at least one of them is non-null.
     */
    QaView mRandomQAView, mUserQuestionQAView;
    /**
     * Latest question text, kept so that a header inflated later can show it.
     */
    private String mQuestionContent;
    private static final int PAGESIZE = 10;
    SpaceQAPresenter mPresenter;

    /**
     * Next page of the user's own list to request; reset to 1 on load and refresh, and advanced in
     * refresh only after a full page.
     */
    private int mPage;
    private View headerView, mHeaderView;
    private ListView mListView;
    private TextView mHeaderQuquestionContent;
    private TextView mQuquestionCountTextView, mQuquestionMatchTV;
    /**
     * Clickable part of the header that opens QAActivity; onGetRamdonQAEnd collapses and hides it.
     */
    private View mActionView;
    private View mQuestionIconView;
    private SpaceCommonQaAdapter mCommonQaAdapter;
    private SpaceMeQaAdapter mMeAdapter;
    private boolean isRefreshCommonQaList;
    /**
     * When true, the next page-1 response rebuilds the list adapter instead of going to
     * onLoadFinish; refresh clears it again.
     */
    private boolean isRefreshMeQaList;
    UserView mUserView;
    /**
     * Id of the user whose space is shown; it goes to the presenter and to QAActivity.
     */
    private String mLookUserId;

    boolean isUserSelf;

    /**
     * Builds a fresh presenter each time it runs and starts two requests per mode; the two extra
     * arguments of getCommonQAList are both 40dp converted to pixels.
     */
    @Override
    protected void load() {
        mPresenter = new SpaceQAPresenter(this);
        mPage = 1;
        if (isUserSelf) {
            mPresenter.getRandomQA();
            mPresenter.getMeQAList(mPage, PAGESIZE);
        } else {
            mPresenter.getUserQuestion(mLookUserId);
            mPresenter.getCommonQAList(mLookUserId, UIUtils.dip2px(40), UIUtils.dip2px(40));
        }

    }

    /**
     * Fields are set directly and also copied into the arguments bundle, which the fragment keeps,
     * so onCreate can restore them after the system rebuilds the fragment.
     */
    public SpaceQAFragment(UserView userView, String lookUserId, boolean isUserSelf) {
        mUserView = userView;
        mLookUserId = lookUserId;
        this.isUserSelf = isUserSelf;
        Bundle args = new Bundle();
        args.putParcelable("KEY_PARCELABLE_USERVIEW", userView);
        args.putString("KEY_USERID", lookUserId);
        args.putBoolean("KEY_IS_USERSELF", isUserSelf);
        setArguments(args);
    }

    /**
     * The system uses this no-argument constructor when it recreates the fragment; the fields are
     * then empty until onCreate reads the arguments.
     */
    public SpaceQAFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system through the empty constructor, it takes its values back.
        if (savedInstanceState != null) {
            // On a first creation savedInstanceState is null and the fields already hold what the
            // first constructor set.
            mUserView = getArguments().getParcelable("KEY_PARCELABLE_USERVIEW");
            mLookUserId = getArguments().getString("KEY_USERID");
            isUserSelf = getArguments().getBoolean("KEY_IS_USERSELF");
        }
    }

    /**
     * Casts returnData to the object given to onLoadFinish in the current mode: a
     * GetMeQAListResponse for the user's own space, otherwise a List of CommonQAView.
     */
    @Override
    protected View createLoadedView(Object returnData) {
        View view = UIUtils.inflate(R.layout.f_space_qa);
        mListView = (ListView) view.findViewById(R.id.f_space_qa_listview);
        mHeaderView = UIUtils.inflate(R.layout.item_space_qa_header);
        mHeaderQuquestionContent = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_content);
        mActionView = mHeaderView
                .findViewById(R.id.item_space_qa_header_question_go);
        mQuestionIconView = mHeaderView.findViewById(R.id.question_icon);
        mActionView.setOnClickListener(this);
        mQuquestionCountTextView = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_count);

        mQuquestionMatchTV = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_macth);

        // The header is added before setAdapter, because older ListView versions reject headers
        // added after an adapter.
        mListView.addHeaderView(mHeaderView);

        if (isUserSelf) {
            mQuquestionMatchTV.setVisibility(View.GONE);
            GetMeQAListResponse response = (GetMeQAListResponse) returnData;
            mQuquestionCountTextView.setText(UIUtils.getString(
                    R.string.qa_title, response.getUserQACount()));
            mMeAdapter = new SpaceMeQaAdapter(mListView,
                    response.getUserQAViewList());
            mListView.setAdapter(mMeAdapter);
        } else {
            mHeaderView.findViewById(R.id.item_space_qa_header_question_her).setVisibility(View.VISIBLE);
            // The unchecked cast holds only if refreshOnGetCommonQAList or onCommonQAListNotFound
            // supplied the data.
            List<CommonQAView> commonQAList = (List<CommonQAView>) returnData;

            mQuquestionCountTextView.setText(UIUtils.getString(
                                    R.string.qa_title2,
                                    commonQAList.size()));

            mQuquestionMatchTV.setText(UIUtils
                    .getString(R.string.qa_title3,
                            getMatchValue(commonQAList)));
            mCommonQaAdapter = new SpaceCommonQaAdapter(mListView,
                    commonQAList);
            mListView.setAdapter(mCommonQaAdapter);
        }
        // The question text may have arrived before this header existed, so the cached value is
        // applied here.
        mHeaderQuquestionContent.setText(mQuestionContent);
        return view;
    }

    /**
     * Returns the header alone as the whole view, with a zero count and zero match; no ListView is
     * created on this path.
     */
    @Override
    protected View createEmptyView() {
        mHeaderView = UIUtils.inflate(R.layout.item_space_qa_header);
        headerView = mHeaderView.findViewById(R.id.item_space_qa_header);
        mHeaderQuquestionContent = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_content);
        mActionView = mHeaderView.findViewById(R.id.item_space_qa_header_question_go);
        mQuestionIconView = mHeaderView.findViewById(R.id.question_icon);
        mActionView.setOnClickListener(this);

        mQuquestionCountTextView = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_count);
        mQuquestionMatchTV = (TextView) mHeaderView
                .findViewById(R.id.item_space_qa_header_question_macth);

        mQuquestionCountTextView.setText(UIUtils.getString(R.string.qa_title2,
                "0"));
        mQuquestionMatchTV.setText(UIUtils.getString(R.string.qa_title3, "0%"));
        mHeaderQuquestionContent.setText(mQuestionContent);

        return mHeaderView;
    }

    /**
     * Counts the entries whose answerId is non-empty and equals getLookUserAnswerId, as a
     * truncated percentage of the list size. For example, 3 matches out of 7 gives 3/7*100 =
     * 42.857, shown as "42%".
     */
    private String getMatchValue(List<CommonQAView> commonQAList) {

        String s;
        // An empty list returns "0%" straight away, so there is no division by zero.
        if (commonQAList.size() == 0) {
            s = "0%";
        } else {
            float match = 0;
            for (CommonQAView qaView : commonQAList) {
                String answerId = qaView.getAnswerId();
                // Entries with an empty answerId never match, but they still count in the total.
                if (!StringUtil.isEmpty(answerId)) {
                    if (answerId.equals(qaView.getLookUserAnswerId())) {
                        match++;
                    }
                }
            }

            final int x = (int) (match / commonQAList.size() * 100);
            s = x + "%";
        }
        return s;
    }

    /**
     * Binds CommonQAView rows with SpaceCommonQAHolder; it ignores item clicks, and hasMore
     * returns false, so the list never asks for more pages.
     */
    class SpaceCommonQaAdapter extends DefaultAdapter<CommonQAView> {


        public SpaceCommonQaAdapter(AbsListView listView, List<CommonQAView> datas) {
            super(listView, datas);
        }

        @Override
        public void onItemClickInner(int position) {

        }

        @Override
        protected BaseHolder getHolder() {
            return new SpaceCommonQAHolder();
        }

        @Override
        public boolean hasMore() {
            return false;
        }
    }

    /**
     * Binds the user's own UserQAView rows with SpaceQAHolder and ignores item clicks.
     */
    class SpaceMeQaAdapter extends DefaultAdapter<UserQAView> {


        public SpaceMeQaAdapter(AbsListView listView, List<UserQAView> datas) {
            super(listView, datas);
        }

        @Override
        public void onItemClickInner(int position) {

        }

        @Override
        protected BaseHolder getHolder() {
            return new SpaceQAHolder();
        }

        @Override
        public void onLoadMore() {
            // Requests page mPage, which refresh advances only after a full page, so a short last
            // page is fetched again rather than skipped.
            mPresenter.getMeQAList(mPage, PAGESIZE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult");
        // 4232 is the request code onClick uses to start QAActivity.
        switch (requestCode) {
            // returning from QAActivity
            case 4232:

                if (isUserSelf) {
                    // In the user's own space a new random question is fetched whatever the result
                    // code.
                    mPresenter.getRandomQA();
                }
                if (isUserSelf) {
                    // The own list is reloaded from page 1 only when QAActivity returns 4359;
                    // isRefreshMeQaList sends that response to the adapter rebuild in refresh.
                    if (4359 == resultCode) {
                        mPage = 1;
                        isRefreshMeQaList = true;
                        mPresenter.getMeQAList(1, PAGESIZE);
                    }
                } else {
                    // In another user's space the question and the common list are always
                    // reloaded; the new list arrives through refreshOnGetCommonQAList.
                    mPage = 1;
                    isRefreshCommonQaList = true;
                    mPresenter.getUserQuestion(mLookUserId);
                    mPresenter.getCommonQAList(mLookUserId, UIUtils.dip2px(40), UIUtils.dip2px(40));
                }
                LogUtil.i(TAG, "onActivityResult_OPEN");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles each page of the user's own list. Page 1 either rebuilds the adapter for a refresh
     * or goes to onLoadFinish on first load. Later pages are appended through onLoadMoreFinish.
     */
    @Override
    public void refresh(GetMeQAListResponse response) {
        // The null check here only guards the log line; the branches below pass the list on as it
        // is.
        if (response.getUserQAViewList() != null) {
            LogUtil.i(TAG, "refreshListView-->--mPage=" + mPage + "  refresh data size = "
                    + response.getUserQAViewList().size());
        }

        if (mPage == 1) {
            if (isRefreshMeQaList) {
                mQuquestionCountTextView.setText(UIUtils.getString(
                        R.string.qa_title, response.getUserQACount()));
                mMeAdapter = new SpaceMeQaAdapter(mListView,
                        response.getUserQAViewList());
                mListView.setAdapter(mMeAdapter);
                isRefreshMeQaList = false;
            } else {
                onLoadFinish(response);
            }
        } else {
            mMeAdapter.onLoadMoreFinish(response.getUserQAViewList(), PAGESIZE);
        }
        if (response.getUserQAViewList() != null) {
            // A full page means more may follow. For example, 10 items on page 1 set mPage to 2,
            // while 4 items on page 2 leave it at 2; a null list never advances it.
            if (response.getUserQAViewList().size() >= PAGESIZE) {
                mPage++;
            }
        }
    }

    @Override
    public void onGetQAListServerError() {
        LogUtil.e(TAG, "onGetQAListServerError");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_space_qa_header_question_go:
                // Does nothing until some question has loaded; either parcelable extra may still
                // be null when sent.
                if (mRandomQAView != null || mUserQuestionQAView != null) {
                    Intent intent = new Intent(getActivity(), QAActivity.class);
                    // The viewed user's id, icon and nickname are sent only for another user's
                    // space; mUserView must be non-null then.
                    if (!isUserSelf) {
                        intent.putExtra("KEY_LOOKUSERID",
                                mLookUserId);
                        intent.putExtra("KEY_LOOKUSERICON",
                                mUserView.getUserIcon());
                        intent.putExtra("KEY_LOOKUSER_NICKNAME",
                                mUserView.getNickName());
                    }
                    intent.putExtra(
                            "KEY_PARCELABLE_QUESTION_COMMONQAVIEW",
                            mUserQuestionQAView);
                    intent.putExtra(
                            "KEY_PARCELABLE_QUESTION_QAVIEW",
                            mRandomQAView);
                    startActivityForResult(intent,
                            4232);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Also reached from refreshOnGetQaById for type 1. It closes the progress dialog first, and a
     * null question means none are left, which is handled by onGetRamdonQAEnd.
     */
    @Override
    public void refreshOGetRamdonQA(QaView qaView) {
        DialogUtils.closeProgressFragment();
        mRandomQAView = qaView;
        if (qaView == null) {
            onGetRamdonQAEnd();
        } else {
            // An empty question text leaves the previous header text and cache as they were.
            if (!StringUtil.isEmpty(qaView.getQuestionContent())) {
                // The text is cached as well as shown, because the header may be inflated later,
                // or again, by createLoadedView or createEmptyView.
                mQuestionContent = qaView.getQuestionContent();
                if (mHeaderQuquestionContent != null) {
                    mHeaderQuquestionContent.setText(mQuestionContent);
                }
            }

        }

    }

    @Override
    public void refreshOnGetCommonQAList(List<CommonQAView> commonQAList) {
        // The list becomes the returnData that createLoadedView casts in another user's space.
        onLoadFinish(commonQAList);
        LogUtil.i(TAG, "refreshOnGetCommonQAList--->" + commonQAList);
    }

    @Override
    public void onCommonQAListNotFound() {
        // A missing list is treated as a list with no entries, so the count and match fall back to
        // zero.
        onLoadFinish(Collections.EMPTY_LIST);
    }

    /**
     * Type 1 is handled like a random question. Type 2 only changes the visible header text,
     * without updating mQuestionContent or the stored question, so a re-inflated header shows the
     * older text. Any other type is ignored.
     */
    @Override
    public void refreshOnGetQaById(GetQAByIdResponse response) {
        if (response.getType() == 1) {
            refreshOGetRamdonQA(response.getQaView());
        } else if (response.getType() == 2) {
            CommonQAView commonQAView = response.getCommonQAView();
            if (!StringUtil.isEmpty(commonQAView.getQuestionContent())) {
                if (mHeaderQuquestionContent != null) {
                    mHeaderQuquestionContent.setText(commonQAView.getQuestionContent());
                }
            }
        }
    }

    /**
     * When the viewed user has no question, a random one is fetched instead; it arrives in
     * refreshOGetRamdonQA and fills mRandomQAView.
     */
    @Override
    public void refreshOnGetUserQuestion(QaView qaView) {
        if (qaView == null) {
            mPresenter.getRandomQA();
        } else {
            mUserQuestionQAView = qaView;
            if (qaView != null && !StringUtil.isEmpty(qaView.getQuestionContent())) {
                mQuestionContent = qaView.getQuestionContent();
                if (mHeaderQuquestionContent != null) {
                    mHeaderQuquestionContent.setText(mQuestionContent);
                }
            }
        }

    }

    @Override
    public void onGetRamdonQAServerError() {
        DialogUtils.closeProgressFragment();
        // Fixed text replaces the header content, but mQuestionContent keeps its old value.
        if (mHeaderQuquestionContent != null) {
            mHeaderQuquestionContent.setText("赞无问题");
        }
    }

    @Override
    public void onGetUserQuestionServerError() {
        // The same server-error toast is used here and in onGetUserQuestionError.
        UIUtils.showToastSafe(R.string.server_error);
    }

    @Override
    public void onGetUserQuestionError() {
        UIUtils.showToastSafe(R.string.server_error);
    }

    /**
     * Runs only once a header exists. It caches and shows a fixed message, then widens and centers
     * the text and hides the icon. The cast assumes the text's parent is a LinearLayout. The
     * action view then shrinks to zero height, so onClick can no longer be reached.
     */
    @Override
    public void onGetRamdonQAEnd() {
        if (mHeaderQuquestionContent != null) {
            mQuestionContent = "现有的QA已经全部解决！\n准备好，下一波QA正在来袭！";
            mHeaderQuquestionContent.setText(mQuestionContent);
            ((LinearLayout.LayoutParams) mHeaderQuquestionContent.getLayoutParams()).width = ViewGroup.LayoutParams.MATCH_PARENT;
            mQuestionIconView.setVisibility(View.GONE);
            mHeaderQuquestionContent.setGravity(Gravity.CENTER);

            // collapse the action view to zero height, then hide it
            int measuredHeight = mActionView.getMeasuredHeight();
            final ViewGroup.LayoutParams params = mActionView.getLayoutParams();
            ValueAnimator va = ValueAnimator.ofInt(measuredHeight, 0);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the new height and sets the params again, so the view lays
                    // itself out anew.
                    int value = (Integer) animation.getAnimatedValue();
                    params.height = value;
                    mActionView.setLayoutParams(params);
                }
            });
            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After it reaches zero height, GONE takes the view out of the layout
                    // entirely.
                    mActionView.setVisibility(View.GONE);
                    LogUtil.i(TAG, "onAnimationEnd--->");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
            // Over 500 ms the height drops linearly in steps from the measured value to 0.
            va.setDuration(500);
            va.start();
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

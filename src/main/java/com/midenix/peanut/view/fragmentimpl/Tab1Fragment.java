/*
 * Shows the recommendation list behind a pull-to-refresh bar, with a top bar, a topic-reminder dot
 * and an empty page that is inflated when first needed. onCreateView inflates and wires the views,
 * creates a Tab1Presenter with this fragment as its ITab1View, and asks it for data and reminders;
 * the presenter answers through SetAdapter, the empty-page methods and refreshReminds. After each
 * list load, SetAdapter starts a five-minute CountDown that shows the time left in the prompt.
 * Until it finishes firstCome stays false, so getRecomment only stops the spinner. A filter result
 * sets isFilter, which lets the next getRecomment fetch at once, and the host activity must
 * implement HideBottomListener.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.Tab1ListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.RecommendNotesView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.request.UpdateUserTermRequest;
import com.midenix.peanut.presenter.Tab1Presenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITab1View;
import com.midenix.peanut.view.activityimpl.FilterActivity;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.QAResultctivity;
import com.midenix.peanut.view.activityimpl.TopicAlertActivity;
import com.midenix.peanut.view.activityimpl.TopicDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.Options;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Tab1Fragment extends BaseFragment implements View.OnClickListener,
        OnRefreshListener, ITab1View {

    private final static String TAG = Tab1Fragment.class.getSimpleName();
    private View rootView;
    private PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Host activity, cast in onAttach; used to close the keyboard on scroll and to open the input
     * box.
     */
    private HideBottomListener mCallback;
    private ListView mListView;
    private TextView mTextPrompt;
    private ImageView mFilteBtn;
    private ImageView appName;
    private RelativeLayout mTopicLayout;
    private View mTopicRemindView;
    private View mTopbarView;
    private Animation animationEnter, animationOut;
    /**
     * Set after a filter result so getRecomment fetches even during the countdown; SetAdapter
     * clears it again.
     */
    private boolean isFilter = false;
    private Button mEmptyBtn;
    private View empty;
    /**
     * Prompt texts: text1 prefixes the countdown, text2 is shown when it ends, and text3 while a
     * fetch runs; text1 and text3 depend on the stored user's sex.
     */
    private String text1, text2, text3;
    private Tab1Presenter mPresenter;
    private UpdateUserTermRequest request;
    public static final int FILTER_REQUEST_CODE = 1003;
    /**
     * Created on the first SetAdapter and reused after that; it runs for five minutes and ticks
     * once per second.
     */
    private CountDown mCountDown;
    /**
     * True until a list is set, and again after the countdown ends or the view is destroyed; while
     * it is false, getRecomment does not fetch.
     */
    private boolean firstCome = true;
    /**
     * The last UserView opened from the list, so onActivityResult can mark it as greeted or
     * collected.
     */
    private UserView userView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time with ClassCastException when the host does not implement
            // HideBottomListener.
            mCallback = (HideBottomListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab1_fragment, container, false);
        // initView must run before the presenter calls, since the callbacks touch the list, the
        // prompt and the refresh layout.
        initView(rootView);
        mPresenter = new Tab1Presenter(this);
        getRecomment();
        mPresenter.getBbsUserRemind();
        return rootView;
    }

    /**
     * Decides whether a refresh fetches: a pending filter or a first load fetches and shows text3,
     * and otherwise, during the countdown, it only ends the refresh animation. Example: ten
     * seconds after a load, firstCome and isFilter are both false, so a pull just calls
     * stopRefreshUI.
     */
    private void getRecomment() {
        if (isFilter) {
            mPresenter.getData();
            if (null != mTextPrompt)
                mTextPrompt.setText(text3);
        } else if (firstCome) {
            mPresenter.getData();
            if (null != mTextPrompt)
                mTextPrompt.setText(text3);
        } else {
            stopRefreshUI();
        }
    }

    private void initView(View view) {
        initTopBar(view);
        initPullRefreshBar(view);
        initListView(view);
        // If no user is stored, text1 and text3 are left unset.
        if (MyApplication.getInstance().getUser_2() != null) {
            // Sex 0 picks one pair of prompt texts, and any other value picks the other pair.
            if (MyApplication.getInstance().getUser_2().getSex() == 0) {
                text1 = getString(R.string.tab1_top_bar_text4);
                text3 = getString(R.string.tab1_top_bar_text3);
            } else {
                text1 = getString(R.string.tab1_top_bar_text5);
                text3 = getString(R.string.tab1_top_bar_text6);
            }
        }
        text2 = getString(R.string.tab1_top_bar_text1);
    }

    /**
     * Inflates the ViewStub. This must happen only once, because after inflating the stub is no
     * longer in the layout, so callers check empty first.
     */
    private void initEmptyView(View view) {
        ViewStub stub = (ViewStub) view.findViewById(R.id.tab1_empty);
        empty = stub.inflate();
        mEmptyBtn = (Button) empty.findViewById(R.id.tab1_fragment_empty_btn);
        mEmptyBtn.setOnClickListener(this);
    }

    private void initTopBar(View view) {
        mTopbarView = view.findViewById(R.id.tab1_top_bar);
        mTextPrompt = (TextView) view.findViewById(R.id.tab1_top_bar_text);
        mTopicLayout = (RelativeLayout) view.findViewById(R.id.topic_layout);
        appName = (ImageView) view.findViewById(R.id.tab1_top_bar_appname);
        mFilteBtn = (ImageView) view.findViewById(R.id.tab1_fragment_top_btn2);
        mFilteBtn.setImageResource(R.drawable.filter_user);
        mFilteBtn.setOnClickListener(this);
        // Tapping the top bar scrolls the list back to the top (see onClick).
        mTopbarView.setOnClickListener(this);
        view.findViewById(R.id.topic_remind).setOnClickListener(this);
        mTopicRemindView = view.findViewById(R.id.remind);
    }

    private void initListView(View view) {
        mListView = (ListView) view.findViewById(R.id.tab1_layout_list);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a finger-driven scroll closes the keyboard; flings and the idle state leave
                // it open.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        && mCallback != null) {
                    mCallback.closeKeyBoardIfOpen();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items are read from the adapter by position. Two item types are handled and any
                // other is ignored.
                Object user = mListView.getAdapter().getItem(position);
                if (user instanceof RecommendNotesView) {
                    RecommendNotesView rec = (RecommendNotesView) user;
                    // Notes type 1 opens the author's space, type 2 the topic detail, and type 3
                    // the question result with the author's id, icon and nickname; any other type
                    // does nothing.
                    if (rec.getNotesType() == 1) {
                        Intent intent = new Intent(getActivity(),
                                HerSpaceActivity.class);
                        intent.putExtra("KEY_USERID",
                                rec.getUserId());
                        startActivity(intent);
                    } else if (rec.getNotesType() == 2) {
                        Intent intent = new Intent(getActivity(),
                                TopicDetailActivity.class);
                        intent.putExtra("KEY_TOPIC_TOPICID",
                                rec.getTopicID());
                        startActivity(intent);
                    } else if (rec.getNotesType() == 3) {
                        Intent intent = new Intent(getActivity(),
                                QAResultctivity.class);
                        intent.putExtra("KEY_QUESTION_ID",
                                rec.getQaId());
                        intent.putExtra("KEY_LOOKUSERID",
                                rec.getUserId());
                        intent.putExtra("KEY_LOOKUSERICON",
                                rec.getUserIcon());
                        intent.putExtra("KEY_LOOKUSER_NICKNAME",
                                rec.getNickName());
                        startActivity(intent);
                    }
                } else if (user instanceof UserView) {
                    // Kept so that a result code from the space screen can update this row.
                    userView = (UserView) user;
                    Intent intent = new Intent(getActivity(),
                            HerSpaceActivity.class);
                    intent.putExtra("KEY_USERID",
                            ((UserView) user).getUserId());
                    // Started for result (request code 0) so that onActivityResult receives the
                    // say-hi and collect codes.
                    startActivityForResult(intent, 0);
                }

            }

        });
    }

    private void initPullRefreshBar(View view) {
        mPullToRefreshLayout = (PullToRefreshLayout) view
                .findViewById(R.id.ptr_layout);
        // refreshOnUp starts the refresh when the finger is lifted, and allChildrenArePullable
        // lets a pull on any child of the layout trigger it. This fragment is the refresh
        // listener.
        ActionBarPullToRefresh
                .from(getActivity())
                .options(
                        Options.create().scrollDistance(0.25f).minimize(0)
                                .refreshOnUp(true).build())
                .allChildrenArePullable().listener(this)
                .setup(mPullToRefreshLayout);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_remind:
                startActivityForResult(new Intent(UIUtils.getContext(), TopicAlertActivity.class), 4224);
                // The remind dot is hidden; the reminders screen stores the reminds, then takes
                // them off the server.
                mTopicRemindView.setVisibility(View.INVISIBLE);
                break;
            case R.id.tab1_top_bar:
                mListView.smoothScrollToPositionFromTop(0, 0);
                break;
            // The empty-page button and the filter button both open FilterActivity with
            // FILTER_REQUEST_CODE.
            case R.id.tab1_fragment_empty_btn:
                startActivityForResult(new Intent(getActivity(),
                                FilterActivity.class),
                        FILTER_REQUEST_CODE);
                break;
            case R.id.tab1_fragment_top_btn2:
                startActivityForResult(new Intent(getActivity(),
                                FilterActivity.class),
                        FILTER_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    private void initAnimation() {
        animationEnter = AnimationUtils.loadAnimation(getActivity(),
                R.anim.search_condition_layout_in);
        animationOut = AnimationUtils.loadAnimation(getActivity(),
                R.anim.search_condition_layout_out);
    }

    @Override
    public void onRefreshStarted(View view) {
        // getRecomment runs first and may end the refresh at once when no fetch is due; after
        // that, if the presenter exists, the spinner is shown again and the reminders are
        // reloaded.
        getRecomment();
        if (null != mPresenter) {
            startRefreshUI();
            mPresenter.getBbsUserRemind();
        }

    }

    @Override
    public void onPullStart() {
        // During a pull the top bar content is hidden and the prompt takes its place.
        setTopBarViewInvisible();
        mTextPrompt.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullEnd(boolean mIsRefreshing) {
        // Only a pull released without refreshing restores the bar; during a refresh,
        // stopRefreshUI hides the prompt later.
        if (!mIsRefreshing) {
            setTopBarViewVisible();
            mTextPrompt.setVisibility(View.GONE);
            // While no list has been loaded yet, the prompt goes back to its pull hint; otherwise
            // it keeps the countdown text.
            if (firstCome) {
                mTextPrompt.setText(R.string.tab1_top_bar_text1);
            }

        }
    }

    @Override
    public void onShowTopBarView() {
        setTopBarViewVisible();
    }

    @Override
    public void onReleaseToRefresh() {
        // The release hint replaces the text only before the first list; after that the prompt
        // keeps the countdown.
        if (null != mTextPrompt && firstCome)
            mTextPrompt.setText(R.string.tab1_top_bar_text2);
    }

    private void setTopBarViewVisible() {

        appName.setVisibility(View.VISIBLE);
        mFilteBtn.setVisibility(View.VISIBLE);
        mTopicLayout.setVisibility(View.VISIBLE);

    }

    private void setTopBarViewInvisible() {
        appName.setVisibility(View.INVISIBLE);
        mFilteBtn.setVisibility(View.INVISIBLE);
        // The topic layout uses GONE, while the app name and filter button keep their space with
        // INVISIBLE.
        mTopicLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Ends a running refresh when the tab is hidden, so the spinner is not left running.
        if (hidden && mPullToRefreshLayout.isRefreshing()) {
            mPullToRefreshLayout.setRefreshComplete();
        }
    }

    /**
     * Fixed at 300 for both dimensions, not measured from the view.
     */
    @Override
    public int getHeight() {

        return 300;
    }

    @Override
    public int getWidth() {

        return 300;
    }

    @Override
    public void startRefreshUI() {

        mPullToRefreshLayout.setRefreshing(true);

    }

    @Override
    public void stopRefreshUI() {

        mPullToRefreshLayout.setRefreshComplete();

        // The prompt is hidden only if it was showing.
        if (null != mTextPrompt && mTextPrompt.getVisibility() == View.VISIBLE)
            mTextPrompt.setVisibility(View.GONE);

    }

    /**
     * Drives the five-minute wait after a load: each tick writes text1 plus the time left into the
     * prompt, and onFinish writes text2 and sets firstCome so the next pull fetches again.
     */
    private class CountDown extends CountDownTimer {


        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null != mTextPrompt) {
                mTextPrompt.setText(text2);
            }
            firstCome = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
            // UTC keeps the remaining milliseconds from being shifted by the device's zone offset
            // when they are formatted as a date.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = new Date(millisUntilFinished);
            // Drops the first minute digit, which works because the wait is under ten minutes:
            // 299000 ms formats as 04:59 and shows as 4:59.
            String str = sdf.format(d).substring(1);
            LogUtil.i(TAG, str);
            if (mTextPrompt != null) {
                mTextPrompt.setText(text1 + str);
            }
        }

    }

    @Override
    public void SetAdapter(Tab1ListAdapter mAdapter) {
        // Ignored while the adapter or the list is missing.
        if (mAdapter != null && mListView != null) {
            mListView.setAdapter(mAdapter);
            // Stores the load time, then clears both flags so that pulls stop fetching until the
            // countdown ends.
            PreferenceUtil.getInstance().setRecommondUpdateTime(System.currentTimeMillis());
            isFilter = false;
            firstCome = false;
            // An existing countdown is cancelled so that start runs the full five minutes again;
            // the first call creates it.
            if (null != mCountDown) {
                mCountDown.cancel();
            } else {
                mCountDown = new CountDown(5 * 60 * 1000, 1000);
            }

            mCountDown.start();

        }
    }

    /**
     * Callbacks the host activity must implement.
     */
    public interface HideBottomListener {

        public void hide();

        public void closeKeyBoardIfOpen();

        public void openInputBox(View itemView, RecommendNotesView recommend);
    }

    /**
     * Forwards to the host, if one is attached.
     */
    public void openInputBox(View itemView, RecommendNotesView note) {
        if (mCallback != null) {
            mCallback.openInputBox(itemView, note);
        }
    }

    public void scroll(int scrollY) {
        LogUtil.i(TAG, "the calculated distance is ::" + scrollY);

        // Scrolls the list by scrollY pixels over 100 ms.
        mListView.smoothScrollBy(scrollY, 100);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code equal to FILTER_REQUEST_CODE carries the new filter under filter_request.
        // The filter goes to the presenter, and isFilter lets the next fetch run during the
        // countdown.
        if (resultCode == FILTER_REQUEST_CODE) {// 筛选结果返回刷新第一个列表
            if (mPresenter != null
                    && data.getParcelableExtra("filter_request") != null) {
                mPresenter.modifyCondition((UpdateUserTermRequest) data
                        .getParcelableExtra("filter_request"));
                isFilter = true;
            }
        } else if (resultCode == 4374) {
            if (userView != null) {
                userView.setIsSayHi(1);
            }
            ((Tab1ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        } else if (resultCode == 4375) {
            if (userView != null) {
                userView.setIsCollect(1);
            }
            ((Tab1ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        } else if (resultCode == 4376) {
            if (userView != null) {
                userView.setIsSayHi(1);
                userView.setIsCollect(1);
            }
            ((Tab1ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }


    @Override
    public void FilterRecommondData() {
        // Because a filter result sets isFilter, this fetch runs even inside the countdown.
        getRecomment();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops ticks that would otherwise keep writing into the destroyed view's prompt.
        if (null != mCountDown) {
            mCountDown.cancel();
        }
        // The next view starts without a list, so its first getRecomment fetches again.
        firstCome = true;
        super.onDestroyView();
    }

    @Override
    public void showEmptyPage() {
        // The empty page is inflated on first use by either method and reused afterwards.
        if (null == empty) {
            initEmptyView(rootView);
        }

        empty.setVisibility(View.VISIBLE);
    }


    @Override
    public void hiddenEmptyPage() {
        if (null == empty) {
            initEmptyView(rootView);
        }
        empty.setVisibility(View.GONE);
    }


    @Override
    public void refreshReminds(boolean hasReminds) {
        // INVISIBLE keeps the dot's space, so the layout does not shift.
        if (hasReminds) {
            mTopicRemindView.setVisibility(View.VISIBLE);
        } else {
            mTopicRemindView.setVisibility(View.INVISIBLE);
        }
    }
}

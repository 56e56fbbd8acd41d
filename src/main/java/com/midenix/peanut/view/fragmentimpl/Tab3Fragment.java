/*
 * Shows the forum's topic themes as a list once they load, plus a top bar with a post button and a
 * reminder button. load() creates a TopicPresenter that reports back through the ITopicView
 * callbacks. refreshTheme and the two error callbacks hand a theme list, or null, to the base
 * class's onLoadFinish, and createLoadedView builds the list from its returnData. Showing the
 * fragment again asks the presenter for reminders, which come back in refreshReminds. That call
 * relies on load() having already set mPresenter.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.presenter.TopicPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicView;
import com.midenix.peanut.view.activityimpl.TopicAlertActivity;
import com.midenix.peanut.view.activityimpl.SendTopicActivity;
import com.midenix.peanut.view.activityimpl.TopicThemeDetailActivity;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.TopicThemeHolder;

import java.util.ArrayList;
import java.util.List;

public class Tab3Fragment extends BaseLoadingFragment implements View.OnClickListener, ITopicView {

    /**
     * Request codes for the two activities started for a result; REQUESTCODE_ALERTS is 4113, one
     * above, so the two stay distinct.
     */
    private static final int REQUESTCODE_SEND_TOPIC = 4112;
    private static final int REQUESTCODE_ALERTS = REQUESTCODE_SEND_TOPIC + 1;
    private ListView mListView;
    /**
     * Stays null until createLoadedView runs; onClick checks for this before choosing a theme.
     */
    private ArrayList<BbsTheme> mBbsThemes;
    private TopicThemeAdapter mThemeAdapter;
    private TopicPresenter mPresenter;
    /**
     * The reminder indicator in the top bar, shown or hidden by refreshReminds.
     */
    private View mRemindView;
    private View mTopBar;
    private View mRemindBtn;

    public Tab3Fragment() {
    }

    @Override
    protected void load() {
        // A new presenter is built on each load call, with this fragment as the view it reports
        // to.
        mPresenter = new TopicPresenter(this);
        mPresenter.getBbsTheme();
        mPresenter.getOther();
    }

    @Override
    protected View onCreateTopBar(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false; the bar reaches the base class only as the return
        // value.
        View topbar = inflater.inflate(R.layout.tab3_fragment_top_bar2, container, false);
        mTopBar = topbar.findViewById(R.id.tab3_top_bar);
        mRemindBtn = topbar.findViewById(R.id.tab_top_bar_second_btn_tv);
        mRemindView = topbar.findViewById(R.id.f_topic_remind);
        topbar.findViewById(R.id.tab_top_bar_first_btn_tv).setOnClickListener(this);
        mRemindBtn.setOnClickListener(this);
        return topbar;
    }

    @Override
    protected View createLoadedView(Object returnData) {
        LogUtil.i(TAG, "createLoadedView  returnData=" + returnData);
        // Unchecked cast: returnData must be an ArrayList of BbsTheme, or null, else this throws
        // ClassCastException.
        mBbsThemes = (ArrayList<BbsTheme>) returnData;
        View view = UIUtils.inflate(R.layout.tab3_fragment);
        mListView = (ListView) view.findViewById(R.id.tab3_layout_list);
        // mBbsThemes and the adapter are given the same list object, so onClick picks from the
        // data the list shows.
        mThemeAdapter = new TopicThemeAdapter(mListView, mBbsThemes);
        mListView.setAdapter(mThemeAdapter);
        return view;
    }

    @Override
    public void refreshTheme(List<BbsTheme> bbsThemes) {
        onLoadFinish(bbsThemes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_top_bar_second_btn_tv:
                startActivityForResult(new Intent(getActivity(), TopicAlertActivity.class), REQUESTCODE_ALERTS);
                // The indicator is hidden as soon as the alerts screen opens, without waiting for
                // the presenter.
                refreshReminds(false);
                break;
            case R.id.tab_top_bar_first_btn_tv:
                // With no themes loaded yet, or none returned, the post button does nothing.
                if (mBbsThemes == null || mBbsThemes.isEmpty()) {
                    break;
                }
                // The theme last posted to, else the first one: SendTopicActivity needs both extras.
                BbsTheme theme = mBbsThemes.get(0);
                // The loop has no break, so the last matching theme wins; with themes [a, b, c]
                // and last id "b", theme b is sent, and with no match theme a stays.
                for (BbsTheme t : mBbsThemes) {
                    if (t.getThemeId().equals(PreferenceUtil.getInstance().getLastThemeId())) {
                        theme = t;
                    }
                }
                Intent intent = new Intent(getActivity(), SendTopicActivity.class);
                intent.putExtra("KEY_TOPIC_THEMEID", theme.getThemeId());
                intent.putExtra("KEY_TOPIC_THEMENAME", theme.getThemeName());
                startActivityForResult(intent, REQUESTCODE_SEND_TOPIC);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reminders are fetched again each time the fragment becomes visible.
        if (!hidden) {
            mPresenter.getBbsUserRemind();
        }
    }

    @Override
    public void refreshReminds(boolean hasRemind) {
        // INVISIBLE keeps the indicator's space, so the top bar layout does not shift.
        mRemindView.setVisibility(hasRemind ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "--- onActivityResult  resultCode-->" + resultCode);
        // Both request codes fall to default: the result is only logged and passed to super.
        switch (requestCode) {
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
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

    @Override
    public void onGetBbsThemeServerError() {
        // A server error and a general error are handled alike, by finishing the load with null.
        onLoadFinish(null);
    }

    @Override
    public void onGetBbsThemeError() {
        onLoadFinish(null);
    }

    /**
     * Inner, not static, so it can call the fragment's getActivity and startActivity.
     */
    class TopicThemeAdapter extends DefaultAdapter<BbsTheme> {
        public TopicThemeAdapter(AbsListView absListView, List<BbsTheme> bbsThemes) {
            super(absListView, bbsThemes);
        }

        @Override
        protected BaseHolder getHolder() {
            return new TopicThemeHolder();
        }

        @Override
        public boolean hasMore() {
            // The theme list is never paged, so onLoadMore below has nothing to do.
            return false;
        }

        @Override
        public void onLoadMore() {
        }

        @Override
        public void onItemClickInner(int position) {
            Intent intent = new Intent(getActivity(), TopicThemeDetailActivity.class);
            // BbsTheme is sent as a Parcelable; id and name are also sent under their
            // own keys.
            intent.putExtra("KEY_PARCELABLE_TOPIC_THEME", getData().get(position));
            intent.putExtra("KEY_TOPIC_THEMEID", getData().get(position).getThemeId());
            intent.putExtra("KEY_TOPIC_THEMENAME", getData().get(position).getThemeName());
            startActivity(intent);
        }
    }

}

/*
 * Shows score records in two expandable groups, filled by two requests that share one request
 * object and one callback. The callback tells the answers apart by URL: records from
 * /score/getByScore.gg go to the adapter's other-score group and those from /score/getScore.gg to
 * its my-score group, in whichever order the answers arrive. Both groups are expanded in onCreate,
 * before either request is sent.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.MyExpandableListAdapter;
import com.midenix.peanut.model.bean.ScoreView;
import com.midenix.peanut.model.request.GetScoreViewRequest;
import com.midenix.peanut.model.response.GetScoreViewResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.ArrayList;

/**
 * 打分记录: two groups, who scored me (/score/getByScore.gg) and whom I scored
 * (/score/getScore.gg), each the first page of records.
 */
public class GradeRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only page 1 of each list is requested, with a page size of 50; no later page is ever loaded.
     */
    private static final int PAGE = 1;
    private static final int SIZE = 50;

    private ExpandableListView mListView;
    private MyExpandableListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_record);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mListView = (ExpandableListView) findViewById(R.id.grade_record_list);
        // The group rows draw their own drop-down icon.
        mListView.setGroupIndicator(null);
        mAdapter = new MyExpandableListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.expandGroup(0);
        mListView.expandGroup(1);
        loadRecords();
    }

    private void loadRecords() {
        GetScoreViewRequest request = new GetScoreViewRequest();
        request.setPage(PAGE);
        request.setSize(SIZE);
        // Shared by both requests. A response the base Presenter reports as handled, a response of
        // another type, a null list or an unknown URL adds nothing.
        Presenter callBack = new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                if (!super.onSuccess(url, obj) && obj instanceof GetScoreViewResponse) {
                    GetScoreViewResponse response = (GetScoreViewResponse) obj;
                    if (response.getScoreViewList() != null) {
                        // The list is copied into an ArrayList, whatever list type the response
                        // holds.
                        ArrayList<ScoreView> records = new ArrayList<ScoreView>(response.getScoreViewList());
                        if ("/score/getByScore.gg".equals(url)) {
                            mAdapter.addOtherScore(records);
                        } else if ("/score/getScore.gg".equals(url)) {
                            mAdapter.addMyScore(records);
                        }
                    }
                }
                // Returns true in every case, including when the response was not used.
                return true;
            }
        };
        NetworkDataApi.getInstance().getOtherScore(request, GetScoreViewResponse.class, callBack);
        NetworkDataApi.getInstance().getMyScore(request, GetScoreViewResponse.class, callBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            default:
                break;
        }
    }
}

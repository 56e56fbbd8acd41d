/*
 * Shows one page of praise records in a grid. onCreate wires the back button and an empty adapter,
 * then asks NetworkDataApi for page 1 with up to 50 entries. The Presenter callback runs when the
 * reply arrives: it drops a null entry, replaces the adapter's contents and shows the empty view
 * only when nothing is left. No later page is ever requested.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.PraiseListAdapter;
import com.midenix.peanut.model.bean.UserPraiseView;
import com.midenix.peanut.model.request.GetPraiseRequest;
import com.midenix.peanut.model.response.GetPraiseResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

/**
 * 赞: a grid of the users who praised my notes or photos, opened from the inbox; the first page
 * of /msg/getPraiseList.gg.
 */
public class PraiseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same page and size go out on every load, so at most 50 praises are ever shown.
     */
    private static final int PAGE = 1;
    private static final int SIZE = 50;

    private GridView mGridView;
    private View mEmptyView;
    private PraiseListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.praise_grid);
        mEmptyView = findViewById(R.id.praise_empty);
        mAdapter = new PraiseListAdapter();
        mGridView.setAdapter(mAdapter);
        loadFromServer();
    }

    private void loadFromServer() {
        GetPraiseRequest request = new GetPraiseRequest();
        request.setPage(PAGE);
        request.setSize(SIZE);
        NetworkDataApi.getInstance().getPraiseList(request, GetPraiseResponse.class, new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                // The list is refreshed only when the base handler returns false and the reply is
                // a GetPraiseResponse.
                if (!super.onSuccess(url, obj) && obj instanceof GetPraiseResponse) {
                    List<UserPraiseView> praises = ((GetPraiseResponse) obj).getUserPraiseViewList();
                    if (praises != null) {
                        // List.remove(null) takes out the first null entry, if there is one;
                        // clearList before addAllData makes a load replace the grid rather than
                        // append to it.
                        praises.remove(null);
                        mAdapter.clearList();
                        mAdapter.addAllData(praises);
                        // A null list leaves both the grid and the empty view as they were.
                        mEmptyView.setVisibility(praises.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
                // The callback returns true on every path, whether or not the grid changed.
                return true;
            }
        });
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

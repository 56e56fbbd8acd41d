/*
 * Shows the users who liked me in a grid, filled from two sources that start together. The stored
 * copy loads on an AsyncTask and the first page comes from the server, and whichever arrives with
 * the grid still empty is shown. A server answer always replaces what is in the grid, and is then
 * written on a worker thread under the current user's id, after which the stored likes are marked
 * read.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.LikeListAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.model.bean.LikeView;
import com.midenix.peanut.model.request.GetPraiseRequest;
import com.midenix.peanut.model.response.GetLikeResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢我的: a grid of the users who liked me, opened from the inbox. The likes stored locally show
 * first; the first page from /msg/getCollectList.gg then replaces them and is stored, and the
 * stored likes are marked read.
 */
public class LikeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only page 1, with a page size of 50, is requested; no further pages are loaded.
     */
    private static final int PAGE = 1;
    private static final int SIZE = 50;

    private GridView mGridView;
    private View mEmptyView;
    private LikeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.like_grid);
        mEmptyView = findViewById(R.id.like_empty);
        mAdapter = new LikeListAdapter();
        mGridView.setAdapter(mAdapter);
        loadFromDb();
        loadFromServer();
    }

    private void loadFromDb() {
        new AsyncTask<Void, Void, List<LikeView>>() {
            @Override
            protected List<LikeView> doInBackground(Void... params) {
                // Runs off the UI thread; the content resolver query can block.
                return LikeContract.getLikeList(getContentResolver());
            }

            @Override
            protected void onPostExecute(List<LikeView> result) {
                // The server's page may already be shown; it is not replaced by older rows.
                if (result != null && mAdapter.getCount() == 0) {
                    showLikes(result);
                }
            }
        }.execute();
    }

    private void loadFromServer() {
        GetPraiseRequest request = new GetPraiseRequest();
        request.setPage(PAGE);
        request.setSize(SIZE);
        NetworkDataApi.getInstance().getLikeList(request, GetLikeResponse.class, new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                if (!super.onSuccess(url, obj) && obj instanceof GetLikeResponse) {
                    List<LikeView> likes = ((GetLikeResponse) obj).getLikeViewList();
                    // A null list leaves the grid and the stored rows unchanged; an empty list
                    // clears the grid and shows the empty view.
                    if (likes != null) {
                        likes.remove(null);
                        showLikes(likes);
                        // The worker gets its own ArrayList copy, so it does not iterate the list
                        // handed to the adapter.
                        saveLikes(new ArrayList<LikeView>(likes));
                    }
                }
                return true;
            }
        });
    }

    private void showLikes(List<LikeView> likes) {
        // Clears before adding, so each call shows exactly the given list.
        mAdapter.clearList();
        mAdapter.addAllData(likes);
        mEmptyView.setVisibility(likes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Stores the likes under the current user, then marks them read. */
    private void saveLikes(final List<LikeView> likes) {
        // Read on the UI thread before the worker starts; each stored row is tagged with this id.
        final String myUserId = MyApplication.getInstance().getUser_2().getUserId();
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (LikeView like : likes) {
                    like.setMyUserId(myUserId);
                }
                // Insert first, then mark read, so the rows just written are included when the
                // read status is updated.
                LikeContract.insertAllData(getContentResolver(), likes);
                LikeContract.updateReadStatus(getContentResolver());
            }
        }).start();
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

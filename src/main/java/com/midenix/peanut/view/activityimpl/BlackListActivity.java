/*
 * Loads the blacklist through SpaceBlackListPresenter when created, with a progress dialog up, and
 * shows the rows through a DefaultAdapter whose holders report remove taps back to
 * clickDelBlacklist. A confirmed removal records the row's position in mDelPosition, asks the
 * presenter to delete by user id, and drops that row only when onDelBlacklistSuccess arrives;
 * either outcome clears the position. Load results choose the text of the empty view: the
 * empty-list message for a reply with or without rows, the failure message when loading failed.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.model.bean.UserBlackListView;
import com.midenix.peanut.presenter.SpaceBlackListPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IBlackListView;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.BlackListHolder;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

/**
 * The users the signed-in user has blocked, one BlackListHolder row each; a row's button removes
 * that user from the blacklist after a confirmation.
 */
public class BlackListActivity extends BaseActivity implements IBlackListView, View.OnClickListener {

    private ListView mListView;
    private TextView mEmptyView;
    private DefaultAdapter<UserBlackListView> mAdapter;
    private SpaceBlackListPresenter mPresenter;
    /** Row of the removal in flight, dropped from the list when the server confirms it. */
    private int mDelPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mListView = (ListView) findViewById(R.id.black_list_listview);
        mEmptyView = (TextView) findViewById(R.id.black_list_empty);
        // The holder gets this activity as its view, which is how a row's remove tap reaches
        // clickDelBlacklist.
        mAdapter = new DefaultAdapter<UserBlackListView>(mListView, null) {
            @Override
            protected BaseHolder getHolder() {
                return new BlackListHolder(BlackListActivity.this);
            }

            @Override
            public boolean hasMore() {
                // The server sends the whole list at once.
                return false;
            }
        };
        mListView.setAdapter(mAdapter);

        mPresenter = new SpaceBlackListPresenter(this);
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        mPresenter.getBlackList();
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

    @Override
    public void refreshListView(List<UserBlackListView> list) {
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
        // The empty view only shows while the adapter has no rows, so setting it after a non-empty
        // list leaves the rows visible.
        showEmptyText(R.string.black_list_empty);
    }

    @Override
    public void onBlacklistNull() {
        mAdapter.setData(null);
        mAdapter.notifyDataSetChanged();
        showEmptyText(R.string.black_list_empty);
    }

    @Override
    public void onGetBlacklistFail() {
        // The adapter's data is left as it was; the failure text is seen only if no rows are
        // loaded.
        showEmptyText(R.string.black_list_load_fail);
    }

    /** Shows the text in place of the list while the list has no rows. */
    private void showEmptyText(int resId) {
        mEmptyView.setText(resId);
        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public void clickDelBlacklist(final int position, final String blackUserId) {
        DialogUtils.showDialogFragment(getString(R.string.black_list_remove_confirm), new DialogUtils.MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialog) {
                dialog.dismiss();
                // Stored before the request so the success callback knows which row to drop; only
                // one position is held at a time.
                mDelPosition = position;
                DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                mPresenter.delBlackList(blackUserId);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onDelBlacklistSuccess() {
        // The bounds check keeps removeItem in range if the list changed meanwhile, e.g. a
        // position of 3 against a list now 3 rows long is skipped.
        if (mDelPosition >= 0 && mDelPosition < mAdapter.getData().size()) {
            mAdapter.removeItem(mDelPosition);
        }
        // Cleared so a later reply cannot remove a row a second time.
        mDelPosition = -1;
        UIUtils.showToastSafe(getString(R.string.black_list_removed));
    }

    @Override
    public void onDelBlacklistFail() {
        // On failure the row stays in the list.
        mDelPosition = -1;
        UIUtils.showToastSafe(getString(R.string.black_list_remove_fail));
    }
}

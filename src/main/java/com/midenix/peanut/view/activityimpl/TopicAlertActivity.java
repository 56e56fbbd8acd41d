/*
 * Manages the topic reminder list from two sources. onCreate first shows what the local content
 * provider already holds, then fetches new reminders from the server. A reply that is not empty is
 * bulk-inserted on a background task, the store is read again, each fetched reminder is deleted on
 * the server, and the list is redrawn from the new read. Store reads and writes run off the main
 * thread while the adapter changes on it. Each change to the store also sets the result code for
 * the caller.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.DefaultAdapter;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.TopicAlertsContract;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicAlertView;
import com.midenix.peanut.view.holder.BaseHolder;
import com.midenix.peanut.view.holder.TopicAlertHolder;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

/**
 * 话题提醒列表: the topic reminders kept in the local store (the topic screens save each reply of
 * /bbs/getBbsUserRemind.gg there). On opening, the server's new reminders are stored, then taken
 * off the server, so the store alone keeps them and their read marks. A row opens its topic and
 * is marked read; a long press deletes it, the right button clears all. The caller gets result
 * 4373 when the reminders changed.
 */
public class TopicAlertActivity extends BaseActivity implements ITopicAlertView, View.OnClickListener {

    /**
     * Set on any change; when nothing changed the activity keeps the platform default result,
     * RESULT_CANCELED.
     */
    private static final int RESULT_REMINDS_CHANGED = 4373;

    private ListView mListView;
    private View mEmptyView;
    private TopicAlertAdapter mAdapter;
    private TopicModelImpl mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_alert);
        mModel = new TopicModelImpl();
        initView();
        loadFromDb();
        // New reminds on the server are saved, taken off the server, then the list is read again.
        mModel.getBbsUserRemind(UIUtils.dip2px(60), UIUtils.dip2px(60), 1, new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                // Saving starts only when the base handler returns false and the reply is a
                // GetBbsUserRemindResponse; the callback returns true either way.
                if (!super.onSuccess(url, obj) && obj instanceof GetBbsUserRemindResponse) {
                    saveAndReload(((GetBbsUserRemindResponse) obj).getRemindViewList());
                }
                return true;
            }
        });
    }

    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        navigationBar.setRightBtnOnClickListener(this);
        mListView = (ListView) findViewById(R.id.topic_alert_list);
        mEmptyView = findViewById(R.id.topic_alert_empty);
        mAdapter = new TopicAlertAdapter(mListView);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The remind is captured now because the confirm runs later, when the dialog is
                // answered.
                final BbsUserRemindView remind = mAdapter.getData().get(position);
                DialogUtils.showDialogFragment(getString(R.string.topic_alert_delete_confirm),
                        new DialogUtils.MyDialogListener() {
                            @Override
                            public void onConfirm(DialogFragment dialog) {
                                dialog.dismiss();
                                deleteRemind(remind);
                            }
                        }, getSupportFragmentManager());
                // Returning true consumes the long press, so the normal row click does not fire as
                // well.
                return true;
            }
        });
    }

    private String getMyUserId() {
        return MyApplication.getInstance().getUser_2().getUserId();
    }

    /** Reads all reminds of the current user, newest first, off the main thread. */
    private void loadFromDb() {
        new AsyncTask<Void, Void, List<BbsUserRemindView>>() {
            @Override
            protected List<BbsUserRemindView> doInBackground(Void... params) {
                // Runs on a worker thread because it queries the content provider for the
                // signed-in user's rows; onPostExecute hands the result to refreshList on the main
                // thread.
                return mModel.getBbsUserRemindByUserIdFromDatabase(getContentResolver(), getMyUserId(), -1);
            }

            @Override
            protected void onPostExecute(List<BbsUserRemindView> result) {
                refreshList(result);
            }
        }.execute();
    }

    private void saveAndReload(final List<BbsUserRemindView> reminds) {
        if (reminds == null) {
            return;
        }
        // List.remove(null) takes out the first null entry. A null or empty reply means nothing
        // new, so the store, the list and the result are left alone.
        reminds.remove(null);
        if (reminds.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, List<BbsUserRemindView>>() {
            @Override
            protected List<BbsUserRemindView> doInBackground(Void... params) {
                // The insert and the new read run in this order in one task, so the list shown
                // includes the rows just stored.
                mModel.bulkInsertTopicAlerts(getContentResolver(), reminds);
                return mModel.getBbsUserRemindByUserIdFromDatabase(getContentResolver(), getMyUserId(), -1);
            }

            @Override
            protected void onPostExecute(List<BbsUserRemindView> result) {
                // Server deletes start only after the insert has finished, so a reminder leaves
                // the server once it is in the local store; their replies are not handled.
                for (BbsUserRemindView remind : reminds) {
                    mModel.delUserRemind(remind.getRemindId(), new Presenter() {
                    });
                }
                setResult(RESULT_REMINDS_CHANGED);
                refreshList(result);
            }
        }.execute();
    }

    private void refreshList(List<BbsUserRemindView> reminds) {
        // clearAll passes null here to show an empty list; the empty view follows the adapter's
        // emptiness afterwards.
        mAdapter.setData(reminds);
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Opens the remind's topic and marks the remind read locally. */
    private void openRemind(BbsUserRemindView remind) {
        // A value of 0 means read here. An unread remind is set to 0 in memory and redrawn at
        // once, and the store is updated on a separate thread.
        if (remind.getIsRead() != 0) {
            remind.setIsRead(0);
            mAdapter.notifyDataSetChanged();
            final String remindId = remind.getRemindId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mModel.updateUserRemindByRemindId(getContentResolver(), remindId, 0);
                }
            }).start();
            // The result is set only when the remind was unread; opening one already read leaves
            // the store unchanged.
            setResult(RESULT_REMINDS_CHANGED);
        }
        Intent intent = new Intent(this, TopicDetailActivity.class);
        intent.putExtra("KEY_TOPIC_TOPICID", remind.getTopicId());
        startActivity(intent);
    }

    /** Deletes one remind from the local store and the list (the server no longer has it). */
    private void deleteRemind(final BbsUserRemindView remind) {
        // The store delete runs on its own thread while the row leaves the adapter at once, so the
        // screen does not wait for it.
        deleteLocalRemind(remind.getRemindId());
        mAdapter.removeItem(remind);
        mEmptyView.setVisibility(mAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        setResult(RESULT_REMINDS_CHANGED);
    }

    private void deleteLocalRemind(final String remindId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delete URI is the authority plus the table name with the DELETE suffix;
                    // the row is picked by its remind id.
                    Uri uri = Uri.withAppendedPath(TopicAlertsContract.AUTHORITY_URI,
                            TopicAlertsContract.Alerts.TABLE_NAME + TopicAlertsContract.DELETE);
                    getContentResolver().delete(uri, TopicAlertsContract.Alerts.REMINDID + "=?",
                            new String[]{remindId});
                } catch (Exception e) {
                    // A failing delete is only logged; the row is already gone from the list.
                    LogUtil.e(e);
                }
            }
        }).start();
    }

    /**
     * Clears every remind in the local store (the server no longer has them; one that came since
     * this screen opened stays there for the next time).
     */
    private void clearAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The store is emptied in the background while the list is cleared at once on the
                // main thread.
                mModel.delAllUserRemindFromDatabase(getContentResolver());
            }
        }).start();
        refreshList(null);
        setResult(RESULT_REMINDS_CHANGED);
    }

    @Override
    public void clickStartActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.navi_right_btn:
                // An empty list is not cleared again, so the result code is not set when nothing
                // changed.
                if (!mAdapter.isEmpty()) {
                    clearAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adapter over the reminder rows; it never asks for more data and passes a row tap to
     * openRemind with the data position.
     */
    private class TopicAlertAdapter extends DefaultAdapter<BbsUserRemindView> {

        TopicAlertAdapter(ListView listView) {
            super(listView, null);
        }

        @Override
        protected BaseHolder getHolder() {
            return new TopicAlertHolder(TopicAlertActivity.this);
        }

        @Override
        public boolean hasMore() {
            // The whole list comes from one read of the store, so no further loading is requested.
            return false;
        }

        @Override
        public void onItemClickInner(int dataPosition) {
            openRemind(getData().get(dataPosition));
        }
    }
}

/*
 * Shows the user's message inbox and keeps it current. A MsgBoxPresenter loads the data and hands
 * over a ready Tab4ListAdapter through setAdapter, and it switches the empty page on or off. Two
 * content observers are registered in onCreate and removed in onDestroy. They rerun getData
 * whenever a contact row or a like row is inserted. Tapping a row opens a screen chosen by its
 * conversation type and clears its unread count. A long press asks for confirmation before the
 * conversation is deleted.
 */
package com.midenix.peanut.view.fragmentimpl;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.Tab4ListAdapter;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.presenter.MsgBoxPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.IMsgBoxView;
import com.midenix.peanut.view.activityimpl.ChatActivity;
import com.midenix.peanut.view.activityimpl.LikeActivity;
import com.midenix.peanut.view.activityimpl.MysteryManActivity;
import com.midenix.peanut.view.activityimpl.NotificationActivity;
import com.midenix.peanut.view.activityimpl.PraiseActivity;
import com.midenix.peanut.view.activityimpl.RecentVisitorActivity;

public class Tab4Fragment extends BaseFragment implements IMsgBoxView {
    /**
     * Extra key under which the tapped MessageInboxView is passed to every target activity.
     */
    public static final String KEY_INBOX = "key_inbox";
    private static final String TAG = Tab4Fragment.class.getSimpleName();
    private ListView mListView;
    private ImageView mTitle;
    private LinearLayout mEmptyPage;
    private MsgBoxPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, because onCreateView leads to initData, which uses the
        // presenter.
        mPresenter = new MsgBoxPresenter(this);
        // Observers are registered with notifyForDescendants false, so only notifications on
        // exactly these two URIs trigger them.
        Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "contacts/insert_one_data");
        Uri uri2 = Uri.withAppendedPath(LikeContract.AUTHORITY_URI, "likeme/insert_one_like");
        getActivity().getContentResolver().registerContentObserver(uri, false, mContentObserver);
        getActivity().getContentResolver().registerContentObserver(uri2, false, mContentObserver2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab4_fragment, container, false);
        initView(view);

        return view;
    }

    /**
     * initListView runs before initData, so mListView is set before the presenter can call
     * setAdapter.
     */
    private void initView(View view) {
        mTitle = (ImageView) view.findViewById(R.id.tab1_top_bar_appname);
        mEmptyPage = (LinearLayout) view.findViewById(R.id.tab4_empty_page);
        initListView(view);
        initData();
    }

    private void initListView(View view) {
        mListView = (ListView) view.findViewById(R.id.tab4_layout_list);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The row is read from the adapter only on confirm, using the captured position,
                // and the conversation is deleted by its receive id.
                DialogUtils.showDialogFragment("确认要删除吗？", new DialogUtils.MyDialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        MessageInboxView item = (MessageInboxView) mListView.getAdapter().getItem(position);
                        mPresenter.deleteConversation(item.getReceiveId());
                        dialog.dismiss();
                    }
                }, getFragmentManager());
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageInboxView item = (MessageInboxView) mListView.getAdapter().getItem(position);
                // The type is turned into a string for the switch: type 4 becomes "4" and opens
                // LikeActivity, while any value outside 2 to 6, such as 1, falls to the chat
                // screen.
                switch (String.valueOf(item.getConversationType())) {
                    case "2":
                        Intent intent = new Intent(getActivity(), RecentVisitorActivity.class);
                        intent.putExtra(KEY_INBOX, item);
                        startActivity(intent);
                        break;
                    case "3":
                        Intent intent1 = new Intent(getActivity(), PraiseActivity.class);
                        intent1.putExtra(KEY_INBOX, item);
                        startActivity(intent1);
                        break;
                    case "4":
                        Intent intent2 = new Intent(getActivity(), LikeActivity.class);
                        intent2.putExtra(KEY_INBOX, item);
                        startActivity(intent2);
                        break;
                    case "5":
                        Intent intent5 = new Intent(getActivity(), NotificationActivity.class);
                        intent5.putExtra(KEY_INBOX, item);
                        startActivity(intent5);
                        break;
                    case "6":
                        Intent intent6 = new Intent(getActivity(), MysteryManActivity.class);
                        intent6.putExtra(KEY_INBOX, item);
                        startActivity(intent6);
                        break;
                    default:
                        Intent intent3 = new Intent(getActivity(), ChatActivity.class);
                        // Only chat rows clear the shadow flag; the other types keep it.
                        item.setIsShadowShow(0);//已读了，不再显示蒙版了
                        intent3.putExtra(KEY_INBOX, item);
                        startActivity(intent3);
                        break;
                }
                // Runs for every type after the target screen starts; the presenter is told, and
                // the adapter is refreshed so the row redraws.
                item.setUreadCount(0);//已读了，未读为0
                // 把未读置零了
                mPresenter.setUnReadCountZero(item);
                ((Tab4ListAdapter) mListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Called when the view is built and each time the fragment is shown again.
     */
    private void initData() {
        mPresenter.getData();
        mPresenter.getMsgInboxByUser();
    }


    /**
     * new Handler() binds to the Looper of the thread that creates the fragment, so onChange runs
     * on that thread.
     */
    private ContentObserver mContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtil.i(TAG, "the msginbox data is changed");
            // Observers rerun only getData, not getMsgInboxByUser.
            mPresenter.getData();
        }
    };

    /**
     * Same body as the first observer; a second object is registered for the like URI.
     */
    private ContentObserver mContentObserver2 = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            LogUtil.i(TAG, "the msginbox data is changed");
            mPresenter.getData();
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    @Override
    public int getPortraitHigh() {
        // getDimension returns pixels as a float, and the cast truncates it; at density 2.625 this
        // gives 60 × 2.625 = 157.5, so 157.
        return (int) getResources().getDimension(R.dimen.d_60);
    }

    @Override
    public int getPortraitWidth() {
        return (int) getResources().getDimension(R.dimen.d_60);
    }

    @Override
    public void setAdapter(Tab4ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    @Override
    public void showToast(String errorMsg) {
        ToolsUtil.showToast(getActivity(), errorMsg);
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void showEmptyPage() {
        mEmptyPage.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeEmptyPage() {
        // GONE, unlike INVISIBLE, frees the empty page's space for the list.
        mEmptyPage.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refresh() {
        // The check lets refresh be called before onCreate has created the presenter.
        if (mPresenter != null) {
            mPresenter.getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both observers from onCreate, through the same activity's ContentResolver.
        getActivity().getContentResolver().unregisterContentObserver(mContentObserver);
        getActivity().getContentResolver().unregisterContentObserver(mContentObserver2);
    }
}

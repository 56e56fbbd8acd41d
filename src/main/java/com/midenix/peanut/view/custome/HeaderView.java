/*
 * Banner of header items shown in a ListView that scrolls through its entries and hides itself on
 * timers. showHeader pulls fresh data from the HeadViewCallback into a new adapter. If the list
 * has rows and the layout was hidden, it shows the layout and posts two delayed tasks on the list:
 * a scroll step after 10 s and a hide after 10 s. The hide in turn schedules a re-show after 60 s.
 * The flags autoScroll, autoHiden and autoShow mark which tasks are pending and decide whether new
 * ones are posted. Binding a row reports its item through pushHeaderData, and tapping it calls
 * onHeaderClick.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.support.v4.widget.ListViewAutoScrollHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.Header;

import java.util.ArrayList;

public class HeaderView extends LinearLayout {
    private LinearLayout mLayout;
    private MyAdapter mListAdapter;
    private ListView mList;
    private HeadViewCallback mheadCallback;
    private ListViewAutoScrollHelper autoScrollHelper;
    /**
     * autoScroll marks a queued scroll step, autoHiden a queued hide (hideHeader clears it), and
     * autoShow a queued delayed re-show.
     */
    private boolean autoScroll = false, autoHiden = false, autoShow = false;

    public HeaderView(Context context) {
        super(context);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate.inflate(R.layout.layout_header, this);
        initView();
    }

    private void initView() {
        mList = (ListView) findViewById(R.id.header_listview);
        mLayout = (LinearLayout) findViewById(R.id.header_layout);
        mListAdapter = new MyAdapter();
        mList.setAdapter(mListAdapter);
        // The helper is only asked canTargetScrollVertically in moveUpList; the scrolling itself
        // is done with smoothScrollBy.
        autoScrollHelper = new ListViewAutoScrollHelper(mList);
    }

    public interface HeadViewCallback {
        public void onHeaderClick(Header selectHeader);

        ArrayList<Header> getHeaderData();

        void pushHeaderData(Header header);
    }

    public void setHeaderCallback(HeadViewCallback callback) {
        this.mheadCallback = callback;
    }

    private void setHeaderData() {
        // Nothing happens until a callback is set. Otherwise a fresh adapter is built from the
        // callback's current list and attached. getHeaderData must return a non-null list, since
        // setData copies it with addAll.
        if (mListAdapter == null || mheadCallback == null) {
            return;
        } else {
            mListAdapter = new MyAdapter();
            mListAdapter.setData(mheadCallback.getHeaderData());
            mList.setAdapter(mListAdapter);
        }

    }

    private class MyAdapter extends BaseAdapter {
        private ArrayList<Header> headers;

        public MyAdapter() {
            headers = new ArrayList<Header>();
        }

        @Override
        public int getCount() {
            return headers == null ? 0 : headers.size();
        }

        @Override
        public Object getItem(int position) {
            return headers == null ? null : headers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is simply the row position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a row is inflated only when convertView is null, and its
            // ViewHolder is stored in the tag for reuse.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.header_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bindData(position, holder);
            return convertView;
        }

        private void bindData(final int position, ViewHolder holder) {
            // Runs on every getView, so pushHeaderData is called each time a row is drawn,
            // including repeats while scrolling.
            holder.mText.setText(headers.get(position).getValue());
            if(mheadCallback != null){
                mheadCallback.pushHeaderData(headers.get(position));
            }
            holder.mDeleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete icon hides the whole header, not just its row, and clears
                    // autoHiden.
                    hideHeader();
                }
            });
            holder.mHeaderItemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mheadCallback != null){
                        mheadCallback.onHeaderClick(headers.get(position));
                    }
                }
            });
        }

        private class ViewHolder {
            RelativeLayout mHeaderItemLayout;
            TextView mText;
            ImageView mDeleteIcon;

            public ViewHolder(View view) {
                mHeaderItemLayout = (RelativeLayout) view
                        .findViewById(R.id.header_item_layout);
                mText = (TextView) view.findViewById(R.id.header_item_text);
                mDeleteIcon = (ImageView) view
                        .findViewById(R.id.header_item_delete_icon);
            }
        }

        /**
         * Replaces the adapter's contents with a copy of list and refreshes the rows.
         */
        public void setData(ArrayList<Header> list) {
            if (headers != null) {
                headers.clear();
                headers.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    public void showHeader() {
        setHeaderData();
        // Clearing both flags lets startTimerTaskForShow post fresh tasks. With an empty list
        // nothing is shown; if the layout is already visible, the data is refreshed but no new
        // timers start.
        autoHiden = false;
        autoScroll = false;
        if (mList != null && mList.getAdapter().getCount() == 0) {
            return;
        }
        if (mLayout != null && mLayout.getVisibility() == View.GONE) {
            mLayout.setVisibility(View.VISIBLE);
            startTimerTaskForShow();
        }
    }

    private void startTimerTaskForShow() {
        if(!autoScroll){
            listAutoScroll();
        }
        if(!autoHiden){
            timingAutoHiden();
        }
    }

    private void listAutoScroll() {
        // Queues one scroll step 10 000 ms later and marks it pending.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveUpList();
            }
        }, 10000);
        autoScroll = true;
    }

    private void moveUpList() {
        if (mList != null) {
            // Scrolls 45 dp over 500 ms, then checks whether another 45 dp is left; on a
            // density-2.0 screen, dip2px(45) = (int)(90 + 0.5) = 90 px. Another step is queued
            // only while the hide task is still pending.
            mList.smoothScrollBy(dip2px(45), 500);
            if (autoScrollHelper.canTargetScrollVertically(dip2px(45))) {
                Log.i("main","scroll vertically ...");
                if (autoHiden) {
                    listAutoScroll();
                }
            } else {
                Log.i("main","can't scroll vertically ...");
                // At the end of the list the data is reloaded and the 10 s scroll cycle starts
                // again only while the hide timer is still pending.
                autoScroll = false;
                // 一直用最新的数据显示
                setHeaderData();
                if(autoHiden){
                    listAutoScroll();
                }
            }
        }
    }

    /**
     * 10s先隐藏
     */
    private void timingAutoHiden() {
        // After 10 s the header hides and, unless a re-show is already queued, showHeader is
        // scheduled 60 s later.
        mList.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHeader();
                if(!autoShow){
                    showHeaderByDelay(60000);
                }
            }
        }, 10000);
        autoHiden = true;
    }

    private void hideHeader() {
        if (mLayout != null && mLayout.getVisibility() == View.VISIBLE) {
            mLayout.setVisibility(View.GONE);
        }
        // Cleared even if the layout was already hidden, which stops moveUpList from queuing
        // further steps.
        autoHiden = false;
    }

    /**
     * 延时多少再显示,显示成功后,每隔10s隐藏
     *
     * @param delayMilli
     */
    private void showHeaderByDelay(long delayMilli) {
        // The task is posted only when both views exist, but autoShow is set either way; the
        // posted task clears it after showHeader runs.
        if (mLayout != null && mList != null) {
            mList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHeader();
                    autoShow = false;
                }
            }, delayMilli);
        }
        autoShow = true;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(int dip) {
        // 获取屏幕密度
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 45 dp at density 1.5 gives
        // 67.5 + 0.5 = 68 px.
        return (int) (dip * scale + 0.5f);
    }
}

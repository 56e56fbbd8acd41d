package com.midenix.peanut.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are BaseHolders, with paging: while hasMore() is true a "load more"
 * row follows the data, and when that row comes into view onLoadMore() is called; the page then
 * comes back through onLoadMoreFinish. First rows shorter than a page are the last ones. Item
 * clicks are reported to onItemClickInner with the index into getData() (list headers not
 * counted).
 *
 * @param <T> the row data
 */
public abstract class DefaultAdapter<T> extends BaseAdapter
        implements AdapterView.OnItemClickListener {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_MORE = 1;

    private static final int MORE_IDLE = 0;
    private static final int MORE_LOADING = 1;
    private static final int MORE_ERROR = 2;
    private static final int MORE_NONE = 3;

    /**
     * The page every paging list here asks for. Those lists ask for their first page again after
     * a short one, which would rebuild the list, so short first rows end the paging.
     */
    private static final int PAGE_SIZE = 10;

    protected final String TAG = getClass().getSimpleName();

    private List<T> mDatas;
    private int mMoreState;
    private TextView mMoreView;

    /**
     * @param listView the list this adapter will be set on; its item clicks are handled here
     * @param datas    the first rows (copied; null means none)
     */
    public DefaultAdapter(AbsListView listView, List<T> datas) {
        setData(datas);
        if (listView != null) {
            listView.setOnItemClickListener(this);
        }
    }

    /** A new holder for one row. */
    protected abstract BaseHolder getHolder();

    /** Whether this list pages at all; false hides the load-more row for good. */
    public boolean hasMore() {
        return true;
    }

    /** Asks for the next page; the answer must come back through onLoadMoreFinish. */
    public void onLoadMore() {
    }

    /** A tap on row dataPosition of getData(). */
    public void onItemClickInner(int dataPosition) {
    }

    /**
     * Ends a load-more: null means the page failed (the row offers a retry), an empty list means
     * there is nothing more, otherwise the rows are appended and a page shorter than pageSize is
     * the last one.
     */
    public void onLoadMoreFinish(List<T> more, int pageSize) {
        if (more == null) {
            mMoreState = MORE_ERROR;
        } else if (more.isEmpty()) {
            mMoreState = MORE_NONE;
        } else {
            mDatas.addAll(more);
            mMoreState = more.size() < pageSize ? MORE_NONE : MORE_IDLE;
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDatas;
    }

    /** Replaces the rows (copied; null means none); a full page allows paging again. */
    public void setData(List<T> datas) {
        mDatas = datas != null ? new ArrayList<T>(datas) : new ArrayList<T>();
        mMoreState = mDatas.size() < PAGE_SIZE ? MORE_NONE : MORE_IDLE;
    }

    public void removeItem(T item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(int dataPosition) {
        mDatas.remove(dataPosition);
        notifyDataSetChanged();
    }

    private boolean isMoreShown() {
        return hasMore() && !mDatas.isEmpty() && mMoreState != MORE_NONE;
    }

    /** True when there are no data rows, whatever the load-more row shows. */
    @Override
    public boolean isEmpty() {
        return mDatas.isEmpty();
    }

    @Override
    public int getCount() {
        return mDatas.size() + (isMoreShown() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDatas.size() ? TYPE_ITEM : TYPE_MORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_MORE) {
            TextView moreView = getMoreView();
            if (mMoreState == MORE_IDLE) {
                requestMore();
            }
            updateMoreView();
            return moreView;
        }
        BaseHolder holder;
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            holder = getHolder();
        }
        holder.setPosition(position);
        holder.setData(mDatas.get(position));
        return holder.getRootView();
    }

    private TextView getMoreView() {
        if (mMoreView == null) {
            mMoreView = new TextView(UIUtils.getContext());
            mMoreView.setGravity(Gravity.CENTER);
            int padding = UIUtils.dip2px(12);
            mMoreView.setPadding(padding, padding, padding, padding);
            mMoreView.setTextColor(0xff93a0ab);
            mMoreView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return mMoreView;
    }

    private void updateMoreView() {
        if (mMoreView == null) {
            return;
        }
        switch (mMoreState) {
            case MORE_ERROR:
                mMoreView.setText("加载失败，点击重试");
                break;
            default:
                mMoreView.setText("加载中...");
                break;
        }
    }

    private void requestMore() {
        mMoreState = MORE_LOADING;
        updateMoreView();
        onLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int dataPosition = position;
        if (parent instanceof ListView) {
            dataPosition -= ((ListView) parent).getHeaderViewsCount();
        }
        if (dataPosition >= 0 && dataPosition < mDatas.size()) {
            onItemClickInner(dataPosition);
        } else if (dataPosition == mDatas.size() && isMoreShown() && mMoreState == MORE_ERROR) {
            requestMore();
        }
    }
}

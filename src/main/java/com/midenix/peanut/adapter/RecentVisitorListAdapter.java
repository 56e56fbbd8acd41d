/*
 * Backs a list of recent visitors that the code treats as consecutive groups of three items. Each
 * row view is inflated from the same layout used for likes, cached in a ViewHolder, and rebound
 * from the visitors list on every getView. Binding shows the top spacer for the first group and
 * the bottom spacer for the final group. It also loads the visitor's avatar or a default, links
 * the avatar to that visitor's space, and shows a badge when the read flag is 1. Pages are
 * appended by addVisitors and dropped by clearList.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.VisitorMsgView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

/**
 * 最近来访用户列表
 */
public class RecentVisitorListAdapter extends BaseAdapter {

    /**
     * Every adapter method reads this list. Order is display order, and appended pages go to the
     * end.
     */
    private ArrayList<VisitorMsgView> visitors = new ArrayList<VisitorMsgView>();

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int position) {
        return visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItem(position, convertView, parent);
    }

    /**
     * A recycled convertView already holds its ViewHolder in the tag, so only newly inflated rows
     * pay for findViewById.
     */
    private View createItem(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.recent_list_item_type2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindDataToItem(viewHolder, position);
        return convertView;
    }

    private void bindDataToItem(ViewHolder holder, int position) {
        // A null entry skips binding entirely, leaving whatever the recycled row last showed.
        final VisitorMsgView visitor = visitors.get(position);
        if (null != visitor) {
            // Positions 0 to 2 are the first group of three and get the top spacer. The rest hide
            // it so recycled views do not keep it.
            if (position == 0 || position == 1 || position == 2) {
                holder.marginTop.setVisibility(View.VISIBLE);
            } else {
                holder.marginTop.setVisibility(View.GONE);
            }
            if (visitors != null) {
                // The remainder gives the size of the last group. With 10 visitors the remainder
                // is 1, so only position 9 shows the bottom spacer. With 11 it is 2, marking
                // positions 9 and 10. With 12 it is 0, so positions 9, 10 and 11 are marked.
                int lastCount = visitors.size() % 3;
                if (lastCount == 0) {
                    if (position == visitors.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == visitors.size() - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == visitors.size() - 1 - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        // Every case sets visibility in both directions, because a recycled view
                        // may carry the spacer from an earlier end-of-list position.
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                } else if (lastCount == 1) {
                    if (position == visitors.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                } else if (lastCount == 2) {
                    if (position == visitors.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == visitors.size() - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                }
            }
            // An empty path shows the bundled default image. Otherwise the avatar is loaded at
            // 96dp square, with the default drawable passed as both fallback arguments.
            String path = visitor.getUserIcon();
            if (!StringUtil.isEmpty(path)) {
                PicassoUtil.loadAvatarImg(path, holder.mIcon, UIUtils.dip2px(96), UIUtils.dip2px(96),
                        R.drawable.default_usericon, R.drawable.default_usericon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_usericon, holder.mIcon);
            }
            // Made on each bind so that it captures this row's visitor. A reused view therefore
            // opens the current visitor's space.
            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsUtil.startSpaceActivity(visitor.getUserId());
                }
            });
            holder.mNick.setText(visitor.getNickName());
            holder.mTime.setText(TimeUtil.whatTime(visitor.getVisitorTime()));
            holder.mNewIcon.setVisibility(View.GONE);
            // Any value other than 1 hides the badge, so a recycled row never keeps an earlier
            // visitor's badge.
            if (visitor.getIsRead() == 1) { // 未读
                holder.mNewIcon.setVisibility(View.VISIBLE);
            }else{
                holder.mNewIcon.setVisibility(View.GONE);
            }
        }
    }


    public void addVisitors(ArrayList<VisitorMsgView> result) {
        // A null page skips the append, but notifyDataSetChanged still runs.
        if (visitors != null && result != null) visitors.addAll(result);
        notifyDataSetChanged();
    }

    /*清除当前adapter的数据*/
    public void clearList() {
        // The visible list is refreshed by the next addVisitors call, which always notifies.
        if (null != visitors) {
            visitors.clear();
        }
    }

    /**
     * Same fields and lookups as the likes row, because both adapters inflate the same layout.
     */
    private static class ViewHolder {
        private ImageView mIcon;
        private TextView mNick;
        private TextView mTime;
        private TextView mNewIcon;
        private View marginTop;
        private View marginBottom;

        public ViewHolder(View view) {
            mIcon = (ImageView) view.findViewById(R.id.recent_visitor_user_head);
            mNick = (TextView) view.findViewById(R.id.recent_visitor_user_nick);
            mTime = (TextView) view.findViewById(R.id.recent_visitor_user_active_time);
            mNewIcon = (TextView) view.findViewById(R.id.recent_visitor_user_status);
            marginTop = view.findViewById(R.id.grid_item_margin_top);
            marginBottom = view.findViewById(R.id.grid_item_margin_bottom);
        }
    }
}

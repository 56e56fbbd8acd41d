/*
 * Shows the users who liked something, laid out three per row as the margin logic assumes, reusing
 * cells through a tagged ViewHolder. Each bind sets spacer margins for the first and last rows,
 * loads the avatar at 96dp or falls back to the default, and shows the relative time. The new-item
 * badge is shown when getIsRead() returns 1. Tapping an avatar opens that user's space. Data grows
 * through addAllData, which refreshes, while clearList empties the list without refreshing.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.LikeView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class LikeListAdapter extends BaseAdapter {
    /**
     * Final and created here, so the null checks in bindDataToItem and clearList always pass.
     */
    private final ArrayList<LikeView> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItem(position, convertView, parent);
    }


    private View createItem(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell inflates the layout with the parent's context and caches its holder. A
        // recycled cell reuses the cached holder.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.recent_list_item_type2, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindDataToItem(viewHolder, position);
        return convertView;
    }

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

    private void bindDataToItem(ViewHolder holder, int position) {
        final LikeView like = list.get(position);
        if (like != null) {
            // Positions 0 to 2 form the first row, so only they show the top spacer. Every other
            // cell hides it, which recycled cells need.
            if (position == 0||position == 1||position == 2) {
                holder.marginTop.setVisibility(View.VISIBLE);
            } else {
                holder.marginTop.setVisibility(View.GONE);
            }

            if (list != null) {
                // The remainder gives the size of the last row. For example, size 7 gives 1, so
                // only position 6 shows the bottom spacer. Size 8 gives 2, so positions 6 and 7
                // show it. Size 9 gives 0, so positions 6 to 8 show it. Every branch sets
                // visibility either way, because recycled cells keep the old value.
                int lastCount = list.size() % 3;
                if (lastCount == 0) {
                    if (position == list.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == list.size() - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == list.size() - 1 - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                } else if (lastCount == 1) {
                    if (position == list.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                } else if (lastCount == 2) {
                    if (position == list.size() - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else if (position == list.size() - 1 - 1) {
                        holder.marginBottom.setVisibility(View.VISIBLE);
                    } else {
                        holder.marginBottom.setVisibility(View.GONE);
                    }
                }
            }

            // With no icon URL no load starts, so the cell shows the default avatar.
            if (!StringUtil.isEmpty(like.getUserIcon())) {
                PicassoUtil.loadAvatarImg(like.getUserIcon(), holder.mIcon, UIUtils.dip2px(96),
                        UIUtils.dip2px(96), R.drawable.default_usericon, R.drawable.default_usericon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_usericon, holder.mIcon);
            }
            // The listener captures this cell's LikeView, so a tap opens the user bound at that
            // moment.
            holder.mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToolsUtil.startSpaceActivity(like.getUserId());
                }
            });

            holder.mNick.setText(like.getNickName());
            holder.mTime.setText(TimeUtil.whatTime(like.getCollectTime()));
            // Only the value 1 shows the badge. Any other value hides it, which also clears a
            // recycled cell.
            if (like.getIsRead() == 1) {
                holder.mNewIcon.setVisibility(View.VISIBLE);
            } else {
                holder.mNewIcon.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Appends after existing entries and refreshes, so a caller that wants to replace the data
     * calls clearList first.
     */
    public void addAllData(List<LikeView> result) {
        list.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the grid still shows the old cells until the next
     * refresh.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
    }
}

/*
 * Shows score records in a list, one row per ScoreView, reusing row views through a ViewHolder
 * kept in the view's tag. Records are only ever appended, through addMyScore, which then refreshes
 * the list. Each row shows the avatar at 65dp with default_icon as placeholder and error image,
 * plus the nickname, the relative score time and the numeric score.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ScoreView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

public class GradeListAdapter extends BaseAdapter {

    /**
     * Initialized here and never reassigned, so the null check in getCount never triggers.
     */
    private ArrayList<ScoreView> records = new ArrayList<ScoreView>();
    @Override
    public int getCount() {
        return records != null ? records.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row inflates the layout and caches its holder in the tag. A recycled row just
        // reads the holder back.
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getInstance(),
                    R.layout.grade_record_child_item, null);
            holder = new ViewHolder(
                    convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(position, holder);
        return convertView;
    }

    /**
     * Caches the child views once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        private ImageView mUserHead;
        private TextView mNickName;
        private TextView mTime, mLocation;
        private TextView mGrade;

        public ViewHolder(View convertView) {
            mUserHead = (ImageView) convertView
                    .findViewById(R.id.grade_record_child_item_pic);
            mNickName = (TextView) convertView
                    .findViewById(R.id.grade_record_child_item_nickname);
            mTime = (TextView) convertView.findViewById(R.id.grade_record_child_item_time);
            mLocation = (TextView) convertView.findViewById(R.id.grade_record_child_item_location);
            mGrade = (TextView) convertView.findViewById(R.id.grade_record_child_item_grade);
        }
    }

    private void bindData(int position, ViewHolder holder) {

        ScoreView score = records.get(position);
        // A null record leaves a recycled row showing whatever it was last bound to.
        if (score != null) {
            // With no icon URL no load starts, so the avatar view is set to the default icon.
            if (!StringUtil.isEmpty(score.getUserIcon())) {
                PicassoUtil.loadAvatarImg(score.getUserIcon(), holder.mUserHead, UIUtils.dip2px(65),
                        UIUtils.dip2px(65), R.drawable.default_icon, R.drawable.default_icon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_icon, holder.mUserHead);
            }
            holder.mNickName.setText(score.getNickName());
            holder.mTime.setText(TimeUtil.whatTime(score.getScoreTime()));
            // The score is converted to a String first, because setText(int) would treat the
            // number as a resource id.
            holder.mGrade.setText(String.valueOf(score.getScore()));

        }
    }
    /**
     * Appends without removing duplicates, then refreshes the list. A null argument throws from
     * ArrayList.addAll.
     */
    public void addMyScore(ArrayList<ScoreView> scoreViewList) {
        records.addAll(scoreViewList);
        notifyDataSetChanged();
    }

}

/*
 * Shows two fixed groups of score records, "scores given to me" and "my scores", as an expandable
 * list. Group index i maps to child.get(i), which is the same object as child1 or child2, so
 * addOtherScore fills group 0 and addMyScore fills group 1, each followed by a refresh. Each group
 * header is built fresh and shows the title, the record count and the expand arrow. Child rows
 * reuse a tagged ViewHolder.
 */
package com.midenix.peanut.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ScoreView;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.view.custome.GradeRecordGroupItem;

import java.util.ArrayList;

public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Its order, fixed in the constructor, must match the order of the lists added to child.
     */
    private final ArrayList<String> group = new ArrayList<String>();
    /**
     * Its two entries are the very objects child1 and child2, so appending to those fields is what
     * getChildrenCount and getChild see. Reassigning either field would break that link.
     */
    private ArrayList<ArrayList<ScoreView>> child = new ArrayList<ArrayList<ScoreView>>();
    private ArrayList<ScoreView> child1 = new ArrayList<ScoreView>();
    private ArrayList<ScoreView> child2 = new ArrayList<ScoreView>();
    /**
     * Titles and child lists are added in the same order, tying group 0 to child1 and group 1 to
     * child2.
     */
    public MyExpandableListAdapter() {
        group.add("为我打分");
        group.add("我的打分");
        child.add(child1);
        child.add(child2);
    }
    @Override
    public int getGroupCount() {
        return group != null ? group.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A new header view is created on every call, because convertView is ignored.
        GradeRecordGroupItem groupItem = new GradeRecordGroupItem(MyApplication.getInstance());
        groupItem.setLeftTvTxt(group.get(groupPosition));
        // The count suffixed with 人. For example, three records in the group show "3人".
        groupItem.setRightTvTxt(String.valueOf(child.get(groupPosition).size()) + "人");
        groupItem.setDropDownIcon(isExpanded);
        return groupItem;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Both lists come from the constructor and are never set to null, so the size branch is
        // the one taken.
        return child.get(groupPosition) != null ? child.get(groupPosition).size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // child is never null here, so an out-of-range groupPosition or childPosition throws
        // instead of returning null.
        return child != null ? child.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(MyApplication.getInstance(), R.layout.grade_record_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(groupPosition, childPosition, holder);
        return convertView;
    }

    private static class ViewHolder {
        private ImageView mUserHead;
        private TextView mNickName;
        private TextView mTime, mLocation;
        private TextView mGrade;

        public ViewHolder(View convertView) {
            mUserHead = (ImageView) convertView.findViewById(R.id.grade_record_child_item_pic);
            mNickName = (TextView) convertView
                    .findViewById(R.id.grade_record_child_item_nickname);
            mTime = (TextView) convertView.findViewById(R.id.grade_record_child_item_time);
            mLocation = (TextView) convertView.findViewById(R.id.grade_record_child_item_location);
            mGrade = (TextView) convertView.findViewById(R.id.grade_record_child_item_grade);
        }
    }

    private void bindData(int groupPosition, int childPosition, ViewHolder holder) {

        ScoreView score = child.get(groupPosition).get(childPosition);
        if (score != null) {
            // Uses the URL-only round loader with no explicit size or placeholder. An empty URL
            // shows default_pic instead.
            if (!StringUtil.isEmpty(score.getUserIcon())) {
                PicassoUtil.loadRoundImg(score.getUserIcon(), holder.mUserHead);
            } else {
                PicassoUtil.loadResource(R.drawable.default_pic, holder.mUserHead);
            }
            holder.mNickName.setText(score.getNickName());
            holder.mTime.setText(TimeUtil.whatTime(score.getScoreTime()));
            // The score is converted to a String first, because setText(int) would treat it as a
            // resource id.
            holder.mGrade.setText(String.valueOf(score.getScore()));

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ids are plain child positions, which shift when records are appended, so they are declared
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }
    /**
     * Appends to group 0 and refreshes. Repeated calls add duplicates, since nothing is filtered.
     */
    public void addOtherScore(ArrayList<ScoreView> scoreViewList) {
        child1.addAll(scoreViewList);
        notifyDataSetChanged();
    }
    /**
     * Appends to group 1 and refreshes, leaving group 0 unchanged.
     */
    public void addMyScore(ArrayList<ScoreView> scoreViewList) {
        child2.addAll(scoreViewList);
        notifyDataSetChanged();
    }

}

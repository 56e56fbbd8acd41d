/*
 * Lists the tag names the server returns as a grid of toggles and remembers which ones are ticked.
 * Saved names are loaded into mSelected before the list arrives, so a saved name shows as ticked
 * as soon as the server offers it again. The adapter reads mSelected to colour each cell, and the
 * item click handler toggles names in that set. Confirming writes back only the ticked names that
 * the current list still contains.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.GetUserTagListResponse;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.util.SharePreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 标签筛选 of the score tab: the tag names from /space/getUserTagList.gg as toggles. The chosen
 * names are kept on the device (pref "label_filter_grade", comma separated) and are ticked again
 * the next time; the server has no field for them.
 */
public class LabelFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key of the saved names, stored as one string joined by SEPARATOR.
     */
    private static final String KEY_LABEL_FILTER = "label_filter_grade";
    private static final String SEPARATOR = ",";

    private GridView mGridView;
    private View mEmptyView;
    private LabelAdapter mAdapter;
    /**
     * Ticked names. It may hold names the server no longer offers; saveSelection leaves those out.
     */
    private final Set<String> mSelected = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_filter);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        navigationBar.setRightBtnOnClickListener(this);
        mGridView = (GridView) findViewById(R.id.label_filter_grid);
        mEmptyView = findViewById(R.id.label_filter_empty);
        mAdapter = new LabelAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String label = mAdapter.getItem(position);
                // remove returns false when the name was not ticked, so a single call handles both
                // directions of the toggle.
                if (!mSelected.remove(label)) {
                    mSelected.add(label);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        String saved = SharePreferenceUtil.getString(KEY_LABEL_FILTER, "");
        // The empty check matters: "".split(",") yields one empty string, which would otherwise go
        // into the set.
        if (!StringUtil.isEmpty(saved)) {
            // A saved "a,b" puts a and b into the set.
            mSelected.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        loadLabels();
    }

    private void loadLabels() {
        new SpaceModelImpl().getUserTagList(new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                if (!super.onSuccess(url, obj) && obj instanceof GetUserTagListResponse) {
                    List<String> labels = new ArrayList<String>();
                    List<UserTagView> tags = ((GetUserTagListResponse) obj).getUserTagViewList();
                    if (tags != null) {
                        for (UserTagView tag : tags) {
                            // Drops null tags, blank names and repeats, keeping the first
                            // occurrence in server order.
                            if (tag != null && !StringUtil.isEmpty(tag.getTagName())
                                    && !labels.contains(tag.getTagName())) {
                                labels.add(tag.getTagName());
                            }
                        }
                    }
                    mAdapter.setLabels(labels);
                    // The empty view shows only after a successful answer that contains no usable
                    // names.
                    mEmptyView.setVisibility(labels.isEmpty() ? View.VISIBLE : View.GONE);
                }
                return true;
            }
        });
    }

    /** Keeps the ticked labels that are still offered. */
    private void saveSelection() {
        // With no labels loaded (still loading, failed, or empty), the saved string is kept as it
        // was instead of being overwritten with nothing.
        if (mAdapter.mLabels.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Saves in the order the server listed the labels. Example: saved "a,b", offered b and c,
        // both ticked: the result is "b,c", and a is dropped because it is no longer offered.
        for (String label : mAdapter.mLabels) {
            if (mSelected.contains(label)) {
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(label);
            }
        }
        SharePreferenceUtil.saveString(KEY_LABEL_FILTER, sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.navi_right_btn:
                saveSelection();
                finish();
                break;
            default:
                break;
        }
    }

    private class LabelAdapter extends BaseAdapter {

        /**
         * Replaced as a whole by setLabels; saveSelection reads it directly to know what is
         * offered.
         */
        private List<String> mLabels = new ArrayList<String>();

        void setLabels(List<String> labels) {
            mLabels = labels;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLabels.size();
        }

        @Override
        public String getItem(int position) {
            return mLabels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, so every cell sets both its colours each time.
            TextView label = (TextView) convertView;
            if (label == null) {
                label = (TextView) View.inflate(parent.getContext(), R.layout.label_filter_grade_label_item, null);
            }
            String text = mLabels.get(position);
            label.setText(text);
            boolean selected = mSelected.contains(text);
            // A colour of 0 is fully transparent, so an unticked cell has no background; a ticked
            // one has red with white text.
            label.setBackgroundColor(selected ? UIUtils.getColor(R.color.color_F75555) : 0);
            label.setTextColor(selected ? 0xFFFFFFFF : UIUtils.getColor(R.color.color_26292f));
            return label;
        }
    }
}

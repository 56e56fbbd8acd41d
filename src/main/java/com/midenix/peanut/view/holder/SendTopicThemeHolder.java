package com.midenix.peanut.view.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

/**
 * Theme picker for a new topic: one row per theme, the chosen one highlighted. The theme given
 * to setSelectedTheme (by id) starts out chosen; a tap on a row chooses that theme.
 */
public class SendTopicThemeHolder extends BaseHolder<List<BbsTheme>> {

    private static final int COLOR_NORMAL = 0xff5e6773;
    private static final int COLOR_SELECTED = 0xfff75555;

    private LinearLayout mContainer;
    private String mSelectedThemeId;

    @Override
    protected View initView() {
        mContainer = new LinearLayout(UIUtils.getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        return mContainer;
    }

    /** Chooses the theme with this id (null chooses none); call before or after setData. */
    public void setSelectedTheme(String themeId) {
        mSelectedThemeId = themeId;
        if (getData() != null) {
            refreshView();
        }
    }

    /** The id of the chosen theme, or null. */
    public String getSelectedTheme() {
        return mSelectedThemeId;
    }

    @Override
    public void refreshView() {
        mContainer.removeAllViews();
        List<BbsTheme> themes = getData();
        if (themes == null) {
            return;
        }
        int padding = UIUtils.dip2px(12);
        for (final BbsTheme theme : themes) {
            TextView row = new TextView(UIUtils.getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setText(theme.getThemeName());
            boolean selected = theme.getThemeId() != null && theme.getThemeId().equals(mSelectedThemeId);
            row.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            row.setSelected(selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedTheme(theme.getThemeId());
                }
            });
            mContainer.addView(row);
        }
    }
}

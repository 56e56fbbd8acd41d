/*
 * Binds a BbsTheme into the item_topic_header_tag row. initView caches the icon, name and
 * description views, and refreshView fills them from getData(). Any exception raised during
 * binding is logged and swallowed.
 */
package com.midenix.peanut.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;

public class TopicThemeHolder extends BaseHolder<BbsTheme> {

    private ImageView mIcon;
    private TextView mNameTv;
    private TextView mDescTv;

    @Override
    protected View initView() {
        View view = UIUtils.inflate(R.layout.item_topic_header_tag);
        mIcon = (ImageView) view.findViewById(R.id.item_topic_header_tag_icon);
        mNameTv = (TextView) view.findViewById(R.id.item_topic_header_tag_name);
        mDescTv = (TextView) view.findViewById(R.id.item_topic_header_tag_desc);
        return view;
    }


    @Override
    public void refreshView() {
        try{
            BbsTheme theme = getData();
            mNameTv.setText(theme.getThemeName());
            if(!StringUtil.isEmpty(theme.getThemeContent())) {
                mDescTv.setText(theme.getThemeContent());
            } else {
                // Clearing the text explicitly keeps a reused view from showing another theme's
                // description.
                mDescTv.setText("");
            }
            // Only a non-blank URL starting with http is loaded; anything else shows
            // default_usericon.
            if(!StringUtil.isEmpty(theme.getThemePhoto()) && theme.getThemePhoto().startsWith("http")){
                PicassoUtil.loadRoundImg(theme.getThemePhoto(), mIcon);
            } else {
                PicassoUtil.loadResource(R.drawable.default_usericon, mIcon);
            }
        }catch (Exception e){
            // A failure partway through leaves earlier views updated and later ones unchanged,
            // because the exception is logged rather than rethrown.
            LogUtil.e(e);
        }

    }

}

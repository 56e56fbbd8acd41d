/*
 * Lets the user pick which of their tags are shown, up to nine, using two grids. onCreate asks the
 * presenter for the user's tags, and refreshTagList fills the shown-tag grid with tags whose
 * isShow is 0 and the addable grid with tags whose isShow is 1, keeping a copy of each tag as
 * loaded. Tapping a tag in either grid flips its isShow flag on the shared list and rebuilds both
 * adapters from it. The right navigation button compares the shared list with the copies and hands
 * only changed tags to the presenter, whose three update callbacks close the progress dialog.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.presenter.TagsetPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITagsetView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class TagSetActivity extends BaseActivity implements ITagsetView, OnClickListener{
    private GridView mMyTagGv;
    private GridView mTagListGv;
    private View mQAView;
    private MyTagAdapter mMyTagAdapter;
    private TagAddableAdapter mTagAddableAdapter;
    /**
     * List received from the presenter; both adapters hold these same UserTagView objects, so tag
     * clicks change it in place.
     */
    List<UserTagView> mUserTagList;
    /**
     * Copies of the loaded tags in the same order as mUserTagList, used by getChangedTagList as
     * the baseline for each flag.
     */
    List<UserTagView> mUserTagListClone;
    TagsetPresenter mPresenter;
    private NavigationBar mNavigationBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tagset);

        mNavigationBar = (NavigationBar)findViewById(R.id.navigation);
        mNavigationBar.setLeftBtnOnClickListener(this);
        mNavigationBar.setRightBtnOnClickListener(this);

        mQAView = findViewById(R.id.a_tagset_qa);
        mQAView.setOnClickListener(this);
        mMyTagGv = (GridView) findViewById(R.id.a_tagset_mytag);
        mTagListGv = (GridView) findViewById(R.id.a_tagset_taglist);
        // Created before loading so refreshTagList can append to it.
        mUserTagListClone = new ArrayList<>();

        mMyTagAdapter = new MyTagAdapter();
        mMyTagGv.setAdapter(mMyTagAdapter);
        mPresenter = new TagsetPresenter(this);
        // The loaded tags come back through refreshTagList.
        mPresenter.findUserTagList();
    }

    @Override
    public void onUpdateUserTagSuccess() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToastSafe("修改成功");
        // Setting the result before finish lets the launching activity receive code 4354 in
        // onActivityResult.
        setResult(4354);
		finish();
    }

    @Override
    public void onUpdateUserTagFail() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToastSafe("修改失败");
    }

    @Override
    public void onUpdateUserTagServerError() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToastSafe("服务故障");
    }

    @Override
    public void refreshTagList(List<UserTagView> userTagList) {
        LogUtil.i(TAG, " refreshTagList--- userTagList》"+userTagList);
        // Stored even when null or empty, so getChangedTagList can later return null and the right
        // button just closes the screen.
        mUserTagList= userTagList;
        if(userTagList!=null && userTagList.size()>0) {
            mMyTagAdapter.setData(mUserTagList);
            mMyTagAdapter.notifyDataSetChanged();
            // The addable adapter is created only here, after MyTagAdapter has data, so the click
            // listeners in MyTagAdapter that use it only exist once it is set.
            mTagAddableAdapter = new TagAddableAdapter(mUserTagList);
            mTagListGv.setAdapter(mTagAddableAdapter);
            // The copies are taken from the loaded flags, before any click changes them, so later
            // changes can be detected.
            for(UserTagView utv: userTagList) {
                mUserTagListClone.add(UserTagView.copy(utv));
            }
        } else {
            // A null or empty tag list shows the QA entry instead of filling the grids.
            mQAView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.navi_right_btn:
                // Null means no tag's flag differs from its copy, or no list was loaded.
                List<UserTagView> changedTagList = getChangedTagList();
                if(changedTagList==null) {
                    finish();
                } else {
                    // The progress dialog is closed by whichever onUpdateUserTag callback the
                    // presenter calls.
                    DialogUtils.showProgressFragment(null, getSupportFragmentManager());
                    mPresenter.updateUserTag(changedTagList);
                }
                break;
            case R.id.a_tagset_qa:
                Intent intent = new Intent(getApplicationContext(), QAActivity.class);
                startActivityForResult(intent, 4232);
                finish();
                break;
        }
    }

    /**
     * Walks mUserTagList and its copies by matching index and collects each tag whose isShow
     * differs. For example, loaded flags [0, 1, 1] where the user taps the second tag become [0,
     * 0, 1], so only the second tag is returned. It returns null rather than an empty list when
     * nothing changed.
     */
    private List<UserTagView> getChangedTagList() {
        if(mUserTagList ==null)
            return null;
        else {
            List<UserTagView> utvList = null;
            for(int i=0; i<mUserTagList.size(); i++) {
                UserTagView newTag = mUserTagList.get(i);
                UserTagView oldTag = mUserTagListClone.get(i);
                LogUtil.i(TAG, "newTag->" + newTag + ",,oldTag->" + oldTag);
                if (newTag.getIsShow() != oldTag.getIsShow()) {
                    if (utvList == null)
                        utvList = new ArrayList<>();
                    utvList.add(newTag);
                }
            }
            LogUtil.i(TAG,  " ,changeTagList->" + utvList);
            return utvList;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Always draws nine cells: the first getAdapterCount cells hold shown tags and the rest are
     * drawn as empty slots.
     */
    public class MyTagAdapter extends BaseAdapter {
        List<UserTagView> mTagViews;
        /**
         * Keeps only tags with isShow 0, at most the first nine in list order. A null or empty
         * input leaves the previous data in place.
         */
        public void setData(List<UserTagView> tagViews) {
            if(tagViews!=null && tagViews.size()>0) {
                mTagViews = new ArrayList<>();
                for(UserTagView utv: tagViews) {
                    if(utv.getIsShow()==0 && mTagViews.size()<9) {
                        mTagViews.add(utv);
                    }
                }
            }
        }

        /**
         * Number of real tags, as opposed to getCount, which is fixed at nine; the addable grid
         * uses it to enforce the limit.
         */
        public int getAdapterCount() {
            return mTagViews!=null ?mTagViews.size():0;
        }
        @Override
        public int getCount() {
            // Fixed at nine so the grid always shows every slot, filled or empty.
            return 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void addItem() {

        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call, styled for the shown-tag grid.
            TextView tv = new TextView(getApplicationContext());
            float textSize = getResources().getDimension(R.dimen.tagset_tagname_textsize);
            LogUtil.e(TAG, "---->textSize>>>" + textSize);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel value that
            // getDimension returns.
            tv.setTextSize(0, textSize);

            tv.setTextColor(Color.WHITE);
            tv.setSingleLine();
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(30));
            tv.setLayoutParams(params);
            tv.setGravity(Gravity.CENTER);
            // Positions past the last shown tag become placeholder slots with no click listener.
            if(mTagViews !=null && mTagViews.size()>position){
                tv.setBackgroundResource(R.drawable.selector_tag_edit);
                final UserTagView userTagView = mTagViews.get(position);
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the flag to 1 and rebuilds both adapters from the full list, so the
                        // tag leaves this grid and appears in the addable grid.
                        userTagView.setIsShow(1);
                        mTagAddableAdapter.setData(mUserTagList);
                        mMyTagAdapter.setData(mUserTagList);
                        mTagAddableAdapter.notifyDataSetChanged();
                        mMyTagAdapter.notifyDataSetChanged();
                    }
                });
                tv.setText(userTagView.getTagName());
            } else {
                tv.setBackgroundResource(R.drawable.labselect_button);
            }
            return tv;
        }
    }

    /**
     * Lists the tags with isShow 1, which the user can tap to add to the shown grid.
     */
    public class TagAddableAdapter extends BaseAdapter {
        List<UserTagView> mTagViews;
        public TagAddableAdapter(List<UserTagView> tagViews) {
            if(tagViews!=null && tagViews.size()>0) {
                mTagViews = new ArrayList<>();
                for(UserTagView utv: tagViews) {
                    if (utv.getIsShow()==1) {
                        mTagViews.add(utv);
                    }
                }
            }
        }
        /**
         * Filters the same way as the constructor; a null or empty input keeps the old data.
         */
        public void setData(List<UserTagView> tagViews) {
            if(tagViews!=null && tagViews.size()>0) {
                mTagViews = new ArrayList<>();
                for(UserTagView utv: tagViews) {
                    if (utv.getIsShow() == 1) {
                        mTagViews.add(utv);
                    }
                }
            }
        }
        @Override
        public int getCount() {
            return mTagViews !=null ? mTagViews.size():0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // getCount bounds position, so this index is always within mTagViews.
            final UserTagView userTagView = mTagViews.get(position);
            TextView tagNameTextView = new TextView(getApplicationContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(34));
            tagNameTextView.setGravity(Gravity.CENTER);
            tagNameTextView.setLayoutParams(params);
            tagNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f);
            tagNameTextView.setTextColor(UIUtils.getColor(R.color.color_5e6773));
            tagNameTextView.setBackgroundResource(R.drawable.selector_tag_addable);
            tagNameTextView.setText(userTagView.getTagName());
            tagNameTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves the tag only while fewer than nine tags are shown. With nine shown, a
                    // tap only shows the toast and leaves every flag unchanged.
                    if(mMyTagAdapter.getAdapterCount()<9) {
                        userTagView.setIsShow(0);
                        mTagAddableAdapter.setData(mUserTagList);
                        mMyTagAdapter.setData(mUserTagList);
                        mMyTagAdapter.notifyDataSetChanged();
                        mTagAddableAdapter.notifyDataSetChanged();
                    } else
                        UIUtils.showToastSafe("最多可以显示9个标签哟~");


                }
            });
            return tagNameTextView;
        }
    }
}

/*
 * Lets the user write a post, with optional pictures, under a theme whose id and name must arrive
 * as Intent extras, and hands it to SendTopicPresenter. The text watcher and the adapter's data
 * observer both call setClickable to switch the navigation bar's right button on and off. Selected
 * pictures are kept in the shared static Constants.mSelectedImage list. The grid shows it, and
 * sendTopic reads it to choose between a photo upload and a text-only upload. sendTopic sets the
 * uploading flag and shows mProgressFragment, and each of the four presenter result callbacks
 * clears the flag and dismisses the dialog.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.adapter.SendTrendGridAdapter;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.presenter.SendTopicPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.KeyBoardUtil;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISendTopicView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.holder.SendTopicThemeHolder;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.List;

public class SendTopicActivity extends BaseActivity implements View.OnClickListener, ISendTopicView {
    /**
     * Request code for the picture picker; onActivityResult does not compare it and refreshes the
     * grid for any returned result.
     */
    public static final int REQUEST_CODE = 1001;
    private GridView mAddPhotoGridview;
    private EditText mEditTv;
    private TextView mNumTV;
    private TextView mThemeNameTV;
    private NavigationBar mNavigationBar;
    private SendTrendGridAdapter mAdapter;
    private SendTopicPresenter mPresenter;
    /**
     * True from the moment sendTopic hands off to the presenter until a result callback arrives;
     * onClick uses it to block a second send.
     */
    private boolean uploading;
    private String mThemeId, mThemeName;
    private SendTopicThemeHolder mThemeHolder;
    private DialogFragment mProgressFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtopic);
        mThemeId = getIntent().getStringExtra("KEY_TOPIC_THEMEID");
        mThemeName = getIntent().getStringExtra("KEY_TOPIC_THEMENAME");

        // Both extras are required. The return stops initView, setListener and loadTheme from
        // running on an activity that is already finishing, so no views or presenter are set up.
        if (StringUtil.isEmpty(mThemeId) || StringUtil.isEmpty(mThemeName)) {
            UIUtils.showToastSafe("未设置主题");
            finish();
            return;
        }

        initView();
        setListener();
        loadTheme();
    }

    private void loadTheme() {
        // mPresenter stays null until this runs, so sendTopic relies on onCreate having reached
        // this point.
        mPresenter = new SendTopicPresenter(this);
    }

    private void setListener() {
        mEditTv.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // Over 1000 characters the text is cut to the first 1000. That setText fires
                // onTextChanged again with length 1000, and the else branch then shows
                // "1000/1000". For example, pasting up to 1005 characters ends with exactly 1000
                // kept.
                if (length > 1000) {
                    // 字数超过1000后，不能输入
                    mEditTv.setText(s.subSequence(0, 1000));

                } else {
                    mNumTV.setText(s.toString().length() + "/1000");
                }

                // The right button is enabled whenever any text is present. The adapter observer
                // also calls setClickable, so whichever of the two ran last decides the state.
                setClickable(length > 0 ? true : false);


            }
        });

    }

    private void initView() {

        mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
        mNavigationBar.setLeftBtnOnClickListener(this);
        mNavigationBar.setRightBtnOnClickListener(this);

        mEditTv = (EditText) findViewById(R.id.send_trend_text);
        mNumTV = (TextView) findViewById(R.id.send_trend_text_num_prompt);
        mThemeNameTV = (TextView)findViewById(R.id.a_newtopic_themename);
        mThemeNameTV.setText(UIUtils.getString(R.string.tt,mThemeName));

        // 初始化图片展示GirdView
        mAddPhotoGridview = (GridView) findViewById(R.id.a_send_topic_gridview);
        mAdapter = new SendTrendGridAdapter();
        mAddPhotoGridview.setAdapter(mAdapter);
        mAdapter.registerDataSetObserver(new DataSetObserver() {

            @Override
            public void onChanged() {
                // Runs on every notifyDataSetChanged, so picking pictures can enable sending even
                // while the text box is empty.
                setClickable(mAdapter.getCount() > 0);
                super.onChanged();
            }
        });
        mAddPhotoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // # 跳转到图库，选择图片
                if (position == Constants.mSelectedImage.size()) {
                    // A tap on the position equal to the selected count, one past the last
                    // picture, opens the picker. With 3 pictures at positions 0 to 2, tapping
                    // position 3 starts SelectPictureActivity.
                    Intent intent = new Intent(getApplicationContext(), SelectPictureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    void setClickable(boolean b) {
        mNavigationBar.setRightBtnClickable(b);
        if (b) {
            mNavigationBar.setRightBtnBackgroun(R.drawable.tab1_fragment_empty_btn_bg_new_selector);
        } else {
            mNavigationBar.setRightBtnBackgroun(R.drawable.send_trend_btn_bg_def);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                // Only the confirm path closes the keyboard and leaves; dismissing the dialog in
                // any other way keeps the draft.
                DialogUtils.showDialogFragment("退出此次编辑？", new DialogUtils.MyDialogListener() {
                    @Override
                    public void onConfirm(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        KeyBoardUtil.closeKeybord(mEditTv, getApplicationContext());
                        finish();
                    }
                }, getSupportFragmentManager());
                break;
            case R.id.navi_right_btn:
                if (uploading) {
                    UIUtils.showToastSafe("正在上传，请稍候");
                    return;
                }
                sendTopic();
                break;
        }
    }

    private void sendTopic() {

        // Trimming first means text made only of whitespace counts as empty and is rejected with a
        // toast.
        String context = mEditTv.getText().toString().trim();
        if (StringUtil.isEmpty(context)) {
            UIUtils.showToastSafe("写点内容吧...");
            return;
        }
        context = StringUtil.emojiFilte(context);

        KeyBoardUtil.closeKeybord(mEditTv, getApplicationContext());
        // The progress dialog and the flag are set before calling the presenter, so any callback
        // that dismisses mProgressFragment finds it already assigned.
        mProgressFragment = DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        uploading = true;
        // 发表图片话题
        if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() != 0) {
            mPresenter.sendPhotoTopic(mThemeId, context, Constants.mSelectedImage);
        } else {
            // 发表文字话题
            mPresenter.sendTopic(mThemeId, context);
        }
        // Saved as soon as sending starts, whatever the result; refreshListView falls back to this
        // id when the launching Intent has no theme extra.
        PreferenceUtil.getInstance().setLastThemeId(mThemeId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Constants.mSelectedImage != null || Constants.mSelectedImage.size() > 0) {
            // Notifying the adapter also fires the observer above, which updates the send button
            // from the new count.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onSendTopicFail() {
        uploading = false;
        mProgressFragment.dismiss();
    }

    @Override
    public void onSendTopicSuccess() {
        uploading = false;
        mProgressFragment.dismiss();
        // The result code is set before finish so the calling activity receives it.
        setResult(4353);
        UIUtils.showToastSafe("发表话题成功");
        KeyBoardUtil.closeKeybord(mEditTv, getApplicationContext());
        finish();
    }

    @Override
    public void refreshListView(List<BbsTheme> data) {
        // A null or empty theme list closes the screen.
        if (data == null || data.size() == 0) {
            finish();
            return;
        }
        LogUtil.i(TAG, " refreshListView size -->" + data.size());
        mThemeHolder = new SendTopicThemeHolder();
        String themeId = null;
        // Theme to preselect: the Intent's extra first, then the last saved theme id, otherwise
        // null.
        if (getIntent() != null && !StringUtil.isEmpty(getIntent().getStringExtra("KEY_TOPIC_THEMEID"))) {
            themeId = getIntent().getStringExtra("KEY_TOPIC_THEMEID");
            LogUtil.i(TAG, "    pass  themeId-->" + themeId);
        } else if (!StringUtil.isEmpty(PreferenceUtil.getInstance().getLastThemeId())) {
            themeId = PreferenceUtil.getInstance().getLastThemeId();
            LogUtil.i(TAG, "    last  themeId-->" + themeId);
        }
        mThemeHolder.setSelectedTheme(themeId);
        mThemeHolder.setData(data);

    }

    @Override
    public void onSendTopicServerError() {
        uploading = false;
        mProgressFragment.dismiss();
        UIUtils.showToastSafe("服务响应出错");

    }

    @Override
    public void onSendTopicDenil() {
        uploading = false;
        mProgressFragment.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}

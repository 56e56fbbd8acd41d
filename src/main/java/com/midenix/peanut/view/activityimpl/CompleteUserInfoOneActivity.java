/*
 * First step of profile completion: it collects a nickname, a sex and a portrait, and it styles
 * the Next button as enabled only when all three are present. The portrait comes from two steps.
 * First, the picture-selection screen fills the shared Constants.mSelectedImage list. Then the
 * system crop action writes a square image into the cache directory. Third-party account info
 * passed in the intent can pre-fill all three fields. Next hands the portrait path to the
 * presenter, while moveToNext forwards the sex and any third-party info to the second page. The
 * back key must be pressed twice within one second to close the page.
 */
package com.midenix.peanut.view.activityimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.library.ThirdUserInfo;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.CompleteUserInfoOnePressenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ICompleteUserInfoView;
import com.midenix.peanut.view.custome.MyTextWatcher;

import java.io.File;

/**
 * 完善基本信息 Activity
 */
public class CompleteUserInfoOneActivity extends BaseActivity implements View.OnClickListener, ICompleteUserInfoView {

    private static final String TAG = CompleteUserInfoOneActivity.class.getSimpleName();
    /**
     * 男
     */
    private static final int MAN = 0;
    /**
     * 女
     */
    private static final int GIRL = 1;

    private ThirdUserInfo mThirdPartUserInfo;

    /**
     * Intent extra key that the second page reads back, with -1 as its default.
     */
    public static final String USER_SEX = "user_sex";
    /**
     * Request code used when launching the picture-selection screen.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Sent as the "key_open_selectpic" extra to the picture-selection screen.
     */
    public static final int REQUEST_TAG_VALUE = 10;

    private EditText mNickName;
    private RelativeLayout mMainBtn;
    private TextView mMainBtnTv;

    private RelativeLayout mGirlBtn;
    private TextView mGirlBtnTv;

    private Button mNextBtn;

    private ImageView mPortrait;
    private LinearLayout mPortraitReplace;

    /**
     * Stays -1 until a sex is chosen, and checkBtn treats -1 as incomplete; otherwise it holds MAN
     * (0) or GIRL (1).
     */
    private int sex = -1;

    /**
     * Set true once a portrait file is in place, either from third-party info or from a successful
     * crop; it is one of the three conditions in checkBtn.
     */
    private boolean isUploadIcon = false;

    private CompleteUserInfoOnePressenter mPressenter;
    /**
     * Portrait file that Next submits; the Next branch of onClick does nothing while this is null.
     */
    private File tempFile = null;
    /**
     * Crop destination chosen before the crop starts; it becomes tempFile only when the crop
     * returns RESULT_OK.
     */
    private File cropFile = null;

    /**
     * Points at the crop output file, or at the third-party portrait, and is the URI shown in
     * mPortrait.
     */
    private Uri outPutUri = null;
    /**
     * 退出标示
     */
    private boolean isExit;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_user_info_one_activity);
        initView();
        mPressenter = new CompleteUserInfoOnePressenter(this);
        // Runs after initView and after the presenter is created, because it fills the views and
        // triggers button clicks that go through onClick.
        resolveThirdPartUserInfo();
    }

    private void resolveThirdPartUserInfo() {
        // 获取第三方用户信息
        mThirdPartUserInfo = getIntent().getParcelableExtra("KEY_THIRDPARTY_USERINFO");
        if (null != mThirdPartUserInfo) {
            if (!StringUtil.isEmpty(mThirdPartUserInfo.getNickname())) {
                mNickName.setText(mThirdPartUserInfo.getNickname());
            }

            // A true gender flag maps to the man button; performClick runs the same onClick,
            // selectSex and checkBtn path as a real tap.
            if (mThirdPartUserInfo.isGender()) {
                mMainBtn.performClick();
            } else {
                mGirlBtn.performClick();
            }

            File ff = new File(mThirdPartUserInfo.getPortrait());
            // The third-party portrait is used only if its path is non-empty and the file exists
            // on disk; otherwise the user still has to pick a picture.
            if (!StringUtil.isEmpty(mThirdPartUserInfo.getPortrait()) && ff.exists()) {
                outPutUri = Uri.fromFile(ff);
                tempFile = ff;
                mPortrait.setImageURI(outPutUri);
                mPortrait.setVisibility(View.VISIBLE);
                mPortraitReplace.setVisibility(View.INVISIBLE);
                isUploadIcon = true;
                // Re-evaluated because isUploadIcon has just changed after the sex was already set
                // above.
                checkBtn(sex);
                MyApplication.getInstance().getUser_2().setPortrait_path(tempFile.getAbsolutePath());
            }

        }
    }

    private void initView() {
        mPortraitReplace = (LinearLayout) findViewById(R.id.complete_user_info_head_replace);
        mPortrait = (ImageView) findViewById(R.id.complete_user_info_head_pic);
        mNickName = (EditText) findViewById(R.id.complete_user_info_nickname);
        mMainBtn = (RelativeLayout) findViewById(R.id.complete_user_info_man_btn);
        mMainBtnTv = (TextView) findViewById(R.id.man_btn_text);
        mGirlBtn = (RelativeLayout) findViewById(R.id.complete_user_info_girl_btn);
        mGirlBtnTv = (TextView) findViewById(R.id.girl_btn_text);
        mNextBtn = (Button) findViewById(R.id.common_btn);
        mNextBtn.setText("下一步");
        initEvents();
    }

    private void initEvents() {
        mPortraitReplace.setOnClickListener(this);
        mPortrait.setOnClickListener(this);
        mMainBtn.setOnClickListener(this);
        mGirlBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // Re-checks on every edit, so clearing the nickname makes the button unclickable again.
        mNickName.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkBtn(sex);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn:
                if (mPressenter != null && tempFile != null) {
                    // Only the portrait path is passed in; the presenter can read the nickname and
                    // sex through getNickName and getSex.
                    mPressenter.establishUserInfo(tempFile.getAbsolutePath());
                }
                break;
            case R.id.complete_user_info_girl_btn:
                selectSex(GIRL);
                break;
            case R.id.complete_user_info_man_btn:
                selectSex(MAN);
                break;
            case R.id.complete_user_info_head_pic:
            case R.id.complete_user_info_head_replace:
                selectPic();
                break;

        }
    }

    /**
     * Both style methods are always called, so exactly one sex button looks selected afterwards.
     */
    private void selectSex(int sex1) {
        if (sex1 == MAN) {
            selectMain(true);
            selectGirl(false);
            sex = MAN;
        } else {
            selectMain(false);
            selectGirl(true);
            sex = GIRL;
        }
        checkBtn(sex);
    }

    /**
     * Disables the button if any of these holds: no sex chosen, no portrait, or a nickname that is
     * empty after trimming. For example, MAN, a portrait and a nickname of "  " still yield the
     * grey, unclickable state.
     */
    private void checkBtn(int sex2) {
        if (sex2 == -1 || !isUploadIcon || StringUtil.isEmpty(mNickName.getText().toString().trim())) {
            mNextBtn.setBackgroundResource(R.drawable.sign_in_btn_bg);
            mNextBtn.setTextColor(Color.parseColor("#c1e9ec"));
            mNextBtn.setClickable(false);

        } else {
            mNextBtn.setBackgroundResource(R.drawable.sign_in_btn_selected_bg);
            mNextBtn.setTextColor(Color.WHITE);
            mNextBtn.setClickable(true);
        }
    }

    private void selectGirl(boolean sex1) {
        if (sex1) {
            mGirlBtn.setBackgroundResource(R.drawable.girl_btn_sel_bg);
            mGirlBtnTv.setTextColor(Color.WHITE);
        } else {
            mGirlBtn.setBackgroundResource(R.drawable.sex_btn_nor_bg);
            mGirlBtnTv.setTextColor(getResources().getColor(R.color.color_c8cfd6));
        }
    }

    private void selectMain(boolean sex2) {
        if (sex2) {
            mMainBtn.setBackgroundResource(R.drawable.man_btn_sel_bg);
            mMainBtnTv.setTextColor(Color.WHITE);
        } else {
            mMainBtn.setBackgroundResource(R.drawable.sex_btn_nor_bg);
            mMainBtnTv.setTextColor(getResources().getColor(R.color.color_c8cfd6));
        }
    }

    @Override
    public String getNickName() {
        // Trimmed, matching the emptiness check in checkBtn.
        return mNickName.getText().toString().trim();
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public void moveToNext() {
        // Carries the sex, and the third-party info when present, to the second page; finish()
        // removes this page from the back stack.
        Intent ii = new Intent(this, CompleteUserInfoSecondActivity.class);
        ii.putExtra(USER_SEX, sex);
        if (null != mThirdPartUserInfo) {
            ii.putExtra("KEY_THIRDPARTY_USERINFO", mThirdPartUserInfo);
        }
        startActivity(ii);
        finish();

    }

    @Override
    public void showToast(String msg) {
        ToolsUtil.showToast(this, msg);
    }

    /**
     * 选择照片
     */
    private void selectPic() {
        Intent ii = new Intent(this, SelectPictureActivity.class);
        ii.putExtra("key_open_selectpic", REQUEST_TAG_VALUE);
        // Cleared before launch so an earlier selection is not reused; the picked path is read
        // from this shared list rather than from the result intent.
        Constants.mSelectedImage.clear();
        startActivityForResult(ii, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == REQUEST_CODE) {
            if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
                // Only the first selected image is used; the crop output keeps its file name but
                // goes into the app's cache directory.
                String tempName = new File(Constants.mSelectedImage.get(0)).getName();
                cropFile = new File(FileUtil.getDiskCacheDir(this, "peanut"), tempName);
                outPutUri = Uri.fromFile(cropFile);
                beginCrop(Constants.mSelectedImage.get(0));
            }

        } else if (requestCode == 200) {
            // Request code 200 is the crop started by beginCrop.
            handleData(resultCode, data);
        }

    }

    private void handleData(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The portrait is shown from outPutUri only after a successful crop with the crop file set.
            if (cropFile != null && Constants.mSelectedImage.size() > 0) {
                tempFile = cropFile;
                LogUtil.i(TAG, "the select image size is ::" + Constants.mSelectedImage.size());
                LogUtil.i(TAG, tempFile.getAbsolutePath());
                mPortrait.setImageURI(outPutUri);
                mPortrait.setVisibility(View.VISIBLE);
                mPortraitReplace.setVisibility(View.INVISIBLE);
                isUploadIcon = true;
                checkBtn(sex);
                MyApplication.getInstance().getUser_2().setPortrait_path(tempFile.getAbsolutePath());
            }
        }
    }

    /**
     * Asks the system crop action for a 1:1, 400x400 JPEG. Because return-data is false, the image
     * is written to outPutUri rather than returned in the intent, and the result arrives under
     * request code 200.
     */
    private void beginCrop(String img) {
        Uri source = Uri.fromFile(new File(img));

        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startActivityForResult(intent, 200);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to exit() instead of the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出应用程序
     */
    private void exit() {
        // The first press sets the flag, shows a toast and schedules its reset; a second press
        // before the reset finishes the activity.
        if (!isExit) {
            isExit = true;
            UIUtils.showToastSafe("再按就要离开觅恋了");
            mHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            LogUtil.i(TAG, "the app back off !!");
            finish();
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
}

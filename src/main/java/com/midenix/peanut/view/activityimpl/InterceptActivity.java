/*
 * Blocks an action with an explanation screen chosen by the intent extra intercept_tag. Each case
 * sets the title, the text and a button that leads to the remedy. In the avatar case the button
 * runs a two-step flow: pick a picture under request code 4370, then crop it; a result under
 * request code 4242 uploads the file through InterceptPresenter. The static
 * Constants.mSelectedImage list is shared with the picture picker and carries the chosen path
 * between the steps. The presenter answers through the InterceptView callbacks close and
 * startUserInfoUI.
 */
package com.midenix.peanut.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.InterceptPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.InterceptView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.io.File;

public class InterceptActivity extends BaseActivity implements View.OnClickListener,InterceptView{
    /**
     * Values of the intercept_source extra. In the -55 case they pick which action name goes into
     * the intercept_upper_limit_text string.
     */
    public static final int INTERCEPT_SCORE = 1;

    public static final int INTERCEPT_SAY_HI = 2;

    public static final int INTERCEPT_SEND_NOTE = 3;

    public static final int INTERCEPT_SEND_COMMENT = 4;

    public static final int INTERCEPT_SEND_TOPIC = 5;

    private NavigationBar navigationBar;
    private TextView mTv;
    private Button mBtn;
    private InterceptPresenter mPresenter;
    /**
     * Set together when a picture comes back, and both are checked in handleData before uploading.
     */
    private Uri outPutUri;
    private File tempFile;

    private int interceptType;

    private int interceptSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intercept);
        // A missing intercept_tag gives 0, which matches no case below, so the views keep their
        // layout values and the button gets no listener.
        interceptType = getIntent().getIntExtra("intercept_tag",0);
        interceptSource = getIntent().getIntExtra("intercept_source",-1);
        mPresenter = new InterceptPresenter(this);
        initView();
    }

    private void initView() {
        navigationBar = (NavigationBar) findViewById(R.id.intercept_navi);
        navigationBar.setLeftBtnOnClickListener(this);
        mTv = (TextView) findViewById(R.id.intercept_tv);
        mBtn = (Button) findViewById(R.id.intercept_btn);
        switch (interceptType) {

            case -55:

                String text = null;
                // A source outside 1 to 5, such as the default -1, leaves text null.
                switch (interceptSource) {
                    case INTERCEPT_SEND_TOPIC:
                        text = getString(R.string.intercept_upper_limit_text,"发话题");
                        break;
                    case INTERCEPT_SAY_HI:
                        text = getString(R.string.intercept_upper_limit_text,"打招呼");
                        break;
                    case INTERCEPT_SEND_NOTE:
                        text = getString(R.string.intercept_upper_limit_text,"发动态");
                        break;
                    case INTERCEPT_SEND_COMMENT:
                        text = getString(R.string.intercept_upper_limit_text,"发评论");
                        break;
                    case INTERCEPT_SCORE:
                        text = getString(R.string.intercept_upper_limit_text,"打分");
                        break;
                }

                navigationBar.setTitle(getString(R.string.intercept_upper_limit_title));
                mTv.setText(text);
                mBtn.setText(R.string.intercept_upper_limit_btn);
                // Only closes this screen; this case offers no further step.
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                break;
            case -51:

                navigationBar.setTitle(getString(R.string.intercept_avatar_title));
                mTv.setText(R.string.intercept_avatar_text);
                mBtn.setText(R.string.intercept_avatar_btn);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing happens when no user view is loaded. An icon status of 0 shows a
                        // toast instead of opening the picker, and any other status starts
                        // selectIcon.
                        if(null!= MyApplication.getInstance().getUserView()){
                            if (0 == MyApplication.getInstance().getUserView().getIconStatus()) {
                                UIUtils.showToastSafe("头像正在审核,请耐心等待哦～");
                            } else {
                                selectIcon();
                            }
                        }
                    }
                });
                break;
            case -52:
                navigationBar.setTitle(getString(R.string.intercept_userinfo_title));
                mTv.setText(R.string.intercept_userinfo_text);
                mBtn.setText(R.string.intercept_userinfo_btn);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goCompleteUserInfo();
                    }
                });
                break;
            case -54:
                navigationBar.setTitle(getString(R.string.intercept_autonym_title));
                mTv.setText(R.string.intercept_autonym_text);
                mBtn.setText(R.string.intercept_autonym_btn);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goIDVerify();
                    }
                });
                break;
            case -53:
                navigationBar.setTitle(getString(R.string.intercept_moments_title));
                mTv.setText(R.string.intercept_moments_text);
                mBtn.setText(R.string.intercept_moments_btn);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goSendNote();
                    }
                });
                break;
        }
    }

    private void goIDVerify() {
        Intent intent = new Intent(this, IdentityVerificationActivity.class);
        startActivity(intent);
    }

    private void goSendNote(){
        Intent intent = new Intent(this, SendTrendActivity.class);
        intent.putExtra("action_from", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
        }
    }

    private void selectIcon(){
        Intent intent = new Intent(this, SelectPictureActivity.class);
        intent.putExtra("key_open_selectpic", 10);
        // Cleared before launching so the result handler reads only the picture picked this time,
        // not one left over from an earlier pick.
        Constants.mSelectedImage.clear();
        startActivityForResult(intent, 4370);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4370:
                // Runs on any result code, because a non-empty shared list is what marks a pick.
                // The upload file keeps the picked file's name but sits in the "peanut" disk cache
                // folder; for example, a pick of /sdcard/DCIM/a.jpg gives a.jpg in that folder.
                if(null != Constants.mSelectedImage && Constants.mSelectedImage.size() > 0){
                    String fileName = new File(Constants.mSelectedImage.get(0)).getName();
                    tempFile = new File(FileUtil.getDiskCacheDir(UIUtils.getContext(), "peanut"), fileName);
                    outPutUri = Uri.fromFile(tempFile);
                    try{
                        IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
                    }catch (Exception e){
                        LogUtil.e(TAG,"",e);
                        UIUtils.showToastSafe("系统不支持裁剪图片");
                    }
                }
                break;
            case 4242:
                handleData(resultCode, data);
                break;
        }
    }

    private void handleData(int resultCode, Intent result){
        switch(resultCode){
            case Activity.RESULT_OK:
                // Only RESULT_OK with both fields set uploads; other result codes are ignored.
                if (outPutUri != null && tempFile != null) {
                    LogUtil.i(TAG, tempFile.getAbsolutePath());
                    mPresenter.uploadAvatar(tempFile.getAbsolutePath());
                }
                break;
        }
    }

    /**
     * InterceptView callback that closes this screen.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * InterceptView callback that opens MySpaceDetailActivity and leaves this screen on the back
     * stack.
     */
    @Override
    public void startUserInfoUI() {
        Intent intent = new Intent(this, MySpaceDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Passes action_from 1 as goSendNote does. Unlike goIDVerify and goSendNote, it also finishes
     * the intercept screen, so pressing back does not return to it.
     */
    public void goCompleteUserInfo() {

        Intent intent = new Intent(this, ZiLiaoActivity.class);
        intent.putExtra("action_from", 1);
        startActivity(intent);
        this.finish();

    }
}

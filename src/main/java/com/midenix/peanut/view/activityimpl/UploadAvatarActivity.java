/*
 * Lets a user pick, crop and upload an avatar, then continues to the home screen. Tapping the
 * avatar or the upload button opens PortraitIntroductionActivity. onActivityResult then starts a
 * crop of the selected image, shows and uploads the cropped file, or goes home. The cancel button
 * goes home at once. The selected image path is read from the shared list
 * Constants.mSelectedImage.
 */
package com.midenix.peanut.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.UploadAvatarPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IUploadAvatarView;

import java.io.File;

public class UploadAvatarActivity extends BaseActivity implements View.OnClickListener, IUploadAvatarView {
    private Button btnUpload;
    private Button btnCancel;
    /**
     * Target in the disk cache's "peanut" folder, named like the selected image; set just before
     * the crop starts.
     */
    private File tempFile = null;
    private Uri outPutUri = null;
    private ImageView mAvatar;// 注册人员头像
    private UploadAvatarPresenter mPresenter;
    public static final int REQUEST_TAG_VALUE = 10;
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE_2 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_avatar);
        mPresenter = new UploadAvatarPresenter(this);
        initView();
    }

    private void initView() {
        mAvatar = (ImageView) findViewById(R.id.complete_user_info_head_pic);
        btnUpload = (Button) findViewById(R.id.login_with_sigin);
        btnCancel = (Button) findViewById(R.id.login_with_account);

        mAvatar.setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complete_user_info_head_pic:
                selectPic();
                break;
            case R.id.login_with_sigin:
                selectPic();
                break;
            case R.id.login_with_account:
                startHome();
                break;

            default:
                break;
        }

    }

    private void selectPic() {
        Intent intent = new Intent(UploadAvatarActivity.this, PortraitIntroductionActivity.class);
        startActivityForResult(intent, REQUEST_CODE_2);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result code 1 is checked before any request code, so it starts a crop whichever screen
        // returned it. An empty or null selection does nothing.
        if (resultCode == 1) {
            if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {

                File file = new File(Constants.mSelectedImage.get(0));
                String temp = file.getName();
                tempFile = new File(FileUtil.getDiskCacheDir(this, "peanut"), temp);
                outPutUri = Uri.fromFile(tempFile);
                IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
            }
        } else if (requestCode == 4242) {

            handleData(resultCode, data);

        } else if (requestCode == REQUEST_CODE_2) {
            startHome();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleData(int resultCode, Intent data) {
        // Only an OK result with a non-empty path changes the avatar: the image is shown at 120dp,
        // stored on the user's portrait path and then uploaded.
        if (resultCode == Activity.RESULT_OK) {
            String mCropImagePath = data.getStringExtra("KEY_CROP_IMAGE");
            if (!StringUtil.isEmpty(mCropImagePath)) {
                PicassoUtil.loadAvatarImg(new File(mCropImagePath), mAvatar, UIUtils.dip2px(120), UIUtils.dip2px(120), R.drawable.default_usericon, R.drawable.default_usericon);
                MyApplication.getInstance().getUser_2().setPortrait_path(mCropImagePath);
                mPresenter.uploadAvatar(mCropImagePath);
            }
        }
    }


    @Override
    public void startHome() {
        startActivity(new Intent(UploadAvatarActivity.this, HomeActivity.class));
        // Finishing this screen keeps Back from returning to it from the home screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();

    }
}

/*
 * Lets the user pick one picture, crop it and upload it as the profile portrait. The upload button
 * clears the shared Constants.mSelectedImage list and opens SelectPictureActivity.
 * onActivityResult then reads the first path from that list and starts cropping through
 * IntentUtils. The result arriving under request code 4242 is stored on the cached user and sent
 * to UploadAvatarPresenter, whose startHome callback closes the screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.UploadAvatarPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IUploadAvatarView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.io.File;

public class PortraitIntroductionActivity extends BaseActivity implements IUploadAvatarView, View.OnClickListener {

    private UploadAvatarPresenter mPresenter;
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_TAG_VALUE = 10;
    private File tempFile = null;
    private Uri outPutUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_introduction);
        mPresenter = new UploadAvatarPresenter(this);
        initView();
    }

    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        findViewById(R.id.upload_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PortraitIntroductionActivity.this, SelectPictureActivity.class);
                intent.putExtra("key_open_selectpic", REQUEST_TAG_VALUE);
                // onActivityResult reads this same list, so clearing it first keeps a path from an
                // earlier selection from being taken as this one.
                Constants.mSelectedImage.clear();
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This compares resultCode, not requestCode, with REQUEST_CODE (1). Only the first
        // selected path is used, and an empty list does nothing.
        if (resultCode == REQUEST_CODE) {
            if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
                File file = new File(Constants.mSelectedImage.get(0));
                String fileName = file.getName();
                // tempFile keeps the picked file's name inside the cache directory for "peanut"; a
                // pick named photo.jpg becomes photo.jpg there. outPutUri is that file's Uri.
                tempFile = new File(FileUtil.getDiskCacheDir(this, "peanut"), fileName);
                outPutUri = Uri.fromFile(tempFile);
                IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
            }
        } else if (requestCode == 4242) {
            handleData(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理裁切返回的数据
     */
    private void handleData(int resultCode, Intent result) {

        // A cancelled result and an empty KEY_CROP_IMAGE path are both ignored. Otherwise the
        // cached user's portrait path is set before the upload starts.
        if (resultCode == RESULT_OK) {

            String urlPath = result.getStringExtra("KEY_CROP_IMAGE");

            if (!StringUtil.isEmpty(urlPath)) {
                MyApplication.getInstance().getUser_2().setPortrait_path(urlPath);
                mPresenter.uploadAvatar(urlPath);
            }
        }

    }

    @Override
    public void startHome() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.navi_left_btn:
                finish();
                break;
        }
    }
}

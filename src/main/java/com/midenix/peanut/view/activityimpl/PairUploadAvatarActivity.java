/*
 * Shows the avatar of a pair partner or of a notification user, with a VIP badge and a prompt, and
 * offers one action. In info-filter mode that action opens the profile screen and, when it
 * returns, the home screen; otherwise it opens the portrait introduction screen and closes. The
 * user shown depends on whether the intent carried a "pair" or a "noti" extra and, for a pair, on
 * its check flags and show value. onActivityResult also handles picked-image and crop results,
 * which end in an avatar upload through UploadAvatarPresenter.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserNotifyPairView;
import com.midenix.peanut.model.bean.UserRoundPairView;
import com.midenix.peanut.presenter.UploadAvatarPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IUploadAvatarView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.io.File;

public class PairUploadAvatarActivity extends BaseActivity implements View.OnClickListener, IUploadAvatarView {
    /**
     * Compared in onActivityResult against the result code, not the request code, to detect that
     * an image was picked.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_TAG_VALUE = 10;
    /** filterTag 为此值时走完善资料流程 */
    public static final int VALUE_INFO_FILTER = 2;
    /**
     * Intent key for filterTag; when it is absent the value is 0, which means avatar mode.
     */
    public static final String KEY_INFO_FILTER = "key_info_filter";
    private UploadAvatarPresenter mPresenter;
    private UserRoundPairView pair;
    private UserNotifyPairView noti;
    private int filterTag;
    /**
     * Both are set once an image is picked: the target file, named after the picked file, in the
     * "peanut" disk cache directory, and its Uri.
     */
    private File tempFile = null;
    private Uri outPutUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pair_avatar_filter);
        pair = getIntent().getParcelableExtra("pair");
        noti = getIntent().getParcelableExtra("noti");
        filterTag = getIntent().getIntExtra(KEY_INFO_FILTER, 0);
        mPresenter = new UploadAvatarPresenter(this);
        initView();
    }

    private void initView() {
        NavigationBar mNaviBar = (NavigationBar) findViewById(R.id.navigation);
        mNaviBar.setLeftBtnOnClickListener(this);
        TextView uploadTip = (TextView) findViewById(R.id.pair_avatar_filter_tip);
        ImageView icon = (ImageView) findViewById(R.id.pair_avatar_filter_icon);
        ImageView view = (ImageView) findViewById(R.id.pair_avatar_filter_icon_mask);
        ImageView iconVip = (ImageView) findViewById(R.id.pair_avatar_filter_icon_vip);

        // Example: pidCheck1 1 with pidCheck2 0 shows user 1, and 0 with 1 shows user 2. When both
        // are 1, show 1 picks user 1 and show 2 picks user 2. Other combinations, or both or
        // neither extra present, leave the tip and icon unset.
        if (pair != null && noti == null) {
            if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 0) {
                setTipAndIcon(uploadTip, icon, pair.getUserIcon1(), getTip());
                setVip(iconVip, pair.getVipLevel1());
            } else if (pair.getPidCheck1() == 0 && pair.getPidCheck2() == 1) {
                setTipAndIcon(uploadTip, icon, pair.getUserIcon2(), getTip());
                setVip(iconVip, pair.getVipLevel2());
            } else if (pair.getPidCheck1() == 1 && pair.getPidCheck2() == 1) {
                if (pair.getShow() == 1) {
                    setTipAndIcon(uploadTip, icon, pair.getUserIcon1(), getTip());
                    setVip(iconVip, pair.getVipLevel1());
                } else if (pair.getShow() == 2) {
                    setTipAndIcon(uploadTip, icon, pair.getUserIcon2(), getTip());
                    setVip(iconVip, pair.getVipLevel2());
                }
            }
        } else if (pair == null && noti != null) {
            setTipAndIcon(uploadTip, icon, noti.getUserIcon(), getTip());
            setVip(iconVip, noti.getVipLevel());
        }
        TextView mOkBtn = (TextView) findViewById(R.id.pair_avatar_filter_upload_btn);
        TextView mCancleBtn = (TextView) findViewById(R.id.pair_avatar_filter_no_upload_btn);

        // filterTag equal to VALUE_INFO_FILTER switches the button labels and title to the
        // profile-completion texts.
        if (filterTag == VALUE_INFO_FILTER) {
            mOkBtn.setText(getString(R.string.filter_btn_info_text));
            mCancleBtn.setText(getString(R.string.filter_btn_info_cancle_text));
            mNaviBar.setmCenterTitle("完善资料");
        } else {
            mOkBtn.setText(getString(R.string.filter_btn_avatar_text));
            mCancleBtn.setText(getString(R.string.filter_btn_avatar_cancle_text));
            mNaviBar.setmCenterTitle("上传头像");
        }
        mCancleBtn.setOnClickListener(this);
        mOkBtn.setOnClickListener(this);
    }

    private void setVip(ImageView iconVip, int vipLevel) {
        // The badge shows only for a positive VIP level; zero or below hides it.
        if (vipLevel > 0) {
            iconVip.setVisibility(View.VISIBLE);
        } else {
            iconVip.setVisibility(View.GONE);
        }
    }

    /**
     * 设置文字tip
     *
     */
    private String getTip() {
        // In pair mode only filterTag picks the text. In notification avatar mode isChecked 0 or 2
        // gives the plain prompt and any other value the success prompt. The empty string is
        // returned when neither or both extras are present.
        if (pair != null && noti == null) {
            return filterTag == VALUE_INFO_FILTER ? getString(R.string.user_info_filter_text_pair) : getString(R.string.user_avatar_filter_text_pair);
        } else if (pair == null && noti != null) {
            if (filterTag == VALUE_INFO_FILTER) {
                return getString(R.string.user_info_filter_text_noti);
            } else {
                if (noti.getIsChecked() == 2 || noti.getIsChecked() == 0) {
                    return getString(R.string.user_avatar_filter_text_noti);
                } else {
                    return getString(R.string.user_avatar_filter_text_noti_success);
                }
            }
        }
        return "";
    }

    private void setTipAndIcon(TextView uploadTip, ImageView icon, String userIcon, String tip) {
        try {
            uploadTip.setText(tip);
            // Loads the avatar at 113 dp square, passing default_usericon for both drawable
            // arguments; any exception here is caught and ignored.
            PicassoUtil.loadAvatarImg(userIcon, icon, UIUtils.dip2px(113), UIUtils.dip2px(113), R.drawable.default_usericon, R.drawable.default_usericon);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.pair_avatar_filter_upload_btn:
                // The upload button's action depends on the mode; the back and no-upload buttons
                // just close the screen.
                actionImmediately();
                break;
            case R.id.pair_avatar_filter_no_upload_btn:
                finish();
                break;

        }
    }

    /**
     * 立即处理
     *
     */
    private void actionImmediately() {
        if (filterTag == VALUE_INFO_FILTER) {
            completeInfo();
        } else {
            selectPic();
        }
    }

    /**
     * 跳转到完善资料界面
     */
    private void completeInfo() {
        // Request code 4241 brings control back to onActivityResult, which opens home whatever the
        // result code.
        startActivityForResult(new Intent(PairUploadAvatarActivity.this, ZiLiaoActivity.class), 4241);
    }

    /**
     * 选择照片上传
     */
    private void selectPic() {
        Intent intent = new Intent(this,PortraitIntroductionActivity.class);
        startActivity(intent);
        // Finishes right after starting the next screen, so this activity does not stay on the
        // back stack.
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first path in Constants.mSelectedImage is cropped. Results with request code
        // 4242 are read for a crop path in handleData.
        if(resultCode == REQUEST_CODE){
            if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
                String fileName = new File(Constants.mSelectedImage.get(0)).getName();
                tempFile = new File(FileUtil.getDiskCacheDir(this, "peanut"), fileName);
                outPutUri = Uri.fromFile(tempFile);
                IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
            }
        }else if (requestCode == 4242) {
            handleData(resultCode, data);
        }else if (requestCode == 4241) {
            startHome();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleData(int resultCode, Intent result) {
        switch (resultCode) {
            case RESULT_OK:
                // Only RESULT_OK with a non-empty path counts; the path is stored on the
                // application's user object before the upload starts.
                String cropPath = result.getStringExtra("KEY_CROP_IMAGE");
                if (!StringUtil.isEmpty(cropPath)) {
                    // upload
                    MyApplication.getInstance().getUser_2().setPortrait_path(cropPath);
                    mPresenter.uploadAvatar(cropPath);
                }
                break;
        }

    }

    @Override
    public void startHome() {
        // Opens HomeActivity on the TAB_SPACE tab and closes; also called as the IUploadAvatarView
        // callback.
        Intent intent = new Intent(PairUploadAvatarActivity.this, HomeActivity.class);
        intent.putExtra("KEY_POSITION", HomeActivity.TAB_SPACE);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

}

/*
 * Full-screen photo viewer that takes a photo list, a start index and caller details from the
 * launching Intent and shows the photos in a ViewPager with a one-based "n/total" counter. When
 * opened from the trend feed, a button lets the user like the current photo: a request goes to the
 * presenter, and a scale animation marks the photo as liked locally. The presenter reports the
 * praise state back through setPraiseBtn and setPraiseBtnByPraise. Swiping reads each photo's
 * local praise flag instead of asking again. A successful delete removes the photo and rebuilds
 * the pager. The fromTag checks expect the Intent to carry FROM_KEY.
 */
package com.midenix.peanut.view.activityimpl;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.request.PhotoPraiseRequest;
import com.midenix.peanut.presenter.BrowsePicturePresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IBrowsePictureView;
import com.midenix.peanut.view.custome.MyAmimatorListener;
import com.midenix.peanut.view.custome.ZoomImageViewFressco;

import java.util.ArrayList;

public class BrowsePictureActivity extends BaseActivity implements View.OnClickListener, IBrowsePictureView {

    public static final String KEY_POSITION = "position";
    public static final String PHOTO_LIST = "photo_list";

    private TextView mPicNum;

    private RelativeLayout mPicBtn;

    private ImageView mBtnIcon;

    private ViewPager mPager;

    private TextView mPicPraiseNum;

    /**
     * Index of the photo that onDeletePhotoSuccess removes; it also picks which page is shown
     * after the removal.
     */
    protected int mDeletePosition;

    private boolean mHasChange;

    /**
     * Page views created by the adapter, stored by position so destroyItem can remove the same
     * view it added.
     */
    private ImageView[] mImages;

    /**
     * Photos from the Intent; each item carries the ids sent with a like, the large image URL and
     * a local praise flag.
     */
    private ArrayList<com.midenix.peanut.model.bean.ImageView> photos;

    /**
     * 从哪个界面跳转过来
     */
    private String fromTag;
    private MyPagerAdapter myPagerAdapter;

    /**
     * Index of the page on screen, starting at KEY_POSITION (default 0) and updated on every page
     * selection.
     */
    private int currentPosition;

    private BrowsePicturePresenter mPresenter;

    public static final String KEY_BYUSERID = "byuserid";
    public static final String KEY_NOTEID = "noteid";
    public static final String KEY_NICK = "user_nick";
    public static final String KEY_ICON = "user_icon";
    private String byUserId;
    private String noteId;
    private String nick;
    private String icon;
    private String content;

    /**
     * 从动态页面进入
     */
    public static final String FROM_TREND = "from_dynamic";
    /**
     * 从我的相册进入
     */
    public static final String FROM_MYSPACE = "my_space";
    /**
     * 从他人相册进入
     */
    public static final String FROM_HERSPACE = "her_space";

    public static final String FROM_KEY = "browsepic";
    public static final String FROM_CONTENT = "content";
    private AnimatorSet starAnim; // 点赞动画集合




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsepicture);
        // All extras are read before initView, because the view setup and the first praise query
        // depend on them.
        photos = getIntent().getParcelableArrayListExtra(PHOTO_LIST);
        fromTag = getIntent().getStringExtra(FROM_KEY);
        content = getIntent().getStringExtra(FROM_CONTENT);
        currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        byUserId = getIntent().getStringExtra(KEY_BYUSERID);
        noteId = getIntent().getStringExtra(KEY_NOTEID);
        nick = getIntent().getStringExtra(KEY_NICK);
        icon = getIntent().getStringExtra(KEY_ICON);
        // The presenter must exist before initView, since initViewPager asks it for the starting
        // photo's praise state.
        mPresenter = new BrowsePicturePresenter(this);
        initView();
    }

    private void initView() {
        mPicNum = (TextView) findViewById(R.id.browsepic_picnum);
        mPicBtn = (RelativeLayout) findViewById(R.id.browse_pic_btn);
        mBtnIcon = (ImageView) findViewById(R.id.browse_pic_btn_icon);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPicPraiseNum = (TextView) findViewById(R.id.browse_pic_praise_num);
        mPicBtn.setOnClickListener(this);
        mPicBtn.setClickable(true);
        if(photos != null) {
            // The int addition runs before the string concatenation, so index 0 of a 5-photo list
            // shows "1/5".
            mPicNum.setText(currentPosition + 1 + "/" + photos.size());
        }
        // Only the own-album tag and "space" hide the button; the trend tag leaves it visible for
        // liking.
        if (!StringUtil.isEmpty(fromTag)) {
            if (fromTag.equals(FROM_TREND)) {
            } else if (fromTag.equals(FROM_MYSPACE)) {
                mBtnIcon.setVisibility(View.GONE);
                mPicBtn.setVisibility(View.GONE);
            }else  if (fromTag.equals("space")) {
                mBtnIcon.setVisibility(View.GONE);
                mPicBtn.setVisibility(View.GONE);
            }
        }

        initViewPager();
    }

    private void initViewPager() {
        // With a null or empty list no adapter is set and mImages stays null.
        if (photos == null || photos.size() == 0)
            return;

        mImages = new ImageView[photos.size()];
        myPagerAdapter = new MyPagerAdapter();
        mPager.setAdapter(myPagerAdapter);
        mPager.setCurrentItem(currentPosition);

        // The server praise query runs for every tag but "space"; later pages rely only on the
        // local flag.
        if (!fromTag.equals("space")) {
            mPresenter.preIsPhotoPraise(photos.get(currentPosition).getPhotoId());
        }

        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                LogUtil.i(TAG, "onPageSelected(int arg0) :: " + position);
                currentPosition = position;

                mPicNum.setText(currentPosition + 1 + "/" + photos.size());

                // A photo already liked in this session disables the button; otherwise it becomes
                // clickable again.
                if (photos.get(currentPosition).isPraiseLocal()) {
                    setPraiseBtn(false);
                } else {
                    setPraiseBtn(true);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtil.i(TAG, "onPageScrolled(int arg0, float arg1, int arg2) :: " + position + ":" + positionOffset + "::" + positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtil.i(TAG, "onPageScrollStateChanged(int arg0) :: " + state);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browse_pic_btn:
                clickPicBtn();
                break;
            default:
                break;
        }

    }

    private void clickPicBtn() {
        // Only the trend path sends a like; the own-album branch does nothing.
        if (fromTag.equals(FROM_TREND)) {
            // 图片赞
            PhotoPraiseRequest request = new PhotoPraiseRequest();
            request.setByPraiseUserId(byUserId);
            // A note id passed in the Intent wins; without one, the current photo's own notes id
            // is used.
            if(StringUtil.isEmpty(noteId)){
                request.setNotesId(photos.get(currentPosition).getNotesId());
            }else{
                request.setNotesId(noteId);
            }
            request.setPhotoId(photos.get(currentPosition).getPhotoId());
            request.setIsIcon(1);
            // The button is disabled before the request so repeated taps cannot send duplicate
            // likes; the presenter callbacks decide when it is clickable again.
            mPicBtn.setClickable(false);
            mPresenter.prePhotoPraise(request, photos.get(currentPosition), nick, icon);
            // The liked icon is shown at once, before any reply arrives.
            mBtnIcon.setBackgroundResource(R.drawable.browse_praise_pre);
            createPraiseAnim();
            starAnim.start();
        } else if (fromTag.equals(FROM_MYSPACE)) {
        }
    }

    //正在点赞动画
    protected void createPraiseAnim() {
        // A new set is only built when the last one has finished, because onAnimationEnd clears
        // the field.
        if (starAnim == null) {
            starAnim = new AnimatorSet();
        }
        // The photo is captured now, so the praise flag lands on the photo that was liked even if
        // the user swipes during the animation.
        final com.midenix.peanut.model.bean.ImageView praisedPhoto = photos.get(currentPosition);
        starAnim.addListener(new MyAmimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the field keeps listeners from piling up on one set across several
                // likes.
                starAnim = null;
                mBtnIcon.setBackgroundResource(R.drawable.browse_praise_pre);
                praisedPhoto.setPraiseLocal(true);
                setPraiseBtn(false);
            }
        });
        if (mBtnIcon != null) {
            // Both axes go 1 to 1.3 to 1 over 500 ms; one reversed repeat plays the pulse twice,
            // about 1000 ms in all.
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.3f, 1f);
            PropertyValuesHolder pvhZ = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(mBtnIcon, pvhY, pvhZ);
            oa.setDuration(500);
            oa.setRepeatCount(1);
            oa.setRepeatMode(ObjectAnimator.REVERSE);

            starAnim.playTogether(oa);
        }
    }

    @Override
    public void setPraiseBtn(boolean praise) {
        // Here praise true means the photo can still be liked, so the button is enabled and the
        // count hidden.
        if (fromTag.equals(FROM_TREND)) {
            mBtnIcon.setBackgroundResource(R.drawable.browse_praise_nor);
            if (praise) {
                mPicBtn.setClickable(true);
                mPicPraiseNum.setVisibility(View.GONE);
                mBtnIcon.setBackgroundResource(R.drawable.browse_praise_nor);
            } else {
                mPicBtn.setClickable(false);
                mBtnIcon.setBackgroundResource(R.drawable.browse_praise_pre);
                mPicBtn.setFocusable(true);
            }
        } else if (fromTag.equals(FROM_MYSPACE)) {
            // The own-album branch sets a delete icon but hides the button.
            mPicBtn.setClickable(true);
            mBtnIcon.setBackgroundResource(R.drawable.selector_broser_delete);
            mPicBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPraiseBtnByPraise(boolean praise) {
        if (fromTag.equals(FROM_TREND)) {
            if (praise) {
                mPicBtn.setClickable(true);
            } else {
                mPicBtn.setClickable(false);
                mPicBtn.setFocusable(true);
            }
        } else {
            mPicBtn.setClickable(true);
        }
    }

    private class MyPagerAdapter extends PagerAdapter {

        public MyPagerAdapter() {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh zoomable view is built per page, and tapping the image closes the viewer.
            ZoomImageViewFressco imageView = new ZoomImageViewFressco(getApplicationContext());
            PicassoUtil.loadSourceImg(photos.get(position).getBigPhotoUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView);
            mImages[position] = imageView;
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // mImages keeps the length of the original list after deletions, so the check only
            // skips indexes beyond that array.
            if (position < mImages.length) {
                container.removeView(mImages[position]);
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's view is itself the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public int getCount() {
            return photos.size();
        }
    }

    @Override
    public void onDeletePhotoFail() {
        DialogUtils.closeProgressFragment();
    }

    @Override
    public void onDeletePhotoSuccess() {
        LogUtil.e(TAG, "---onDeletePhotoSuccess-----");
        mHasChange = true;
        // The result is set so the launching screen gets this code once a photo has been deleted.
        setResult(4371);
        // The bounds check skips the removal when the index no longer fits the list.
        if (mDeletePosition < photos.size()) {
            com.midenix.peanut.model.bean.ImageView remove = photos.remove(mDeletePosition);
            LogUtil.e(TAG, "---onDeletePhotoSuccess-----remove--->" + remove);
        }
        // A new adapter is installed because PagerAdapter by default keeps existing pages in
        // place, so the old pages would not be rebuilt for the shorter list.
        myPagerAdapter = new MyPagerAdapter();
        mPager.setAdapter(myPagerAdapter);
        myPagerAdapter.notifyDataSetChanged();
        DialogUtils.closeProgressFragment();
        if (myPagerAdapter.getCount() > 0) {
            mPicNum.setText(mPager.getCurrentItem() + 1 + "/" + photos.size());
            // With 3 photos, deleting index 2 leaves size 2, equal to the index, so the pager
            // moves to index 1; deleting index 0 stays at index 0, which now shows the next photo.
            if (mDeletePosition == photos.size()) {
                mPager.setCurrentItem(photos.size() - 1, false);
            } else if (mDeletePosition < photos.size()) {
                mPager.setCurrentItem(mDeletePosition, false);
            }
        } else {
            // Deleting the last remaining photo closes the viewer.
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

/*
 * Builds the Intents the app uses for camera capture, image cropping, store rating, profile spaces
 * and picture browsing, and launches the interception screen for a fixed set of error codes. Most
 * methods only assemble an Intent for the caller to start; actionIntercept(int, int) and the two
 * cropImage methods start the activity themselves. The browse overloads all funnel into the
 * six-argument getBrowserIntent.
 */
package com.midenix.peanut.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.view.activityimpl.BrowsePictureActivity;
import com.midenix.peanut.view.activityimpl.HerSpaceActivity;
import com.midenix.peanut.view.activityimpl.HomeActivity;
import com.midenix.peanut.view.activityimpl.InterceptActivity;
import com.midenix.peanut.view.fragmentimpl.BaseFragment;

import imagezoomcrop.ImageCropActivity;

import java.io.File;
import java.util.ArrayList;

public class IntentUtils {

    /**
     * Extra names shared with the interception screen: INTERCEPT_KEY carries the error code and
     * INTERCEPET_SOURCE the caller's origin value.
     */
    public static final String INTERCEPET_SOURCE = "intercept_source";
    public static final String INTERCEPT_KEY = "intercept_tag";

    public static Intent getOpenCamera(Context context, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT tells the camera app to write the full-size photo to the given file instead
        // of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    public static Intent cropIntent(String inPath, Uri outputFileUri) {
        Uri inUri = Uri.fromFile(new File(inPath));

        final Intent intent = new Intent();
        // Targets the platform crop action with a 1:1 aspect and a 600 by 600 output; return-data
        // false together with EXTRA_OUTPUT means the cropped JPEG is written to outputFileUri
        // rather than returned as a bitmap in the result.
        intent.setAction("com.android.camera.action.CROP");

        intent.putExtra("crop", "true");
        intent.setDataAndType(inUri, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        intent.putExtra("return-data", false);

        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        return intent;
    }

    public static Intent marketScore(Context context) {
        // Opens this app's own listing through the market scheme, built from the runtime package
        // name; resolving it needs an installed app that handles that scheme.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * 跳转她的空间
     *
     * @param lookUserId
     */
    public static Intent getSpaceIntent(String lookUserId) {
        // A null id or the signed-in user's own id opens the space tab in HomeActivity; any other
        // id opens HerSpaceActivity with KEY_USERID. The current user is read from MyApplication,
        // so it must already be loaded.
        Intent intent = new Intent();
        if (lookUserId == null || lookUserId.equals(MyApplication.getInstance().getUser_2().getUserId())) {
            intent.setClass(UIUtils.getContext(), HomeActivity.class);
            intent.putExtra("KEY_TAB", HomeActivity.TAB_SPACE);
        } else {
            intent.setClass(UIUtils.getContext(), HerSpaceActivity.class);
            intent.putExtra("KEY_USERID", lookUserId);
        }
        return intent;
    }

    /**
     * 浏览大图intent封装
     *
     * @param photoList 图片集合
     * @param content   详情
     * @param fromTag   进入标记
     * @param postion   第几张
     * @param byuserid  查看的人
     * @param noteid
     *
     * @return
     */
    public static Intent getBrowserIntent(ArrayList<ImageView> photoList, @Nullable String content, String fromTag, int postion, String byuserid, String noteid) {
        // The photo list travels as a parcelable list; null content, byuserid or noteid simply
        // store null extras.
        final Intent intent = new Intent(MyApplication.getInstance(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", fromTag);
        // 用Intent传递信息
        intent.putParcelableArrayListExtra("photo_list", photoList);
        intent.putExtra("content", content);
        intent.putExtra("position", postion);
        intent.putExtra("byuserid", byuserid);
        intent.putExtra("noteid", noteid);
        LogUtil.e("", "-------getBrowserIntent---byUserId---->  " + byuserid);
        return intent;
    }

    /**
     * 浏览大图intent封装
     *
     * @param photoList
     * @param fromTag
     * @param postion
     * @return
     */
    public static Intent getBrowserIntent(ArrayList<ImageView> photoList, String fromTag, String byuserid, int postion) {
        // Delegates with null content and null noteid; the three-argument form below also passes a
        // null byuserid.
        return getBrowserIntent(photoList, null, fromTag, postion, byuserid, null);
    }

    /**
     * 浏览大图intent封装
     *
     * @param photoList
     * @param fromTag
     * @param postion
     * @return
     */
    public static Intent getBrowserIntent(ArrayList<ImageView> photoList, String fromTag, int postion) {
        return getBrowserIntent(photoList, null, fromTag, postion, null, null);
    }

    /**
     * @param errcode
     * @param from    来源
     * @return
     */
    public static boolean actionIntercept(int errcode, int from) {
        // Codes -51 to -55 start InterceptActivity from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is added; only -55 also passes from. Returns true for those five
        // codes and false, launching nothing, for any other.
        boolean isIntercept = true;
        Intent interceptIntent = new Intent(MyApplication.getInstance().getApplicationContext(), InterceptActivity.class);
        interceptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (errcode) {
            case -55:
                interceptIntent.putExtra(INTERCEPT_KEY, -55);
                interceptIntent.putExtra(INTERCEPET_SOURCE, from);
                MyApplication.getInstance().getApplicationContext().startActivity(interceptIntent);
                break;
            case -54:
                interceptIntent.putExtra(INTERCEPT_KEY, -54);
                MyApplication.getInstance().getApplicationContext().startActivity(interceptIntent);
                break;
            case -53:
                interceptIntent.putExtra(INTERCEPT_KEY, -53);
                MyApplication.getInstance().getApplicationContext().startActivity(interceptIntent);
                break;
            case -52:
                interceptIntent.putExtra(INTERCEPT_KEY, -52);
                MyApplication.getInstance().getApplicationContext().startActivity(interceptIntent);
                break;
            case -51:
                interceptIntent.putExtra(INTERCEPT_KEY, -51);
                MyApplication.getInstance().getApplicationContext().startActivity(interceptIntent);
                break;
            default:
                isIntercept = false;
                break;

        }
        return isIntercept;

    }

    /**
     * Same five-code test as the overload above but with no side effect, for callers that only
     * need to know whether a code would be intercepted.
     */
    public static boolean actionIntercept(int errcode) {
        boolean isIntercept = true;
        switch (errcode) {
            case -55:
            case -54:
            case -53:
            case -52:
            case -51:

                break;
            default:
                isIntercept = false;
                break;

        }
        return isIntercept;

    }

    /**
     * 裁剪头像
     */
    public static void cropImage(Activity activity, String origin) {
        // Request code 4242 is what onActivityResult has to match to pick up the crop; the source
        // path goes in KEY_CROP_IMAGE.
        Intent cropIntent = new Intent(activity, ImageCropActivity.class);
        cropIntent.putExtra("KEY_CROP_IMAGE", origin);
        activity.startActivityForResult(cropIntent, 4242);
    }

    /**
     * 裁剪头像  fragment
     */
    public static void cropImage(BaseFragment baseFragment, String origin) {
        // Started through the fragment, so the result returns to the fragment's onActivityResult
        // with the same 4242 code.
        Intent cropIntent = new Intent(UIUtils.getContext(), ImageCropActivity.class);
        cropIntent.putExtra("KEY_CROP_IMAGE", origin);
        baseFragment.startActivityForResult(cropIntent, 4242);
    }
}

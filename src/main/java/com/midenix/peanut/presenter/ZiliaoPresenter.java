/*
 * Loads, edits and re-uploads the own profile for the edit-profile view. findUserView reads the
 * UserView cached in MyApplication and asks the server only when none is cached. A fetched profile
 * is cached there for later calls. upload keeps the chosen path in mUserIconPath, which the
 * success handler later writes into the cached user, the cached UserView and the local store on a
 * background thread. Saves and uploads report success, sensitive-word, daily-limit and failure
 * outcomes through separate view callbacks.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.request.UpdateUserInfoRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.ThreadManager;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IZiliaoView;

/**
 * Presenter of the edit-profile screen: the own profile (cached, else /space/getMeUserInfo.gg),
 * saving it (/space/updateUserInfo.gg) and changing the avatar (/user/uploadIcon.gg).
 */
public class ZiliaoPresenter extends Presenter {

    private IZiliaoView mView;
    private ISpaceModel mModel;
    /**
     * Path of the avatar last passed to upload, read by the upload success handler.
     */
    private String mUserIconPath;

    public ZiliaoPresenter(IZiliaoView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    public void findUserView() {
        UserView userView = MyApplication.getInstance().getUserView();
        if (userView != null) {
            mView.refreshUserInfo(userView);
        } else {
            // The sizes sent are the screen width by 415 dp, then the full screen. The reply is
            // cached in onSuccess.
            mModel.getMeUserInfo(MyApplication.SCREEN_WIDTH, UIUtils.dip2px(415),
                    MyApplication.SCREEN_WIDTH, MyApplication.SCREEN_HEIGHT, this);
        }
    }

    /**
     * from is where the screen was opened from; the screen acts on it, it is not sent.
     */
    public void updateUserInfo(String nickName, int provinceId, int cityId, String birthday, int educationId,
                               int purposeId, int nativeProvinceId, int nativeCityId, int industryId,
                               int incomeId, int figureId, int height, int nationId, int from) {
        // from is not copied into the request. Each other parameter goes to the setter of the same
        // name.
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setNickName(nickName);
        request.setProvinceId(provinceId);
        request.setCityId(cityId);
        request.setBirthday(birthday);
        request.setEducationId(educationId);
        request.setPurposeId(purposeId);
        request.setNativeProvinceId(nativeProvinceId);
        request.setNativeCityId(nativeCityId);
        request.setIndustryId(industryId);
        request.setIncomeId(incomeId);
        request.setFigureId(figureId);
        request.setHeight(height);
        request.setNationId(nationId);
        // The request goes through NetworkDataApi directly rather than the model, and the reply is
        // parsed as a CommonResponse.
        NetworkDataApi.getInstance().updateUserInfo(request, CommonResponse.class, this);
    }

    public void upload(String path) {
        mUserIconPath = path;
        mModel.upload(this, path);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/space/getMeUserInfo.gg") {
            // Stays null on a rejected or wrong-typed reply, so this branch always calls
            // refreshUserInfo, with null meaning the load failed.
            UserView userView = null;
            if (!handled && obj instanceof GetMeUserInfoResponse) {
                userView = ((GetMeUserInfoResponse) obj).getUserView();
                if (userView != null) {
                    MyApplication.getInstance().setUserView(userView);
                }
            }
            mView.refreshUserInfo(userView);
        } else if (url == "/space/updateUserInfo.gg") {
            if (handled) {
                mView.onUpdateUserInfoServerError();
            } else if (!(obj instanceof CommonResponse)) {
                mView.onUpdateUserInfoFail();
            } else if (((CommonResponse) obj).getErrorCode() == NetWorkConstants.SERVERCODE_HITTING_SENSITIVE_WORD) {
                mView.onUpdateUserInfoSensitive();
            } else if (((CommonResponse) obj).getStatus() == 1) {
                mView.onUpdateUserInfoSuccess();
            } else {
                mView.onUpdateUserInfoFail();
            }
        } else if (url == "/user/uploadIcon.gg") {
            if (!handled && obj instanceof UpLoadIconResponse && ((UpLoadIconResponse) obj).getIsSucceed() == 1) {
                // Clears the shared selected-image list once the server accepts the upload.
                Constants.mSelectedImage.clear();
                mView.onUploadUserIconSuccess();
                // The cached user data and its stored row are updated on the single pool, after
                // the view has already been told of success.
                ThreadManager.getSinglePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A new avatar waits for review.
                        MyApplication.getInstance().getUser_2().setPortrait_path(mUserIconPath);
                        MyApplication.getInstance().getUser_2().setPortrait_path_state(0);
                        // The cached UserView, when present, gets the same path and the 0 state,
                        // so it matches the cached user.
                        UserView userView = MyApplication.getInstance().getUserView();
                        if (userView != null) {
                            userView.setUserIcon(mUserIconPath);
                            userView.setIconStatus(0);
                        }
                        // Writes the new portrait path and its state from the cached user to the
                        // local store.
                        PeanutContract.UserEntry.updatePortraitAndState(UIUtils.getContentResolver(),
                                MyApplication.getInstance().getUser_2());
                    }
                });
            } else {
                // Only the daily-limit error code also shows a toast, and it comes before the
                // generic failure callback.
                if (obj instanceof UpLoadIconResponse && ((UpLoadIconResponse) obj).getErrorCode() == NetWorkConstants.SERVERCODE_UPLOAD_ICON_LIMITE) {
                    showToast("今天已经上传5次了");
                }
                mView.onUploadUserIconFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/space/updateUserInfo.gg") {
            mView.onUpdateUserInfoServerError();
        } else if (url == "/user/uploadIcon.gg") {
            mView.onUploadUserIconFail();
        } else if (url == "/space/getMeUserInfo.gg") {
            // A failed profile load refreshes the view with null, the same as a rejected reply.
            mView.refreshUserInfo(null);
        }
        return true;
    }
}

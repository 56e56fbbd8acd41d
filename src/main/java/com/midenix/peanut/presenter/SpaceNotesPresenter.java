/*
 * Fetches note lists for the signed-in user or for another user, deletes notes and sends praise,
 * and routes each model reply back to the notes view by request path. The isMeNotes flag picks
 * between two list endpoints whose replies are handled alike. notesPraise keeps the praised note
 * and the target user's id, nick and avatar in fields before sending, so each call overwrites
 * those from the one before. An empty-list error code is checked before the path.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.UserNotesView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMeNotesListResponse;
import com.midenix.peanut.model.response.GetUserNotesListResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.ISpaceNotesView;

public class SpaceNotesPresenter extends Presenter {
    private ISpaceModel mModel;
    private ISpaceNotesView mView;
    private UserNotesView data;
    /**
     * These are set by each notesPraise call and replaced by the next one.
     */
    private String byPraiseUserId,nick, avatar;

    public SpaceNotesPresenter(ISpaceNotesView iSpaceNotesView) {
        mModel = new SpaceModelImpl();
        this.mView = iSpaceNotesView;
    }

    /**
     * Page, size and the image size go to the model in both branches; userId is only used when
     * isMeNotes is false.
     */
    public void getNotesList(int page, int size, int imgWidth, int imgHeight, String userId,boolean isMeNotes) {
        if (isMeNotes)
            mModel.getMeNotesList(page, size,imgWidth,imgHeight, this);
        else
            mModel.getUserNotesList(page, size,imgWidth,imgHeight, userId, this);
    }

    public void delUserNotes(String mNotesId) {
        mModel.delUserNotes(mNotesId, this);
    }

    public void notesPraise(String byPraiseUserId,String by,String avatr, UserNotesView data) {
        // data must be non-null, because its note id is read for the request below.
        this.data = data;
        this.byPraiseUserId = byPraiseUserId;
        this.nick = by;
        this.avatar = avatr;
        mModel.notesPraise(byPraiseUserId, data.getNotesId(), this);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        LogUtil.i(TAG, "onSuccess tag=" + tag + "  object=" + object);
        // Only replies the base class does not consume are handled here. Each one is read as a
        // BaseResponse so its error code can be checked first.
        if (!super.onSuccess(tag, object)) {
            BaseResponse baseResponse = (BaseResponse) object;
            switch (baseResponse.getErrorCode()) {
                // The empty-list code calls onNotesListNull for either list path. For delete or
                // praise it leads to no callback.
                case NetWorkConstants.SERVERCODE_USER_NOTESLIST_NULL:
                    if ("/space/getMeNotesList.gg".equals(tag)) {
                        mView.onNotesListNull();
                    } else if ("/space/getUserNotesList.gg".equals(tag)) {
                        mView.onNotesListNull();
                    }
                    break;
                default:
                    if ("/space/getMeNotesList.gg".equals(tag)) {
                        // A list reply of another type is ignored with no callback, and the view
                        // is left as it was.
                        if (object instanceof GetMeNotesListResponse) {
                            GetMeNotesListResponse response = (GetMeNotesListResponse) object;
                            mView.refreshListView(response.getUserNotesViewList());
                        }
                    } else if ("/space/getUserNotesList.gg".equals(tag)) {
                        if (object instanceof GetUserNotesListResponse) {
                            GetUserNotesListResponse response = (GetUserNotesListResponse) object;
                            mView.refreshListView(response.getUserNotesViewList());
                        }
                    } else if ("/space/delUserNotes.gg".equals(tag)) {
                        if (object instanceof CommonResponse) {
                            CommonResponse response = (CommonResponse) object;
                            // Status 1 counts as deleted; any other status is reported as a failed
                            // delete.
                            if (response.getStatus() == 1) {
                                mView.onDelNoteSuccess();
                            } else {
                                mView.onDelNoteFail();
                            }
                        }
                    } else if ("/space/notesPraise.gg".equals(tag)) {
                        if (object instanceof CommonResponse) {
                            CommonResponse response = (CommonResponse) object;
                            // Status 1 counts as a recorded praise; any other status is reported
                            // as a failed praise.
                            if (response.getStatus() == 1) {
                                mView.onNotesPraiseSuccess();
                            } else {
                                mView.onNotesPraiseFail();
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "the tag is not expected");
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
        // Only failed list requests reach the view; failed delete or praise requests are only
        // logged.
        if ("/space/getUserNotesList.gg".equals(url)) {
            mView.onGetNotesListServerError();
        } else if ("/space/getMeNotesList.gg".equals(url)) {
            mView.onGetNotesListServerError();
        }
        LogUtil.i(TAG, "onFailure errorCode=" + errorCode + " errorMsg=" + errorMsg);
        return true;
    }


}

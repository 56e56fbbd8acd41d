/*
 * Holds no state besides the FROM_SPACE constant, so one instance can serve any number of calls.
 * Each method creates a new request, sets only the arguments that request type has setters for,
 * and names the class NetworkDataApi should parse the reply into. Writes such as updates,
 * deletions, praises, likes and answers use CommonResponse, while reads and message sends use
 * their own response class. Two methods take other routes: upload sends the avatar file through
 * XutilUpLoadManager, and getPairQAById delegates to getQAById. getUserTagList sends no request
 * object at all.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.ScoreRequest;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.request.AnswerRequest;
import com.midenix.peanut.model.request.CancelCollectRequest;
import com.midenix.peanut.model.request.CollectRequest;
import com.midenix.peanut.model.request.DelPhotoRequest;
import com.midenix.peanut.model.request.DelUserNotesRequest;
import com.midenix.peanut.model.request.GetCollectMeRequest;
import com.midenix.peanut.model.request.GetCommonQAListRequest;
import com.midenix.peanut.model.request.GetCommonQARequest;
import com.midenix.peanut.model.request.GetMeCollectRequest;
import com.midenix.peanut.model.request.GetMeNotesListRequest;
import com.midenix.peanut.model.request.GetMeQAListRequest;
import com.midenix.peanut.model.request.GetMeUserInfoRequest;
import com.midenix.peanut.model.request.GetQAByIdRequest;
import com.midenix.peanut.model.request.GetRandomQuestionRequest;
import com.midenix.peanut.model.request.GetUserInfoRequest;
import com.midenix.peanut.model.request.GetUserNotesListRequest;
import com.midenix.peanut.model.request.GetUserQuestionRequest;
import com.midenix.peanut.model.request.InviteUploadPicRequest;
import com.midenix.peanut.model.request.NotesPraiseRequest;
import com.midenix.peanut.model.request.PhotoPraiseRequest;
import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.request.UpdatePasswordRequest;
import com.midenix.peanut.model.request.UpdateUserInfoRequest;
import com.midenix.peanut.model.request.UpdateUserSignRequest;
import com.midenix.peanut.model.request.UpdateUserTagRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetCollectMeResponse;
import com.midenix.peanut.model.response.GetCommonQAListResponse;
import com.midenix.peanut.model.response.GetCommonQAResponse;
import com.midenix.peanut.model.response.GetMeCollectResponse;
import com.midenix.peanut.model.response.GetMeNotesListResponse;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.model.response.GetUserInfoResponse;
import com.midenix.peanut.model.response.GetUserNotesListResponse;
import com.midenix.peanut.model.response.GetUserQuestionResponse;
import com.midenix.peanut.model.response.GetUserTagListResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.net.XutilUpLoadManager;

import java.util.List;

/**
 * Requests of the space screens (profile, notes, Q&A, likes, avatar, password). Every method only
 * builds the request and hands it to NetworkDataApi; the reply reaches the callback. The
 * parameters carry what the callers pass, which is not always what ISpaceModel's parameter names
 * say: the four ints of the user-info calls are the small and big image sizes, those of the notes
 * lists are page, size, width and height.
 */
public class SpaceModelImpl implements ISpaceModel {

    /**
     * The "from" value the avatar upload sends when the avatar is changed from a space screen.
     */
    private static final int FROM_SPACE = 1;

    /**
     * The four sizes go into the request unchanged, and no user id is set, unlike getUserInfo.
     */
    @Override
    public void getMeUserInfo(int smallW, int smallH, int bigW, int bigH, NetWorkCallBack callBack) {
        GetMeUserInfoRequest request = new GetMeUserInfoRequest();
        request.setSmallWidth(smallW);
        request.setSmallHeight(smallH);
        request.setBigWidth(bigW);
        request.setBigHeight(bigH);
        NetworkDataApi.getInstance().getMeUserInfo(request, GetMeUserInfoResponse.class, callBack);
    }

    /**
     * Sends the same four sizes as getMeUserInfo, with userId placed in the seeUserId field.
     */
    @Override
    public void getUserInfo(int smallW, int smallH, int bigW, int bigH, String userId, NetWorkCallBack callBack) {
        GetUserInfoRequest request = new GetUserInfoRequest();
        request.setSmallWidth(smallW);
        request.setSmallHeight(smallH);
        request.setBigWidth(bigW);
        request.setBigHeight(bigH);
        request.setSeeUserId(userId);
        NetworkDataApi.getInstance().getUserInfo(request, GetUserInfoResponse.class, callBack);
    }

    /**
     * Only the values UpdateUserInfoRequest has a field for are sent: nickname, height, education,
     * industry and income. ZiliaoPresenter sends the full profile through its own request.
     */
    @Override
    public void updateUserInfo(String nickName, int age, int height, String cityName, int eduId, int indusId, int marryId, int childId, int smokeId, int drinkId, int incomeId, int careerId, int qualificationId, int constellationId, NetWorkCallBack callBack) {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.setNickName(nickName);
        request.setHeight(height);
        request.setEducationId(eduId);
        request.setIndustryId(indusId);
        request.setIncomeId(incomeId);
        NetworkDataApi.getInstance().updateUserInfo(request, CommonResponse.class, callBack);
    }

    @Override
    public void updateUserTag(List<UserTagView> views, NetWorkCallBack callBack) {
        // The list is set as given; nothing here filters it or checks it for null or empty, so
        // each UserTagView goes with its isShow value as the caller left it.
        UpdateUserTagRequest request = new UpdateUserTagRequest();
        request.setUserTagViewList(views);
        NetworkDataApi.getInstance().updateUserTag(request, CommonResponse.class, callBack);
    }

    @Override
    public void updateUserSign(String sign, NetWorkCallBack callBack) {
        // sign is not checked here, so null or empty text goes into the request as given.
        UpdateUserSignRequest request = new UpdateUserSignRequest();
        request.setSign(sign);
        NetworkDataApi.getInstance().updateUserSign(request, CommonResponse.class, callBack);
    }

    /**
     * page and size pick the slice of the list, and width and height go along as image sizes. No
     * user id is set, unlike getUserNotesList.
     */
    @Override
    public void getMeNotesList(int page, int size, int width, int height, NetWorkCallBack callBack) {
        GetMeNotesListRequest request = new GetMeNotesListRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWidth(width);
        request.setHeight(height);
        NetworkDataApi.getInstance().getMeNotesList(request, GetMeNotesListResponse.class, callBack);
    }

    /**
     * Sends the same four ints as getMeNotesList, plus the other user's id in seeUserId.
     */
    @Override
    public void getUserNotesList(int page, int size, int width, int height, String userId, NetWorkCallBack callBack) {
        GetUserNotesListRequest request = new GetUserNotesListRequest();
        request.setPage(page);
        request.setSize(size);
        request.setWidth(width);
        request.setHeight(height);
        request.setSeeUserId(userId);
        NetworkDataApi.getInstance().getUserNotesList(request, GetUserNotesListResponse.class, callBack);
    }

    /**
     * byPraiseUserId is the author of the note.
     */
    @Override
    public void notesPraise(String byPraiseUserId, String notesId, NetWorkCallBack netWorkCallBack) {
        // Only the two ids are sent. Whether the viewer already praised the note is not checked
        // here; UserNotesView keeps that in isPraiseId.
        NotesPraiseRequest request = new NotesPraiseRequest();
        request.setByPraiseUserId(byPraiseUserId);
        request.setNotesId(notesId);
        NetworkDataApi.getInstance().notesPraise(request, CommonResponse.class, netWorkCallBack);
    }

    /**
     * notesId is the note the photo belongs to; isIcon 1 marks the photo as the avatar.
     */
    @Override
    public void photoPraise(String photoId, String byPraiseUserId, String notesId, int isIcon, NetWorkCallBack netWorkCallBack) {
        // Builds the same PhotoPraiseRequest that BrowsePictureModelImpl.photoPraise takes
        // ready-made, here from the four arguments.
        PhotoPraiseRequest request = new PhotoPraiseRequest();
        request.setPhotoId(photoId);
        request.setByPraiseUserId(byPraiseUserId);
        request.setNotesId(notesId);
        request.setIsIcon(isIcon);
        NetworkDataApi.getInstance().photoPraise(request, CommonResponse.class, netWorkCallBack);
    }

    @Override
    public void delUserNotes(String notesId, NetWorkCallBack callBack) {
        // Only the note id is sent; the reply is parsed as CommonResponse.
        DelUserNotesRequest request = new DelUserNotesRequest();
        request.setNotesId(notesId);
        NetworkDataApi.getInstance().delUserNotes(request, CommonResponse.class, callBack);
    }

    /**
     * clientMsgId is the local id of the message, handed back in the reply; noteId may be null.
     */
    @Override
    public void sendMsg(int clientMsgId, String receiveId, String noteId, String message, NetWorkCallBack callBack) {
        // All four values are set as given; sayHi uses the same request type with only receiveId
        // filled.
        SendMsgRequest request = new SendMsgRequest();
        request.setClientMsgId(clientMsgId);
        request.setReceiveId(receiveId);
        request.setNoteId(noteId);
        request.setMessage(message);
        NetworkDataApi.getInstance().sendMsg(request, SendMsgResponse.class, callBack);
    }

    @Override
    public void delPhoto(String picId, NetWorkCallBack callBack) {
        // picId goes into the photoId field.
        DelPhotoRequest request = new DelPhotoRequest();
        request.setPhotoId(picId);
        NetworkDataApi.getInstance().delPhoto(request, CommonResponse.class, callBack);
    }

    @Override
    public void inviteUploadPic(String toUserId, NetWorkCallBack callBack) {
        // toUserId is the only value set.
        InviteUploadPicRequest request = new InviteUploadPicRequest();
        request.setToUserId(toUserId);
        NetworkDataApi.getInstance().inviteUploadPic(request, CommonResponse.class, callBack);
    }

    /**
     * Unlike every other method here, the callback comes first and the path second. The file goes
     * through XutilUpLoadManager instead of NetworkDataApi, with FROM_SPACE as its from value.
     */
    @Override
    public void upload(NetWorkCallBack callBack, String filePath) {
        XutilUpLoadManager.upLoadUserIcon(callBack, filePath, FROM_SPACE);
    }

    @Override
    public void getUserTagList(NetWorkCallBack callBack) {
        // No request object is built; only the response class and the callback are passed.
        NetworkDataApi.getInstance().getUserTagList(GetUserTagListResponse.class, callBack);
    }

    @Override
    public void updatePassword(String currentPass, String newPass, NetWorkCallBack callBack) {
        // Both passwords are set as given, and no check of the new one is made here.
        UpdatePasswordRequest request = new UpdatePasswordRequest();
        request.setOldPassword(currentPass);
        request.setNewPassword(newPass);
        NetworkDataApi.getInstance().updatePassword(request, CommonResponse.class, callBack);
    }

    /**
     * userId is the user being scored.
     */
    @Override
    public void score(String userId, int score, NetWorkCallBack netWorkCallBack) {
        // The score is sent unchanged; its range is not checked here.
        ScoreRequest request = new ScoreRequest();
        request.setScoreUserId(userId);
        request.setScore(score);
        NetworkDataApi.getInstance().score(request, CommonResponse.class, netWorkCallBack);
    }

    /**
     * lastQuestionId is the question shown before, so the server gives another one.
     */
    @Override
    public void getRandomQuestion(String lastQuestionId, NetWorkCallBack callBack) {
        GetRandomQuestionRequest request = new GetRandomQuestionRequest();
        // lastQuestionId is set as given, with no check for null or empty.
        request.setLastQuestionId(lastQuestionId);
        NetworkDataApi.getInstance().getRandomQuestion(request, GetRandomQuestionResponse.class, callBack);
    }

    /**
     * pageIndex and pageSize go into the page and size fields, as in getCollectMe and
     * getMeCollect.
     */
    @Override
    public void getMeQAList(int pageIndex, int pageSize, NetWorkCallBack callBack) {
        GetMeQAListRequest request = new GetMeQAListRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        NetworkDataApi.getInstance().getMeQAList(request, GetMeQAListResponse.class, callBack);
    }

    /**
     * Only the user id is sent; the reply is parsed as GetUserQuestionResponse.
     */
    @Override
    public void getUserQuestion(String userId, NetWorkCallBack callBack) {
        GetUserQuestionRequest request = new GetUserQuestionRequest();
        request.setUserId(userId);
        NetworkDataApi.getInstance().getUserQuestion(request, GetUserQuestionResponse.class, callBack);
    }

    /**
     * width and height are the avatar size the server should scale to.
     */
    @Override
    public void getCommonQAList(String userId, int width, int height, NetWorkCallBack netWorkCallBack) {
        // userId and the avatar size are the only values set.
        GetCommonQAListRequest request = new GetCommonQAListRequest();
        request.setUserId(userId);
        request.setWidth(width);
        request.setHeight(height);
        NetworkDataApi.getInstance().getCommonQAList(request, GetCommonQAListResponse.class, netWorkCallBack);
    }

    /**
     * GetCommonQARequest has no paging fields, so pageIndex and pageSize are not sent.
     */
    @Override
    public void getCommonQA(String userId, String qaId, int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack) {
        // Of the five arguments, only userId and qaId reach the request.
        GetCommonQARequest request = new GetCommonQARequest();
        request.setUserId(userId);
        request.setQaId(qaId);
        NetworkDataApi.getInstance().getCommonQA(request, GetCommonQAResponse.class, netWorkCallBack);
    }

    /**
     * The callers pass the user id first, then the question id and the avatar size.
     */
    @Override
    public void getQAById(String userId, String qaId, int width, int height, NetWorkCallBack netWorkCallBack) {
        // All four values are set as given; getPairQAById also ends here.
        GetQAByIdRequest request = new GetQAByIdRequest();
        request.setUserId(userId);
        request.setQaId(qaId);
        request.setWidth(width);
        request.setHeight(height);
        NetworkDataApi.getInstance().getQAById(request, GetQAByIdResponse.class, netWorkCallBack);
    }

    /**
     * The pair stage's Q&A comparison: the other user's answer to one question.
     */
    public void getPairQAById(String lookUserId, String answerId, int width, int height, NetWorkCallBack netWorkCallBack) {
        // answerId is passed in the slot getQAById uses for the question id, so it is sent in the
        // request's qaId field. The reply is parsed as GetQAByIdResponse, as for getQAById.
        getQAById(lookUserId, answerId, width, height, netWorkCallBack);
    }

    @Override
    public void answer(String questionId, String answerId, String tagId, int isCorrect, NetWorkCallBack netWorkCallBack) {
        // All four values are set unchanged; isCorrect travels as a plain int and is not checked
        // here.
        AnswerRequest request = new AnswerRequest();
        request.setQuestionId(questionId);
        request.setAnswerId(answerId);
        request.setTagId(tagId);
        request.setIsCorrect(isCorrect);
        NetworkDataApi.getInstance().answer(request, CommonResponse.class, netWorkCallBack);
    }

    /**
     * collectUserId is the user to like.
     */
    @Override
    public void collect(String collectUserId, NetWorkCallBack callBack) {
        // Only the liked user's id is sent. Undoing the like with cancelCollect needs the like's
        // own id, not this user id.
        CollectRequest request = new CollectRequest();
        request.setCollectUserId(collectUserId);
        NetworkDataApi.getInstance().collect(request, CommonResponse.class, callBack);
    }

    /**
     * Only the like's own id is sent; userId names the other user for the caller's bookkeeping.
     */
    @Override
    public void cancelCollect(String collectId, String userId, NetWorkCallBack callBack) {
        CancelCollectRequest request = new CancelCollectRequest();
        request.setCollectId(collectId);
        NetworkDataApi.getInstance().cancelCollect(request, CommonResponse.class, callBack);
    }

    /**
     * Paged the same way as getMeCollect; the two differ only in their request and response types.
     */
    @Override
    public void getCollectMe(int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack) {
        GetCollectMeRequest request = new GetCollectMeRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        NetworkDataApi.getInstance().getCollectMe(request, GetCollectMeResponse.class, netWorkCallBack);
    }

    @Override
    public void getMeCollect(int pageIndex, int pageSize, NetWorkCallBack netWorkCallBack) {
        GetMeCollectRequest request = new GetMeCollectRequest();
        request.setPage(pageIndex);
        request.setSize(pageSize);
        NetworkDataApi.getInstance().getMeCollect(request, GetMeCollectResponse.class, netWorkCallBack);
    }

    @Override
    public void sayHi(String receiveId, NetWorkCallBack netWorkCallBack) {
        // Reuses SendMsgRequest with only receiveId set: no client id, note or text, unlike
        // sendMsg. The request goes to NetworkDataApi.sayHi rather than sendMsg.
        SendMsgRequest request = new SendMsgRequest();
        request.setReceiveId(receiveId);
        NetworkDataApi.getInstance().sayHi(request, SendMsgResponse.class, netWorkCallBack);
    }
}

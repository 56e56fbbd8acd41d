/*
 * Turns each client action into one call to NetworkRequestManager.startRequest. Every request
 * method picks a fixed relative path ending in ".gg" and passes it with four other values: a
 * request object or null, the response class the reply is parsed into, the caller's callback, and
 * a tag from getTag. Callers reach the methods through the shared object from getInstance. No
 * method reads or writes instance state, so the class itself imposes no call order. Early methods
 * take a request object and response class built by the caller; later ones take plain values, fill
 * a request object themselves and fix the response class.
 */
package com.midenix.peanut.net;

import com.midenix.peanut.model.bean.ScoreRequest;
import com.midenix.peanut.model.request.AnsRequst;
import com.midenix.peanut.model.request.AnswerRequest;
import com.midenix.peanut.model.request.BgLoginRequest;
import com.midenix.peanut.model.request.BindleMobileRequest;
import com.midenix.peanut.model.request.CancelCollectRequest;
import com.midenix.peanut.model.request.CollectRequest;
import com.midenix.peanut.model.request.CompleteUserInfoRequest;
import com.midenix.peanut.model.request.ConfirmUserNotifyRequest;
import com.midenix.peanut.model.request.DelBlackListRequest;
import com.midenix.peanut.model.request.DelPhotoRequest;
import com.midenix.peanut.model.request.DelTopicCommentRequest;
import com.midenix.peanut.model.request.DelTopicRequest;
import com.midenix.peanut.model.request.DelUserNotesRequest;
import com.midenix.peanut.model.request.DelUserRemindRequest;
import com.midenix.peanut.model.request.DeleteMsgInboxRequest;
import com.midenix.peanut.model.request.DeleteMsgRequest;
import com.midenix.peanut.model.request.EstablishUserInfoOneRequest;
import com.midenix.peanut.model.request.GetBbsCommentListRequest;
import com.midenix.peanut.model.request.GetBbsTopicListRequest;
import com.midenix.peanut.model.request.GetBbsTopicRequest;
import com.midenix.peanut.model.request.GetBbsUserRemindRequest;
import com.midenix.peanut.model.request.GetCodeForResetPwdRequest;
import com.midenix.peanut.model.request.GetCollectMeRequest;
import com.midenix.peanut.model.request.GetCollectNumRequest;
import com.midenix.peanut.model.request.GetCommonQAListRequest;
import com.midenix.peanut.model.request.GetCommonQARequest;
import com.midenix.peanut.model.request.GetMeCollectRequest;
import com.midenix.peanut.model.request.GetMeNotesListRequest;
import com.midenix.peanut.model.request.GetMeQAListRequest;
import com.midenix.peanut.model.request.GetMeUserInfoRequest;
import com.midenix.peanut.model.request.GetMedalListRequest;
import com.midenix.peanut.model.request.GetMsgInBoxRequest;
import com.midenix.peanut.model.request.GetMsgRequest;
import com.midenix.peanut.model.request.GetOrderIDRequest;
import com.midenix.peanut.model.request.GetPairListRequest;
import com.midenix.peanut.model.request.GetPraiseRequest;
import com.midenix.peanut.model.request.GetQAByIdRequest;
import com.midenix.peanut.model.request.GetRandomQuestionRequest;
import com.midenix.peanut.model.request.GetScoreUserRequest;
import com.midenix.peanut.model.request.GetScoreViewRequest;
import com.midenix.peanut.model.request.GetSimpleUserInfoReponse;
import com.midenix.peanut.model.request.GetSimpleUserInfoRequest;
import com.midenix.peanut.model.request.GetUserInfoRequest;
import com.midenix.peanut.model.request.GetUserNotesListRequest;
import com.midenix.peanut.model.request.GetUserQuestionRequest;
import com.midenix.peanut.model.request.GetUserReceiveGiftListRequest;
import com.midenix.peanut.model.request.GetVisitorRequest;
import com.midenix.peanut.model.request.HasMoreMoneyRequest;
import com.midenix.peanut.model.request.IDVerifyRequest;
import com.midenix.peanut.model.request.ImageWidthAndHeightRequest;
import com.midenix.peanut.model.request.InviteUploadPicRequest;
import com.midenix.peanut.model.request.IsPhotoPraiseRequest;
import com.midenix.peanut.model.request.LoginRequest;
import com.midenix.peanut.model.request.NotesPraiseRequest;
import com.midenix.peanut.model.request.PhotoPraiseRequest;
import com.midenix.peanut.model.request.ReadMsgRequest;
import com.midenix.peanut.model.request.RecommendNotesViewResquest;
import com.midenix.peanut.model.request.RegisterRequest;
import com.midenix.peanut.model.request.ReportContentRequest;
import com.midenix.peanut.model.request.ReportUserRequest;
import com.midenix.peanut.model.request.ResetPwdRequest;
import com.midenix.peanut.model.request.SaveBlackListRequest;
import com.midenix.peanut.model.request.SelectOneCandidateRequest;
import com.midenix.peanut.model.request.SendCommentRequest;
import com.midenix.peanut.model.request.SendGiftRequest;
import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.request.SendNotesRequest;
import com.midenix.peanut.model.request.SendPhotoTopicRequest;
import com.midenix.peanut.model.request.SendTopicRequest;
import com.midenix.peanut.model.request.SimpleSiginRequest;
import com.midenix.peanut.model.request.Step0Request;
import com.midenix.peanut.model.request.ThirdPartyLoginRequest;
import com.midenix.peanut.model.request.TriggerOneZhuiRequest;
import com.midenix.peanut.model.request.TriggerRedManRequest;
import com.midenix.peanut.model.request.UpdatePasswordRequest;
import com.midenix.peanut.model.request.UpdateUserInfoRequest;
import com.midenix.peanut.model.request.UpdateUserSignRequest;
import com.midenix.peanut.model.request.UpdateUserTagRequest;
import com.midenix.peanut.model.request.UpdateUserTermRequest;
import com.midenix.peanut.model.request.VipServiceSwitchRequest;
import com.midenix.peanut.model.response.ActivateResponse;
import com.midenix.peanut.model.response.AdverResponse;
import com.midenix.peanut.model.response.BgLoginResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.ConfirmUserNotifyReponse;
import com.midenix.peanut.model.response.EstablishInfoResponse;
import com.midenix.peanut.model.response.GetBbsCommentListResponse;
import com.midenix.peanut.model.response.GetBbsThemeResponse;
import com.midenix.peanut.model.response.GetBbsTopicListResponse;
import com.midenix.peanut.model.response.GetBbsTopicResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.model.response.GetCollectMeResponse;
import com.midenix.peanut.model.response.GetCollectNumResponse;
import com.midenix.peanut.model.response.GetCommonQAListResponse;
import com.midenix.peanut.model.response.GetCommonQAResponse;
import com.midenix.peanut.model.response.GetGiftListResponse;
import com.midenix.peanut.model.response.GetLikeResponse;
import com.midenix.peanut.model.response.GetMeCollectResponse;
import com.midenix.peanut.model.response.GetMeNotesListResponse;
import com.midenix.peanut.model.response.GetMeQAListResponse;
import com.midenix.peanut.model.response.GetMeTopicListResponse;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.model.response.GetMsgInboxResponse;
import com.midenix.peanut.model.response.GetMsgReponse;
import com.midenix.peanut.model.response.GetOnceTokenReponse;
import com.midenix.peanut.model.response.GetOrderIDRespnse;
import com.midenix.peanut.model.response.GetPairHeaderResponse;
import com.midenix.peanut.model.response.GetPairListResponse;
import com.midenix.peanut.model.response.GetPairUserNotiListReponse;
import com.midenix.peanut.model.response.GetPraiseResponse;
import com.midenix.peanut.model.response.GetQAByIdResponse;
import com.midenix.peanut.model.response.GetRandomQuestionResponse;
import com.midenix.peanut.model.response.GetScoreUserResponse;
import com.midenix.peanut.model.response.GetScoreViewResponse;
import com.midenix.peanut.model.response.GetUserBlackListResponse;
import com.midenix.peanut.model.response.GetUserInfoResponse;
import com.midenix.peanut.model.response.GetUserNotesListResponse;
import com.midenix.peanut.model.response.GetUserQuestionResponse;
import com.midenix.peanut.model.response.GetUserReceiveGiftListResponse;
import com.midenix.peanut.model.response.GetUserSendGiftListResponse;
import com.midenix.peanut.model.response.GetUserTagListResponse;
import com.midenix.peanut.model.response.GetUserTermResponse;
import com.midenix.peanut.model.response.GetVisitorResponse;
import com.midenix.peanut.model.response.IsPhotoPraiseResponse;
import com.midenix.peanut.model.response.LoginResponse;
import com.midenix.peanut.model.response.RecommendNotesViewResponse;
import com.midenix.peanut.model.response.RecommendResponse;
import com.midenix.peanut.model.response.RegisterResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.model.response.SendNotesResponse;
import com.midenix.peanut.model.response.SimpleSiginReponse;
import com.midenix.peanut.model.response.Step0Reponse;

/**
 * The class is a set of thin senders. Adding an endpoint means copying one method and changing its
 * path string, request type and response class.
 */
public class NetworkDataApi {

    private static final String TAG = "NetworkDataApi";
    /**
     * The one shared instance. It stays null until the first getInstance call creates it.
     */
    private static NetworkDataApi mDataApi = null;

    /**
     * Creates the instance on the first call and returns that same object on later calls. The
     * assignment inside the return statement both stores the new object and returns it.
     */
    public static NetworkDataApi getInstance() {
        if (mDataApi == null) {
            return mDataApi = new NetworkDataApi();
        }
        return mDataApi;
    }

    public void validate(RegisterRequest registerRequest, Class<RegisterResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Sends a RegisterRequest to the validate path instead of the register path. The request
        // and response types match register below, so the path string alone selects the server
        // action.
        String apiName = "/user/validate.gg";
        NetworkRequestManager.startRequest(apiName, registerRequest,
                responseClazz, callBack, getTag(callBack, apiName));
    }

    public void register(RegisterRequest registerRequest, Class<RegisterResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Same request and response types as validate, so one RegisterRequest object can be passed
        // to either call. The reply is parsed into RegisterResponse.
        String apiName = "/user/register.gg";
        NetworkRequestManager.startRequest(
                apiName, registerRequest, responseClazz, callBack,
                getTag(callBack, apiName));
    }

    public void login(LoginRequest loginRequest, Class<LoginResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Password login. thirdPartyLogin further down parses its reply into this same
        // LoginResponse class, so callers can read both replies the same way.
        String apiName = "/user/login.gg";
        NetworkRequestManager.startRequest(apiName, loginRequest,
                responseClazz, callBack, getTag(callBack, apiName));
    }

    public void establishUserInfo(EstablishUserInfoOneRequest uploadUserInfo,
            Class<EstablishInfoResponse> responseClazz, NetWorkCallBack callBack) {
        // The caller's object is sent as is to the establishInfo path. EstablishInfoResponse is
        // used by no other method in this class.
        String apiName = "/user/establishInfo.gg";
        NetworkRequestManager.startRequest(apiName, uploadUserInfo,
                responseClazz, callBack, getTag(callBack, apiName));
    }

    public void completeUserInfo(CompleteUserInfoRequest registerRequest,
            Class<CommonResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Posts a CompleteUserInfoRequest to the perfectInfo path. The reply is parsed into the
        // shared CommonResponse type that most write operations here use.
        String apiName = "/user/perfectInfo.gg";
        NetworkRequestManager.startRequest(apiName, registerRequest,
                responseClazz, callBack, getTag(callBack, apiName));
    }

    public void sendNotes(SendNotesRequest sendNotesRequest,
            Class<SendNotesResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Posts a note under the /recommend prefix and parses the reply as SendNotesResponse.
        // Removals go through delUserNotes under /space instead.
        String apiName = "/recommend/sendNotes.gg";
        NetworkRequestManager.startRequest(apiName, sendNotesRequest,
                responseClazz, callBack,
                getTag(callBack, apiName));
    }

    public void updateUserTerm(UpdateUserTermRequest updateUserTerm,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Writes term data under /recommend. getUserTerm further down fetches from the matching
        // getUserTerm path under the same prefix, with no request object.
        String apiName = "/recommend/updateUserTerm.gg";
        NetworkRequestManager.startRequest(apiName, updateUserTerm, responseClazz,
                callBack, getTag(callBack, apiName));
    }

    public void recommend(RecommendNotesViewResquest resquest,
            Class<RecommendResponse> responseClazz, NetWorkCallBack callBack) {
        // Takes the same RecommendNotesViewResquest type as recommendNotes but uses a different
        // path and parses into RecommendResponse. One request object can therefore feed either
        // call.
        String apiName = "/recommend/recommend.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz,
                callBack, getTag(callBack, apiName));
    }

    public void recommendNotes(RecommendNotesViewResquest recommendNotesResquest,
            Class<RecommendNotesViewResponse> responseClazz, NetWorkCallBack callBack) {
        // Only the path and the RecommendNotesViewResponse class differ from recommend just above.
        String apiName = "/recommend/recommendNotes.gg";
        NetworkRequestManager.startRequest(apiName, recommendNotesResquest,
                responseClazz, callBack,
                getTag(callBack, apiName));
    }

    public void sendMsg(SendMsgRequest request, Class<SendMsgResponse> responseClazz,
            NetWorkCallBack callBack) {
        // sendMsg, sayHi and isCanSayHi all take a SendMsgRequest and parse a SendMsgResponse.
        // Which server action runs depends only on the path chosen.
        String apiName = "/msg/sendMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }

    public void sayHi(SendMsgRequest request, Class<SendMsgResponse> responseClazz,
            NetWorkCallBack callBack) {
        // The request goes to the sayHi path and is otherwise identical to sendMsg.
        String apiName = "/msg/sayHi.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }

    public void sayLove(CollectRequest request, Class<CommonResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Posts to the same /space/collect.gg path as collect further down, with the same request
        // and response types, so the two methods send identical calls. Changing the path in one
        // would make them diverge.
        String apiName = "/space/collect.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    public void notePraise(NotesPraiseRequest request, Class<CommonResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Sends to the same /space/notesPraise.gg path as notesPraise further down, with identical
        // request and response types.
        String apiName = "/space/notesPraise.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void isCanSayHi(SendMsgRequest request, Class<SendMsgResponse> responseClazz,
            NetWorkCallBack callBack) {
        // Shares the request and response types of sendMsg, so the caller can fill one
        // SendMsgRequest for this check and then reuse it for the send.
        String apiName = "/msg/isCanSayHi.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMsgInbox(GetMsgInBoxRequest request,
            Class<GetMsgInboxResponse> responseClazz, NetWorkCallBack callBack) {
        // Fetches the inbox list into GetMsgInboxResponse. deleteMsgInBox below posts to the
        // matching deleteMsgInbox path.
        String apiName = "/msg/getMsgInbox.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMsg(GetMsgRequest request,
            Class<GetMsgReponse> responseClazz, NetWorkCallBack callBack) {
        // Reads messages into GetMsgReponse. getNoticList further down parses its different path
        // into this same class.
        String apiName = "/msg/getMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void deleteMsgInBox(DeleteMsgInboxRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Sends a DeleteMsgInboxRequest. This is a different type from the DeleteMsgRequest used
        // by deleteMsg and deleteAllMsg.
        String apiName = "/msg/deleteMsgInbox.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void deleteMsg(DeleteMsgRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // deleteMsg and deleteAllMsg take the same DeleteMsgRequest type and the same
        // CommonResponse. Only the path decides whether one message or all of them are targeted.
        String apiName = "/msg/deleteMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void deleteAllMsg(DeleteMsgRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Identical to deleteMsg apart from the deleteAllMsg path string.
        String apiName = "/msg/deleteAllMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void sendTopic(SendTopicRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Opens the /bbs group. Posting methods here (sendTopic, sendPhotoTopic, sendComment) all
        // parse into CommonResponse, while list and detail reads have their own response classes.
        String apiName = "/bbs/sendTopic.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void sendPhotoTopic(SendPhotoTopicRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Uses SendPhotoTopicRequest rather than SendTopicRequest, and its own sendPhotoTopic
        // path.
        String apiName = "/bbs/sendPhotoTopic.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void sendComment(SendCommentRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Posts a comment. Listing comments goes through getBbsCommentList below.
        String apiName = "/bbs/sendComment.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getBbsTopicList(GetBbsTopicListRequest resquest,
            Class<GetBbsTopicListResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists topics into GetBbsTopicListResponse. A single topic is read by getBbsTopic below.
        String apiName = "/bbs/getBbsTopicList.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getBbsUserRemind(GetBbsUserRemindRequest resquest,
            Class<GetBbsUserRemindResponse> responseClazz, NetWorkCallBack callBack) {
        // Reads user reminders. delUserRemind and delAllUserRemind below remove them under the
        // same /bbs prefix.
        String apiName = "/bbs/getBbsUserRemind.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getBbsTopic(GetBbsTopicRequest resquest,
            Class<GetBbsTopicResponse> responseClazz, NetWorkCallBack callBack) {
        // Fetches one topic into GetBbsTopicResponse.
        String apiName = "/bbs/getBbsTopic.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    /**
     * Has no request parameter. It passes null as the request object, so only the path, response
     * class, callback and tag reach startRequest.
     */
    public void getBbsTheme(
            Class<GetBbsThemeResponse> responseClazz, NetWorkCallBack callBack) {
        String apiName = "/bbs/getBbsTheme.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getBbsCommentList(GetBbsCommentListRequest resquest,
            Class<GetBbsCommentListResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists comments into GetBbsCommentListResponse.
        String apiName = "/bbs/getBbsCommentList.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void delUserRemind(DelUserRemindRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Removes reminders selected by the request. delAllUserRemind below sends no request
        // object at all.
        String apiName = "/bbs/delUserRemind.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void delTopicComment(DelTopicCommentRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Deletes a comment through delTopicComment. The delTopic method below deletes a whole
        // topic.
        String apiName = "/bbs/delTopicComment.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void delTopic(DelTopicRequest resquest,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Deletes a topic by the data in DelTopicRequest. The reply is parsed into CommonResponse.
        String apiName = "/bbs/delTopic.gg";
        NetworkRequestManager.startRequest(apiName, resquest, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    /**
     * Like getBbsTheme, this takes no request argument and passes null to startRequest.
     */
    public void delAllUserRemind(
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        String apiName = "/bbs/delAllUserRemind.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    /**
     * Reuses ImageWidthAndHeightRequest, the type that getUserSendGiftList fills from two ints.
     * Here the caller must set the width and height fields before calling.
     */
    public void getMeTopicList(ImageWidthAndHeightRequest request,
            Class<GetMeTopicListResponse> responseClazz, NetWorkCallBack callBack) {
        String apiName = "/bbs/getMeTopicList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getPraiseList(GetPraiseRequest request,
            Class<GetPraiseResponse> responseClazz, NetWorkCallBack callBack) {
        // getPraiseList and getLikeList both take a GetPraiseRequest. They differ in path and
        // response class.
        String apiName = "/msg/getPraiseList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getLikeList(GetPraiseRequest request,
            Class<GetLikeResponse> responseClazz, NetWorkCallBack callBack) {
        // The method is named for likes, but it requests /msg/getCollectList.gg and parses into
        // GetLikeResponse.
        String apiName = "/msg/getCollectList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getScoreUserList(GetScoreUserRequest request,
            Class<GetScoreUserResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists users for scoring into GetScoreUserResponse. score below submits a ScoreRequest to
        // the /score/score.gg path.
        String apiName = "/score/getScoreUserList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void score(ScoreRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // ScoreRequest comes from the model.bean package, unlike the other request types here,
        // which come from model.request.
        String apiName = "/score/score.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMyScore(GetScoreViewRequest request,
            Class<GetScoreViewResponse> responseClazz, NetWorkCallBack callBack) {
        // getMyScore and getOtherScore share GetScoreViewRequest and GetScoreViewResponse. This
        // one requests /score/getScore.gg and the other /score/getByScore.gg.
        String apiName = "/score/getScore.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getOtherScore(GetScoreViewRequest request,
            Class<GetScoreViewResponse> responseClazz, NetWorkCallBack callBack) {
        // Same types as getMyScore. The caller fills the request; only the path differs.
        String apiName = "/score/getByScore.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    private String getTag(NetWorkCallBack callback, String apiName) {
        // Builds the tag as the callback's simple class name, a hyphen and the path. A callback of
        // a class named LoginCallback calling login gets "LoginCallback-/user/login.gg"; a null
        // callback gives "unknown-/user/login.gg". Two callbacks of the same class calling the
        // same path produce the same tag.
        return (callback != null ? callback.getClass().getSimpleName() : "unknown") + "-" + apiName;
    }
    
    public void collect(CollectRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Same path and types as sayLove above.
        String apiName = "/space/collect.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void cancelCollect(CancelCollectRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Uses CancelCollectRequest and its own cancelCollect path. Both collect paths reply with
        // CommonResponse.
        String apiName = "/space/cancelCollect.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getCollectMe(GetCollectMeRequest request,
            Class<GetCollectMeResponse> responseClazz, NetWorkCallBack callBack) {
        // getCollectMe and getMeCollect are separate request and response pairs on separate paths,
        // so their results are parsed into different classes.
        String apiName = "/space/getCollectMe.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMeCollect(GetMeCollectRequest request,
            Class<GetMeCollectResponse> responseClazz, NetWorkCallBack callBack) {
        // Reads into GetMeCollectResponse from the getMeCollect path.
        String apiName = "/space/getMeCollect.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMeNotesList(GetMeNotesListRequest request,
            Class<GetMeNotesListResponse> responseClazz, NetWorkCallBack callBack) {
        // Notes of the current side come from getMeNotesList, and another user's from
        // getUserNotesList below, each with its own request type.
        String apiName = "/space/getMeNotesList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getUserNotesList(GetUserNotesListRequest request,
            Class<GetUserNotesListResponse> responseClazz, NetWorkCallBack callBack) {
        // Takes a GetUserNotesListRequest and parses GetUserNotesListResponse.
        String apiName = "/space/getUserNotesList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMeUserInfo(GetMeUserInfoRequest request,
            Class<GetMeUserInfoResponse> responseClazz, NetWorkCallBack callBack) {
        // getMeUserInfo and getUserInfo use separate request and response classes and separate
        // paths.
        String apiName = "/space/getMeUserInfo.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getUserInfo(GetUserInfoRequest request,
            Class<GetUserInfoResponse> responseClazz, NetWorkCallBack callBack) {
        // The path string is /space/getUserInfo1.gg, with the trailing 1, and differs from the
        // method name.
        String apiName = "/space/getUserInfo1.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getUserTagList(
            Class<GetUserTagListResponse> responseClazz, NetWorkCallBack callBack) {
        // Passes null as the request, so the tag list is fetched with no caller data.
        String apiName = "/space/getUserTagList.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void notesPraise(NotesPraiseRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Same path and types as notePraise near the top.
        String apiName = "/space/notesPraise.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void photoPraise(PhotoPraiseRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Counterpart of isPhotoPraise further down: this one posts a PhotoPraiseRequest, while
        // isPhotoPraise queries with its own request type.
        String apiName = "/space/photoPraise.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void updateUserInfo(UpdateUserInfoRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Profile write to the updateUserInfo path. updateUserTag and updateUserSign below write
        // other fields through their own paths.
        String apiName = "/space/updateUserInfo.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void updateUserTag(UpdateUserTagRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Sends an UpdateUserTagRequest. The tags are fetched by getUserTagList above, which needs
        // no request object.
        String apiName = "/space/updateUserTag.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getRandomQuestion(GetRandomQuestionRequest request,
            Class<GetRandomQuestionResponse> responseClazz, NetWorkCallBack callBack) {
        // Opens the /qa group. Reads have their own response classes, and answer posts into
        // CommonResponse.
        String apiName = "/qa/getRandomQuestion.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getMeQAList(GetMeQAListRequest request,
            Class<GetMeQAListResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists the caller's question-and-answer items into GetMeQAListResponse.
        String apiName = "/qa/getMeQAList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void answer(AnswerRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Posts an AnswerRequest to /qa/answer.gg. ansQa near the end posts an AnsRequst to a
        // different path, /qa/answerQA.gg.
        String apiName = "/qa/answer.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getUserQuestion(GetUserQuestionRequest request,
            Class<GetUserQuestionResponse> responseClazz, NetWorkCallBack callBack) {
        // Reads user questions into GetUserQuestionResponse.
        String apiName = "/qa/getUserQuestion.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getCommonQA(GetCommonQARequest request,
            Class<GetCommonQAResponse> responseClazz, NetWorkCallBack callBack) {
        // getCommonQA and getCommonQAList have separate request and response types on separate
        // paths.
        String apiName = "/qa/getCommonQA.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getCommonQAList(GetCommonQAListRequest request,
            Class<GetCommonQAListResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists common question-and-answer items into GetCommonQAListResponse.
        String apiName = "/qa/getCommonQAList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getQAById(GetQAByIdRequest request,
            Class<GetQAByIdResponse> responseClazz, NetWorkCallBack callBack) {
        // Fetches one item by the identifier set in GetQAByIdRequest.
        String apiName = "/qa/getQAById.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void delPhoto(DelPhotoRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Deletes a photo through DelPhotoRequest. The reply is parsed into CommonResponse.
        String apiName = "/space/delPhoto.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void updateUserSign(UpdateUserSignRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Writes the user sign through its own path instead of updateUserInfo.
        String apiName = "/space/updateUserSign.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void delUserNotes(DelUserNotesRequest request,
            Class<CommonResponse> responseClazz, NetWorkCallBack callBack) {
        // Removes notes posted through sendNotes, using a different prefix (/space rather than
        // /recommend).
        String apiName = "/space/delUserNotes.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getVisitorList(GetVisitorRequest request,
            Class<GetVisitorResponse> responseClazz, NetWorkCallBack callBack) {
        // Lists visitors from the /msg group into GetVisitorResponse.
        String apiName = "/msg/getVisitorList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getUserTerm(
            Class<GetUserTermResponse> responseClazz, NetWorkCallBack callBack) {
        // No request parameter. It passes null to startRequest and parses into
        // GetUserTermResponse.
        String apiName = "/recommend/getUserTerm.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    
    public void getNoticList(GetMsgRequest request,
            Class<GetMsgReponse> responseClazz, NetWorkCallBack callBack) {
        // Takes the same GetMsgRequest and GetMsgReponse as getMsg, but requests
        // /msg/getSystemMsg.gg.
        String apiName = "/msg/getSystemMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }

    /**
     * 查询照片是否已点赞
     * @param request
     * @param responseClazz
     * @param callBack
     */
    public void isPhotoPraise(IsPhotoPraiseRequest request,
            Class<IsPhotoPraiseResponse> responseClazz, NetWorkCallBack callBack) {
        // Asks whether a photo is already praised. photoPraise posts the praise itself on a
        // different path.
        String apiName = "/space/isPhotoPraise.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack,
                getTag(callBack, apiName));
    }
    /**
     * 修改密码
     * @param request
     * @param commonResponseClass
     * @param callBack
     */
    public void updatePassword(UpdatePasswordRequest request,  Class<CommonResponse> commonResponseClass ,NetWorkCallBack callBack) {
        // Sends the caller's UpdatePasswordRequest to the updatePassword path under /space, not
        // under /user like the reset calls below.
        String apiName = "/space/updatePassword.gg";
        NetworkRequestManager.startRequest(apiName,request,commonResponseClass,callBack,getTag(callBack, apiName));
    }
    /**
     * 忘记密码--获取验证码
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void getCodeForResetPwd(GetCodeForResetPwdRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // The path is backPasswordValidate under /user. resetPwd just below posts to resetPassword
        // under the same prefix.
        String apiName = "/user/backPasswordValidate.gg";
        NetworkRequestManager.startRequest(apiName,request,responseClass,callBack,getTag(callBack,apiName));
    }
    /**
     * 忘记密码--重设密码
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void resetPwd(ResetPwdRequest request,Class<CommonResponse> responseClass , NetWorkCallBack callBack){
        // Parses into CommonResponse, like getCodeForResetPwd.
        String apiName = "/user/resetPassword.gg";
        NetworkRequestManager.startRequest(apiName,request,responseClass,callBack,getTag(callBack, apiName));
    }

    //举报
    public void reportContent(String contentId, String reportContent, int contentType, int reportType, String reportUserId, String reportNickName, NetWorkCallBack callBack){
        // Builds the request here from six plain values, so callers pass no request object. The
        // ints and strings are copied unchanged into the matching setters.
        ReportContentRequest request = new ReportContentRequest();
        request.setContentId(contentId);
        request.setReportContent(reportContent);
        request.setContentType(contentType);
        request.setReportType(reportType);
        request.setReportUserId(reportUserId);
        request.setReportNickName(reportNickName);
        // The response class is fixed inside the method instead of being passed in, so callers of
        // this and the later value-based methods cannot choose another type.
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName = "/report/reportContent.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    //举报
    public void reportUser(int reportType, String reportUserId, String reportNickName, NetWorkCallBack callBack){
        // Same shape as reportContent without the content fields: only the report type and the
        // reported user's id and nickname are sent.
        ReportUserRequest request = new ReportUserRequest();
        request.setReportType(reportType);
        request.setReportUserId(reportUserId);
        request.setReportNickName(reportNickName);
        // The fixed CommonResponse matches reportContent.
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName = "/report/reportUser.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    //发送礼物
    public void sendGift(String giftId,String receiveUserId,NetWorkCallBack callBack){
        // Wraps the gift id and receiver id in a SendGiftRequest. The gift catalogue comes from
        // getGiftList below.
        SendGiftRequest request = new SendGiftRequest();
        request.setGiftId(giftId);
        request.setReceiveUserId(receiveUserId);
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName = "/msg/sendGift.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    //删除黑名单
    public void delBlackList(String blackUserId,NetWorkCallBack callBack){
        // delBlackList and saveBlackList each build their own request type from one blackUserId
        // string and parse into CommonResponse.
        DelBlackListRequest request = new DelBlackListRequest();
        request.setBlackUserId(blackUserId);
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName = "/space/delBlackList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 获取礼物
     * @param callBack
     */
    public void getGiftList(NetWorkCallBack callBack){
        // Sends no request object; only the fixed GetGiftListResponse class and the callback reach
        // startRequest.
        Class<GetGiftListResponse> responseClazz = GetGiftListResponse.class;
        String apiName = "/space/getGiftList.gg";
        NetworkRequestManager.startRequest(apiName,null,responseClazz,callBack,getTag(callBack, apiName));
    }

    /**
     * 用户奖章列表
     * @param seeUserId 用户id
     * @param callBack
     */
    public void getMedalList(String seeUserId,NetWorkCallBack callBack){
        // The seeUserId string is the only field set before sending.
        GetMedalListRequest request = new GetMedalListRequest();
        request.setSeeUserId(seeUserId);
        Class<GetMedalListResponse> responseClazz = GetMedalListResponse.class;
        String apiName ="/space/getMedalList.gg";
        NetworkRequestManager.startRequest(apiName,request,responseClazz,callBack,getTag(callBack, apiName));
    }

    /**
     * 获取用户收到的礼物列表
     * @param seeUserId 用户id
     * @param width 显示图片宽
     * @param height 显示图片高
     * @param callBack
     */
    public void getUserReceiveGiftList(String seeUserId,int width,int height,NetWorkCallBack callBack){
        // Copies width, height and seeUserId into the request. The two ints are passed on as
        // given, with no range check here.
        GetUserReceiveGiftListRequest request = new GetUserReceiveGiftListRequest();
        request.setWidth(width);
        request.setHeight(height);
        request.setSeeUserId(seeUserId);
        Class<GetUserReceiveGiftListResponse> responseClazz = GetUserReceiveGiftListResponse.class;
        String apiName ="/space/getUserReceiveGiftList.gg";
        NetworkRequestManager.startRequest(apiName,request,responseClazz,callBack,getTag(callBack, apiName));
    }

    /**
     * 获取送出礼物列表
     * @param width 显示图片宽
     * @param height 显示图片高
     * @param callBack
     */
    public void getUserSendGiftList(int width,int height,NetWorkCallBack callBack){
        // Same width and height handling as getUserReceiveGiftList, with no user id. It fills the
        // ImageWidthAndHeightRequest that getMeTopicList expects callers to build themselves.
        ImageWidthAndHeightRequest request = new ImageWidthAndHeightRequest();
        request.setWidth(width);
        request.setHeight(height);
        Class<GetUserSendGiftListResponse> responseClazz = GetUserSendGiftListResponse.class;
        String apiName ="/space/getUserSendGiftList.gg";
        NetworkRequestManager.startRequest(apiName,request,responseClazz,callBack,getTag(callBack, apiName));
    }

    /**
     * 添加黑名单
     * @param blackUserId 用户id
     * @param callBack
     */
    public void saveBlackList(String blackUserId,NetWorkCallBack callBack){
        // Counterpart of delBlackList with the same single-field input. The list itself is read
        // through getUserBlackList below.
        SaveBlackListRequest request = new SaveBlackListRequest();
        request.setBlackUserId(blackUserId);
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName = "/space/saveBlackList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 第三方登录
     * @param thirdPartyId 第三方登录id
     * @param callBack
     */
    public void thirdPartyLogin(String thirdPartyId,NetWorkCallBack callBack){
        // Sends only the third-party id. The reply is parsed into the same LoginResponse as
        // password login.
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest();
        request.setThirdPartyId(thirdPartyId);
        Class<LoginResponse> responseClazz = LoginResponse.class;
        String apiName = "/user/thirdPartyLogin.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 黑名单列表
     * @param callBack
     */
    public void getUserBlackList(NetWorkCallBack callBack){
        // No request object is sent; the reply is parsed into GetUserBlackListResponse.
        Class<GetUserBlackListResponse> responseClazz = GetUserBlackListResponse.class;
        String apiName = "/space/getUserBlackList.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 获取喜欢我或者我喜欢的数量
     * @param myFav
     * @param callBack
     */
    public void getCollectNum(int myFav,NetWorkCallBack callBack){
        // The myFav int is copied unchanged into the request; this class gives its values no
        // meaning of its own.
        GetCollectNumRequest request = new GetCollectNumRequest();
        request.setMyFav(myFav);
        Class<GetCollectNumResponse> responseClazz = GetCollectNumResponse.class;
        String apiName  = "/msg/getCollectNum.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }
    /**
     * 获取简单的个人信息
     * @param request
     * @param responseClazz
     * @param callBack
     */
    public void getSimpleUserInfo(GetSimpleUserInfoRequest request, Class<GetSimpleUserInfoReponse> responseClazz, NetWorkCallBack callBack){

        // The caller supplies both the request and the response class. The response type
        // GetSimpleUserInfoReponse is imported from the request package, not the response package.
        String apiName  = "/user/simpleInfo.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 上传激活
     * @param callBack
     */
    public void uploadActivate(NetWorkCallBack callBack){
        // Sends no request body to /log/activate.gg and parses into ActivateResponse.
        Class<ActivateResponse> responseClazz = ActivateResponse.class;
        String apiName  = "/log/activate.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClazz, callBack, getTag(callBack, apiName));
    }

    /**
     * 后台登陆
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void bgLogin(BgLoginRequest request,Class<BgLoginResponse> responseClass,NetWorkCallBack callBack){
        // Takes a BgLoginRequest and parses BgLoginResponse from the bgLogin path, separate from
        // login and thirdPartyLogin.
        String apiName  = "/user/bgLogin.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 验证用户信息
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void idVerify(IDVerifyRequest request,Class<CommonResponse> responseClass, NetWorkCallBack callBack){
        // The path is lower-case idverify under /user. The reply is parsed into CommonResponse.
        String apiName  = "/user/idverify.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 注册流程 step 0
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void siginStep0(Step0Request request,Class<Step0Reponse> responseClass,NetWorkCallBack callBack){
        // Sends a Step0Request and parses Step0Reponse from the step0 path.
        String apiName  = "/user/step0.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * V2 注册
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void registV2(SimpleSiginRequest request,Class<SimpleSiginReponse> responseClass,NetWorkCallBack callBack){
        // Sends a SimpleSiginRequest to registerV2, not to the register path that register uses.
        String apiName  = "/user/registerV2.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 绑定手机
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void bindleMoblie(BindleMobileRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // The method name and request type say mobile, but the path string is /user/bandPhone.gg.
        String apiName  = "/user/bandPhone.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }
    
    /**消息已读
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void readMsg(ReadMsgRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // Marks messages as read through ReadMsgRequest. The reply is parsed into CommonResponse.
        String apiName  = "/msg/readMsg.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
        
    }
    
    /**
     * 生成配对列表
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void getPairList(GetPairListRequest request,Class<GetPairListResponse> responseClass,NetWorkCallBack callBack){
        // The path is generateUserPairRoundList, not a name matching the method. The reply is
        // parsed into GetPairListResponse.
        String apiName  = "/pair/generateUserPairRoundList.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }
    
    /**
     * 获取引导配对
     * @param responseClass
     * @param callBack
     */
    public void getGuidePair(Class<GetPairListResponse> responseClass,NetWorkCallBack callBack){
        // Sends no request object but parses into the same GetPairListResponse as getPairList, so
        // both replies can be handled alike.
        String apiName  = "/pair/getGuideUserPairRound.gg";
        NetworkRequestManager.startRequest(apiName, null, responseClass, callBack, getTag(callBack, apiName));
    }
    /**
     * 选择候选人
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void selectOneCandidate(SelectOneCandidateRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // Posts the chosen candidate to the updateUserRound path under /pair.
        String apiName  = "/pair/updateUserRound.gg";
        NetworkRequestManager.startRequest(apiName, request, responseClass, callBack, getTag(callBack, apiName));
    }
    
    /**
     * 获取通知列表
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void  getUserNotifyList(GetPairListRequest request,Class<GetPairUserNotiListReponse> responseClass,NetWorkCallBack callBack){
        // getUserNotifyList and getUserNotifyHistoryList take GetPairListRequest, the request type
        // of getPairList, and parse GetPairUserNotiListReponse. Only the paths differ.
        String apiName  = "/pair/getUserNotifyList.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }
    
    /**
     * 获取历史记录
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void getUserNotifyHistoryList(GetPairListRequest request,Class<GetPairUserNotiListReponse> responseClass,NetWorkCallBack callBack){
        // Same types as getUserNotifyList, sent to the getUserNotifyHistoryList path.
        String apiName  = "/pair/getUserNotifyHistoryList.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }
    
    /**
     * 通知确认
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void confirmUserNotify(ConfirmUserNotifyRequest request,Class<ConfirmUserNotifyReponse> responseClass,NetWorkCallBack callBack){
        // Posts to the updateUserNotify path and parses ConfirmUserNotifyReponse.
        String apiName  = "/pair/updateUserNotify.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 邀请上传图片
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void inviteUploadPic(InviteUploadPicRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // The path is inviteUploadPhoto under /user. The reply is parsed into CommonResponse.
        String apiName  = "/user/inviteUploadPhoto.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 通知开关
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void vipServiceSwitch(VipServiceSwitchRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // The method is named for a service switch, but the path is updateSecretNotifySwitch under
        // /pair.
        String apiName  = "/pair/updateSecretNotifySwitch.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 获取token
     * @param responseClass
     * @param callBack
     */
    public void getOnceToken(Class<GetOnceTokenReponse> responseClass,NetWorkCallBack callBack){
        // Sends no request object and parses GetOnceTokenReponse.
        String apiName  = "/pair/getOnceToken.gg";
        NetworkRequestManager.startRequest(apiName,  null, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 获取订单id
     * @param request
     * @param respnseClass
     * @param callBack
     */
    public void getOrderID(GetOrderIDRequest request, Class<GetOrderIDRespnse> respnseClass, NetWorkCallBack callBack){
        // The path string is /pay/juepei.gg. The reply is parsed into GetOrderIDRespnse.
        String apiName  = "/pay/juepei.gg";
        NetworkRequestManager.startRequest(apiName,  request, respnseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 查询支付状态
     * @param request
     * @param responseClass
     * @param callBack
     */
    public void hasMoreMoney(HasMoreMoneyRequest request,Class<CommonResponse> responseClass,NetWorkCallBack callBack){
        // The method is named for money, but it requests /pay/status.gg and parses into
        // CommonResponse.
        String apiName  = "/pay/status.gg";
        NetworkRequestManager.startRequest(apiName,  request, responseClass, callBack, getTag(callBack, apiName));
    }

    /**
     * 获取广告图
     * @param responseClazz
     * @param callBack
     */
    public void getAdver(Class<AdverResponse> responseClazz,NetWorkCallBack callBack){
        // Sends no request object to /cost/getAdv.gg and parses AdverResponse.
        String apiName  = "/cost/getAdv.gg";
        NetworkRequestManager.startRequest(apiName,  null, responseClazz, callBack, getTag(callBack, apiName));
    }
    
    /**
     * Sends the caller's AnsRequst to /qa/answerQA.gg with the response class fixed to
     * CommonResponse. This differs from answer, which uses AnswerRequest and /qa/answer.gg.
     */
    public void ansQa(AnsRequst requst,NetWorkCallBack callBack){
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName  = "/qa/answerQA.gg";
        NetworkRequestManager.startRequest(apiName,  requst, responseClazz, callBack, getTag(callBack, apiName));
    }
    
    /**
     * triggerRedMan and triggerOneZhui both post a caller-built request under /trigger with a
     * fixed CommonResponse.
     */
    public void triggerRedMan(TriggerRedManRequest requst,NetWorkCallBack callBack){
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName  = "/trigger/giftRedMan.gg";
        NetworkRequestManager.startRequest(apiName,  requst, responseClazz, callBack, getTag(callBack, apiName));
    }
    
    /**
     * Same form as triggerRedMan, with its own request type and the oneZhui path.
     */
    public void triggerOneZhui(TriggerOneZhuiRequest requst,NetWorkCallBack callBack){
        Class<CommonResponse> responseClazz = CommonResponse.class;
        String apiName  = "/trigger/oneZhui.gg";
        NetworkRequestManager.startRequest(apiName,  requst, responseClazz, callBack, getTag(callBack, apiName));
    }


    /**
     * 获取配对小标题
     *
     * @param callBack
     */
    public void getPairHeader(NetWorkCallBack callBack){
        // Sends no request object to /user/randomNickName.gg and parses the reply as
        // GetPairHeaderResponse.
        Class<GetPairHeaderResponse> responseClazz = GetPairHeaderResponse.class;
        String apiName = "/user/randomNickName.gg";
        NetworkRequestManager.startRequest(apiName,null,responseClazz,callBack, getTag(callBack, apiName));
    }

}

/*
 * Builds the requests of the recommendation tab and hands each one to the shared NetworkDataApi
 * instance, together with the response class for the reply and the caller's callback. getData and
 * updateUserTerm pass on a request the caller built. sayHi, sayLove and notePraise wrap only the
 * ids they are given. No state is held between calls, so the methods may be called in any order.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.CollectRequest;
import com.midenix.peanut.model.request.NotesPraiseRequest;
import com.midenix.peanut.model.request.RecommendNotesViewResquest;
import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.request.UpdateUserTermRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.RecommendResponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Requests of the recommendations tab: the list, saying hi, liking a user, praising a note and
 * saving the filter.
 */
public class Tab1Model {

    public void getData(RecommendNotesViewResquest request, NetWorkCallBack callBack) {
        // The list reply is read as a RecommendResponse, while the writes below expect a
        // CommonResponse or, for sayHi, a SendMsgResponse.
        NetworkDataApi.getInstance().recommend(request, RecommendResponse.class, callBack);
    }

    public void sayHi(String userId, NetWorkCallBack callBack) {
        SendMsgRequest request = new SendMsgRequest();
        // Only the receiver id is filled in, and userId is passed on unchecked.
        request.setReceiveId(userId);
        NetworkDataApi.getInstance().sayHi(request, SendMsgResponse.class, callBack);
    }

    public void sayLove(String userId, NetWorkCallBack callBack) {
        CollectRequest request = new CollectRequest();
        // The liked user goes in collectUserId; CancelCollectRequest later needs the collectId of
        // the like, not this user id.
        request.setCollectUserId(userId);
        NetworkDataApi.getInstance().sayLove(request, CommonResponse.class, callBack);
    }

    /**
     * userId is the author of the note.
     */
    public void notePraise(String userId, String notesId, NetWorkCallBack callBack) {
        NotesPraiseRequest request = new NotesPraiseRequest();
        // The note's author goes in byPraiseUserId and the note in notesId, so both ids must refer
        // to the same note.
        request.setByPraiseUserId(userId);
        request.setNotesId(notesId);
        NetworkDataApi.getInstance().notePraise(request, CommonResponse.class, callBack);
    }

    public void updateUserTerm(UpdateUserTermRequest request, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().updateUserTerm(request, CommonResponse.class, callBack);
    }
}

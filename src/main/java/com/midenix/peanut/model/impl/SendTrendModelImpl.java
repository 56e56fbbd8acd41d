package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.SendNotesRequest;
import com.midenix.peanut.model.response.SendNotesResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.net.XutilUpLoadManager;
import com.midenix.peanut.util.Constants;

/**
 * Posts a note: with the photos picked in Constants.mSelectedImage as a multipart upload to
 * /recommend/sendPhotoNotes.gg, otherwise as text to /recommend/sendNotes.gg.
 */
public class SendTrendModelImpl {

    /**
     * from is the screen the note was started from; it is sent along as given.
     */
    public void sendTrend(String content, int from, NetWorkCallBack callBack) {
        if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
            XutilUpLoadManager.sendPhotoNotes(content, from, callBack);
        } else {
            SendNotesRequest request = new SendNotesRequest();
            request.setNotesContent(content);
            request.setFrom(from);
            NetworkDataApi.getInstance().sendNotes(request, SendNotesResponse.class, callBack);
        }
    }
}

package com.midenix.peanut.model.response;

/**
 * Fields every server reply carries. Presenter casts each reply to this type and switches on the
 * error code before a subclass reads its own fields.
 */
public class BaseResponse {
    private int errorCode;
    private String errorMsg;
    private int status;
    /** Set on replies to greetings, likes and scores: the text, time and content id of the message the server stored. */
    private String message;
    private long sendTime;
    private String msgContentId;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getMsgContentId() {
        return msgContentId;
    }
}

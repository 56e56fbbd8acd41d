package com.midenix.peanut.model.bean;

/**
 * One chat or notice message, as the server lists it and the local message table keeps it.
 * msgType names the kind of message, msgStatus its sending state, clientMsgId the local row id
 * used to update the row once the server answers. createByMyself marks a message sent from this
 * device. Cloneable because one pushed message can be stored as two rows (picture and text).
 */
public class MessageView implements Cloneable {

    private String msgContentId;
    private String sendId;
    private String receiveId;
    private String nickName;
    private String avatar;
    private String content;
    private long sendTime;
    private String msgType;
    private int msgStatus;
    private int clientMsgId;
    private int isScreate; // 1 marks a secret message
    private String notesId;
    private String ext;
    private String pic;
    private boolean createByMyself;

    public MessageView() {
    }

    public String getMsgContentId() {
        return msgContentId;
    }

    public void setMsgContentId(String msgContentId) {
        this.msgContentId = msgContentId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public int getIsScreate() {
        return isScreate;
    }

    public void setIsScreate(int isScreate) {
        this.isScreate = isScreate;
    }

    public String getNotesId() {
        return notesId;
    }

    public void setNotesId(String notesId) {
        this.notesId = notesId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * The send time of the last shown time separator, worked out by ChatAdapter while binding.
     * Local only, so Gson leaves it out.
     */
    public transient long tempTime;

    public boolean isCreateByMyself() {
        return createByMyself;
    }

    public void setIsCreateByMyself(boolean createByMyself) {
        this.createByMyself = createByMyself;
    }

    /**
     * A shallow copy: every field is a primitive or an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "MessageView [" +
                "msgContentId=" + msgContentId + ", " +
                "sendId=" + sendId + ", " +
                "receiveId=" + receiveId + ", " +
                "nickName=" + nickName + ", " +
                "avatar=" + avatar + ", " +
                "content=" + content + ", " +
                "sendTime=" + sendTime + ", " +
                "msgType=" + msgType + "]";
    }
}

package com.midenix.peanut.model.bean;

/**
 * One message pushed by the IM server on the socket "message" event, parsed with Gson. type
 * names the kind of message ("13" read receipt, "-510" gift, "1000" visit, "1001" like, ...),
 * from and toUser are user ids, cTime is the send time, targetId is the note or item the message
 * is about.
 */
public class Chat {

    private String from;
    private String toUser;
    private String type;
    private String msg;
    private int sex;
    private String targetId;
    private String msgId;
    private long cTime;
    private String pic;
    private String ext;
    private String icon;
    private String nickname;

    public Chat() {
    }

    public String getFrom() {
        return from;
    }

    public String getToUser() {
        return toUser;
    }

    public String getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getSex() {
        return sex;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPic() {
        return pic;
    }

    public String getExt() {
        return ext;
    }

    public String getIcon() {
        return icon;
    }

    public String getNickname() {
        return nickname;
    }

    public long getcTime() {
        return cTime;
    }

    @Override
    public String toString() {
        return "Chat [" +
                "from=" + from + ", " +
                "toUser=" + toUser + ", " +
                "type=" + type + ", " +
                "msg=" + msg + ", " +
                "sex=" + sex + ", " +
                "targetId=" + targetId + ", " +
                "msgId=" + msgId + ", " +
                "cTime=" + cTime + "]";
    }
}

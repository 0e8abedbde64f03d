/*
 * Holds five string fields about a red pack message: the grad user, the message type, the red pack
 * id, and the red pack user with that user's nickname. Each is read and written through a plain
 * getter and setter pair.
 */
package com.allaria.yysh.api;

public class MessageRedPackListque {
    /**
     * No value is validated, and an unset field stays null until its setter runs.
     */
    private String gradUser;
    private String msgType;
    private String redpackId;

    private String redpackUserNickName;
    private String redpackUser;

    public String getRedpackUserNickName() {
        return redpackUserNickName;
    }

    public void setRedpackUserNickName(String redpackUserNickName) {
        this.redpackUserNickName = redpackUserNickName;
    }

    public String getGradUser() {
        return gradUser;
    }

    public void setGradUser(String gradUser) {
        this.gradUser = gradUser;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getRedpackId() {
        return redpackId;
    }

    public void setRedpackId(String redpackId) {
        this.redpackId = redpackId;
    }

    public String getRedpackUser() {
        return redpackUser;
    }

    public void setRedpackUser(String redpackUser) {
        this.redpackUser = redpackUser;
    }
}

// Stand-in for the Tencent IM SDK: a request to join a group, as its owner or admins see it.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupApplication implements Serializable {
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED = 0;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_OTHER = 1;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_STATUS_HANDLED_BY_SELF = 2;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_RESULT_REFUSE = 0;
    public static final int V2TIM_GROUP_APPLICATION_HANDLE_RESULT_AGREE = 1;

    long appId, addTime;
    String groupID, fromUser, fromUserNickName, fromUserFaceUrl, requestMsg, handleMsg, handler;
    int handleStatus, handleResult;

    V2TIMGroupApplication copy() {
        V2TIMGroupApplication a = new V2TIMGroupApplication();
        a.appId = appId; a.addTime = addTime; a.groupID = groupID; a.fromUser = fromUser;
        a.requestMsg = requestMsg; a.handleMsg = handleMsg; a.handler = handler;
        a.handleStatus = handleStatus; a.handleResult = handleResult;
        return a;
    }

    public String getGroupID() { return groupID; }

    public String getFromUser() { return fromUser; }

    public String getFromUserNickName() { return fromUserNickName; }

    public String getFromUserFaceUrl() { return fromUserFaceUrl; }

    public String getRequestMsg() { return requestMsg; }

    public String getHandledMsg() { return handleMsg; }

    /** Seconds since the epoch. */
    public long getAddTime() { return addTime; }

    public int getHandleStatus() { return handleStatus; }

    public int getHandleResult() { return handleResult; }
}

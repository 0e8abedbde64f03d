// Stand-in for the Tencent IM SDK: the logged-in user's friend applications, newest first.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendApplicationResult {
    int unreadCount;
    final List<V2TIMFriendApplication> list = new ArrayList<>();

    public int getUnreadCount() { return unreadCount; }

    public List<V2TIMFriendApplication> getFriendApplicationList() { return list; }
}

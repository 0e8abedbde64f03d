// Stand-in for the Tencent IM SDK: a request to add userID as a friend.
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {
    final String userID;
    String addWording, addSource;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddWording(String addWording) { this.addWording = addWording; }

    public void setAddSource(String addSource) { this.addSource = addSource; }
}

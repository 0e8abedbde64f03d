// Stand-in for the Tencent IM SDK: a user's full profile; also the change set of setSelfInfo (null fields stay unchanged).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    String selfSignature;
    HashMap<String, byte[]> customInfo;

    public String getSelfSignature() { return selfSignature; }

    public HashMap<String, byte[]> getCustomInfo() { return customInfo == null ? new HashMap<String, byte[]>() : customInfo; }

    public void setNickname(String nickName) { this.nickName = nickName; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }

    public void setSelfSignature(String selfSignature) { this.selfSignature = selfSignature; }

    public void setCustomInfo(Map<String, byte[]> customInfo) { this.customInfo = new HashMap<>(customInfo); }
}

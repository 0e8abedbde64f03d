// Stand-in for the Tencent IM SDK (old API): a group's details, with the member limit of its type.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.v2.V2TIMGroupInfo;

public class TIMGroupDetailInfoResult {
    private final int resultCode;
    private final V2TIMGroupInfo info;

    public TIMGroupDetailInfoResult(int resultCode, V2TIMGroupInfo info) {
        this.resultCode = resultCode;
        this.info = info;
    }

    public int getResultCode() { return resultCode; }

    public String getGroupId() { return info.getGroupID(); }

    public long getMaxMemberNum() {
        String t = info.getGroupType();
        return "Public".equals(t) ? 2000 : "Work".equals(t) || "Private".equals(t) ? 200 : t == null ? 0 : 6000;
    }
}

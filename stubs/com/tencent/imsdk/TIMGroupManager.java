// Stand-in for the Tencent IM SDK (old API): group details, over the V2 API.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void getGroupInfo(List<String> groupIdList, final TIMValueCallBack<List<TIMGroupDetailInfoResult>> cb) {
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                List<TIMGroupDetailInfoResult> out = new ArrayList<>();
                for (V2TIMGroupInfoResult r : results) out.add(new TIMGroupDetailInfoResult(r.getResultCode(), r.getGroupInfo()));
                cb.onSuccess(out);
            }

            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }
        });
    }
}

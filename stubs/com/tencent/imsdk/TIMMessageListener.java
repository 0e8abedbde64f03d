// Stand-in for the Tencent IM SDK (old API): new messages for the logged-in user (main thread).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}

// Stand-in for TUIKit (classic 5.x): message list of the open chat; tells its adapter of every change.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * add skips a message whose non-null id is already listed. setData and add pass true to
 * onDataChanged, while addFirst passes false.
 */
public class ChatProvider implements IChatProvider {
    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private MessageListAdapter mAdapter;

    @Override
    public List<MessageInfo> getDataSource() {
        return mDataSource;
    }

    @Override
    public void setAdapter(MessageListAdapter adapter) {
        mAdapter = adapter;
    }

    void setData(List<MessageInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
        if (mAdapter != null) mAdapter.onDataChanged(true);
    }

    void addFirst(List<MessageInfo> list) {
        mDataSource.addAll(0, list);
        if (mAdapter != null) mAdapter.onDataChanged(false);
    }

    void add(MessageInfo info) {
        for (MessageInfo m : mDataSource) {
            if (m.getId() != null && m.getId().equals(info.getId())) return;
        }
        mDataSource.add(info);
        if (mAdapter != null) mAdapter.onDataChanged(true);
    }
}

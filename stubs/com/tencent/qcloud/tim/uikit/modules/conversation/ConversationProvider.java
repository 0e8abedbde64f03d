// Stand-in for TUIKit (classic 5.x): the one live conversation list; list views attached to it are told of changes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;

import java.util.ArrayList;
import java.util.List;

public class ConversationProvider implements IConversationProvider {
    private final List<ConversationInfo> mDataSource = new ArrayList<>();
    private final List<RecyclerView.Adapter<?>> mAdapters = new ArrayList<>();

    @Override
    public List<ConversationInfo> getDataSource() {
        return mDataSource;
    }

    void setDataSource(List<ConversationInfo> list) {
        mDataSource.clear();
        mDataSource.addAll(list);
    }

    void attach(RecyclerView.Adapter<?> adapter) {
        if (!mAdapters.contains(adapter)) mAdapters.add(adapter);
    }

    void detach(RecyclerView.Adapter<?> adapter) {
        mAdapters.remove(adapter);
    }

    void notifyChanged() {
        for (RecyclerView.Adapter<?> a : mAdapters) a.notifyDataSetChanged();
    }
}

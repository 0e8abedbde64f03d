/*
 * Shows the IM conversation list in a vertical RecyclerView. onCreateView inflates the layout, and
 * initView attaches a RecycList_IM adapter to mDataSource and then logs into TUIKit with
 * AppConstact.USER_ID and the sig saved under "IMtls". Conversations are loaded only after that
 * login succeeds, and the adapter then gets the resulting ConversationProvider.
 */
package com.allaria.yysh.main.friend;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycList_IM;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class BlankFragment extends Fragment {

    private RecyclerView viewById;
    /**
     * Handed to the adapter when it is created; this class never adds items to it.
     */
    private List<ConversationInfo> mDataSource = new ArrayList<>();
    private RecycList_IM apdater;

    public BlankFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View    inflate = inflater.inflate(R.layout.fragment_blank, container, false);
        // Views are wired before the root is returned, so the list exists as soon as the fragment
        // is shown.
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        viewById = inflate.findViewById(R.id.recyclerView);
        // The adapter is attached before login starts, so the RecyclerView has an adapter even if
        // login or loading fails.
        apdater = new RecycList_IM(mDataSource,getActivity());
        viewById.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        viewById.setAdapter(apdater);

        // The IM login with the saved sig. On success this loads the conversation list and gives the
        // provider to the adapter. On failure it shows the error and logs the module and error code.
        IUIKitCallBack iuiKitCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast expects loadConversation to deliver a ConversationProvider as
                        // its data; any other type throws ClassCastException here.
                        ConversationProvider conversationProvider = (ConversationProvider) data;
                        apdater.setDataProvider(conversationProvider);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtil.toastLongMessage("加载消息失败");
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Toast.makeText(getActivity(), "登录失败"+errMsg, Toast.LENGTH_SHORT).show();
                Log.e("登录失败",errMsg+"-----------"+module+errCode );
            }
        };
        // Login is asynchronous, so initView returns before either callback runs.
        TUIKit.login(AppConstact.USER_ID, SharedPrefrenceUtils.getString(getActivity(), "IMtls"), iuiKitCallBack);
    }



}

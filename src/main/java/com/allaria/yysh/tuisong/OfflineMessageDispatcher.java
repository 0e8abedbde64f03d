package com.allaria.yysh.tuisong;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.im.CathActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * Reads the chat an offline push points at from the launch intent (extra "ext", JSON
 * {"entity":{"sender":..,"chatType":..}}) and opens that chat.
 */
public class OfflineMessageDispatcher {

    /** The pushed chat, or null when the launch is not from an offline push. */
    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        String ext = intent == null ? null : intent.getStringExtra("ext");
        if (ext == null || ext.length() == 0) {
            return null;
        }
        try {
            JsonObject entity = new Gson().fromJson(ext, JsonObject.class).getAsJsonObject("entity");
            if (entity == null || !entity.has("sender")) {
                return null;
            }
            OfflineMessageBean bean = new OfflineMessageBean();
            bean.sender = entity.get("sender").getAsString();
            if (entity.has("chatType")) {
                bean.chatType = entity.get("chatType").getAsInt();
            }
            return bean;
        } catch (RuntimeException e) {
            Log.e("OfflineMessage", "bad ext: " + ext, e);
            return null;
        }
    }

    /** Opens the chat of an offline push. */
    public static void redirect(OfflineMessageBean bean) {
        Context context = BaseApp.instance();
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(bean.chatType);
        chatInfo.setId(bean.sender);
        chatInfo.setChatName(bean.sender);
        Intent intent = new Intent(context, CathActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("userid", bean.sender);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

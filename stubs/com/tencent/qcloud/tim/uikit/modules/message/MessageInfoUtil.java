// Stand-in for TUIKit (classic 5.x): builds V2TIM messages through the IM stand-in and converts them to MessageInfo.
package com.tencent.qcloud.tim.uikit.modules.message;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public class MessageInfoUtil {
    public static V2TIMMessage buildGroupCustomMessage(String data) {
        return V2TIMManager.getMessageManager().createCustomMessage(data.getBytes());
    }

    public static MessageInfo buildTextMessage(String text, List<String> atUsers) {
        V2TIMMessage msg = atUsers == null || atUsers.isEmpty()
                ? V2TIMManager.getMessageManager().createTextMessage(text)
                : V2TIMManager.getMessageManager().createTextAtMessage(text, atUsers);
        return convert(msg);
    }

    /**
     * Any element type but text or custom gives null in this stub, whereas TUIKit's converter also
     * builds MessageInfo for image, sound, video, file and face messages.
     */
    public static MessageInfo convert(V2TIMMessage msg) {
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return new MessageInfo(msg, MessageInfo.MSG_TYPE_TEXT, msg.getTextElem().getText());
        }
        if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            return new MessageInfo(msg, MessageInfo.MSG_TYPE_CUSTOM, customText(msg));
        }
        return null;
    }

    private static String customText(V2TIMMessage msg) {
        String desc = msg.getCustomElem().getDescription();
        if (desc != null && !desc.isEmpty()) return desc;
        try {
            MessageCustom custom = new Gson().fromJson(new String(msg.getCustomElem().getData()), MessageCustom.class);
            if (custom != null && MessageCustom.BUSINESS_ID_GROUP_CREATE.equals(custom.businessID)) {
                return (custom.opUser == null ? "" : custom.opUser) + custom.content;
            }
        } catch (RuntimeException ignored) {
        }
        return "[自定义消息]";
    }
}

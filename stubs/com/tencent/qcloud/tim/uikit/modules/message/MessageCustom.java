// Stand-in for TUIKit (classic 5.x): JSON body of the kit's custom tip messages (serialized with Gson).
package com.tencent.qcloud.tim.uikit.modules.message;

public class MessageCustom {
    public static final String BUSINESS_ID_GROUP_CREATE = "group_create";
    public int version = 0;
    public String businessID;
    public String opUser;
    public String content;
}

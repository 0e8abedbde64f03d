package com.allaria.yysh;

/**
 * App-wide mutable static state. Any class can reassign these fields, and nothing here restores
 * them.
 */
public class AppConstact {
    /**
     * Kept apart from BuildConfig.VERSION_NAME. The two match only because both literals are
     * "1.1.0".
     */
    public static String versionName="1.1.0";
    public static Boolean isMengSize=false;
    public static Boolean isMoneySize=false;
    public static Boolean isMengyou=false;
    public static Boolean isDestroy=false;//是否销毁App
    public static String isRedPack="1";//红包标识
    /**
     * 服务器地址
     */
    public static String BASE_UTL="https://api.example/app-apis/";
    /**
     * WebSocket (wss) address with the same path as BASE_UTL.
     */
    public static String WEBSERVIER="wss://api.example/app-apis/";
    public static String H5URl="https://api.example/mweb/";


    public static boolean isUserPreivacy=false;
    /**
     * 1=》启用 -1=》停用
     */
    public static final int STATUS_RECYCLE = -1;
    public static final int STATUS_NORMAL = 1;


    public static String userPrivacy="userPrivacy";
    public static String register="register";
    public static String registerAgreement="registerAgreement";
    public static String settlementAgreement="settlementAgreement";
    public static String aboutus="aboutus";
    public static String propertydetails="propertydetails";
    public static String share="share";
    public static String USER_TOKEN="";
    public static String USER_ID="";


    public static boolean ISFIRL_Home_JINGJI=true;
    public static boolean ISFIRL_Home_GUWEN=true;
    public static boolean ISFIRL_Home_SUPER=true;

    /**
     * Separate from versionName and BuildConfig. Nothing here keeps the three in step.
     */
    public static  String VERSIONS_CODE="1.2";

    /**
     * Same value as YOUKE, so a role string compared with either field gives the same result.
     */
    public static  String IS_ROLE_VISITOR="ROLE_VISITOR";//用来判断是游客还是经纪人
    public static  String YOUKE="ROLE_VISITOR";//用来判断是游客还是经纪人
    public static  String JINGJIREN="ROLE_BROKER";
    public static  String GUWEN="ROLE_CONSULTANT";
    public static  String CHAOGUAN="ROLE_SUPER";

    public static final int SDKAPPID = 0;// Tencent Cloud IM SDKAppId, which needs to be replaced with your own account
    /**
     * 推送相关常量
     */
    public static final long MZ_PUSH_APPID = 0L;  // Meizu's official push console will assign a unique appId to developers
    public static final long OPPO_PUSH_BUZID = 0L; // SDKAppId of the OPPO push console
    public static final long XM_PUSH_BUZID = 0L;  // SDKAppId of the Xiaomi push console
    public static final long VIVO_PUSH_BUZID = 0L; // SDKAppId of the vivo push console
    public static final long HW_PUSH_BUZID = 0L;  // SDKAppId of the Huawei push console
    /*图片*/
    public static  String IMAGE_Url="https://files.example/";
    public static  String MESSAGE="https://web.example/alpha/mweb/";
    /*用户头像*/
    public static  String USER_IMAGE="https://web.example/alpha/mweb/";
}

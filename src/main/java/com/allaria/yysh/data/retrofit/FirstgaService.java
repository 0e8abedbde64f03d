/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one server route, relative
 * to the base URL set where Retrofit builds it, to an RxJava Observable of HttpResult. Reads send
 * parameters as a query map; writes serialize a string-to-string map as the request body through
 * the configured converter. With the RxJava call adapter, each request is sent only when the
 * returned Observable is subscribed. Methods declaring a type argument on HttpResult have their
 * data parsed into that model class. Raw HttpResult methods leave it untyped, so callers of those
 * can rely only on the shared envelope.
 */
package com.allaria.yysh.data.retrofit;

import com.allaria.yysh.api.BannerImage;
import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.CradList;
import com.allaria.yysh.api.Daishen;
import com.allaria.yysh.api.GroupLastModifyNotifyInfo;
import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.api.GuWenInFo;
import com.allaria.yysh.api.Guwen;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.Jiangjin;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.KaipingGuanggao;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.api.MengList;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.api.PageStoreUp;
import com.allaria.yysh.api.ReceiveRecord;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.api.RedPackStart;
import com.allaria.yysh.api.RenzhengJingjiren;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.api.SendRecord;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.api.UserData;
import com.allaria.yysh.api.UserReceiveData;
import com.allaria.yysh.api.UserSendData;
import com.allaria.yysh.api.Version;
import com.allaria.yysh.api.YaoQing;
import com.allaria.yysh.api.Yongjin_Shouru;
import com.allaria.yysh.api.Yongjin_Zhichu;
import com.allaria.yysh.api.ZhangDan;
import com.allaria.yysh.api.ZhangDanInfo;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.data.HttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

//看房
public interface FirstgaService {



    //忘记密码 修改密码
    @PUT("user/setUserInfo")
    Observable<HttpResult> setUserInfo(@Body Map<String, String> body);
    //忘记密码 修改支付密码
    @POST("user/modifyPayPass")
    Observable<HttpResult> modifyPassWord(@Body Map<String,String> body);

     //获取验证码
    @POST("login/sendCode")
    Observable<HttpResult> sendCode(@Body Map<String,String> body);

    //登录注册
    @POST("login/phoneLogin")
    Observable<HttpResult<Login>> login(@Body Map<String, String> body);

    /**
     * 获取STS凭证
     */
    @GET("sig/sts")
    Observable<HttpResult<Sts>> sts(@QueryMap Map<String, String> params);


    /**
     * 获取定位城市
     */
    @GET("building/getLocationCity")
    Observable<HttpResult> getLocationCity(@QueryMap Map<String, String> params);


    /**
     * 获取个人信息
     */
    @GET("user/getPersonalCenterInfo")
    Observable<HttpResult<My_contentInfo>> getMyContentInfo(@QueryMap Map<String, String> params);

    /**
     * 获取购物楼盘列表
     */
    @POST("building/getBuildingPage")
    Observable<HttpResult<LouPan>> getBuildingPage(@Body Map<String, String> body);

    /**
     * 获取楼盘详细信息
     */
    @POST("building/getBuildingDetails")
    Observable<HttpResult<LoupanSq>> getBuildingDetails(@Body Map<String, String> body);

    /**
     * 新增预约
     */
    @PUT("order/putOrder")
    Observable<HttpResult> putOrder(@Body Map<String, String> body);

    /**
     * 获取楼盘类型分类接口
     */
    @GET("config/getConfigsByPcode")
    Observable<HttpResult<List<LouPanType>>> getConfigsByPcode(@QueryMap Map<String, String> params);


    /**
     * 获取可带看订单和可报备订单
     */
    @POST("order/getOrdersAvailable")
    Observable<HttpResult<My_keDan>> getOrdersAvailable(@Body Map<String, String> body);

    /**
     * 获取系统版本号
     */
    @GET("config/getAppNewestVersion")
    Observable<HttpResult<Version>> getVersion(@QueryMap Map<String, String> params);

    /**
     * 获取楼盘管理列表
     */
    @POST("marketManager/getBuildingManagePage")
    Observable<HttpResult<GuWenGuanli>> getBuildingManagePage(@Body Map<String,String> body);

    /**
     * 获取订单详情
     */
    @POST("order/getOrderInfo")
    Observable<HttpResult<My_KeDanSq>> getOrderInfo(@Body Map<String, String> body);
    /**
     * 取消订单
     */
    @POST("order/cancelOrder")
    Observable<HttpResult> cancelOrder(@Body Map<String, String> body);
    /**
     * 首页轮播图
     */
    @POST("advert/getAdvertList")
    Observable<HttpResult<List<BannerImage>>> getAdvertList(@Body Map<String, String> body);
    /**
     * 订单状态更改接口
     */
    @POST("order/changeState")
    Observable<HttpResult> changeState(@Body Map<String, String> body);
    /**
     * 获取标签类型
     */
    @GET("config/getConfigByCode")
    Observable<HttpResult<ConfigByCode>> getConfigByCode(@QueryMap Map<String, String> params);

    /**
     * 当前楼盘置业顾问列表接口
     */
    @POST("building/getBuildingConsultants")
    Observable<HttpResult<List<Guwen>>> getBuildingConsultants(@Body Map<String, String> body);
    /**
     * 设置或取消关注
     */
    @PUT("attention/putAttention")
    Observable<HttpResult> putAttention(@Body Map<String, String> body);
    /**
     * 删除关注
     */
    @POST("attention/delAttention")
    Observable<HttpResult> delAttention(@Body Map<String, String> body);
    /**
     * 获取关注楼盘列表接口
     */
    @POST("attention/getBuildingAttentionPage")
    Observable<HttpResult<PageStoreUp>> getBuildingAttentionPage(@Body Map<String, String> body);

    //查询云信群列表
    @POST("imgroup/getImGroupPage")
    Observable<HttpResult<GroupList>> findGroupList(@Body Map<String, String> body);
    /**
     * Group calls sit under the same imgroup route prefix. Most of them, including this one,
     * return a raw HttpResult, so any data the server sends is not parsed into a model. Callers
     * should treat success or failure as the only usable outcome.
     */
    @POST("imgroup/transferOwner")
    Observable<HttpResult> transferOwner(@Body Map<String, String> body);
    /**
     * Unlike its neighbours, this group call declares a model, so the response's data is converted
     * into GroupLastModifyNotifyInfo. If the server's data shape stops matching that class,
     * conversion can fail and surface as an error on the Observable.
     */
    @POST("imgroup/getGroupLastModifyNotifyInfo")
    Observable<HttpResult<GroupLastModifyNotifyInfo>> getGroupLastModifyNotifyInfo(@Body Map<String, String> body);
    /**
     * Body keys are not fixed by the signature; whatever entries the caller puts in the map are
     * serialized as-is. A misspelled key therefore reaches the server unchanged rather than
     * failing at compile time.
     */
    @POST("imgroup/groupCreate")
    Observable<HttpResult> groupCreate(@Body Map<String, String> body);

    /**
     * 验证码效验
     */
@POST("user/checkPhoneCode")
    Observable<HttpResult> checkPhoneCode(@Body Map<String, String> body);
    /**
     * 验证
     */
    @GET("user/getAuthInfo")
    Observable<HttpResult<RenzhengJingjiren>> getAuthInfo(@QueryMap Map<String, String> params);
    /**
     * 身份认证详情
     */
    @GET("user/getVerifedInfo")
    Observable<HttpResult<RenzhengShiming>> getVerifedInfo(@QueryMap Map<String, String> params);
    /**
     * 提交实名认证
     */
    @PUT("user/setVerifedInfo")
    Observable<HttpResult> setVerifedInfo(@Body Map<String, String> body);
    /**
     * This PUT writes the same record that getAuthInfo above reads back as RenzhengJingjiren.
     * setVerifedInfo and getVerifedInfo form the matching pair for RenzhengShiming. A caller that
     * wants to show the saved state must issue the GET again, since this call returns no typed
     * data.
     */
    @PUT("user/setAuthInfo")
    Observable<HttpResult> setAuthInfo(@Body Map<String, String> body);
    // 添加置业顾问到楼盘

    @POST("marketManager/addConsultantToBuilding")
    Observable<HttpResult> addConsultantToBuilding(@Body Map<String, String> body);
    // 撤回
    @POST("order/competitionOrder")
    Observable<HttpResult> competitionOrder(@Body Map<String, String> body);
    /**
     *独家报备
     */
    @POST("order/putCertificate")
    Observable<HttpResult> putCertificate(@Body Map<String, String> body);

    // 获取开屏广告接口
    @POST("advert/getAppStartAdvert")
    Observable<HttpResult<List<KaipingGuanggao>>> getAppStartAdvert(@Body Map<String, String> body);
    /**
     *获取订单状态日志记录
     */
    @POST("order/getOrderCertificates")
    Observable<HttpResult<List<String>>> getOrderCertificaes(@Body Map<String, String> body);
    /**
     *获取订单数量
     */
    @GET("order/getOrderDayCount")
    Observable<HttpResult> getOrderDayCount(@QueryMap Map<String, String> params);

    /**
     * The result type is My_keDan, the same model getOrdersAvailable returns. Both order lists can
     * therefore be parsed and displayed by the same code, differing only in route and request map.
     */
    @POST("order/getOrders")
    Observable<HttpResult<My_keDan>> getOrders(@Body Map<String, String> body);

    /**
     * Shares the marketManager prefix with addConsultantToBuilding and searchConsultantList. It
     * returns a raw HttpResult, so nothing about the moved consultant comes back typed; a screen
     * showing consultants has to reload them separately.
     */
    @POST("marketManager/transferConsultant")
    Observable<HttpResult> transferConsultant(@Body Map<String, String> body);
    // 搜索置业顾问
    @POST("marketManager/searchConsultantList")
    Observable<HttpResult<SousuoGuwen>> searchConsultantList(@Body Map<String, String> body);

    /**
     * Detail counterpart of getBuildingManagePage: the list call returns GuWenGuanli, while this
     * one returns GuWenInFo for a single managed building. The body map is expected to carry
     * whatever identifies that building.
     */
    @POST("marketManager/getBuildingManageDetail")
    Observable<HttpResult<GuWenInFo>> getBuildingManageDetail(@Body Map<String, String> body);

    /**
     * This search decodes into YaoQing, whereas searchUserById just below decodes into UserData.
     * The two lookups are not interchangeable, and each caller must read the model its route
     * declares.
     */
    @POST("relation/searchUser")
    Observable<HttpResult<YaoQing>> searchUser(@Body Map<String, String> body);
    /**
     * POSTs a map body even though it is a lookup, so the identifier travels in the request body
     * rather than in the URL.
     */
    @POST("relation/searchUserById")
    Observable<HttpResult<UserData>> searchUserById(@Body Map<String, String> body);
    /**
     * The Java name is groupDoInvite but the route is imgroup/doInvite. Only the annotation string
     * decides which server endpoint is called; renaming the method would not change the request.
     */
    @POST("imgroup/doInvite")
    Observable<HttpResult> groupDoInvite(@Body Map<String, String> body);
    /**
     * The annotation string is the literal server route. Changing its spelling would point the
     * request at a different path.
     */
    @POST("imgroup/groupDestory")
    Observable<HttpResult> groupDestory(@Body Map<String, String> body);

    /**
     * Like the other group-management calls, this one yields an untyped result, so an edited
     * group's new state is not returned here. It has to be fetched again, for example through
     * findGroupList.
     */
    @POST("imgroup/groupModify")
    Observable<HttpResult> groupModify(@Body Map<String, String> body);

    /**
     * 第一步获取联盟
     */
    @POST("ally/getAllyList")
    Observable<HttpResult<MengList>> getAllyList(@Body Map<String, String> body);
    /**
     * 获取联盟详情
     */
    @POST("ally/getAllyIndexInfo")
    Observable<HttpResult<MengyouSize>> getAllyIndexInfo(@Body Map<String, String> body);
    /**
     * 获取联盟奖金分页
     */
    @POST("ally/getAllyBonusPage")
    Observable<HttpResult<Jiangjin>> getAllyBonusPage(@Body Map<String, String> body);
    /**
     * 佣金支出
     */
    @POST("user/wallet/getCashOutPage")
    Observable<HttpResult<Yongjin_Zhichu>> getCashOutPage(@Body Map<String, String> body);
    /*
    待审佣金
     */
    @POST("user/wallet/getCommissionPendingPage")
    Observable<HttpResult<Daishen>> getCommissionPendingPage(@Body Map<String, String> body);

    /**
     * Returns ZhangDanInfo, a single-record view, while getCashOutPage above returns the paged
     * Yongjin_Zhichu list. The body needs whatever the server uses to select one cash-out entry.
     */
    @POST("user/wallet/getCashOutDetail")
    Observable<HttpResult<ZhangDanInfo>> getCashOutDetail(@Body Map<String, String> body);

    /*
    佣金收入
     */
    @POST("user/wallet/getCommissionInPage")
    Observable<HttpResult<Yongjin_Shouru>> getCommissionInPage(@Body Map<String, String> body);

    /**
     * Here data is declared as a List, so the server's payload must be a JSON array for conversion
     * to succeed. putBankCard, setBankCardDefault and delBankCard below act on these same cards
     * but return raw results. After any of them, the list has to be requested again to see the
     * change.
     */
    @POST("user/wallet/getUserBankList")
    Observable<HttpResult<List<CradList>>> getUserBankList(@Body Map<String, String> body);
    /*
   绑定银行卡
    */
    @PUT("user/wallet/putBankCard")
    Observable<HttpResult> putBankCard(@Body Map<String, String> body);
    /*
   获取账单记录数据
    */
    @POST("user/wallet/getWalletRecordData")
    Observable<HttpResult<ZhangDan>> getWalletRecordData(@Body Map<String, String> body);
    /*
     设置默认银行卡
      */
    @POST("user/wallet/setBankCardDefault")
    Observable<HttpResult> setBankCardDefault(@Body Map<String, String> body);

    /*
       删除银行卡
        */
    @POST("user/wallet/delBankCard")
    Observable<HttpResult> delBankCard(@Body Map<String, String> body);
    /*
          获取钱包账单记录信息
           */
    @POST("user/wallet/getWalletRecordPage")
    Observable<HttpResult<ZhangDanList>> getWalletRecordPage(@Body Map<String, String> body);

    /**
     * 提交意见反馈
     */
    @PUT("user/setSuggestion")
    Observable<HttpResult> setSuggestion(@Body Map<String, String> body);

    /**
     * 获取红包列表
     */
    @GET("redpack/getRedpacks")
    Observable<HttpResult<List<HongbaoList>>> getRedpacks(@QueryMap Map<String, String> params);
    /**
     * 发送红包
     */
    @POST("chatRedpack/sendRedpack")
    Observable<HttpResult> sendRedpack(@Body Map<String, String> body);

    /**
     * 获取红包领取列表
     */
    @POST("chatRedpack/getRedpackReceivesList")
    Observable<HttpResult<RedPackInfo>> getRedpackReceivesList(@Body Map<String, String> body);

    /**
     * 查询红包状态，并获取红包相关信息（无详单信息）
     */
    @POST("chatRedpack/getRedpackState")
    Observable<HttpResult<RedPackStart>> getRedpackState(@Body Map<String, String> body);

    /**
     * 发送的红包记录条目
     */
    @POST("chatRedpack/getSendRecords")
    Observable<HttpResult<SendRecord>> getSendRecords(@Body Map<String, String> body);

    /**
     * 接受的红包记录条目
     */
    @POST("chatRedpack/getReceiveRecords")
    Observable<HttpResult<ReceiveRecord>> getReceiveRecords(@Body Map<String, String> body);

    /**
     * 打开开红包
     */
    @POST("redpack/openRedpack")
    Observable<HttpResult<KaiHongbao>> openRedpack(@Body Map<String, String> body);

    /**
     * 抢红包
     */
    @POST("chatRedpack/gradRedpack")
    Observable<HttpResult> gradRedpack(@Body Map<String, String> body);

    /**
     * 发送的红包记录个数
     */
    @POST("chatRedpack/getUserSendData")
    Observable<HttpResult<UserSendData>> getUserSendData(@Body Map<String, String> body);

    /**
     * 接受的红包记录个数
     */
    @POST("chatRedpack/getUserReceiveData")
    Observable<HttpResult<UserReceiveData>> getUserReceiveData(@Body Map<String, String> body);
    //提现操作
    @POST("user/wallet/doCashOut")
    Observable<HttpResult> getTIxian(@Body Map<String,String> body);

    /**
     * 获取tls签名
     */
    @GET("sig/tls")
    Observable<HttpResult> tls(@QueryMap Map<String, String> params);

    /**
     * 催单
     */
    @POST("order/urgeOrder")
    Observable<HttpResult> urgeOrder(@Body Map<String, String> body);


}

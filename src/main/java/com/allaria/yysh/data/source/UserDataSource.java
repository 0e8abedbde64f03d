/*
 * Declares the contract for the app's user-side server calls. Each method takes a
 * LifecycleProvider, a Map<String,String> of request parameters and an Observer, and returns
 * nothing. The outcome reaches the caller only through the observer, as an HttpResult, so callers
 * act in its callbacks rather than right after the call. The generic argument of HttpResult fixes
 * which payload type a caller can read. Every method puts the observer last except
 * getOrderDayCount, which takes it before the map, so callers and implementations of that one must
 * follow its own order.
 */
package com.allaria.yysh.data.source;

import com.trello.rxlifecycle2.LifecycleProvider;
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

import io.reactivex.Observer;

import java.util.List;
import java.util.Map;

/**
 * The interface fixes no parameter names, so the map keys a caller puts in must match what the
 * implementation and the server expect; nothing in these signatures checks that a needed key is
 * present.
 */
public interface UserDataSource {
    /**
     * The caller gets a typed Login payload inside the HttpResult; credentials travel only as map
     * entries.
     */
    void login(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Login>> observer);
    /**
     * This method and the four after it use raw HttpResult, so the observer gets no typed payload
     * and a caller can act only on the fields HttpResult itself declares, or on an error.
     */
    void tls(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer);
    void sendCode(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void setUserInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void checkPhoneCode(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void modifyPassWord(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    /**
     * The payload is a List, so the observer should be ready for a list with no entries as a valid
     * result.
     */
    void getConfigsByPcode(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<LouPanType>>> observer);
    /**
     * The signature has no page or size parameters, so paging for this and the other *Page methods
     * below can only be driven by entries in the map.
     */
    void getBuildingPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<LouPan>> observer);
    /**
     * Returns one ConfigByCode object; which code is looked up travels in the map.
     */
    void getConfigByCode(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<ConfigByCode>> observer);


    /**
     * The version result arrives through the observer like any other call, so any decision based
     * on it has to wait for the observer's callback.
     */
    void getVersion(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Version>> observer);
    /**
     * searchUser yields a YaoQing payload while searchUserById on the next line yields UserData,
     * so the two lookups are not interchangeable for a caller.
     */
    void searchUser(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<YaoQing>> observer);
    void searchUserById(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<UserData>> observer);



    /**
     * The payload type is LoupanSq, a different type from the LouPan returned by getBuildingPage.
     */
    void getBuildingDetails(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<LoupanSq>> observer);
    void putOrder(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer);
    /**
     * getOrders and getOrdersAvailable share the My_keDan payload, and their signatures differ
     * only in name, so one consumer can handle the result of either.
     */
    void getOrders(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_keDan>> observer);
    void getOrdersAvailable(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_keDan>> observer);
    /**
     * My_KeDanSq differs from My_keDan in letter case and suffix but is a separate type, so
     * imports must be picked with care.
     */
    void getOrderInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_KeDanSq>> observer);
    /**
     * Raw HttpResult for both cancelOrder and competitionOrder, so a caller that needs the new
     * order state has to fetch it again, for example with getOrderInfo.
     */
    void cancelOrder(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void competitionOrder(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    /**
     * Returns a List of HongbaoList, which is not the same payload as the RedPackInfo returned by
     * getRedpackReceivesList.
     */
    void getRedpacks(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<List<HongbaoList>>> observer);
    /**
     * putAttention and delAttention return no typed payload; a caller that needs the resulting
     * list reads it back through getBuildingAttentionPage.
     */
    void putAttention(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void delAttention(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    void getBuildingAttentionPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<PageStoreUp>> observer);
    /**
     * Send and receive records come back as separate types, SendRecord and ReceiveRecord, even
     * though the two signatures otherwise match.
     */
    void getSendRecords(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<SendRecord>> observer);
    void getReceiveRecords(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<ReceiveRecord>> observer);
    /**
     * getWalletRecordData yields ZhangDan while getWalletRecordPage yields ZhangDanList, so the
     * two must be requested separately.
     */
    void getWalletRecordData(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<ZhangDan>> observer);
    void getWalletRecordPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<ZhangDanList>> observer);
    /**
     * Returns a single My_contentInfo object.
     */
    void getMyContentInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<My_contentInfo>> observer);
//    获取银行卡列表
    void getUserBankList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<List<CradList>>> observer);
//    添加银行卡
    void putBankCard(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
//    删除银行卡
    void delBankCard(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

//    默认选择银行卡
    void setBankCardDefault(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    //   获取提现账单
    void getCashOutPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<Yongjin_Zhichu>> observer);

    //   获取提现账单详情
    void getCashOutDetail(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<ZhangDanInfo>> observer);
    //  提现操作
    void setTixian(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    /**
     * Returns a typed Sts payload, unlike the raw HttpResult of tls.
     */
    void sts(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<Sts>> observer);
    /**
     * getUserReceiveData and getUserSendData mirror each other, but each has its own payload type.
     */
    void getUserReceiveData(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<UserReceiveData>> observer);
    void getUserSendData(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<UserSendData>> observer);

// 获取联盟长 消息页面的 信息

    void getAllyBonusPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<Jiangjin>> observer);
    /**
     * getCommissionInPage, getCommissionPendingPage and getAllyIndexInfo each return a distinct
     * type: Yongjin_Shouru, Daishen and MengyouSize.
     */
    void getCommissionInPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<Yongjin_Shouru>> observer);
    void getCommissionPendingPage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<Daishen>> observer);
    void getAllyIndexInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<MengyouSize>> observer);

// 获取用户列表
    void getAllList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<MengList>> observer);
//    广告列表
    void getAdvertList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<List<BannerImage>>> observer);
//  获取认证经纪人
    void getAuthInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<RenzhengJingjiren>> observer);
//    经纪人认证接口
    void setAuthInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

    //  获取实名认证
    void getVerifedInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<RenzhengShiming>> observer);
    //  上报实名认证
    void setVerifedInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

    //  提交意见反馈
    void setSuggestion(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);


    /**
     * Start-up adverts come back as a List of KaipingGuanggao, which is a separate type from the
     * BannerImage list of getAdvertList.
     */
    void getAppStartAdvert(LifecycleProvider lifecycleProvider, Map<String, String> map,Observer<HttpResult<List<KaipingGuanggao>>> observer);

    // 获取用户城市
void getLocationCity(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer);


    // 获取楼盘顾问列表

    void getBuildingConsultants(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<Guwen>>> observer);

    //获取顾问管理列表
    void getBuildingManagePage(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<GuWenGuanli>> observer);
    //    新增顾问
    void addConsultantToBuilding(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
//    修改顾问在楼盘的状态
    void changeState(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

    //获取楼盘下顾问详情
    void getBuildingManageDetail(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<GuWenInFo>> observer);

    //    顾问移交楼盘
    void transferConsultant(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
//    显示所有楼盘顾问
    void searchConsultantList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<SousuoGuwen>> observer);

//    支持证书图片上传接口
    void putCertificate(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
//     获取证书图片接口
    void getOrderCertificaes(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<List<String>>> observer);
//    查询顾问待催单
    void getOrderDayCount(LifecycleProvider lifecycleProvider,Observer<HttpResult> observer,Map<String,String> map);
//    顾问转让
    void transferOwner(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
//    顾问催单
    void urgeOrder(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

//    获取红包列表
    void getRedpackReceivesList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<RedPackInfo>> observer);
    //  查询当前红包是否开启
    void getRedpackState(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<RedPackStart>> observer );
    //    开启红包
    void openRedpack(LifecycleProvider lifecycleProvider,Map<String,String>map,Observer<HttpResult<KaiHongbao>> observer);
//    发送红包
    void sendRedpack(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

    /**
     * This is the one group call here with a typed payload; the group calls declared after it
     * return raw HttpResult.
     */
    void getGroupLastModifyNotifyInfo(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<GroupLastModifyNotifyInfo>> observer);
    //  领取红包
    void gradRedpack(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    //通知服务器创建群聊群组
    void groupCreate(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    //获取分销经纪人话题组id 列表
    void findGroupList(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult<GroupList>> observer);
    //通知服务器邀请分销经纪人进群
    void groupDoInvite(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    //	通知服务器, 分销经纪人开启或关闭进群
    void groupModify(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);
    //	通知服务器解散群组
    void groupDestory(LifecycleProvider lifecycleProvider,Map<String,String> map,Observer<HttpResult> observer);

}

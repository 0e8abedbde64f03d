/*
 * Routes every data request through one shared repository object to the UserDataSource held in its
 * single delegate field. getInstance builds that object lazily around a new UserRemoteDataSource,
 * so all callers of getInstance reach the same remote source object. Each request method takes a
 * lifecycle provider, a parameter map and an observer, passes all three on unchanged and returns
 * nothing, so results and errors reach the caller only through the observer. No caching, merging
 * or transformation happens at this layer, and because each method carries @Override, a new
 * request must first be declared in UserDataSource before a forwarding method can be added here.
 */
package com.allaria.yysh.data.source;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.internal.Preconditions;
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
 * Singleton repository that forwards every request to the remote data source.
 */

public class UserDataRepository implements UserDataSource {

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed repository, with its delegate field already written, rather than a reference
     * published before construction finished.
     */
    private static volatile UserDataRepository INSTANCE = null;

    /**
     * The delegate that every request method calls; it is written only in a constructor and never
     * reassigned, so for the lifetime of the singleton all calls reach the same source object.
     */
    private UserDataSource mRemoteDataSource;


    private UserDataRepository(UserDataSource remoteDataSource,
                               UserDataSource userRemoteDataSource) {
        mRemoteDataSource = userRemoteDataSource;
    }

    private UserDataRepository(UserDataSource remoteDataSource) {
        // checkNotNull throws with this message when the argument is null and otherwise returns
        // it, so a missing source fails at construction instead of as a NullPointerException on
        // the first forwarded request.
        mRemoteDataSource = Preconditions.checkNotNull(remoteDataSource, "Login remote data source is not allowed null");
    }

    /**
     * Double-checked lazy initialization: the outer test lets every call after the first return
     * without taking the class lock, and the inner test, repeated while holding the lock, stops a
     * thread that waited on the lock from building a second instance. For example, if threads A
     * and B both see null, A takes the lock, constructs and publishes; B then takes the lock,
     * finds INSTANCE non-null, skips construction, and both return the object A built.
     */
    public static UserDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UserDataRepository.class) {
                if (INSTANCE == null) {
                    // Only the one-argument constructor is used here, so the delegate is a fresh
                    // UserRemoteDataSource created on the first call and then shared by all later
                    // callers.
                    INSTANCE = new UserDataRepository(new UserRemoteDataSource());
                }
            }
        }
        // Reads the volatile field again, which returns the instance published by whichever thread
        // built it, including one built by another thread while this one waited.
        return INSTANCE;
    }


    /**
     * Forwards the three arguments unchanged; the Login payload comes back wrapped in HttpResult
     * through the observer, never as a return value, and this method does no thread switching of
     * its own.
     */
    @Override
    public void login(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Login>> observer) {
        mRemoteDataSource.login(lifecycleProvider, map, observer);
    }

    /**
     * Uses the raw HttpResult type, as do the other calls here whose observer needs no typed
     * payload; an observer of this form sees the wrapper without a generic data type, so any data
     * inside it is untyped.
     */
    @Override
    public void sendCode(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.sendCode(lifecycleProvider, map, observer);
    }

    /**
     * The map and observer are the caller's own objects handed straight on; the repository keeps
     * no reference to either after the call returns.
     */
    @Override
    public void sts(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Sts>> observer) {
        mRemoteDataSource.sts(lifecycleProvider, map, observer);
    }

    /**
     * No argument checks happen at this layer: a null map or observer is passed on just as a
     * non-null one would be.
     */
    @Override
    public void tls(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.tls(lifecycleProvider, map, observer);
    }

    /**
     * Paired with setAuthInfo below: the get form delivers a typed RenzhengJingjiren payload,
     * while the set form uses the raw HttpResult.
     */
    @Override
    public void getAuthInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<RenzhengJingjiren>> observer) {
        mRemoteDataSource.getAuthInfo(lifecycleProvider, map, observer);
    }

    /**
     * Paired with setVerifedInfo below in the same way, with RenzhengShiming as the typed payload
     * of the get form.
     */
    @Override
    public void getVerifedInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<RenzhengShiming>> observer) {
        mRemoteDataSource.getVerifedInfo(lifecycleProvider, map, observer);
    }

    @Override
    public void getMyContentInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_contentInfo>> observer) {
        mRemoteDataSource.getMyContentInfo(lifecycleProvider, map, observer);
    }

    /**
     * Raw HttpResult observer; the caller learns the outcome only from what the observer receives,
     * since this method returns nothing.
     */
    @Override
    public void setAuthInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setAuthInfo(lifecycleProvider, map, observer);
    }

    @Override
    public void setVerifedInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setVerifedInfo(lifecycleProvider, map, observer);
    }

    /**
     * Forwarded as is; any ordering between this call and modifyPassWord is up to the caller,
     * because the repository holds no state linking them.
     */
    @Override
    public void checkPhoneCode(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.checkPhoneCode(lifecycleProvider, map, observer);
    }

    @Override
    public void modifyPassWord(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.modifyPassWord(lifecycleProvider, map, observer);
    }

    @Override
    public void setSuggestion(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setSuggestion(lifecycleProvider, map, observer);
    }

    /**
     * Raw HttpResult observer; the map is passed on without inspection, so which keys it must
     * contain is decided by the delegate, not here.
     */
    @Override
    public void setTixian(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setTixian(lifecycleProvider, map, observer);
    }

    /**
     * The payload is a List of CradList inside HttpResult; because Java generics are invariant,
     * the observer must be declared with exactly this nested type and cannot be the raw HttpResult
     * form used by the card-changing calls below.
     */
    @Override
    public void getUserBankList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<CradList>>> observer) {
        mRemoteDataSource.getUserBankList(lifecycleProvider, map, observer);
    }

    @Override
    public void setUserInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setUserInfo(lifecycleProvider, map, observer);
    }

    /**
     * Typed with Yongjin_Zhichu, while getCommissionInPage below uses Yongjin_Shouru, so the two
     * calls need separate observer types.
     */
    @Override
    public void getCashOutPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Yongjin_Zhichu>> observer) {
        mRemoteDataSource.getCashOutPage(lifecycleProvider, map, observer);
    }

    @Override
    public void getCommissionInPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Yongjin_Shouru>> observer) {
        mRemoteDataSource.getCommissionInPage(lifecycleProvider, map, observer);
    }

    /**
     * putBankCard, setBankCardDefault and delBankCard all take raw HttpResult observers, so one
     * untyped observer class can serve all three.
     */
    @Override
    public void putBankCard(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.putBankCard(lifecycleProvider, map, observer);
    }

    @Override
    public void setBankCardDefault(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.setBankCardDefault(lifecycleProvider, map, observer);
    }

    @Override
    public void delBankCard(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.delBankCard(lifecycleProvider, map, observer);
    }

    @Override
    public void delAttention(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.delAttention(lifecycleProvider, map, observer);
    }

    /**
     * Typed with Daishen; forwarded without any paging logic here, so any page values travel only
     * inside the map.
     */
    @Override
    public void getCommissionPendingPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Daishen>> observer) {
        mRemoteDataSource.getCommissionPendingPage(lifecycleProvider, map, observer);
    }

    @Override
    public void getBuildingAttentionPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<PageStoreUp>> observer) {
        mRemoteDataSource.getBuildingAttentionPage(lifecycleProvider, map, observer);
    }

    /**
     * Typed with YaoQing; searchUserById further down searches through a different call and
     * delivers UserData instead.
     */
    @Override
    public void searchUser(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<YaoQing>> observer) {
        mRemoteDataSource.searchUser(lifecycleProvider, map, observer);
    }

    /**
     * Typed with LouPan; getBuildingDetails below returns LoupanSq, and getBuildingAttentionPage
     * above returns PageStoreUp.
     */
    @Override
    public void getBuildingPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<LouPan>> observer) {
        mRemoteDataSource.getBuildingPage(lifecycleProvider, map, observer);
    }

    @Override
    public void getAllyIndexInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<MengyouSize>> observer) {
        mRemoteDataSource.getAllyIndexInfo(lifecycleProvider, map, observer);
    }

    @Override
    public void getAllyBonusPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Jiangjin>> observer) {
        mRemoteDataSource.getAllyBonusPage(lifecycleProvider, map, observer);
    }

    /**
     * List payload of BannerImage, so as with getUserBankList the observer type must match this
     * nested generic exactly.
     */
    @Override
    public void getAdvertList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<BannerImage>>> observer) {
        mRemoteDataSource.getAdvertList(lifecycleProvider, map, observer);
    }

    @Override
    public void getAllList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<MengList>> observer) {
        mRemoteDataSource.getAllList(lifecycleProvider, map, observer);
    }

    /**
     * Delivers a List of LouPanType inside HttpResult and is forwarded unchanged.
     */
    @Override
    public void getConfigsByPcode(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<LouPanType>>> observer) {
        mRemoteDataSource.getConfigsByPcode(lifecycleProvider, map, observer);
    }

    @Override
    public void getBuildingDetails(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<LoupanSq>> observer) {
        mRemoteDataSource.getBuildingDetails(lifecycleProvider, map, observer);
    }

    /**
     * Raw HttpResult observer, as is delAttention above, so one untyped observer can handle both
     * calls.
     */
    @Override
    public void putAttention(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.putAttention(lifecycleProvider, map, observer);
    }

    /**
     * Declared with the raw HttpResult even though it fetches data, so whatever data the response
     * carries reaches the observer untyped.
     */
    @Override
    public void getLocationCity(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.getLocationCity(lifecycleProvider, map, observer);
    }

    @Override
    public void putOrder(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.putOrder(lifecycleProvider, map, observer);
    }

    /**
     * List payload of Guwen inside HttpResult.
     */
    @Override
    public void getBuildingConsultants(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<Guwen>>> observer) {
        mRemoteDataSource.getBuildingConsultants(lifecycleProvider, map, observer);
    }

    /**
     * Shares the My_keDan payload type with getOrdersAvailable below, so one observer class can
     * serve both calls.
     */
    @Override
    public void getOrders(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_keDan>> observer) {
        mRemoteDataSource.getOrders(lifecycleProvider, map, observer);
    }

    /**
     * Typed with My_KeDanSq for a single order's data, unlike the My_keDan type of getOrders.
     */
    @Override
    public void getOrderInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_KeDanSq>> observer) {
        mRemoteDataSource.getOrderInfo(lifecycleProvider, map, observer);
    }

    /**
     * competitionOrder, cancelOrder and urgeOrder all take raw HttpResult observers and forward
     * without reading the map.
     */
    @Override
    public void competitionOrder(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.competitionOrder(lifecycleProvider, map, observer);
    }

    @Override
    public void cancelOrder(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.cancelOrder(lifecycleProvider, map, observer);
    }

    @Override
    public void urgeOrder(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.urgeOrder(lifecycleProvider, map, observer);
    }

    @Override
    public void getOrdersAvailable(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<My_keDan>> observer) {
        mRemoteDataSource.getOrdersAvailable(lifecycleProvider, map, observer);
    }

    @Override
    public void changeState(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.changeState(lifecycleProvider, map, observer);
    }

    /**
     * Typed with GuWenGuanli; getBuildingManageDetail below delivers GuWenInFo.
     */
    @Override
    public void getBuildingManagePage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<GuWenGuanli>> observer) {
        mRemoteDataSource.getBuildingManagePage(lifecycleProvider, map, observer);
    }

    @Override
    public void getBuildingManageDetail(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<GuWenInFo>> observer) {
        mRemoteDataSource.getBuildingManageDetail(lifecycleProvider, map, observer);
    }

    /**
     * Typed with SousuoGuwen; transferConsultant and addConsultantToBuilding below take raw
     * observers.
     */
    @Override
    public void searchConsultantList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<SousuoGuwen>> observer) {
        mRemoteDataSource.searchConsultantList(lifecycleProvider, map, observer);
    }

    @Override
    public void transferConsultant(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.transferConsultant(lifecycleProvider, map, observer);
    }

    @Override
    public void addConsultantToBuilding(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.addConsultantToBuilding(lifecycleProvider, map, observer);
    }

    @Override
    public void putCertificate(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.putCertificate(lifecycleProvider, map, observer);
    }

    /**
     * List payload of KaipingGuanggao inside HttpResult.
     */
    @Override
    public void getAppStartAdvert(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<KaipingGuanggao>>> observer) {
        mRemoteDataSource.getAppStartAdvert(lifecycleProvider, map, observer);
    }

    @Override
    public void getConfigByCode(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<ConfigByCode>> observer) {
        mRemoteDataSource.getConfigByCode(lifecycleProvider, map, observer);
    }

    @Override
    public void searchUserById(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<UserData>> observer) {
        mRemoteDataSource.searchUserById(lifecycleProvider, map, observer);
    }

    /**
     * Delivers a List of HongbaoList, while openRedpack below delivers a single KaiHongbao.
     */
    @Override
    public void getRedpacks(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<HongbaoList>>> observer) {
        mRemoteDataSource.getRedpacks(lifecycleProvider, map, observer);
    }

    @Override
    public void openRedpack(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<KaiHongbao>> observer) {
        mRemoteDataSource.openRedpack(lifecycleProvider, map, observer);
    }

    /**
     * Typed with Version and forwarded unchanged; no result is cached between calls.
     */
    @Override
    public void getVersion(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<Version>> observer) {
        mRemoteDataSource.getVersion(lifecycleProvider, map, observer);
    }

    /**
     * Payload is a List of String inside HttpResult, so the observer must be declared with that
     * exact nested type.
     */
    @Override
    public void getOrderCertificaes(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<List<String>>> observer) {
        mRemoteDataSource.getOrderCertificaes(lifecycleProvider, map, observer);
    }

    @Override
    public void groupCreate(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.groupCreate(lifecycleProvider, map, observer);
    }

    /**
     * Only findGroupList carries a typed payload, GroupList, among the group calls here;
     * groupCreate, groupDestory, groupModify and groupDoInvite take raw observers.
     */
    @Override
    public void findGroupList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<GroupList>> observer) {
        mRemoteDataSource.findGroupList(lifecycleProvider, map, observer);
    }

    @Override
    public void groupDestory(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.groupDestory(lifecycleProvider, map, observer);
    }

    @Override
    public void groupModify(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.groupModify(lifecycleProvider, map, observer);
    }

    @Override
    public void groupDoInvite(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.groupDoInvite(lifecycleProvider, map, observer);
    }



    /**
     * Raw HttpResult observer, forwarded unchanged.
     */
    @Override
    public void transferOwner(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.transferOwner(lifecycleProvider, map, observer);
    }

    /**
     * Raw HttpResult observer; sendRedpack and gradRedpack below both deliver untyped results.
     */
    @Override
    public void sendRedpack(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.sendRedpack(lifecycleProvider, map, observer);
    }

    /**
     * Same RedPackStart payload that ApiService.redPackStart emits, but here wrapped in HttpResult
     * and delivered to an observer instead of returned as an Observable.
     */
    @Override
    public void getRedpackState(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<RedPackStart>> observer) {
        mRemoteDataSource.getRedpackState(lifecycleProvider, map, observer);
    }

    @Override
    public void gradRedpack(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult> observer) {
        mRemoteDataSource.gradRedpack(lifecycleProvider, map, observer);
    }

    /**
     * Typed with RedPackInfo; getReceiveRecords and getSendRecords below use ReceiveRecord and
     * SendRecord.
     */
    @Override
    public void getRedpackReceivesList(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<RedPackInfo>> observer) {
        mRemoteDataSource.getRedpackReceivesList(lifecycleProvider, map, observer);
    }

    @Override
    public void getReceiveRecords(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<ReceiveRecord>> observer) {
        mRemoteDataSource.getReceiveRecords(lifecycleProvider, map, observer);
    }

    @Override
    public void getUserReceiveData(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<UserReceiveData>> observer) {
        mRemoteDataSource.getUserReceiveData(lifecycleProvider, map, observer);
    }

    @Override
    public void getSendRecords(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<SendRecord>> observer) {
        mRemoteDataSource.getSendRecords(lifecycleProvider, map, observer);
    }

    @Override
    public void getUserSendData(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<UserSendData>> observer) {
        mRemoteDataSource.getUserSendData(lifecycleProvider, map, observer);
    }

    /**
     * Unlike every other method here, it takes the observer before the map, matching this
     * signature in UserDataSource, and passes them on in that same order, so callers must not swap
     * the two arguments.
     */
    @Override
    public void getOrderDayCount(LifecycleProvider lifecycleProvider, Observer<HttpResult> observer, Map<String,String>map) {
        mRemoteDataSource.getOrderDayCount(lifecycleProvider, observer,map);
    }

    /**
     * Typed with ZhangDan; getWalletRecordPage below delivers ZhangDanList, and getCashOutDetail
     * delivers ZhangDanInfo.
     */
    @Override
    public void getWalletRecordData(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<ZhangDan>> observer) {
        mRemoteDataSource.getWalletRecordData(lifecycleProvider, map, observer);
    }

    @Override
    public void getWalletRecordPage(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<ZhangDanList>> observer) {
        mRemoteDataSource.getWalletRecordPage(lifecycleProvider, map, observer);
    }

    @Override
    public void getCashOutDetail(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<ZhangDanInfo>> observer) {
        mRemoteDataSource.getCashOutDetail(lifecycleProvider, map, observer);
    }

    /**
     * Typed with GroupLastModifyNotifyInfo and forwarded unchanged like all the other methods.
     */
    @Override
    public void getGroupLastModifyNotifyInfo(LifecycleProvider lifecycleProvider, Map<String, String> map, Observer<HttpResult<GroupLastModifyNotifyInfo>> observer) {
        mRemoteDataSource.getGroupLastModifyNotifyInfo(lifecycleProvider, map, observer);
    }
}

/*
 * Every interface method hands its parameter map to one FirstgaService call and passes the
 * resulting Observable through call. call checks the envelope code, moves the work to the io
 * scheduler and back to the main thread, and ties delivery to the caller's lifecycle. The service
 * comes from api(), which rebuilds Retrofit lazily whenever AppConstact.BASE_UTL no longer matches
 * the URL it was built with, while one shared OkHttpClient stays in place. The client's only
 * interceptor, sign, stamps each request with version, timestamp and signature headers, adds the
 * user's credentials when both are known, and copies any new token from the reply back into
 * AppConstact.USER_TOKEN.
 */
package com.allaria.yysh.data.source;

import com.allaria.yysh.AppConstact;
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
import com.allaria.yysh.data.retrofit.FirstgaService;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.utils.MD5;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * UserDataSource over FirstgaService: Retrofit on AppConstact.BASE_UTL (rebuilt when that changes), the
 * signing and token headers of the app, requests on io, results on the main thread bound to the caller's
 * lifecycle. A reply whose code is not 200 reaches onError as ServerException(code, msg).
 */
public class UserRemoteDataSource implements UserDataSource {
    /**
     * Sent as the app-version header and used as the first part of the signed string in sign, so
     * changing it changes both.
     */
    private static final String VERSION = "Android:1.0.0";
    /**
     * Built on the first api() call and kept across base-URL changes, so every rebuilt service
     * shares the same interceptor and connection pool.
     */
    private static OkHttpClient client;
    /**
     * The base URL the current service was built for. It is null until the first build, which
     * makes the first comparison in api() fail and forces a build.
     */
    private static String baseUrl;
    /**
     * Cached Retrofit proxy, replaced only in api() when the base URL changes.
     */
    private static FirstgaService service;

    /**
     * Synchronized on the class so that two threads calling at once cannot build two clients or
     * race on baseUrl and service. It runs on the caller's thread at the moment an interface
     * method is invoked, before call subscribes, so the URL in effect then is the one the request
     * uses.
     */
    private static synchronized FirstgaService api() {
        // Example: BASE_UTL switches from host A to host B. The next call finds baseUrl still at
        // A, keeps the client, and builds a new service on B. Observables created earlier keep
        // using the old service.
        if (service == null || !AppConstact.BASE_UTL.equals(baseUrl)) {
            // The interceptor is attached once, together with the client, so rebuilding the
            // service never adds a second one.
            if (client == null) client = new OkHttpClient.Builder().addInterceptor(UserRemoteDataSource::sign).build();
            baseUrl = AppConstact.BASE_UTL;
            // Retrofit rejects a base URL whose path does not end with a slash, so a bad BASE_UTL
            // throws here on the caller's thread rather than reaching an Observer.
            service = new Retrofit.Builder().client(client).baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(FirstgaService.class);
        }
        return service;
    }

    /**
     * Runs on OkHttp's thread for every request of every service built from client. The timestamp
     * and the sig come from one millisecond value so the server can recompute the signature: with
     * timestamp T, sig is the MD5 of VERSION, then T, then a fixed suffix, joined together.
     */
    private static Response sign(Interceptor.Chain chain) throws IOException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        // addHeader appends rather than replaces, so a header of the same name already set on the
        // request is sent twice.
        Request.Builder b = chain.request().newBuilder().addHeader("app-version", VERSION).addHeader("timestamp", timestamp)
                .addHeader("sig", MD5.getMD5(VERSION + timestamp + "SIG_SALT_PLACEHOLDER"));
        // Credentials go out only as a pair. If either the token or the id is null, neither header
        // is added, so calls made before login carry just the version, timestamp and sig.
        if (AppConstact.USER_TOKEN != null && AppConstact.USER_ID != null) {
            b.addHeader("user-token", AppConstact.USER_TOKEN).addHeader("user-id", AppConstact.USER_ID);
        }
        // proceed sends the rebuilt request; the original request object is left as it was.
        Response response = chain.proceed(b.build());
        String token = response.header("user-token");
        // The header is read from the HTTP reply before Gson parses the body, so a new token is
        // kept even when the envelope code is not 200. A missing or empty header leaves the stored
        // token unchanged.
        if (token != null && token.length() != 0) AppConstact.USER_TOKEN = token;
        return response;
    }

    /**
     * The raw HttpResult bound makes the flatMap and subscribe types unchecked, but the compiler
     * still ties each request and its Observer to the same T.
     */
    @SuppressWarnings("unchecked")
    private static <T extends HttpResult> void call(LifecycleProvider p, Observable<T> request, Observer<T> o) {
        // subscribeOn(io) puts the network call and the code check on an io thread. observeOn then
        // moves onNext and onError to the main thread, and the lifecycle binding sits last, right
        // before the Observer. Example: a reply {code:401, msg:null} becomes ServerException(401,
        // "请求失败(401)") on the main thread, while a reply with code 200 is passed on whole, data
        // included.
        request.subscribeOn(Schedulers.io())
                .flatMap(r -> r.getCode() == 200 ? Observable.just(r) : Observable.<T>error(new ServerException(r.getCode(),
                        r.getMsg() != null ? r.getMsg() : "请求失败(" + r.getCode() + ")")))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(p.bindToLifecycle())
                .subscribe(o);
    }

    /**
     * Every override from here on passes the caller's map unchanged to one FirstgaService method
     * and hands that Observable and the Observer to call; none adds parameters, headers or
     * handling of its own. Observers typed with raw HttpResult get no typed data, so for them
     * success means only that the code was 200.
     */
    @Override public void login(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Login>> o) { call(p, api().login(m), o); }
    @Override public void tls(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().tls(m), o); }
    @Override public void sendCode(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().sendCode(m), o); }
    @Override public void setUserInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().setUserInfo(m), o); }
    @Override public void checkPhoneCode(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().checkPhoneCode(m), o); }
    @Override public void modifyPassWord(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().modifyPassWord(m), o); }
    @Override public void getConfigsByPcode(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<LouPanType>>> o) { call(p, api().getConfigsByPcode(m), o); }
    @Override public void getBuildingPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<LouPan>> o) { call(p, api().getBuildingPage(m), o); }
    @Override public void getConfigByCode(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<ConfigByCode>> o) { call(p, api().getConfigByCode(m), o); }
    @Override public void getVersion(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Version>> o) { call(p, api().getVersion(m), o); }
    @Override public void searchUser(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<YaoQing>> o) { call(p, api().searchUser(m), o); }
    @Override public void searchUserById(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<UserData>> o) { call(p, api().searchUserById(m), o); }
    @Override public void getBuildingDetails(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<LoupanSq>> o) { call(p, api().getBuildingDetails(m), o); }
    @Override public void putOrder(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().putOrder(m), o); }
    @Override public void getOrders(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<My_keDan>> o) { call(p, api().getOrders(m), o); }
    @Override public void getOrdersAvailable(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<My_keDan>> o) { call(p, api().getOrdersAvailable(m), o); }
    @Override public void getOrderInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<My_KeDanSq>> o) { call(p, api().getOrderInfo(m), o); }
    @Override public void cancelOrder(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().cancelOrder(m), o); }
    @Override public void competitionOrder(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().competitionOrder(m), o); }
    @Override public void getRedpacks(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<HongbaoList>>> o) { call(p, api().getRedpacks(m), o); }
    @Override public void putAttention(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().putAttention(m), o); }
    @Override public void delAttention(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().delAttention(m), o); }
    @Override public void getBuildingAttentionPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<PageStoreUp>> o) { call(p, api().getBuildingAttentionPage(m), o); }
    @Override public void getSendRecords(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<SendRecord>> o) { call(p, api().getSendRecords(m), o); }
    @Override public void getReceiveRecords(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<ReceiveRecord>> o) { call(p, api().getReceiveRecords(m), o); }
    @Override public void getWalletRecordData(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<ZhangDan>> o) { call(p, api().getWalletRecordData(m), o); }
    @Override public void getWalletRecordPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<ZhangDanList>> o) { call(p, api().getWalletRecordPage(m), o); }
    @Override public void getMyContentInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<My_contentInfo>> o) { call(p, api().getMyContentInfo(m), o); }
    @Override public void getUserBankList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<CradList>>> o) { call(p, api().getUserBankList(m), o); }
    @Override public void putBankCard(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().putBankCard(m), o); }
    @Override public void delBankCard(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().delBankCard(m), o); }
    @Override public void setBankCardDefault(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().setBankCardDefault(m), o); }
    @Override public void getCashOutPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Yongjin_Zhichu>> o) { call(p, api().getCashOutPage(m), o); }
    @Override public void getCashOutDetail(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<ZhangDanInfo>> o) { call(p, api().getCashOutDetail(m), o); }
    /**
     * The interface method is setTixian while the service method is getTIxian; the map goes
     * through as for the others.
     */
    @Override public void setTixian(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().getTIxian(m), o); }
    @Override public void sts(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Sts>> o) { call(p, api().sts(m), o); }
    @Override public void getUserReceiveData(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<UserReceiveData>> o) { call(p, api().getUserReceiveData(m), o); }
    @Override public void getUserSendData(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<UserSendData>> o) { call(p, api().getUserSendData(m), o); }
    @Override public void getAllyBonusPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Jiangjin>> o) { call(p, api().getAllyBonusPage(m), o); }
    @Override public void getCommissionInPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Yongjin_Shouru>> o) { call(p, api().getCommissionInPage(m), o); }
    @Override public void getCommissionPendingPage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<Daishen>> o) { call(p, api().getCommissionPendingPage(m), o); }
    @Override public void getAllyIndexInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<MengyouSize>> o) { call(p, api().getAllyIndexInfo(m), o); }
    /**
     * getAllList is served by the service's getAllyList.
     */
    @Override public void getAllList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<MengList>> o) { call(p, api().getAllyList(m), o); }
    @Override public void getAdvertList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<BannerImage>>> o) { call(p, api().getAdvertList(m), o); }
    @Override public void getAuthInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<RenzhengJingjiren>> o) { call(p, api().getAuthInfo(m), o); }
    @Override public void setAuthInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().setAuthInfo(m), o); }
    @Override public void getVerifedInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<RenzhengShiming>> o) { call(p, api().getVerifedInfo(m), o); }
    @Override public void setVerifedInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().setVerifedInfo(m), o); }
    @Override public void setSuggestion(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().setSuggestion(m), o); }
    @Override public void getAppStartAdvert(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<KaipingGuanggao>>> o) { call(p, api().getAppStartAdvert(m), o); }
    @Override public void getLocationCity(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().getLocationCity(m), o); }
    @Override public void getBuildingConsultants(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<Guwen>>> o) { call(p, api().getBuildingConsultants(m), o); }
    @Override public void getBuildingManagePage(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<GuWenGuanli>> o) { call(p, api().getBuildingManagePage(m), o); }
    @Override public void addConsultantToBuilding(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().addConsultantToBuilding(m), o); }
    @Override public void changeState(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().changeState(m), o); }
    @Override public void getBuildingManageDetail(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<GuWenInFo>> o) { call(p, api().getBuildingManageDetail(m), o); }
    @Override public void transferConsultant(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().transferConsultant(m), o); }
    @Override public void searchConsultantList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<SousuoGuwen>> o) { call(p, api().searchConsultantList(m), o); }
    @Override public void putCertificate(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().putCertificate(m), o); }
    @Override public void getOrderCertificaes(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<List<String>>> o) { call(p, api().getOrderCertificaes(m), o); }
    /**
     * Unlike the rest, this signature takes the Observer before the map, as the interface declares
     * it; the delegation is the same.
     */
    @Override public void getOrderDayCount(LifecycleProvider p, Observer<HttpResult> o, Map<String, String> m) { call(p, api().getOrderDayCount(m), o); }
    @Override public void transferOwner(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().transferOwner(m), o); }
    @Override public void urgeOrder(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().urgeOrder(m), o); }
    @Override public void getRedpackReceivesList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<RedPackInfo>> o) { call(p, api().getRedpackReceivesList(m), o); }
    @Override public void getRedpackState(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<RedPackStart>> o) { call(p, api().getRedpackState(m), o); }
    @Override public void openRedpack(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<KaiHongbao>> o) { call(p, api().openRedpack(m), o); }
    @Override public void sendRedpack(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().sendRedpack(m), o); }
    @Override public void getGroupLastModifyNotifyInfo(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<GroupLastModifyNotifyInfo>> o) { call(p, api().getGroupLastModifyNotifyInfo(m), o); }
    @Override public void gradRedpack(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().gradRedpack(m), o); }
    @Override public void groupCreate(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().groupCreate(m), o); }
    @Override public void findGroupList(LifecycleProvider p, Map<String, String> m, Observer<HttpResult<GroupList>> o) { call(p, api().findGroupList(m), o); }
    @Override public void groupDoInvite(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().groupDoInvite(m), o); }
    @Override public void groupModify(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().groupModify(m), o); }
    @Override public void groupDestory(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o) { call(p, api().groupDestory(m), o); }
}

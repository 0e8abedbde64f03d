/*
 * Shared static state for custom chat message cells and the popup they open. onDraw hands each
 * custom message cell to the GetRedPackStart callback that was last given to the constructor or
 * setGetRedPackStart, so one must be set before any cell is drawn. changeByteToMap turns a
 * message's custom bytes into a String map. showpop shows that map's "message" text in a
 * full-screen popup whose open button starts HongbaoGroup_SqActivity. postHome builds a signed
 * Retrofit client and posts a redpackId to the redPackStart endpoint. The callback, the animation
 * and the popup background view are static, so all instances share them.
 */
package com.allaria.yysh.main.friend;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.RedPackStart;
import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.data.source.ApiService;
import com.allaria.yysh.main.friend.group.HongbaoGroup_SqActivity;
import com.allaria.yysh.utils.JsonSerilizable;
import com.allaria.yysh.utils.MD5;
import com.allaria.yysh.utils.RotateYAnimation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CustomHelloTIMUIController {
    /**
     * Static even though it is set through instances, so the most recent constructor or setter
     * call decides the callback for every onDraw call.
     */
    private static GetRedPackStart getRedPackStart;
    private static RotateYAnimation animation;
    private static final String TAG = "CustomHelloTIMUIController";
    /**
     * Taken once when the class loads; it serves as the context for inflating, Glide, starting the
     * activity and toasts.
     */
    private static BaseApp       instance = BaseApp.instance();
    /**
     * Set each time showpop runs and read by the dismiss listener to restore the background alpha.
     */
    private static ConstraintLayout hongbao_pop_view;

    public CustomHelloTIMUIController(GetRedPackStart getRedPackStart) {
        this.getRedPackStart = getRedPackStart;
    }
    /**
     * chatInfo is not used; the cell and message go straight to the static callback, which must
     * already be set.
     */
    public static void onDraw(ICustomMessageViewGroup customMessageViewGroup, MessageInfo msg, ChatInfo chatInfo) {
        getRedPackStart.getItemData(customMessageViewGroup,msg);
    }

    public  void setGetRedPackStart(GetRedPackStart getRedPackStart) {
        this.getRedPackStart = getRedPackStart;
    }

    /**
     * 获取红包消息条目数据的回调
     */
    public interface  GetRedPackStart{
        void getItemData(ICustomMessageViewGroup customMessageViewGroup, MessageInfo msg );

    }


    /**
     * Decodes the bytes with the platform default charset and parses the text through
     * JsonSerilizable into a String-valued map. Returns null when elem is null or parsing throws,
     * so callers must check for null.
     */
    public static Map<String,String> changeByteToMap(byte[] elem) {
        Map<String, String> map=null;
        try {
            if (elem!=null) {
                String customStr = new String(elem);
                 map = JsonSerilizable.deserilizableForMapFromFile(customStr, String.class);
            }else {
                Log.e("bytes为空","----");
            }
        } catch (Exception e) {
            Log.e("byte到map转换异常",String.valueOf(e.getMessage()));
        }
        return map;
    }



    private static void showpop(View parent, MessageInfo msg, Map<String,String> map)
    {
        ImageView image_shang_page;
        ImageView image_xia_page;
        TextView text_content;
        instance.getApplicationContext();
        // The popup fills the screen. Because it is focusable and touchable outside, a tap outside
        // it or Back dismisses it.
        final PopupWindow popupWindow = new PopupWindow(    );;     //创建PopupWindow类的实例。
        LayoutInflater layoutInflater = LayoutInflater.from(BaseApp.instance());    //为布局实例化Inflater。
        View popView = layoutInflater.inflate(R.layout.layout_hongbao_poo, null);
        popupWindow.setContentView(popView);        //设置popupwindow显示的内容。
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  // 设置popupwindow的宽度。
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);     // 设置popupwindow的高度。
        popupWindow.setFocusable(true); // 设置点击menuWindow之外其他地方弹出框消失。
        popupWindow.setOutsideTouchable(true);  //设置外部是否可以获取到焦点
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
                // Returns the background to full opacity (255) after showpop dimmed it to 155.
                hongbao_pop_view.getBackground().setAlpha(255);//popupWindow隐藏时恢复屏幕正常透明度
            }
        });
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        image_shang_page= popView.findViewById(R.id.image_shang_page);
        image_xia_page= popView.findViewById(R.id.image_xia_page);
        ImageView image_kai= popView.findViewById(R.id.image_kai);
        ImageView image_head= popView.findViewById(R.id.image_head);
        TextView text_title= popView.findViewById(R.id.text_title);
        TextView text_cont= popView.findViewById(R.id.text_content);
        ImageView image_guanbi= popView.findViewById(R.id.imageView_gunabi);
        // map must be non-null here, but changeByteToMap can return null.
        String  content = map.get("message");
        String nickName = msg.getTimMessage().getNickName();
        text_title.setText(nickName+"的红包");
        text_cont.setText(content);
        RequestOptions errorHead;
        // The avatar is loaded and circle-cropped only when the face URL is non-empty; otherwise
        // the image defined in the layout stays.
        if (msg.getTimMessage().getFaceUrl()!=null&&msg.getTimMessage().getFaceUrl().length()!=0){
             errorHead = new RequestOptions().error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions headBitmapTransform = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(instance).load(msg.getTimMessage().getFaceUrl()).apply(headBitmapTransform).into(image_head);
        }
        hongbao_pop_view = popView.findViewById(R.id.hongbao_pop_view);
        if (hongbao_pop_view!=null) {
            // 155 of 255 leaves the background about 61% opaque. The null check covers a layout
            // without this view.
            hongbao_pop_view.getBackground().setAlpha(155);
        }
          image_kai.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // A new animation per tap, stored in the static field. A repeat count of 100
                  // means 101 runs of 250 ms, about 25 seconds, and fill-after holds the last
                  // frame. The popup is dismissed right after the activity starts.
                  animation = new RotateYAnimation();
                  animation.setRepeatCount(100);
                  animation.setDuration(250);
                  animation.setFillAfter(true);   // 控制图片停在某一帧
                  image_kai.startAnimation(animation);

                  Intent intent = new Intent(instance, HongbaoGroup_SqActivity.class);
                  // Needed because the activity is started from the application context rather
                  // than from an Activity.
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  instance.startActivity(intent);
                  popupWindow.dismiss();

              }
          });
          image_guanbi.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  popupWindow.dismiss();
              }
          });
    }
    /**
     * Each call builds a new OkHttpClient and Retrofit instance. url becomes Retrofit's base URL,
     * which must end in "/".
     */
    private  static void postHome(String url, String redpackId )
    {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient mClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        Request.Builder requestBuilder = originalRequest.newBuilder();
                        // Every request gets app-version, a millisecond timestamp and sig, the MD5
                        // of the version, the timestamp and a fixed suffix. For example, timestamp
                        // "123" gives MD5("Android:1.0.0" + "123" + suffix). user-token and
                        // user-id are added only when a token is known.
                        if (AppConstact.USER_TOKEN==null){
                            String timestamp = String.valueOf(System.currentTimeMillis());
                            String md5 = "Android:1.0.0" + timestamp + "SIG_SALT_PLACEHOLDER";
                            String encrypt = MD5.getMD5(md5);
                            Request request = requestBuilder.addHeader("app-version", "Android:1.0.0")
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("sig", encrypt)
                                    .build();
                            return chain.proceed(request);
                        }else {
                            String timestamp = String.valueOf(System.currentTimeMillis());
                            String md5 = "Android:1.0.0" + timestamp + "SIG_SALT_PLACEHOLDER";
                            String encrypt = MD5.getMD5(md5);
                            Request request = requestBuilder.addHeader("app-version", "Android:1.0.0")
                                    .addHeader("timestamp", timestamp)
                                    .addHeader("sig", encrypt)
                                    .addHeader("user-token", AppConstact.USER_TOKEN)
                                    .addHeader("user-id", AppConstact.USER_ID)
                                    .build();
                            return chain.proceed(request);
                        }
                    }
                })
                .addInterceptor(new Interceptor() {
                    // Interceptors run in the order they are added, so this one sees the request
                    // after the headers above are attached. It copies a non-empty user-token from
                    // the response into AppConstact.USER_TOKEN, and the first interceptor then
                    // sends it on later requests.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
//            获取请求
                        Request request = chain.request();
//            执行请求 获取结果
                        Response response = chain.proceed(request);
//             从结果中取出新的token
                        if (response.header("user-token")!=null&&response.header("user-token").length()!=0) {
                            AppConstact.USER_TOKEN = response.header("user-token");
                        }
                        return response;
                    }
                })
                .addInterceptor(loggingInterceptor)
                .connectTimeout(10000, TimeUnit.SECONDS)
                .writeTimeout(10000,TimeUnit.SECONDS)
                .readTimeout(10000,TimeUnit.SECONDS)
                .build();
        //请求参数
        Map<String,String> map= new HashMap<>();
        // The body carries only the redpackId.
        map.put("redpackId",redpackId);
        Retrofit retrofit = new Retrofit.Builder()
                .client(mClient).baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // The call runs on the io scheduler and results arrive on the main thread, so the Toast in
        // onError is shown from the main thread. onNext only logs the result.
        retrofit.create(ApiService.class).redPackStart(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RedPackStart>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RedPackStart redPackStart) {
                        Log.e("红包状态",redPackStart.toString()+"==========");
                    }
                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(instance,e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}

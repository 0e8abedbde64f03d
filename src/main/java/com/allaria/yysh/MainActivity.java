/*
 * Builds a test screen that shows a generated QR code and the Baidu map SDK version, and routes
 * button taps to other screens. onCreate draws the QR bitmap from generateBitmap, then initView
 * wires the buttons, asks for runtime permissions and registers SDKReceiver. SDKReceiver rewrites
 * the same text_Info view that initView first fills in green, so a later broadcast replaces the
 * version text with a key or network status. The receiver registered in initView is unregistered
 * in onDestroy, so the two calls must stay paired.
 */
package com.allaria.yysh;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.VersionInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.im.ImActivity;
import com.allaria.yysh.main.Rim.Rim_Activity;
import com.allaria.yysh.map.Baidu_MapActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Button im;//im聊天
    private Button fenxiang;
    private Button baidu_Map,map_dingwei;
    private Button button_upimage;
    private Button button_xiazai;
    private ImageView imageView3,xazaiImage;
    private SDKReceiver mReceiver;
    /**
     * Set on the first pass through requestPermission so the permission dialog is asked for at
     * most once per activity instance.
     */
    private boolean isPermissionRequested;
    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {

        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImageView imageView = findViewById(R.id.erweima);
        // Encodes a fixed literal into a 200 by 200 code; width and height here also set the pixel
        // array size in generateBitmap.
        Bitmap bitmap=generateBitmap("123123213",200,200);
        imageView.setImageBitmap(bitmap);
        initView();
    }
    /**
     * 二维码生成
     * @param content 解析二维码时需要得到的内容
     * @param width 二维码宽
     * @param height 二维码高
     * @return 返回二维码位图
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        // Passing UTF-8 as the character set makes any non-ASCII content encode as UTF-8 bytes.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // One int per pixel in row-major order, so row i and column j sit at i * width + j;
            // for example, row 3 and column 5 in a 200-wide image is index 605.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes x (column) first and then y (row), which is why j comes
                    // before i.
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // RGB_565 has no alpha channel, so 0x00000000 shows as black modules on a white
            // background.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException, so callers get null instead of a
        // bitmap.
        return null;
    }
    private void initView() {
        TextView tv = findViewById(R.id.text_Info);
        tv.setTextColor(Color.GREEN);
        tv.setText("欢迎使用百度地图Android SDK v" + VersionInfo.getApiVersion());

        im=findViewById(R.id.im);
        fenxiang=findViewById(R.id.fenxiang);
        im.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        baidu_Map=findViewById(R.id.baidu_Map);
        baidu_Map.setOnClickListener(this);

        map_dingwei=findViewById(R.id.map_dingwei);
        map_dingwei.setOnClickListener(this);

        button_upimage=findViewById(R.id.button_upimage);
        button_upimage.setOnClickListener(this);

        button_xiazai=findViewById(R.id.button_xiazai);
        button_xiazai.setOnClickListener(this);
        //申请定位权限
        requestPermission();
        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // These three action strings are the only ones the receiver filters for;
        // SDKReceiver.onReceive compares against the same literals, so a change must be made in
        // both places.
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Registered here and unregistered in onDestroy; both must stay so the receiver does not
        // outlive the activity.
        registerReceiver(mReceiver, iFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    private void requestPermission() {
        // Runtime permission checks exist only from API 23 (M) upward; on older versions the
        // permissions are granted at install and this block is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPermissionRequested == false) {
            isPermissionRequested = true;
            ArrayList<String> permissions = new ArrayList<String>();

            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }

            if (checkSelfPermission(Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.INTERNET);
            }

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
            }
            // Only permissions not yet granted are collected, so when all are granted no dialog is
            // shown.
            if (!permissions.isEmpty()) {
                String[] requestList = permissions.toArray(new String[permissions.size()]);
                this.requestPermissions(requestList, 0);
            }
        }
    }
    @Override
    public void onClick(View view) {
        // Only the im, baidu_Map and map_dingwei ids start another screen; every other id falls
        // through to default.
        switch (view.getId()) {
            case R.id.im:
                Intent intent=new Intent(MainActivity.this, ImActivity.class);
                startActivity(intent);
                break;
            case R.id.baidu_Map:
                Intent intent02 = new Intent(MainActivity.this, Baidu_MapActivity.class);
                startActivity(intent02);
                break;

            case R.id.map_dingwei:
                Intent intent03 = new Intent(MainActivity.this, Rim_Activity.class);
                startActivity(intent03);
                break;
            default:
                break;
        }
    }
    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // An intent with no action returns before any view is touched.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // SDKReceiver is an inner class, so findViewById runs on the enclosing activity's
            // layout.
            TextView tv = findViewById(R.id.text_Info);
            // Red is the default for both error branches; only the success branch switches back to
            // green.
            tv.setTextColor(Color.RED);
            if (s.equals("permission check error")) {
                // If the broadcast carries no error_code extra, the message shows 0.
                tv.setText("key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                        + " ; 请在 AndroidManifest.xml 文件中检查 key 设置");
            } else if (s.equals("permission check ok")) {
                tv.setText("key 验证成功! 功能可以正常使用");
                tv.setTextColor(Color.GREEN);
            } else if (s.equals("network error")) {
                tv.setText("网络出错");
            }
        }
    }
}

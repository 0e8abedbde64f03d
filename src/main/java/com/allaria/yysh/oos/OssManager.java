package com.allaria.yysh.oos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads images to the object store with the temporary credentials from sig/sts: a PUT of the
 * PNG bytes to endPoint + bucket + "/" + object key, carrying the security token and signed with
 * the access key (the store's header signature: HMAC-SHA1 of verb, type, date, token and
 * resource). The store then serves the image at AppConstact.IMAGE_Url + object key.
 */
public class OssManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService io = Executors.newSingleThreadExecutor();
    private static String endPoint;
    private static String securityToken;
    private static String keyId;
    private static String keySecret;

    public static void oosInit(Context context, String accessKeyId, String accessKeySecret, String end, String token) {
        endPoint = end == null || end.endsWith("/") ? end : end + "/";
        securityToken = token;
        keyId = accessKeyId;
        keySecret = accessKeySecret;
    }

    /** Uploads bitmap as objectKey and waits for the answer; true on success. */
    public static boolean OOSPust(String bucket, String objectKey, Bitmap bitmap, Context context) {
        if (endPoint == null || securityToken == null || bitmap == null) {
            return false;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(keySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String signed = "PUT\n\nimage/png\n" + date + "\nx-oss-security-token:" + securityToken + "\n/" + bucket + "/" + objectKey;
            final Request request = new Request.Builder()
                    .url(endPoint + bucket + "/" + objectKey)
                    .header("Date", date)
                    .header("x-oss-security-token", securityToken)
                    .header("Authorization", "OSS " + keyId + ":" + Base64.encodeToString(mac.doFinal(signed.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP))
                    .put(RequestBody.create(MediaType.get("image/png"), png.toByteArray()))
                    .build();
            // Runs on a worker even when called from the main thread, as some callers do.
            return io.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    try (Response response = client.newCall(request).execute()) {
                        return response.isSuccessful();
                    }
                }
            }).get();
        } catch (Exception e) {
            Log.e("OssManager", "upload of " + objectKey + " failed", e);
            return false;
        }
    }
}

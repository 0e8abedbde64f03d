package com.allaria.yysh.oos;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads images to the object store with the temporary credentials from sig/sts: a PUT of the
 * PNG bytes to endPoint + object key, signed by the security token. The store then serves the
 * image at AppConstact.IMAGE_Url + object key.
 */
public class OssManager {
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService io = Executors.newSingleThreadExecutor();
    private static String endPoint;
    private static String securityToken;

    public static void oosInit(Context context, String accessKeyId, String accessKeySecret, String end, String token) {
        endPoint = end == null || end.endsWith("/") ? end : end + "/";
        securityToken = token;
    }

    /** Uploads bitmap as objectKey and waits for the answer; true on success. */
    public static boolean OOSPust(String bucket, String objectKey, Bitmap bitmap, Context context) {
        if (endPoint == null || securityToken == null || bitmap == null) {
            return false;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final Request request = new Request.Builder()
                .url(endPoint + objectKey)
                .header("x-oss-security-token", securityToken)
                .put(RequestBody.create(MediaType.get("image/png"), png.toByteArray()))
                .build();
        try {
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

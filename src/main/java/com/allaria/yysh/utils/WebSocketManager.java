/*
 * Holds one shared WebSocket connection. init stores the receiver and calls connect. connect
 * closes any current socket and opens a new one, reading the URL, user id and token from
 * AppConstact at that moment, so these must be set first. OkHttp callbacks arrive on its own
 * threads and post event codes to the main handler: 0 open, 1 text, 2 closed, 3 failure. There the
 * receiver current at delivery time is called. Closing or failing clears the socket through
 * forget, which lets reconnect2 open a new one.
 */
package com.allaria.yysh.utils;

import android.os.Handler;
import android.os.Looper;

import com.allaria.yysh.AppConstact;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The consultant's WebSocket to AppConstact.WEBSERVIER + "websocket/" + user id (token in the
 * user-token header). Events reach the IReceiveMessage given to init, on the main thread.
 */
public class WebSocketManager {
    private static final WebSocketManager instance = new WebSocketManager();
    /**
     * A ping every 30 seconds detects a dead link, because a missing pong fails the socket into
     * onFailure.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IReceiveMessage receiver;
    private WebSocket webSocket;

    public static WebSocketManager getInstance() {
        return instance;
    }

    /** Connects, reporting to receiver. */
    public void init(IReceiveMessage receiver) {
        this.receiver = receiver;
        connect();
    }

    /** Reconnects (after the app returns to the foreground) unless already connected. */
    public synchronized void reconnect2() {
        if (webSocket == null) {
            connect();
        }
    }

    public synchronized void close() {
        if (webSocket != null) {
            // Code 1000 is a normal closure. The old socket's later onClosed still posts event 2,
            // while forget ignores it because that socket no longer matches.
            webSocket.close(1000, "close");
            webSocket = null;
        }
    }

    private synchronized void connect() {
        // Closing first keeps at most one socket held by this manager.
        close();
        Request request = new Request.Builder()
                .url(AppConstact.WEBSERVIER + "websocket/" + AppConstact.USER_ID)
                .addHeader("user-token", AppConstact.USER_TOKEN == null ? "" : AppConstact.USER_TOKEN)
                .build();
        webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                post(0, null);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                post(1, text);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                forget(ws);
                post(2, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                forget(ws);
                post(3, null);
            }
        });
    }

    private synchronized void forget(WebSocket ws) {
        // The identity check stops callbacks from a replaced socket from clearing the newer one.
        if (webSocket == ws) {
            webSocket = null;
        }
    }

    private void post(final int event, final String text) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // The receiver is read when the event runs on the main thread, so an event already
                // posted goes to the receiver set most recently.
                IReceiveMessage r = receiver;
                if (r == null) {
                    return;
                }
                if (event == 0) {
                    r.onConnectSuccess();
                } else if (event == 1) {
                    r.onMessage(text);
                } else if (event == 2) {
                    r.onClose();
                } else {
                    r.onConnectFailed();
                }
            }
        });
    }
}

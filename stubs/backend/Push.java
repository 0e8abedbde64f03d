// Part of the backend replacement: the new-order WebSocket (Java-WebSocket server); a consultant connects to
// <wsUrl>websocket/<userId> (or with ?token=<user-token>) and gets each new order of its buildings as QiangDan JSON.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class Push extends WebSocketServer {
    final Store store;
    final CountDownLatch up = new CountDownLatch(1);

    Push(Store store) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.store = store;
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake hs) {
        String id = store.wsUser(hs.getResourceDescriptor(), hs.hasFieldValue("user-token") ? hs.getFieldValue("user-token") : null);
        if (id == null) conn.close(1008, "unknown user");
        else conn.setAttachment(id);
    }

    void send(List<String> userIds, String json) {
        for (WebSocket c : getConnections()) if (c.isOpen() && userIds.contains(c.<String>getAttachment())) c.send(json);
    }

    @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    @Override public void onMessage(WebSocket conn, String message) { if ("ping".equals(message)) conn.send("pong"); }
    @Override public void onError(WebSocket conn, Exception ex) { if (conn == null) up.countDown(); }
    @Override public void onStart() { up.countDown(); }
}

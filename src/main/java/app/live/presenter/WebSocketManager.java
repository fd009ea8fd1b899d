package app.live.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import app.net.ApiConfig;
import app.net.WebSocketClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The live rooms' push connection (mywebsocket service under the API host): open(callback) sets
 * who hears it, listen() connects, send() writes a text frame (the rooms send "" as keep-alive),
 * close() ends it; the next getInstance then builds a new connection.
 */
public class WebSocketManager {

    public static final String PATH = "mywebsocket/websocket";

    private static WebSocketManager instance;

    private final WebSocketClient client;
    private WebSocketCallback callback;

    private WebSocketManager() {
        String scope = "http".equals(ApiConfig.getInstance().scheme) ? "ws" : "wss";
        client = new WebSocketClient(PATH, scope);
    }

    public static synchronized WebSocketManager getInstance(Context context) {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public void open(WebSocketCallback callback) {
        this.callback = callback;
    }

    public void listen() {
        client.connect(new WebSocketListener() {
            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                if (callback != null) callback.onOpen();
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                if (callback != null) callback.onMessage(text);
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                if (callback != null) callback.onClosing();
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                if (callback != null) callback.onClosed();
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
                if (callback != null) callback.onFailure(String.valueOf(t.getMessage()));
            }
        });
    }

    public boolean send(String text) {
        return client.send(text);
    }

    public void close() {
        client.close();
        callback = null;
        synchronized (WebSocketManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public interface WebSocketCallback {
        void onOpen();

        void onMessage(String text);

        void onClosing();

        void onClosed();

        void onFailure(String message);
    }
}

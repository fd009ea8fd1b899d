package app.net;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketClient {
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(HttpLogging.createLoggingInterceptor(false)).build();
    public final Request request;

    public WebSocket webSocket;

    public WebSocketClient(String urlPath, String httpHost,String scope) {


        request = new Request.Builder()
                .get().url(scope + "://" + httpHost + "/" + urlPath)
                .build();
    }

    public WebSocketClient(String urlPath) {
       this(urlPath,"wss");
    }

    public WebSocketClient(String urlPath,String scope) {
       this(urlPath, ApiConfig.getInstance().getHost() + "/cloud/apis", scope);
    }

    public void close() {
        if (webSocket != null)  webSocket.close(1000, null);
        client.dispatcher().executorService().shutdown();
    }

    public boolean send(String data) {
        if (webSocket == null) return false;
       return webSocket.send(data);
    }


    public void connect(WebSocketListener listener){
        // Cancels calls still queued or running on this client's dispatcher before opening the new
        // socket, whose reference replaces the stored one.
        client.dispatcher().cancelAll();
        webSocket = client.newWebSocket(request, listener);
    }
}

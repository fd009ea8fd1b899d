package app.socket;

import android.os.Handler;

import java.net.URI;
import java.util.concurrent.Executors;

import io.netty.bootstrap.Bootstrap;

import io.netty.channel.ChannelOption;

import io.netty.channel.nio.NioEventLoopGroup;

import io.netty.channel.socket.nio.NioSocketChannel;

import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

/**
 * Connects over WebSocket and reports each outcome as an EventBus event.
 */
public class SocketClient {

    public CloseListener session;
    public final String url;

    public SocketClient(String url){
        this.url = url;
    }

    public void registerHandler(Handler handler){
        EventBus.getInstance().addHandler(handler);
    }

    /**
     * Blocks the calling thread until the connect attempt finishes or times out after 5000 ms.
     */
    public final void connect(){
        NioEventLoopGroup group = new NioEventLoopGroup();
        try {
            // A port of -1 from a URI without an explicit port is passed on unchanged to
            // connect().
            URI uri = new URI(url);
            WebSocketClientHandshaker client = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, false, null);
            this.session = new CloseListener(client);
            ConnectRequest request = new ConnectRequest(uri, this.session);
            new Bootstrap()
                    .group(group)
                    .channel(NioSocketChannel.class).handler(request)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS,5000)
                    .connect(uri.getHost(), uri.getPort())
                    .sync()
                    .channel();
            // the connected path always ends in a NullPointerException, reported below
            throw null;
        } catch (Exception e) {
            // Every failure, including the forced one above, is posted as event 200 with the
            // exception message.
            EventBus.getInstance().post(200, "客户端异常：" + e.getMessage());
        } finally {
            // Runs on every path, so the event loop is always shut down when this method returns.
            group.shutdownGracefully();
        }
    }

    /**
     * Throws NullPointerException if connect() has not yet assigned the session.
     */
    public final void close(){
        this.session.onClosed();
    }

    /**
     * Each call creates a new executor that is never shut down.
     */
    public void connectAsync() {
        Executors.newSingleThreadScheduledExecutor().submit(this::connect);
    }

    public void closeAsync() {
        Executors.newSingleThreadScheduledExecutor().submit(this::close);
    }
}

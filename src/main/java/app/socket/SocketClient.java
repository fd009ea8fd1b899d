/*
 * Opens a Netty client connection to a WebSocket URL and reports through EventBus events: 200 for
 * a connection error and 206 when close runs. connect blocks its thread until the TCP connect
 * succeeds, fails or reaches the 5000 ms timeout, so connectAsync and closeAsync run connect and
 * close on a new single-thread executor per call. session is set only inside connect, so close
 * needs connect to have run first.
 */
package app.socket;

import android.os.Handler;

import java.net.URI;
import java.util.concurrent.Executors;

import io.netty.bootstrap.Bootstrap;

import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;

import io.netty.channel.nio.NioEventLoopGroup;

import io.netty.channel.socket.nio.NioSocketChannel;

import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import io.netty.handler.codec.http.websocketx.WebSocketVersion;

public class SocketClient {

    public CloseListener session;
    public final String url;

    public SocketClient(String url){
        this.url = url;
    }

    /**
     * Handlers go into the shared EventBus, so they receive events from every SocketClient.
     */
    public void registerHandler(Handler handler){
        EventBus.getInstance().addHandler(handler);
    }

    public final void connect(){
        NioEventLoopGroup group = new NioEventLoopGroup();
        try {
            // A URI without an explicit port connects on the scheme's default port.
            URI uri = new URI(url);
            int port = uri.getPort();
            if (port == -1) {
                port = "wss".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
            }
            // WebSocket version 13 with no subprotocol, no extensions and no custom headers.
            WebSocketClientHandshaker client = WebSocketClientHandshakerFactory.newHandshaker(uri, WebSocketVersion.V13, null, false, null);
            this.session = new CloseListener(client);
            ConnectRequest request = new ConnectRequest(uri, this.session);
            // sync() waits for the connect attempt and rethrows its failure, which lands in the
            // catch block.
            Channel channel = new Bootstrap()
                    .group(group)
                    .channel(NioSocketChannel.class).handler(request)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS,5000)
                    .connect(uri.getHost(), port)
                    .sync()
                    .channel();
            // The event loop is shut down once the connected channel closes.
            channel.closeFuture().addListener(f -> group.shutdownGracefully());
        } catch (Exception e) {
            // Every failure is posted as event 200 with the exception message.
            EventBus.getInstance().post(200, "客户端异常：" + e.getMessage());
            group.shutdownGracefully();
        }
    }

    public final void close(){
        this.session.onClosed();
    }

    public void connectAsync() {
        Executors.newSingleThreadScheduledExecutor().submit(this::connect);
    }

    public void closeAsync() {
        Executors.newSingleThreadScheduledExecutor().submit(this::close);
    }
}

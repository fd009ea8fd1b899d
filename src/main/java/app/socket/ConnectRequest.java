/*
 * Sets up a new client socket channel's pipeline with an HTTP codec, an aggregator that joins HTTP
 * message parts into one full message of at most 8192 content bytes, and then the CloseListener
 * passed in.
 */
package app.socket;

import java.net.URI;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpClientCodec;
import io.netty.handler.codec.http.HttpObjectAggregator;

public class ConnectRequest extends ChannelInitializer<SocketChannel> {

    public final URI uri;
    public final CloseListener listener;

    public ConnectRequest(URI uri, CloseListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    @Override
    protected void initChannel(SocketChannel channel) {
        channel.pipeline().addLast(new HttpClientCodec(), new HttpObjectAggregator(8192), listener);
    }
}

/*
 * Inbound Netty handler that keeps a connection's WebSocket handshaker; onClosed only posts event
 * 206 with a fixed message to the EventBus and does nothing to the channel.
 */
package app.socket;

import io.netty.channel.ChannelInboundHandlerAdapter;

import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;

public class CloseListener extends ChannelInboundHandlerAdapter {

    public final WebSocketClientHandshaker client;

    public CloseListener(WebSocketClientHandshaker client) {
        this.client = client;
    }

    public void onClosed() {
        EventBus.getInstance().post(206, "客户端关闭成功");
    }
}

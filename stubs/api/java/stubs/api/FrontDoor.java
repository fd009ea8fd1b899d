/*
 * Listens on the public port and reads each connection's request head byte by byte. A GET to
 * .../mywebsocket/websocket that carries a Sec-WebSocket-Key gets its handshake answered here.
 * Every other connection has its head replayed to the internal HttpServer, and bytes are then
 * copied both ways until one side closes. Open push sockets share a concurrent set; push() writes
 * one text frame to each, locked per stream against the reader's pong and close replies. Incoming
 * frames are unmasked, but only pings and closes get an answer.
 */
package stubs.api;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server's public port. com.sun.net.httpserver can't upgrade a connection, so this front door
 * answers WebSocket upgrades for ".../mywebsocket/websocket" itself (the live rooms' push channel:
 * each stored chat message goes to every open socket as {"code":200,"data":"<LiveMessage JSON>"})
 * and pipes every other connection unchanged to the HttpServer on an internal port.
 */
final class FrontDoor {
    private static final Pattern KEY = Pattern.compile("(?im)^Sec-WebSocket-Key:\\s*(\\S+)");
    private final ServerSocket server;
    private final int backendPort;
    private final Set<OutputStream> sockets = ConcurrentHashMap.newKeySet();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-stub-door");
        t.setDaemon(true);
        return t;
    });

    FrontDoor(int port, int backendPort) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.backendPort = backendPort;
        pool.execute(() -> {
            while (!server.isClosed()) {
                try {
                    Socket c = server.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        pool.shutdownNow();
    }

    /** Sends a text frame to every open push socket. */
    void push(String text) {
        byte[] frame = frame(0x81, text.getBytes(StandardCharsets.UTF_8));
        for (OutputStream out : sockets) {
            try {
                synchronized (out) {
                    out.write(frame);
                    out.flush();
                }
            } catch (IOException e) {
                sockets.remove(out);
            }
        }
    }

    private void serve(Socket c) {
        try (Socket client = c) {
            InputStream in = new BufferedInputStream(client.getInputStream());
            byte[] head = readHead(in);
            String text = new String(head, StandardCharsets.ISO_8859_1);
            Matcher key = KEY.matcher(text);
            if (text.startsWith("GET ") && text.split("\r\n", 2)[0].contains("/mywebsocket/websocket") && key.find()) {
                webSocket(in, client.getOutputStream(), key.group(1));
                return;
            }
            try (Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort)) {
                backend.getOutputStream().write(head);
                pool.execute(() -> pipe(in, backend));
                pipe(backend.getInputStream(), client);
            }
        } catch (IOException | RuntimeException ignored) {
            // the peer went away
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int match = 0;
        while (match < 4 && (b = in.read()) != -1) {
            head.write(b);
            match = (b == (match % 2 == 0 ? '\r' : '\n')) ? match + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    /** Copies until either side ends, then closes the target so the other pipe ends too. */
    private static void pipe(InputStream from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // closed
        } finally {
            try {
                to.close();
            } catch (IOException ignored) {
                // closed
            }
        }
    }

    private void webSocket(InputStream in, OutputStream out, String key) throws IOException {
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        sockets.add(out);
        try {
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 0x7F;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) for (int i = 0; i < 8; i++) len = (i == 0 ? 0 : len << 8) | in.read();
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) len);
                if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int op = b0 & 0x0F;
                synchronized (out) {
                    if (op == 8) {
                        out.write(frame(0x88, payload));
                        out.flush();
                        return;
                    }
                    if (op == 9) out.write(frame(0x8A, payload));
                }
                // text frames from the app are keep-alives ("") and need no answer
            }
        } finally {
            sockets.remove(out);
        }
    }

    private static byte[] frame(int first, byte[] payload) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(first);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write(i >= 4 ? 0 : payload.length >> (8 * i));
        }
        f.writeBytes(payload);
        return f.toByteArray();
    }
}

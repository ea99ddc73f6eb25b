// Backend stand-in: a minimal RFC 6455 websocket server for the store chat (Constant.IM_MALL_URL,
// path "pethouse-communication/user?user=<socket token>") on its own loopback port, since the JDK's
// HttpServer cannot upgrade. Handshake, text frames both ways, ping/pong, close; messages go to ImApi.
package com.evlatro.server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WsServer {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket socket;
    private final PetServer server;
    final List<Conn> conns = new CopyOnWriteArrayList<>();

    /** One open connection of a signed-in user. */
    public class Conn {
        final Socket s;
        final String userId;
        private final OutputStream out;

        Conn(Socket s, String userId) throws IOException {
            this.s = s;
            this.userId = userId;
            this.out = s.getOutputStream();
        }

        public synchronized void send(String text) {
            try {
                frame(0x1, text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        private synchronized void frame(int opcode, byte[] data) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (data.length < 126) {
                f.write(data.length);
            } else if (data.length < 65536) {
                f.write(126);
                f.write(data.length >> 8);
                f.write(data.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
            }
            f.write(data);
            out.write(f.toByteArray());
            out.flush();
        }

        void close() {
            conns.remove(this);
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private WsServer(PetServer server) throws IOException {
        this.server = server;
        this.socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    static WsServer start(PetServer server) throws IOException {
        WsServer ws = new WsServer(server);
        Thread t = new Thread(ws::acceptLoop, "pet-ws-accept");
        t.setDaemon(true);
        t.start();
        return ws;
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Conn c : conns) c.close();
    }

    /** Connections of one user (a user may have several). */
    List<Conn> of(String userId) {
        List<Conn> out = new ArrayList<>();
        for (Conn c : conns) if (c.userId.equals(userId)) out.add(c);
        return out;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "pet-ws");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Conn conn = null;
        try {
            InputStream in = s.getInputStream();
            String head = readHead(in);
            String[] lines = head.split("\r\n");
            String target = lines[0].split(" ")[1];
            String key = null;
            for (String l : lines) {
                if (l.toLowerCase().startsWith("sec-websocket-key:")) key = l.substring(18).trim();
            }
            String token = null;
            int q = target.indexOf("user=");
            if (q >= 0) token = URLDecoder.decode(target.substring(q + 5).split("&")[0], "UTF-8");
            String userId;
            synchronized (server.store) {
                userId = token == null ? null : server.store.socketTokens.get(token);
            }
            OutputStream out = s.getOutputStream();
            // Only the key, path and token are checked, so Upgrade, Connection and
            // Sec-WebSocket-Version go unchecked, and a refusal is a 401, whereas RFC 6455 has a
            // server turn away a handshake lacking those headers, for example with 400 Bad
            // Request.
            if (key == null || !target.startsWith("/pethouse-communication/user") || userId == null) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            conn = new Conn(s, userId);
            conns.add(conn);
            readFrames(new DataInputStream(in), conn);
        } catch (Exception e) {
            // connection dropped
        } finally {
            if (conn != null) conn.close();
        }
    }

    private void readFrames(DataInputStream in, Conn conn) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = in.readUnsignedShort();
            else if (len == 127) len = in.readLong();
            byte[] mask = new byte[4];
            // Unmasked client frames are accepted here; RFC 6455 has a server close the connection
            // when a client frame arrives without a mask.
            if ((b1 & 0x80) != 0) in.readFully(mask);
            byte[] data = new byte[(int) len];
            in.readFully(data);
            for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            if (opcode == 0x8) {
                conn.frame(0x8, data.length >= 2 ? new byte[]{data[0], data[1]} : new byte[0]);
                return;
            } else if (opcode == 0x9) {
                conn.frame(0xA, data);
            } else if (opcode == 0x1 || opcode == 0x0) {
                message.write(data);
                if ((b0 & 0x80) != 0) {
                    String text = new String(message.toByteArray(), StandardCharsets.UTF_8);
                    message.reset();
                    synchronized (server.store) {
                        ImApi.onText(server, this, conn, text);
                    }
                }
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int c = in.read();
            if (c < 0) throw new IOException("closed during handshake");
            b.write(c);
            state = (c == '\r' && (state == 0 || state == 2)) || (c == '\n' && (state == 1 || state == 3)) ? state + 1 : (c == '\r' ? 1 : 0);
        }
        return new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}

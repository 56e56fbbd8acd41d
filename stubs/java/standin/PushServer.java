// Stands in for the app's IM push server (https://push.example, socket.io over a websocket, see
// util/IMConnect). A socket.io server (netty-socketio, Engine.IO v3 as the 1.x client speaks) runs
// with TLS on a loopback port, under a certificate for push.example that the build makes with
// keytool (target/push-tls, see pom.xml). The app reaches it through the JVM's https proxy
// settings (https.proxyHost/https.proxyPort) and the CONNECT tunnel in ConnectTunnel, so no host in
// the code changes. A connection is the user its "token" query parameter belongs to on the
// AppServer; push() sends a "message" event (the Chat JSON) to every connection of a user.
package standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PushServer {

    static final String HOST = "push.example";
    private static final String TLS_DIR = System.getProperty("push.tls.dir", "target/push-tls");
    private static final String TLS_PASSWORD = "changeit";

    /** The push server of each running AppServer. */
    private static final Map<AppServer, PushServer> SERVERS = new WeakHashMap<AppServer, PushServer>();

    private final SocketIOServer io;
    private final ConnectTunnel tunnel;
    private final ExecutorService out = Executors.newSingleThreadExecutor();

    private PushServer(final AppServer app, int tunnelPort) throws IOException {
        Configuration config = new Configuration();
        config.setHostname(InetAddress.getLoopbackAddress().getHostAddress());
        config.setPort(freePort());
        try (InputStream in = new FileInputStream(TLS_DIR + "/server.p12")) {
            config.setKeyStore(in);
            config.setKeyStoreFormat("PKCS12");
            config.setKeyStorePassword(TLS_PASSWORD);
            config.setSSLProtocol("TLSv1.2");
            io = new SocketIOServer(config);
            io.addConnectListener(client -> {
                String userId = app.userIdOfToken(client.getHandshakeData().getSingleUrlParam("token"));
                if (userId == null) {
                    client.disconnect();
                } else {
                    client.joinRoom(userId);
                    System.out.println("[push] user " + userId + " connected");
                }
            });
            io.start();
        }
        tunnel = new ConnectTunnel(tunnelPort, HOST + ":443", config.getPort());
    }

    /** Starts the push server of this AppServer; its tunnel listens on tunnelPort (0 = any free port). */
    static void start(AppServer app, int tunnelPort) {
        try {
            PushServer p = new PushServer(app, tunnelPort);
            synchronized (SERVERS) {
                SERVERS.put(app, p);
            }
            System.out.println("push stand-in (https://" + HOST + ") through the CONNECT tunnel on 127.0.0.1:"
                    + p.tunnel.getPort());
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the push stand-in", e);
        }
    }

    static void stop(AppServer app) {
        PushServer p;
        synchronized (SERVERS) {
            p = SERVERS.remove(app);
        }
        if (p != null) {
            p.tunnel.stop();
            p.out.shutdownNow();
            p.io.stop();
        }
    }

    private static PushServer of(AppServer app) {
        synchronized (SERVERS) {
            return SERVERS.get(app);
        }
    }

    /** The port to give the app as https.proxyPort. */
    public static int tunnelPort(AppServer app) {
        return of(app).tunnel.getPort();
    }

    /** True while the user has a connection to the push server. */
    public static boolean isConnected(AppServer app, String userId) {
        return !of(app).io.getRoomOperations(userId).getClients().isEmpty();
    }

    /** Sends a "message" event carrying this Chat (its fields as JSON keys) to the user's connections. */
    public static void push(AppServer app, String toUserId, Map<String, Object> chat) {
        System.out.println("[push] to " + toUserId + ": " + chat);
        of(app).io.getRoomOperations(toUserId).sendEvent("message", chat);
    }

    /**
     * Pushes a stored message to its receiver as the app's Chat, with the sender's name, avatar and
     * sex, when the receiver is connected and no pull has handed it over yet; a pushed message is
     * delivered, so no pull hands it over again. It goes once the calling handler has let go of the
     * server, so the fields the handler sets after MessagePaths.deliver() go with it.
     */
    static void message(AppServer app, MessagePaths.Msg m) {
        of(app).out.execute(() -> {
            Map<String, Object> chat;
            synchronized (app) {
                if (m.read || !isConnected(app, m.receiveId)) {
                    return;
                }
                m.pushed = true;
                chat = chat(app, m);
            }
            push(app, m.receiveId, chat);
        });
    }

    private static Map<String, Object> chat(AppServer app, MessagePaths.Msg m) {
        AppServer.Account from = app.accounts.get(m.sendId);
        Map<String, Object> chat = new LinkedHashMap<String, Object>();
        chat.put("from", m.sendId);
        chat.put("toUser", m.receiveId);
        chat.put("type", m.msgType);
        chat.put("msg", m.content);
        chat.put("msgId", m.msgContentId);
        chat.put("cTime", m.sendTime);
        chat.put("targetId", m.notesId);
        chat.put("pic", m.pic);
        chat.put("ext", m.ext);
        if (from != null) {
            chat.put("nickname", from.nickname);
            chat.put("icon", from.portrait);
            chat.put("sex", from.sex);
        }
        return chat;
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }
}

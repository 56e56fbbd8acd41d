// Stands in for the network path to the IM push host: an HTTP proxy that answers only
// "CONNECT push.example:443" and pipes the bytes to the push stand-in's TLS port on loopback
// (see PushServer). The app's https requests reach it through -Dhttps.proxyHost/-Dhttps.proxyPort.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

final class ConnectTunnel {

    private final ServerSocket listener;
    private final String target;
    private final int targetPort;

    ConnectTunnel(int port, String target, int targetPort) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.target = target;
        this.targetPort = targetPort;
        Thread t = new Thread(this::accept, "push-tunnel");
        t.setDaemon(true);
        t.start();
    }

    int getPort() {
        return listener.getLocalPort();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                Thread t = new Thread(() -> open(client), "push-tunnel-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void open(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String head = readHead(in);
            String[] line = head.split("\r\n", 2)[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (line.length < 2 || !"CONNECT".equals(line[0]) || !target.equalsIgnoreCase(line[1])) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.close();
                return;
            }
            Socket server = new Socket(InetAddress.getLoopbackAddress(), targetPort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread up = new Thread(() -> pipe(in, server), "push-tunnel-up");
            up.setDaemon(true);
            up.start();
            pipe(server.getInputStream(), client);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Reads the request line and headers, up to the empty line, and no byte more. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        return new String(head.toByteArray(), StandardCharsets.US_ASCII);
    }

    /** Copies in to the socket until either side ends, then closes the socket. */
    private static void pipe(InputStream in, Socket to) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}

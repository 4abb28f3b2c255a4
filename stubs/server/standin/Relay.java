/*
 * Stand-in (for tests and offline runs only) for the HTTPS side of the app's backend hosts and of the
 * weather service api.openweathermap.org. A CONNECT relay listens at https.proxyPort and tunnels
 * "CONNECT <one of HOSTS>:443" to an in-process TLS endpoint (self-signed certificate in standin.p12
 * for those names, which the tests also use as their trust store); that endpoint serves StandIn's
 * answers. Not the real services; no tunnel goes to any other address.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.Arrays;
import java.util.List;

final class Relay {
    static final List<String> HOSTS = Arrays.asList("api.openweathermap.org", "203.0.113.1", "203.0.113.10", "203.0.113.16");

    private Relay() {
    }

    static void start(InetAddress local, int port, File keystore, HttpHandler handler) throws Exception {
        char[] pass = "standin".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        // Under Robolectric, Conscrypt is the first provider and a SunJSSE server then fails to start.
        SSLContext tls = Security.getProvider("Conscrypt") != null
                ? SSLContext.getInstance("TLS", "Conscrypt") : SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(local, 0), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", handler);
        server.setExecutor(StandIn.pool("standin-tls"));
        server.start();
        int tlsPort = server.getAddress().getPort();

        ServerSocket relay = new ServerSocket(port, 50, local);
        daemon("standin-connect", () -> {
            while (true) {
                try {
                    Socket client = relay.accept();
                    daemon("standin-tunnel", () -> tunnel(client, local, tlsPort));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /** Reads the CONNECT header byte by byte up to the blank line, answers 200 and relays both ways. */
    private static void tunnel(Socket client, InetAddress local, int tlsPort) {
        try {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; head.length() < 8192 && (b = in.read()) != -1; ) {
                head.append((char) b);
                if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n")) break;
            }
            String[] first = head.toString().split("\r\n", 2)[0].split(" ");
            OutputStream out = client.getOutputStream();
            if (first.length < 2 || !first[0].equalsIgnoreCase("CONNECT") || !first[1].endsWith(":443")
                    || !HOSTS.contains(first[1].substring(0, first[1].length() - 4).toLowerCase())) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                client.close();
                return;
            }
            Socket server = new Socket(local, tlsPort);
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            daemon("standin-relay", () -> pipe(in, server, client, server));
            pipe(server.getInputStream(), client, client, server);
        } catch (IOException e) {
            close(client);
        }
    }

    /** Copies until either side ends, then closes both sockets. */
    private static void pipe(InputStream from, Socket to, Socket a, Socket b) {
        byte[] buf = new byte[8192];
        try {
            OutputStream out = to.getOutputStream();
            for (int n; (n = from.read(buf)) != -1; ) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other direction or the peer closed
        } finally {
            close(a);
            close(b);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}

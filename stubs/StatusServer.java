// Stand-in for the app's account and billing server, the host that Splash's URLs name; it is not
// that server. It serves https on 127.0.0.1:443 with its own self-signed certificate for that host
// (stubs/status.p12, trusted by the tests through surefire's argLine) and answers checkstatus.asp
// with {"user_status": ...} from its own table of numbers. A number it holds no record of is
// "norecord" (unpaid); the table starts empty and only a test's own call to put adds a record.
// Run alone from the project's root: java stubs/StatusServer.java
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StatusServer {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final Map<String, String> STATUSES = new ConcurrentHashMap<>();
    private static HttpsServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("StatusServer: https on 127.0.0.1:443");
    }

    /** Gives a number a status; only tests call it. */
    public static void put(String number, String status) {
        STATUSES.put(number, status);
    }

    public static synchronized void start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/status.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(keys.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/app/checkstatus.asp", exchange -> {
            String number = "";
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("uname=")) {
                    number = URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
                }
            }
            byte[] body = ("{\"user_status\":\"" + STATUSES.getOrDefault(number, "norecord") + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        server.stop(0);
        STATUSES.clear();
    }
}

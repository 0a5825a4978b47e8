// Stand-in for every server the app names (the maps server, the popup server, the Lantano ad service,
// the pixel tracker and the zip downloads), none of which can be reached here. The JVM reaches it through
// the hosts file stubs/hosts (-Djdk.net.hosts.file) and trusts its certificate through
// -Djavax.net.ssl.trustStore, so the URLs in the code stay as they are. It answers from the files in
// stubs/data/<host>/<path>, and from the request's own parameters for popup.php and service.php.
// The ad service's answer comes in two pieces, a moment apart, as over a slow network.
// Every request is logged, so a test can see which pings and downloads the app made.
// -Dstandin.offline=true makes it drop every connection, as when the phone has no network.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final String LOG_KEY = "standin.requests";

    private StandInServer() {
    }

    /** Starts the server once a JVM (the log, kept in the system properties, is shared by every class loader). */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> start() throws Exception {
        Object log = System.getProperties().get(LOG_KEY);
        if (log != null) {
            return (List<String>) log;
        }
        Path data = Paths.get(System.getProperty("standin.data", "stubs/data")).toAbsolutePath().normalize();
        List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", exchange -> handle(exchange, data, requests));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "standin");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        }
        System.getProperties().put(LOG_KEY, requests);
        return requests;
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static void handle(HttpExchange exchange, Path data, List<String> requests) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(host + exchange.getRequestURI());
        if (Boolean.getBoolean("standin.offline")) {
            exchange.close();
            return;
        }
        Path hostDir = data.resolve(host);
        if (path.endsWith("/popup.php")) {
            // the popup of the app given by id, in the language asked for
            send(exchange, hostDir, hostDir.resolve("popup").resolve(query.get("id") + "_" + query.get("lang") + ".json"));
        } else if (path.endsWith("/service.php")) {
            // the ads of the zone given by id_zone, or the service's KO answer
            Path zone = hostDir.resolve("zones").resolve(query.get("id_zone") + ".json");
            if (servable(hostDir, zone)) {
                sendInPieces(exchange, Files.readAllBytes(zone), "application/json");
            } else {
                send(exchange, 200, ("{\"status\":\"KO\",\"data\":{\"msg\":\"Unknown zone " + query.get("id_zone")
                        + "\"}}").getBytes(StandardCharsets.UTF_8), "application/json");
            }
        } else if (path.startsWith("/ping") || path.startsWith("/pixel.php")) {
            send(exchange, 200, new byte[0], "text/plain");
        } else {
            send(exchange, hostDir, hostDir.resolve(path.substring(1)));
        }
    }

    private static boolean servable(Path hostDir, Path file) {
        return file.normalize().startsWith(hostDir) && Files.isRegularFile(file);
    }

    private static void send(HttpExchange exchange, Path hostDir, Path file) throws IOException {
        if (servable(hostDir, file)) {
            send(exchange, 200, Files.readAllBytes(file), type(file.toString()));
        } else {
            send(exchange, 404, "Not found".getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendInPieces(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body, 0, body.length / 2);
            out.flush();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            out.write(body, body.length / 2, body.length - body.length / 2);
        }
    }

    private static String type(String path) {
        if (path.endsWith(".json")) {
            return "application/json";
        } else if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".xml")) {
            return "application/xml";
        } else if (path.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }
}

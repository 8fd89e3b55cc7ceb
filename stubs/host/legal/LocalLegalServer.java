// Stand-in for the server of the wallet's legal pages (the user agreement, the privacy statement),
// whose addresses the app's assets/cfg.properties sets: the prefix (common_privacy_url_prefix, a
// host and port of this machine) and each page under it (its url_ keys: a name under the prefix, or a
// whole address there). It reads that file from the app's assets, listens at the prefix's host and
// port, and answers each page the file names with a plain page titled by its key, for the country and
// language the request asks for; any other path gets 404.
package host.legal;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalLegalServer {
    /** The key of the pages' address prefix in cfg.properties. */
    private static final String PREFIX_KEY = "common_privacy_url_prefix";
    /** The pages served, by path: the key that names each. */
    private static final Map<String, String> PAGES = new ConcurrentHashMap<>();
    private static HttpServer server;

    private LocalLegalServer() {
    }

    /** Starts the server, once, at the address that the app's cfg.properties gives its pages. */
    public static synchronized void start(Context context) throws IOException {
        if (server != null) {
            return;
        }
        Properties cfg = new Properties();
        try (InputStream in = context.getAssets().open("cfg.properties")) {
            cfg.load(in);
        }
        URI prefix = URI.create(cfg.getProperty(PREFIX_KEY));
        for (String key : cfg.stringPropertyNames()) {
            if (key.startsWith("url_")) {
                PAGES.put(prefix.resolve(cfg.getProperty(key)).getPath(), key);
            }
        }
        HttpServer[] started = new HttpServer[1];
        IOException[] failure = new IOException[1];
        // started from a daemon thread: the server's own thread, which inherits that, then does
        // not keep the host's JVM alive
        Thread starter = new Thread(() -> {
            try {
                started[0] = HttpServer.create(new InetSocketAddress(prefix.getHost(), prefix.getPort()), 0);
                started[0].createContext("/", LocalLegalServer::handle);
                started[0].start();
            } catch (IOException e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (started[0] == null) {
            throw new IOException("legal pages' server not started at " + prefix, failure[0]);
        }
        server = started[0];
    }

    /** A page the file names: its title (the key's words), and the country and language asked. */
    private static void handle(HttpExchange exchange) throws IOException {
        String key = PAGES.get(exchange.getRequestURI().getPath());
        String query = exchange.getRequestURI().getQuery();
        byte[] page;
        int status = 200;
        if (key == null) {
            status = 404;
            page = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            String title = key.substring("url_".length()).replace('_', ' ');
            page = ("<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + (query == null ? "" : query.replace("&", ", ").replace("=", " ")) + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        }
        exchange.sendResponseHeaders(status, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}

// Stand-in for the wallet's account server (the client API at the wallet's VIRTUALCARD address),
// which the lite sign-in (LiteAccountManager) calls. It answers for the local account (see
// LocalAccount): the login exchanges the authorization code of the account picker's sign-in for a
// session and an access token, the token refresh gives a live session a new token, and the user
// info query answers for a live token. It listens on 127.0.0.1 and points the wallet's addresses at
// itself through the address setting hms.grs.url, the VIRTUALCARD address at its module's gateway
// path (hms.grs.url.VIRTUALCARD), under which it answers; a request for another of the wallet's servers
// goes to that server's stand-in where one is served here (serve), any other is answered 404.
package com.huawei.hms.support.account;

import com.huawei.hms.support.account.result.AuthAccount;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class LocalAccountServer {
    /** The setting through which the address lookup answers every address (see GrsConfig). */
    public static final String ADDRESS_PROPERTY = "hms.grs.url";
    /** The path of the VIRTUALCARD module, whose address ends with its gateway path. */
    public static final String MODULE = "/WiseCloudVirtualCardMgmtService";
    /** An access token lives an hour: the wallet refreshes it after 50 minutes. */
    private static final long TOKEN_LIFETIME_MS = TimeUnit.HOURS.toMillis(1);
    private static final long SESSION_LIFETIME_MS = TimeUnit.DAYS.toMillis(30);
    private static final String OK = "0";
    /** The answer to a code, session or token that the server did not issue or that has expired. */
    private static final String NOT_SIGNED_IN = "4";
    private static final Map<String, Grant> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Grant> TOKENS = new ConcurrentHashMap<>();
    private static final List<Service> OTHERS = new CopyOnWriteArrayList<>();
    private static String address;

    /** Another of the wallet's servers, served at this address: it answers the requests that are its own. */
    public interface Service {
        /** Answers the request and returns true, or returns false when it is not its own. */
        boolean answer(HttpExchange exchange) throws IOException;
    }

    /** Serves another server's stand-in at this address, once. */
    public static void serve(Service service) {
        if (!OTHERS.contains(service)) {
            OTHERS.add(service);
        }
    }

    private LocalAccountServer() {
    }

    /** Starts the server, once, and points the wallet's addresses at it; returns its address. */
    public static synchronized String start() {
        if (address == null) {
            HttpServer[] server = new HttpServer[1];
            IOException[] failure = new IOException[1];
            // started from a daemon thread: the server's own thread, which inherits that, then
            // does not keep the host's JVM alive
            Thread starter = new Thread(() -> {
                try {
                    server[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    server[0].createContext("/", LocalAccountServer::handle);
                    server[0].start();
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
            if (server[0] == null) {
                throw new IllegalStateException("account server not started", failure[0]);
            }
            address = "http://127.0.0.1:" + server[0].getAddress().getPort();
        }
        System.setProperty(ADDRESS_PROPERTY, address);
        System.setProperty(ADDRESS_PROPERTY + ".VIRTUALCARD", address + MODULE + "/app/gateway");
        return address;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject answer;
            String path = exchange.getRequestURI().getPath();
            switch (path.startsWith(MODULE + "/") ? path.substring(MODULE.length()) : path) {
                case "/api/v1/client/userlogin":
                    answer = login(body(exchange));
                    break;
                case "/api/v1/client/getat":
                    answer = refresh(body(exchange));
                    break;
                case "/api/v1/client/getUserInfo":
                    answer = userInfo(body(exchange));
                    break;
                default:
                    for (Service other : OTHERS) {
                        if (other.answer(exchange)) {
                            return;
                        }
                    }
                    send(exchange, 404, "not found");
                    return;
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "bad request");
        }
    }

    /** {oauthCode, deviceId[, deviceType]}: a new session and token for the code's account. */
    private static JSONObject login(JSONObject request) throws JSONException {
        AuthAccount account = LocalAccount.redeem(request.optString("oauthCode", null));
        if (account == null || request.optString("deviceId").isEmpty()) {
            return refused("authorization code not issued or already used");
        }
        String sessionId = UUID.randomUUID().toString();
        Grant session = new Grant(account, System.currentTimeMillis() + SESSION_LIFETIME_MS);
        SESSIONS.put(sessionId, session);
        return tokenAnswer(session).put("sessionId", sessionId);
    }

    /** {sessionId}: a new token for a live session. */
    private static JSONObject refresh(JSONObject request) throws JSONException {
        Grant session = live(SESSIONS, request.optString("sessionId"));
        return session == null ? refused("session not valid") : tokenAnswer(session);
    }

    /** {header: {accessTokenAuth: {accessToken, ...}}}: the account of a live token. */
    private static JSONObject userInfo(JSONObject request) throws JSONException {
        JSONObject header = request.optJSONObject("header");
        JSONObject auth = header == null ? null : header.optJSONObject("accessTokenAuth");
        Grant token = auth == null ? null : live(TOKENS, auth.optString("accessToken"));
        if (token == null) {
            return refused("access token not valid");
        }
        AuthAccount account = token.account;
        return new JSONObject().put("returnCode", OK)
            .put("userID", account.uid)
            .put("openID", account.openId)
            .put("displayName", account.displayName)
            .put("nationalCode", account.countryCode)
            .put("srvNationalCode", account.serviceCountryCode)
            .put("ageGroupFlag", 0); // an adult's account: the local account has no guardian
    }

    private static JSONObject tokenAnswer(Grant session) throws JSONException {
        String token = UUID.randomUUID().toString();
        Grant grant = new Grant(session.account, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        TOKENS.put(token, grant);
        AuthAccount account = session.account;
        JSONObject user = new JSONObject()
            .put("uid", account.uid)
            .put("name", account.displayName)
            .put("display_name", account.displayName)
            .put("picture", "")
            .put("home_country_code", account.serviceCountryCode)
            .put("register_country_code", account.countryCode);
        return new JSONObject().put("returnCode", OK)
            .put("at", token)
            .put("atExpire", utc(grant.expiry))
            .put("sessionExpire", utc(session.expiry))
            .put("userInfo", user.toString());
    }

    private static Grant live(Map<String, Grant> grants, String key) {
        Grant grant = key == null ? null : grants.get(key);
        if (grant != null && grant.expiry < System.currentTimeMillis()) {
            grants.remove(key);
            return null;
        }
        return grant;
    }

    private static JSONObject refused(String why) throws JSONException {
        return new JSONObject().put("returnCode", NOT_SIGNED_IN).put("returnDesc", why);
    }

    /** The expiry as the wallet reads it: UTC with milliseconds. */
    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static JSONObject body(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
            status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** What the server issued: the account it stands for and when it expires. */
    private static final class Grant {
        final AuthAccount account;
        final long expiry;

        Grant(AuthAccount account, long expiry) {
            this.account = account;
            this.expiry = expiry;
        }
    }
}

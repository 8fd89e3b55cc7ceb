// Stand-in for the wallet's access card server (the WalletPass commands of the access card
// module), served through LocalAccountServer.serve at the address the wallet sends them to, in the
// wallet's envelope (a request's "data", a JSON text with the header's "commander", or the data
// itself under the command's path), answered in it ("response", a JSON text, beside the request's
// merchantID and keyIndex -1) or, under the command's path, as it is. It gives each registered
// issuer's card an applet instance AID and a security domain AID of its own on the phone whose
// CPLC asks (get.accesscard.aid: instanceAid, smAid); it opens the card (get.accesscard.apply: a
// transaction whose commands select the issuer security domain and install and make selectable the
// card's applet under its instance AID in the issuer's package, each with the status word it
// accepts); it personalizes the opened applet (personalized: a transaction that selects the applet
// and writes the card's UID|ATQA from its opening into the applet's file); it deletes an opened
// applet (delete.app: a transaction that selects the issuer security domain and deletes the
// applet's instance; a delete of another applet is left for the other servers); and it ends a
// transaction that it issued (get.apdu: no further commands; another transaction is refused).
// Other requests go on, unread.
package host.accesscard;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalAccessCardServer implements LocalAccountServer.Service {
    private static final LocalAccessCardServer SERVER = new LocalAccessCardServer();
    private static final String ISD = "A000000151000000";
    private static final String[] COMMANDS = {"get.accesscard.aid", "get.accesscard.apply", "personalized", "get.apdu", "delete.app"};
    /** The package (load file) AID of each registered issuer's applet. */
    private final Map<String, String> packages = new ConcurrentHashMap<>();
    /** The card's UID|ATQA of each opened applet, by instance AID. */
    private final Map<String, String> opened = new ConcurrentHashMap<>();
    /** The transactions issued and not yet ended. */
    private final Set<String> transactions = ConcurrentHashMap.newKeySet();
    private final AtomicInteger next = new AtomicInteger(1);

    private LocalAccessCardServer() {
    }

    /** Serves the access card server at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Registers an issuer of access cards, with the package (load file) AID of its applet. */
    public static void register(String issuerId, String packageAid) {
        SERVER.packages.put(issuerId, packageAid);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            String path = exchange.getRequestURI().getPath();
            JSONObject envelope = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject data = envelope.has("data") ? new JSONObject(envelope.optString("data", "{}")) : envelope;
            JSONObject header = data.optJSONObject("header");
            String command = header == null ? "" : header.optString("commander");
            for (String own : COMMANDS) {
                if (own.equals(command) && (!"delete.app".equals(command) || opened.containsKey(data.optString("appletAid")))
                    && ("/".equals(path) || path.endsWith("/" + own) || path.endsWith("/app/gateway"))) {
                    JSONObject answer = answer(command, data);
                    send(exchange, path.endsWith("/" + own) ? answer : new JSONObject() // RESTful: answered as it is
                        .put("merchantID", envelope.optString("merchantID")).put("keyIndex", -1).put("response", answer.toString()));
                    return true;
                }
            }
        } catch (JSONException e) {
            // not a request of this server: left for the others
        }
        exchange.setStreams(new ByteArrayInputStream(body), null);
        return false;
    }

    private JSONObject answer(String command, JSONObject data) throws JSONException {
        String issuer = data.optString("issuerid", data.optString("issuerId"));
        String packageAid = packages.get(issuer);
        if (packageAid == null && !"get.apdu".equals(command)) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "issuer not registered");
        }
        switch (command) {
            case "get.accesscard.aid":
                if (data.optString("cplc").isEmpty()) {
                    return new JSONObject().put("returnCode", "1").put("returnDesc", "no cplc");
                }
                String serial = String.format(Locale.ROOT, "%04X", next.getAndIncrement());
                return new JSONObject().put("returnCode", "0").put("instanceAid", packageAid + "01" + serial)
                    .put("smAid", packageAid + "02" + serial);
            case "get.accesscard.apply":
                String aid = data.optString("appletAid");
                if (aid.isEmpty() || !aid.startsWith(packageAid)) {
                    return new JSONObject().put("returnCode", "1").put("returnDesc", "not this issuer's applet");
                }
                opened.put(aid, data.optString("uidAtqa"));
                String install = lv(packageAid) + lv(packageAid + "01") + lv(aid) + lv("00") + lv("C900") + "00";
                return transaction(new JSONArray().put(apdu(0, "00A40400" + lv(ISD)))
                    .put(apdu(1, "80E60C00" + lv(install))));
            case "personalized":
                String card = data.optString("appletAid");
                String uidAtqa = opened.get(card);
                if (uidAtqa == null) {
                    return new JSONObject().put("returnCode", "1").put("returnDesc", "applet not opened");
                }
                String file = bytes(uidAtqa);
                return transaction(new JSONArray().put(apdu(0, "00A40400" + lv(card)))
                    .put(apdu(1, "00D69500" + lv(file))));
            case "delete.app":
                String applet = data.optString("appletAid");
                opened.remove(applet);
                return transaction(new JSONArray().put(apdu(0, "00A40400" + lv(ISD)))
                    .put(apdu(1, "80E40080" + lv("4F" + lv(applet)))));
            default: // get.apdu: the results of a transaction issued here, which needs no more commands
                if (!transactions.remove(data.optString("transactionId"))) {
                    return new JSONObject().put("returnCode", "1").put("returnDesc", "no such transaction");
                }
                return new JSONObject().put("returnCode", "0");
        }
    }

    private JSONObject transaction(JSONArray apdus) throws JSONException {
        String id = UUID.randomUUID().toString().replace("-", "");
        transactions.add(id);
        return new JSONObject().put("returnCode", "0").put("transactionid", id).put("transactionId", id)
            .put("apduList", apdus);
    }

    private static JSONObject apdu(int index, String command) throws JSONException {
        return new JSONObject().put("apduNo", String.valueOf(index)).put("apduContent", command).put("apduStatus", "9000");
    }

    /** The text as hex of its UTF-8 bytes. */
    private static String bytes(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        return hex.toString();
    }

    private static String lv(String hex) {
        return String.format(Locale.ROOT, "%02X", hex.length() / 2) + hex;
    }

    private static void send(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

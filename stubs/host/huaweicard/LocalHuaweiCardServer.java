// Stand-in for the Huawei card server (the HuaweiCard module's gateway commands), served at the
// address of the account server's stand-in (LocalAccountServer), at a gateway path of its own
// (HuaweiCard/app/gateway), to which it points the HUAWEICARD address (hms.grs.url.HUAWEICARD). It
// holds the cards that a test registers (bank id, expiry and CVV) and answers the card's dynamic page
// address (hcard.dynamic.url.fetch) for the card information (urlCategory 2) of a bank it holds: no
// further check (needAuth false) and the address of the card's security information page, which it
// serves, once, with the card's expiry and CVV. Another bank or category is refused (returnCode 1).
// The answers come in the gateway's envelope (merchantID, keyIndex -1 and the answer as "response");
// other requests go on (404).
package host.huaweicard;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalHuaweiCardServer implements LocalAccountServer.Service {
    private static final String GATEWAY = "/HuaweiCard/app/gateway";
    private static final String PAGES = "/HuaweiCard/cardinfo/";
    private static final String URL_FETCH = "hcard.dynamic.url.fetch";
    private static final String CARD_INFO = "2";
    private static final LocalHuaweiCardServer SERVER = new LocalHuaweiCardServer();
    /** The cards held, by bank id: {expiry, cvv}. */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    /** The security information pages handed out and not yet shown, by page id: the bank id. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private String address;

    private LocalHuaweiCardServer() {
    }

    /** Serves the Huawei card server at the account server's address (starting it) and points the HUAWEICARD address at it. */
    public static synchronized void start() {
        SERVER.address = LocalAccountServer.start();
        System.setProperty(LocalAccountServer.ADDRESS_PROPERTY + ".HUAWEICARD", SERVER.address + GATEWAY);
        LocalAccountServer.serve(SERVER);
    }

    /** Holds the card of a bank: its expiry (MM/YY) and CVV. */
    public static void registerCard(String bankId, String expiry, String cvv) {
        try {
            SERVER.cards.put(bankId, new JSONObject().put("expiry", expiry).put("cvv", cvv));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(PAGES)) {
            String bankId = pages.remove(path.substring(PAGES.length()));
            JSONObject card = bankId == null ? null : cards.get(bankId);
            if (card == null) {
                return false;
            }
            send(exchange, "text/html", "<html><body><h1>Security information</h1><p>Valid thru: "
                + card.optString("expiry") + "</p><p>CVV: " + card.optString("cvv") + "</p></body></html>");
            return true;
        }
        if (!GATEWAY.equals(path)) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            JSONObject envelope = new JSONObject(new String(body, StandardCharsets.UTF_8));
            JSONObject data = new JSONObject(envelope.optString("data", "{}"));
            JSONObject header = data.optJSONObject("header");
            if (header == null || !URL_FETCH.equals(header.optString("commander"))) {
                return false;
            }
            send(exchange, "application/json", new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", fetchUrl(data).toString()).toString());
        } catch (JSONException e) {
            send(exchange, "text/plain", "bad request");
        }
        return true;
    }

    /** {bankId, urlCategory}: the card information page of a card held, handed out once. */
    private JSONObject fetchUrl(JSONObject request) throws JSONException {
        String bankId = request.optString("bankId");
        if (!CARD_INFO.equals(request.optString("urlCategory")) || !cards.containsKey(bankId)) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no such card or page");
        }
        String page = UUID.randomUUID().toString();
        pages.put(page, bankId);
        return new JSONObject().put("returnCode", "0").put("needAuth", "false")
            .put("redirectUrl", address + PAGES + page);
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the wallet server's supported-business service (the nfc.get.support.business command
// at the gateway of the VIRTUALCARD module), served at the address of the account server's stand-in
// (LocalAccountServer), to which hms.grs.url points the wallet. It holds the businesses that a test
// registers for a service country (a business's name and its value: "1", or the least app version
// that has it) and answers a query for a country (location) with those it holds for it, as the
// service list "name:value|name:value" (empty when it holds none), in the gateway's envelope
// (merchantID, keyIndex -1 and the answer as "response"). It also answers whether the wallet's
// pay service is usable on a terminal (query.huaweipay.usability, at the gateway or at the card
// server's address, which takes the command as its path: isSupport for the terminal, the phone's
// model, that the request names, true for a terminal that a test registers). Other requests go on
// (404).
package host.business;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalBusinessServer implements LocalAccountServer.Service {
    private static final String GATEWAY = LocalAccountServer.MODULE + "/app/gateway";
    private static final String COMMANDER = "nfc.get.support.business";
    private static final String PAY_USABILITY = "query.huaweipay.usability";
    private static final LocalBusinessServer SERVER = new LocalBusinessServer();
    /** The businesses of each service country, by country code: name to value, in the order registered. */
    private final Map<String, Map<String, String>> businesses = new ConcurrentHashMap<>();
    /** The terminals (phone models) on which the wallet's pay service is usable. */
    private final Set<String> payTerminals = ConcurrentHashMap.newKeySet();

    private LocalBusinessServer() {
    }

    /** Serves the supported-business service at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Holds a business of a service country with its value ("1": supported). */
    public static void register(String countryCode, String business, String value) {
        SERVER.businesses.computeIfAbsent(countryCode, c -> new LinkedHashMap<>()).put(business, value);
    }

    /** Holds a terminal (a phone model) on which the wallet's pay service is usable. */
    public static void registerPayTerminal(String model) {
        SERVER.payTerminals.add(model);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!GATEWAY.equals(path) && !("/" + PAY_USABILITY).equals(path)) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        try {
            JSONObject envelope = new JSONObject(new String(body, StandardCharsets.UTF_8));
            boolean restful = !GATEWAY.equals(path); // the request is the data itself, answered as it is
            JSONObject data = restful ? envelope : new JSONObject(envelope.optString("data", "{}"));
            JSONObject header = data.optJSONObject("header");
            if (header != null && PAY_USABILITY.equals(header.optString("commander"))) {
                JSONObject usable = new JSONObject().put("returnCode", "0")
                    .put("isSupport", payTerminals.contains(data.optString("terminal")));
                send(exchange, 200, restful ? usable.toString() : new JSONObject()
                    .put("merchantID", envelope.optString("merchantID")).put("keyIndex", -1)
                    .put("response", usable.toString()).toString());
                return true;
            }
            if (header == null || !COMMANDER.equals(header.optString("commander"))) {
                exchange.setStreams(new ByteArrayInputStream(body), null); // the next service reads it again
                return false;
            }
            StringBuilder list = new StringBuilder();
            businesses.getOrDefault(data.optString("location"), Map.of())
                .forEach((name, value) -> list.append(list.length() == 0 ? "" : "|").append(name).append(':').append(value));
            JSONObject query = new JSONObject().put("returnCode", "0").put("serviceList", list.toString());
            send(exchange, 200, new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", query.toString()).toString());
        } catch (JSONException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

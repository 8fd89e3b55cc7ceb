// Stand-in for the wallet server's dictionary service (the get.dics command at the gateway of the
// VIRTUALCARD module), served at the address of the account server's stand-in (LocalAccountServer),
// to which hms.grs.url points the wallet. It holds dictionary entries (a dictionary's name, an item
// name and a value) that a test registers, and answers a query for a dictionary, or for one item of
// it, with the entries held under those names (none when nothing is held), in the gateway's envelope
// (merchantID, keyIndex -1 and the answer as "response"). Other requests go on (404).
package host.dics;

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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalDicsServer implements LocalAccountServer.Service {
    private static final String GATEWAY = LocalAccountServer.MODULE + "/app/gateway";
    private static final String COMMANDER = "get.dics";
    private static final LocalDicsServer SERVER = new LocalDicsServer();
    /** The entries held, in the order registered: {name (the dictionary), parent (the item), value}. */
    private final List<JSONObject> entries = new CopyOnWriteArrayList<>();

    private LocalDicsServer() {
    }

    /** Serves the dictionary service at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Holds a value under a dictionary's item. */
    public static void register(String dicName, String itemName, String value) {
        try {
            SERVER.entries.add(new JSONObject().put("name", dicName).put("parent", itemName).put("value", value));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        if (!GATEWAY.equals(exchange.getRequestURI().getPath())) {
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
            if (header == null || !COMMANDER.equals(header.optString("commander"))) {
                exchange.setStreams(new ByteArrayInputStream(body), null); // the next service reads it again
                return false;
            }
            JSONObject answer = new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", query(data).toString());
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    /** {dicName[, itemName]}: the dictionary's entries, or those of the item named. */
    private JSONObject query(JSONObject request) throws JSONException {
        String dicName = request.optString("dicName");
        String itemName = request.optString("itemName", null);
        if (dicName.isEmpty()) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no dictionary named");
        }
        JSONArray items = new JSONArray();
        for (JSONObject entry : entries) {
            if (dicName.equals(entry.optString("name")) && (itemName == null || itemName.equals(entry.optString("parent")))) {
                items.put(entry);
            }
        }
        return new JSONObject().put("returnCode", "0").put("returnDesc", "success").put("dicItems", items);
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

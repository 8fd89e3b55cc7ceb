// Stand-in for the balance (pay change) server (the PayChange module's gateway commands), served at
// the address of the account server's stand-in (LocalAccountServer), at a gateway path of its own
// (PayChange/app/gateway), to which it points the PAYCHANGE address (hms.grs.url.PAYCHANGE). It
// holds the bound cards that a test registers (their bind ids) and records each top-up to one of
// them (coin.trade.recharge: its bind id and amount in fen) as an order under a transaction id of
// its own, which it answers; the transaction query (coin.transaction.query) answers a recorded order
// as done (SUCCESS). A top-up to a card it does not hold is refused. The main page query
// (coin.account.mainpage.query) answers that the balance service is offered (display) and that the
// account has opened no balance account: it opens none. It holds the banks that a test registers
// (bank id, name and the titles of its brief) and answers the bank list (coin.bank.route.query:
// those banks in the order registered, as bankInfoList, each brief as the JSON text that the
// wallet reads). The answers come in the
// gateway's envelope (merchantID, keyIndex -1 and the answer as "response"); other requests go on
// (404).
package host.pay;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class LocalPayChangeServer implements LocalAccountServer.Service {
    private static final String RECHARGE = "coin.trade.recharge";
    private static final String QUERY = "coin.transaction.query";
    private static final String MAIN_PAGE = "coin.account.mainpage.query";
    private static final String BANKS = "coin.bank.route.query";
    private static final String GATEWAY = "/PayChange/app/gateway";
    private static final LocalPayChangeServer SERVER = new LocalPayChangeServer();
    /** The bind ids of the cards held. */
    private final List<String> cards = new CopyOnWriteArrayList<>();
    /** The orders recorded, by transaction id: {transactionId, bindId, amount}. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The banks held, in the order registered: {bankId, bankName, brief}. */
    private final List<JSONObject> banks = new CopyOnWriteArrayList<>();
    private final AtomicLong next = new AtomicLong(1);

    private LocalPayChangeServer() {
    }

    /** Serves the balance server at the account server's address (starting it) and points the PAYCHANGE address at it. */
    public static synchronized void start() {
        System.setProperty(LocalAccountServer.ADDRESS_PROPERTY + ".PAYCHANGE", LocalAccountServer.start() + GATEWAY);
        LocalAccountServer.serve(SERVER);
    }

    /** Holds a bound card by its bind id. */
    public static void registerCard(String bindId) {
        SERVER.cards.add(bindId);
    }

    /** Holds a bank that offers a balance account, with the titles of its brief. */
    public static void registerBank(String bankId, String bankName, String... briefTitles) {
        try {
            JSONArray brief = new JSONArray();
            for (String title : briefTitles) {
                brief.put(new JSONObject().put("title", title));
            }
            SERVER.banks.add(new JSONObject().put("bankId", bankId).put("bankName", bankName)
                .put("brief", new JSONObject().put("brief", brief).toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The orders recorded, in no order. */
    public static List<JSONObject> orders() {
        return List.copyOf(SERVER.orders.values());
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
            String commander = header == null ? "" : header.optString("commander");
            JSONObject answer;
            if (RECHARGE.equals(commander)) {
                answer = recharge(data);
            } else if (QUERY.equals(commander)) {
                answer = query(data);
            } else if (MAIN_PAGE.equals(commander)) {
                // the service is offered; no account is opened here, so none is listed
                answer = new JSONObject().put("returnCode", "0").put("display", true);
            } else if (BANKS.equals(commander)) {
                answer = new JSONObject().put("returnCode", "0").put("bankInfoList", new JSONArray(banks));
            } else {
                return false;
            }
            send(exchange, new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", answer.toString()).toString());
        } catch (JSONException e) {
            send(exchange, "bad request");
        }
        return true;
    }

    /** {bindId, amount}: records the order to a card held and answers its transaction id. */
    private JSONObject recharge(JSONObject request) throws JSONException {
        String bindId = request.optString("bindId");
        if (!cards.contains(bindId) || request.optInt("amount") <= 0) {
            return new JSONObject().put("returnCode", "1").put("errorCode", "1").put("errorMsg", "card not bound");
        }
        String transactionId = "TX" + next.getAndIncrement();
        orders.put(transactionId, new JSONObject().put("transactionId", transactionId).put("bindId", bindId)
            .put("amount", request.optInt("amount")));
        return new JSONObject().put("returnCode", "0").put("transactionId", transactionId);
    }

    /** {transactionId}: a recorded order is done. */
    private JSONObject query(JSONObject request) throws JSONException {
        if (!orders.containsKey(request.optString("transactionId"))) {
            return new JSONObject().put("returnCode", "0").put("transStatus", "FAIL").put("errorCode", "1")
                .put("errorMsg", "no such order");
        }
        return new JSONObject().put("returnCode", "0").put("transStatus", "SUCCESS");
    }

    private static void send(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

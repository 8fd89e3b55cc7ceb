// Stand-in for the balance (pay change) server (the PayChange module's gateway commands), served at
// the address of the account server's stand-in (LocalAccountServer), at a gateway path of its own
// (PayChange/app/gateway), to which it points the PAYCHANGE address (hms.grs.url.PAYCHANGE). It
// holds the bound cards that a test registers (their bind ids) and records each top-up to one of
// them (coin.trade.recharge: its bind id and amount in fen) as an order under a transaction id of
// its own, which it answers; the transaction query (coin.transaction.query) answers a recorded order
// as done (SUCCESS). A top-up to a card it does not hold is refused. The main page query
// (coin.account.mainpage.query) answers that the balance service is offered (display) and the
// balance account that a test registers (the holder's name and balance in yuan), opened and in
// use (status 0, with its balance as it stands); with none registered, none: it opens none.
// A merchant's order paid from that balance (open pay): coin.open.pay.create records the order
// (merchantPayInfo: order number, merchant, payAmt in fen) under a transaction id of its own and
// answers the balance as the one pay method (COIN, extend1 the balance in fen); coin.open.pay.confirm
// (that transaction, with the pay password's pass info) takes the amount from the balance and
// answers the payment as consumePayInfo (certId: the transaction id, encryptData: the order
// number), which the merchant's server checks here (paid). A confirm for a transaction it does not
// hold, without pass info, or over the balance is refused. It holds the banks that a test registers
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
import java.math.BigDecimal;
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
    private static final String OPEN_PAY_CREATE = "coin.open.pay.create";
    private static final String OPEN_PAY_CONFIRM = "coin.open.pay.confirm";
    private static final String GATEWAY = "/PayChange/app/gateway";
    private static final LocalPayChangeServer SERVER = new LocalPayChangeServer();
    /** The bind ids of the cards held. */
    private final List<String> cards = new CopyOnWriteArrayList<>();
    /** The orders recorded, by transaction id: {transactionId, bindId, amount}. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /** The banks held, in the order registered: {bankId, bankName, brief}. */
    private final List<JSONObject> banks = new CopyOnWriteArrayList<>();
    private final AtomicLong next = new AtomicLong(1);
    /** The merchants' orders paid from the balance, by transaction id: {orderNo, merchantNo, amount, paid}. */
    private final Map<String, JSONObject> openPays = new ConcurrentHashMap<>();
    /** The user's opened balance account, if registered: {name, balance (fen)}. */
    private volatile JSONObject account;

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

    /** Holds the user's opened balance account: the holder's name and the balance (yuan). */
    public static void registerAccount(String name, String balance) {
        try {
            SERVER.account = new JSONObject().put("name", name)
                .put("balance", new BigDecimal(balance).movePointRight(2).longValueExact());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The amount (fen) that a confirmed transaction paid for a merchant's order number; -1 if none. */
    public static long paid(String transactionId, String orderNo) {
        JSONObject pay = transactionId == null ? null : SERVER.openPays.get(transactionId);
        return pay != null && pay.optBoolean("paid") && pay.optString("orderNo").equals(orderNo)
            ? pay.optLong("amount") : -1;
    }

    /** The balance of the registered account (yuan). */
    public static String balance() {
        return BigDecimal.valueOf(SERVER.account.optLong("balance"), 2).toPlainString();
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
                answer = mainPage();
            } else if (OPEN_PAY_CREATE.equals(commander)) {
                answer = openPayCreate(data.optJSONObject("merchantPayInfo"));
            } else if (OPEN_PAY_CONFIRM.equals(commander)) {
                answer = openPayConfirm(data);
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

    /** The service is offered, with the registered account (if any) opened and its balance (yuan). */
    private JSONObject mainPage() throws JSONException {
        JSONObject answer = new JSONObject().put("returnCode", "0").put("display", true);
        JSONObject held = account;
        if (held != null) {
            answer.put("mainPageAccountInfo", new JSONObject().put("status", "0").put("accountType", "1")
                .put("accountBalance", BigDecimal.valueOf(held.getLong("balance"), 2).toPlainString()))
                .put("mainPageUserInfo", new JSONObject().put("name", held.getString("name")));
        }
        return answer;
    }

    /** {orderNo, merchantNo, payAmt (fen)}: records the order to pay from the opened balance. */
    private JSONObject openPayCreate(JSONObject order) throws JSONException {
        JSONObject held = account;
        if (held == null || order == null || order.optLong("payAmt") <= 0) {
            return new JSONObject().put("returnCode", "1").put("errorCode", "1").put("errorMsg", "no account or order");
        }
        String transactionId = "OP" + next.getAndIncrement();
        openPays.put(transactionId, new JSONObject().put("orderNo", order.optString("orderNo"))
            .put("merchantNo", order.optString("merchantNo")).put("amount", order.optLong("payAmt")).put("paid", false));
        return new JSONObject().put("returnCode", "0").put("transactionId", transactionId).put("payTypeInfos",
            new JSONArray().put(new JSONObject().put("payType", "COIN").put("extend1", held.getString("balance"))
                .put("isValid", "true")));
    }

    /** {transactionId, clientPassInfo}: takes the order's amount from the balance. */
    private synchronized JSONObject openPayConfirm(JSONObject request) throws JSONException {
        JSONObject pay = openPays.get(request.optString("transactionId"));
        JSONObject held = account;
        if (pay == null || pay.getBoolean("paid") || request.optJSONObject("clientPassInfo") == null
            || held.getLong("balance") < pay.getLong("amount")) {
            return new JSONObject().put("returnCode", "1").put("errorCode", "1").put("errorMsg", "cannot pay");
        }
        held.put("balance", held.getLong("balance") - pay.getLong("amount"));
        pay.put("paid", true);
        return new JSONObject().put("returnCode", "0").put("consumePayInfo", new JSONObject()
            .put("certId", request.getString("transactionId")).put("encryptData", pay.getString("orderNo")));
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

// Stand-in for the transport card operators' server-access service (the TransportationCard
// module's gateway), served through LocalAccountServer.serve at its gateway address (Gateway): it holds
// the recharge amounts of each card product that a test registers (the amount and what is paid for
// it, in yuan) and answers the recharge amount query (get.rechargecard: the amounts of the product
// that the request's cardId names, as rechargeAmountList; none for a product it does not hold). It
// also holds the pay types offered for each card issuer (their names as the wallet's pay type table
// names them: coinpay, wechat ...) and answers the pay type query (nfc.get.paytype: those of the
// request's issuerid, in the order registered, as payTypeList; none for an issuer it does not hold).
// It holds the card issuers that a test registers (issuer id, name, card product id, issuer type,
// mode, card type and the rule flag under which a card of it can be added on this phone) and
// answers the issuer list (nfc.get.issuers: every issuer held, as data) and the issuers' rules
// (query.rule.issuer: "issuer#flag|..." of the issuers held, as supportedCardList); it opens no
// card, so the user's card list (get.trans.card.list) holds none.
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalTransportServer implements LocalAccountServer.Service {
    private static final LocalTransportServer SERVER = new LocalTransportServer();
    private final Map<String, JSONArray> amounts = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> payTypes = new ConcurrentHashMap<>();
    /**
     * The issuers held, in the order registered:
     * {issuerid, name, productid, issuertype, mode, cardtype, flag}.
     */
    private final List<JSONObject> issuers = new CopyOnWriteArrayList<>();

    private LocalTransportServer() {
    }

    /** Serves the transport server at the account server's address (starting it). */
    public static synchronized void start() {
        Gateway.serve(SERVER);
    }

    /** Holds a recharge amount of a card product and what is paid for it (yuan). */
    public static void registerAmount(String productId, String amount, String payAmount) {
        try {
            SERVER.amounts.computeIfAbsent(productId, id -> new JSONArray())
                .put(new JSONObject().put("amount", amount).put("payAmount", payAmount));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Offers a pay type (coinpay, wechat ...) for the cards of an issuer. */
    public static void registerPayType(String issuerId, String payType) {
        JSONArray types = SERVER.payTypes.computeIfAbsent(issuerId, id -> new JSONArray());
        try {
            types.put(new JSONObject().put("payType", payType).put("order", types.length() + 1));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Holds a card issuer (its name, card product, issuer type, mode, card type) whose cards can be
     * added under the rule flag given.
     */
    public static void registerIssuer(String issuerId, String name, String productId, int issuerType, int mode,
        int cardType, String flag) {
        try {
            SERVER.issuers.add(new JSONObject().put("issuerid", issuerId).put("name", name).put("productid", productId)
                .put("issuertype", issuerType).put("mode", mode).put("cardtype", cardType).put("flag", flag));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        try {
            JSONObject data = Gateway.data(exchange, "get.rechargecard");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject()
                    .put("rechargeAmountList", amounts.getOrDefault(data.optString("cardId"), new JSONArray())));
                return true;
            }
            data = Gateway.data(exchange, "nfc.get.paytype");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject()
                    .put("payTypeList", payTypes.getOrDefault(data.optString("issuerid"), new JSONArray())));
                return true;
            }
            data = Gateway.data(exchange, "nfc.get.issuers");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject().put("data", new JSONArray(issuers)));
                return true;
            }
            data = Gateway.data(exchange, "query.rule.issuer");
            if (data != null) {
                StringBuilder rules = new StringBuilder();
                for (JSONObject issuer : issuers) {
                    rules.append(rules.length() == 0 ? "" : "|").append(issuer.getString("issuerid")).append('#')
                        .append(issuer.getString("flag"));
                }
                Gateway.answer(exchange, data, new JSONObject().put("supportedCardList", rules.toString()));
                return true;
            }
            data = Gateway.data(exchange, "get.trans.card.list");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject().put("count", 0).put("data", new JSONArray()));
                return true;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return false;
    }
}

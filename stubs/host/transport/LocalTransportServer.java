// Stand-in for the transport card operators' server-access service (the TransportationCard
// module's gateway), served through LocalAccountServer.serve at its gateway address (Gateway): it holds
// the recharge amounts of each card product that a test registers (the amount and what is paid for
// it, in yuan) and answers the recharge amount query (get.rechargecard: the amounts of the product
// that the request's cardId names, as rechargeAmountList; none for a product it does not hold).
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalTransportServer implements LocalAccountServer.Service {
    private static final LocalTransportServer SERVER = new LocalTransportServer();
    private final Map<String, JSONArray> amounts = new ConcurrentHashMap<>();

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

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        JSONObject data = Gateway.data(exchange, "get.rechargecard");
        if (data == null) {
            return false;
        }
        try {
            Gateway.answer(exchange, data, new JSONObject()
                .put("rechargeAmountList", amounts.getOrDefault(data.optString("cardId"), new JSONArray())));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return true;
    }
}

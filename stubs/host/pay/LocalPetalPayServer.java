// Stand-in for the pay user app's server (the PETALPAY module's client configuration, its card BIN
// query client-config/api/user/v2/paras/card-bin/query), served at the address of the account
// server's stand-in (LocalAccountServer), to which hms.grs.url points the wallet. It holds the card
// BINs that a test registers (a number's first digits, the bank's code and name, the card type) and
// answers a BIN query (accountNo, a card number's first 12 digits) with the bank of the longest BIN
// held that starts it, or, for a BIN it does not hold, the code of a card BIN it does not support
// (CST320009). Other requests go on (404).
package host.pay;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalPetalPayServer implements LocalAccountServer.Service {
    private static final String CARD_BIN = "/client-config/api/user/v2/paras/card-bin/query";
    private static final LocalPetalPayServer SERVER = new LocalPetalPayServer();
    /** The banks of the BINs held, by BIN: {bankCode, bankName, cardType}. */
    private final Map<String, JSONObject> bins = new ConcurrentHashMap<>();

    private LocalPetalPayServer() {
    }

    /** Serves the pay user app's server at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Holds a card BIN: the bank's code and name and the card type ("DE" debit, "CR" credit). */
    public static void registerBin(String bin, String bankCode, String bankName, String cardType) {
        try {
            SERVER.bins.put(bin, new JSONObject().put("bankCode", bankCode).put("bankName", bankName)
                .put("cardType", cardType));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith(CARD_BIN)) {
            return false;
        }
        try (InputStream in = exchange.getRequestBody()) {
            String accountNo = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optString("accountNo");
            send(exchange, cardBin(accountNo).toString());
        } catch (JSONException e) {
            send(exchange, "{\"resultCode\":\"-99\",\"resultDesc\":\"bad request\"}");
        }
        return true;
    }

    /** {accountNo}: the bank of the longest BIN held that the number starts with. */
    private JSONObject cardBin(String accountNo) throws JSONException {
        String found = null;
        for (String bin : bins.keySet()) {
            if (!accountNo.isEmpty() && accountNo.startsWith(bin) && (found == null || bin.length() > found.length())) {
                found = bin;
            }
        }
        if (found == null) {
            return new JSONObject().put("resultCode", "CST320009").put("resultDesc", "card bin not supported");
        }
        return new JSONObject(bins.get(found).toString()).put("resultCode", "000000").put("resultDesc", "success")
            .put("support", true);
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

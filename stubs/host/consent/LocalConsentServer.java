// Stand-in for the account's consent service (/consentservice/user/api at the CONSENT address),
// served at the address of the account server's stand-in (LocalAccountServer), to which hms.grs.url
// points the wallet. A request is a form (nsp_svc, access_token, request: JSON); the access token
// names the signed-in account (LocalAccount.userOf). The sign (cs.user.client.sign) keeps, per
// account and consent type, the latest sign record that its signInfo sends: region, language,
// agreed or not, sub-consent, client version and sign time. The query (cs.user.client.query)
// answers each consent type of its consentQueryInfoList with the account's latest sign record,
// where one is kept, and whether it still has to be signed. Other requests go on (404).
package host.consent;

import com.huawei.hms.support.account.LocalAccount;
import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalConsentServer implements LocalAccountServer.Service {
    private static final String PATH = "/consentservice/user/api";
    private static final String SIGN = "cs.user.client.sign";
    private static final String QUERY = "cs.user.client.query";
    private static final LocalConsentServer SERVER = new LocalConsentServer();
    /** The latest sign record of each account's consent, by user id and consent type. */
    private final Map<String, JSONObject> records = new ConcurrentHashMap<>();

    private LocalConsentServer() {
    }

    /** Serves the consent service at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        if (!PATH.equals(exchange.getRequestURI().getPath())) {
            return false;
        }
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String service = form.get("nsp_svc");
        if (!SIGN.equals(service) && !QUERY.equals(service)) {
            exchange.setStreams(new ByteArrayInputStream(body), null); // the next service reads it again
            return false;
        }
        try {
            String userId = LocalAccount.userOf(form.get("access_token"));
            JSONObject request = new JSONObject(form.getOrDefault("request", "{}"));
            JSONObject answer = userId == null ? result(1, "access token not valid")
                : SIGN.equals(service) ? sign(userId, request) : query(userId, request);
            send(exchange, 200, answer.toString());
        } catch (JSONException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    /** {clientVersion, signInfo: [{consentType, region, language, isAgree[, subConsent]}]}: keeps each as the latest. */
    private JSONObject sign(String userId, JSONObject request) throws JSONException {
        JSONArray signInfo = request.optJSONArray("signInfo");
        if (signInfo == null || signInfo.length() == 0) {
            return result(2, "no sign info");
        }
        for (int i = 0; i < signInfo.length(); i++) {
            JSONObject sent = signInfo.getJSONObject(i);
            JSONObject record = new JSONObject().put("region", sent.optString("region"))
                .put("language", sent.optString("language")).put("isAgree", String.valueOf(sent.optBoolean("isAgree")))
                .put("clientVersion", request.optString("clientVersion")).put("signTime", System.currentTimeMillis());
            if (sent.has("subConsent")) {
                record.put("subConsent", sent.optString("subConsent"));
            }
            records.put(userId + "/" + sent.optInt("consentType"), record);
        }
        return result(0, "success");
    }

    /** {clientVersion, consentQueryInfoList: [{consentType, region}]}: each type's latest sign record, where kept. */
    private JSONObject query(String userId, JSONObject request) throws JSONException {
        JSONArray asked = request.optJSONArray("consentQueryInfoList");
        if (asked == null || asked.length() == 0) {
            return result(2, "no consent asked");
        }
        JSONArray answered = new JSONArray();
        for (int i = 0; i < asked.length(); i++) {
            int type = asked.getJSONObject(i).optInt("consentType");
            JSONObject latest = records.get(userId + "/" + type);
            JSONObject status = new JSONObject().put("consentType", type)
                .put("region", asked.getJSONObject(i).optString("region")).put("needSign", String.valueOf(latest == null));
            answered.put(latest == null ? status : status.put("latestSignRecord", latest.toString()));
        }
        return result(0, "success").put("consentRecordList", answered);
    }

    private static JSONObject result(int code, String message) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorMessage", message);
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

// Stand-in for the wallet's digital currency server (the DCEP module's gateway), served at the
// address of the account server's stand-in (LocalAccountServer), to which hms.grs.url points the
// wallet. It keeps, for each device (the id that the request's header names) and each issuer, the
// digital currency account that the wallet uploads: the soft wallet, the hard wallets, the bound
// bank cards and the real-name information. It answers the account query (dcep.account.query:
// the account at the issuer, with the nonce by which the issuer knows the user; an issuer where the
// account has no wallet answers with the nonce alone), stores an account update
// (dcep.account.update) and signs a text for the issuer (dcep.sign.apply: SHA256withRSA with the
// server's own key, Base64). Other requests go on (404).
package host.dcep;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalDcepServer implements LocalAccountServer.Service {
    private static final String GATEWAY = "/app/gateway";
    private static final String OK = "0";
    private static final String NO_DEVICE = "1";
    private static final LocalDcepServer SERVER = new LocalDcepServer();
    /** The accounts, by device id and issuer id. */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private KeyPair signKey;

    private LocalDcepServer() {
    }

    /** Serves the digital currency server at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /**
     * Registers the account that the wallet opened earlier on the device (its id) at the issuer:
     * its soft wallet (id and phone number) and the hard wallet under it; no card bound, no real
     * name.
     */
    public static void register(String deviceId, String issuerId, String softWalletId, String phoneNum,
        String hardWalletId) {
        try {
            JSONObject soft = new JSONObject().put("walletId", softWalletId).put("phoneNum", phoneNum);
            JSONObject hard = new JSONObject().put("walletId", hardWalletId).put("parentWalletId", softWalletId);
            SERVER.account(deviceId, issuerId).put("softWalletInfo", soft.toString())
                .put("hardWalletInfoList", new JSONArray().put(new JSONObject().put("hardWalletInfo", hard.toString())));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        if (!GATEWAY.equals(exchange.getRequestURI().getPath())) {
            return false;
        }
        byte[] raw = body(exchange);
        // another server's stand-in at this address may read the request that is not this one's
        exchange.setStreams(new ByteArrayInputStream(raw), null);
        JSONObject envelope;
        JSONObject request;
        try {
            envelope = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            request = new JSONObject(envelope.optString("data", "{}"));
        } catch (JSONException e) {
            return false;
        }
        JSONObject header = request.optJSONObject("header");
        String commander = header == null ? "" : header.optString("commander");
        if (!commander.startsWith("dcep.")) {
            return false;
        }
        try {
            String device = header.optString("deviceId");
            String issuerId = request.optString("issuerId");
            JSONObject answer;
            if (device.isEmpty()) {
                answer = result(NO_DEVICE, "no device");
            } else {
                switch (commander) {
                    case "dcep.account.query":
                        answer = query(account(device, issuerId), issuerId);
                        break;
                    case "dcep.account.update":
                        answer = update(account(device, issuerId), request);
                        break;
                    case "dcep.sign.apply":
                        answer = result(OK, "success").put("signedTxt", sign(request.optString("txt")));
                        break;
                    default:
                        return false;
                }
            }
            JSONObject wrapper = new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", answer.toString());
            send(exchange, 200, wrapper.toString());
        } catch (JSONException | GeneralSecurityException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    /** The account of the device at the issuer (a new one, with its nonce and no wallet, the first time). */
    private JSONObject account(String deviceId, String issuerId) {
        return accounts.computeIfAbsent(deviceId + "/" + issuerId, key -> {
            try {
                return new JSONObject().put("nonce", UUID.randomUUID().toString().replace("-", ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static JSONObject query(JSONObject account, String issuerId) throws JSONException {
        JSONObject answer = result(OK, "success").put("issuerId", issuerId);
        synchronized (account) {
            for (String key : new String[] {"nonce", "softWalletInfo", "hardWalletInfoList", "bindCardInfo", "realNameInfo"}) {
                answer.putOpt(key, account.opt(key));
            }
        }
        if (!answer.has("hardWalletInfoList")) {
            answer.put("hardWalletInfoList", new JSONArray());
        }
        return answer;
    }

    /** Stores what the update carries, in place of what the account held. */
    private static JSONObject update(JSONObject account, JSONObject request) throws JSONException {
        synchronized (account) {
            for (String key : new String[] {"softWalletInfo", "hardWalletInfoList", "bindCardInfo", "realNameInfo"}) {
                if (request.has(key)) {
                    account.put(key, request.get(key));
                }
            }
        }
        return result(OK, "success");
    }

    private synchronized String sign(String text) throws GeneralSecurityException {
        if (signKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            signKey = generator.generateKeyPair();
        }
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(signKey.getPrivate());
        signature.update(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private static JSONObject result(String code, String description) throws JSONException {
        return new JSONObject().put("returnCode", code).put("returnDesc", description);
    }

    private static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return out.toByteArray();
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

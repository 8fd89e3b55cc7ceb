// Stand-in for the wallet's pay server (the auth API of the VIRTUALCARD module), served at the
// address of the account server's stand-in (LocalAccountServer), to which hms.grs.url points the
// wallet. It answers the wallet gateway's auth (auth/gateway: an envelope whose data the client
// encrypts with the AES key and IV that its encryptedKey names; the answer, a sign key of the
// server's own, is encrypted with the same key) and the wallet info query (auth/balanceInquiry):
// the orders registered for the asking account whose order time lies in the query's window, a page
// at a time, with the account's security state: its security phone (registered by a test) and
// whether a pay password is set, with its quiz questions. It keeps per account the pay password
// and quiz that the security info set (auth/set) sends, as sent, and checks a pay password sent
// for verification (auth/toVerify) against it, counting an account's wrong tries (900230) up to its
// lock (900231, for a time). It answers the message center's query
// (api/v1/client/queryNewMessage) of a signed-in account, which the request's header names, with
// the messages registered for that account, a page at a time. Other requests go on (404).
package host.pay;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalWalletServer implements LocalAccountServer.Service {
    private static final String OK = "0";
    private static final String AUTH = LocalAccountServer.MODULE + "/api/v1/client/auth/";
    private static final String NEW_MESSAGES = LocalAccountServer.MODULE + "/api/v1/client/queryNewMessage";
    private static final String KEY_TAG = "2-AES-";
    /** The wrong pay password tries allowed before the lock, and the lock's length in seconds. */
    private static final int MAX_TRIES = 5;
    private static final int LOCK_SECONDS = 3 * 3600;
    private static final LocalWalletServer SERVER = new LocalWalletServer();
    /** The orders of each user, by user id. */
    private final Map<String, List<JSONObject>> orders = new ConcurrentHashMap<>();
    /** The security phone of each account, by user id. */
    private final Map<String, String> phones = new ConcurrentHashMap<>();
    /** The pay password of each account, as the client sent it, and its quiz questions. */
    private final Map<String, String> payPasswords = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> quizzes = new ConcurrentHashMap<>();
    /** The wrong pay password tries of each account since its last right one, and the end of its lock (ms). */
    private final Map<String, Integer> wrongTries = new ConcurrentHashMap<>();
    private final Map<String, Long> lockedUntil = new ConcurrentHashMap<>();
    /** The message center's messages of each account, by user id. */
    private final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();

    private LocalWalletServer() {
    }

    /** Serves the pay server at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Registers an order of the account (its user id), as the server lists it (orderTime "yyyy-MM-dd HH:mm:ss"). */
    public static void register(String userId, JSONObject order) {
        SERVER.orders.computeIfAbsent(userId, u -> new CopyOnWriteArrayList<>()).add(order);
    }

    /** Registers the account's security phone. */
    public static void registerPhone(String userId, String phone) {
        SERVER.phones.put(userId, phone);
    }

    /** Registers the pay password that the account set earlier, as the client sent it. */
    public static void registerPayPassword(String userId, String sent) {
        SERVER.payPasswords.put(userId, sent);
    }

    /** Registers a message for the account, as the server lists it (a message instance: id, status, msgContent ...). */
    public static void registerMessage(String userId, JSONObject message) {
        SERVER.messages.computeIfAbsent(userId, u -> new CopyOnWriteArrayList<>()).add(message);
    }

    /** The pay password the account set, as the client sent it; null when none is set. */
    public static String payPassword(String userId) {
        return SERVER.payPasswords.get(userId);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.startsWith(AUTH) && !path.equals(NEW_MESSAGES)) {
            return false;
        }
        try {
            if (path.equals(NEW_MESSAGES)) {
                send(exchange, 200, newMessages(new JSONObject(body(exchange))).toString());
                return true;
            }
            JSONObject request = new JSONObject(new JSONObject(body(exchange)).optString("requestJson", "{}"));
            JSONObject answer;
            switch (path.substring(AUTH.length())) {
                case "gateway":
                    answer = gateway(request);
                    break;
                case "balanceInquiry":
                    answer = walletInfo(request);
                    break;
                case "set":
                    answer = setSecurity(request);
                    break;
                case "toVerify":
                    answer = verify(request);
                    break;
                default:
                    return false;
            }
            send(exchange, 200, answer.toString());
        } catch (JSONException | GeneralSecurityException | IllegalArgumentException e) {
            send(exchange, 400, "bad request");
        }
        return true;
    }

    /** {merchantID, encryptedKey, data}: a new sign key for the user whom the data names, encrypted as "response". */
    private static JSONObject gateway(JSONObject envelope) throws JSONException, GeneralSecurityException {
        String[] key = keyOf(envelope.optString("encryptedKey"));
        JSONObject payload = new JSONObject(crypt(Cipher.DECRYPT_MODE, key, envelope.optString("data")));
        JSONObject header = payload.optJSONObject("header");
        if (key.length != 2 || header == null || !"auth".equals(header.optString("commander"))
            || !payload.optString("userID").equals(envelope.optString("merchantID"))) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "not an auth request");
        }
        JSONObject answer = new JSONObject().put("returnCode", OK).put("returnDesc", "success")
            .put("huaweiSDKKey", UUID.randomUUID().toString().replace("-", "")).put("payTypeList", new JSONArray());
        return new JSONObject().put("returnCode", OK).put("response", crypt(Cipher.ENCRYPT_MODE, key, answer.toString()));
    }

    /** {clientID (the account), startTime, endTime, pageNo, pageSize}: the account's orders in the window, the page asked. */
    private JSONObject walletInfo(JSONObject request) throws JSONException {
        String start = request.optString("startTime", null);
        String end = request.optString("endTime", null);
        List<JSONObject> window = new ArrayList<>();
        for (JSONObject order : orders.getOrDefault(request.optString("clientID"), List.of())) {
            String time = order.optString("orderTime");
            if (start != null && time.compareTo(start) >= 0 && (end == null || time.compareTo(end) <= 0)) {
                window.add(order);
            }
        }
        int size = Math.max(request.optInt("pageSize", 1), 1);
        int from = (Math.max(request.optInt("pageNo", 1), 1) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = from; i < window.size() && i < from + size; i++) {
            page.put(window.get(i));
        }
        return security(request.optString("clientID"), new JSONObject().put("returnCode", OK).put("returnDesc", "success")
            .put("ordersInfo", page).put("totalOrders", window.size()));
    }

    /** {header: {accessTokenAuth: {userid, ...}}, pageNumber}: the signed-in account's messages, a page. */
    private JSONObject newMessages(JSONObject request) throws JSONException {
        JSONObject header = request.optJSONObject("header");
        JSONObject auth = header == null ? null : header.optJSONObject("accessTokenAuth");
        String userId = auth == null ? "" : auth.optString("userid");
        if (userId.isEmpty()) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "not signed in");
        }
        List<JSONObject> held = messages.getOrDefault(userId, List.of());
        int size = Math.max(request.optInt("pageNumber", 1), 1);
        JSONArray page = new JSONArray();
        for (int i = 0; i < held.size() && i < size; i++) {
            page.put(held.get(i));
        }
        return new JSONObject().put("returnCode", OK).put("returnDesc", "success")
            .put("isAllMsg", held.size() <= size).put("messageInstanceList", page);
    }

    /** The account's security phone, where one is registered, and security info: pay password set or not, its quiz. */
    private JSONObject security(String userId, JSONObject answer) throws JSONException {
        JSONObject payPass = new JSONObject().put("quizs", quizzes.getOrDefault(userId, new JSONArray()));
        answer.put("secInfor", new JSONObject().put("ifPayPass", payPasswords.containsKey(userId) ? "1" : "0")
            .put("ifNoPass", "0").put("noPassLimitClient", 0).put("payPass", payPass));
        return phones.containsKey(userId) ? answer.put("secPhone", phones.get(userId)) : answer;
    }

    /**
     * {clientID, clientPass "pay pass=..."}: whether the password is the one the account set; a wrong
     * one counts a try (900230 with the account's wrong and allowed tries), the last allowed one locks
     * the account for LOCK_SECONDS (900231 with the lock's end and the time now), and a locked account
     * stays so till then.
     */
    private JSONObject verify(JSONObject request) throws JSONException {
        String userId = request.optString("clientID");
        String set = payPasswords.get(userId);
        String sent = request.optString("clientPass");
        if (set == null) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "pay password not set");
        }
        Long until = lockedUntil.get(userId);
        if (until != null && until > System.currentTimeMillis()) {
            return passAnswer("900231", "pay password locked", userId);
        }
        if (until != null) { // the lock has passed: the tries start again
            lockedUntil.remove(userId);
            wrongTries.remove(userId);
        }
        if (!sent.equals("pay pass=" + set)) {
            if (wrongTries.merge(userId, 1, Integer::sum) < MAX_TRIES) {
                return passAnswer("900230", "pay password wrong", userId);
            }
            lockedUntil.put(userId, System.currentTimeMillis() + LOCK_SECONDS * 1000L);
            return passAnswer("900231", "pay password locked", userId);
        }
        wrongTries.remove(userId);
        return passAnswer(OK, "success", userId);
    }

    private JSONObject passAnswer(String returnCode, String returnDesc, String userId) throws JSONException {
        return new JSONObject().put("returnCode", returnCode).put("returnDesc", returnDesc).put("payPass", payPassState(userId));
    }

    /** The account's pay password tries: wrong and allowed, the lock's length, its end where locked, the time now. */
    private JSONObject payPassState(String userId) throws JSONException {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        JSONObject state = new JSONObject().put("wrongTimes", wrongTries.getOrDefault(userId, 0))
            .put("maxTimes", MAX_TRIES).put("lockDuration", LOCK_SECONDS).put("currTime", time.format(new Date()));
        return lockedUntil.containsKey(userId) ? state.put("lockTime", time.format(new Date(lockedUntil.get(userId)))) : state;
    }

    /** {clientID, secInfor: {payPass: {payPass}, setQuiz: {quizs: [{no, quiz, ans}]}}}: keeps the password and quiz sent. */
    private JSONObject setSecurity(JSONObject request) throws JSONException {
        String userId = request.optString("clientID");
        JSONObject secInfor = request.optJSONObject("secInfor");
        if (userId.isEmpty() || secInfor == null) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no account or security info");
        }
        JSONObject payPass = secInfor.optJSONObject("payPass");
        if (payPass != null && !payPass.optString("payPass").isEmpty()) {
            payPasswords.put(userId, payPass.optString("payPass"));
        }
        JSONObject setQuiz = secInfor.optJSONObject("setQuiz");
        JSONArray sent = setQuiz == null ? null : setQuiz.optJSONArray("quizs");
        if (sent != null) {
            JSONArray kept = new JSONArray();
            for (int i = 0; i < sent.length(); i++) {
                kept.put(new JSONObject().put("no", sent.getJSONObject(i).optInt("no", i + 1))
                    .put("quiz", sent.getJSONObject(i).optString("quiz")));
            }
            quizzes.put(userId, kept);
        }
        return new JSONObject().put("returnCode", OK).put("returnDesc", "success");
    }

    /** "2-AES-key:iv": the key and IV, hex. */
    private static String[] keyOf(String tag) {
        return tag.startsWith(KEY_TAG) ? tag.substring(KEY_TAG.length()).split(":") : new String[0];
    }

    /** AES/CBC with the hex key and IV; cipher text in Base64. */
    private static String crypt(int mode, String[] key, String text) throws GeneralSecurityException {
        if (key.length != 2) {
            throw new GeneralSecurityException("no key");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        HexFormat hex = HexFormat.of();
        cipher.init(mode, new SecretKeySpec(hex.parseHex(key[0].substring(0, Math.min(32, key[0].length()))), "AES"),
            new IvParameterSpec(hex.parseHex(key[1])));
        if (mode == Cipher.DECRYPT_MODE) {
            return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        }
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return text;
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

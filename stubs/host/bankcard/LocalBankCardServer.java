// Stand-in for the wallet's bank card server as the UnionPay card add uses it, served through
// LocalAccountServer.serve at the BANKCARD address (a gateway path of its own, to which it points
// the setting hms.grs.url.BANKCARD) and, for the issuer list, at the VIRTUALCARD gateway. It holds
// what a test registers: the card issuers (bank name and the name of the bank's card terms), the
// cards (number, issuer, card type: 2 debit, else credit), the accounts that authorized UnionPay
// QuickPass on this device (with the phone number of that authorization), and an RSA key pair of its
// own, whose public key the wallet's dictionary hands out as the trade key (publickey.dic,
// PUBLIC_KEY_TRADE; a test registers it there). It answers the account's QuickPass authorization
// (get.cloudflashpay.info, by the user id of the request's header) and the steps of a first
// authorization: the phone's state (query.ysf.state: a code to verify, no face check), the real
// name check (query.account.realName: a name and an 18-character ID number whose check digit
// holds), the verification code sent to the phone (get.ysf.otp; smsTo reads it as the phone shows
// it) and its check (verify.ysf.otp: the code sent to that phone authorizes the account with it;
// another is refused); the issuer list
// (nfc.get.issuers: each issuer with its bank's name, in the UnionPay (CUP) mode, 13, under which the
// wallet nullifies its cards, once for each card product of the cards it holds, as productid), the
// card products (nfc.get.products: those of the request's productInfoList that it holds and that
// were registered after its timeStamp, each named by its bank's name and its card type, as data;
// a request for none of them goes on), the card identification (get.card.capacity: it opens the AES key and IV sealed
// with its key, "0-AES-key:iv", decrypts the card number with them, AES-GCM, and answers a card it
// holds with its issuer, bank and type; it issues the card's token for the phone's secure element
// only to a request that names the element's CPLC, and its QR code token to any; a card it does not
// hold is refused), the issuers' card terms (query.issuer.agreements), whose page it serves, and
// the card's add: the apply (nfc.cardRoll: it opens the card number and phone that the wallet
// seals with the financial key, PUBLIC_KEY_FINANCIAL, which a test registers as its key too, and
// answers a card it holds with the card's product and a virtual card of its own for the phone,
// under a new reference id; another card is refused), the code sent to that phone for the card
// (nfc.get.verification; smsTo reads it) and its check (nfc.verifing: that code verifies the card,
// another is refused with 3612, "verification code not valid"), the account's card list
// (get.bank.card.list, by the user id of the request's header: the cards it applied for and verified,
// each with its virtual card's id as its AID and signed for the "pay" channel), and a card's removal
// (nfc.delete.card: the card added under the request's cardRefId is no longer the account's, nor
// listed; its virtual card has no applet on the phone's element left for a TSM to delete, so the
// answer is 1342, on which the wallet drops the card from its TA itself; another card is refused).
// Answers come in the gateway's envelope (merchantID, keyIndex -1 and the answer as "response");
// other requests go on.
package host.bankcard;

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
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Collections;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LocalBankCardServer implements LocalAccountServer.Service {
    private static final String GATEWAY = "/BankCard/app/gateway";
    private static final String TERMS = "/BankCard/terms/";
    private static final LocalBankCardServer SERVER = new LocalBankCardServer();
    private final KeyPair keys;
    /** The issuers held, by issuer id: {bankName, terms}. */
    private final Map<String, JSONObject> issuers = new ConcurrentHashMap<>();
    /** The cards held, by number: {issuerId, cardType, timestamp}. */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    /** The phone of each account's QuickPass authorization, by user id. */
    private final Map<String, String> authorized = new ConcurrentHashMap<>();
    /** The cards applied for, by reference id: {pan, phone, userId, verified}. */
    private final Map<String, JSONObject> applied = new ConcurrentHashMap<>();
    /** The verification code last sent to each phone. */
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String address;

    private LocalBankCardServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Serves the card server at the account server's address (starting it) and points the BANKCARD address at it. */
    public static synchronized void start() {
        SERVER.address = LocalAccountServer.start();
        System.setProperty(LocalAccountServer.ADDRESS_PROPERTY + ".BANKCARD", SERVER.address + GATEWAY);
        LocalAccountServer.serve(SERVER);
    }

    /** The server's public key (X.509, Base64), which the wallet seals a card number's key with. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(SERVER.keys.getPublic().getEncoded());
    }

    /** Holds an issuer: its bank's name and the name of its card terms. */
    public static void registerIssuer(String issuerId, String bankName, String terms) throws JSONException {
        SERVER.issuers.put(issuerId, new JSONObject().put("bankName", bankName).put("terms", terms));
    }

    /** Holds a card of an issuer held: its number and type (2 debit, else credit). */
    public static void registerCard(String pan, String issuerId, int cardType) throws JSONException {
        SERVER.cards.put(pan, new JSONObject().put("issuerId", issuerId).put("cardType", cardType)
            .put("timestamp", System.currentTimeMillis()));
    }

    /** Holds that the account authorized UnionPay QuickPass on this device, with that phone number. */
    public static void authorizeQuickPass(String userId, String phone) {
        SERVER.authorized.put(userId, phone);
    }

    /** The verification code last sent to the phone, as the phone shows it. */
    public static String smsTo(String phone) {
        return SERVER.sms.get(phone);
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(TERMS) && issuers.containsKey(path.substring(TERMS.length()))) {
            String page = "<html><body><h1>" + issuers.get(path.substring(TERMS.length())).optString("terms") + "</h1></body></html>";
            send(exchange, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (!GATEWAY.equals(path) && !(LocalAccountServer.MODULE + "/app/gateway").equals(path)) {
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
            JSONObject response;
            if ("nfc.get.issuers".equals(commander)) {
                response = issuerList();
            } else if ("nfc.get.products".equals(commander)) {
                response = products(data);
            } else if (!GATEWAY.equals(path)) {
                response = null;
            } else if ("get.cloudflashpay.info".equals(commander)) {
                JSONObject auth = header.optJSONObject("accessTokenAuth");
                response = quickPass(auth == null ? "" : auth.optString("userid"));
            } else if ("query.ysf.state".equals(commander)) {
                response = new JSONObject().put("returnCode", "0").put("otpState", "0").put("faceCheckState", "1");
            } else if ("query.account.realName".equals(commander)) {
                response = realName(data.optString("realName"), data.optString("ctfCode"));
            } else if ("get.ysf.otp".equals(commander)) {
                String code = String.format("%06d", random.nextInt(1000000));
                sms.put(data.optString("phoneNo"), code);
                response = new JSONObject().put("returnCode", "0");
            } else if ("verify.ysf.otp".equals(commander)) {
                JSONObject auth = header.optJSONObject("accessTokenAuth");
                response = verify(auth == null ? "" : auth.optString("userid"), data.optString("phoneNo"), data.optString("otp"));
            } else if ("get.card.capacity".equals(commander)) {
                response = capacity(data);
            } else if ("query.issuer.agreements".equals(commander)) {
                response = agreements(data);
            } else if ("nfc.cardRoll".equals(commander)) {
                JSONObject auth = header.optJSONObject("accessTokenAuth");
                response = apply(data, auth == null ? "" : auth.optString("userid"));
            } else if ("get.bank.card.list".equals(commander)) {
                JSONObject auth = header.optJSONObject("accessTokenAuth");
                response = cardList(auth == null ? "" : auth.optString("userid"));
            } else if ("nfc.get.verification".equals(commander)) {
                response = sendCardCode(data.optString("cardRefId"));
            } else if ("nfc.verifing".equals(commander)) {
                response = verifyCard(data.optString("cardRefId"), data.optString("optValue"));
            } else if ("nfc.delete.card".equals(commander)) {
                response = applied.remove(data.optString("cardRefId")) == null ? refused("card not found")
                    : new JSONObject().put("returnCode", "1342");
            } else {
                response = null;
            }
            if (response == null) {
                exchange.setStreams(new ByteArrayInputStream(body), null); // the next service reads it again
                return false;
            }
            JSONObject answer = new JSONObject().put("merchantID", envelope.optString("merchantID"))
                .put("keyIndex", -1).put("response", response.toString());
            send(exchange, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(exchange, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
        }
        return true;
    }

    /** The account's QuickPass authorization on this device: on with its phone, or not yet. */
    private JSONObject quickPass(String userId) throws JSONException {
        String phone = authorized.get(userId);
        String opened = phone == null ? "1" : "0";
        return new JSONObject().put("returnCode", "0").put("ysfStatus", phone == null ? "0" : "1").put("petalStatus", "0")
            .put("userAuthType", "0").put("userOpenFlag", opened).put("cplcOpenFlag", opened)
            .put("realnameFlag", phone != null).put("phoneNo", phone == null ? "" : phone);
    }

    /** A name and an ID number of 17 digits and a check digit (ISO 7064 MOD 11-2) that holds; else refused. */
    private static JSONObject realName(String name, String id) throws JSONException {
        if (name.trim().isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
            return refused("name or ID number not valid");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17))
            ? new JSONObject().put("returnCode", "0") : refused("name or ID number not valid");
    }

    /** The code sent to the phone authorizes the account with that phone; another code is refused. */
    private JSONObject verify(String userId, String phone, String code) throws JSONException {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            return refused("verification code not valid");
        }
        sms.remove(phone);
        authorized.put(userId, phone);
        return new JSONObject().put("returnCode", "0");
    }

    /** The issuers held, as the issuer list answers them (data: issuerid, name, mode, cardtype, productid). */
    private JSONObject issuerList() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> issuer : issuers.entrySet()) {
            Set<String> products = new TreeSet<>();
            for (JSONObject card : cards.values()) {
                if (issuer.getKey().equals(card.optString("issuerId"))) {
                    products.add(productId(card));
                }
            }
            for (String productId : products.isEmpty() ? Collections.singleton((String) null) : products) {
                list.put(new JSONObject().put("issuerid", issuer.getKey()).put("name", issuer.getValue().optString("bankName"))
                    .put("mode", 13).put("cardtype", 1).putOpt("productid", productId));
            }
        }
        return new JSONObject().put("returnCode", "0").put("data", list);
    }

    /** {productInfoList: [{productId}], timeStamp}: the products held of those asked, registered after the time stamp; else null. */
    private JSONObject products(JSONObject request) throws JSONException {
        JSONArray asked = request.optJSONArray("productInfoList");
        JSONArray found = new JSONArray();
        boolean held = false;
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String productId = asked.getJSONObject(i).optString("productId");
            for (JSONObject card : cards.values()) {
                JSONObject issuer = issuers.get(card.optString("issuerId"));
                if (issuer != null && productId.equals(productId(card))) {
                    held = true;
                    if (card.optLong("timestamp") > request.optLong("timeStamp")) {
                        String type = card.optInt("cardType") == 2 ? "debit card" : "credit card";
                        found.put(new JSONObject().put("productid", productId).put("issuerid", card.optString("issuerId"))
                            .put("name", issuer.optString("bankName") + " " + type).put("type", card.optInt("cardType"))
                            .put("timestamp", card.optLong("timestamp")));
                        break;
                    }
                }
            }
        }
        return held ? new JSONObject().put("returnCode", "0").put("data", found) : null;
    }

    /** A card's product: its issuer's and its type's. */
    private static String productId(JSONObject card) {
        return card.optString("issuerId") + "_" + card.optInt("cardType");
    }

    /** {aesKey, fullCardNo, cplc}: the card's issuer, bank, type and the tokens it may take; else refused. */
    private JSONObject capacity(JSONObject request) throws JSONException {
        JSONObject card;
        try {
            card = cards.get(open(request.optString("aesKey"), request.optString("fullCardNo")));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return refused("card number not readable");
        }
        JSONObject issuer = card == null ? null : issuers.get(card.optString("issuerId"));
        if (issuer == null) {
            return refused("this card is not supported");
        }
        JSONObject seToken = new JSONObject().put("channel", "pay")
            .put("isSupport", String.valueOf(!request.optString("cplc").isEmpty()));
        return new JSONObject().put("returnCode", "0").put("issuerId", card.optString("issuerId"))
            .put("cardType", card.optInt("cardType")).put("isSupportQr", "0")
            .put("issuerInfo", new JSONObject().put("bankName", issuer.optString("bankName")).put("bankInsId", card.optString("issuerId")))
            .put("combinationInfo", new JSONObject().put("capacities", new JSONArray().put(seToken)));
    }

    /** {bankInfoList: [{issuerId, cardAttr}]}: the card terms of the issuers held. */
    private JSONObject agreements(JSONObject request) throws JSONException {
        JSONArray asked = request.optJSONArray("bankInfoList");
        JSONArray answered = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            String issuerId = asked.getJSONObject(i).optString("issuerId");
            JSONObject issuer = issuers.get(issuerId);
            if (issuer != null) {
                JSONObject terms = new JSONObject().put("type", 1).put("name", issuer.optString("terms")).put("version", "1")
                    .put("url", address + TERMS + issuerId);
                answered.put(new JSONObject().put("issuerId", issuerId).put("cardAttr", asked.getJSONObject(i).optString("cardAttr"))
                    .put("text", issuer.optString("bankName")).put("agreements", new JSONArray().put(terms)));
            }
        }
        return new JSONObject().put("returnCode", "0").put("bankAgreements", answered);
    }

    /** {aesKey, cardData: {payCardNo, phoneNo}}: a held card's product and a virtual card for the phone; else refused. */
    private JSONObject apply(JSONObject request, String userId) throws JSONException {
        JSONObject details;
        try {
            details = new JSONObject(open(request.optString("aesKey"), request.optString("cardData")));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return refused("card data not readable");
        }
        String pan = details.optString("payCardNo");
        JSONObject card = cards.get(pan);
        if (card == null || !issuers.containsKey(card.optString("issuerId")) || details.optString("phoneNo").isEmpty()) {
            return refused("this card is not supported");
        }
        String refId = HexFormat.of().formatHex(randomBytes(16));
        StringBuilder virtualNum = new StringBuilder("6");
        for (int i = 1; i < 16; i++) {
            virtualNum.append(random.nextInt(10));
        }
        applied.put(refId, new JSONObject().put("pan", pan).put("phone", details.optString("phoneNo")).put("userId", userId).put("verified", false));
        String productId = productId(card);
        return new JSONObject().put("returnCode", "0")
            .put("cardMetadata", new JSONObject().put("cardProductId", productId)
                .put("lastDigits", pan.substring(pan.length() - 4)).put("cardReferenceId", refId))
            .put("virtualCardMetadata", new JSONObject().put("virtualCardRefId", refId).put("virtualCardNum", virtualNum));
    }

    /** The cards that the account added (applied for and verified), as the wallet's card list answers them. */
    private JSONObject cardList(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONObject> entry : applied.entrySet()) {
            JSONObject added = entry.getValue();
            JSONObject card = cards.get(added.optString("pan"));
            if (card != null && added.optBoolean("verified") && userId.equals(added.optString("userId"))) {
                String pan = added.optString("pan");
                JSONObject pay = new JSONObject().put("channel", "pay").put("isSupport", "true").put("isSign", "true");
                list.put(new JSONObject().put("walletCardId", entry.getKey()).put("cardRefId", entry.getKey()).put("aid", entry.getKey())
                    .put("cardCapacities", new JSONArray().put(pay))
                    .put("issuerId", card.optString("issuerId")).put("bankIssuerId", card.optString("issuerId"))
                    .put("productId", productId(card))
                    .put("cardNumber", pan.substring(pan.length() - 4)).put("cardType", String.valueOf(card.optInt("cardType")))
                    .put("status", "2"));
            }
        }
        return new JSONObject().put("returnCode", "0").put("cardList", list);
    }

    /** Sends a new code to the phone of the card applied for under the reference id. */
    private JSONObject sendCardCode(String refId) throws JSONException {
        JSONObject card = applied.get(refId);
        if (card == null) {
            return refused("card not found");
        }
        sms.put(card.optString("phone"), String.format("%06d", random.nextInt(1000000)));
        return new JSONObject().put("returnCode", "0");
    }

    /** The code last sent to the card's phone verifies the card; another is refused (3612). */
    private JSONObject verifyCard(String refId, String code) throws JSONException {
        JSONObject card = applied.get(refId);
        if (card == null) {
            return refused("card not found");
        }
        if (code.isEmpty() || !code.equals(sms.get(card.optString("phone")))) {
            String why = "verification code not valid";
            return new JSONObject().put("returnCode", "3612").put("returnDesc", why)
                .put("errorInfo", new JSONObject().put("errorCode", "3612").put("errorDesc", why).put("errorTip", why));
        }
        sms.remove(card.optString("phone"));
        card.put("verified", true);
        return new JSONObject().put("returnCode", "0");
    }

    private byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    private static JSONObject refused(String why) throws JSONException {
        return new JSONObject().put("returnCode", "1").put("returnDesc", why)
            .put("errorInfo", new JSONObject().put("code", 1).put("errorDesc", why).put("errorTip", why));
    }

    /** Opens the sealed "0-AES-key:iv" and decrypts the card number (hex) with that key and IV. */
    private String open(String sealedKey, String cardData) throws GeneralSecurityException {
        Cipher rsa = Cipher.getInstance("RSA/NONE/OAEPWithSHA-256AndMGF1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        String keyAndIv = new String(rsa.doFinal(Base64.getDecoder().decode(sealedKey)), StandardCharsets.UTF_8);
        if (!keyAndIv.startsWith("0-AES-") || keyAndIv.indexOf(':') < 0) {
            throw new GeneralSecurityException("not a sealed AES key");
        }
        String[] parts = keyAndIv.substring("0-AES-".length()).split(":");
        Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(parts[0]), "AES"),
            new GCMParameterSpec(128, HexFormat.of().parseHex(parts[1])));
        return new String(aes.doFinal(HexFormat.of().parseHex(cardData)), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the wallet's bank card server as the Bancomat (Thales) card add uses it: the
// eligibility check (thales.check.card.eligibility) at the BANKCARD address, a gateway path of its
// own at the account server's stand-in (LocalAccountServer), to which it points the setting
// hms.grs.url.BANKCARD, and the card art files that its answers name. It holds the cards a test
// registers (number, expiry as MMYY, issuer, product and the colour of the card face) and an RSA key
// pair of its own, whose public key the wallet's dictionary hands out as the financial key
// (publickey.dic, PUBLIC_KEY_FINANCIAL; a test registers it there). It opens the AES key and IV that
// a check seals with that key (RSA-OAEP, "0-AES-key:iv"), decrypts the card data with them (AES-GCM,
// {fpan, exp}) and answers a card it holds with that expiry with its metadata (last digits, expiry,
// font colour, issuer, product), its card art (a resource id and the address of its file, which it
// serves: a plain PNG of the card's colour) and the issuer's terms for it (a plain-text resource,
// Base64). A card it does not hold, or one with another expiry, is refused (returnCode 1). An
// eligible card waits for the terms' acceptance of the SDK wallet that checked it (walletIdFromThalesSdk): its provisioning (thales.provision.card) gives it a
// digital card id, an activation code (Base64 of its length and its digits, for the SDK's
// enrollment), its metadata and art, and the flow that needs no further verification ("Green"),
// and queues for that wallet the issuer's messages that digitize and then resume the card
// (thalesPayloadPush: a payload from CPS whose conversation names the digital card), which the
// wallet polls (batch.get.push.message, by its wallet id as deviceId) and deletes once handled
// (batch.delete.push.message). A wallet with no eligible card is refused. A delete
// (thales.delete.card) of a card that the wallet holds removes it and queues the issuer's message
// that deletes it on the phone; a card the server does not hold for that wallet is answered 9004
// (no such card). Answers come in the
// gateway's envelope (merchantID, keyIndex -1 and the answer as "response"); other requests go on
// (404).
package host.bancomat;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class LocalBancomatCardServer implements LocalAccountServer.Service {
    private static final String GATEWAY = "/BankCard/app/gateway";
    private static final String ARTS = "/BankCard/arts/";
    private static final String ELIGIBILITY = "thales.check.card.eligibility";
    private static final String PROVISION = "thales.provision.card";
    private static final String GET_PUSH = "batch.get.push.message";
    private static final String DELETE_PUSH = "batch.delete.push.message";
    private static final String DELETE = "thales.delete.card";
    private static final LocalBancomatCardServer SERVER = new LocalBancomatCardServer();
    private final KeyPair keys;
    /** The cards held, by number: {exp, issuerName, productName, colour, art}. */
    private final Map<String, JSONObject> cards = new ConcurrentHashMap<>();
    /** The card art files, by resource id. */
    private final Map<String, byte[]> arts = new ConcurrentHashMap<>();
    /** The eligible card waiting for provisioning, by the SDK wallet id that checked it. */
    private final Map<String, String> eligible = new ConcurrentHashMap<>();
    /** The messages queued for each SDK wallet id, by message id. */
    private final Map<String, Map<Long, JSONObject>> pushes = new ConcurrentHashMap<>();
    /** The digital cards provisioned, with the SDK wallet id that holds each. */
    private final Map<String, String> provisioned = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private String address;

    private LocalBancomatCardServer() {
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

    /** The server's public key (X.509, Base64), which the wallet seals a card's key with. */
    public static String publicKey() {
        return Base64.getEncoder().encodeToString(SERVER.keys.getPublic().getEncoded());
    }

    /** Holds a card: its number, expiry (MMYY), issuer and product, and the colour (RGB) of its face. */
    public static void registerCard(String pan, String expiry, String issuer, String product, int colour) {
        String art = "art" + (SERVER.arts.size() + 1);
        try {
            SERVER.arts.put(art, png(colour));
            SERVER.cards.put(pan, new JSONObject().put("exp", expiry).put("issuerName", issuer)
                .put("productName", product).put("colour", colour).put("art", art));
        } catch (JSONException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(ARTS) && arts.containsKey(path.substring(ARTS.length()))) {
            send(exchange, "image/png", arts.get(path.substring(ARTS.length())));
            return true;
        }
        if (!GATEWAY.equals(path)) {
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
            if (ELIGIBILITY.equals(commander)) {
                response = eligibility(data);
            } else if (PROVISION.equals(commander)) {
                response = provision(data);
            } else if (GET_PUSH.equals(commander)) {
                response = new JSONObject().put("returnCode", "0").put("pushMsg",
                    new JSONArray(pushes.getOrDefault(data.optString("deviceId"), Map.of()).values()));
            } else if (DELETE.equals(commander)) {
                response = delete(data);
            } else if (DELETE_PUSH.equals(commander)) {
                JSONArray msgIds = data.optJSONArray("msgIds");
                for (int i = 0; msgIds != null && i < msgIds.length(); i++) {
                    for (Map<Long, JSONObject> queue : pushes.values()) {
                        queue.remove(msgIds.optLong(i));
                    }
                }
                response = new JSONObject().put("returnCode", "0");
            } else {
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

    /** {aesKey, encryptedCardData}: the card's metadata and art when it is held with that expiry. */
    private JSONObject eligibility(JSONObject request) throws JSONException {
        JSONObject card;
        try {
            card = new JSONObject(open(request.optString("aesKey"), request.optString("encryptedCardData")));
        } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "card data not readable");
        }
        String pan = card.optString("fpan");
        JSONObject held = cards.get(pan);
        if (held == null || !held.optString("exp").equals(card.optString("exp"))) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "card not eligible");
        }
        int colour = held.optInt("colour");
        // dark text on a light face, light text on a dark one
        int luminance = (299 * (colour >> 16 & 0xFF) + 587 * (colour >> 8 & 0xFF) + 114 * (colour & 0xFF)) / 1000;
        JSONObject metadata = new JSONObject().put("panLastDigits", pan.substring(pan.length() - 4))
            .put("panExpiryDate", held.optString("exp")).put("issuerName", held.optString("issuerName"))
            .put("productName", held.optString("productName")).put("foregroundColor", luminance > 128 ? "#FF000000" : "#FFFFFFFF");
        String art = held.optString("art");
        if (!request.optString("walletIdFromThalesSdk").isEmpty()) {
            eligible.put(request.optString("walletIdFromThalesSdk"), pan);
        }
        String terms = "Terms and conditions of " + held.optString("issuerName") + " for " + held.optString("productName");
        return new JSONObject().put("returnCode", "0").put("cardMetadata", metadata)
            .put("cardArts", new JSONObject().put("cardBackgroundCombinedResourceId", art + "|" + address + ARTS + art))
            .put("resources", new JSONArray().put(new JSONObject().put("type", "text/plain")
                .put("encodedData", Base64.getEncoder().encodeToString(terms.getBytes(StandardCharsets.UTF_8)))));
    }

    /** {walletIdFromThalesSdk}: provisions the wallet's eligible card and queues its digitization and resumption. */
    private JSONObject provision(JSONObject request) throws JSONException {
        String walletId = request.optString("walletIdFromThalesSdk");
        String pan = eligible.remove(walletId);
        if (pan == null) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no eligible card for this wallet");
        }
        JSONObject held = cards.get(pan);
        String digitalCardId = "DC" + UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
        String code = String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000));
        byte[] activation = HexFormat.of().parseHex("06" + code);
        String last = pan.substring(pan.length() - 4);
        JSONObject metadata = new JSONObject().put("panLastDigits", last).put("tokenLastDigits", last)
            .put("panExpiryDate", held.optString("exp")).put("tokenId", "T" + digitalCardId)
            .put("issuerName", held.optString("issuerName")).put("productName", held.optString("productName"))
            .put("productId", held.optString("productName").replace(' ', '_'));
        provisioned.put(digitalCardId, walletId);
        queue(walletId, digitalCardId, "digitize", "resume");
        String art = held.optString("art");
        return new JSONObject().put("returnCode", "0").put("digitalCardId", digitalCardId).put("flow", "Green")
            .put("activationCode", Base64.getEncoder().encodeToString(activation)).put("cardMetadata", metadata)
            .put("cardArts", new JSONObject().put("cardBackgroundCombinedResourceId", art + "|" + address + ARTS + art))
            .put("idvMethodList", new JSONArray());
    }

    /** {walletId, digitalCardId}: deletes the wallet's card and queues its deletion on the phone. */
    private JSONObject delete(JSONObject request) throws JSONException {
        String walletId = request.optString("walletId");
        String digitalCardId = request.optString("digitalCardId");
        if (!walletId.equals(provisioned.get(digitalCardId))) {
            return new JSONObject().put("returnCode", "1").put("errorInfo",
                new JSONObject().put("errorCode", "9004").put("errorMessage", "card not found"));
        }
        provisioned.remove(digitalCardId);
        queue(walletId, digitalCardId, "delete");
        return new JSONObject().put("returnCode", "0");
    }

    /** Queues for the wallet the issuer's messages (sender CPS) that do the actions on the digital card. */
    private void queue(String walletId, String digitalCardId, String... actions) throws JSONException {
        Map<Long, JSONObject> queue = pushes.computeIfAbsent(walletId, w -> new ConcurrentHashMap<>());
        for (String action : actions) {
            String payload = new JSONObject().put("sender", "CPS").put("action", action)
                .put("conversationId", digitalCardId).put("digitalCardId", digitalCardId).toString();
            long id = ids.incrementAndGet();
            queue.put(id, new JSONObject().put("nuwaId", id).put("msg", "thalesPayloadPush").put("deviceId", walletId)
                .put("pushMsg", new JSONObject().put("walletId", walletId).put("payload",
                    Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))).toString()));
        }
    }

    /** Opens the sealed "0-AES-key:iv" and decrypts the card data (hex) with that key and IV. */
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

    /** A plain card face: a PNG of one colour. */
    private static byte[] png(int colour) throws IOException {
        BufferedImage image = new BufferedImage(160, 101, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the pay user app's server (the PETALPAY module's client configuration and the
// VISITOR module's login and register API), served at the address of the account server's stand-in
// (LocalAccountServer), to which hms.grs.url points the wallet. It holds the card BINs that a test
// registers (a number's first digits, the bank's code and name, the card type) and answers a BIN
// query (client-config/api/user/v2/paras/card-bin/query, accountNo, a card number's first 12 digits)
// with the bank of the longest BIN held that starts it, or, for a BIN it does not hold, the code of a
// card BIN it does not support (CST320009). It makes an SM2 key pair of its own. The login authorize
// (login/authorize; the account's access token is the sign-in stand-in's, not checked here) answers a
// temporary token it issues and its public key; it holds no opened pay account, so every account
// reads as not registered. Under a temporary token it issued (else CST400001, expired) it answers a
// random code under a serial number (appinfo/random-code/gen) and the pre-register
// (login/pre-register): it decrypts the session key sent (SM2 under its key: the client's key XORed
// with that random code, the serial and the client's key, which must match), decrypts the holder's
// name and ID number with it (SM4-GCM) and answers the age group of the ID number's birth date (0
// from 18, 1 from 14, 2 below). Other requests go on (404).
package host.pay;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.ECKeyPairGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECKeyGenerationParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalPetalPayServer implements LocalAccountServer.Service {
    private static final String CARD_BIN = "/client-config/api/user/v2/paras/card-bin/query";
    private static final String AUTHORIZE = "/register/api/v1/login/authorize";
    private static final String RANDOM_CODE = "/register/api/v1/appinfo/random-code/gen";
    private static final String PRE_REGISTER = "/register/api/v1/login/pre-register";
    private static final String TOKEN_EXPIRED = "CST400001";
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final HexFormat HEX = HexFormat.of();
    private static final LocalPetalPayServer SERVER = new LocalPetalPayServer();
    /** The banks of the BINs held, by BIN: {bankCode, bankName, cardType}. */
    private final Map<String, JSONObject> bins = new ConcurrentHashMap<>();
    /** The temporary tokens issued. */
    private final Set<String> tempTokens = ConcurrentHashMap.newKeySet();
    /** The random codes issued, by serial number, each for one session key. */
    private final Map<String, String> randomCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final AsymmetricCipherKeyPair keyPair;

    private LocalPetalPayServer() {
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(
            new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN()), random));
        keyPair = generator.generateKeyPair();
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
        String path = exchange.getRequestURI().getPath();
        if (!path.endsWith(CARD_BIN) && !path.endsWith(AUTHORIZE) && !path.endsWith(RANDOM_CODE)
            && !path.endsWith(PRE_REGISTER)) {
            return false;
        }
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("PetalPayRegisterAuth");
            String tempToken = auth == null ? "" : new JSONObject(auth).optString("accessToken");
            JSONObject answer;
            if (path.endsWith(CARD_BIN)) {
                answer = cardBin(request.optString("accountNo"));
            } else if (path.endsWith(AUTHORIZE)) {
                answer = authorize();
            } else if (!tempTokens.contains(tempToken)) {
                answer = new JSONObject().put("resultCode", TOKEN_EXPIRED).put("resultDesc", "temporary token not valid");
            } else if (path.endsWith(RANDOM_CODE)) {
                String serial = UUID.randomUUID().toString().replace("-", "");
                byte[] code = new byte[16];
                random.nextBytes(code);
                randomCodes.put(serial, HEX.formatHex(code));
                answer = ok().put("randomCode", randomCodes.get(serial)).put("serialNumber", serial);
            } else {
                answer = preRegister(new JSONObject(auth).optString("sessionKey"), request);
            }
            send(exchange, answer.toString());
        } catch (JSONException | IllegalArgumentException | InvalidCipherTextException | DateTimeParseException
            | IndexOutOfBoundsException e) {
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

    /** A temporary token and the public key; no pay account is open. */
    private JSONObject authorize() throws JSONException {
        String token = UUID.randomUUID().toString();
        tempTokens.add(token);
        return ok().put("registerFlag", "false").put("tempToken", token).put("publicKey", HEX.formatHex(
            ((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false)));
    }

    /**
     * The session key (SM2: "xor key||serial||own key") and {realName, ctfCode} (SM4-GCM under the
     * xor key): the age group of the ID number's birth date.
     */
    private JSONObject preRegister(String sessionKey, JSONObject request)
        throws JSONException, InvalidCipherTextException {
        byte[] sealed = HEX.parseHex(sessionKey);
        SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2.init(false, keyPair.getPrivate());
        String[] keys = new String(sm2.processBlock(sealed, 0, sealed.length), StandardCharsets.UTF_8).split("\\|\\|");
        String code = keys.length == 3 ? randomCodes.remove(keys[1]) : null;
        if (code == null || !keys[0].equals(xor(keys[2], code))) {
            throw new IllegalArgumentException("session key not made with a random code issued");
        }
        byte[] key = HEX.parseHex(keys[0]);
        if (sm4(key, request.optString("realName")).isEmpty()) {
            throw new IllegalArgumentException("no name");
        }
        LocalDate birth = LocalDate.parse(sm4(key, request.optString("ctfCode")).substring(6, 14),
            DateTimeFormatter.BASIC_ISO_DATE);
        int age = Period.between(birth, LocalDate.now()).getYears();
        return ok().put("ageGroupFlag", age >= 18 ? 0 : age >= 14 ? 1 : 2);
    }

    /** "encrypt{index}-SM41-{iv}:{cipher}" (hex) under the key: the plain text. */
    private static String sm4(byte[] key, String sealed) throws InvalidCipherTextException {
        String[] ivAndCipher = sealed.substring(sealed.lastIndexOf('-') + 1).split(":");
        byte[] cipher = HEX.parseHex(ivAndCipher[1]);
        GCMModeCipher gcm = GCMBlockCipher.newInstance(new SM4Engine());
        gcm.init(false, new AEADParameters(new KeyParameter(key), 128, HEX.parseHex(ivAndCipher[0])));
        byte[] plain = new byte[gcm.getOutputSize(cipher.length)];
        int length = gcm.processBytes(cipher, 0, cipher.length, plain, 0);
        length += gcm.doFinal(plain, length);
        return new String(plain, 0, length, StandardCharsets.UTF_8);
    }

    private static String xor(String first, String second) {
        byte[] a = HEX.parseHex(first);
        byte[] b = HEX.parseHex(second);
        for (int i = 0; i < a.length; i++) {
            a[i] ^= b[i];
        }
        return HEX.formatHex(a);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("resultCode", "000000").put("resultDesc", "success");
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

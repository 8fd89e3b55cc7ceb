// Stand-in for the pay user app's server (the PETALPAY module's client configuration, customer and
// withholding API and the VISITOR module's login and register API), served at the address of the
// account server's stand-in (LocalAccountServer), to which hms.grs.url points the wallet. It holds
// the card BINs that a test registers (a number's first digits, the bank's code and name, the card
// type) and answers a BIN query (client-config/api/user/v2/paras/card-bin/query, accountNo, a card
// number's first 12 digits) with the bank of the longest BIN held that starts it, or, for a BIN it
// does not hold, the code of a card BIN it does not support (CST320009); the parameter list
// (paras/list) answers the banks of the BINs held (bankList: seqNo, bankCode, bankName). It makes
// an SM2 key pair of its own, whose public key it answers to the key query (paras/public-key). It
// holds pay accounts by the user id of the signed-in account (the sign-in stand-in's access token,
// LocalAccount): those a test registers (opened earlier, with a pay password and withholding
// signs) and those opened here. The login authorize, the register query and the register token
// (login/authorize,
// login/register-flag/query, login/gen-register-token) answer a temporary token it issues for that
// user, its public key and whether the user's pay account is open (registerFlag, trustFlag) with a
// pay password (transPwdFlag). Under a temporary token it issued (else CST400001, expired) it
// answers a random code under a serial number (appinfo/random-code/gen); a session key sent (SM2
// under its key: the client's key XORed with that random code, the serial and the client's key,
// which must match) opens what the client sealed with it (SM4-GCM): the pre-register
// (login/pre-register) answers the age group of the holder's ID number's birth date (0 from 18, 1
// from 14, 2 below), the pay password's rule check
// (payment/pwd/ruleCheck) checks six digits, not one repeated, not a run, no part of the ID or
// phone number (status SUCC or FAIL), the pre-bind (login/pre-bind) pre-binds a card whose BIN it
// holds under a pre-sign number and sends a verification code to the mobile (smsTo reads it as the
// phone shows it), and the bind and register (login/bind-register, session key sealed alone) with
// that code opens the user's pay account with the card and the pay password sent, which it keeps,
// and answers the account's tokens (a wrong code, CST326016, opens nothing). The trust login
// (login/trust/token) gives an open pay account new tokens; under such a token (PetalPayCustAuth)
// it answers the account's withholding signs (withhold/sign/query), the ways to pay one of its
// signs (withhold/card-list/query: the account's cards; a sign it does not hold gets CST100002), its
// small free-password service, not open and
// not offered (small-pwd-free/query-open-info), its balance (account-info/balance/query, in fen), its
// customer (customer/info/query: the holder's masked name, ID and mobile from the first card, real
// named, with a pay password if it keeps one), its cards (account-info/withdraw-list/query and
// account-info/bankcard/list: each signed, masked, with a hash of its number); a card pre-bind
// (card/pre-bind, under the session key sent in PetalPayCustAuth, with the bank of its BIN, to the
// account's holder, the code sent to the mobile given or else the account's) and its bind
// (card/bind: with that code the card is the account's; a wrong code, CST326016, binds nothing).
// Under a temporary token it issued it answers the user's red packets that a test registers
// (b2c/redpacket/query: one page, beginIndex and pageSize, of those in the redPacketStatus asked,
// 0 to claim, 1 claimed, 2 expired, with the number and amount in each status). Other requests go
// on (404).
package host.pay;

import com.huawei.hms.support.account.LocalAccount;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LocalPetalPayServer implements LocalAccountServer.Service {
    private static final String CARD_BIN = "/client-config/api/user/v2/paras/card-bin/query";
    private static final String PARAS_LIST = "/client-config/api/user/v2/paras/list";
    private static final String AUTHORIZE = "/register/api/v1/login/authorize";
    private static final String RANDOM_CODE = "/register/api/v1/appinfo/random-code/gen";
    private static final String PRE_REGISTER = "/register/api/v1/login/pre-register";
    private static final String PUBLIC_KEY = "/client-config/api/user/v2/paras/public-key";
    private static final String RULE_CHECK = "/cust/api/user/v1/payment/pwd/ruleCheck";
    private static final String PRE_BIND = "/register/api/v1/login/pre-bind";
    private static final String BIND_REGISTER = "/register/api/v1/login/bind-register";
    private static final String REGISTER_FLAG = "/register/api/v1/login/register-flag/query";
    private static final String REGISTER_TOKEN = "/register/api/v1/login/gen-register-token";
    private static final String TRUST_TOKEN = "/register/api/v1/login/trust/token";
    private static final String SIGN_QUERY = "/cust/api/cust/v1/withhold/sign/query";
    private static final String SMALL_PWD_FREE = "/cust/api/cust/v1/small-pwd-free/query-open-info";
    private static final String CARD_LIST = "/cust/api/cust/v1/withhold/card-list/query";
    private static final String BALANCE = "/cust/api/cust/v1/account-info/balance/query";
    private static final String CUSTOMER_INFO = "/cust/api/cust/v1/customer/info/query";
    private static final String WITHDRAW_LIST = "/cust/api/cust/v1/account-info/withdraw-list/query";
    private static final String BANKCARD_LIST = "/cust/api/cust/v1/account-info/bankcard/list";
    private static final String CARD_PRE_BIND = "/cust/api/cust/v1/card/pre-bind";
    private static final String CARD_BIND = "/cust/api/cust/v1/card/bind";
    private static final String RED_PACKET_QUERY = "/register/third/rp-cust/api-inner/bizctrl/v1/b2c/redpacket/query";
    private static final String TOKEN_EXPIRED = "CST400001";
    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final HexFormat HEX = HexFormat.of();
    private static final LocalPetalPayServer SERVER = new LocalPetalPayServer();
    /** The banks of the BINs held, by BIN: {bankCode, bankName, cardType}. */
    private final Map<String, JSONObject> bins = new ConcurrentHashMap<>();
    /** The temporary tokens issued, each for the user id of the account token it was asked with. */
    private final Map<String, String> tempTokens = new ConcurrentHashMap<>();
    /** The pay accounts opened, by user id. */
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    /** The pay accounts' access tokens issued, each for its user id. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** The cards pre-bound, by pre-sign number: the card, its holder and the code sent to the mobile. */
    private final Map<String, JSONObject> preBinds = new ConcurrentHashMap<>();
    /** The last verification code sent to each mobile number. */
    private final Map<String, String> sms = new ConcurrentHashMap<>();
    /** The random codes issued, by serial number, each for one session key. */
    private final Map<String, String> randomCodes = new ConcurrentHashMap<>();
    /** The red packets received, by user id: each with its status and the packet. */
    private final Map<String, JSONArray> redPackets = new ConcurrentHashMap<>();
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

    /** The last verification code this server sent to the mobile number, as the phone shows it. */
    public static String smsTo(String mobileNo) {
        return SERVER.sms.get(mobileNo);
    }

    /** Holds a pay account opened earlier for the user id, with its pay password and no card. */
    public static void registerAccount(String userId, String payPassword) {
        try {
            SERVER.accounts.put(userId, new JSONObject().put("payPassword", payPassword)
                .put("cards", new JSONArray()).put("signs", new JSONArray()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Holds a withholding sign of the user's pay account: the merchant and its product. */
    public static void registerSign(String userId, String merchant, String product) {
        try {
            SERVER.accounts.get(userId).getJSONArray("signs").put(new JSONObject()
                .put("signNo", UUID.randomUUID().toString().replace("-", ""))
                .put("mercShortName", merchant).put("mercFullName", merchant).put("productName", product));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Holds a red packet the user received, in its status (0 to claim, 1 claimed, 2 expired): its
     * amount in fen, its remark and its expiry ("yyyy-MM-dd HH:mm:ss").
     */
    public static void registerRedPacket(String userId, int status, int amount, String remark, String expireTime) {
        try {
            SERVER.redPackets.computeIfAbsent(userId, user -> new JSONArray()).put(new JSONObject()
                .put("orderNo", UUID.randomUUID().toString().replace("-", "")).put("status", status)
                .put("redPacket", new JSONObject().put("redPacketId", UUID.randomUUID().toString().replace("-", ""))
                    .put("amount", amount).put("currency", "CNY").put("remark", remark).put("expireTime", expireTime)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The pay password the user's pay account keeps, or null. */
    public static String payPassword(String userId) {
        JSONObject account = SERVER.accounts.get(userId);
        return account == null ? null : account.optString("payPassword", null);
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
        if (!path.endsWith(CARD_BIN) && !path.endsWith(PARAS_LIST) && !path.endsWith(AUTHORIZE)
            && !path.endsWith(RANDOM_CODE) && !path.endsWith(PRE_REGISTER) && !path.endsWith(PUBLIC_KEY) && !path.endsWith(RULE_CHECK)
            && !path.endsWith(PRE_BIND) && !path.endsWith(BIND_REGISTER) && !path.endsWith(REGISTER_FLAG)
            && !path.endsWith(REGISTER_TOKEN)
            && !path.endsWith(TRUST_TOKEN) && !path.endsWith(SIGN_QUERY) && !path.endsWith(SMALL_PWD_FREE)
            && !path.endsWith(CARD_LIST) && !path.endsWith(RED_PACKET_QUERY) && !path.endsWith(BALANCE)
            && !path.endsWith(CUSTOMER_INFO) && !path.endsWith(WITHDRAW_LIST) && !path.endsWith(BANKCARD_LIST)
            && !path.endsWith(CARD_PRE_BIND) && !path.endsWith(CARD_BIND)) {
            return false;
        }
        try (InputStream in = exchange.getRequestBody()) {
            JSONObject request = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String auth = exchange.getRequestHeaders().getFirst("PetalPayRegisterAuth");
            String tempToken = auth == null ? "" : new JSONObject(auth).optString("accessToken");
            String hwAuth = exchange.getRequestHeaders().getFirst("PayHwAuth");
            String custAuth = exchange.getRequestHeaders().getFirst("PetalPayCustAuth");
            String customer = custAuth == null ? null
                : accessTokens.get(new JSONObject(custAuth).optString("accessToken"));
            JSONObject answer;
            if (path.endsWith(CARD_BIN)) {
                answer = cardBin(request.optString("accountNo"));
            } else if (path.endsWith(PARAS_LIST)) {
                answer = ok().put("bankList", bankList());
            } else if (path.endsWith(AUTHORIZE) || path.endsWith(REGISTER_FLAG) || path.endsWith(REGISTER_TOKEN)) {
                answer = authorize(LocalAccount.userOf(tempToken));
            } else if (path.contains("/cust/api/cust/")) {
                answer = customer == null
                    ? new JSONObject().put("resultCode", TOKEN_EXPIRED).put("resultDesc", "access token not valid")
                    : customer(path, customer, new JSONObject(custAuth).optString("sessionKey"), request);
            } else if (path.endsWith(PUBLIC_KEY)) {
                answer = ok().put("publicKey", publicKey()).put("secretType", "SM2")
                    .put("timestamp", System.currentTimeMillis() / 1000);
            } else if (path.endsWith(RULE_CHECK)) {
                answer = tempTokens.containsKey(request.optString("tempToken"))
                    ? ruleCheck(new JSONObject(hwAuth == null ? "{}" : hwAuth).optString("sessionKey"), request)
                    : new JSONObject().put("resultCode", TOKEN_EXPIRED).put("resultDesc", "temporary token not valid");
            } else if (!tempTokens.containsKey(tempToken)) {
                answer = new JSONObject().put("resultCode", TOKEN_EXPIRED).put("resultDesc", "temporary token not valid");
            } else if (path.endsWith(RANDOM_CODE)) {
                String serial = UUID.randomUUID().toString().replace("-", "");
                byte[] code = new byte[16];
                random.nextBytes(code);
                randomCodes.put(serial, HEX.formatHex(code));
                answer = ok().put("randomCode", randomCodes.get(serial)).put("serialNumber", serial);
            } else if (path.endsWith(PRE_BIND)) {
                answer = preBind(tempTokens.get(tempToken), sessionKey(new JSONObject(auth).optString("sessionKey")),
                    request, "");
            } else if (path.endsWith(RED_PACKET_QUERY)) {
                answer = redPacketPage(redPackets.getOrDefault(tempTokens.get(tempToken), new JSONArray()), request);
            } else if (path.endsWith(TRUST_TOKEN)) {
                answer = trustLogin(tempTokens.get(tempToken));
            } else if (path.endsWith(BIND_REGISTER)) {
                answer = bindRegister(tempTokens.get(tempToken), sm2(new JSONObject(auth).optString("sessionKey")),
                    request);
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

    /** A request under the open pay account's access token, on the customer's path. */
    private JSONObject customer(String path, String userId, String sessionKey, JSONObject request)
        throws JSONException, InvalidCipherTextException {
        JSONObject account = accounts.get(userId);
        if (path.endsWith(SIGN_QUERY)) {
            return ok().put("signList", account.getJSONArray("signs"));
        } else if (path.endsWith(CARD_LIST)) {
            return cardList(account, request.optString("signNo"));
        } else if (path.endsWith(SMALL_PWD_FREE)) {
            return ok().put("status", "0").put("allowOpen", false);
        } else if (path.endsWith(BALANCE)) {
            long balance = account.optLong("balance");
            return ok().put("accountBalanceInfo", new JSONObject().put("accountStatus", "1")
                .put("availableBalance", balance).put("totalAssets", balance).put("currency", "CNY"));
        } else if (path.endsWith(CUSTOMER_INFO)) {
            return customerInfo(account);
        } else if (path.endsWith(WITHDRAW_LIST) || path.endsWith(BANKCARD_LIST)) {
            return boundCards(account);
        } else if (path.endsWith(CARD_PRE_BIND)) {
            JSONObject holder = account.getJSONArray("cards").optJSONObject(0);
            JSONObject answer = preBind(userId, sessionKey(sessionKey), request,
                holder == null ? "" : holder.optString("mobileNo"));
            JSONObject card = preBinds.get(answer.optString("preSignNo", ""));
            if (card != null && holder != null) {
                card.put("holderName", holder.optString("holderName")).put("idNo", holder.optString("idNo"));
            }
            return answer;
        }
        // the card bind: {preSignNo, verifyCode} of a card pre-bound for the account
        JSONObject card = preBinds.get(request.optString("preSignNo"));
        if (card == null || !card.optString("userId").equals(userId)) {
            return new JSONObject().put("resultCode", "CST340002").put("resultDesc", "card not pre-bound");
        }
        if (!card.optString("code").equals(request.optString("verifyCode"))) {
            return new JSONObject().put("resultCode", "CST326016").put("resultDesc", "verification code wrong")
                .put("resultExtend", new JSONObject().put("displayMsg", "The verification code is wrong"));
        }
        preBinds.remove(request.optString("preSignNo"));
        card.remove("code");
        account.getJSONArray("cards").put(card);
        return ok().put("upgradeStatus", 0);
    }

    /** The account's customer: its holder (from its first card) masked, real named, and its pay password. */
    private static JSONObject customerInfo(JSONObject account) throws JSONException {
        JSONObject holder = account.getJSONArray("cards").optJSONObject(0);
        JSONObject info = new JSONObject().put("custStatus", "1").put("idType", "01")
            .put("transPwdFlag", account.has("payPassword")).put("realNameFlag", holder != null);
        if (holder != null) {
            String name = holder.optString("holderName");
            String idNo = holder.optString("idNo");
            String mobileNo = holder.optString("mobileNo");
            info.put("custNameMask", "*" + name.substring(Math.min(1, name.length())))
                .put("idNoMask", idNo.charAt(0) + "*".repeat(idNo.length() - 2) + idNo.charAt(idNo.length() - 1))
                .put("loginMobileNoMask", mobileNo.substring(0, 3) + "****" + mobileNo.substring(7))
                .put("ageGroupFlag", String.valueOf(ageGroup(idNo)));
        }
        return ok().put("customerInfo", info);
    }

    /** The account's cards, each signed, with its number masked and hashed. */
    private static JSONObject boundCards(JSONObject account) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray cards = account.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String accountNo = card.optString("accountNo");
            list.put(new JSONObject().put("accountNoMask", "**** " + accountNo.substring(accountNo.length() - 4))
                .put("accountNoHash", HEX.formatHex(sha256(accountNo))).put("bankCode", card.optString("bankCode"))
                .put("bankName", card.optString("bankName")).put("accountType", card.optString("cardType"))
                .put("cardTag", "AGMT_CARD").put("isSign", true).put("isSupport", true).put("accountStatus", "1")
                .put("paymentSeq", i + 1).put("currency", "CNY"));
        }
        return ok().put("accountList", list);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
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

    /** The banks of the BINs held, each once, numbered in order. */
    private JSONArray bankList() throws JSONException {
        JSONArray list = new JSONArray();
        Map<String, String> banks = new TreeMap<>();
        for (JSONObject bank : bins.values()) {
            banks.put(bank.optString("bankCode"), bank.optString("bankName"));
        }
        for (Map.Entry<String, String> bank : banks.entrySet()) {
            list.put(new JSONObject().put("seqNo", list.length() + 1).put("bankCode", bank.getKey())
                .put("bankName", bank.getValue()));
        }
        return list;
    }

    /** {signNo} of one of the account's signs: the account's cards, each a way to pay it. */
    private static JSONObject cardList(JSONObject account, String signNo) throws JSONException {
        JSONArray signs = account.getJSONArray("signs");
        boolean held = false;
        for (int i = 0; i < signs.length(); i++) {
            held |= signNo.equals(signs.getJSONObject(i).optString("signNo"));
        }
        if (!held) {
            return new JSONObject().put("resultCode", "CST100002").put("resultDesc", "sign not found");
        }
        JSONArray payments = new JSONArray();
        JSONArray cards = account.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            String accountNo = card.optString("accountNo");
            payments.put(new JSONObject().put("cardNo", accountNo.substring(Math.max(0, accountNo.length() - 4)))
                .put("bankCode", card.optString("bankCode")).put("bankName", card.optString("bankName"))
                .put("cardType", card.optString("cardType")).put("isAvailable", "true"));
        }
        return ok().put("supportPaymentType", payments);
    }

    /**
     * {redPacketStatus, beginIndex, pageSize}: the page of the user's red packets in that status, and
     * the number and amount of them in each status.
     */
    private static JSONObject redPacketPage(JSONArray held, JSONObject request) throws JSONException {
        int[] nums = new int[3];
        int[] amounts = new int[3];
        JSONArray inStatus = new JSONArray();
        for (int i = 0; i < held.length(); i++) {
            JSONObject record = held.getJSONObject(i);
            int status = record.getInt("status");
            nums[status]++;
            amounts[status] += record.getJSONObject("redPacket").getInt("amount");
            if (status == request.optInt("redPacketStatus")) {
                inStatus.put(record);
            }
        }
        JSONArray page = new JSONArray();
        int begin = request.optInt("beginIndex");
        for (int i = begin; i < inStatus.length() && i < begin + request.optInt("pageSize"); i++) {
            page.put(inStatus.get(i));
        }
        return ok().put("redpacketList", page).put("summary", new JSONObject()
            .put("toAcceptNum", nums[0]).put("toAcceptAmount", amounts[0]).put("acceptedNum", nums[1])
            .put("acceptedAmount", amounts[1]).put("expireNum", nums[2]).put("expireAmount", amounts[2]));
    }

    /** For a signed-in account: a temporary token, the public key and whether its pay account is open. */
    private JSONObject authorize(String userId) throws JSONException {
        if (userId == null) {
            return new JSONObject().put("resultCode", "CST600001").put("resultDesc", "account token not valid");
        }
        String token = UUID.randomUUID().toString();
        tempTokens.put(token, userId);
        JSONObject account = accounts.get(userId);
        return ok().put("registerFlag", String.valueOf(account != null)).put("trustFlag", account != null)
            .put("tempToken", token)
            .put("transPwdFlag", String.valueOf(account != null && account.has("payPassword")))
            .put("publicKey", publicKey());
    }

    /**
     * {accountNo, accountName, idNo, mobileNo} under the session key, with the bank: a card whose BIN
     * is held is pre-bound under a pre-sign number, and a verification code is sent to the mobile
     * (the account's mobile when none is sent).
     */
    private JSONObject preBind(String userId, byte[] key, JSONObject request, String accountMobileNo)
        throws JSONException, InvalidCipherTextException {
        String accountNo = sm4(key, request.optString("accountNo"));
        JSONObject bank = cardBin(accountNo);
        if (!bank.optBoolean("support")) {
            return bank;
        }
        String mobileNo = request.optString("mobileNo").isEmpty() ? accountMobileNo
            : sm4(key, request.optString("mobileNo"));
        String code = String.format("%06d", random.nextInt(1_000_000));
        String preSignNo = UUID.randomUUID().toString().replace("-", "");
        preBinds.put(preSignNo, new JSONObject().put("userId", userId).put("code", code)
            .put("accountNo", accountNo).put("bankCode", bank.optString("bankCode"))
            .put("bankName", bank.optString("bankName")).put("cardType", bank.optString("cardType"))
            .put("holderName",
                request.optString("accountName").isEmpty() ? "" : sm4(key, request.optString("accountName")))
            .put("idNo", request.optString("idNo").isEmpty() ? "" : sm4(key, request.optString("idNo")))
            .put("mobileNo", mobileNo));
        sms.put(mobileNo, code);
        return ok().put("preSignNo", preSignNo);
    }

    /**
     * {preSignNo, verifyCode, transPwd (under the session key)}: with the code sent for that card,
     * opens the account's pay account with the card and the pay password, which it keeps, and
     * answers the pay account's tokens.
     */
    private JSONObject bindRegister(String userId, String key, JSONObject request)
        throws JSONException, InvalidCipherTextException {
        JSONObject card = preBinds.get(request.optString("preSignNo"));
        if (card == null || !card.optString("userId").equals(userId)) {
            return new JSONObject().put("resultCode", "CST340002").put("resultDesc", "card not pre-bound");
        }
        if (!card.optString("code").equals(request.optString("verifyCode"))) {
            return new JSONObject().put("resultCode", "CST326016").put("resultDesc", "verification code wrong")
                .put("resultExtend", new JSONObject().put("displayMsg", "The verification code is wrong"));
        }
        String pwd = sm4(HEX.parseHex(key), request.optString("transPwd"));
        if (!pwd.matches("[0-9]{6}")) {
            return new JSONObject().put("resultCode", "CST800001").put("resultDesc", "pay password not valid");
        }
        preBinds.remove(request.optString("preSignNo"));
        card.remove("code");
        accounts.put(userId, new JSONObject().put("payPassword", pwd).put("cards", new JSONArray().put(card))
            .put("signs", new JSONArray()));
        return trustLogin(userId).put("upgradeStatus", 0);
    }

    /** The signed-in account's open pay account logs in: a new access and refresh token for it. */
    private JSONObject trustLogin(String userId) throws JSONException {
        if (!accounts.containsKey(userId)) {
            return new JSONObject().put("resultCode", "CST600008").put("resultDesc", "no pay account to log in");
        }
        String accessToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, userId);
        return ok().put("accessToken", accessToken).put("refreshToken", UUID.randomUUID().toString())
            .put("openId", userId);
    }

    private String publicKey() {
        return HEX.formatHex(((ECPublicKeyParameters) keyPair.getPublic()).getQ().getEncoded(false));
    }

    /**
     * The pay password's rule check, {transPwd, ctfCode, mobilePhone} under the session key: six
     * digits, not one digit repeated, not a run up or down, and no part of the ID number or phone
     * number sent with it ("SUCC"; else "FAIL" with the rule broken).
     */
    private JSONObject ruleCheck(String sessionKey, JSONObject request)
        throws JSONException, InvalidCipherTextException {
        byte[] key = sessionKey(sessionKey);
        String pwd = sm4(key, request.optString("transPwd"));
        String broken = null;
        if (!pwd.matches("[0-9]{6}")) {
            broken = "the pay password is six digits";
        } else if (pwd.chars().distinct().count() == 1 || "0123456789".contains(pwd) || "9876543210".contains(pwd)) {
            broken = "the pay password is too simple";
        } else if (sm4(key, request.optString("ctfCode")).contains(pwd)
            || sm4(key, request.optString("mobilePhone")).contains(pwd)) {
            broken = "the pay password is part of the ID or phone number";
        }
        return broken == null ? ok().put("status", "SUCC")
            : ok().put("status", "FAIL").put("resultExtend", new JSONObject().put("displayMsg", broken));
    }

    /**
     * The session key (SM2: "xor key||serial||own key") and {realName, ctfCode} (SM4-GCM under the
     * xor key): the age group of the ID number's birth date.
     */
    private JSONObject preRegister(String sessionKey, JSONObject request)
        throws JSONException, InvalidCipherTextException {
        byte[] key = sessionKey(sessionKey);
        if (sm4(key, request.optString("realName")).isEmpty()) {
            throw new IllegalArgumentException("no name");
        }
        return ok().put("ageGroupFlag", ageGroup(sm4(key, request.optString("ctfCode"))));
    }

    /** The age group of an ID number's birth date: 0 from 18, 1 from 14, 2 below. */
    private static int ageGroup(String idNo) {
        LocalDate birth = LocalDate.parse(idNo.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        int age = Period.between(birth, LocalDate.now()).getYears();
        return age >= 18 ? 0 : age >= 14 ? 1 : 2;
    }

    /**
     * The session key sent (SM2 under the server's key: "xor key||serial||own key"), which must be
     * the client's key XORed with the random code issued under that serial: the xor key.
     */
    private byte[] sessionKey(String sessionKey) throws InvalidCipherTextException {
        String[] keys = sm2(sessionKey).split("\\|\\|");
        String code = keys.length == 3 ? randomCodes.remove(keys[1]) : null;
        if (code == null || !keys[0].equals(xor(keys[2], code))) {
            throw new IllegalArgumentException("session key not made with a random code issued");
        }
        return HEX.parseHex(keys[0]);
    }

    /** Hex text sealed with SM2 under the server's key: the text. */
    private String sm2(String sealedHex) throws InvalidCipherTextException {
        byte[] sealed = HEX.parseHex(sealedHex);
        SM2Engine sm2 = new SM2Engine(SM2Engine.Mode.C1C3C2);
        sm2.init(false, keyPair.getPrivate());
        return new String(sm2.processBlock(sealed, 0, sealed.length), StandardCharsets.UTF_8);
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

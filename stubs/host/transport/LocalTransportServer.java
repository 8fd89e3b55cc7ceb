// Stand-in for the transport card operators' server-access service (the TransportationCard
// module's gateway), served through LocalAccountServer.serve at its gateway address (Gateway): it holds
// the recharge amounts of each card product that a test registers (the amount and what is paid for
// it, in yuan) and answers the recharge amount query (get.rechargecard: the amounts of the product
// that the request's cardId names, as rechargeAmountList; none for a product it does not hold; and,
// for a product whose card issue fee a test registers, each amount as an open-card amount too:
// issueAmountList, the fee, the recharge and the total paid, fee plus the recharge's pay amount). It
// also holds the pay types offered for each card issuer (their names as the wallet's pay type table
// names them: coinpay, wechat ...) and answers the pay type query (nfc.get.paytype: those of the
// request's issuerid, in the order registered, as payTypeList and as payType, their names joined
// by "&"; none for an issuer it does not hold).
// It holds the card issuers that a test registers (issuer id, name, card product id, issuer type,
// mode, card type and the rule flag under which a card of it can be added on this phone, and
// whether its cards can be deleted from the phone: issupportdelete) and
// answers the issuer list (nfc.get.issuers: every issuer held, as data) and the issuers' rules
// (query.rule.issuer: "issuer#flag|..." of the issuers held, as supportedCardList); its user's card
// list (get.trans.card.list, the cards of other devices) holds none: the wallet lists this phone's cards from its TA. It holds the card products that a
// test registers (product id, issuer id, name, registered at a time) and answers the product query
// (nfc.get.products, at the VIRTUALCARD module's gateway: those of the request's productInfoList
// registered after its timeStamp, as data, each with the address of its card face as picture, a
// plain PNG of one colour that it serves). An issuer may be given the AID of its card applet,
// answered with the issuer list (aid). It records the orders to issue a card (create.order: of a
// held issuer and its AID, for the phone's CPLC, the amount being the issue fee of the issuer's
// product plus what is paid for the recharge amount asked for, amountRecharge in fen) under an
// order id of its own and answers each as orderList (an issue order: orderType 0) and as
// coinPayOrder, what the balance pays for it; an order to recharge a card (changeType 2) is priced
// as what is paid for the amount alone, with no issue fee (orderType 1); an order for an issuer,
// AID or amount it does not hold is refused. A coin-paid order is submitted (submit.coinpay.order: the order number, issuer
// and CPLC of a recorded order, with the balance payment's certId): it is paid when the balance server (LocalPayChangeServer) holds that payment
// of the order's amount for that order number; otherwise refused. The order query (query.order)
// answers the paid orders of the request's issuer and CPLC as orderList (at its gateway and at
// the wallet's address, Gateway). For a paid order (of the request's issuerId, CPLC and appletAid)
// it answers the applet's download (download.install.app: the issuer domain's selection and INSTALL
// for install and make selectable under the AID) and its personalization (personalized: the AID's
// selection, UPDATE BINARY of the issuer file, SFI 15, whose 10-byte serial number ends with the
// card's number, 3 and the order's number, and the recharge in fen loaded into the e-purse:
// INITIALIZE FOR LOAD and CREDIT FOR LOAD), each as apduList under a transactionId of its own,
// with the card's number as cardNumber. It loads a card by a paid recharge order, once (recharge:
// the request's orderNo, of its issuerid, CPLC and appletAid): the AID's selection, INITIALIZE FOR
// LOAD of the amount recharged and CREDIT FOR LOAD at this date and time, as apduList under a
// transactionid of its own; the results (get.apdu) end a session of its transactionId when as many commands ran as it sent.
// It holds the attributes that a test gives an issuer (attribute code and value) and answers the
// issuers' attributes (get.trans.issuer.attr: those of the request's issueridList, or of every
// issuer when it names none, as issueridList with their count). It applies no card face to the
// user's cards, so the card face query (get.cardFace.resource) answers none (data, applyData and
// invalidData empty). It holds the functions that a test registers for an issuer (title, icon,
// action and url, in the order registered) and answers the functions of the cards' issuers
// (get.trans.function.config: for each issuer of the request's issuerIdList, in its order, the list
// of its functions, as functionConfigList). It deletes an issued card (delete.app: of a paid order
// of the request's issuerId, CPLC and appletAid): the issuer domain's selection and DELETE of the
// applet's AID, as apduList under a transactionId of its own; the card is then deleted.
// Its TSM side (LocalTsmServer) starts with it.
package host.transport;

import com.huawei.hms.support.account.LocalAccountServer;
import com.sun.net.httpserver.HttpExchange;

import host.pay.LocalPayChangeServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public final class LocalTransportServer implements LocalAccountServer.Service {
    private static final LocalTransportServer SERVER = new LocalTransportServer();
    /** Where the card products' faces are served, each as its product id and ".png". */
    private static final String FACES = "/TransportationCard/cardfaces/";
    private final Map<String, JSONArray> amounts = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> payTypes = new ConcurrentHashMap<>();
    /** The card issue fee of each card product (yuan). */
    private final Map<String, String> issueFees = new ConcurrentHashMap<>();
    /**
     * The issuers held, in the order registered:
     * {issuerid, name, productid, issuertype, mode, cardtype, flag}.
     */
    private final List<JSONObject> issuers = new CopyOnWriteArrayList<>();
    /** The card products held by product id: {productid, issuerid, name, timestamp}. */
    private final Map<String, JSONObject> products = new ConcurrentHashMap<>();
    /** The card issue orders recorded, by order id. */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(1);
    /** The applet installs under way, by transaction id: {orderId, count of commands}. */
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    /** The issuers' attributes, in the order registered: {issuerid, attrCode, attrValue}. */
    private final List<JSONObject> issuerAttrs = new CopyOnWriteArrayList<>();
    /** The issuers' functions, in the order registered: {issuerId, itemID, title, icon, action, url}. */
    private final List<JSONObject> functions = new CopyOnWriteArrayList<>();

    private LocalTransportServer() {
    }

    /** A plain card face: a PNG of one colour. */
    private static byte[] face() throws IOException {
        BufferedImage image = new BufferedImage(160, 101, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0x3F7FBF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Serves the transport server at the account server's address (starting it). */
    public static synchronized void start() {
        Gateway.serve(SERVER);
        LocalTsmServer.start();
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

    /** Holds the fee (yuan) paid to issue a card of a card product, beside its first recharge. */
    public static void registerIssueFee(String productId, String fee) {
        SERVER.issueFees.put(productId, fee);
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

    /** Gives a held issuer the AID of its card applet, answered with the issuer list. */
    public static void registerAid(String issuerId, String aid) {
        try {
            for (JSONObject issuer : SERVER.issuers) {
                if (issuerId.equals(issuer.getString("issuerid"))) {
                    issuer.put("aid", aid);
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Lets the cards of a held issuer be deleted from the phone (issupportdelete, answered with the issuer list). */
    public static void registerDeletable(String issuerId) {
        try {
            for (JSONObject issuer : SERVER.issuers) {
                if (issuerId.equals(issuer.getString("issuerid"))) {
                    issuer.put("issupportdelete", "1");
                }
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Holds a card product of an issuer under its name. */
    public static void registerProduct(String productId, String issuerId, String name) {
        try {
            SERVER.products.put(productId, new JSONObject().put("productid", productId).put("issuerid", issuerId)
                .put("name", name).put("timestamp", System.currentTimeMillis())
                .put("picture", LocalAccountServer.start() + FACES + productId + ".png"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Gives an issuer an attribute (its code and value), answered with the issuers' attributes. */
    public static void registerIssuerAttr(String issuerId, String attrCode, String attrValue) {
        try {
            SERVER.issuerAttrs.add(new JSONObject().put("issuerid", issuerId).put("attrCode", attrCode)
                .put("attrValue", attrValue));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Offers a function (its title, icon, action and url) on the cards of an issuer. */
    public static void registerFunction(String issuerId, String title, String icon, int action, String url) {
        try {
            SERVER.functions.add(new JSONObject().put("issuerId", issuerId).put("itemID", "f" + SERVER.next.getAndIncrement())
                .put("title", title).put("icon", icon).put("action", action).put("url", url)
                .put("displaySEQ", SERVER.functions.size() + 1));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The commands that delete the applet of an issued card (a paid order of the request's issuer,
     * CPLC and AID) from the phone's secure element: the issuer domain's selection and DELETE of the
     * AID with its related objects, under a session of its own; the card is deleted.
     */
    private JSONObject delete(JSONObject request) throws JSONException {
        JSONObject order = paidOrder(request);
        if (order == null || order.optBoolean("deleted")) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no such card");
        }
        order.put("deleted", true);
        JSONArray apdus = new JSONArray()
            .put(new JSONObject().put("apduNo", "0").put("apdu", "00A4040008A000000151000000").put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "1").put("apdu", "80E40080" + lv("4F" + lv(order.getString("aidCode"))) + "00")
                .put("checker", "9000"));
        String transactionId = "T" + next.getAndIncrement();
        sessions.put(transactionId, new JSONObject().put("orderId", order.getString("orderId")).put("count", apdus.length()));
        return new JSONObject().put("transactionId", transactionId).put("apduList", apdus);
    }

    private static String lv(String hex) {
        return String.format(Locale.ROOT, "%02X", hex.length() / 2) + hex;
    }

    /**
     * The commands that install the card's applet of a paid order (of the request's issuer, CPLC and
     * AID) into the phone's secure element: the issuer domain's selection and INSTALL for install and
     * make selectable under the AID, under a session of its own; an order not paid is refused.
     */
    private JSONObject install(JSONObject request) throws JSONException {
        JSONObject order = paidOrder(request);
        if (order == null) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no paid order");
        }
        String aid = order.getString("aidCode");
        String data = lv(aid.substring(0, 10)) + lv(aid.substring(0, 12)) + lv(aid) + lv("00") + lv("C900") + "00";
        JSONArray apdus = new JSONArray()
            .put(new JSONObject().put("apduNo", "0").put("apdu", "00A4040008A000000151000000").put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "1").put("apdu", "80E60C00" + lv(data)).put("checker", "9000"));
        String transactionId = "T" + next.getAndIncrement();
        sessions.put(transactionId, new JSONObject().put("orderId", order.getString("orderId")).put("count", apdus.length()));
        return new JSONObject().put("transactionId", transactionId).put("appletAid", aid).put("apduList", apdus);
    }

    /** The paid order of the request's issuer, CPLC and AID, or null. */
    private JSONObject paidOrder(JSONObject request) throws JSONException {
        for (JSONObject order : orders.values()) {
            if (order.optBoolean("paid") && "0".equals(order.getString("orderType"))
                && order.getString("issuerid").equals(request.optString("issuerId"))
                && order.getString("cplc").equals(request.optString("cplc"))
                && order.getString("aidCode").equals(request.optString("appletAid"))) {
                return order;
            }
        }
        return null;
    }

    /**
     * The commands that personalize the installed applet of a paid order: its selection, the card's
     * number (3 and the order's number, 10 digits) at the end of the issuer file's serial number
     * (UPDATE BINARY, SFI 15) and its balance (what is recharged, fen) loaded (INITIALIZE FOR LOAD,
     * CREDIT FOR LOAD), under a session of their own; the card's number answered.
     */
    private JSONObject personalize(JSONObject request) throws JSONException {
        JSONObject order = paidOrder(request);
        if (order == null) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no paid order");
        }
        String aid = order.getString("aidCode");
        String cardNumber = String.format(Locale.ROOT, "3%09d", Long.parseLong(order.getString("orderId").substring(2)));
        String balance = String.format(Locale.ROOT, "%08X", Long.parseLong(order.optString("amountRecharge", "0")));
        JSONArray apdus = new JSONArray()
            .put(new JSONObject().put("apduNo", "0").put("apdu", "00A40400" + lv(aid)).put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "1").put("apdu", "00D69500" + lv("0000000000" + cardNumber)).put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "2").put("apdu", "80500002" + lv("01" + balance + "000000000001")).put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "3").put("apdu", "80520000"
                + lv(new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + "00000000")).put("checker", "9000"));
        String transactionId = "T" + next.getAndIncrement();
        sessions.put(transactionId, new JSONObject().put("orderId", order.getString("orderId")).put("count", apdus.length()));
        return new JSONObject().put("transactionId", transactionId).put("appletAid", aid).put("cardNumber", cardNumber)
            .put("apduList", apdus);
    }

    /**
     * The commands that load a card by a paid recharge order (the request's orderNo, of its issuer,
     * CPLC and AID), once: the applet's selection, INITIALIZE FOR LOAD of what is recharged (fen) and
     * CREDIT FOR LOAD at this time, under a session of their own; any other order is refused.
     */
    private JSONObject load(JSONObject request) throws JSONException {
        JSONObject order = orders.get(request.optString("orderNo"));
        if (order == null || !order.optBoolean("paid") || order.optBoolean("loaded") || !"1".equals(order.getString("orderType"))
            || !order.getString("issuerid").equals(request.optString("issuerid"))
            || !order.getString("cplc").equals(request.optString("cplc"))
            || !order.getString("aidCode").equals(request.optString("appletAid"))) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no paid recharge order");
        }
        order.put("loaded", true);
        String amount = String.format(Locale.ROOT, "%08X", Long.parseLong(order.getString("amountRecharge")));
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date());
        JSONArray apdus = new JSONArray()
            .put(new JSONObject().put("apduNo", "0").put("apdu", "00A40400" + lv(order.getString("aidCode"))).put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "1").put("apdu", "80500002" + lv("01" + amount + "000000000001")).put("checker", "9000"))
            .put(new JSONObject().put("apduNo", "2").put("apdu", "80520000" + lv(time + "00000000")).put("checker", "9000"));
        String transactionId = "T" + next.getAndIncrement();
        sessions.put(transactionId, new JSONObject().put("orderId", order.getString("orderId")).put("count", apdus.length()));
        return new JSONObject().put("transactionid", transactionId).put("apduList", apdus);
    }

    /** The orders recorded, in no order. */
    public static List<JSONObject> orders() {
        return List.copyOf(SERVER.orders.values());
    }

    /**
     * {issuerid, appletAid, cplc, payType, amountRecharge (fen)}: an order to issue a card of a held
     * issuer with a held AID, its amount the issue fee of the issuer's product plus what is paid for
     * the recharge amount asked for (fen); recorded and answered as orderList, and for coin pay
     * as coinPayOrder.
     */
    private JSONObject createOrder(JSONObject request) throws JSONException {
        JSONObject issuer = null;
        for (JSONObject held : issuers) {
            if (held.getString("issuerid").equals(request.optString("issuerid"))
                && held.optString("aid").equals(request.optString("appletAid"))) {
                issuer = held;
            }
        }
        String productId = issuer == null ? "" : issuer.getString("productid");
        // an order's kind (changeType): 2 a card's recharge, priced as its amount; else a card's issue
        boolean recharge = "2".equals(request.optString("changeType"));
        String fee = recharge && issuer != null ? "0" : issueFees.get(productId);
        JSONArray held = amounts.getOrDefault(productId, new JSONArray());
        BigDecimal paid = null;
        for (int i = 0; i < held.length(); i++) {
            if (new BigDecimal(held.getJSONObject(i).getString("amount")).movePointRight(2).intValue()
                == request.optInt("amountRecharge", -1)) {
                paid = new BigDecimal(held.getJSONObject(i).getString("payAmount"));
            }
        }
        if (fee == null || paid == null || request.optString("cplc").isEmpty()) {
            return new JSONObject().put("returnCode", "1").put("returnDesc", "no such issuer, AID or amount");
        }
        String orderId = "TO" + next.getAndIncrement();
        String amount = new BigDecimal(fee).add(paid).movePointRight(2).setScale(0).toPlainString();
        JSONObject order = new JSONObject().put("orderId", orderId).put("orderType", recharge ? "1" : "0").put("amount", amount).put("currency", "CNY")
            .put("productId", productId).put("aidCode", request.getString("appletAid"))
            .put("cplc", request.getString("cplc")).put("issuerid", issuer.getString("issuerid"))
            .put("amountRecharge", request.optString("amountRecharge"));
        orders.put(orderId, order);
        return new JSONObject().put("orderList", new JSONArray().put(order)).put("coinPayOrder", new JSONObject()
            .put("orderNo", orderId).put("merchantNo", issuer.getString("issuerid")).put("transAmt", amount)
            .put("payAmt", amount).put("merchantName", issuer.getString("name")).put("productName", issuer.getString("name")));
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(FACES) && products.containsKey(path.substring(FACES.length()).replace(".png", ""))) {
            byte[] face = face();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, face.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(face);
            }
            return true;
        }
        try {
            JSONObject data = Gateway.data(exchange, "get.rechargecard");
            if (data != null) {
                JSONArray held = amounts.getOrDefault(data.optString("cardId"), new JSONArray());
                String fee = issueFees.get(data.optString("cardId"));
                JSONArray issue = new JSONArray();
                for (int i = 0; fee != null && i < held.length(); i++) {
                    JSONObject amount = held.getJSONObject(i);
                    issue.put(new JSONObject().put("issueFee", fee).put("rechargeAmount", amount.getString("amount"))
                        .put("totalAmount", new BigDecimal(fee).add(new BigDecimal(amount.getString("payAmount")))
                            .toPlainString()));
                }
                Gateway.answer(exchange, data, new JSONObject().put("rechargeAmountList", held)
                    .put("issueAmountList", issue));
                return true;
            }
            data = Gateway.data(exchange, "nfc.get.paytype");
            if (data != null) {
                JSONArray types = payTypes.getOrDefault(data.optString("issuerid"), new JSONArray());
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < types.length(); i++) {
                    names.append(i == 0 ? "" : "&").append(types.getJSONObject(i).getString("payType"));
                }
                Gateway.answer(exchange, data, new JSONObject().put("payTypeList", types)
                    .put("payType", names.toString()));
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
            data = Gateway.data(exchange, "nfc.get.products");
            if (data != null) {
                JSONArray asked = data.optJSONArray("productInfoList");
                JSONArray found = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONObject product = products.get(asked.getJSONObject(i).optString("productId"));
                    if (product != null && product.getLong("timestamp") > data.optLong("timeStamp")) {
                        found.put(product);
                    }
                }
                Gateway.answer(exchange, data, new JSONObject().put("data", found));
                return true;
            }
            data = Gateway.data(exchange, "create.order");
            if (data != null) {
                Gateway.answer(exchange, data, createOrder(data));
                return true;
            }
            data = Gateway.data(exchange, "submit.coinpay.order");
            if (data != null) {
                JSONObject order = orders.get(data.optString("orderNo"));
                boolean paid = order != null && order.getString("issuerid").equals(data.optString("issuerId"))
                    && order.getString("cplc").equals(data.optString("cplc"))
                    && LocalPayChangeServer.paid(data.optString("certId"), data.optString("orderNo"))
                        == Long.parseLong(order.getString("amount"));
                if (paid) {
                    order.put("paid", true);
                }
                Gateway.answer(exchange, data, new JSONObject().put("returnCode", paid ? "0" : "1"));
                return true;
            }
            data = Gateway.data(exchange, "query.order");
            if (data != null) {
                JSONArray paid = new JSONArray();
                for (JSONObject order : orders.values()) {
                    if (order.optBoolean("paid") && order.getString("issuerid").equals(data.optString("issuerid"))
                        && order.getString("cplc").equals(data.optString("cplc"))) {
                        paid.put(order);
                    }
                }
                Gateway.answer(exchange, data, new JSONObject().put("count", paid.length()).put("orderList", paid));
                return true;
            }
            data = Gateway.data(exchange, "download.install.app");
            if (data != null) {
                Gateway.answer(exchange, data, install(data));
                return true;
            }
            data = Gateway.data(exchange, "personalized");
            if (data != null) {
                Gateway.answer(exchange, data, personalize(data));
                return true;
            }
            data = Gateway.data(exchange, "recharge");
            if (data != null) {
                Gateway.answer(exchange, data, load(data));
                return true;
            }
            data = Gateway.data(exchange, "get.apdu");
            if (data != null) {
                JSONObject session = sessions.remove(data.optString("transactionId"));
                boolean done = session != null && session.getInt("count") == data.optInt("apduCount");
                Gateway.answer(exchange, data, new JSONObject().put("returnCode", done ? "0" : "1"));
                return true;
            }
            data = Gateway.data(exchange, "get.trans.issuer.attr");
            if (data != null) {
                JSONArray asked = data.optJSONArray("issueridList");
                JSONArray found = new JSONArray();
                for (JSONObject attr : issuerAttrs) {
                    boolean wanted = asked == null;
                    for (int i = 0; asked != null && i < asked.length(); i++) {
                        wanted |= attr.getString("issuerid").equals(asked.getJSONObject(i).optString("issuerid"));
                    }
                    if (wanted) {
                        found.put(attr);
                    }
                }
                Gateway.answer(exchange, data, new JSONObject().put("issueridCount", found.length())
                    .put("issueridList", found));
                return true;
            }
            data = Gateway.data(exchange, "get.cardFace.resource");
            if (data != null) {
                Gateway.answer(exchange, data, new JSONObject().put("data", new JSONArray())
                    .put("applyData", new JSONArray()).put("invalidData", new JSONArray()));
                return true;
            }
            data = Gateway.data(exchange, "get.trans.function.config");
            if (data != null) {
                JSONArray asked = data.optJSONArray("issuerIdList");
                JSONArray lists = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONArray list = new JSONArray();
                    for (JSONObject function : functions) {
                        if (function.getString("issuerId").equals(asked.getString(i))) {
                            list.put(function);
                        }
                    }
                    lists.put(list);
                }
                Gateway.answer(exchange, data, new JSONObject().put("functionConfigList", lists));
                return true;
            }
            data = Gateway.data(exchange, "delete.app");
            if (data != null) {
                Gateway.answer(exchange, data, delete(data));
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

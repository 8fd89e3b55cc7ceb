// Stand-in for the shop server of the wallet's life services (the OTO address's
// servicesupport/lifeservice service), served at the address of the account server's stand-in
// (LocalAccountServer), to which hms.grs.url points the wallet. It holds the products that are
// registered with it and answers the product list (getProductList.do): the products of the
// categories that the request names (all of them when it names none), in the order they were
// registered, with the result code that the shop's answers carry; a product's detail
// (getProductDetail.do): the stock registered with the product asked for (result code 1 for a
// product it does not sell); and the stock check of a purchase (checkStock.do): the products asked
// for that it does not sell or holds fewer of than asked come back short of stock, else it makes
// the order of them, to pay, its amount their prices times the quantities asked, with no delivery
// fee. Other requests go on (404).
package host.shop;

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
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalShopServer implements LocalAccountServer.Service {
    private static final String PRODUCT_LIST = "/servicesupport/lifeservice/getProductList.do";
    private static final String CHECK_STOCK = "/servicesupport/lifeservice/checkStock.do";
    private static final String PRODUCT_DETAIL = "/servicesupport/lifeservice/getProductDetail.do";
    private static final LocalShopServer SERVER = new LocalShopServer();
    private final List<JSONObject> products = new CopyOnWriteArrayList<>();
    private final AtomicInteger orders = new AtomicInteger();

    private LocalShopServer() {
    }

    /** Serves the shop server at the account server's address (starting it). */
    public static synchronized void start() {
        LocalAccountServer.start();
        LocalAccountServer.serve(SERVER);
    }

    /** Registers a product on sale, in its category, at its price (yuan), with its stock; it shows in the list. */
    public static void register(String productNo, String name, int category, double price, int stock) {
        try {
            SERVER.products.add(new JSONObject().put("productNo", productNo).put("productId", productNo)
                .put("name", name).put("category", category).put("price", price).put("cutRatePrice", price)
                .put("status", 1).put("showInList", 1).put("proOrder", SERVER.products.size()).put("stockNum", stock));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public boolean answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!PRODUCT_LIST.equals(path) && !CHECK_STOCK.equals(path) && !PRODUCT_DETAIL.equals(path)) {
            return false;
        }
        String answer;
        try {
            if (CHECK_STOCK.equals(path)) {
                answer = order(new JSONObject(body(exchange))).toString();
                send(exchange, answer);
                return true;
            }
            if (PRODUCT_DETAIL.equals(path)) {
                JSONObject product = product(new JSONObject(body(exchange)).getString("productNo"));
                send(exchange, (product == null ? new JSONObject().put("resultcode", 1).put("resultdesc", "no such product")
                    : new JSONObject().put("resultcode", 0).put("resultdesc", "success").put("productDetail",
                        new JSONObject().put("productNo", product.getString("productNo"))
                            .put("stockNum", product.getInt("stockNum")))).toString());
                return true;
            }
            JSONArray asked = new JSONObject(body(exchange)).optJSONArray("categories");
            Set<Integer> categories = new HashSet<>();
            for (int i = 0; asked != null && i < asked.length(); i++) {
                categories.add(asked.getInt(i));
            }
            JSONArray listed = new JSONArray();
            for (JSONObject product : products) {
                if (categories.isEmpty() || categories.contains(product.getInt("category"))) {
                    listed.put(product);
                }
            }
            answer = new JSONObject().put("resultcode", 0).put("resultdesc", "success").put("products", listed).toString();
        } catch (JSONException e) {
            answer = "{\"resultcode\":1,\"resultdesc\":\"bad request\"}";
        }
        send(exchange, answer);
        return true;
    }

    /** The order of the products asked for, or those of them that it does not sell (short of stock). */
    private JSONObject order(JSONObject request) throws JSONException {
        JSONArray asked = request.getJSONArray("products");
        JSONArray ordered = new JSONArray();
        JSONArray shortage = new JSONArray();
        double total = 0;
        for (int i = 0; i < asked.length(); i++) {
            String productNo = asked.getJSONObject(i).getString("productNo");
            JSONObject product = product(productNo);
            if (product == null || product.getInt("stockNum") < asked.getJSONObject(i).getInt("quantity")) {
                shortage.put(new JSONObject().put("productNo", productNo)
                    .put("stockNum", product == null ? 0 : product.getInt("stockNum")).put("status", product == null ? 0 : 1));
                continue;
            }
            total += product.getDouble("cutRatePrice") * asked.getJSONObject(i).getInt("quantity");
            ordered.put(new JSONObject().put("productNo", productNo).put("name", product.getString("name"))
                .put("price", product.getDouble("cutRatePrice")));
        }
        JSONObject answer = new JSONObject().put("resultcode", 0).put("resultdesc", "success");
        if (shortage.length() > 0) {
            return answer.put("stockShortageDetail", shortage);
        }
        String amount = String.format(Locale.ROOT, "%.2f", total);
        return answer.put("order", new JSONObject().put("orderId", "order-" + orders.incrementAndGet())
            .put("priceNotIncludeDelivery", amount).put("expressFee", "0.00").put("payAmount", amount)
            .put("products", ordered).put("status", 1));
    }

    /** The registered product of that number, or null. */
    private JSONObject product(String productNo) throws JSONException {
        JSONObject product = null;
        for (JSONObject sold : products) {
            if (sold.getString("productNo").equals(productNo)) {
                product = sold;
            }
        }
        return product;
    }

    private static void send(HttpExchange exchange, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(out);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

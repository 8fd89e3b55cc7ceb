package com.huawei.oto.logic.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.common.net.client.core.NetClient;
import com.huawei.oto.common.net.request.NetRequest;
import com.huawei.oto.logic.order.OrderData;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.bean.OrderInfo;
import com.huawei.oto.model.bean.OrderProduct;
import com.huawei.oto.model.entity.ComplexDeliveryAddress;
import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.model.entity.Product2;
import com.huawei.oto.protocol.bean.StockShortageDetail;
import com.huawei.oto.ui.mossel.ExpressFeeInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop server's order calls. checkStock sends the products about to be ordered: the shop
 * answers the products short of stock (MSG_STOCK_SHORTAGE, obj: an Intent whose extra
 * "stockShortageDetail" lists them) or the order it made of them (MSG_ORDER_CREATED, obj: the
 * OrderData). updateAddress sets an order's delivery address; the answer is the new delivery fee
 * (MSG_ADDRESS_UPDATED, obj: the ExpressFeeInfo). Whatever fails, or gets no answer, reaches the
 * handler as ORDER_FAILED.
 */
public final class OrderManager {
    public static final int ORDER_FAILED = 5001;

    public static final int MSG_ORDER_CREATED = 5002;

    public static final int MSG_STOCK_SHORTAGE = 5003;

    public static final int MSG_ADDRESS_UPDATED = 5004;

    private static final int CODE_OK = 0;

    private static final int STATUS_TO_PAY = 1;

    private static final OrderManager INSTANCE = new OrderManager();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    public void checkStock(Activity activity, List<CartItem> products, boolean fromCart, Handler handler) {
        JSONObject body = new JSONObject();
        try {
            JSONArray items = new JSONArray();
            for (CartItem item : products) {
                JSONObject json = new JSONObject();
                json.put("productNo", item.product.productNo);
                json.put("quantity", item.quantity);
                items.put(json);
            }
            body.put("products", items);
            body.put("fromCart", fromCart);
        } catch (JSONException e) {
            HwLog.error("HwOTO", "checkStock: body not built", false);
        }
        NetRequest request = new NetRequest("checkStock");
        request.requestBody = body;
        request.callback = (req, code, reply) -> {
            if (code != CODE_OK) {
                handler.sendEmptyMessage(ORDER_FAILED);
                return;
            }
            try {
                JSONObject answer = new JSONObject(reply);
                JSONArray shortage = answer.optJSONArray("stockShortageDetail");
                if (shortage != null && shortage.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("stockShortageDetail", readShortage(shortage));
                    handler.sendMessage(handler.obtainMessage(MSG_STOCK_SHORTAGE, intent));
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ORDER_CREATED,
                            readOrder(answer.getJSONObject("order"), fromCart)));
                }
            } catch (JSONException e) {
                HwLog.error("HwOTO", "checkStock: unreadable answer", false);
                handler.sendEmptyMessage(ORDER_FAILED);
            }
        };
        NetClient.send(request);
    }

    public void updateAddress(Activity activity, String orderId, DeliveryAddress address, boolean isVirtual,
            Handler handler) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId);
            body.put("isVirtual", isVirtual);
            body.put("deliveryAddress", writeAddress(address));
        } catch (JSONException e) {
            HwLog.error("HwOTO", "updateAddress: body not built", false);
        }
        NetRequest request = new NetRequest("updateOrderAddress");
        request.requestBody = body;
        request.callback = (req, code, reply) -> {
            if (code != CODE_OK) {
                handler.sendEmptyMessage(ORDER_FAILED);
                return;
            }
            try {
                JSONObject answer = new JSONObject(reply);
                ExpressFeeInfo fee = new ExpressFeeInfo();
                fee.expressFee = answer.optString("expressFee", null);
                fee.payAmount = answer.optString("payAmount", null);
                fee.sign = answer.optString("sign", null);
                handler.sendMessage(handler.obtainMessage(MSG_ADDRESS_UPDATED, fee));
            } catch (JSONException e) {
                HwLog.error("HwOTO", "updateAddress: unreadable answer", false);
                handler.sendEmptyMessage(ORDER_FAILED);
            }
        };
        NetClient.send(request);
    }

    private static JSONObject writeAddress(DeliveryAddress address) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", address.id);
        json.put("name", address.name);
        json.put("mobile", address.mobile);
        if (address instanceof ComplexDeliveryAddress) {
            json.put("region", ((ComplexDeliveryAddress) address).region);
            json.put("detail", ((ComplexDeliveryAddress) address).detail);
        }
        return json;
    }

    private static ArrayList<StockShortageDetail> readShortage(JSONArray array) throws JSONException {
        ArrayList<StockShortageDetail> details = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            StockShortageDetail detail = new StockShortageDetail();
            detail.productNo = json.getString("productNo");
            detail.stockNum = json.optInt("stockNum");
            detail.status = json.optInt("status");
            details.add(detail);
        }
        return details;
    }

    private static OrderData readOrder(JSONObject json, boolean fromCart) throws JSONException {
        OrderInfo info = new OrderInfo();
        info.orderId = json.getString("orderId");
        info.fromCart = fromCart;
        info.priceNotIncludeDelivery = json.optString("priceNotIncludeDelivery", null);
        info.expressFee = json.optString("expressFee", null);
        info.payAmount = json.optString("payAmount", null);
        info.deliveryMethod = json.optString("deliveryMethod", null);
        info.payParams.sign = json.optString("sign", null);
        JSONArray receipts = json.optJSONArray("receipts");
        if (receipts != null) {
            info.receipts = new String[receipts.length()];
            for (int i = 0; i < receipts.length(); i++) {
                info.receipts[i] = receipts.getString(i);
            }
        }
        info.products = new ArrayList<>();
        JSONArray products = json.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            JSONObject item = products.getJSONObject(i);
            OrderProduct orderProduct = new OrderProduct();
            orderProduct.product = new Product2();
            orderProduct.product.productNo = item.getString("productNo");
            orderProduct.product.name = item.optString("name", null);
            orderProduct.product.price = (float) item.optDouble("price", 0);
            orderProduct.product.imageUrl = item.optString("imageUrl", null);
            orderProduct.detail = new OrderProduct.Detail();
            orderProduct.detail.text = item.optString("detail", null);
            info.products.add(orderProduct);
        }
        OrderData order = new OrderData();
        order.orderInfo = info;
        order.isVirtual = json.optBoolean("isVirtual");
        order.status = json.optInt("status", STATUS_TO_PAY);
        order.payAmount = (float) json.optDouble("payAmount", 0);
        return order;
    }
}

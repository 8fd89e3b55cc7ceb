package com.huawei.oto.model.bean;

import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.model.entity.Invoice;

import java.io.Serializable;
import java.util.ArrayList;

/** An order as the confirm and result screens show it. Prices are the shop's formatted texts. */
public class OrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String orderId;

    public ArrayList<OrderProduct> products;

    public boolean fromCart;

    public String priceNotIncludeDelivery;

    public String expressFee;

    public String payAmount;

    public String deliveryMethod;

    public String[] receipts;

    public DeliveryAddress deliveryAddress;

    public Invoice invoice;

    public PayParams payParams = new PayParams();

    /** The signed payment parameters; the sign changes with the delivery fee. */
    public static class PayParams implements Serializable {
        private static final long serialVersionUID = 1L;

        public String sign;
    }
}

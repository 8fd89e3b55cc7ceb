package com.huawei.oto.logic.order;

import com.huawei.oto.logic.shop.CartService;

/**
 * The products of an order being confirmed from the cart: the columns its product query reads
 * (the cart's, so rows read with CartService.readCartItem).
 */
public final class OrderProductLogic {
    private static final OrderProductLogic INSTANCE = new OrderProductLogic();

    private OrderProductLogic() {
    }

    public static OrderProductLogic getInstance() {
        return INSTANCE;
    }

    /** The projection of the order's product query. */
    public static String[] getProductUri() {
        return CartService.getProjection();
    }
}

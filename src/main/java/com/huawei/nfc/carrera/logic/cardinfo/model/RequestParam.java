package com.huawei.nfc.carrera.logic.cardinfo.model;

import java.util.HashMap;
import java.util.Map;

/** One card product asked of the server in a card-product-info query. */
public class RequestParam {
    private final String productId;
    private final int cardType;
    private final int status;
    private final String productType;

    public RequestParam(String productId, int cardType, int status, String productType) {
        this.productId = productId;
        this.cardType = cardType;
        this.status = status;
        this.productType = productType;
    }

    /** The entry of the request's product info list, keyed like CardProductInfoRequestBean's fields. */
    public Map<String, String> convert2Map() {
        Map<String, String> map = new HashMap<>(4);
        map.put("productId", productId);
        map.put("cardType", String.valueOf(cardType));
        map.put("status", String.valueOf(status));
        map.put("productType", productType);
        return map;
    }
}

package com.huawei.nfc.carrera.logic.dbmanager;

import android.content.ContentResolver;

import com.huawei.nfc.carrera.storage.db.DataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The card_product_info table. */
public class ProductInfoOperator extends JsonInfoOperator<CardProductInfoItem> {
    public ProductInfoOperator(ContentResolver resolver) {
        super(resolver, DataModel.CardProductInfoColumns.contentUri, DataModel.CardProductInfoColumns.productId,
            CardProductInfoItem.class);
    }

    @Override
    String keyOf(CardProductInfoItem item) {
        return item.getProductId();
    }

    @Override
    String nameOf(CardProductInfoItem item) {
        return item.getProductName();
    }

    public void insertCardProductInfos(List<CardProductInfoItem> infoList) {
        insertAll(infoList);
    }

    public List<CardProductInfoItem> queryCardProductInfos() {
        return query(null);
    }

    public Map<String, CardProductInfoItem> queryCardProductMap() {
        Map<String, CardProductInfoItem> map = new HashMap<>();
        for (CardProductInfoItem item : query(null)) {
            map.put(item.getProductId(), item);
        }
        return map;
    }

    public CardProductInfoItem queryCardProductInfo(String productId) {
        return queryOne(productId);
    }

    public List<String> queryProductInfoKeys() {
        return new ArrayList<>(queryCardProductMap().keySet());
    }
}

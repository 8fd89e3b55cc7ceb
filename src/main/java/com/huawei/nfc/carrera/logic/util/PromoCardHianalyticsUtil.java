package com.huawei.nfc.carrera.logic.util;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * Analytics of the promotion cards: each event carries the card id and the card type.
 */
public final class PromoCardHianalyticsUtil {
    private PromoCardHianalyticsUtil() {
    }

    public static void reportPromoCardEvent(Context context, String eventId, String cardId, String cardType) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("cardId", cardId);
        map.put("cardType", cardType);
        NfcHianalyticsUtil.reportTrafficEvent(context, eventId, map);
    }

    public static void reportEvent(Context context, String eventId, String cardId, String cardType) {
        reportPromoCardEvent(context, eventId, cardId, cardType);
    }
}

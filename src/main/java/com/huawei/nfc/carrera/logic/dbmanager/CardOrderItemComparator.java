/*
 * Orders CardOrderInfoItem objects newest first: compare returns -1 when the first timestamp is
 * larger, 1 when smaller and 0 when equal, so 200 sorts before 100.
 */
package com.huawei.nfc.carrera.logic.dbmanager;

import java.io.Serializable;
import java.util.Comparator;

class CardOrderItemComparator implements Comparator<CardOrderInfoItem>, Serializable {
    private static final long serialVersionUID = 37107103010623644L;

    public CardOrderItemComparator() {
    }

    @Override
    public int compare(CardOrderInfoItem first, CardOrderInfoItem second) {
        long firstTimestamp = first.timestamp;
        long secondTimestamp = second.timestamp;
        if (firstTimestamp < secondTimestamp) {
            return 1;
        } else {
            return firstTimestamp > secondTimestamp ? -1 : 0;
        }
    }
}

/*
 * Sorts supported traffic card list items in ascending order of getSn(), returning only -1, 0 or
 * 1.
 */
package com.huawei.wallet.utils;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;

import java.io.Serializable;
import java.util.Comparator;

public class SupportedTrafficCardListItemComparator implements Comparator<SupportedTrafficCardListItem>, Serializable {
    private static final long serialVersionUID = 3710710301062362L;

    @Override
    public int compare(SupportedTrafficCardListItem first, SupportedTrafficCardListItem second) {
        if (first.getSn() > second.getSn()) {
            return 1;
        }
        if (first.getSn() < second.getSn()) {
            return -1;
        }
        // Equal sn values compare as 0, so a TreeSet using this comparator keeps only one of those
        // items.
        return 0;
    }
}

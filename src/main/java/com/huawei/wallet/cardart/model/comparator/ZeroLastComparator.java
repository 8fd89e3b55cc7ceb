/*
 * Orders card face items so that those with a stock number of 0 sort after all others. Any two
 * nonzero items compare equal, and so do any two zero items. A stable sort therefore keeps the
 * existing order within each group.
 */
package com.huawei.wallet.cardart.model.comparator;

import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;

import java.io.Serializable;
import java.util.Comparator;

public class ZeroLastComparator implements Comparator<TrafficCardFaceItem>, Serializable {
    private static final long serialVersionUID = -6107313064187828417L;

    @Override
    public int compare(TrafficCardFaceItem o1, TrafficCardFaceItem o2) {
        // For example, stocks [0, 5, 0, 3] sort to [5, 3, 0, 0].
        if (o1.getCardFaceStockNum() == 0 && o2.getCardFaceStockNum() == 0) {
            return 0;
        }
        if (o1.getCardFaceStockNum() == 0) {
            return 1;
        }
        if (o2.getCardFaceStockNum() == 0) {
            return -1;
        }
        return 0;
    }
}

/*
 * Orders addresses by ascending distance, returning only -1, 0 or 1.
 */
package com.huawei.wallet.accesscard.ui.cardlist;

import com.huawei.wallet.card.Address;

import java.io.Serializable;
import java.util.Comparator;

public class AccessCardSortComparator implements Comparator<Address>, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public int compare(Address address1, Address address2) {
        // For distances 5 and 3 the difference is 2, so the result is 1 and the nearer address
        // sorts first.
        int disSub = address1.getDistance() - address2.getDistance();
        if (disSub > 0) {
            return 1;
        } else if (disSub == 0) {
            return 0;
        }
        return -1;
    }
}

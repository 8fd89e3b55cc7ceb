package com.huawei.wallet.business.bankcardeuob.account.model.manager;

import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;

import java.io.Serializable;
import java.util.Comparator;

public class EUOBAccountComparator implements Comparator<EuobDBAccountInfo>, Serializable {
    private static final long serialVersionUID = -6763814703081848643L;

    // Orders accounts by descending sort order.
    @Override
    public int compare(EuobDBAccountInfo first, EuobDBAccountInfo second) {
        // Compares explicitly instead of subtracting, so large sort orders cannot overflow. Equal
        // orders give 0, so a stable sort keeps their input order.
        long firstOrder = toOrder(first.getSortOrder());
        long secondOrder = toOrder(second.getSortOrder());
        if (firstOrder < secondOrder) {
            return 1;
        }
        return firstOrder > secondOrder ? -1 : 0;
    }

    // The sort order is stored as text; a missing or non-numeric one sorts as 0.
    private static long toOrder(String sortOrder) {
        try {
            return sortOrder == null ? 0L : Long.parseLong(sortOrder.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

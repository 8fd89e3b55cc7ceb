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
        if (first.getSortOrder() < second.getSortOrder()) {
            return 1;
        }
        return first.getSortOrder() > second.getSortOrder() ? -1 : 0;
    }
}

/*
 * Orders bound cards by their card type string read as an integer, so a sort puts smaller type
 * numbers first. Parse failures are logged and do not stop the sort.
 */
package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;

import java.io.Serializable;
import java.util.Comparator;

public class BindCardListComparator implements Serializable, Comparator<BindCardInfo> {
    private static final long serialVersionUID = 6961904812747538277L;
    public static final String TAG = "BindCardListComparator";

    /**
     * Sorts ascending by numeric card type: "2" against "5" gives 2 - 5 = -3, so type 2 comes
     * first. A type that fails to parse counts as 0.
     */
    @Override
    public int compare(BindCardInfo lhs, BindCardInfo rhs) {
        // Both sides start at 0, so a type that fails to parse keeps this value.
        int one = 0;
        int two = 0;
        try {
            // Integer.parseInt also throws NumberFormatException for a null type string, so a card
            // without a type sorts as type 0 too.
            one = Integer.parseInt(lhs.getCardType());
        } catch (NumberFormatException e) {
            LogPayChange.logDebug("BindCardListComparator", "NumberFormatException when sort card", false);
        }
        try {
            two = Integer.parseInt(rhs.getCardType());
        } catch (NumberFormatException e) {
            LogPayChange.logDebug("BindCardListComparator", "NumberFormatException when sort card", false);
        }
        return one - two;
    }
}

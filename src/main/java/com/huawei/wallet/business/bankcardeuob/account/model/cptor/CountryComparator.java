/*
 * Orders TppCountry objects by enName, placing names whose first character uppercases to A–Z ahead
 * of all others.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.cptor;

import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppCountry;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Locale;

public class CountryComparator implements Comparator<TppCountry>, Serializable {
    private static final long serialVersionUID = 6551708955863130703L;

    public int compare(TppCountry lhs, TppCountry rhs) {
        Locale locale = Locale.getDefault();
        // An empty or null enName throws here, so each country compared needs a non-empty name.
        char lhsChar = lhs.getEnName().toUpperCase(locale).charAt(0);
        char rhsChar = rhs.getEnName().toUpperCase(locale).charAt(0);
        // Example: "Åland" against "Belgium" returns 1, because Å falls outside A–Z, so Belgium
        // sorts first.
        if ((lhsChar < 'A' || lhsChar > 'Z') && rhsChar >= 'A' && rhsChar <= 'Z') {
            return 1;
        }
        if ((rhsChar < 'A' || rhsChar > 'Z') && lhsChar >= 'A' && lhsChar <= 'Z') {
            return -1;
        }
        // Reached when both names or neither name starts with A–Z. The comparison is
        // case-sensitive, so "belgium" sorts after "Zambia".
        return lhs.getEnName().compareTo(rhs.getEnName());
    }
}

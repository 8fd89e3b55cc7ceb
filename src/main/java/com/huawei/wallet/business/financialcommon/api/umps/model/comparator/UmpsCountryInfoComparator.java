/*
 * Orders country entries by display name with locale-aware collation, and is serializable so it
 * can be stored with what it sorts.
 */
package com.huawei.wallet.business.financialcommon.api.umps.model.comparator;

import com.huawei.wallet.business.financialcommon.api.umps.model.UmpsCountryInfo;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UmpsCountryInfoComparator implements Serializable, Comparator<UmpsCountryInfo> {
    private static final long serialVersionUID = 2399604630827151945L;

    @Override
    public int compare(UmpsCountryInfo umpsCountryInfo, UmpsCountryInfo umpsCountryInfo2) {
        // Fetched on each call from the current default locale, so a locale change between two
        // sorts changes the order.
        Collator instance = Collator.getInstance(Locale.getDefault());
        return instance.compare(umpsCountryInfo.getCountryName(), umpsCountryInfo2.getCountryName());
    }
}

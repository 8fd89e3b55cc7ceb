/*
 * Orders UmpsCountryInfo objects by name using a Collator for the device's default locale, so
 * ordering follows that locale's rules rather than raw character codes. The untyped compare casts
 * both arguments, so any other type raises ClassCastException.
 */
package com.huawei.wallet.business.bankcardcommon.api.umps.model.comparator;

import com.huawei.wallet.business.bankcardcommon.api.umps.model.UmpsCountryInfo;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class UmpsCountryInfoComparator
        implements Serializable, Comparator {
    private static final long serialVersionUID = 2399604630827151945L;

    public int compare(Object first, Object second) {
        return compareNames((UmpsCountryInfo) first, (UmpsCountryInfo) second);
    }

    public int compareNames(UmpsCountryInfo firstInfo, UmpsCountryInfo secondInfo) {
        return Collator.getInstance(Locale.getDefault()).compare(firstInfo.getName(),
                secondInfo.getName());
    }
}

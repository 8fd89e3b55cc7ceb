/*
 * Stand-in for the ad SDK's country code of the device.
 */
package com.huawei.openalliance.ad.ppskit.beans.inner;

import android.content.Context;
import android.telephony.TelephonyManager;
import java.util.Locale;

public class CountryCodeBean {
    private final String countryCode;

    /** Hands on to Android: the SIM or network country, else the locale country. */
    public CountryCodeBean(Context context) {
        String code = null;
        try {
            TelephonyManager tm = context == null ? null
                    : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                code = tm.getSimCountryIso();
                if (code == null || code.isEmpty()) {
                    code = tm.getNetworkCountryIso();
                }
            }
        } catch (RuntimeException e) {
            code = null;
        }
        if (code == null || code.isEmpty()) {
            code = Locale.getDefault().getCountry();
        }
        this.countryCode = code == null ? "" : code.toUpperCase(Locale.ROOT);
    }

    public String getCountryCode() {
        return countryCode;
    }
}

/*
 * Stand-in for the ML kit's country code lookup: the SIM's country, else the network's, else the
 * locale's, upper case.
 */
package com.huawei.hms.ml.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class CountryCodeBean {
    private final String countryCode;

    public CountryCodeBean(Context context, boolean isCheckRoaming) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = telephony == null ? null : telephony.getSimCountryIso();
        if (TextUtils.isEmpty(code) && telephony != null) {
            code = telephony.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        countryCode = code == null ? "" : code.toUpperCase(Locale.ENGLISH);
    }

    public String getCountryCode() {
        return countryCode;
    }
}

/*
 * Takes an account's six-character city code and splits it into province, city and district codes.
 * It also splits the underscore-separated city info into province, city and district names, and
 * stores both on the shared PetalSelectAddressHelper instance. Codes and names are handled
 * separately: a code of the wrong length is skipped while names are still set.
 */
package com.huawei.petalpay.usercommon.base.selectaddress.utils;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.selectaddress.PetalSelectAddressHelper;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.secure.android.common.util.SafeString;

public class PetalAddressUtils {
    private static final String TAG = "PetalAddressUtils";

    /**
     * A code ending in this suffix is treated as province level.
     */
    private static final String P_CODE_END = "0000";

    /**
     * A code ending in this suffix, but not in the longer province suffix, is treated as city
     * level.
     */
    private static final String C_CODE_END = "00";

    private static final int PCD_LENGTH = 6;

    public static void setCitySplitContent(PetalPayAccountInfo accountInfo) {
        LogPetalPay.info(TAG, "setCityCodeText");

        String warnMessage;
        if (accountInfo != null) {
            // Codes that are empty or not exactly six characters are skipped without a warning.
            if (!TextUtils.isEmpty(accountInfo.getCityCode()) && accountInfo.getCityCode().length() == PCD_LENGTH) {
                String cities;
                String districts;
                String provinces;
                // The province suffix is checked first because "0000" also ends in "00". Examples:
                // "110000" gives a province only; "110100" gives province "110000" and city
                // "110100"; "110105" gives "110000", "110100" and "110105".
                if (accountInfo.getCityCode().endsWith(P_CODE_END)) {
                    provinces = accountInfo.getCityCode();
                    cities = "";
                    districts = "";
                } else if (accountInfo.getCityCode().endsWith(C_CODE_END)) {
                    provinces = SafeString.substring(accountInfo.getCityCode(), 0, 2) + P_CODE_END;
                    cities = accountInfo.getCityCode();
                    districts = "";
                } else {
                    provinces = SafeString.substring(accountInfo.getCityCode(), 0, 2) + P_CODE_END;
                    cities = SafeString.substring(accountInfo.getCityCode(), 0, 4) + C_CODE_END;
                    districts = accountInfo.getCityCode();
                }
                // Empty strings are set for the lower levels so earlier city or district codes are
                // overwritten.
                PetalSelectAddressHelper.getInstance().setProvinceCode(provinces);
                PetalSelectAddressHelper.getInstance().setCityCode(cities);
                PetalSelectAddressHelper.getInstance().setDistrictCode(districts);
            }

            if (TextUtils.isEmpty(accountInfo.getCityInfo())) {
                return;
            }

            LogPetalPay.debug(TAG, "cityInfo = " + accountInfo.getCityInfo(), false);
            //分割cityInfo字符串
            String[] citysInfo = accountInfo.getCityInfo().split("_");

            // Trailing empty strings are dropped by split, so a value made only of underscores,
            // such as "__", gives zero parts.
            if (citysInfo.length == 0) {
                warnMessage = "cityInfo not _";
            }else if (citysInfo.length >= 3) {
                PetalSelectAddressHelper.getInstance().setProvinceValue(citysInfo[0]);
                PetalSelectAddressHelper.getInstance().setCityValue(citysInfo[1]);
                PetalSelectAddressHelper.getInstance().setDistrictValue(citysInfo[2]);
                return;
            } else if (citysInfo.length == 2) {
                PetalSelectAddressHelper.getInstance().setProvinceValue(citysInfo[0]);
                PetalSelectAddressHelper.getInstance().setCityValue(citysInfo[1]);
                return;
            } else {
                PetalSelectAddressHelper.getInstance().setProvinceValue(citysInfo[0]);
                return;
            }
        } else {
            warnMessage = "accountInfo is null";
        }
        // Reached only for null account info or a city info that splits into zero parts.
        LogPetalPay.warn(TAG, warnMessage, false);
    }

}

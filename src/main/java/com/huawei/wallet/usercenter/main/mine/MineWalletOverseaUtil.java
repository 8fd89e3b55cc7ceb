/*
 * Decides whether the IAP or Hcoin pay type is offered in the current account's service country,
 * and whether the Offline_Bank_Card business flag is supported. Both country lists are read by key
 * through SystemInfoUtil.getDic and stripped of newlines, carriage returns, double quotes and
 * spaces by removeWhitespace. Hcoin countries are pipe-separated codes. IAP entries are
 * comma-separated, and each one's country is the part before its colon. isPayTypeSupported picks
 * one list by pay type and checks it against the account's service country code, falling back to
 * the value stored in AccountPreferences.
 */
package com.huawei.wallet.usercenter.main.mine;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;

import java.util.ArrayList;
import java.util.List;

public final class MineWalletOverseaUtil {
    public static final String COLON = ":";

    public static final String COMMA = ",";

    public static final String[] IGNORED_CHARS = {"\n", "\r", "\"", " "};

    public static final String PAY_TYPE_HCOIN = "Hcoin";

    public static final String PAY_TYPE_IAP = "IAP";

    public static final String PIPE_SEPARATOR_REGEX = "\\|";

    public static final String TAG = "MineWalletOverseaUtil";

    /**
     * Returns an empty list when the dictionary value is missing or holds only ignored characters.
     */
    public static List<String> getHcoinSupportedCountries() {
        List<String> result = new ArrayList<>();
        String hcoinSupportCountry =
            SystemInfoUtil.getDic("SupportHcoinCountry");
        if (TextUtils.isEmpty(hcoinSupportCountry)) {
            return result;
        }
        hcoinSupportCountry = removeWhitespace(hcoinSupportCountry);
        if (TextUtils.isEmpty(hcoinSupportCountry)) {
            return result;
        }
        // split takes a regex, so the pipe must be escaped. For example, "CN|DE" gives [CN, DE].
        // Duplicates are kept, and a leading pipe yields an empty first element.
        for (String s:hcoinSupportCountry.split(PIPE_SEPARATOR_REGEX)) {
            result.add(s);
        }
        return result;
    }

    public static List<String> getIapSupportedCountries() {
        List<String> result = new ArrayList<>();
        String iapSupportedCountry =
            SystemInfoUtil.getDic("iapSupportedCountry");
        if (TextUtils.isEmpty(iapSupportedCountry)) {
            return result;
        }
        iapSupportedCountry = removeWhitespace(iapSupportedCountry);
        if (TextUtils.isEmpty(iapSupportedCountry)) {
            return result;
        }
        for (String s:iapSupportedCountry.split(COMMA)) {
            // Only entries containing a colon count, and each country is added once. For example,
            // "DE:1,FR:2,DE:3,IT" gives [DE, FR]: the second DE is skipped, IT has no colon, and
            // whatever follows a colon is ignored.
            if (s.contains(COLON) && !result.contains(s.split(COLON)[0])) {
                result.add(s.split(COLON)[0]);
            }
        }
        return result;
    }

    /**
     * Reads the Offline_Bank_Card flag from SupportBusinessManager and logs the result before
     * returning it.
     */
    public static boolean isHuaweiPaySupported(Context context) {
        boolean result = SupportBusinessManager.getInstance(context).isFlagSupported("Offline_Bank_Card");
        LogC.m("MineWalletOverseaUtil", "isHuaweiPaySupported return : " + result, false);
        return result;
    }

    /**
     * 判断iap、hcoin是否支持当前账号的服务国家
     */
    public static boolean isPayTypeSupported(String payType) {
        List<String> supportedCountries = new ArrayList<>();
        // TextUtils.equals tolerates null, so a null or unknown payType leaves the list empty and
        // the method returns false.
        if (TextUtils.equals(PAY_TYPE_IAP, payType)) {
            supportedCountries = getIapSupportedCountries();
        } else if (TextUtils.equals(PAY_TYPE_HCOIN, payType)) {
            supportedCountries = getHcoinSupportedCountries();
        }
        if (supportedCountries.isEmpty()) {
            LogC.m("MineWalletOverseaUtil",
                "is" + payType + "Supported return false cause there is no" + payType + "supported country", false);
            return false;
        }
        String currentRegion;
        // The live account's code wins. The stored service_country_code preference is used only
        // when there is no account info or its code is empty.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getServiceCountryCode())) {
            currentRegion = accountInfo.getServiceCountryCode();
        } else {
            currentRegion = AccountPreferences.y(PayCommonContext.getInstance().getContext())
                    .B("service_country_code", "");
        }
        // List.contains uses equals, so the match is exact and case-sensitive.
        if (supportedCountries.contains(currentRegion)) {
            LogC.m("MineWalletOverseaUtil",
                "is" + payType + "Supported return true cause this account is in " + payType + " supported country list",
                false);
            return true;
        }
        LogC.m("MineWalletOverseaUtil",
                "is" + payType + "Supported return false cause this account isn't in " + payType + " supported country list",
                false);
        return false;
    }

    /**
     * Removes every occurrence of each ignored string, not just at the ends. For example, "\"DE\"
     * | \"FR\"" becomes "DE|FR". Tabs and other whitespace are left in place.
     */
    public static String removeWhitespace(String input) {
        for (String s : IGNORED_CHARS) {
            input = input.replace(s, "");
        }
        return input;
    }
}

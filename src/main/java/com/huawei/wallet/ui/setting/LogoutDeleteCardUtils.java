/*
 * Decides whether the cloud switch for deleting cards on logout is on, where a stored value of "0"
 * means on. The read first parses the cached issuer string in WalletBigDataPreferences. Only when
 * that string is empty does it fall back to the boolean in NFCPreferences. refreshCloudSwitch
 * queries the server in the background and writes its answer into that same NFCPreferences
 * boolean, so the fallback reflects the last successful query.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.server.issue.QueryLogoutDeleteCardSwitchTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogoutDeleteCardUtils {
    public static final String LOGOUT_CARD_SWITCH_KEY = "sp_logout_delete_card_cloud_switch";
    public static final String TAG = "LogoutDeleteCardUtils";

    public LogoutDeleteCardUtils() {
        super();
    }

    public static boolean isLogoutDeleteCardCloudSwitchOn(Context context) {
        boolean z = false;
        String issuerStr = WalletBigDataPreferences.getInstance(context).getString("query_supported_card_issuers_and_flag", "");
        // When a cached issuer string exists, its parsed result is returned as it is. A string
        // without the logoutDeleteCardSwitch key yields false and never reaches the NFCPreferences
        // fallback.
        if(!StringUtil.isEmpty(issuerStr, true)) {
            z = LogoutDeleteCardUtils.parseSwitchValue(issuerStr, "logoutDeleteCardSwitch");
            LogC.infoWithFlag("LogoutDeleteCardUtils", "isLogoutDeleteCardCloudSwitchOn, issuerStr is not null, cloudSwitch=" + z, false);
            return z;
        }

        // Fallback used only when the cached issuer string is empty. It defaults to false when
        // nothing was stored.
        z = NFCPreferences.getInstance(context).getBoolean("sp_logout_delete_card_cloud_switch", false);
        LogC.infoWithFlag("LogoutDeleteCardUtils", "isLogoutDeleteCardCloudSwitchOn, issuerStr is null, sp cloudSwitch=" + z, false);
        return z;
    }

    // issuerStr holds "key#value" entries separated by "|"; the switch is on when the value is "0".
    public static boolean parseSwitchValue(String issuerStr, String iChannelNetworkHandler) {
        boolean flg = false;
        // The pipe is escaped because split takes a regex. Example: "a#1|logoutDeleteCardSwitch#0"
        // gives the entries "a#1" and "logoutDeleteCardSwitch#0".
        List issuers = Arrays.asList(issuerStr.split("\\|"));
        HashMap issuerMap = new HashMap();
        int i = 0;
        while(i < issuers.size()) {
            // Entries that are empty or have no "#" are skipped.
            if(!TextUtils.isEmpty(((CharSequence)issuers.get(i))) && ((String)issuers.get(i)).contains("#")) {
                String[] switchIssuerstr = ((String)issuers.get(i)).split("#");
                // "key#" splits to one element and is skipped. For "a#b#c", only a→b is kept. A
                // repeated key keeps its last value.
                if(switchIssuerstr.length > 1) {
                    issuerMap.put(switchIssuerstr[0], switchIssuerstr[1]);
                }
            }

            ++i;
        }

        String issuersAndFlag = ((String)issuerMap.get(iChannelNetworkHandler));
        // An empty value leaves the result false. Any value other than exactly "0", such as "1" or
        // " 0", also counts as off.
        if(StringUtil.isEmpty(issuersAndFlag, true)) {
            LogC.infoWithFlag("LogoutDeleteCardUtils", "parseSwitchIssuerStr, issuersAndFlag is empty.", false);
        }
        else {
            flg = issuersAndFlag.equals("0");
        }

        return flg;
    }

    public static void refreshCloudSwitch(Context context) {
        // The query is queued on the thread pool with a delay of 3000L, so it never runs on the
        // caller's thread.
        ThreadPoolFactory.executeDelayed(3000L, 10020, "LogoutDeleteCardUtils", "asynLogoutDeleteCardCloudSwitch", new WalletRunnable() {
            @Override
            public void run() {
                Map issuerIdMaps = new QueryLogoutDeleteCardSwitchTask(context).query();
                // An empty server reply leaves the stored switch unchanged.
                if(issuerIdMaps.size() == 0) {
                    LogC.info("LogoutDeleteCardUtils", "asynLogoutDeleteCardCloudSwitch issuerIdMaps is empty.");
                    return;
                }

                boolean cloudSwitch = false;
                String issuerStrValue = (String)issuerIdMaps.get("logoutDeleteCardSwitch");
                if(!StringUtil.isEmpty(issuerStrValue, true)) {
                    // Same rule as parseSwitchValue: only "0" is on. A missing key stores false.
                    cloudSwitch = issuerStrValue.equals("0");
                }

                LogC.infoWithFlag("LogoutDeleteCardUtils", "asynLogoutDeleteCardCloudSwitch, cloudSwitch = " + cloudSwitch, false);
                // Written to the preference that isLogoutDeleteCardCloudSwitchOn reads when the
                // cached issuer string is empty.
                NFCPreferences.getInstance(context).putBoolean("sp_logout_delete_card_cloud_switch", cloudSwitch);
            }


        });
    }
}

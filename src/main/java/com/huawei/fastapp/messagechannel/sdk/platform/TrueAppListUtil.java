/*
 * Allow-list that maps two package names to the lowercase signature strings accepted for each.
 * Every set is built once in the static initializer from SignUtil values and configuration read
 * through the common app context, so that context must be ready when the class is first used.
 * isTrustedApp lowercases the given signature and accepts it only if it is in the set stored for
 * that exact package name.
 */
package com.huawei.fastapp.messagechannel.sdk.platform;

import android.text.TextUtils;

import com.huawei.pay.server.sign.SignUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.walletbase.util.prop.CfgUrlProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

class TrueAppListUtil {
    public static final String TAG = "TrueAppListUtil";
    public static final String FASTAPP_PACKAGE = "com.huawei.fastapp";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String NEW_SIGN = SignUtil.getNewPackageSignValue();
    public static final String OLD_SIGN = SignUtil.getOldPackageSignValue();
    public static final String PRIMARY_URL;
    public static final String SECONDARY_URL;
    /**
     * Entries are lowercased when built, so every lookup must lowercase its input the same way.
     */
    public static HashSet<String> trustedUrls;
    public static HashSet<String> trustedSigns;
    public static final HashMap<String, HashSet<String>> trustedPackages;

    public TrueAppListUtil() {
    }

    public static String getPrimaryUrl() {
        return PRIMARY_URL;
    }

    public static String getSecondaryUrl() {
        return SECONDARY_URL;
    }

    public static String getNewSign() {
        return NEW_SIGN;
    }

    public static String getOldSign() {
        return OLD_SIGN;
    }

    public static HashSet getTrustedUrls() {
        return trustedUrls;
    }

    public static HashSet getTrustedSigns() {
        return trustedSigns;
    }

    public static boolean isTrustedApp(String packageName, String sign) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(sign)) {
            // trustedPackages is always set by the static initializer, so in practice the real
            // work is the per-package lookup below.
            if (trustedPackages != null) {
                HashSet<String> trusted = trustedPackages.get(packageName);
                if (trusted != null) {
                    String cSign = sign.toLowerCase(Locale.ENGLISH);
                    if (trusted.contains(cSign)) {
                        LogC.infoWithFlag(TAG, "isTrustedApp true", false);
                        return true;
                    }
                }
            }

            // Reached for an unknown package name or for a signature that is not in that package's
            // set.
            LogC.infoWithFlag(TAG, "isTrustedApp false", false);
            return false;
        } else {
            LogC.infoWithFlag(TAG, "isTrustedApp but pkg or sign is empty.", false);
            return false;
        }
    }

    static {
        // If either configured value is null, the toLowerCase calls below throw and initialization
        // of this class fails.
        PRIMARY_URL = CfgUrlProperties.getFastappOldSign(BaseCommonContext.getContext());
        SECONDARY_URL = CfgUrlProperties.getFastappNewSign(BaseCommonContext.getContext());
        trustedUrls = new HashSet<String>() {
            private static final long serialVersionUID = 1L;

            {
                // These two configured values become the accepted signatures for the fastapp
                // package in trustedPackages.
                this.add(TrueAppListUtil.getPrimaryUrl().toLowerCase(Locale.ENGLISH));
                this.add(TrueAppListUtil.getSecondaryUrl().toLowerCase(Locale.ENGLISH));
            }
        };
        trustedSigns = new HashSet<String>() {
            private static final long serialVersionUID = 1L;

            {
                // The two SignUtil values become the accepted signatures for the wallet package.
                this.add(TrueAppListUtil.getNewSign().toLowerCase(Locale.ENGLISH));
                this.add(TrueAppListUtil.getOldSign().toLowerCase(Locale.ENGLISH));
            }
        };
        trustedPackages = new HashMap<String, HashSet<String>>() {
            private static final long serialVersionUID = 1L;

            {
                // The map stores the same set objects that the fields point to, so changing a
                // set's contents changes the map, but reassigning a field later does not.
                this.put("com.huawei.fastapp", TrueAppListUtil.getTrustedUrls());
                this.put("com.huawei.wallet", TrueAppListUtil.getTrustedSigns());
            }
        };
    }
}

/*
 * Turns reward package type codes and names into localized display strings, reading string
 * resources through the context from BaseCommonContext. getRewardPkgName and getRewardPkgBanName
 * switch on a type code to pick a full name or a card name. getRewardPackageName and
 * getRewardPackageCardName apply these to a RewardPackage's package value and fall back to the
 * package's own name when the lookup gives an empty string. localizeRewardPkgName instead matches
 * a name against the Chinese-locale strings. Every method is static and no state is kept.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.common;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;

/**
 * benefit helper
 *
 */
public final class BenefitUtils {
    public static final String TAG = BenefitUtils.class.getSimpleName();
    /**
     * These type codes are matched as strings in the switches below. Codes 4, 5 and 6 share the
     * car names, and 101 to 104 share the VIP names. Codes 0, 105, 106 and any unlisted code give
     * an empty string.
     */
    public static final String TYPE_NONE = "0";
    public static final String TYPE_STANDARD = "1";
    public static final String TYPE_MALL = "2";
    public static final String TYPE_GAME = "3";
    public static final String TYPE_CAR_GAS = "4";
    public static final String TYPE_CAR_5 = "5";
    public static final String TYPE_CAR_CHARGE = "6";
    public static final String TYPE_VIP_101 = "101";
    public static final String TYPE_VIP_102 = "102";
    public static final String TYPE_VIP_103 = "103";
    public static final String TYPE_VIP_104 = "104";
    public static final String TYPE_VIP_105 = "105";
    public static final String TYPE_VIP_106 = "106";

    /**
     * Maps a reward package name as written in the Chinese locale to the name
     * in the current locale. Unknown names are returned unchanged.
     */
    public static String localizeRewardPkgName(@Nullable String packageValue) {
        if (StringUtil.isEmpty(packageValue)) {
            return "";
        }
        // A context built with only the locale set to Locale.CHINA makes targetContext.getString
        // return each resource's Chinese text, while currentContext still returns the text for the
        // app's current locale.
        final Configuration configuration = new Configuration();
        configuration.setLocale(Locale.CHINA);
        Context currentContext = BaseCommonContext.getAppContext();
        Context targetContext = currentContext.createConfigurationContext(configuration);

        // The first match wins, and the car-charge keyword is tried before the general car name.
        // For example, if packageValue equals the Chinese text of
        // huaweicard_equity_reward_pkg_mall, the result is that same resource in the current
        // locale.
        if (packageValue.equals(targetContext.getString(R.string.huaweicard_equity_reward_pkg_standard))) {
            return currentContext.getString(R.string.huaweicard_equity_reward_pkg_standard);
        } else if (packageValue.equals(targetContext.getString(R.string.huaweicard_equity_reward_pkg_mall))) {
            return currentContext.getString(R.string.huaweicard_equity_reward_pkg_mall);
        } else if (packageValue.equals(targetContext.getString(R.string.huaweicard_equity_reward_pkg_game))) {
            return currentContext.getString(R.string.huaweicard_equity_reward_pkg_game);
        } else if (packageValue.equals(targetContext.getString(R.string.huaweicard_reward_pkg_keyword_car_charge))) {
            return currentContext.getString(R.string.huaweicard_reward_pkg_keyword_car_charge);
        } else if (packageValue.equals(targetContext.getString(R.string.huaweicard_equity_reward_pkg_car))) {
            return currentContext.getString(R.string.huaweicard_equity_reward_pkg_car);
        } else if (packageValue.equals(targetContext.getString(R.string.huaweicard_equity_reward_pkg_vip))) {
            return currentContext.getString(R.string.huaweicard_equity_reward_pkg_vip);
        }
        // A name matching none of the six Chinese strings is passed through as it is, for example
        // a name that is already in another language.
        return packageValue;
    }

    /**
     * Maps a benefit package type to its localized card name.
     *
     * @param type benefit package type
     * @return card name, or an empty string if the type is unknown
     */
    public static String getRewardPkgBanName(@Nullable String type) {
        if (StringUtil.isEmpty(type)) {
            return "";
        }
        final Context appContext = BaseCommonContext.getAppContext().getApplicationContext();
        switch (type) {
            case TYPE_NONE:
                return "";
            case TYPE_STANDARD:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_standard_ban);
            case TYPE_MALL:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_mall_ban);
            case TYPE_GAME:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_game_ban);
            case TYPE_CAR_GAS:
            case TYPE_CAR_5:
            case TYPE_CAR_CHARGE:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_car_ban);
            case TYPE_VIP_101:
            case TYPE_VIP_102:
            case TYPE_VIP_103:
            case TYPE_VIP_104:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_vip_ban);
            // The default label shares this group with 105 and 106, so any unlisted code also
            // returns an empty string, which the RewardPackage helpers below treat as having no
            // name.
            default:
            case TYPE_VIP_105:
            case TYPE_VIP_106:
                return "";
        }
    }

    /**
     * Maps a type code to the full reward package name. When isCarChargeAlter is true, the car
     * codes stop sharing one car name: 4 gives the car-gas keyword, and 5 or 6 give the car-charge
     * keyword. A null or empty code, 0, 105, 106 or an unknown code gives an empty string.
     */
    public static String getRewardPkgName(@Nullable String type, boolean isCarChargeAlter) {
        if (StringUtil.isEmpty(type)) {
            return "";
        }
        final Context appContext = BaseCommonContext.getAppContext().getApplicationContext();
        switch (type) {
            case TYPE_NONE:
                return "";
            case TYPE_STANDARD:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_standard);
            case TYPE_MALL:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_mall);
            case TYPE_GAME:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_game);
            case TYPE_CAR_GAS:
                if (isCarChargeAlter) {
                    return appContext.getString(R.string.huaweicard_reward_pkg_keyword_car_gas);
                }
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_car);
            case TYPE_CAR_5:
            case TYPE_CAR_CHARGE:
                if (isCarChargeAlter) {
                    return appContext.getString(R.string.huaweicard_reward_pkg_keyword_car_charge);
                }
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_car);
            case TYPE_VIP_101:
            case TYPE_VIP_102:
            case TYPE_VIP_103:
            case TYPE_VIP_104:
                return appContext.getString(R.string.huaweicard_equity_reward_pkg_vip);
            default:
            case TYPE_VIP_105:
            case TYPE_VIP_106:
                return "";
        }
    }

    /**
     * Uses the full name without the car keyword variant. A null package logs and returns an empty
     * string. A package value with no mapped name, such as 105, is logged and the package's own
     * name is returned instead.
     */
    public static String getRewardPackageName(@Nullable RewardPackage reward) {
        if (reward == null) {
            LogHuaweiCard.error(TAG, "Try cast null to name", false);
            return "";
        }
        String translatedName = getRewardPkgName(reward.getPackageValue(), false);
        if (StringUtil.isEmpty(translatedName)) {
            LogHuaweiCard.error(TAG, "No name for translate: " + reward.getPackageValue(), false);
            return reward.getName();
        }
        return translatedName;
    }

    /**
     * Follows the same null handling and fallback as getRewardPackageName, but uses card names.
     * For example, car codes 4, 5 and 6 all get the shared car card name.
     */
    public static String getRewardPackageCardName(@Nullable RewardPackage reward) {
        if (reward == null) {
            LogHuaweiCard.error(TAG, "Try cast null to name", false);
            return "";
        }
        String translatedName = getRewardPkgBanName(reward.getPackageValue());
        if (StringUtil.isEmpty(translatedName)) {
            LogHuaweiCard.error(TAG, "No card name for translate: " + reward.getPackageValue(), false);
            return reward.getName();
        }
        return translatedName;
    }
}

/*
 * Deprecated enum form of the reward package mapping. Each constant ties a type code string to two
 * string resource IDs, a full name and a card name, and the static lookups scan values() for a
 * matching code. It has no constants for codes 5 or 102 to 106, and it reads resources through
 * BaseCommonContext.getInstance().getContext().
 */
package com.huawei.wallet.business.huaweicard.function.opencard.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.Arrays;

/**
 * Reward package enum
 *
 */
@Deprecated
public enum RewardPkgType {
    /**
     * NONE stores 0 for both resource IDs, and getI18nType skips it because of its resourceId != 0
     * check.
     */
    NONE("0", 0, 0),
    STANDARD("1", R.string.huaweicard_equity_reward_pkg_standard,
            R.string.huaweicard_equity_reward_pkg_standard_ban),
    MALL("2", R.string.huaweicard_equity_reward_pkg_mall, R.string.huaweicard_equity_reward_pkg_mall_ban),
    GAME("3", R.string.huaweicard_equity_reward_pkg_game, R.string.huaweicard_equity_reward_pkg_game_ban),
    CAR_GAS("4", R.string.huaweicard_equity_reward_pkg_car, R.string.huaweicard_equity_reward_pkg_car_ban),
    CAR_CHARGE("6", R.string.huaweicard_equity_reward_pkg_car, R.string.huaweicard_equity_reward_pkg_car_ban),
    VIP("101", R.string.huaweicard_equity_reward_pkg_vip, R.string.huaweicard_equity_reward_pkg_vip_ban);

    private final String type;
    private final int resourceId;
    private final int cardNameId;

    RewardPkgType(String type, int resourceId, int cardNameId) {
        this.type = type;
        this.resourceId = resourceId;
        this.cardNameId = cardNameId;
    }

    /**
     * Returns the localized full name of the first constant with this code. A null, "0" or unknown
     * code falls back to the STANDARD name, so "6" gives the car name while "5" gives the standard
     * name.
     */
    public static String getI18nType(String type) {
        for (RewardPkgType r : RewardPkgType.values()) {
            if (TextUtils.equals(type, r.type) && r.resourceId != 0) {
                return BaseCommonContext.getInstance().getContext().getString(r.resourceId);
            }
        }
        return BaseCommonContext.getInstance().getContext().getString(STANDARD.resourceId);
    }

    /**
     * This never returns null, because a null or unmatched code yields NONE.
     */
    @NonNull
    public static RewardPkgType getRewardPkgType(String type) {
        return Arrays.stream(RewardPkgType.values())
                .filter(r -> TextUtils.equals(type, r.type))
                .findFirst()
                .orElse(RewardPkgType.NONE);
    }

    public int getCardNameId() {
        return cardNameId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getType() {
        return type;
    }

    @NonNull
    @Override
    public String toString() {
        return BaseCommonContext.getInstance().getContext().getString(resourceId);
    }
}

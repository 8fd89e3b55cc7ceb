/*
 * Decides which card entries the main page pager shows. A card is shown only when its status is
 * active or locked and its bank id fits the requested card type. The "LITE" type is handled
 * separately from all other banks.
 */
package com.huawei.wallet.business.huaweicard.function.detail.util;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;

/**
 * 主页面各种卡片类型显示的工具类
 *
 */
public class HcardViewPagerUtil {
    /**
     * 是否需要展示
     *
     * @param mcardDetail detail
     * @param hcardType type
     * @return boolean
     */
    public static boolean isDetailShown(HCardBasicDetail mcardDetail, String hcardType) {
        //过滤非激活或锁定卡 ,并且排除不是指定卡类型的卡
        return (TextUtils.equals(mcardDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue())
            || TextUtils.equals(mcardDetail.getStatus(), AccountStatus.ACCOUNT_STATUS_LOCKED.getValue()))
            && isBankTypeMatch(mcardDetail, hcardType);
    }

    /**
     * 银行是否相同
     *
     * @param mcardDetail detail
     * @param hcardType type
     * @return boolean
     */
    public static boolean isBankTypeMatch(HCardBasicDetail mcardDetail, String hcardType) {
        // A "LITE" request matches only cards whose bank id is "LITE"; for example, type "LITE"
        // with bank "LITE" gives true.
        if (TextUtils.equals(hcardType, "LITE")) {
            return TextUtils.equals(mcardDetail.getBankId(), "LITE");
        }
        // Any other type, null included, matches every card whose bank id is not "LITE"; for
        // example, type "X" with bank "LITE" gives false.
        return !TextUtils.equals(mcardDetail.getBankId(), "LITE");
    }
}

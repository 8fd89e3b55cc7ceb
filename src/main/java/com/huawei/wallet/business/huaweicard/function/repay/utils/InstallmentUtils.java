/*
 * Prepares repayment instalment plans for display. sortInstallments removes the plans whose period
 * is "1" or "9" from the given list in place, then sorts the rest with compareInstallment. That
 * comparator puts best plans first and orders each group by period, longest first.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class InstallmentUtils {
    public static final String PERIOD_ONE = "1";

    public static final String PERIOD_NINE = "9";

    public static List<RepayInstalmentInfo> sortInstallments(List<RepayInstalmentInfo> instalmentInfos) {
        if (HuaweiCardCommonUtil.isCollectionNotEmpty(instalmentInfos)) {
            // Removal goes through the iterator, so the list must be mutable; the caller's own
            // list is changed, sorted and returned.
            Iterator<RepayInstalmentInfo> iterator = instalmentInfos.iterator();
            while (iterator.hasNext()) {
                RepayInstalmentInfo info = iterator.next();
                if (TextUtils.equals(info.getRepayPeriod(), PERIOD_ONE) || TextUtils.equals(info.getRepayPeriod(), PERIOD_NINE)) {
                    iterator.remove();
                }
            }
        }

        Collections.sort(instalmentInfos, (o1, o2) -> compareInstallment(o1, o2));
        return instalmentInfos;
    }

    /**
     * 最优方案排在前面，其余按分期期数从大到小排列
     *
     * @param o1 分期方案1
     * @param o2 分期方案2
     * @return 比较结果
     */
    public static int compareInstallment(RepayInstalmentInfo o1, RepayInstalmentInfo o2) {
        int lDayInstalmentTag = o1.isBestPlan() ? 1 : 0;
        int rDayInstalmentTag = o2.isBestPlan() ? 1 : 0;

        if (lDayInstalmentTag == rDayInstalmentTag) {
            // Periods 3 (best), 12 and 6 sort as 3, 12, 6.
            return NumberUtils.stringToInt(o2.getRepayPeriod()) - NumberUtils.stringToInt(o1.getRepayPeriod());
        } else {
            return rDayInstalmentTag - lDayInstalmentTag;
        }
    }
}

/*
 * Picks one coupon from a list for either a card-opening payment or a plain recharge, and counts
 * how many coupons qualify. A caller builds it with the list, sets IssueMoney or RechargeMoney,
 * runs siftBestCoupon or siftBestRechargeCoupon, then reads getBestCoupon and getCouponCount. Each
 * qualifying coupon goes to updateCondition, which keeps in a BestCondition the coupon nearest a
 * target amount: the smallest one that covers the target, or else the largest one below it. A tie
 * in amount goes to the coupon that expires first.
 */
package com.huawei.wallet.transportationcard.function.coupon.model;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.IssueMoney;
import com.huawei.nfc.carrera.logic.cardinfo.model.RechargeMoney;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.base.TransportMoneyUtil;
import com.huawei.wallet.utils.TimeUtil;

import java.util.Date;
import java.util.List;

public class CouponBestPicker {

    public static final String TAG = "CouponBestPicker";

    public static final int DEFAULT_COUNT = 0;

    /**
     * Only read by this class. When it is null or empty, both sift methods return before touching
     * any result.
     */
    public final List<ServiceCouponInfo> coupons;

    public IssueMoney issueMoney;

    public RechargeMoney rechargeMoney;

    /**
     * Results of the last sift call. An early return leaves both results unchanged, and a zero
     * count sets couponCount to 0 but leaves bestCoupon as it was.
     */
    public ServiceCouponInfo bestCoupon;
    public int couponCount = DEFAULT_COUNT;

    public CouponBestPicker(List<ServiceCouponInfo> coupons) {
        this.coupons = coupons;
    }

    public ServiceCouponInfo getBestCoupon() {
        return bestCoupon;
    }

    public int getCouponCount() {
        return couponCount;
    }

    /**
     * Amounts arrive as strings. Text that cannot be parsed counts as 0 instead of throwing, so
     * every comparison below treats it like a zero amount.
     */
    public final int parseMoney(String amount) {
        try {
            return TransportMoneyUtil.getInstance().moneyStrToInt(amount);
        } catch (NumberFormatException nex) {
            LogC.info(TAG, "moneyStr2Int, NumberFormatException");
        }
        return 0;
    }

    /**
     * Expiry in epoch milliseconds. The result is 0 when the coupon, its expire time or the parse
     * is missing, so such a coupon counts as the earliest to expire.
     */
    public final long getCouponTime(ServiceCouponInfo coupon) {
        if (coupon != null && coupon.getExpireTime() != null) {
            Date date = TimeUtil.parseDate(coupon.getExpireTime(), "yyyy-MM-dd HH:mm:ss");
            if (date != null) {
                return date.getTime();
            }
        }
        return 0L;
    }

    public final ServiceCouponInfo chooseEarlier(ServiceCouponInfo firstParamCoupon, ServiceCouponInfo secondParamCoupon) {
        // The test is strictly greater-than, so equal times, including two zeros, keep the first
        // argument.
        return getCouponTime(firstParamCoupon) > getCouponTime(secondParamCoupon) ? secondParamCoupon : firstParamCoupon;
    }

    public void setIssueMoney(IssueMoney issueMoney) {
        this.issueMoney = issueMoney;
    }

    public void setRechargeMoney(RechargeMoney rechargeMoney) {
        this.rechargeMoney = rechargeMoney;
    }

    /**
     * choose best coupon for card and recharge
     */
    public void siftBestCoupon() {
        // Without IssueMoney there is no target to compare against.
        if (ListUtils.isEmpty(coupons) || issueMoney == null) {
            return;
        }
        int issueMoneyValue = issueMoney.getIssueMoney();
        int payMoneyValue = issueMoney.getPayMoney();
        BestCondition bestCondition1 = new BestCondition();
        BestCondition bestCondition2 = new BestCondition();
        int counter = 0;
        for (int i = 0; i < coupons.size(); i++) {
            ServiceCouponInfo coupon = coupons.get(i);
            // A coupon is skipped when the issue fee is 0 and the coupon has type "0", or when the
            // pay amount is below its minimum. Every other coupon is counted, even one whose type
            // fits neither branch below.
            if ((issueMoneyValue == DEFAULT_COUNT && ("0".equals(coupon.getCouponType()))
                    || payMoneyValue < parseMoney(coupon.getMinPayAmount()))) {
                continue;
            }
            counter++;
            // Type "0" competes against the issue fee and type "2" against the pay amount, each in
            // its own BestCondition.
            if ("0".equals(coupon.getCouponType())) {
                updateCondition(issueMoneyValue, bestCondition1, coupon);
            } else if ("2".equals(coupon.getCouponType())) {
                updateCondition(payMoneyValue, bestCondition2, coupon);
            } else {
                LogC.info(TAG, "siftBestCoupon, new condition");
            }
        }

        couponCount = counter;
        if (counter > DEFAULT_COUNT) {
            // The saving each winner can give is capped at the amount it applies to. Example:
            // issue fee 20, pay 50, best type-0 coupon 30 and best type-2 coupon 10 give 20
            // against 10, so the type-0 coupon wins. Equal savings fall back to the earlier
            // expiry.
            int condition1 = Math.min(parseMoney(BestCondition.getConditionAmount(bestCondition1)), issueMoneyValue);
            int condition2 = Math.min(parseMoney(BestCondition.getConditionAmount(bestCondition2)), payMoneyValue);
            if (condition1 != condition2) {
                bestCoupon = condition1 > condition2 ?
                        BestCondition.getConditionCoupon(bestCondition1) : BestCondition.getConditionCoupon(bestCondition2);
            } else {
                bestCoupon = chooseEarlier(
                        BestCondition.getConditionCoupon(bestCondition1), BestCondition.getConditionCoupon(bestCondition2));
            }
        }
    }

    /**
     * choose best coupon for recharge
     */
    public void siftBestRechargeCoupon() {
        if (ListUtils.isEmpty(coupons) || rechargeMoney == null) {
            return;
        }
        int payMoneyValue = rechargeMoney.getPayMoney();
        BestCondition bestCondition1 = new BestCondition();
        int counter = 0;
        for (int i = 0; i < coupons.size(); i++) {
            ServiceCouponInfo coupon = coupons.get(i);
            // Only the minimum pay amount filters here. Types "1" and "2" share one condition
            // against the pay amount, so the winner is the smallest covering coupon or else the
            // largest one below.
            if (payMoneyValue < parseMoney(coupon.getMinPayAmount())) {
                continue;
            }
            counter++;
            if (TextUtils.equals("1", coupon.getCouponType()) || TextUtils.equals("2", coupon.getCouponType())) {
                updateCondition(payMoneyValue, bestCondition1, coupon);
            } else {
                LogC.info(TAG, "siftBestRechargeCoupon, new condition");
            }
        }

        couponCount = counter;
        if (counter > DEFAULT_COUNT) {
            bestCoupon = BestCondition.getConditionCoupon(bestCondition1);
        }
    }

    /**
     * The parameter before is the target amount. A covering coupon always replaces one below the
     * target, and once a coupon covers, later coupons below the target are ignored. Example with
     * target 20 and coupons 15, 25, 22 in that order: 15 is kept as below, 25 takes over as
     * reached, and 22 replaces it as the smaller covering amount.
     */
    public final void updateCondition(int before, BestCondition bestCondition, ServiceCouponInfo coupon) {
        if (coupon == null) {
            return;
        }
        int couponAmount = parseMoney(coupon.getCouponAmount());
        // This is read before any flag check but only compared once a flag is set. By then the
        // held coupon is a real one rather than the placeholder.
        int tempConditionAmount = parseMoney(BestCondition.getConditionAmount(bestCondition));
        if (couponAmount >= before) {
            if (BestCondition.isReachedTarget(bestCondition)) {
                if (couponAmount < tempConditionAmount) {
                    BestCondition.setConditionCoupon(bestCondition, coupon);
                } else if (couponAmount == tempConditionAmount) {
                    BestCondition.setConditionCoupon(bestCondition,
                            chooseEarlier(coupon, BestCondition.getConditionCoupon(bestCondition)));
                }
                return;
            }

            BestCondition.setReachedTarget(bestCondition, true);
            BestCondition.setConditionCoupon(bestCondition, coupon);
            return;
        }
        if (BestCondition.isReachedTarget(bestCondition)) {
            return;
        }

        if (BestCondition.isBelowTarget(bestCondition)) {
            if (couponAmount > tempConditionAmount) {
                BestCondition.setConditionCoupon(bestCondition, coupon);
            } else if (couponAmount == tempConditionAmount) {
                BestCondition.setConditionCoupon(bestCondition,
                        chooseEarlier(coupon, BestCondition.getConditionCoupon(bestCondition)));
            }
            return;
        }
        BestCondition.setBelowTarget(bestCondition, true);
        BestCondition.setConditionCoupon(bestCondition, coupon);
    }

    /**
     * Running best for one target. reachedTarget means the held coupon covers the target, and
     * belowTarget means a smaller coupon was seen. belowTarget stays true after reachedTarget is
     * set, and updateCondition checks reachedTarget first.
     */
    public static class BestCondition {

        public boolean reachedTarget;

        public boolean belowTarget;

        /**
         * A placeholder, so that getAmount works before any coupon is stored. getConditionCoupon
         * returns it until updateCondition stores a real coupon.
         */
        public ServiceCouponInfo coupon = new ServiceCouponInfo();

        public static String getConditionAmount(BestCondition mCondition) {
            return mCondition.getAmount();
        }

        public static ServiceCouponInfo getConditionCoupon(BestCondition mCondition) {
            return mCondition.coupon;
        }

        public static ServiceCouponInfo setConditionCoupon(BestCondition mCondition, ServiceCouponInfo coupon) {
            mCondition.coupon = coupon;
            return coupon;
        }

        public static boolean isReachedTarget(BestCondition mCondition) {
            return mCondition.reachedTarget;
        }

        public static boolean setReachedTarget(BestCondition mCondition, boolean reachedTarget) {
            mCondition.reachedTarget = reachedTarget;
            return mCondition.reachedTarget;
        }

        public static boolean isBelowTarget(BestCondition mCondition) {
            return mCondition.belowTarget;
        }

        public static boolean setBelowTarget(BestCondition mCondition, boolean belowTarget) {
            mCondition.belowTarget = belowTarget;
            return mCondition.belowTarget;
        }

        public final String getAmount() {
            return coupon.getCouponAmount();
        }
    }
}

/*
 * String keys and values for coupon data: type codes "1" to "3" stored under typeKey, a key
 * marking entry from outside, four status values, and paired result-code and payload keys for the
 * coupon list, detail and size queries.
 */
package com.huawei.wallet.business.paychange.function.merge.bankaccount.common;

/**
 * red package
 */
public class RedPackageConstant {
    public static final String typeOne = "1";

    public static final String typeTwo = "2";

    public static final String typeThree = "3";

    public static final String typeKey = "type";

    public static final String fromOutsideKey = "fromOutSide";

    public static final String statusAvailable = "AVAILABLE";

    public static final String statusUnavailable = "UNAVAILABLE";

    public static final String statusUnclaimed = "UNCLAIMED";

    public static final String statusUsed = "USED";

    /**
     * Each query's name prefixes both its result-code key and its payload key.
     */
    public static final String queryCouponResultCodeKey = "queryCoupon_resultCode";

    public static final String queryCouponJsonKey = "queryCoupon_json";

    public static final String queryCouponDetailResultCodeKey = "queryCouponDetail_resultCode";

    public static final String queryCouponDetailKey = "queryCouponDetail_detail";

    public static final String queryCouponSizeResultCodeKey = "queryCouponSize_resultCode";

    public static final String queryCouponDetailSizeKey = "queryCouponDetail_size";

}

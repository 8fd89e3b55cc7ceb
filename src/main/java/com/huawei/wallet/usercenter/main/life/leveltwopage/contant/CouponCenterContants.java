/*
 * Holds shared string keys, package names and integer codes for the coupon center screens.
 */
package com.huawei.wallet.usercenter.main.life.leveltwopage.contant;

public class CouponCenterContants {

    public static final String DATALIST = "dataList";

    public static final String TYPE = "dictionaryType";

    public static final String HW_MEDIA_PACKAGE = "com.android.mediacenter";

    public static final String HW_MUSIC_PACKAGE = "com.huawei.music";

    /**
     * A standalone key with no partner that ends in an underscore.
     */
    public static final String LIFE_FEATURE_SERTICECARD = "life_feature";

    /**
     * Most service-card constants come in pairs: an ALLOW_ constant and a second constant with the
     * same text plus a trailing underscore, for example coupon_merchant and coupon_merchant_.
     */
    public static final String ALLOW_BANNER_SERTICECARD = "coupon_coupon";

    public static final String BANNER_SERTICECARD = "coupon_coupon_";

    public static final String ALLOW_COUPON_SERTICECARD = "coupon_banner";

    public static final String COUPON_SERTICECARD = "coupon_banner_";

    public static final String ALLOW_FEATURE_SERTICECARD = "coupon_feature";

    public static final String FEATURE_SERTICECARD = "coupon_feature_";

    public static final String ALLOW_MERCHANT_SERTICECARD = "coupon_merchant";

    public static final String MERCHANT_SERTICECARD = "coupon_merchant_";

    public static final String ALLOW_HWMENBERSHIP_SERTICECARD = "coupon_membership";

    public static final String HWMENBERSHIP_SERTICECARD = "coupon_membership_";

    public static final String ALLOW_SUPERGIFT_SERTICECARD = "coupon_supergift";

    public static final String SUPERGIFT_SERTICECARD = "coupon_supergift_";

    public static final int COUPON_CENTER_LOCATION_RESULT = 101;

    public static final int COUPON_CENTER_LOCATION_REQUEST = 1001;
}

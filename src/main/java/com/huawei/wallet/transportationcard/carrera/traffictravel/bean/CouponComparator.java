/*
 * Orders ServiceCouponInfo items with the highest parsed face value first and, among equal face
 * values, the coupon whose global expiry date comes soonest first; a tie on both gives 0.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.bean;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.Serializable;
import java.util.Comparator;

/** 券有效期升序排列，面值降序排的比较器 */
public class CouponComparator implements Comparator<ServiceCouponInfo>, Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * 比较优惠券信息
     *
     * @param serviceCouponInfo1 信息1
     * @param serviceCouponInfo2 信息2
     */
    @Override
    public int compare(ServiceCouponInfo serviceCouponInfo1, ServiceCouponInfo serviceCouponInfo2)
    {
        int cmpResult = 0;
        long currentTime = System.currentTimeMillis();

        // Both tags subtract the same current time, so their order matches the order of the raw
        // expiry dates.
        long currencyTag1 = serviceCouponInfo1.getGlobalExpireDate() - currentTime;
        long currencyTag2 = serviceCouponInfo2.getGlobalExpireDate() - currentTime;
        // An unparsable value compares as 0, so that coupon sorts after every positive face value.
        int faceValue1 = 0;
        int faceValue2 = 0;
        // A parse failure leaves only the failing value at 0; each value is parsed on its own.
        try
        {
            faceValue1 = Integer.parseInt(serviceCouponInfo1.getFaceValue());
        }
        catch(java.lang.NumberFormatException NumberFormatException)
        {
            LogC.i("CouponComparator", "compare, NumberFormatException...");
        }
        try
        {
            faceValue2 = Integer.parseInt(serviceCouponInfo2.getFaceValue());
        }
        catch(java.lang.NumberFormatException NumberFormatException)
        {
            LogC.i("CouponComparator", "compare, NumberFormatException...");
        }
        // Face value decides first: 50 against 20 returns -1, putting the 50 coupon ahead; expiry
        // only breaks ties.
        if(faceValue1 - faceValue2 > 0)
        {
            return -1;
        }
        else if(faceValue1 - faceValue2 < 0)
        {
            return 1;
        }
        else if(currencyTag1 - currencyTag2 > 0L)
        {
            return 1;
        }
        else if(currencyTag1 - currencyTag2 < 0L)
        {
            return -1;
        }
        else
        {
            return cmpResult;
        }
    }
}

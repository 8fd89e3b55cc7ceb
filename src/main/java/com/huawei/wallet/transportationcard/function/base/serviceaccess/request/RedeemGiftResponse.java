/*
 * The response side of a gift redemption. On top of ServerAccessBaseResponse it keeps one
 * ServiceCouponInfo, which is null until setCouponInfo stores it.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class RedeemGiftResponse
        extends ServerAccessBaseResponse
{
    public ServiceCouponInfo couponInfo;

    public ServiceCouponInfo getCouponInfo()
    {
        return this.couponInfo;
    }

    public void setCouponInfo(ServiceCouponInfo paramServiceCouponInfo)
    {
        this.couponInfo = paramServiceCouponInfo;
    }
}

/*
 * Sends coupon consume and delete calls to the bank card server. Each method resolves the endpoint
 * address from its API name under the "BankCard" service, wraps the request in an
 * HttpRestClientRequest with that name, the inherited context and the address, and waits for the
 * reply to be parsed into the matching response class. The calls run on the calling thread, so
 * UPlanCouponManager invokes them from its thread pool.
 */
package com.huawei.wallet.business.bankcardumps.coupon.model.server;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.request.UPlanConsumeCouponRequest;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.request.UPlanDeleteCouponRequest;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.response.UPlanConsumeCouponResponse;
import com.huawei.wallet.business.bankcardumps.coupon.model.http.response.UPlanDeleteCouponResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class UPlanCouponServer extends CommonCardServer {
    /**
     * Each API name is used twice, for the address lookup and as the request's name, so changing a
     * constant changes both.
     */
    public static final String consumeApiName = "common.coupon.consume";

    public static final String deleteApiName = "common.coupon.delete";

    public static final String tag = UPlanCouponServer.class.getSimpleName();

    public UPlanCouponServer(Context context) {
        super(context);
    }

    /**
     * Synchronous: returns only after doRestClientRequest has parsed the reply, and
     * UPlanCouponManager reads the return code of the result directly.
     */
    public UPlanConsumeCouponResponse consumeCoupon(UPlanConsumeCouponRequest request) {
        LogC.infoWithFlag(tag, "consumeUPlanCoupon  start.", false);
        String url = getServerAddress(consumeApiName, "BankCard");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, consumeApiName, mContext, url);
        UPlanConsumeCouponResponse retRsp = httpRestClientRequest.doRestClientRequest(UPlanConsumeCouponResponse.class);
        LogC.infoWithFlag(tag, "consumeUPlanCoupon end", false);
        return retRsp;
    }

    /**
     * Same flow as consumeCoupon, with the delete API name used for both the address lookup and
     * the request.
     */
    public UPlanDeleteCouponResponse deleteCoupon(UPlanDeleteCouponRequest request) {
        LogC.infoWithFlag(tag, "deleteUPlanCoupon  start.", false);
        String url = getServerAddress(deleteApiName, "BankCard");
        HttpRestClientRequest httpRestClientRequest = new HttpRestClientRequest(request, deleteApiName, mContext, url);
        UPlanDeleteCouponResponse retRsp = httpRestClientRequest.doRestClientRequest(UPlanDeleteCouponResponse.class);
        LogC.infoWithFlag(tag, "deleteUPlanCoupon end", false);
        return retRsp;
    }
}

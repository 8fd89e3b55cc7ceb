/*
 * Runs the server query for auto-refund orders on a background pool and returns the answer through
 * a callback. Both entry points wrap the request, the callback and the stored Context in an
 * AutoRefundCheckTask and submit it under pool type 10010. The returned future is only checked for
 * null and logged, never kept, so results reach the caller only through
 * QueryAutoRefundOrderCallback.
 */
package com.huawei.nfc.carrera.server;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.server.card.task.AutoRefundCheckTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class AutoRefundCheckManager {
    public static final String TAG = "AutoRefundCheckManager";
    /**
     * Set only by the Context constructor. With the no-arg constructor it stays null, and that
     * null is what every task and helper call here receives.
     */
    public Context context;

    public AutoRefundCheckManager() {
    }

    public AutoRefundCheckManager(Context context) {
        this.context = context;
    }

    public void submitAutoRefundQuery(SAQueryAutoRefundOrderRequest request, QueryAutoRefundOrderCallback callback) {
        if (ThreadPoolFactory.submitCallableByType(10010, new AutoRefundCheckTask(request, callback, this.context)) != null) {
            LogC.infoWithFlag(TAG, "CloudDeleteQueryAutoRefundOrder future is not null", false);
        }
    }

    /** The cloud-delete check: the callers build the whole request, so it goes out unchanged. */
    public void checkAutoRefund(SAQueryAutoRefundOrderRequest request, QueryAutoRefundOrderCallback callback) {
        submitAutoRefundQuery(request, callback);
    }

    /**
     * Fills the caller's request object in place and then submits it the same way as
     * submitAutoRefundQuery. Any CPLC, logic card number, applet AID, partner id or order type the
     * caller had set is overwritten, and the caller still holds the changed object afterwards.
     */
    public void prepareAndQueryAutoRefund(SAQueryAutoRefundOrderRequest request, QueryAutoRefundOrderCallback callback) {
        String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        String logicCardNo = ProductConfigUtil.getProductVersion();
        String partnerId = PhoneDeviceUtil.getUdidValue(this.context);
        request.setCplc(cplc);
        request.setLogicCardNo(logicCardNo);
        request.setAppletAid(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setPartnerId(partnerId);
        // This must run after the issuer id is present on the request, because the order type is
        // derived from request.getIssuerId() together with the Context.
        request.setOrderType(ServerAccessOperatorUtils.getOrderType(request.getIssuerId(), this.context));
        if (ThreadPoolFactory.submitCallableByType(10010, new AutoRefundCheckTask(request, callback, this.context)) != null) {
            LogC.infoWithFlag(TAG, "QueryAutoRefundOrder future is not null", false);
        }
    }
}

/*
 * Looks up an open-card coupon for the issuer's card. Using the item's AID, it resolves the card
 * number and builds a request that also carries this task's issuerId. It sends the request through
 * TransportCommonCardServer, then posts the coupon id on return code 0, or the return code with an
 * empty id otherwise. Unlike the other tasks shown, it takes no mutex.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler.QueryJDOpenCardCouponHandler;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.TrafficCardBaseTask;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessOperatorUtils;
import com.huawei.nfc.carrera.logic.cardoperate.impl.SPIOperatorManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryJdCouponRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryJdCouponResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

public class QueryJDOpenCardCouponTask extends TrafficCardBaseTask {
    public static final String LOG_TAG = "QueryJDOpenCardCouponTask";
    /**
     * Holds the same context given to super; it is used both for the card-number lookup and for
     * building the server client.
     */
    public Context context;
    public QueryJDOpenCardCouponHandler resultHandler;

    public QueryJDOpenCardCouponTask(Context context, SPIOperatorManager spiOperatorManager, String issuerId, QueryJDOpenCardCouponHandler resultHandler) {
        super(context, spiOperatorManager, issuerId);
        this.resultHandler = resultHandler;
        this.context = context;
    }

    public String getTaskName() {
        // Returns null instead of a name.
        return null;
    }

    public void executeAction(TrafficCardOperator operator, IssuerInfoItem item) {
        if (item == null || operator == null) {
            LogC.print(LOG_TAG, LOG_TAG + ", param err", false);
            // A missing item or operator posts code 10 with an empty coupon id and sends no
            // request.
            this.resultHandler.postCoupon(10, "");
            return;
        }
        QueryJdCouponRequest request = new QueryJdCouponRequest();
        request.setCardNo(ServerAccessOperatorUtils.getCardNumber(item.getAid(), this.context));
        // The issuer id comes from the task, not from the item.
        request.setIssuerId(this.issuerId);
        request.setAid(item.getAid());
        QueryJdCouponResponse response = new TransportCommonCardServer(this.context, "TransportationCard").queryJdCoupon(request);
        // The response is dereferenced without a null check, and only returnCode 0 counts as
        // success.
        if (response.returnCode == 0) {
            LogC.print(LOG_TAG, "response success", false);
            this.resultHandler.postCoupon(0, response.getCouponId());
            return;
        }
        LogC.print(LOG_TAG, "response failed", false);
        // The server's own return code is passed through unchanged, with an empty coupon id.
        this.resultHandler.postCoupon(response.returnCode, "");
    }
}

/*
 * Queries auto-recharge data for a list of card IDs through TransportCommonCardServer and passes
 * the outcome to QueryAutoRechargeCallBack. The caller chooses a constructor with or without a
 * single logic card number, which is added to the request only when it is non-blank. The callback
 * gets code 10 with null data when no response arrives, 0 with the response data on success, and
 * the server's own non-zero code with null data otherwise.
 */
package com.huawei.nfc.carrera.server.card.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.callback.QueryAutoRechargeCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryAutoRechargeRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryAutoRechargeResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class QueryAutoRechargeRunnable implements WalletRunnable {

    public static final String TAG = "QueryAutoRechargeRunnable";

    public List<String> cardIds;
    public Context context;
    public String cardId;

    public QueryAutoRechargeCallBack callBack;

    /**
     * Leaves cardId null, so run() never sets a logic card number.
     */
    public QueryAutoRechargeRunnable(Context paramContext,
            QueryAutoRechargeCallBack paramQueryAutoRechargeCallBack, List<String> paramList) {
        this.context = paramContext;
        this.callBack = paramQueryAutoRechargeCallBack;
        this.cardIds = paramList;
    }

    public QueryAutoRechargeRunnable(Context paramContext,
            QueryAutoRechargeCallBack paramQueryAutoRechargeCallBack, List<String> paramList,
            String cardId) {
        this.context = paramContext;
        this.callBack = paramQueryAutoRechargeCallBack;
        this.cardIds = paramList;
        this.cardId = cardId;
    }


    @Override
    public void run() {
        QueryAutoRechargeRequest localQueryAutoRechargeRequest = new QueryAutoRechargeRequest();
        // The caller's list goes into the request with no check for null, empty or duplicate
        // entries.
        localQueryAutoRechargeRequest.setRechargeIds(this.cardIds);

        if (!StringUtil.isEmpty(cardId, true)) {
            localQueryAutoRechargeRequest.setLogicCardNo(cardId);
        }


        // A new server client is created on each run under the fixed name "TransportationCard".
        TransportCommonCardServer paramRequest = new TransportCommonCardServer(
                this.context, "TransportationCard");
        QueryAutoRechargeResponse localQueryAutoRechargeResponse = paramRequest
                .queryAutoRecharge(localQueryAutoRechargeRequest);
        if (localQueryAutoRechargeResponse == null) {
            LogC.infoWithFlag(TAG, "QueryAutoRechargeRunnable run failed.  response is null  ", false);
            // Code 10 is set locally to mark a missing response; it is not read from the server.
            this.callBack.onAutoRechargeResult(10, null);
            return;
        }

        int i = localQueryAutoRechargeResponse.returnCode;
        if (i == 0) {
            this.callBack.onAutoRechargeResult(0, localQueryAutoRechargeResponse.getData());
            return;
        }

        // Any non-zero server code is passed through unchanged, and the data is dropped even if
        // the response carried some.
        this.callBack.onAutoRechargeResult(i, null);
    }
}

/*
 * Resolves the app context, builds the queryServiceStatus REST address for the gateway through the
 * address manager, and returns whatever processTask gives back for the request.
 */
package com.huawei.wallet.manager;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.QueryServiceStatusTask;
import com.huawei.nfc.carrera.server.card.request.QueryServiceStatusRequest;
import com.huawei.nfc.carrera.server.card.response.QueryServiceStatusResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class QueryServiceStatusManager {
    public static final String TAG = "UserAssetsStatusManager";
    
    public QueryServiceStatusResponse queryServiceStatus(QueryServiceStatusRequest request) {
    	 LogC.info(TAG, "queryUserAssetsStatus begin");
         Context context = BaseCommonContext.getInstance().getContext();
         String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/queryServiceStatus", "WalletGateway", null, context);
         // A new task is created for each call and bound to the address resolved just above.
         QueryServiceStatusResponse queryServiceStatusResponse = new QueryServiceStatusTask(context, url).processTask(request);
         LogC.info(TAG, "queryUserAssetsStatus end.");
         return queryServiceStatusResponse;
    }
}

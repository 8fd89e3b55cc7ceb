/*
 * Fetches function configuration for a list of issuers from the card server and pairs each issuer
 * id with its function list. The request carries the issuer ids, a country code and class type
 * "0". The result reaches the callback as one UpdateFunctionBean per issuer, or null if the server
 * reply is missing or unsuccessful.
 */
package com.huawei.wallet.transportationcard.function.ridecode.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryTransFuncConfigRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.function.ridecode.callback.QueryFunctionListCallback;

import java.util.ArrayList;
import java.util.List;

public class QueryFunctionListTask extends RideCodeBaseTask {
    /**
     * Used as the country code when the account has none.
     */
    public static final String QUERY_COUNTRY = "CN";
    private QueryFunctionListCallback callback;
    private Context context;
    private List<String> issuerIdList;

    public QueryFunctionListTask(Context context,List<String> issuerIdList,QueryFunctionListCallback callback){
        this.context = context;
        this.issuerIdList = issuerIdList;
        this.callback = callback;
    }

    protected void executeAction() {
        // Returns with no callback at all, so a caller waiting on the callback gets nothing for an
        // empty list.
        if (ListUtils.isEmpty(this.issuerIdList)) {
            LogC.i(getTaskName(), "QueryFunctionListTask issuerIdList is null or empty", false);
            return;
        }
        String str = QUERY_COUNTRY;
        QueryTransFuncConfigRequest queryTransFuncConfigRequest = new QueryTransFuncConfigRequest();
        queryTransFuncConfigRequest.setIssuerIdList(this.issuerIdList);
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        // The account's service country overrides "CN" only when it is non-empty.
        if (!TextUtils.isEmpty(serviceCountryCode)) {
            str = serviceCountryCode;
        }
        queryTransFuncConfigRequest.setLocal(str);
        queryTransFuncConfigRequest.setClassType("0");
        // The server call runs on the calling thread; this task is meant to run through
        // RideCodeBaseTask.run().
        QueryTransFuncConfigResponse queryTransFuncConfig = ServerServiceFactory.createCardServerApi(this.context).queryTransFuncConfig(queryTransFuncConfigRequest);
        List arrayList = new ArrayList();
        // A null response is logged as "returnCode = null" and handled the same as a non-zero
        // code.
        if (queryTransFuncConfig == null || queryTransFuncConfig.returnCode != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("QueryFunctionList returnCode = ");
            stringBuilder.append(queryTransFuncConfig != null ? Integer.valueOf(queryTransFuncConfig.returnCode) : null);
            LogC.i(getTaskName(), stringBuilder.toString(), false);
            this.callback.queryFunctionListCallback(null);
            return;
        }
        // Matches by position: with issuers [A, B], A gets getData().get(0) and B gets
        // getData().get(1). So data must hold at least as many entries as issuerIdList, in the
        // same order.
        for (int i = 0; i < this.issuerIdList.size(); i++) {
            UpdateFunctionBean updateFunctionBean = new UpdateFunctionBean();
            updateFunctionBean.issuerId = this.issuerIdList.get(i);
            updateFunctionBean.setFunctionList((List) queryTransFuncConfig.getData().get(i));
            arrayList.add(updateFunctionBean);
        }
        this.callback.queryFunctionListCallback(arrayList);
    }
}

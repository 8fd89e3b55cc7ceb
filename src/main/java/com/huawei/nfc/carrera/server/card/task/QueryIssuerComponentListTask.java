/*
 * Runs one issuer component-list query against the server-access service and reports the outcome
 * to a callback, keyed by the request's issuer id. call fetches the response synchronously and
 * then takes one of three paths. A query result of "0" sends an empty list through onLoadComplete.
 * A null or empty component list logs the result code and calls onLoadFailed. Otherwise the
 * components go to onLoadComplete. The task returns true on all three paths, so the outcome
 * reaches the caller only through the callback.
 */
package com.huawei.nfc.carrera.server.card.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAComponent;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryIssuerComponentListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.SAQueryIssuerComponentListResponse;
import com.huawei.nfc.carrera.server.card.callback.QueryIssuerComponentCallback;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class QueryIssuerComponentListTask implements Callable<Boolean> {
    /**
     * Query result meaning the issuer has no components; it is checked before the component list,
     * so this case counts as a successful empty load rather than a failure.
     */
    public static final String NO_DATE = "0";
    private SAQueryIssuerComponentListRequest request;
    private QueryIssuerComponentCallback callback;
    private Context context;

    public QueryIssuerComponentListTask(SAQueryIssuerComponentListRequest request, Context context, QueryIssuerComponentCallback callback) {
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public Boolean call() throws Exception {
        SAQueryIssuerComponentListResponse response = SPIServiceFactory.createServerAccessService(this.context).saQueryIssuerComponentList(this.request);
        String issuerId = this.request.getIssuerId();
        if (NO_DATE.equals(response.getQueryResult())) {
            this.callback.onLoadComplete(issuerId, new ArrayList());
            return true;
        }
        List<SAComponent> components = response.getComponents();
        // Reached only when the query result is not "0", so an empty list here means the server
        // returned nothing usable.
        if (components == null || components.isEmpty()) {
            LogC.e("QueryIssuerComponentListTask", "queryIssuerComponentList issuerId= " + issuerId + " failed. query server failed. retCode = " + response.getResultCode(), false);
            this.callback.onLoadFailed(issuerId);
        } else {
            this.callback.onLoadComplete(issuerId, components);
        }
        return true;
    }
}

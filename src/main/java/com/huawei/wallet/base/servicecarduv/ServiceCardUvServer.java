/*
 * Resolves a server address by name and runs the matching task. Each call looks up the address
 * through AddressNameMgr with the "WalletTrusteeship" account name, builds a fresh request and
 * returns the response from processTask on a new task. No request or task object is reused between
 * calls.
 */
package com.huawei.wallet.base.servicecarduv;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import java.util.List;

public class ServiceCardUvServer {
    public static final String TAG = "ServiceCardUvServer";
    public Context context;

    public ServiceCardUvServer(Context context2) {
        this.context = context2;
    }

    /**
     * Only the pass list is set here; each PassInfo becomes one serviceCardList entry in the query
     * body.
     */
    public ServiceCardResponse queryOperateServiceCard(List<PassInfo> passInfoList) {
        String address = AddressNameMgr.getInstance().getAddressWithAccount(ServiceCardConstant.QUERY_SERVICE_CARD_UV, "WalletTrusteeship", null, this.context);
        LogC.infoWithFlag(TAG, "queryOperateServiceCard,address=", false);
        ServiceCardQueryRequest queryRequest = new ServiceCardQueryRequest();
        queryRequest.setPassInfoList(passInfoList);
        return new QueryOperateTask(this.context, address).processTask(queryRequest);
    }

    /**
     * A negative operFlag leaves the request at its default of -1, so no flag is sent; 0 or more
     * is sent as given.
     */
    public ServiceCardResponse reportOperateServiceCard(String passType, String passNumber, String itemId, int operFlag) {
        String address = AddressNameMgr.getInstance().getAddressWithAccount(ServiceCardConstant.REPORT_SERVICE_CARD_UV, "WalletTrusteeship", null, this.context);
        LogC.infoWithFlag(TAG, "reportOperateServiceCard,address=", false);
        ServiceCardReportRequest reportRequest = new ServiceCardReportRequest();
        reportRequest.setPassNumber(passNumber);
        reportRequest.setPassType(passType);
        reportRequest.setItemId(itemId);
        if (operFlag >= 0) {
            reportRequest.setOperFlag(operFlag);
        }
        ServiceCardResponse response = new ReportOperateTask(this.context, address).processTask(reportRequest);
        LogC.infoWithFlag(TAG, "reportOperateServiceCard enter", false);
        return response;
    }

    /**
     * Calls reportOperateServiceCard with the same arguments and returns its response unchanged.
     */
    public ServiceCardResponse reportUv(String passType, String passNumber, String itemId, int operFlag) {
        return reportOperateServiceCard(passType, passNumber, itemId, operFlag);
    }
}

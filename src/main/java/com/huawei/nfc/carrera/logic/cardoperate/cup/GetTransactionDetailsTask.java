/*
 * Wraps one transaction-detail request: the constructor stores the parameter map, the CUP service
 * and the result task. When run, it logs and then passes the map and the result task to
 * CUPService.getTransactionDetail, which receives the result task along with the request.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import com.huawei.nfc.carrera.logic.cardoperate.cup.gettransaction.HandleCupGetTransactionDtlResultTask;
import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class GetTransactionDetailsTask extends WalletProcessTrace implements Runnable {
    public static final String LOG_TAG = "GetTransactionDetailsTa|";
    public final CUPService cupService;
    public Map<String, String> params;
    public HandleCupGetTransactionDtlResultTask resultTask;

    public GetTransactionDetailsTask(Map<String, String> params, CUPService cupService, HandleCupGetTransactionDtlResultTask resultTask) {
        this.params = params;
        this.cupService = cupService;
        this.resultTask = resultTask;
    }

    @Override
    public void run() {
        LogC.infoWithFlag(LOG_TAG, "GetTransactionDetailsTask run", false);
        this.cupService.getTransactionDetail(this.params, this.resultTask);
    }

    @Override
    public void setProcessPrefix(String prefix, String subPrefix) {
        // The caller's subPrefix is discarded and LOG_TAG is always used in its place, so this
        // task's trace lines carry its own tag.
        super.setProcessPrefix(prefix, LOG_TAG);
    }
}

package com.huawei.wallet.business.financialcommon.api.overseas.delete;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.financialcommon.api.bean.DeleteResultBean;

import java.util.List;

/**
 * NullifyCombinateCardResultCallback
 */
public interface NullifyCombinateCardResultCallback extends NullifyCardResultCallback {
    /**
     * On combination result.
     *
     * @param resultCode the result
     * @param resultList the result list
     * @param errorInfo  the error info
     */
    void onCombinateResult(int resultCode, List<DeleteResultBean> resultList, ErrorInfo errorInfo);
}

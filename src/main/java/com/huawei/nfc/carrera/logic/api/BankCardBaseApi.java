package com.huawei.nfc.carrera.logic.api;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.base.WalletProcessTraceBase;

/**
 * Bank card base operations, which also carry the process trace prefix defined by
 * WalletProcessTraceBase.
 */
public interface BankCardBaseApi extends WalletProcessTraceBase {
    /**
     * @param eSeType  ese类型
     * @param errorInfo  错误码信息
     * @param uaError  卡厂错误码
     * @return 刷卡结果码
     */
    int notifyInfoInit(int eSeType, ErrorInfo errorInfo, int uaError);
}

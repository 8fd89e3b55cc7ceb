/*
 * Delivers a boolean support result together with an IPassData list and an IDCardCallBack.
 */
package com.huawei.wallet.df.idcard.certificate;

import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

/**
 * 判断是否支持
 */
public interface CertificateQuerySupportIDCardCallBack {
    void onQueryFinish(boolean z, List<IPassData> list, IDCardCallBack iDCardCallBack);
}

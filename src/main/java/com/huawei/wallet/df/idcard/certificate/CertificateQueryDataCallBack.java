/*
 * Receives the ID-card pass list, the IDCardCallBack given to the query, and whether ID cards are
 * supported.
 */
package com.huawei.wallet.df.idcard.certificate;

import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;

import java.util.List;

/**
 * 查询证件回调
 */
public interface CertificateQueryDataCallBack {
    void onQueryDataFinish(List<IPassData> list, IDCardCallBack iDCardCallBack, boolean z);
}

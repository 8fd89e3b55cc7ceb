/*
 * Single-method callback that receives the response info of a certificate operation.
 */
package com.huawei.nfc.carrera.ui.certificate;

public interface IDCardCallBack {
    void onResult(CertificateResponseInfo certificateResponseInfo);
}

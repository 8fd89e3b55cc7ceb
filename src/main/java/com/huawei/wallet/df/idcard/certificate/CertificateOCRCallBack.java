/*
 * Receives OCR results: success with a string, fail with two strings, or querySuccess with an
 * OCRPassDataInfo list.
 */
package com.huawei.wallet.df.idcard.certificate;

import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;

import java.util.List;

/**
 * OCRcallback
 */
public interface CertificateOCRCallBack {
    void fail(String str, String str2);

    void querySuccess(List<OCRPassDataInfo> list);

    void success(String str);
}

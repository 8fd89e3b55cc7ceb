package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * The financial cards' QuerySupportPayChangeCallBack under the name the NFC code uses.
 */
public interface QuerySupportPayChangeCallBack
    extends com.huawei.wallet.business.financialcommon.api.callback.QuerySupportPayChangeCallBack {
}

package com.huawei.nfc.carrera.logic.cardoperate.response;

/**
 * The financial cards' InstallCardResultCallback under the name the NFC code uses.
 */
public interface InstallCardResultCallback extends com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback {
}

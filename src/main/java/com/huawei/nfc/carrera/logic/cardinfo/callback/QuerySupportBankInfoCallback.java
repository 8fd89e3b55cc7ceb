package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;

import java.util.Map;

/**
 * Receives supported NFC bank information as a map keyed by string.
 */
public interface QuerySupportBankInfoCallback extends BaseCallback {
  public void onSupportBankInfo(Map<String, SupportNFCBankInfo> bankInfoMap);
}

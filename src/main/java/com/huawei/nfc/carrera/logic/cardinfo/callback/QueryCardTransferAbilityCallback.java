package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardTransferAbilityInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

/**
 * Reports a card's transfer ability with a result code, an int error code and an ErrorInfo object.
 */
public interface QueryCardTransferAbilityCallback extends BaseCallback {
  void onTransferAbility(int resultCode, CardTransferAbilityInfo abilityInfo, int errorCode,
      ErrorInfo errorInfo);
}

package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;

/**
 * Delivers traffic card information together with a BaseCallback result code.
 */
public interface QueryTrafficCardInfoCallback extends BaseCallback {
  public void onTrafficCardInfo(int resultCode, TrafficCardInfo trafficCardInfo);
}

package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;

import java.util.ArrayList;

/**
 * Receives the supported traffic card items as an ordered list rather than a map.
 */
public interface QuerySupportedTrafficCardListFromSwitchActivityCallback extends BaseCallback {
  public void onTrafficCardListFromSwitch(ArrayList<SupportedTrafficCardListItem> cardList);
}

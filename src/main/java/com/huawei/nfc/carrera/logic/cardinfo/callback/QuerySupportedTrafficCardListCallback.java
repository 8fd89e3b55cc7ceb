package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;

import java.util.Map;

/**
 * Receives the supported traffic card items as a map keyed by string.
 */
public interface QuerySupportedTrafficCardListCallback extends BaseCallback {
  public void onTrafficCardList(Map<String, SupportedTrafficCardListItem> cardListMap);
}

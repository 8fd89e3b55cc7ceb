package com.huawei.nfc.carrera.logic.cardinfo.callback;

import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;

import java.util.List;

/**
 * Receives issuer information and product information as two separate deliveries, each a list
 * synced from the server.
 */
public interface SyncInfosFromServerCallback extends BaseCallback {
  public void onIssuerInfoSynced(List<IssuerInfoItem> issuerInfos);
  
  public void onProductInfoSynced(List<CardProductInfoItem> productInfos);
}

/*
 * Holds a card-face query result: the base server response fields plus a list of traffic card-face
 * items, which stays null until set.
 */
package com.huawei.wallet.cardart.sync.model.server;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.cardart.sync.bean.TrafficCardFaceItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class QueryCardFaceResResponse
  extends CardServerBaseResponse
{
  private ArrayList<TrafficCardFaceItem> cardFaceInfoList;

  public ArrayList<TrafficCardFaceItem> getCardFaceInfoList()
  {
    return this.cardFaceInfoList;
  }

  public void setCardFaceInfoList(ArrayList<TrafficCardFaceItem> paramArrayList)
  {
    this.cardFaceInfoList = paramArrayList;
  }
}

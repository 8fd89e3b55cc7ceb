/*
 * Orders card list items by status update time, latest first, for use in sorting.
 */
package com.huawei.nfc.carrera.logic.cardinfo.impl;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;

import java.io.Serializable;
import java.util.Comparator;

public class CardListItemComparator
  implements Comparator<CardListItem>, Serializable
{
  private static final long serialVersionUID = 371071030106236423L;
  
  // newest status update first
  @Override
  public int compare(CardListItem first, CardListItem second)
  {
    if (first.getStatusUpdateTime() < second.getStatusUpdateTime()) {
      return 1;
    }
    if (first.getStatusUpdateTime() > second.getStatusUpdateTime()) {
      return -1;
    }
    // Equal times compare as equal, so a stable sort keeps tied items in their input order.
    return 0;
  }
}

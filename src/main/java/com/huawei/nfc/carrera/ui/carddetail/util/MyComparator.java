package com.huawei.nfc.carrera.ui.carddetail.util;

import com.huawei.wallet.model.unicard.UniCardInfo;

import java.io.Serializable;
import java.util.Comparator;

public class MyComparator
        implements Comparator<UniCardInfo>, Serializable
{
  private static final long serialVersionUID = -4863289577287918310L;

  /**
   * Returns -1 when second has status 10000 or 2 and a non-null first has neither, and 1 when a
   * non-null first has status 10000 or 2 and second has neither. Every other pair gives 0.
   * second must not be null.
   */
  public int compare(UniCardInfo first, UniCardInfo second)
  {
    if ((second.getCardStatus() != 10000) && (second.getCardStatus() != 2))
      return ((first != null) && ((first.getCardStatus() == 10000) || (first.getCardStatus() == 2))) ? 1 : 0;
    if ((first != null) && (first.getCardStatus() != 10000) && (first.getCardStatus() != 2))
      return -1;
    return 0;
  }
}

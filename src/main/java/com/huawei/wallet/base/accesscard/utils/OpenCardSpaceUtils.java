/*
 * Checks whether the secure element has room for a new card by working out how much space the card
 * needs and passing that to OpenCardUtil.judgeCanAddCard. getWhiteCardNum counts the access cards
 * of group type 6 that WalletTaManager lists. isNXPSpaceEnough uses that count so that the extra
 * 45 for the cap is added only while no such card exists yet.
 */
package com.huawei.wallet.base.accesscard.utils;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;

public class OpenCardSpaceUtils
{
  /**
   * Space counts used by isNXPSpaceEnough, which writes the same values as literals rather than
   * reading these fields.
   */
  public static final int ACCESSCARD_SIZE = 6;
  public static final int WHITECARD_CAP_SIZE = 45;
  public static final int WHITECARD_SIZE = 20;

  /**
   * Walks the access card list from WalletTaManager and counts entries whose group type is 6; a
   * null list counts as 0, and so does an empty one.
   */
  public static int getWhiteCardNum(Context paramContext)
  {
    LogC.i("OpenCardSpaceUtils", "getWhiteCardNum enter", false);
    int i = 0;
    ArrayList localArrayList = WalletTaManager.getInstance(paramContext).getAccessCardList();
    if (localArrayList == null)
    {
      return 0;
    }
    for (int j = 0; j < localArrayList.size(); j++)
    {
      if (((TACardInfo)localArrayList.get(j)).getCardGroupType() == 6)
        i++;
    }
    LogC.i("OpenCardSpaceUtils", "getWhiteCardNum end whiteCardNum=" + i, false);
    return i;
  }

  /**
   * The int selects the card kind. For 14 the card size comes from the issuer record for the given
   * id, plus 45 when no group-6 card exists yet, so size 30 with no such card needs 75 and with
   * one such card needs 30. For 13 the need is 6, and for any other value it is 0. The method
   * returns false for a null context or a missing issuer record, and otherwise follows
   * judgeCanAddCard's isAllowOpenCard.
   */
  public static boolean isNXPSpaceEnough(Context paramContext, String paramString, int paramInt)
  {
    if (paramContext == null)
    {
      LogC.e("OpenCardSpaceUtils", "isNXPSpaceEnough() : context is null", false);
      return false;
    }
    int i = 0;
    if (14 == paramInt)
    {
      IssuerInfoItem localIssuerInfoItem = WalletCardInfoDBManager.getInstance(paramContext).queryIssuerInfoById(paramString);
      if (localIssuerInfoItem == null)
      {
        LogC.e("OpenCardSpaceUtils", "IssuerInfoItem is null", false);
        return false;
      }
      int j = localIssuerInfoItem.getCardSize();
      // A size of -1 from the issuer record means it has no size, so the need falls back to 20,
      // the same value as WHITECARD_SIZE.
      if (localIssuerInfoItem.getCardSize() == -1)
      {
        j = 20;
        LogC.e("OpenCardSpaceUtils", "IssuerInfoItem getCardSize fail", false);
      }
      LogC.i("OpenCardSpaceUtils", "cardNeedSize:" + j, false);
      // the first white card also needs the white card cap space
      if (0 == getWhiteCardNum(paramContext))
      {
        i = j + 45;
      }
      else
      {
        i = j;
      }
    }
    else if (13 == paramInt)
    {
      // Same value as ACCESSCARD_SIZE; this branch needs no database lookup.
      i = 6;
    }
    else
    {
      LogC.i("OpenCardSpaceUtils", "cardNeedSize: other " + i, false);
      i = 0;
    }
    // Even a need of 0 goes through this check, so other limits the call applies can still refuse
    // the card.
    if (!OpenCardUtil.judgeCanAddCard(paramContext, i).isAllowOpenCard())
    {
      LogC.i("OpenCardSpaceUtils", "forbid to add card because of reaching card limit size", false);
      return false;
    }
    LogC.i("OpenCardSpaceUtils", "continue to add card", false);
    return true;
  }
}

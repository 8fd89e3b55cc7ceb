/*
 * Small NFC helpers for the overseas flows. openNfc reports whether NFC is usable and logs the
 * outcome tagged with the caller's label; cleanVisaTrim trims text.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.util;

import android.content.Context;

import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;

public final class OverSeaCommonUtil
{
  public static final String TAG = OverSeaCommonUtil.class.getSimpleName();
  
  public static boolean openNfc(Context paramContext, String paramString)
  {
    // If NFC is already open, returns true without consulting the switch. Otherwise the result is
    // whatever NfcUtil.isNfcSwitchOn returns, logged as success or failure.
    if (!NfcUtil.isNfcOpened(paramContext.getApplicationContext()))
    {
      if (NfcUtil.isNfcSwitchOn(paramContext.getApplicationContext()))
      {
        LogC.infoWithFlag(TAG, paramString + " open nfc success", false);
        return true;
      }
      LogC.infoWithFlag(TAG, paramString + " open nfc failed", false);
      return false;
    }
    LogC.infoWithFlag(TAG, paramString + " nfc is already opened", false);
    return true;
  }

  /**
   * Card metadata texts from the VISA server, without surrounding whitespace; null stays null.
   */
  public static String cleanVisaTrim(String paramString)
  {
    return paramString == null ? null : paramString.trim();
  }
}

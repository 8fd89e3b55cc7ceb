/*
 * Probes whether the embedded secure element is present and caches the answer in NFC preferences.
 * It stores this together with the ROM version and a marker that the newer check has run. The
 * probe runs only when NfcUtil.isNfcOpened returns false; otherwise the task just logs and ends.
 * Both the success path and an IllegalStateException are also sent as an immediate analytics log.
 */
package com.huawei.wallet.base.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class CheckIsSecureElementTask
  implements WalletRunnable
{
  public static final String KEY_NEW_SECURE_ELEMENT_PRESENT = "is_new_secure_element_present";
  public static final String KEY_SECURE_ELEMENT_PRESENT = "isSecureElementPresent";
  public static final String KEY_SECURE_ELEMENT_ROM = "isSecureElementPresent_rom";
  public static final String TAG = "CheckIsSecureElement";
  public Context context;
  
  public CheckIsSecureElementTask(Context context)
  {
    this.context = context;
  }
  
  @Override
  public void run()
  {
    if (!NfcUtil.isNfcOpened(this.context))
    {
      try
      {
        // On success three keys are written: the presence boolean, the current ROM version, and
        // the string "true" under the new-present key.
        boolean isPresent = ESEInfoManager.getInstance(this.context).checkEseState(0);
        NFCPreferences.getInstance(this.context).putBoolean("isSecureElementPresent", isPresent);
        NFCPreferences.getInstance(this.context).putString("isSecureElementPresent_rom", PhoneDeviceUtil.getRomVersion());
        NFCPreferences.getInstance(this.context).putString("is_new_secure_element_present", Boolean.toString(true));
        BaseHianalyticsUtil.reportLogImmediately("CheckIsSecureElement", "The value of isSecureElementPresent is " + isPresent);
        LogC.infoWithFlag("CheckIsSecureElement", "isSecureElementPresent is " + isPresent, false);
        return;
      }
      catch (IllegalStateException exception)
      {
        boolean removed = true;
        // Cleanup happens only when the stored presence is false (an absent value counts as true)
        // and the new-present key does not hold "true". In that case the new-present and ROM keys
        // are dropped while the presence flag is kept. Any other state leaves preferences
        // untouched and reports removed as false.
        if ((!NFCPreferences.getInstance(this.context).getBoolean("isSecureElementPresent", true)) && (!TextUtils.equals(Boolean.toString(true), NFCPreferences.getInstance(this.context).getString("is_new_secure_element_present", ""))))
        {
          NFCPreferences.getInstance(this.context).remove("is_new_secure_element_present");
          NFCPreferences.getInstance(this.context).remove("isSecureElementPresent_rom");
        }
        else
        {
          removed = false;
        }
        BaseHianalyticsUtil.reportLogImmediately("CheckIsSecureElement", "isSecureElementPresent removeSP is " + removed + " IllegalStateException:" + exception.getMessage());
        LogC.errorWithFlagRaw("CheckIsSecureElement", "IllegalStateException message is ", false);
        return;
      }
    }
    LogC.infoWithFlag("CheckIsSecureElement", "Ignore the task when nfc is disabled.", false);
  }
}

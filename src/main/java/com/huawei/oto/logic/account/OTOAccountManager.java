/*
 * Resolves the user ID used for the current session. The signed-in account's ID is used when
 * present. Otherwise an anonymous ID is kept in preferences, encrypted through OTOAesManager, and
 * is created and stored the first time none can be read back.
 */
package com.huawei.oto.logic.account;

import com.huawei.oto.logic.crypto.OTOAesManager;
import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

public class OTOAccountManager
  extends AccountManager
{
  public static final String TAG = "OTOAccountManager";
  
  public static String createAnonymUserId()
  {
    // The device identifier is joined with System.nanoTime(), for example "abc" and 123456789 give
    // "abc_123456789".
    return OTOContext.getInstance().getDeviceId() + "_" + System.nanoTime();
  }
  
  /**
   * Reads the account ID twice, once in isUserIdEmpty and again for the return.
   */
  public static String getAccountUserId()
  {
    if (isUserIdEmpty()) {
      return getAnonymUserId();
    }
    return getInstance().getAccountInfo().getUserId();
  }
  
  public static String getAnonymUserId()
  {
    String storedUserId = OTOPreferences.getInstance().getString("account_anonym_userid", "");
    String userId = OTOAesManager.getInstance().decrypt(storedUserId);
    // Covers both a first run, when nothing is stored, and a stored value that decrypts to empty;
    // in either case a new ID replaces it.
    if (StringUtil.isEmpty(userId, true))
    {
      userId = createAnonymUserId();
      // Stored encrypted, so a later call decrypts it back and returns the same ID.
      OTOPreferences.getInstance().putString("account_anonym_userid", OTOAesManager.getInstance().encrypt(userId));
      LogC.debug("OTOAccountManager", "save anonymUserId", false);
    }
    return userId;
  }
  
  public static boolean isUserIdEmpty()
  {
    return StringUtil.isEmpty(getInstance().getAccountInfo().getUserId(), true);
  }
}

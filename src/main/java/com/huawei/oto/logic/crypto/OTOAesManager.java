/*
 * Supplies the key text for the inherited AES helpers through one shared instance. buildKey joins
 * five pieces, each passed through scramble with its own count: a per-install random value kept in
 * preferences, then four constant strings.
 */
package com.huawei.oto.logic.crypto;

import android.text.TextUtils;

import com.huawei.oto.storage.sp.OTOPreferences;
import com.huawei.wallet.logic.crypto.BaseAesManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class OTOAesManager
  extends BaseAesManager
{
  public static final String KEY_PART_1 = "58476a";
  public static final String KEY_PART_2 = "6A5847";
  public static final String UUID_PREF_KEY = "chaos_uuid_1";
  
  public static OTOAesManager getInstance()
  {
    return Singletone.INSTANCE;
  }
  
  @Override
  public String buildKey()
  {
    String uuid = OTOPreferences.getInstance().getString("chaos_uuid_1", null);
    StringBuilder builder = new StringBuilder();
    // The random part is made once and saved, so later calls rebuild the same key.
    if (TextUtils.isEmpty(uuid))
    {
      uuid = scramble(PhoneDeviceUtil.generateRandomString(8), 3);
      OTOPreferences.getInstance().putString("chaos_uuid_1", uuid);
    }
    // Changing any piece, its count or the order changes the returned string.
    return builder.append(scramble(uuid, 5)).append(scramble("5c3ad4", 7)).append(scramble("c5e384", 6))
        .append(scramble("6A5847", 5)).append(scramble("58476a", 4)).toString();
  }
  
  /**
   * The holder class is initialised on the first getInstance call, which creates INSTANCE exactly
   * once.
   */
  public static class Singletone
  {
    public static final OTOAesManager INSTANCE = new OTOAesManager();
  }
}

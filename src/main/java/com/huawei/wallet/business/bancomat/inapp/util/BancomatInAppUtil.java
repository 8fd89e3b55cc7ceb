/*
 * Decodes Base64-wrapped JSON payloads for the Bancomat in-app flow and reads single string fields
 * from them. It also fills a DeviceData bean from account and phone details, builds an encrypted
 * AES key-and-IV credential string, and formats a colour as an RGB hex string. The methods share
 * no state, and only getInAppJsonString calls another of them.
 */
package com.huawei.wallet.business.bancomat.inapp.util;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.model.bean.DeviceData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class BancomatInAppUtil
{
  public static final String LOG_TAG = "BancomatInAppUtil";

  public static String getInAppJsonString(String base64Json, String key)
  {
    // Decode and parse failures both arrive here as null, so a bad payload and a missing key give
    // the caller the same null.
    JSONObject jsonObject = parseInAppJson(base64Json);
    if (jsonObject == null) {
      return null;
    }
    // optString with a null fallback returns null, not an empty string, when the key is absent.
    return jsonObject.optString(key, null);
  }

  public static JSONObject parseInAppJson(String base64Json)
  {
    JSONObject result;
    try
    {
      // Decoding uses NO_WRAP, and malformed Base64 throws IllegalArgumentException, which the
      // catch below handles together with JSONException.
      String json = new String(Base64.decode(base64Json, Base64.NO_WRAP), StandardCharsets.UTF_8);
      JSONObject parsed = new JSONObject(json);
      result = parsed;
    }
    catch (JSONException | IllegalArgumentException e)
    {
      LogC.errorWithFlagRaw(LOG_TAG, " getInAppJson JSONException", false);
      result = null;
    }
    return result;
  }

  public static DeviceData buildDeviceData(Context context)
  {
    DeviceData deviceData = new DeviceData();
    deviceData.setDeviceId(AccountManager.getInstance().getAccountInfo2().getDeviceId());
    deviceData.setDeviceName(PhoneDeviceUtil.getDefaultPhoneModel());
    deviceData.setOsName(PhoneDeviceUtil.getPhoneModel());
    deviceData.setOsVersion(PhoneDeviceUtil.getProductModelName());
    deviceData.setDeviceType(BancomatOpenCardConstant.DeviceType.MOBILE.name());
    // The NFC flag is stored as the text "true" or "false".
    deviceData.setNfcCapable(String.valueOf(NFCFragmentUtil.isNfcSupported(context)));
    deviceData.setStorageType(BancomatOpenCardConstant.StorageType.DEVICE_MEMORY.name());
    return deviceData;
  }

  public static String buildEncryptedAesCredential()
  {
    StringBuilder builder = new StringBuilder();
    // Before encryption the plain text has the form "0-AES-" + key + ":" + IV.
    builder.append("0-AES-").append(AES.getKey()).append(":").append(AES.getIv());
    return EncryptionUtil.encryptWithFinancialKey(builder.toString());
  }

  public static String colorToHexString(int color)
  {
    StringBuilder builder = new StringBuilder();
    // Alpha is dropped, and each channel from 0 to 255 becomes lower-case hex padded to two
    // digits; for example, 0xFF0A0BC8 gives "#0a0bc8".
    String red = Integer.toHexString(Color.red(color));
    String green = Integer.toHexString(Color.green(color));
    String blue = Integer.toHexString(Color.blue(color));
    if (red.length() == 1) {
      red = "0" + red;
    }
    if (green.length() == 1) {
      green = "0" + green;
    }
    if (blue.length() == 1) {
      blue = "0" + blue;
    }
    return builder.append("#").append(red).append(green).append(blue).toString();
  }
}

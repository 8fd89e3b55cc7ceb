/*
 * Caches the Alipay user profile for one hwAccountId in PaymentCodePreferences under
 * "alipay_user_info". It is stored as seven '|'-separated fields: user id, avatar, email, mobile,
 * nickname, image path and hwAccountId. All except mobile and nickname go through
 * AliUserAesManager encryption. The constructor loads the entry and marks it valid only when the
 * stored account matches. setValidate then writes or deletes the entry.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.datamode;

import android.content.Context;

import com.huawei.server.uniwallet.response.QueryAlipayUserInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.AliUserAesManager;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.StringUtil;

public class AliUserInfo
  extends QueryAlipayUserInfoResponse
{
  private String aliUserId = null;
  private String aliUserImagePath = null;
  private String hwAccountId = null;
  /**
   * Starts true but reloadUserInfoFromSp sets it false whenever no matching entry is loaded.
   */
  private boolean validate = true;
  
  public AliUserInfo(Context context, String hwAccountId)
  {
    reloadUserInfoFromSp(context, hwAccountId);
  }
  
  public String getAliUserId()
  {
    return this.aliUserId;
  }
  
  public void setAliUserId(String aliUserId)
  {
    this.aliUserId = aliUserId;
  }
  
  public String getAliUserImagePath()
  {
    return this.aliUserImagePath;
  }
  
  public void setAliUserImagePath(String aliUserImagePath)
  {
    this.aliUserImagePath = aliUserImagePath;
  }
  
  public String getHwAccountId()
  {
    return this.hwAccountId;
  }
  
  /**
   * Acts only on a change of state. Turning it on saves the current fields, which may silently
   * write nothing; turning it off deletes the stored entry.
   */
  public void setValidate(Context context, boolean isValidate)
  {
    if (isValidate != this.validate)
    {
      this.validate = isValidate;
      if (this.validate) {
        saveUserInfo(context);
      } else {
        removeSavedInfo(context);
      }
    }
  }
  
  /**
   * Used when the seventh field matched hwAccountId without decryption, so all fields are taken as
   * stored unencrypted. saveUserInfo then rewrites them in encrypted form.
   */
  private void applySavedInfo(String[] infos, String hwAccountId, Context context)
  {
    this.hwAccountId = hwAccountId;
    this.aliUserId = infos[0];
    setAvatar(infos[1]);
    setEmail(infos[2]);
    setMobile(infos[3]);
    setNickName(infos[4]);
    this.aliUserImagePath = infos[5];
    this.validate = true;
    saveUserInfo(context);
  }
  
  /**
   * Decrypts the same four fields saveUserInfo encrypts; mobile and nickname are used as stored.
   * Nothing is written back.
   */
  private void applyDecryptedInfo(String[] infos, String hwAccountId)
  {
    this.hwAccountId = hwAccountId;
    this.aliUserId = DeEnCode.decrypt(infos[0]);
    setAvatar(DeEnCode.decrypt(infos[1]));
    setEmail(DeEnCode.decrypt(infos[2]));
    setMobile(infos[3]);
    setNickName(infos[4]);
    this.aliUserImagePath = DeEnCode.decrypt(infos[5]);
    this.validate = true;
  }
  
  public void reloadUserInfoFromSp(Context context, String hwAccountId)
  {
    this.hwAccountId = hwAccountId;
    String savedInfo = readSavedInfo(context);
    if (!StringUtil.isEmpty(savedInfo, false)) {
      try
      {
        // String.split drops trailing empty strings, but middle ones stay. For example,
        // "id||||nick||acct" still splits into seven fields.
        String[] infos = savedInfo.split("\\|");
        if (infos.length != 7)
        {
          this.validate = false;
          removeSavedInfo(context);
          return;
        }
        // The account field is first compared as stored, then after decryption, so entries in
        // either form load.
        String takeOutHwAccount = infos[6];
        if ((!StringUtil.isEmpty(takeOutHwAccount, false)) && (takeOutHwAccount.equals(hwAccountId)))
        {
          applySavedInfo(infos, takeOutHwAccount, context);
          return;
        }
        takeOutHwAccount = DeEnCode.decrypt(takeOutHwAccount);
        if ((!StringUtil.isEmpty(takeOutHwAccount, false)) && (takeOutHwAccount.equals(hwAccountId)))
        {
          applyDecryptedInfo(infos, takeOutHwAccount);
        }
        else
        {
          // An entry belonging to a different or unreadable account is deleted, not just ignored.
          this.validate = false;
          removeSavedInfo(context);
        }
      }
      catch (RuntimeException e)
      {
        // Any failure while parsing or decrypting leaves the object invalid and clears the stored
        // entry.
        LogC.e("AliUserInfo", " _paymentcode_  reloadUserInfoFromSp RuntimeException happen", false);
        this.validate = false;
        removeSavedInfo(context);
      }
      catch (Exception e)
      {
        LogC.e("AliUserInfo", " _paymentcode_  reloadUserInfoFromSp exception happen", false);
        this.validate = false;
        removeSavedInfo(context);
      }
    } else {
      // Nothing is stored, so there is nothing to remove; only the flag changes.
      this.validate = false;
    }
  }
  
  public boolean isValidate()
  {
    return this.validate;
  }
  
  private String readSavedInfo(Context context)
  {
    return PaymentCodePreferences.getInstance(context).getValue("alipay_user_info", "");
  }
  
  private void removeSavedInfo(Context context)
  {
    PaymentCodePreferences.getInstance(context).remove("alipay_user_info");
  }
  
  private void saveUserInfo(Context context)
  {
    // Both ids are required; otherwise nothing is written and any existing entry is left as it is.
    if ((StringUtil.isEmpty(this.aliUserId, false)) || (StringUtil.isEmpty(this.hwAccountId, false))) {
      LogC.e("AliUserInfo", " _paymentcode_ saveAliUserInfo aliUserId or hwAccountId is Empty or null", false);
      return;
    }
    String saveInfo = DeEnCode.encrypt(this.aliUserId) + "|";
    if (!StringUtil.isEmpty(getAvatar(), false)) {
      saveInfo = saveInfo + DeEnCode.encrypt(getAvatar());
    }
    // The separator is appended even when a field is empty, so the entry always keeps seven
    // positions for reloadUserInfoFromSp.
    saveInfo = saveInfo + "|";
    if (!StringUtil.isEmpty(getEmail(), false)) {
      saveInfo = saveInfo + DeEnCode.encrypt(getEmail());
    }
    saveInfo = saveInfo + "|";
    if (!StringUtil.isEmpty(getMobile(), false)) {
      saveInfo = saveInfo + getMobile();
    }
    saveInfo = saveInfo + "|";
    if (!StringUtil.isEmpty(getNickName(), false)) {
      saveInfo = saveInfo + getNickName();
    }
    saveInfo = saveInfo + "|";
    if (!StringUtil.isEmpty(this.aliUserImagePath, false)) {
      saveInfo = saveInfo + DeEnCode.encrypt(this.aliUserImagePath);
    }
    saveInfo = saveInfo + "|";
    saveInfo = saveInfo + DeEnCode.encrypt(this.hwAccountId);
    PaymentCodePreferences.getInstance(context).setValue("alipay_user_info", saveInfo);
  }
  
  static class DeEnCode
  {
    private DeEnCode() {}
    
    private static String decrypt(String orignalInfo)
    {
      // Null or empty input returns "" without calling AliUserAesManager; encrypt below does the
      // same.
      if ((orignalInfo == null) || (orignalInfo.length() <= 0)) {
        return "";
      }
      return AliUserAesManager.getInstance().descryptPersistent(orignalInfo);
    }
    
    private static String encrypt(String decodedInfo)
    {
      if ((decodedInfo == null) || (decodedInfo.length() <= 0)) {
        return "";
      }
      return AliUserAesManager.getInstance().encryptPersistent(decodedInfo);
    }
  }
}

/*
 * Builds the password-verification payload that the pay-finger requests send as verifyPassReq. The
 * constructor stores the account, client token, context and nonce. It uses the nonce from
 * BiometricSecurityEnhanceManager when the caller gives none. It then runs buildVerifyParams and
 * buildRequestJson once, so the payload, including its time and noisetamp, is fixed at
 * construction. buildVerifyParams gathers ids from configuration and the stored account, and
 * buildRequestJson turns them into signed JSON. isV2FingerEnabled asks the wallet TA whether a
 * certificate-based finger is stored.
 */
package com.huawei.nfc.carrera.logic.oversea.finger.request;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizParams;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.canstant.Configurations;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaPayFingerBaseRequest
  extends CardServerBaseRequest
{
  public static final String PAY_PASS_PREFIX = "pay pass=";
  public static final String TAG = OverSeaPayFingerBaseRequest.class.getSimpleName();
  public static final int TIMEOUT_MILLIS = 60000;
  public String accountNo;
  public String clientToken;
  public Context context;
  public String nonce;
  public String requestJson;
  
  public OverSeaPayFingerBaseRequest(Context paramContext, String paramString1, String paramString2, String paramString3)
  {
    accountNo = paramString1;
    clientToken = paramString2;
    context = paramContext;
    nonce = paramString3;
    // A missing or empty nonce from the caller is replaced by the shared biometric nonce before
    // the payload is built.
    if (StringUtil.isEmpty(getNonce(), true)) {
      nonce = BiometricSecurityEnhanceManager.getInstance().getNonce();
    }
    // This must run last: buildVerifyParams reads accountNo and clientToken, and buildRequestJson
    // reads context. Subclass field initializers have not run yet at this point.
    requestJson = buildRequestJson(buildVerifyParams());
  }
  
  /**
   * Prefixes the text with PAY_PASS_PREFIX unless it already contains it, then encrypts it with
   * the trade key; for example, abc becomes pay pass=abc before encryption. The argument must not
   * be null, because contains is called on it.
   */
  public final String encryptPayPass(String paramString)
  {
    String str = paramString;
    if (!paramString.contains("pay pass=")) {
      str = "pay pass=" + paramString;
    }
    return EncryptionUtil.encryptWithTradeKey(str);
  }
  
  public String buildRequestJson(VerifyPwdOrQuizParams paramVerifyPwdOrQuizParams)
  {
    JSONObject localObject = new JSONObject();
    try
    {
      localObject.put("userID", paramVerifyPwdOrQuizParams.getUserId());
      // applicationID comes from the verify code. deviceType comes from the pin block, which
      // buildVerifyParams fills with the account's device type or the default phone model.
      localObject.put("applicationID", paramVerifyPwdOrQuizParams.getVerifyCode());
      localObject.put("deviceID", paramVerifyPwdOrQuizParams.getUdid());
      localObject.put("deviceType", paramVerifyPwdOrQuizParams.getPinBlock());
      if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getClientId())) {
        localObject.put("clientID", paramVerifyPwdOrQuizParams.getClientId());
      }
      // Lets the params write their own nonce fields into the object.
      paramVerifyPwdOrQuizParams.updateJsonNonce(localObject);
      // the pay password wins over a fingerprint, which wins over a quiz answer
      if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getQuizAnswer()))
      {
        // buildVerifyParams puts clientToken in the quiz answer slot, so a non-empty client token
        // ends up here as the encrypted clientPass.
        localObject.put("clientPass", encryptPayPass(paramVerifyPwdOrQuizParams.getQuizAnswer()));
      }
      else if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getDeviceId()))
      {
        // The skip-security flag and the biometric flag both select the V2 prefix; without either,
        // the older finger print= prefix is used.
        if (paramVerifyPwdOrQuizParams.getSkipSecurity()) {
          localObject.put("clientPass", "finger printV2=" + paramVerifyPwdOrQuizParams.getDeviceId());
        } else if (paramVerifyPwdOrQuizParams.getUseBiometric()) {
          localObject.put("clientPass", "finger printV2=" + paramVerifyPwdOrQuizParams.getDeviceId());
        } else {
          localObject.put("clientPass", "finger print=" + paramVerifyPwdOrQuizParams.getDeviceId());
        }
      }
      else if ((!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getChallenge())) && (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getSignature())))
      {
        // Challenge and signature are sent only as a pair; if either is empty, neither key is
        // added.
        localObject.put("quiz", paramVerifyPwdOrQuizParams.getChallenge());
        localObject.put("ans", paramVerifyPwdOrQuizParams.getSignature());
      }
      if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getEncryptedPwd())) {
        // walletAppId comes from the encrypted-password slot, which buildVerifyParams sets to the
        // package name.
        localObject.put("walletAppId", paramVerifyPwdOrQuizParams.getEncryptedPwd());
      }
      localObject.put("time", System.currentTimeMillis());
      localObject.put("packageName", context.getPackageName());
      localObject.put("sdkVersion", PackageUtil.getSdkVersion(context));
      AccountInfo localAccountInfo = AccountManager.getInstance().getAccountInfo2();
      if (localAccountInfo != null) {
        // The access token is added only when AccountManager returns account info.
        localObject.put("at", localAccountInfo.getAccessToken());
      }
      localObject.put("sourceID", "HWWallet");
      localObject.put("stSite", paramVerifyPwdOrQuizParams.getSiteId());
      String str = generateNoiseTamp();
      localObject.put("noisetamp", str);
      LogC.info(TAG, "begin to verify paypass or quiz, and noisetamp = " + str, false);
      localObject.put("rsaIndex", "2");
      if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getQuizId())) {
        localObject.put("signContent", paramVerifyPwdOrQuizParams.getQuizId());
      }
      if (!TextUtils.isEmpty(paramVerifyPwdOrQuizParams.getSessionId())) {
        // The signature covers every key put so far, so signType, which is added after it, is not
        // covered. buildVerifyParams always sets the session id, so this branch runs for the
        // constructor's payload.
        localObject.put("noSign", IdSignUtil.getSignStrFromJson(localObject));
      }
      localObject.put("signType", paramVerifyPwdOrQuizParams.getSignAlgorithm());
    }
    catch (JSONException localJSONException)
    {
      LogC.info(TAG, "OverSeaPayFingerBaseRequest createRequestJson error, JSONException", false);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      LogC.info(TAG, "OverSeaPayFingerBaseRequest createRequestJson error, IllegalArgumentException", false);
    }
    // After either caught failure, the object is still serialized with the fields put before the
    // error, so the payload can be partial but is never null.
    return localObject.toString();
  }
  
  public VerifyPwdOrQuizParams buildVerifyParams()
  {
    // Fills the verify params from configuration ids and from the package name of
    // PayCommonContext's context, not the stored context. It also uses the account found by
    // accountNo.
    String str1 = Configurations.getUserId();
    String str2 = Configurations.getApplicationId();
    VerifyPwdOrQuizParams localVerifyPwdOrQuizParams = new VerifyPwdOrQuizParams();
    Context localContext = PayCommonContext.getInstance().getContext();
    localVerifyPwdOrQuizParams.setAccountId(accountNo);
    localVerifyPwdOrQuizParams.setUserId(str1);
    localVerifyPwdOrQuizParams.setApplicationId(str2);
    localVerifyPwdOrQuizParams.setEncryptedPwd(localContext.getPackageName());
    localVerifyPwdOrQuizParams.setSessionId("com.huawei.wallet");
    AccountInfo localAccountInfo = PayAccountManager.queryAccountInfo(accountNo);
    if (localAccountInfo != null)
    {
      // With no stored account, timestamp, site id and device type stay unset, and the fallbacks
      // below fill the udid and the pin block.
      localVerifyPwdOrQuizParams.setTimestamp(localAccountInfo.getServiceToken());
      localVerifyPwdOrQuizParams.setSiteId(localAccountInfo.getSiteId());
      localVerifyPwdOrQuizParams.setPinBlock(localAccountInfo.getDeviceType());
    }
    if (TextUtils.isEmpty(localVerifyPwdOrQuizParams.getUdid()))
    {
      LogC.info(TAG, "set deviceId", false);
      // Fills the udid from the phone only when the params carry none.
      localVerifyPwdOrQuizParams.setUdid(PhoneDeviceUtil.getUdidValue(localContext));
    }
    if (TextUtils.isEmpty(localVerifyPwdOrQuizParams.getPinBlock())) {
      localVerifyPwdOrQuizParams.setPinBlock(PhoneDeviceUtil.getDefaultPhoneModel());
    }
    localVerifyPwdOrQuizParams.setQuizAnswer(clientToken);
    // The nonce is created after every other field is set. buildRequestJson later passes its JSON
    // to updateJsonNonce.
    localVerifyPwdOrQuizParams.createNonce();
    return localVerifyPwdOrQuizParams;
  }
  
  // current time plus a random six-digit suffix
  public String generateNoiseTamp()
  {
    // Adding 1000000 and then taking the remainder keeps the random draw in 0..999999. Draws below
    // 100000 get 100000 added so the suffix has six digits; for example, a draw of 42 becomes
    // 100042, and 500000 stays 500000.
    int i = (SecureCommonUtil.getSecureRandom().nextInt(1000000) + 1000000) % 1000000;
    int j = i < 100000 ? i + 100000 : i;
    return System.currentTimeMillis() + "_" + j;
  }
  
  public String getNonce()
  {
    return nonce;
  }
  
  public String getVerifyPassReq()
  {
    return requestJson;
  }
  
  public Boolean isV2FingerEnabled()
  {
    try
    {
      // Asks the TA for the finger ids for argument 1; the result is true only when -2 is among
      // them. A missing finger id or a TA system error both give false.
      int[] arrayOfInt = WalletTaManager.getOrInitInstance(context).getFingerIds(1);
      ArrayList<String> localArrayList = new ArrayList<>();
      if ((arrayOfInt != null) && (arrayOfInt.length > 0))
      {
        int j = arrayOfInt.length;
        int i = 0;
        while (i < j)
        {
          int k = arrayOfInt[i];
          localArrayList.add("fp:" + k);
          i += 1;
        }
      }
      if (localArrayList.contains("fp:-2")) {
        return Boolean.valueOf(true);
      }
    }
    catch (WalletTaException.WalletTaFingerIdNotExistException localWalletTaFingerIdNotExistException)
    {
      LogC.error(TAG, "OverSeaPayFingerBaseRequest check V2Finger WalletTaFingerIdNotExistException", false);
    }
    catch (WalletTaException.WalletTaSystemErrorException localWalletTaSystemErrorException)
    {
      LogC.error(TAG, " OverSeaPayFingerBaseRequest check V2Finger WalletTaSystemErrorException", false);
    }
    return Boolean.valueOf(false);
  }
  
  public void setNonce(String paramString)
  {
    nonce = paramString;
  }
}

/*
 * Runs in-app bank card provisioning and device-info lookups for calling apps. startAddCardInApp
 * turns the Bundle's Base64 JSON provision request into the shared cardData map. addCard then asks
 * the identify API to classify the card. A successful identification with an issuer id becomes an
 * OpenCardInfo and opens BindCardActivity; any other result is reported through notifyUmpsStatus.
 * getDeviceInfo runs on a worker thread and checks network, login, account restriction and a
 * package/signature white list. It then returns the secure element CPLC or a server-provided id
 * through the caller's callback. The singleton instance keeps cardData, the APIs and the identify
 * callback across calls.
 */
package com.huawei.nfc.openapi.impl.hwtransit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.api.BankCardOperateIdentifyApi;
import com.huawei.nfc.carrera.logic.api.BankCardOperateLogicApi;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.ui.bindcard.BindCardActivity;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.oversea.common.OverseasBankcardCommonCallback;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.FinancialApiManager;
import com.huawei.wallet.business.financialcommon.api.UmpsManagerApi;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCardOperator
{
  public static final String APP_NAME = "HuaweiPay";

  public static final String CODE_CANCELLED = "02";

  public static final String CODE_FAILED = "01";

  public static final String CODE_PENDING = "03";

  public static final String CODE_SUCCESS = "00";

  public static final String CODE_UNKNOWN_ERROR = "99";

  public static final String LOG_TAG = "AddCardOperator";

  public static final String MSG_AGREEMENT_NOT_ACCEPTED = "The user does not agree to the wallet agreement.";

  public static final String MSG_CHECK_CARD_FAILED = "Check card failed";

  public static final String MSG_COUNTRY_NOT_SUPPORTED = "The current country or region does not have the bank card service. The device information cannot be obtained.";

  public static final String MSG_DEVICE_ID_FAILED = "Failed to get openDeviceID from server.";

  public static final String MSG_MISSING_PARAM = "missing param";

  public static final String MSG_NETWORK_UNAVAILABLE = "The network is unavailable.";

  public static final String MSG_NOT_LOGGED_IN = "The user has not logged in to the Huawei Wallet.";

  public static final String MSG_VALIDATE_IDENTIFICATION_FAIL = "Validate Identification Fail";

  /**
   * Matches the literal 2 that the identify callback passes to transmitOpenCardResult on every
   * failure path.
   */
  public static final int OPEN_CARD_FAIL_CODE = 2;

  public static final int OPEN_CARD_SUCCESS_CODE = 1;

  public static final String OVERSEA_HCE_SP = "unIntl.HCE.card.sp";

  public static final int RESULT_OK = 0;

  public static final int RESULT_RETRY = 3;

  public static final int RESULT_UNKNOWN = 99;

  public static final String SERVICE_ID = "39990020";

  public static final String STATUS_ERROR = "error";

  public static final String STATUS_SUCCESS = "success";

  public static final String THALES_CARD_SP = "thales.card.sp";

  public static final String WHITE_LIST_KEY = "umps_inApp_whiteList";

  public static final String WHITE_LIST_SIGN_KEY = "umps_inApp_whiteList_packageSign";

  /**
   * Created lazily by getInstance, so it keeps the Context from its first call for the life of the
   * process.
   */
  public static AddCardOperator instance;

  /**
   * Built once on the first addCard and reused afterwards, so it always reads the current cardData
   * rather than a copy.
   */
  public CardTypeIdentifyCallback identifyCallback;

  /**
   * Rebuilt by every transformBundleToMap call. It holds "inAppInfo" and, when the decoded JSON
   * has them, "msgType" and "msgID". After a JSON or Base64 failure it holds only "inAppInfo";
   * after a null bundle or empty request it is empty.
   */
  public Map<Object, Object> cardData;

  /**
   * Both API fields are filled from the same BankCardOperateLogic.getInstance call; addCard only
   * invokes identifyApi.
   */
  public BankCardOperateLogicApi operateLogicApi;

  public BankCardOperateIdentifyApi identifyApi;

  public Context context;

  public AddCardOperator(Context context)
  {
    this.context = context;
  }

  /**
   * Synchronized so two first callers cannot create two instances; any context passed after the
   * first is ignored.
   */
  public static synchronized AddCardOperator getInstance(Context context)
  {
    if (instance == null)
      instance = new AddCardOperator(context);
    return instance;
  }

  public void addCard()
  {
    LogC.info("AddCardOperator", "addCard start", false);
    // Nothing is identified without data. The log text mentions a callback, but only cardData is
    // checked here.
    if ((this.cardData == null) || (this.cardData.isEmpty()))
    {
      LogC.error("AddCardOperator", "addCard null == mCardData or null == callback", false);
      return;
    }
    if (this.identifyCallback == null)
      this.identifyCallback = new CardTypeIdentifyCallback()
      {
        @Override
        public void onIdentifyResult(int resultCode, IdentifyCardResult identifyResult, int extraCode)
        {
          LogC.debug("AddCardOperator", "AddCardOperator identify card result: " + resultCode, false);
          // Only result code 10000 counts as a successful identification; every other code takes
          // the failure branch below.
          if (10000 == resultCode)
          {
            if (!StringUtil.isEmpty(identifyResult.getIssuerId(), true))
            {
              LogC.info("AddCardOperator", "AddCardOperator start openCard ", false);
              OpenCardInfo openCardInfo = new OpenCardInfo();
              openCardInfo.setProductId(identifyResult.getProductId());
              openCardInfo.setCardType(StringUtil.parseInt(identifyResult.getCardType()));
              openCardInfo.setIssuerId(identifyResult.getIssuerId());
              // Source type 15 is the same value addCard passes to identifyCardType2.
              openCardInfo.setSourceType(15);
              // The raw Base64 request string is forwarded unchanged, not the decoded JSON.
              openCardInfo.setInAppInfo((String)AddCardOperator.this.cardData.get("inAppInfo"));
              openCardInfo.setExtraInfo("{}");
              openCardInfo.setBankName(identifyResult.getBankName());
              openCardInfo.setCardName(identifyResult.getCardName());
              // Must run after the setters above, since it adds the in-app specific fields on top
              // of them.
              fillOpenCardInfo(openCardInfo);
              Intent intent = new Intent(AddCardOperator.this.context, BindCardActivity.class);
              CardBiInfo cardBiInfo = new CardBiInfo();
              cardBiInfo.setJumpScr(MyLifeCycleCallback.getInstance().getCurrentActivity().getClass().getSimpleName());
              intent.putExtra("key_bi_info", cardBiInfo);
              intent.putExtra("umpsInAppCardInfo", openCardInfo);
              SafeStartActivityUtil.safeStartActivity(AddCardOperator.this.context, intent);
            }
            else
            {
              LogC.error("AddCardOperator", "identifyResult issuerId is empty", false);
              // Failures go to the UMPS status channel with code 2, not to an
              // OverseasBankcardCommonCallback.
              transmitOpenCardResult(2, "Validate Identification Fail");
            }
          }
          else
          {
            LogC.info("AddCardOperator", "identifyResult.ResultCode = " + identifyResult.getResultCode(), false);
            transmitOpenCardResult(2, "Validate Identification Fail");
          }
        }
      };
    if (this.operateLogicApi == null)
      this.operateLogicApi = BankCardOperateLogic.getInstance(this.context);
    if (this.identifyApi == null)
      this.identifyApi = BankCardOperateLogic.getInstance(this.context);
    // The undecoded request string is passed with caller "bankApp", an empty third argument and
    // source type 15. The outcome arrives in identifyCallback.
    this.identifyApi.identifyCardType2((String)this.cardData.get("inAppInfo"), "bankApp", "", 15, this.identifyCallback);
  }

  /**
   * addCard reads cardData, so it runs only after the bundle has been parsed successfully.
   */
  public void startAddCardInApp(Bundle bundle)
  {
    if (!transformBundleToMap(bundle))
    {
      LogC.error("AddCardOperator", "inapp params error", false);
      return;
    }
    addCard();
  }

  public final void fillOpenCardInfo(OpenCardInfo openCardInfo)
  {
    // addCard has already returned on null or empty cardData, so this guard matters only for other
    // callers.
    if (this.cardData == null)
    {
      LogC.info("AddCardOperator", "mCardData == null ", false);
      return;
    }
    // Expiry date and CVV2 are set to empty strings and the info is flagged as in-app
    // provisioning.
    openCardInfo.setValidDate("");
    openCardInfo.setCvv2("");
    openCardInfo.setInAppProvision(true);
  }

  /**
   * Both conditions must hold: no getStatus errors and an accepted license.
   */
  public boolean checkPermission()
  {
    // The license is checked only when getStatus reports no errors. A new BankOpenOperator is
    // created on every call.
    if ((new BankOpenOperator(this.context).collectStatusErrors().isEmpty()) && (LicenseCommonUtil.hasAgreedLicense()))
    {
      LogC.debug("AddCardOperator", "getPermission getStatus success ", false);
      return true;
    }
    LogC.error("AddCardOperator", "getPermission getStatus failed ", false);
    return false;
  }

  public void getDeviceInfo(OverseasBankcardCommonCallback callback, String packageName)
  {
    // Task id 10010 on the shared pool. The callback is invoked from that worker thread, or later
    // from the queryDics response.
    ThreadPoolFactory.execute(10010, "AddCardOperator", "getDeviceInfo", () -> doGetDeviceInfo(callback, packageName));
  }

  public void requestOpenDeviceId(OverseasBankcardCommonCallback callback)
  {
    // Fails unless at least one of Oversea_Pay_Code, HCE_PAY or Bancomat is supported.
    if ((!SupportBusinessUtil.getInstance(this.context).checkSupportBusiness("Oversea_Pay_Code"))
        && (!SupportBusinessUtil.getInstance(this.context).checkSupportBusiness("HCE_PAY"))
        && (!SupportBusinessUtil.getInstance(this.context).checkSupportBusiness("Bancomat")))
    {
      transmitFailedCallback("The current country or region does not have the bank card service. The device information cannot be obtained.", callback);
      return;
    }
    // Bancomat wins when several are supported. For example, HCE_PAY plus Bancomat selects
    // "thales.card.sp", while HCE_PAY alone selects "unIntl.HCE.card.sp".
    String serviceProvider = SupportBusinessUtil.getInstance(this.context).checkSupportBusiness("Bancomat") ? "thales.card.sp" : "unIntl.HCE.card.sp";
    FinancialApiManager.getApi(UmpsManagerApi.class).queryDics(serviceProvider, new QueryDicsResponseCallback()
    {
      @Override
      public void onFail(int errorCode)
      {
        transmitFailedCallback("Failed to get openDeviceID from server.", callback);
      }

      @Override
      public void onSuccess(Object result, int resultCode)
      {
        // The result is cast to String and handed to the caller as the device id.
        transmitSuccessCallback((String)result, callback);
      }
    });
  }

  // The white list has the form "package:sign,package:sign".
  public final boolean isInWhiteList(String packageName)
  {
    // An empty or missing dictionary value means no package is allowed.
    String whiteList = GetDicUtil.getDicValue("umps_inApp_whiteList", "umps_inApp_whiteList_packageSign");
    if (TextUtils.isEmpty(whiteList))
      return false;
    Map whiteListMap = new HashMap<>();
    // For example, "a.b:S1, c.d:S2" yields {a.b→S1, c.d→S2} after trimming. A package listed twice
    // keeps its last signature.
    String[] entries = whiteList.split(",");
    for (String entry : entries)
    {
      String[] parts = entry.split(":");
      whiteListMap.put(parts[0].trim(), parts[1].trim());
    }
    if (!whiteListMap.containsKey(packageName))
      return false;
    String packageSign = (String)whiteListMap.get(packageName);
    // Membership alone is not enough: the stored signature must be non-empty and must match the
    // signature of the installed package.
    return (!TextUtils.isEmpty(packageSign)) && (BankCardUtil.isPackageSignMatch(this.context, packageName, packageSign));
  }

  /**
   * Checks run in a fixed order: network, then login, restriction and package name, then the white
   * list, then region support. The first check that fails decides the reported message.
   */
  public final void doGetDeviceInfo(OverseasBankcardCommonCallback callback, String packageName)
  {
    if (!Util.isNetworkAvailable(this.context))
    {
      transmitFailedCallback("The network is unavailable.", callback);
      return;
    }
    // An empty packageName also ends in the not-logged-in message.
    if ((AccountManager.getInstance().isLogin(this.context)) && (!AccountComonUtil.isRestrictedAccount()) && (!TextUtils.isEmpty(packageName)))
    {
      if (!isInWhiteList(packageName))
      {
        transmitFailedCallback("The current country or region does not have the bank card service. The device information cannot be obtained.", callback);
        return;
      }
      // China builds answer synchronously with the eSE CPLC, and only when Offline_Bank_Card is
      // supported. Other builds hand off to requestOpenDeviceId, which answers asynchronously
      // through queryDics.
      if (CommonUtil.isChinaVersion())
      {
        if (SupportBusinessUtil.getInstance(this.context).checkSupportBusiness("Offline_Bank_Card"))
        {
          transmitSuccessCallback(ESEApiFactory.createESEApi(this.context).getCplc(), callback);
          return;
        }
        transmitFailedCallback("The current country or region does not have the bank card service. The device information cannot be obtained.", callback);
      }
      else
      {
        requestOpenDeviceId(callback);
      }
      return;
    }
    transmitFailedCallback("The user has not logged in to the Huawei Wallet.", callback);
  }

  public final boolean transformBundleToMap(Bundle bundle)
  {
    // The map is reset before any validation so data from a previous request cannot leak into this
    // one.
    this.cardData = new HashMap<>();
    if (bundle == null)
      return false;
    String inAppInfo = bundle.getString("provisionRequest");
    if (TextUtils.isEmpty(inAppInfo))
    {
      LogC.error("AddCardOperator", "transforBundle2MapForAddCard:inAppinfo == null or mCardData == null", false);
      return false;
    }
    this.cardData.put("inAppInfo", inAppInfo);
    try
    {
      // The request is decoded as NO_WRAP Base64 into UTF-8 JSON. Malformed Base64 throws
      // IllegalArgumentException, which is caught below.
      String decoded = new String(Base64.decode(inAppInfo, Base64.NO_WRAP), "UTF-8");
      JSONObject jsonObject = new JSONObject(decoded);
      // isNull is true for both an absent key and a JSON null, so either case leaves the key out
      // of the map.
      if (!jsonObject.isNull("msgType"))
      {
        String msgType = jsonObject.getString("msgType");
        this.cardData.put("msgType", msgType);
      }
      if (!jsonObject.isNull("msgID"))
      {
        String msgId = jsonObject.getString("msgID");
        this.cardData.put("msgID", msgId);
      }
      // Succeeds even when neither msgType nor msgID is present; only the presence of inAppInfo
      // and valid JSON are required.
      return true;
    }
    catch (UnsupportedEncodingException exception)
    {
      LogC.error("AddCardOperator", "transforBundle2MapForAddCard Base64 decode error", false);
      return false;
    }
    catch (JSONException exception)
    {
      LogC.error("AddCardOperator", "transforBundle2MapForGetPermission error JSONException", false);
      return false;
    }
    catch (IllegalArgumentException exception)
    {
      LogC.error("AddCardOperator", "transforBundle2MapForGetPermission error IllegalArgumentException", false);
      return false;
    }
  }

  public final void transmitFailedCallback(String message, OverseasBankcardCommonCallback callback)
  {
    // Every failure uses the fixed code "0003"; only the message tells the failures apart.
    if (callback != null)
      callback.onError("0003", message);
    else
      LogC.error("AddCardOperator", "transmitFailedCallback ,callback is null", false);
  }

  public void transmitOpenCardResult(int resultCode, String message)
  {
    LogC.info("AddCardOperator", "start to transmit in app open card result", false);
    // The result code goes to UMPS unchanged, for example 2 with "Validate Identification Fail"
    // after a failed identification.
    FinancialApiManager.getApi(UmpsManagerApi.class).notifyUmpsStatus(this.context, resultCode, message);
  }

  public final void transmitSuccessCallback(String result, OverseasBankcardCommonCallback callback)
  {
    // Unlike the failure path, success passes only the result string, with no code.
    if (callback != null)
      callback.onSuccess(result);
    else
      LogC.error("AddCardOperator", "transmitSuccessCallback ,callback is null", false);
  }
}

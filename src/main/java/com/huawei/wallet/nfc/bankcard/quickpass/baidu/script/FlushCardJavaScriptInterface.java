/*
 * Exposes card-opening helpers to a web page through @JavascriptInterface methods. The page can
 * fetch a user payload (buildFlushUser) and a risk payload (getRiskInfo), both gated by a URL
 * whitelist and both carrying the coopInsUid obtained from a synchronous server call in
 * getCoopInsUid. openFlushCard then encrypts the page's card data, starts the card opening through
 * BankCardOperateLogic and opens the bind activity. The host fills callerId, cardProductId and
 * sourceTag through the setters before the page calls in, and those fields are read back into the
 * payloads and the OpenCardInfo.
 */
package com.huawei.wallet.nfc.bankcard.quickpass.baidu.script;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.nfc.carrera.lifecycle.callback.MyOpenApiInstallCardResultCallback;
import com.huawei.nfc.carrera.lifecycle.callback.model.MyOpenApiInstallCardModel;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.common.model.BankCardRiskInfo;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.router.cupopeninstall.activity.BindOpenInstallCupActivity;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class FlushCardJavaScriptInterface extends BaseJSInterface
{
  /**
   * Serves as the log tag, as the jump source recorded in the BI info, and as the location request
   * tag.
   */
  public static final String TAG = FlushCardJavaScriptInterface.class.getSimpleName();

  private static final long serialVersionUID = 6143456373794021025L;

  /**
   * Copied into the buildFlushUser payload. If it was never set, JSONObject.put with a null value
   * leaves the key out.
   */
  public String cardProductId;

  /**
   * buildFlushUser returns an empty string unless this is non-empty, so setCallerId has to run
   * before the page asks for the user payload.
   */
  public String callerId;

  /**
   * Becomes the card name of the OpenCardInfo built in openFlushCard.
   */
  public String sourceTag;

  /**
   * Starts from the base JSON of the risk info and adds the four device fields only for a
   * BankCardRiskInfo, skipping empty values. Note that the device code is written under the key
   * "deviceID".
   */
  private JSONObject buildRiskInfoJson(RiskInfo riskInfo)
    throws JSONException
  {
    JSONObject riskJson = riskInfo.toJasonString();
    if ((riskInfo instanceof BankCardRiskInfo))
    {
      BankCardRiskInfo bankCardRiskInfo = (BankCardRiskInfo)riskInfo;
      if (!TextUtils.isEmpty(bankCardRiskInfo.getDeviceName()))
        riskJson.put("deviceName", bankCardRiskInfo.getDeviceName());
      if (!TextUtils.isEmpty(bankCardRiskInfo.getDeviceCode()))
        riskJson.put("deviceID", bankCardRiskInfo.getDeviceCode());
      if (!TextUtils.isEmpty(bankCardRiskInfo.getDeviceType()))
        riskJson.put("deviceType", bankCardRiskInfo.getDeviceType());
      if (!TextUtils.isEmpty(bankCardRiskInfo.getAccoutIDHash()))
        riskJson.put("accoutIDHash", bankCardRiskInfo.getAccoutIDHash());
    }
    return riskJson;
  }

  @JavascriptInterface
  public String buildFlushUser(String checkDate)
  {
    // The check uses the URL of the page currently calling in, and a page that fails it gets an
    // error text instead of the payload.
    if (!JSWhiteListUtil.canGetCplc(getUrl()))
    {
      LogC.w(TAG, "not in the whitelist, can not canGetCplc return", false);
      return "invalid access, plean add this url to js access whitelist";
    }
    // Only a trimmed, case-insensitive "true" turns signing on, so " TRUE " gives true while "yes"
    // gives false.
    boolean needSign = TextUtils.equals(checkDate.trim().toLowerCase(Locale.ENGLISH), "true");
    checkDate = TAG;
    LogC.i(checkDate, "buildFlushUser. " + needSign);
    String coopInsUid = getCoopInsUid(BaseCommonContext.getContext());
    // sequence = current time in millis followed by six random digits
    String randomDigits = "000000" + SecureCommonUtil.getSecureRandom().nextInt(1000000);
    // Padding before cutting keeps the suffix at six digits; for example, a random value of 42
    // gives "00000042", whose last six characters are "000042".
    String sequence = System.currentTimeMillis() + randomDigits.substring(randomDigits.length() - 6);
    // An empty coopInsUid (server failure) or a missing callerId yields "" rather than a partial
    // payload.
    if ((TextUtils.isEmpty(coopInsUid)) || (TextUtils.isEmpty(this.callerId)))
    {
      LogC.e(checkDate, "open baidu flush card.param is null.");
      return "";
    }
    // The CPLC is read only after the required fields are known to be present.
    String cplc = ESEInfoManager.getInstance(BaseCommonContext.getContext()).queryCplc();
    if (needSign)
      LogC.e(checkDate, "open baidu flush card. signDate");
    JSONObject userJson = new JSONObject();
    try
    {
      userJson.put("sequence", sequence);
      userJson.put("callerId", this.callerId);
      userJson.put("cplc", cplc);
      userJson.put("cardProductId", this.cardProductId);
      userJson.put("coopInsUid", coopInsUid);
      if (needSign)
        userJson.put("signData", "");
    }
    catch (JSONException jsonException)
    {
      LogC.e(TAG, "buildFlushUser JSON Error.");
    }
    return userJson.toString();
  }

  /**
   * Requests POS info for the "unionpay" module and returns its openId. This is a blocking server
   * call, and it runs again on every use in buildFlushUser, getRiskInfo and openFlushCard.
   */
  public final String getCoopInsUid(Context context)
  {
    PassTaskServer server = new PassTaskServer(context);
    GetPosInfoRequest request = new GetPosInfoRequest();
    request.setModule("unionpay");
    GetPosInfoResponse response = server.getPosInfo(request);
    // Both a null response and a nonzero return code end in an empty string, which callers treat
    // as missing.
    if ((response != null) && (0 == response.returnCode))
      return response.getOpenId();
    LogC.e(TAG, "start open baidu flush card.param is null. CoopInsUid");
    return "";
  }

  /**
   * Starts BindOpenInstallCupActivity carrying BI info copied from the intent of the attached
   * activity, so an activity must be attached when this runs.
   */
  public void jumpToBindOpenInstall(Context context)
  {
    SafeIntent intent = new SafeIntent(new Intent());
    intent.setClass(context, BindOpenInstallCupActivity.class);
    CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getAttachedActivity().getIntent());
    cardBiInfo.setJumpScr(getAttachedActivity().getClass().getSimpleName());
    cardBiInfo.setJumpScr(TAG);
    cardBiInfo.setEntranceType(500014);
    intent.putExtra("key_bi_info", cardBiInfo);
    LogC.w(TAG, "Jump to baiduBind. bindOpenInstallCupActivity", false);
    // openFlushCard passes the application context, and starting an activity from a non-activity
    // context requires FLAG_ACTIVITY_NEW_TASK.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    SafeStartActivityUtil.startContextActivity(context, intent);
  }

  @JavascriptInterface
  public void finish()
  {
    // The page may call this after the activity has been detached, so a null activity is simply
    // ignored.
    if (getAttachedActivity() != null)
      getAttachedActivity().finish();
  }

  /**
   * Treats the request as granted only when the first result is PERMISSION_GRANTED (0), and in
   * that case starts a location update.
   */
  public final void onLocationPermissionResult(WalletHmsLocationManager locationManager, AtomicBoolean permissionDenied, AtomicBoolean waitingForPermission, int[] grantResults)
  {
    if ((grantResults != null) && (grantResults.length > 0) && (grantResults[0] == 0))
    {
      locationManager.startLocation(getAttachedActivity(), TAG, false);
      permissionDenied.set(false);
    }
    else
    {
      permissionDenied.set(true);
    }
    // This is cleared last so that the waiting loop in getRiskInfo, once it sees false, also reads
    // the final permissionDenied value.
    waitingForPermission.set(false);
  }

  @Override
  public String getJSInterfaceName()
  {
    return FlushCardJavaScriptInterface.class.getSimpleName();
  }

  @JavascriptInterface
  public String getRiskInfo()
  {
    // Uses a separate whitelist rule from buildFlushUser, and a page that fails it gets the same
    // error text.
    if (!JSWhiteListUtil.canGetDeviceId(getUrl()))
    {
      LogC.w(TAG, "not in the whitelist, can not canGetDeviceId return", false);
      return "invalid access, plean add this url to js access whitelist";
    }
    LogC.i(TAG, "getRiskInfo.");
    // Both flags are shared with the permission callback. If the wait times out before that
    // callback runs, permissionDenied is still false and the location manager's current values are
    // read.
    AtomicBoolean permissionDenied = new AtomicBoolean(false);
    AtomicBoolean waitingForPermission = new AtomicBoolean(true);
    WalletHmsLocationManager locationManager = WalletHmsLocationManager.getInstance();
    PermissionsManager.getInstance().requestPermissions(grantResults -> onLocationPermissionResult(locationManager, permissionDenied, waitingForPermission, grantResults), new String[] { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" });
    // block until the permission callback has answered, for at most 20 rounds of 1.5 s
    for (int round = 0; (round < 20) && (waitingForPermission.get()); round++)
      try
      {
        Thread.sleep(1500L);
      }
      catch (InterruptedException interruptedException)
      {
        LogC.e(TAG, "wait for RiskInfo location error.");
        // Restoring the interrupt flag lets callers further up see the interruption, and the loop
        // stops waiting at once.
        Thread.currentThread().interrupt();
        break;
      }
    double longitude;
    double latitude;
    if (!permissionDenied.get())
    {
      longitude = locationManager.getLongitude();
      latitude = locationManager.getLatitude();
    }
    else
    {
      latitude = 0.0D;
      longitude = 0.0D;
    }
    String location;
    // A denied permission or an unavailable fix both leave 0/0, and that case falls back to
    // AndroidCommonUtil's location text.
    if ((Double.compare(latitude, 0.0D) == 0) && (Double.compare(longitude, 0.0D) == 0))
    {
      LogC.w(TAG, " android SDK failed to get location within the set time.", false);
      location = AndroidCommonUtil.getLocationInfo(BaseCommonContext.getContext());
    }
    else
    {
      String latitudeText = MoneyUtil.formatTwoDecimals(latitude);
      String signedLatitude = latitudeText.startsWith("-") ? latitudeText : "+" + latitudeText;
      String longitudeText = MoneyUtil.formatTwoDecimals(longitude);
      // Each value gets an explicit sign, with longitude first; for example, the formatted texts
      // "116.40" and "-33.87" give "+116.40/-33.87".
      location = (longitudeText.startsWith("-") ? longitudeText : "+" + longitudeText) + "/" + signedLatitude;
    }
    // The account hash field holds the coopInsUid from a fresh server call, and the device code is
    // the UDID.
    BankCardRiskInfo riskInfo = new BankCardRiskInfo(BaseCommonContext.getContext(), CaptureMethod.getCurrentMethod(), location);
    riskInfo.setAccoutIDHash(getCoopInsUid(BaseCommonContext.getContext()));
    riskInfo.setDeviceCode(PhoneDeviceUtil.getUdidValue(BaseCommonContext.getContext()));
    riskInfo.setDeviceType("Phone");
    JSONObject resultJson = new JSONObject();
    try
    {
      // If building fails, an empty JSON object "{}" is returned.
      resultJson.put("riskInfo", buildRiskInfoJson(riskInfo));
    }
    catch (JSONException jsonException)
    {
      LogC.e(TAG, "json error.");
    }
    return resultJson.toString();
  }

  public void setCallerId(String callerId)
  {
    this.callerId = callerId;
  }

  public void setSourceTag(String sourceTag)
  {
    this.sourceTag = sourceTag;
  }

  public void setcardProductId(String cardProductId)
  {
    this.cardProductId = cardProductId;
  }

  @JavascriptInterface
  public void openFlushCard(String source, String appId, String cardData, String extra)
  {
    LogC.i(TAG, "start open baidu flush card.cardProductId.");
    if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(cardData)))
    {
      LogC.e(TAG, "start open baidu flush card.param is null.");
      return;
    }
    Context context = BaseCommonContext.getContext();
    OpenCardInfo openCardInfo = new OpenCardInfo();
    openCardInfo.setRefId(getCoopInsUid(context));
    // The prefix is set on the shared BankCardOperateLogic instance and is reset only on the
    // success path, after openCard.
    BankCardOperateLogic.getOrCreateInstance(context).setProcessPrefix("baidu flush|", TAG);
    BankCardOperateLogic.getOrCreateInstance(context).initCupCardOperator(null);
    // The plain text joins the two values with a bar; for example, appId "A1" with cardData "X"
    // gives "A1|X".
    String plainCardInfo = appId + "|" + cardData;
    CUPEncryptResponse response = BankCardManager.getInstance(context).encryptThirdCardInfo(plainCardInfo);
    LogC.w(TAG, "response = " + response.getResultCode(), false);
    if (response.getResultCode() == 0)
    {
      // The encrypted data is wrapped as {"cardInfo":"<data>"} and passed to the opener in the
      // productId field.
      String cardInfoJson = "{\"cardInfo\":" + "\"" + response.getEncryptData() + "\"" + "}";
      openCardInfo.setSignKey("04");
      openCardInfo.setNeedAgreement(true);
      openCardInfo.setProductId(cardInfoJson);
      openCardInfo.setAppId(appId);
      openCardInfo.setCardName(this.sourceTag);
      MyOpenApiInstallCardModel installCardModel = new MyOpenApiInstallCardModel();
      installCardModel.setHandler(BankCardManager.getInstance(context).getMainHandler());
      // The callback model receives the main handler of BankCardManager, so results are delivered
      // through that handler.
      BankCardOperateLogic.getOrCreateInstance(context).openCard(13, openCardInfo, new MyOpenApiInstallCardResultCallback(installCardModel));
      BankCardOperateLogic.getOrCreateInstance(context).resetProcessPrefix();
      jumpToBindOpenInstall(context);
    }
    else
    {
      // An encryption failure only logs, and the page gets no signal about it.
      LogC.e(TAG, "error branch.");
    }
  }

  /**
   * Opens InputCardNumActivity with is_next_pay set, and copies the BI info from the attached
   * activity, which therefore must be non-null.
   */
  @JavascriptInterface
  public void walletOpenCard()
  {
    SafeIntent intent = new SafeIntent(new Intent());
    intent.putExtra("is_next_pay", true);
    intent.setClass(BaseCommonContext.getContext(), InputCardNumActivity.class);
    CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getAttachedActivity().getIntent());
    cardBiInfo.setJumpScr(getAttachedActivity().getClass().getSimpleName());
    cardBiInfo.setEntranceType(500014);
    intent.putExtra("key_bi_info", cardBiInfo);
    SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
  }
}

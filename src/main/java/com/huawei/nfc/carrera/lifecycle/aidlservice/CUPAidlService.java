/*
 * Bound service that receives UnionPay TSM requests through TsmStub and runs them one at a time on
 * its own HandlerThread. Each Message reaches executeCmd, which first runs checkCaller: account
 * login, licence and caller signature, for the codes needCheckCaller lists. It then hands the
 * message to MessageOptimization. Rejected or undispatched messages are answered through
 * sendErrorToCallback with an error code and an analytics scene. onCreate must build the handler
 * before requests arrive; after onDestroy, or an early return on a third-party phone, messages are
 * dropped.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.manager.MessageOptimization;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.ui.baseactivity.BaseService;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.expandreport.ExpandReportUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

import java.util.ArrayList;
import java.util.List;

public class CUPAidlService
  extends BaseService
  implements WalletProcessTraceBase
{
  public static final String CALLER_PACKAGE_NAME_KEY = "CallerPackageName";
  public static final String TAG = "CUPAidlService";
  /**
   * Set from the "CallerPackageName" entry that TsmStub.sendMessageToService writes into every
   * forwarded message; overwritten by each checkCaller.
   */
  public String callerPackageName = "";
  public String callerSign = "";
  
  /**
   * Passed to CupUtil's caller checks and exposed through getCallerList; starts empty.
   */
  public final List<String> callerList = new ArrayList();
  /**
   * Set at construction and reset in onCreate; it is the baseline for elapsedMillis and for the
   * launch info reported on getStatus failures.
   */
  public long createTime = System.currentTimeMillis();
  /**
   * Filled only for getStatus (what 3): milliseconds from createTime to the start of that
   * request's caller check.
   */
  public long elapsedMillis = 0L;
  public Handler handler = null;
  public HandlerThread handlerThread = null;
  /**
   * Written through setLastTime and reported as the scene's last time when a getStatus request
   * fails.
   */
  public long lastTime = 0L;
  public Context mContext = null;
  public String processPrefix = "";
  public String processTimestamp = "";
  public final TsmStub tsmStub = new TsmStub(this);
  public int unionPayApkVersion = 0;
  
  public CUPAidlService() {}
  
  /**
   * Runs on the handler thread for each queued message. A failed caller check returns at once,
   * because every failure path in checkCaller has already called sendErrorToCallback. A message
   * MessageOptimization does not claim is answered with "9999" "not support"; for example, code -1
   * from getDefaultCard or setDefaultCard gets this answer if no dispatcher takes it.
   */
  public final void executeCmd(Message msg)
  {
    if (!checkCaller(msg)) {
      return;
    }
    LogC.infoWithFlag("CUPAidlService", "executeCmd  msg :" + msg.what, false);
    if (MessageOptimization.getInstance().dispatchMessage(this, msg)) {
      return;
    }
    sendErrorToCallback(msg.obj, "9999", "not support", msg.what);
  }
  
  /**
   * Codes 1 (add card), 3 (get status) and 7 (payment verify) have their own scene ids; every
   * other code shares the default one.
   */
  public final String getSceneId(int what)
  {
    switch (what)
    {
    case 1: 
      return "Wallet_150_02";
    case 3: 
      return "Wallet_150_01";
    case 7: 
      return "Wallet_150_03";
    default: 
      return "Wallet_150_05";
    }
  }
  
  // Commands that require the account, licence and caller signature checks
  public final boolean needCheckCaller(int what)
  {
    // Worked example: 14 falls in the 12 < what <= 17 range and is checked, while 12, 10, 9, 8 and
    // -1 skip the checks.
    return (what == 0) || (what == 1) || (what == 3) || (what == 7) || (what == 11) || (what == 18) || ((12 < what) && (what <= 17));
  }
  
  /**
   * The callback may be null here; the failure is still logged and passed to CupUtil.reportErrorResult.
   * Only getStatus (3) also fills and reports the scene timing and a process failure.
   */
  public final void reportCallbackError(IVendorTsmCallback callback, String errorCode, String errorDesc, int what, HianalyticsSceneInfo sceneInfo)
  {
    String errorLog;
    if (callback == null) {
      errorLog = "callback is  null. errorCode is :" + errorCode;
    } else {
      errorLog = "callBackResult  error. errorCode is :" + errorCode;
    }
    LogC.infoWithFlag("CUPAidlService", errorLog, false);
    String str;
    switch (what)
    {
    case 1: 
      str = "CUPAidlService CMD_ADD_CARD, ";
      break;
    case 3: 
      str = "CUPAidlService CMD_GET_STATUS, Local bank card number is :" + NFCPreferences.getInstance(this.mContext).getInt("bank_card_num_in_ta", 0) + ",";
      if (sceneInfo != null)
      {
        sceneInfo.setSource("UP_APK");
        sceneInfo.setLastTime("" + this.lastTime);
        sceneInfo.setElapsedTime("" + this.elapsedMillis);
      }
      HwBankOpenServiceUtils.fillLaunchInfo(sceneInfo, this.createTime);
      WalletProcessAnalysisUtil.reportProcessFailure("Wallet_116", "CUPAidlService fail callback", "", null);
      break;
    case 7: 
      str = "CUPAidlService CMD_PAYMENT_VERIFY, ";
      break;
    default: 
      str = "CUPAidlService COMMON,msg.what = " + what;
    }
    CupUtil.reportErrorResult(callback, errorCode, str + errorLog + ";" + errorDesc, sceneInfo, getCreateTime());
  }
  
  /**
   * Only a callback placed directly in msg.obj is answered. Messages whose obj is an Object[],
   * such as addCard's callback and progress callback, fail the instanceof test and get no reply.
   * Each answered error opens a new analytics scene before reportCallbackError fills and reports
   * it.
   */
  public final void sendErrorToCallback(Object callbackObj, String errorCode, String errorDesc, int what)
  {
    if ((callbackObj != null) && ((callbackObj instanceof IVendorTsmCallback)))
    {
      HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo(getSceneId(what), null, 20);
      BankHianalyticsUtil.startScene(sceneInfo);
      reportCallbackError((IVendorTsmCallback)callbackObj, errorCode, errorDesc, what, sceneInfo);
    }
  }
  
  /**
   * Returns false only after the caller has been answered with an error. For codes outside
   * needCheckCaller, the method refreshes the caller package name and UnionPay version and returns
   * true.
   */
  public final boolean checkCaller(Message msg)
  {
    boolean isSuccess = true;
    this.callerPackageName = new SafeBundle(msg.getData()).getString("CallerPackageName");
    int what = msg.what;
    CupUtil.reportProcess("checkCallerMsg start. msg.what = " + what);
    if (3 == what) {
      // Example: a service created at time 1000 that checks a getStatus request at 1350 records
      // 350, which reportCallbackError later attaches to the scene.
      this.elapsedMillis = (System.currentTimeMillis() - this.createTime);
    }
    // Read again for every message, so error texts carry the UnionPay package version installed at
    // the time of that request.
    this.unionPayApkVersion = PackageUtil.getVersionCode(getApplicationContext(), "com.unionpay.tsmservice");
    if (needCheckCaller(what))
    {
      // An empty uid fails the command only when the licence is not agreed or no account is logged
      // in. If an account is logged in but no uid is cached, its account info is refreshed and the
      // checks go on.
      if (TextUtils.isEmpty(AccountManager.getInstance().getUid(this.mContext)))
      {
        if ((!LicenseCommonUtil.isLicenseAgreed()) || (!AccountManager.getInstance().isAccountLogin(this.mContext)))
        {
          LogC.errorWithFlagRaw("CUPAidlService", "uid is null,and account has not login ", false);
          LogC.errorWithFlag("CUPAidlService", "CUPAidlService checkCaller user is not login.", false);
          sendErrorToCallback(msg.obj, "0002", "ACCOUNT_NOT_LOGIN,UnionPayAPKVersion " + this.unionPayApkVersion, what);
          return false;
        }
        AccountManager.getInstance().refreshAccountInfo(this.mContext);
        LogC.errorWithFlagRaw("CUPAidlService", "uid is null,but account has login ", false);
      }
      // While no caller hash is stored under this preference key, the licence must be agreed and
      // CupUtil.checkCaller decides. Once a hash is stored, checkCallerSignLocal is used instead.
      // Failures here clear isSuccess without returning early, so the end of the check is still
      // reported.
      if (TextUtils.isEmpty(NFCPreferences.getInstance(this.mContext).getString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA", "")))
      {
        if (!LicenseCommonUtil.isLicenseAgreed())
        {
          LogC.error("CUPAidlService", "not agree licence.");
          sendErrorToCallback(msg.obj, "0002", "NOT AGREE LICENCE, UnionPayAPKVersion " + this.unionPayApkVersion, what);
          isSuccess = false;
        }
        else if (!CupUtil.checkCaller(this.callerPackageName, this.callerSign, this.callerList))
        {
          LogC.errorWithFlag("CUPAidlService", "CUPAidlService checkCaller failed, what is " + what, false);
          sendErrorToCallback(msg.obj, "0001", "checkCaller failed,caller is " + this.callerPackageName + ",callerSign is " + this.callerSign + ",UnionPayAPKVersion " + this.unionPayApkVersion, what);
          isSuccess = false;
        }
        LogC.errorWithFlag("CUPAidlService", "CUPAidlService checkSingLocal failed, what is " + what, false);
      }
      else if (!CupUtil.checkCallerSignLocal(this.callerPackageName, this.callerSign, this.callerList))
      {
        // The error text includes the stored hash next to the caller's values, so a mismatch shows
        // in the report.
        sendErrorToCallback(msg.obj, "0001", "checkSingLocal failed,caller is " + this.callerPackageName + ",callerSign is " + this.callerSign + ",mCallerSignSP = " + NFCPreferences.getInstance(this.mContext).getString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA", "") + ",UnionPayAPKVersion " + this.unionPayApkVersion, what);
        isSuccess = false;
      }
    }
    CupUtil.reportProcess("checkCallerMsg end. isSuccess result " + isSuccess);
    return isSuccess;
  }
  
  public long getCreateTime()
  {
    return this.createTime;
  }
  
  public List<String> getCallerList()
  {
    return this.callerList;
  }
  
  public String getCallerPackageName()
  {
    return this.callerPackageName;
  }
  
  public String getCallerSign()
  {
    return this.callerSign;
  }
  
  public Handler getHandler()
  {
    return this.handler;
  }
  
  public long getLastTime()
  {
    return this.lastTime;
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    // Every bind returns the single stub instance created with the service.
    CupUtil.reportProcess("onBind");
    return this.tsmStub;
  }
  
  @Override
  public void onCreate()
  {
    WalletProcessAnalysisUtil.startProcess("Wallet_116", 3000, "CUPAidlService onCreate start");
    super.onCreate();
    // On a third-party phone the method returns before the handler exists, so sendToHandler drops
    // every request for the life of this instance.
    if (PhoneDeviceUtil.isThirdPartyPhone())
    {
      LogC.errorWithFlagRaw("CUPAidlService", "onCreate isThirdPartyPhone finish", false);
      return;
    }
    this.createTime = System.currentTimeMillis();
    this.mContext = getApplicationContext();
    if (ExpandReportUtil.getInstance().isEnabled()) {
      ExpandReportUtil.reportCallerPackage(this.mContext.getPackageManager().getNameForUid(Binder.getCallingUid()));
    }
    if (this.handlerThread == null) {
      this.handlerThread = new HandlerThread("CUPAidlService");
    }
    // Started before getLooper, which returns null for a thread that has not been started.
    this.handlerThread.start();
    if (this.handler == null) {
      this.handler = new Handler(this.handlerThread.getLooper())
      {
        @Override
        public void handleMessage(Message msg)
        {
          super.handleMessage(msg);
          // Every message, whatever its code, goes through executeCmd and therefore through the
          // caller check first.
          CUPAidlService.this.executeCmd(msg);
        }
      };
    }
    CupUtil.reportProcess("onCreate end");
  }
  
  @Override
  public void onDestroy()
  {
    LogC.infoWithFlag("CUPAidlService", "CUPAidlService onDestroy.", false);
    super.onDestroy();
    // With the handler nulled, later stub calls take the drop path in sendToHandler; quitting the
    // thread discards any messages still queued.
    if (this.handler != null) {
      this.handler = null;
    }
    if (this.handlerThread != null)
    {
      this.handlerThread.quit();
      this.handlerThread = null;
    }
    MessageOptimization.getInstance().releaseHandlers();
  }
  
  @Override
  public void resetProcessPrefix()
  {
    this.processPrefix = "";
    this.processTimestamp = "";
  }
  
  /**
   * Called from TsmStub on binder threads. A null handler means onCreate returned early or
   * onDestroy has run; the message is then dropped with a report, and no error reaches the
   * callback.
   */
  public void sendToHandler(Message msg)
  {
    if (this.handler != null)
    {
      this.handler.sendMessage(msg);
      return;
    }
    BaseHianalyticsUtil.reportLogImmediately("TsmStub", "Drop the message when mHandler is null.");
    LogC.infoWithFlag("CUPAidlService", "Drop the message when mHandler is null.", false);
  }
  
  public void setLastTime(long lastTime)
  {
    this.lastTime = lastTime;
  }
  
  @Override
  public void setProcessPrefix(String prefix, String processName)
  {
    this.processTimestamp = String.valueOf(System.currentTimeMillis());
    // Example: prefix "A" with timestamp 123 gives "A|123|CUPAidlService|"; resetProcessPrefix
    // clears both fields.
    this.processPrefix = (prefix + "|" + this.processTimestamp + "|CUPAidlService" + "|");
  }
  
  /** The time the CPLC read took, filled by the first command that reads it. */
  public long cplcCostTime = 0L;

  /**
   * Returns the same createTime as getCreateTime.
   */
  public long getStartTime()
  {
    return this.createTime;
  }

  public long getCplcCostTime()
  {
    return this.cplcCostTime;
  }

  /** The analytics sub-scene of the current request; 0 when the request named none. */
  public int cardSonSceneType = 0;

  public int getCardSonSceneType()
  {
    return this.cardSonSceneType;
  }

  public void setCardSonSceneType(int cardSonSceneType)
  {
    this.cardSonSceneType = cardSonSceneType;
  }

  public void setCplcCostTime(long cplcCostTime)
  {
    this.cplcCostTime = cplcCostTime;
  }

  /**
   * Same field as getCallerPackageName; getCallingSignature and getCallingVersion likewise return
   * callerSign and unionPayApkVersion.
   */
  public String getCallingPackage()
  {
    return this.callerPackageName;
  }

  public String getCallingSignature()
  {
    return this.callerSign;
  }

  public int getCallingVersion()
  {
    return this.unionPayApkVersion;
  }

  public long getElapsedMillis()
  {
    return this.elapsedMillis;
  }
  
  public String getProcessPrefix()
  {
    return this.processPrefix;
  }
}

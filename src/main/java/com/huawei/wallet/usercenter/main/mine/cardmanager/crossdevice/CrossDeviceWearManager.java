/*
 * Collects the cards on the connected wearable and sends bank-card, migration and reminder
 * commands to it through the remote wallet service, reporting results through caller-supplied
 * callbacks. A card query runs as a chain of asynchronous steps. queryWalletMinVersion loads the
 * configured minimum versions into mHolder, then the chain asks the service for supported cards
 * and the current version, finds the connected device and matches its model against the
 * dictionary. It then reads the device CPLC and finally parses the card list in parseCardInfoData.
 * Failure points clear the shared lists and call notifyTrafficCallBacks so waiting callers get an
 * empty result, and a Timer delivers whatever is ready if the chain stalls. State is shared
 * through the static singleton, the static supportedCardMap, the static allInstance list and the
 * device object handed out by WearDeviceUtil.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportNFCBankInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.view.impl.MigrateBankCardBaseActivity;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceOperateBankCallBack;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceWearDataFromTrafficCallBack;
import com.huawei.wallet.base.crossdevice.api.OnWearDeviceDataFromAccessCallBack;
import com.huawei.wallet.base.crossdevice.api.WearReminderCallBack;
import com.huawei.wallet.base.crossdevice.entity.BankCardInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.CrossDeviceWearBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.VersionHolder;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.utils.HiAnalysisInitUtils;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;
import com.huawei.wear.wallet.IWearWalletBusinessService;
import com.huawei.wearengine.HiWear;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CrossDeviceWearManager 跨端卡片 wear 下卡和 wear 上报的管理器
 */
public class CrossDeviceWearManager implements CrossDeviceWearApi, CardManageControl.UIRefresh {

  /**
   * Condition id with the same value as the literal 1 that updateWearCardFromServer passes to
   * notifyAllInstances.
   */
  public static final int QUERY_SERVER_DATA_FINISH = 1;

  /**
   * Condition id with the same value as the literal 2 that parseCardInfoData passes to
   * notifyCondition once the wearable card list is parsed.
   */
  public static final int QUERY_WEAR_DATA_FINISH = 2;

  /**
   * Payload sent with command 4113 by every device query here; the reply is a JSON object carrying
   * the CPLC, serial, model and version fields.
   */
  public static final String GET_FROM_NEW_API = "GET_FROM_NEW_API";

  /**
   * Dictionary group holding both the model list and the minimum-version configuration.
   */
  public static final String DICS_WEAR_WALLET = "wear_wallet";

  /**
   * Dictionary key whose value is parsed into certModel/category entries by CardManageUtil.
   */
  public static final String DICS_WEAR_WALLET_MODEL = "wear_wallet_model";

  /**
   * Dictionary key whose value is a JSON object with the four minimum versions read by
   * setHoldVersion.
   */
  public static final String DICS_WEAR_WALLET_SUPPORT_MIN_VERSION = "wear_wallet_support_min_version";

  /**
   * 24 × 60 × 60 × 1000 = 86 400 000 milliseconds.
   */
  public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

  public static final String CARD_STATUS_DEFAULT = "0";

  /**
   * Key of the numeric status in service replies; the methods below read it with the same literal
   * string.
   */
  public static final String RESULT_CODE = "resultCode";

  public static final String NEW_RESULT_CODE = "newResultCode";

  public static final String RESULT_DESC = "resultDesc";

  public static final int RESULT_SUCCESS = 0;

  /**
   * Lazily created by getInstance with double-checked locking; volatile keeps a second thread from
   * seeing a partly constructed manager.
   */
  @SuppressLint("StaticFieldLeak")
  public static volatile CrossDeviceWearManager instance;

  /**
   * Monitor for singleton creation and for every add, iteration and clear of trafficCallBackList.
   */
  public static final byte[] LOCK = new byte[0];

  /**
   * Static, so one map is shared by every manager; getSupportNFCBankInfoMap fills it from a
   * service reply and releaseResource(true) clears it and sets it to null.
   */
  public static Map<String, SupportNFCBankInfo> supportedCardMap;

  public static final String TAG = "CrossDeviceWearManager";

  public static final int NUMBER_TWO = 2;

  /**
   * Each constructor call appends the new manager here, and notifyAllInstances forwards condition
   * ids to every entry.
   */
  public static List<CrossDeviceWearManager> allInstance = new ArrayList<>();

  /**
   * When true, parseCardInfoData signals condition 2 instead of calling dealCallback directly,
   * leaving dealCallback to the MultiCondition.
   */
  public boolean needQueryBankCard = false;

  /**
   * Built by setNeedQueryBankCard(true) with dealCallback as its action; notifyCondition feeds it
   * the ids 1 and 2.
   */
  public MultiCondition condition;

  public CardManageControl mControl;

  public OnCrossDeviceWearDataCallBack onCrossDeviceWearDataCallBack;

  /**
   * Holds the configured minimum versions and the current major/minor versions; isVersionSatisfied
   * and reachesUpgradeVersion on it gate the device query.
   */
  public VersionHolder mHolder;

  /**
   * Minimum health package version for reminders; checkHealthPackageVersion overwrites it with a
   * parseable dictionary value, and that value then stays for later calls.
   */
  public int defaultHealthVersionCode = 1200104310;

  /**
   * Set from the saved preference, the 4114 reply and each device data reply, and reset to false
   * by clearWearCardState.
   */
  public boolean isSupportWearBank;

  /**
   * Cleared before a 4114 request and set again when its reply arrives, so a second
   * sendSupportWearBank call made in between sends nothing.
   */
  public boolean needSendSupportBank = true;

  /**
   * Result handed to traffic callers; rebuilt from mCardList at the end of parseCardInfoData and
   * cleared on every failure path before notifying.
   */
  public List<CrossDeviceWearBean> trafficBeanList = new ArrayList<>();

  /**
   * Card beans of the current wearable; cleared and refilled by parseCardInfoData, merged with
   * bank cards and re-sorted by dealCallback, emptied by clearWearCardState.
   */
  public List<CardManageBean> mCardList = new ArrayList<>();

  /**
   * Shared device object from WearDeviceUtil; card beans and parsed cards keep a reference to it
   * as their host device.
   */
  public Device mDevice;

  public AtomicInteger atomicCounter = new AtomicInteger(0);

  /**
   * When true, checkModel stops once the device is identified, and queryDeviceListIfAllowed also
   * requires reachesUpgradeVersion.
   */
  public boolean onlyNeedQueryDevice = false;

  /**
   * Header bean describing the matched device, rebuilt on every checkModel call.
   */
  public CardManageBean mCardManageBean;

  /**
   * Traffic callers waiting for a result; notifyTrafficCallBacks calls each one once and then
   * empties the list.
   */
  public List<OnCrossDeviceWearDataFromTrafficCallBack> trafficCallBackList = new ArrayList<>();

  /**
   * Kept by handleDeleteBankResult when the delete needs a follow-up, so notifyDeleteBankResult
   * can report state 0 later and drop it.
   */
  public OnCrossDeviceOperateBankCallBack deleteBankCallBack;

  /**
   * Starts as the application context; queryWearDataFromAccess replaces it with its argument and
   * queryWearDataFromTraffic resets it.
   */
  public Context context = BaseCommonContext.getInstance().getContext();

  /**
   * Notified with the device by getWearDeviceCplc (then cleared) and by every
   * notifyTrafficCallBacks call (not cleared).
   */
  public OnWearDeviceDataFromAccessCallBack accessCallBack;

  /**
   * Timeout for the current query; initTimerTask cancels the previous timer so at most one timeout
   * is pending.
   */
  public Timer timeoutTimer;

  /**
   * Prefixed to every reportLog message so entries from different managers can be told apart.
   */
  public long createTime;

  /**
   * Delegates to the full constructor with no UI callbacks; the context field keeps its
   * BaseCommonContext value, not the argument.
   */
  public CrossDeviceWearManager(Context context) {
    this(context, null, null);
    createTime = System.currentTimeMillis();
  }

  /**
   * Takes the shared device from WearDeviceUtil and records the manager in allInstance so it
   * receives notifyAllInstances signals.
   */
  public CrossDeviceWearManager(Context context, CardManageControl control, OnCrossDeviceWearDataCallBack onCrossDeviceWearDataCallBack) {
    mControl = control;
    this.onCrossDeviceWearDataCallBack = onCrossDeviceWearDataCallBack;
    if (mHolder == null) {
      mHolder = new VersionHolder();
    }
    mDevice = WearDeviceUtil.getDevice();
    allInstance.add(this);
    createTime = System.currentTimeMillis();
  }

  /**
   * Double-checked locking: the unsynchronised read serves later calls, and the second check under
   * LOCK stops two threads from each building an instance.
   */
  public static CrossDeviceWearManager getInstance(Context context) {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new CrossDeviceWearManager(context);
        }
      }
    }
    return instance;
  }

  /**
   * Finds the connected device first; onConnectedDeviceCplc then asks the service for the CPLC and
   * stores it as the device UUID before calling back.
   */
  public static void queryConnectedDeviceWithCplc(Context context, final Callback queryCallback) {
    queryConnectedDevice((status, targetDevice) -> onConnectedDeviceCplc(queryCallback, context, status, targetDevice));
  }

  /**
   * A null callback returns before any query is made. Success goes to onBondedDevicesResult, which
   * picks a connected device; failure reports STATUS_FAILURE with a null device.
   */
  public static void queryConnectedDevice(final Callback queryCallback) {
    LogC.info(TAG, "queryConnectedDevice");
    if (queryCallback == null) {
      LogC.error(TAG, "queryConnectedDevice, queryCallback is null");
      return;
    }
    HiWear.getDeviceClient(BaseCommonContext.getAppContext()).getCommonDevice()
        .addOnSuccessListener(bondedDevices -> onBondedDevicesResult(queryCallback, bondedDevices))
        .addOnFailureListener(exception -> onBondedDevicesFailed(queryCallback, exception));
  }

  /**
   * getEntranceWearBank 钱包下钱包下卡控制
   *
   * @return boolean
   */
  @Override
  public boolean isWearDeviceAvailable() {
    // The |= keeps a true flag even when the saved value is "0": with the field already true and
    // "0" saved, this still returns true. Only clearWearCardState, updateDeviceData and the 4114
    // reply lower it.
    if (mHolder != null && mHolder.isCurrentVersionValid()) {
      String savedWearBank = QuerySupportCondition.getInstance(context).getSavedWearBank(context);
      isSupportWearBank |= "1".equals(savedWearBank);
      LogC.info("CrossDeviceWearManager", "getEntranceWearBank return entranceWearBank = " + isSupportWearBank);
      return isSupportWearBank;
    }
    LogC.info("CrossDeviceWearManager", "getEntranceWearBank return false");
    return false;
  }

  @Override
  public void queryWearDataFromAccess(final Context context, OnWearDeviceDataFromAccessCallBack accessCallBack, int checkupTime) {
    // Every later step of the chain and the callbacks use this context.
    this.context = context;
    this.accessCallBack = accessCallBack;
    if (mHolder == null) {
      mHolder = new VersionHolder();
    }
    // The timer is armed before the chain starts, so the access callback is still reached through
    // notifyTrafficCallBacks if a step never answers.
    initTimerTask(checkupTime);
    queryWalletMinVersion();
  }

  @Override
  public void queryWearDataFromTraffic(Context context, OnCrossDeviceWearDataFromTrafficCallBack callBack, int timeOutTime) {
    this.context = BaseCommonContext.getInstance().getContext();
    synchronized (LOCK) {
      trafficCallBackList.add(callBack);
    }
    if (mHolder == null) {
      mHolder = new VersionHolder();
    }
    // Each call re-arms the timer, so the deadline counts from the latest caller, and each call
    // also starts its own query chain.
    initTimerTask(timeOutTime);
    LogC.info(TAG, "queryCrossDeviceWearData is begin");
    queryWalletMinVersion();
  }

  /**
   * timeOutTime is the Timer delay in milliseconds; a negative value makes Timer.schedule throw
   * IllegalArgumentException. On expiry the timer thread hands the current trafficBeanList to the
   * waiting callers.
   */
  public final void initTimerTask(int timeOutTime) {
    TimerTask timerTask = new TimerTask() {
      @Override
      public void run() {
        LogC.infoWithFlag(TAG, "initTimerTask, traffic get cross device wear data time out.", false);
        notifyTrafficCallBacks();
      }
    };
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
    timeoutTimer = new Timer();
    timeoutTimer.schedule(timerTask, timeOutTime);
  }

  /**
   * 查询服务端配置的穿戴钱包最低版本信息
   */
  public void queryWalletMinVersion() {
    LogC.info("CrossDeviceWearManager", "queryWalletMinVersion start");
    // The dictionary answers through a callback; every branch either continues the chain or ends
    // it by notifying callers with an empty list.
    GetDicUtil.getDicDataWithCallback(DICS_WEAR_WALLET, DICS_WEAR_WALLET_SUPPORT_MIN_VERSION, value -> {
      try {
        reportLog("CrossDeviceWearManager queryWalletMinVersion value = " + value, true);
        // Missing configuration sets all four minimums to -1 and ends the query with an empty
        // result.
        if (TextUtils.isEmpty(value)) {
          mHolder.setVersionInfo(-1, -1, -1, -1);
          trafficBeanList.clear();
          notifyTrafficCallBacks();
          return;
        }
        // A value that is not a JSON object throws here and falls to the catch below, which also
        // ends with an empty result.
        setHoldVersion(value);
        queryWearSupportCards(mHolder);
      } catch (JSONException e) {
        LogC.infoWithFlag("CrossDeviceWearManager", "querySupportVersion data or json error", false);
        trafficBeanList.clear();
        notifyTrafficCallBacks();
      }
    });
  }

  /**
   * 同步服务侧银行卡迁移状态，匹配到迁入本机的卡片时通知穿戴侧
   *
   * @param bankCardInfo 当前银行卡信息
   */
  public void syncServiceCardStatus(BaseCardInfo bankCardInfo) {
    // Looks for a migration record whose source is the wearable's CPLC and whose target is this
    // phone's CPLC, and which matches the given bank card. On the first such record it sends
    // command 4118 once. An empty record list, null context or missing local CPLC returns with
    // nothing sent.
    List<NFCCardsInfoEntity> nfcCards = CrossDeviceUtil.getNfcCards();
    if (ListUtils.isEmpty(nfcCards) || context == null) {
      LogC.info("CrossDeviceWearManager", "syncServiceCardStatus getNfcCards size or context is null");
      return;
    }

    // CPLC read from this phone's secure element; records are matched against it as the migration
    // target.
    String currentDeviceId = ESEApiFactory.createESEApi(context).queryCplc();
    if (TextUtils.isEmpty(currentDeviceId)) {
      LogC.info("CrossDeviceWearManager", "syncServiceCardStatus currentDeviceId is null");
      return;
    }
    for (NFCCardsInfoEntity nfcCard : nfcCards) {
      if (nfcCard == null) {
        continue;
      }
      // All three must hold: migrate type 1, source equals the wearable CPLC, target equals the
      // local CPLC.
      if (nfcCard.getBankCardMigrateType() == 1 && TextUtils
          .equals(nfcCard.getBankCardMigrateSourceCplc(), getWearDevice().getCplc()) && TextUtils
          .equals(nfcCard.getBankCardMigrateTargetDeviceCplc(), currentDeviceId)) {
        boolean isMatchCardInfo = BankCardMigrateUtil
            .isMatchCardInfo(nfcCard.getIssuerId(), nfcCard.getCardNumber(), nfcCard.getCardType(), bankCardInfo);
        if (isMatchCardInfo) {
          WearWalletBusinessApi.getInstance(context)
              .sendCommondToRemoteService(4118, "syncServiceCardStatus", null);
          // Stops after the first match, so at most one 4118 command is sent per call.
          break;
        }
      }
    }
    LogC.info("CrossDeviceWearManager", "syncServiceCardStatus is end");
  }

  /**
   * syncCardInfo 获取 wear 回传信息，同步卡片信息
   *
   * @param bankCardInfo       银行卡信息
   * @param callBackIdentifier 搬出动画是否结束
   * @param planType           待搬出卡片的 cplc
   */
  @Override
  public void syncCardInfo(boolean callBackIdentifier, String planType, BaseCardInfo bankCardInfo) {
    // Only bank cards on the wearable are checked. With callBackIdentifier true a card matches by
    // issuer, number and type against bankCardInfo; with false it matches when its CPLC equals
    // planType. A match sends command 4120 with "1" or "0" respectively.
    List<NFCCardsInfoEntity> nfcCards = WearDeviceUtil.getDevice().getCopyedCardList();
    if (ListUtils.isEmpty(nfcCards) || context == null) {
      LogC.info("CrossDeviceWearManager", "syncServiceCardStatus getNfcCards size or context is null");
      return;
    }
    boolean isReport = false;
    String isFinish = callBackIdentifier ? "1" : "0";
    // A call without the data its mode needs sends nothing: for example false with an empty
    // planType gives isLegalCallback false, isReport stays false and no 4120 is sent.
    boolean isLegalCallback = callBackIdentifier ? bankCardInfo != null : !TextUtils.isEmpty(planType);
    if (isLegalCallback) {
      for (NFCCardsInfoEntity nfcCard : nfcCards) {
        if (nfcCard == null || !nfcCard.isBankCard()) {
          continue;
        }
        isReport = callBackIdentifier ? BankCardMigrateUtil
            .isMatchCardInfo(nfcCard.getIssuerId(), nfcCard.getCardNumber(), nfcCard.getCardType(), bankCardInfo) : TextUtils.equals(nfcCard.getCplc(), planType);
        if (isReport) {
          // Only the planType path marks the card as waiting to move out, before the finished flag
          // "0" is sent.
          if (!callBackIdentifier) {
            nfcCard.setBankCardOperateState(BankCardInfoEntity.BankCardOperateState.WAIT_FOR_MOVE_OUT);
          }
          break;
        }
      }
    }
    if (isReport) {
      WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4120, isFinish, null);
    }
    LogC.info("CrossDeviceWearManager", "report wear move out animation isFinished =" + callBackIdentifier + ", isReport =" + isReport);
  }

  public boolean isSupportWearBank() {
    return isSupportWearBank;
  }

  /**
   * Static accessors like this one let the anonymous service callbacks read and write the
   * manager's fields.
   */
  public static boolean isSupportWearBankOf(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.isSupportWearBank;
  }

  /**
   * Refetches the shared device whenever the field is null, so callers of this method get
   * WearDeviceUtil's current device.
   */
  @Override
  public Device getWearDevice() {
    if (mDevice == null) {
      mDevice = WearDeviceUtil.getDevice();
    }
    return mDevice;
  }

  /**
   * Stores the installed health package version as the current version, then the four minimums
   * from the JSON. optInt yields 0 for a missing key, so {"healthSupportMinVersion":5} sets 5, 0,
   * 0, 0. A null context returns before the holder is touched.
   */
  public final void setHoldVersion(final String value) throws JSONException {
    LogC.info("CrossDeviceWearManager", "setHoldVersion data");
    if (context == null) {
      return;
    }
    mHolder.setCurrentVersion(PackageUtil.getPackageVersionCode(context, "com.huawei.health"));
    JSONObject versionResponse = new JSONObject(value);
    int healthSupportMinVersion = versionResponse.optInt("healthSupportMinVersion");
    int walletSupportMinVersion = versionResponse.optInt("walletSupportMinVersion");
    int supportBankMinVersion = versionResponse.optInt("supportBankMinVersion");
    int walletPackageSupportMinHealthVer = versionResponse.optInt("walletPackageSupportMinHealthVer");
    mHolder.setVersionInfo(healthSupportMinVersion, walletSupportMinVersion, supportBankMinVersion, walletPackageSupportMinHealthVer);
  }

  /**
   * When showing other cards is supported, command 4130 runs first and its resultDesc is stored as
   * the device id and as the device's issuer control. Empty or malformed replies still continue to
   * queryCurrentVersion, so this step never ends the chain.
   */
  public final void queryWearSupportCards(final VersionHolder holder) {
    if (!WearDeviceUtil.isSupportShowOtherCards()) {
      queryCurrentVersion(holder);
      return;
    }
    WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4130, "", new ISendCrossDeviceCallBack.Stub() {
      @Override
      public void onCommandResult(String result) throws RemoteException {
        reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager queryWearSupportCards value = " + result, true);
        if (TextUtils.isEmpty(result)) {
          invokeQueryCurrentVersion(CrossDeviceWearManager.this, holder);
          return;
        }
        try {
          JSONObject versionJson = new JSONObject(result);
          if (versionJson.has("resultDesc")) {
            String resultDesc = JSONHelper.getStringOrNull(versionJson, "resultDesc");
            WearDeviceUtil.setDeviceId(resultDesc);
            CrossDeviceWearManager.getCurrentDevice(CrossDeviceWearManager.this).setIssuerControl(resultDesc);
          }
        } catch (JSONException e) {
          reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager queryWearSupportCards json error", true);
        }
        invokeQueryCurrentVersion(CrossDeviceWearManager.this, holder);
      }
    });
  }

  /**
   * Returns the field directly, without the lazy refetch that getWearDevice performs.
   */
  public static Device getCurrentDevice(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.mDevice;
  }

  public Device getCurrentDevice() {
    return mDevice;
  }

  public static void invokeQueryCurrentVersion(CrossDeviceWearManager crossDeviceWearManager, VersionHolder holder) {
    crossDeviceWearManager.queryCurrentVersion(holder);
  }

  public static void reportFromCallback(CrossDeviceWearManager crossDeviceWearManager, String content, boolean report) {
    crossDeviceWearManager.reportLog(content, report);
  }

  /**
   * Command 4110 reports the wearable's version. When the reply has versionCode it becomes the
   * major version and this app's own version code the minor. The device query runs whether or not
   * versionCode was present. A parse error ends the chain with an empty result.
   */
  public final void queryCurrentVersion(final VersionHolder holder) {
    WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4110, "", new ISendCrossDeviceCallBack.Stub() {
      @Override
      public void onCommandResult(String value) {
        try {
          reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager queryCurrentVersion value = " + value, true);
          // The contains check skips parsing replies that cannot carry the key.
          if (!TextUtils.isEmpty(value) && value.contains("versionCode")) {
            JSONObject versionJson = new JSONObject(value);
            if (versionJson.has("versionCode")) {
              int versionCode = JSONHelper.getIntOrDefault(versionJson, "versionCode");
              holder.setCurrentMajor(versionCode);
              int abilityVersion = PackageUtil.getSelfVersionCode(getContext(CrossDeviceWearManager.this));
              holder.setCurrentMinor(abilityVersion);
            }
          }
          triggerDeviceQuery(CrossDeviceWearManager.this);
        } catch (JSONException e) {
          LogC.info("CrossDeviceWearManager", "queryCurrentVersion json error");
          getTrafficBeanList(CrossDeviceWearManager.this).clear();
          invokeNotifyTrafficCallBacks(CrossDeviceWearManager.this);
        }
      }
    });
  }

  public static List getTrafficBeanList(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.trafficBeanList;
  }

  public static Context getContext(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.context;
  }

  public static void triggerDeviceQuery(CrossDeviceWearManager crossDeviceWearManager) {
    crossDeviceWearManager.queryDeviceListIfAllowed();
  }

  public static void invokeNotifyTrafficCallBacks(CrossDeviceWearManager crossDeviceWearManager) {
    crossDeviceWearManager.notifyTrafficCallBacks();
  }

  /**
   * The access callback is told on every call and is not cleared here, while traffic callbacks are
   * told once and removed. Both paths cancel the timer so a pending timeout cannot deliver a
   * second time.
   */
  public final void notifyTrafficCallBacks() {
    if (accessCallBack != null) {
      accessCallBack.onAccessDeviceLoaded(mDevice);
    }
    LogC.info("CrossDeviceWearManager", "setCallBackTraffic, call back traffic list size is " + trafficBeanList.size());
    // With no traffic callbacks registered this cancels the timeout timer and returns.
    if (ListUtils.isEmpty(trafficCallBackList)) {
      if (timeoutTimer != null) {
        timeoutTimer.cancel();
      }
      return;
    }
    // Callers get a snapshot, so later clears of trafficBeanList do not change the list they
    // received.
    List<CrossDeviceWearBean> destTrafficBeanList = new ArrayList<>(trafficBeanList);
    synchronized (LOCK) {
      for (OnCrossDeviceWearDataFromTrafficCallBack crossDeviceWearDataFromTrafficCallBack : trafficCallBackList) {
        if (crossDeviceWearDataFromTrafficCallBack != null) {
          crossDeviceWearDataFromTrafficCallBack.onTrafficDataLoaded(destTrafficBeanList);
        }
      }
      trafficCallBackList.clear();
    }
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
    }
  }

  /**
   * Two gates end the query with a default clear: versions not satisfied, or device-only mode
   * without the upgrade version. Otherwise the device lookup runs on a pool thread.
   */
  public final void queryDeviceListIfAllowed() {
    if (!mHolder.isVersionSatisfied()) {
      clearWearCardByDefault();
      return;
    }
    if (onlyNeedQueryDevice && !mHolder.reachesUpgradeVersion()) {
      LogC.info("CrossDeviceWearManager", "isSupportWalletPackageShow false");
      clearWearCardByDefault();
      return;
    }
    ThreadPoolFactory.executeByType(10010, "CrossDeviceWearManager", "getDeviceList", this::beginGetDeviceList);
  }

  /**
   * Keeps the device object but blanks its names and CPLC (flag false).
   */
  public final void clearWearCardByDefault() {
    clearWearCardState(false);
  }

  public static boolean setSupportWearBankFlag(CrossDeviceWearManager crossDeviceWearManager, boolean supportWearBank) {
    crossDeviceWearManager.isSupportWearBank = supportWearBank;
    return supportWearBank;
  }

  /**
   * Rebinds the singleton to a new UI control and callback without re-running any query.
   */
  public void setRouterManagerInstance(CardManageControl control, OnCrossDeviceWearDataCallBack crosscallBack) {
    mControl = control;
    onCrossDeviceWearDataCallBack = crosscallBack;
    LogC.info("CrossDeviceWearManager", "setRouterManagerInstance isSupportBank =" + isSupportWearBank);
  }

  /**
   * Each true call replaces the MultiCondition, discarding any signals counted by the previous
   * one. A false call leaves the old condition in place, but parseCardInfoData then goes straight
   * to dealCallback.
   */
  public void setNeedQueryBankCard(boolean needQueryBankCard) {
    LogC.info(TAG, "setNeedQueryBankCard = " + needQueryBankCard);
    this.needQueryBankCard = needQueryBankCard;
    if (needQueryBankCard) {
      condition = new MultiCondition(3, this::dealCallback, true);
    }
  }

  public boolean isNeedQueryBankCard() {
    return needQueryBankCard;
  }

  /**
   * Resets the shared device in WearDeviceUtil and takes a fresh one, so mDevice is a new object
   * afterwards rather than null.
   */
  public void clearConnectWearDevice() {
    LogC.info(TAG, "clearConnectWearDevice enter");
    mDevice = null;
    WearDeviceUtil.resetDevice();
    mDevice = getWearDevice();
  }

  /**
   * false only empties the device's card list. true also drops both UI callbacks and the pending
   * delete callback, clears the shared device CPLC, and empties the static supportedCardMap for
   * every manager.
   */
  public void releaseResource(boolean isDestoryInstance) {
    if (isDestoryInstance) {
      mControl = null;
      onCrossDeviceWearDataCallBack = null;
      deleteBankCallBack = null;
      WearDeviceUtil.getDevice().setCplc1(null);
      if (supportedCardMap != null) {
        supportedCardMap.clear();
        supportedCardMap = null;
      }
    }
    if (mDevice != null) {
      mDevice.clearCardList();
    }
    LogC.info(TAG, "releaseResource router gc CardManagerAct isDestroy= " + isDestoryInstance);
  }


  /**
   * Skipped when versions are invalid or a request is already outstanding. For
   * {"resultCode":0,"resultDesc":"1"} the flag becomes true and "1" is saved. For a non-zero code
   * or bad JSON, "0" is saved and the flag is unchanged. An empty reply saves nothing. A missing
   * resultCode reads as 0 through optInt and counts as success.
   */
  public void sendSupportWearBank() {
    LogC.info("CrossDeviceWearManager", "sendSupportWearBank start");
    if (mHolder == null || !mHolder.isCurrentVersionValid() || !needSendSupportBank) {
      return;
    }
    needSendSupportBank = false;
    WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4114, "", new ISendCrossDeviceCallBack.Stub() {
      @Override
      public void onCommandResult(String result) throws RemoteException {
        reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager sendSupportWearBank result = " + result, true);
        if (!TextUtils.isEmpty(result)) {
          String supportWearBank = "0";
          try {
            JSONObject supportWearbankObj = new JSONObject(result);
            int resultCode = supportWearbankObj.optInt("resultCode");
            if (resultCode == 0) {
              supportWearBank = supportWearbankObj.optString("resultDesc");
              setSupportWearBankFlag(CrossDeviceWearManager.this, TextUtils.equals(supportWearBank, "1"));
              LogC.info("CrossDeviceWearManager", "sendSupportWearBank isSupportWearBank = " + isSupportWearBankOf(CrossDeviceWearManager.this));
            }
          } catch (JSONException e) {
            LogC.error("CrossDeviceWearManager", "sendSupportWearBank JSONException");
          }
          QuerySupportCondition.getInstance(getContext(CrossDeviceWearManager.this)).saveWearBank(getContext(CrossDeviceWearManager.this), supportWearBank);
          if (getCurrentDevice(CrossDeviceWearManager.this) != null) {
            getCurrentDevice(CrossDeviceWearManager.this).setSupportWearBank(isSupportWearBankOf(CrossDeviceWearManager.this));
          }
        }
        // Re-enabled on every reply, so the next call may send again.
        setNeedSendSupportBank(CrossDeviceWearManager.this, true);
        LogC.info("CrossDeviceWearManager", "sendSupportWearBank isSupportBank =" + isSupportWearBankOf(CrossDeviceWearManager.this));
      }
    });
  }

  public static boolean setNeedSendSupportBank(CrossDeviceWearManager crossDeviceWearManager, boolean needSendSupportBank) {
    crossDeviceWearManager.needSendSupportBank = needSendSupportBank;
    return needSendSupportBank;
  }

  /**
   * 查询穿戴设备信息并更新当前穿戴设备数据
   */
  @WorkerThread
  public void remoteQueryWearDevice() {
    long beginTimeRecord = System.currentTimeMillis();
    LogC.info("CrossDeviceWearManager", "remoteQueryWearDevice is begin isSupportWearBank =" + isSupportWearBank);

    IWearWalletBusinessService wearWalletBusinessService = WearWalletBusinessApi.getInstance(BaseCommonContext.getAppContext()).getRemoteService();
    if (wearWalletBusinessService == null) {
      return;
    }
    try {
      wearWalletBusinessService.sendCrossDeviceCommand(4113, GET_FROM_NEW_API, new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onCommandResult(String resultInfo) throws RemoteException {
          reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager remoteQueryWearDevice resultInfo = " + resultInfo, false);
          updateDeviceData(resultInfo, null);
          if (onCrossDeviceWearDataCallBack != null && !TextUtils.isEmpty(getWearDevice().getCplc())) {
            onCrossDeviceWearDataCallBack.onCardsUpdated(true);
            if (getCardManageControl(CrossDeviceWearManager.this) != null) {
              getCardManageControl(CrossDeviceWearManager.this).addWearDevice();
            }
          }
          LogC.info("CrossDeviceWearManager", "updateDeviceData castTime=" + (System.currentTimeMillis() - beginTimeRecord));
        }
      });
    } catch (RemoteException e) {
      LogC.error("CrossDeviceWearManager", "remoteQueryWearDevice RemoteException found");
    }
    // Measures only until the binder call returns; the log inside the reply measures time until
    // the reply arrives.
    LogC.info("CrossDeviceWearManager", "remoteQueryWearDevice is end castTime = " + (System.currentTimeMillis() - beginTimeRecord));
  }

  public static CardManageControl getCardManageControl(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.mControl;
  }

  /**
   * No connected device runs clearWearCardState(true), which also replaces the shared device.
   * Otherwise the model from the 4113 reply and the wear engine's device name go to
   * checkHealthHasWalletEntrance.
   */
  public final void beginGetDeviceList() {
    LogC.info(TAG, "getDeviceList begin");
    queryConnectedDevice((status, device) -> {
      reportLog("getDeviceList, has connectedDevice: " + (device != null), true);
      if (device == null) {
        LogC.info(TAG, "clearWearCard invoke one");
        clearWearCardState(true);
        return;
      }
      WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4113, GET_FROM_NEW_API, new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onCommandResult(String resultInfo) {
          reportFromCallback(CrossDeviceWearManager.this, "getDeviceList end and queryCplc = " + resultInfo, false);
          try {
            JSONObject deviceJson = new JSONObject(resultInfo);
            String deviceCertModel = deviceJson.optString("deviceCertModel");
            LogC.info(TAG, "getDeviceList, get connectedModel: " + deviceCertModel);
            checkHealthHasWalletEntrance(device.getName(), deviceCertModel);
          } catch (JSONException e) {
            LogC.error(TAG, "getDeviceList, get connectedModel JSONException");
            clearWearCardByDefault();
          }
        }
      });
    });
  }

  /**
   * A null device is passed on with the original status. Otherwise the CPLC from the 4113 reply is
   * stored as the device UUID; optString gives "" when the key is missing. STATUS_SUCCESS is
   * reported even after a parse error, leaving the UUID unchanged.
   */
  public static void onConnectedDeviceCplc(Callback queryCallback, Context context, int status,
      com.huawei.wearengine.device.Device device) {
    LogC.info(TAG, "queryConnectedDeviceWithCplc, has connectedDevice: " + (device != null));
    if (device == null) {
      if (queryCallback != null) {
        queryCallback.onConnectedDeviceResult(status, device);
      }
    } else {
      WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4113, GET_FROM_NEW_API, new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onCommandResult(String queryCplc) {
          LogC.debug(TAG, "queryConnectedDeviceWithCplc queryCplc = " + queryCplc);
          try {
            JSONObject cplcJson = new JSONObject(queryCplc);
            String cplc = cplcJson.optString("cplc");
            device.setUuid(cplc);
            LogC.info(TAG, "queryConnectedDeviceWithCplc set cplc empty " + TextUtils.isEmpty(cplc));
          } catch (JSONException e) {
            LogC.error(TAG, "queryConnectedDeviceWithCplc, get cplc JSONException");
          }
          if (queryCallback != null) {
            queryCallback.onConnectedDeviceResult(Callback.STATUS_SUCCESS, device);
          }
        }
      });
    }
  }

  /**
   * Failure is the only case reported as STATUS_FAILURE; "no device" is reported as success with a
   * null device.
   */
  public static void onBondedDevicesFailed(Callback queryCallback, Exception exception) {
    LogC.error(TAG, "queryConnectedDevice, getBondedDevices fail");
    postCallback(queryCallback, Callback.STATUS_FAILURE, null);
  }

  /**
   * The first connected device in list order wins. For [disconnected A, connected B, connected C],
   * B is reported. An empty list or no connected device gives STATUS_SUCCESS with null.
   */
  public static void onBondedDevicesResult(Callback queryCallback, List<com.huawei.wearengine.device.Device> bondedDevices) {
    LogC.info(TAG, "queryConnectedDevice, getBondedDevices success");
    if (ListUtils.isEmpty(bondedDevices)) {
      LogC.error(TAG, "queryConnectedDevice, getBondedDevices empty");
      postCallback(queryCallback, Callback.STATUS_SUCCESS, null);
      return;
    }
    for (com.huawei.wearengine.device.Device device : bondedDevices) {
      if (device.isConnected()) {
        LogC.info(TAG, "queryConnectedDevice, exist connected device");
        postCallback(queryCallback, Callback.STATUS_SUCCESS, device);
        return;
      }
    }
    LogC.error(TAG, "queryConnectedDevice, no connected device");
    postCallback(queryCallback, Callback.STATUS_SUCCESS, null);
  }

  /**
   * Command 4111 says whether the wallet entrance is hidden. getBoolean throws if the key is
   * absent or not boolean, so a missing flag ends the query with an empty result just as a hidden
   * entrance does. Otherwise it goes on to the model dictionary.
   */
  public final void checkHealthHasWalletEntrance(String terminalName, final String connectedModel) {
    final String finalTerminalName = terminalName;
    WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4111, "", new ISendCrossDeviceCallBack.Stub() {
      @Override
      public void onCommandResult(String info) throws RemoteException {
        reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager checkHealthHasWalletEntrance result = " + info, true);
        try {
          JSONObject walletEntranceJson = new JSONObject(info);
          boolean isHideWalletEntrance = walletEntranceJson.getBoolean("isHideWalletEntrance");
          LogC.info(TAG, "checkHealthHasWalletEntrance isHideWalletEntrance :" + isHideWalletEntrance);
          if (!isHideWalletEntrance) {
            fetchWearModelDics(finalTerminalName, connectedModel);
          } else {
            CrossDeviceWearManager.getTrafficBeanList(CrossDeviceWearManager.this).clear();
            invokeNotifyTrafficCallBacks(CrossDeviceWearManager.this);
          }
        } catch (JSONException e) {
          LogC.info(TAG, "checkHealthHasWalletEntrance JSONException");
          CrossDeviceWearManager.getTrafficBeanList(CrossDeviceWearManager.this).clear();
          invokeNotifyTrafficCallBacks(CrossDeviceWearManager.this);
        }
      }
    });
  }

  public final void fetchWearModelDics(final String terminalName, final String connectedModel) {
    GetDicUtil.getDicDataWithCallback(DICS_WEAR_WALLET, DICS_WEAR_WALLET_MODEL, value -> onWearModelDicsData(terminalName, connectedModel, value));
  }

  /**
   * An empty model list is only logged, so no callback is called here and waiting traffic callers
   * are answered by the timeout timer.
   */
  public final void onWearModelDicsData(String terminalName, String connectedModel, String certModelValue) {
    if (TextUtils.isEmpty(certModelValue)) {
      reportLog("CrossDeviceWearManager getDicsData wear_wallet_model empty", true);
    } else {
      reportLog("CrossDeviceWearManager getDicsData wear_wallet_model not empty", true);
      checkModel(CardManageUtil.parseCertModelList(certModelValue), terminalName, connectedModel);
    }
  }

  /**
   * Each entry whose certModel equals the connected model sets the device type from category, the
   * device id and names, and builds the header bean. Device-only mode with a UI callback then
   * delivers an empty list and stops. Otherwise the CPLC request continues to the card query. With
   * no match the wear card state is cleared.
   */
  public final void checkModel(List<Map<String, String>> certModelList, String terminalCommuName,
      String connectedModel) {
    mCardManageBean = new CardManageBean();
    boolean hasWearDevice = false;
    for (int i = 0; i < certModelList.size(); i++) {
      Map<String, String> itemMap = certModelList.get(i);
      String certModel = itemMap.get("certModel");
      String category = itemMap.get("category");
      if (TextUtils.equals(certModel, connectedModel)) {
        mDevice.setDeviceType(category);
        updateDeviceId();
        reportLog("checkModel set devicename " + TextUtils.isEmpty(terminalCommuName)
            + " connectedModel " + TextUtils.isEmpty(connectedModel), true);
        mDevice.setTermiCommuName(terminalCommuName);
        mDevice.setTerminal(connectedModel);
        mCardManageBean.setDevice(mDevice);
        mCardManageBean.setName(terminalCommuName);
        mCardManageBean.setTitle("head");
        // In device-only mode without a UI callback, the normal CPLC and card query path below
        // still runs.
        if (onlyNeedQueryDevice && onCrossDeviceWearDataCallBack != null) {
          LogC.info(TAG, "checkModel isOnlyNeedQueryDevice true");
          onCrossDeviceWearDataCallBack.onCardListReady(new ArrayList<CardManageBean>());
          return;
        }
        LogC.info(TAG, "checkModel isOnlyNeedQueryDevice false");
        hasWearDevice = true;
        getWearDeviceCplc(null);
      }
    }
    if (!hasWearDevice) {
      clearWearCardByDefault();
      reportLog("no wear device to show", true);
    }
  }

  /**
   * Uses the phone's UDID, falling back to the account's device id when it is empty.
   */
  public final void updateDeviceId() {
    String devceId = PhoneDeviceUtil.getUdidValue(context);
    if (TextUtils.isEmpty(devceId)) {
      devceId = AccountManager.getInstance().getAccountInfo2().getDeviceId();
    }
    mDevice.setDeviceId(devceId);
  }

  /**
   * true replaces the shared device; false keeps it with blank names and CPLC. The UI callback
   * receives mCardList itself, already emptied. The traffic callers then receive an empty list and
   * the timer is cancelled.
   */
  public final void clearWearCardState(boolean flag) {
    LogC.info("CrossDeviceWearManager", "clearWearCard start needClearCurrentDevice = " + flag);
    mCardList.clear();
    if (flag) {
      clearConnectWearDevice();
    } else if (mDevice != null) {
      mDevice.setTermiCommuName("");
      mDevice.setTerminal("");
      mDevice.setCplc1(null);
    }
    isSupportWearBank = false;
    if (onCrossDeviceWearDataCallBack != null) {
      onCrossDeviceWearDataCallBack.onCardListReady(mCardList);
      if (mControl != null) {
        mControl.removeWearDeviceFromList(mControl.getDevices());
      }
    }
    releaseResource(false);
    trafficBeanList.clear();
    notifyTrafficCallBacks();
  }

  /**
   * Without version info, the dictionary is fetched on a pool thread, then parsed and sent. With
   * version info but no wear bank support yet, 4114 is sent directly. Otherwise nothing is
   * requested.
   */
  public void getSatisfiedBankVersion() {
    LogC.info("CrossDeviceWearManager", "getSatisfiedBankVersion start");
    if (mHolder == null) {
      LogC.info("CrossDeviceWearManager", "getSatisfiedBankVersion holder null");
      return;
    }
    if (!mHolder.hasVersionInfo()) {
      ThreadPoolFactory.submitByType(10030, "CrossDeviceWearManager", "queryDiscService", this::requestSatisfiedBankVersion);
    } else if (!isWearDeviceAvailable()) {
      LogC.info("CrossDeviceWearManager", "getSatisfiedBankVersion need remote");
      sendSupportWearBank();
    }
    LogC.info("CrossDeviceWearManager", "getSatisfiedBankVersion is end isSupportWearBank =" + isSupportWearBank);
  }

  public final void requestSatisfiedBankVersion() {
    GetDicUtil.getDicDataWithCallback(DICS_WEAR_WALLET, DICS_WEAR_WALLET_SUPPORT_MIN_VERSION, s1 -> parseSatisfiedBankVersion(s1));
  }

  /**
   * An empty dictionary value does nothing; a malformed one is logged, and sendSupportWearBank is
   * not reached.
   */
  public final void parseSatisfiedBankVersion(String dicsSupportValue) {
    LogC.info("CrossDeviceWearManager", "getSatisfiedBankVersion data =" + dicsSupportValue);
    try {
      if (!TextUtils.isEmpty(dicsSupportValue)) {
        setHoldVersion(dicsSupportValue);
        sendSupportWearBank();
      }
    } catch (JSONException e) {
      LogC.error("CrossDeviceWearManager", "getSatisfiedBankVersion  json error");
    }
  }

  /**
   * Maps two literal error replies to status 6 and 7; true tells the caller the reply is handled
   * and must not be parsed as JSON.
   */
  public final boolean checkReminderError(String result, WearReminderCallBack wearReminderCallBack) {
    if (TextUtils.equals(result, "do not download wallet plugin")) {
      LogC.infoWithFlag(TAG, "do not download wallet plugin", false);
      wearReminderCallBack.onReminderStatusChanged(6);
      return true;
    }
    if (TextUtils.equals(result, "bind service failed")) {
      LogC.infoWithFlag(TAG, "bind service failed", false);
      wearReminderCallBack.onReminderStatusChanged(7);
      return true;
    }
    return false;
  }

  /**
   * A call made on the UI thread is moved to a pool thread, so the callback does not run on the
   * main thread; off the UI thread it runs inline. A null callback is dropped.
   */
  public static void postCallback(final Callback queryCallback, final int status,
      final com.huawei.wearengine.device.Device targetDevice) {
    if (queryCallback == null) {
      return;
    }
    if (UIUtil.isOnUiThread()) {
      ThreadPoolFactory.executeByType(10010, TAG, "callback", () -> invokeCallback(queryCallback, status, targetDevice));
    } else {
      queryCallback.onConnectedDeviceResult(status, targetDevice);
    }
  }

  public static void invokeCallback(Callback queryCallback, int status, com.huawei.wearengine.device.Device targetDevice) {
    queryCallback.onConnectedDeviceResult(status, targetDevice);
  }

  /**
   * Reads the model dictionary synchronously. An empty value gives an empty list, not the input.
   * Devices whose terminal is a key of the model map are kept once each in input order: [A("x"),
   * B("y"), A("x")] with key "x" gives [A].
   */
  public static List<Device> filterWearDevicesByModel(List<Device> wearDevices) {
    String value = GetDicUtil.getDicData(DICS_WEAR_WALLET, DICS_WEAR_WALLET_MODEL);
    List<Device> temp = new ArrayList<>();
    if (TextUtils.isEmpty(value)) {
      return temp;
    }
    Map<String, Map<String, String>> certModelMap = CardManageUtil.parseCertModelMap(value);
    for (Device device : wearDevices) {
      if (certModelMap.containsKey(device.getTerminal())) {
        if (!temp.contains(device)) {
          temp.add(device);
        }
      }
    }
    return temp;
  }

  public static void callFetchWearModelDics(final CrossDeviceWearManager crossDeviceWearManager, final String terminalName, final String connectedModel) {
    crossDeviceWearManager.fetchWearModelDics(terminalName, connectedModel);
  }

  /**
   * Invalid input returns without calling the callback. Otherwise the migration waits for the
   * wearable's connection state from the observer.
   */
  @Override
  public void startCardOperation(Activity context, NFCCardsInfoEntity item,
      Device targetDevice,
      final int bankOP, final OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    LogC.info(TAG, "sendCrossBankOperator is begin migrateType =" + bankOP);
    if (item == null || targetDevice == null || !item.isBankCard()) {
      LogC.error(TAG, "sendCrossMigrateBank (card or targetDevice) is null");
      return;
    }
    CardManageUtil
        .registerWearDeviceObserver(context, isDeviceConnected -> sendCrossMigrateBank(item, bankOP, targetDevice, context, operateBankCallBack,
            isDeviceConnected));
  }

  public final void sendCrossMigrateBank(final NFCCardsInfoEntity bankCard, final int migrateType,
      final Device targetDevice, final Activity context,
      final OnCrossDeviceOperateBankCallBack operateBankCallBack, boolean isSourceDeviceConnected) {
    if (isSourceDeviceConnected) {
      try {
        JSONObject param = new JSONObject();
        String cardString = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(bankCard);
        param.put("cardInfo", cardString);
        param.put("migrateType", migrateType);
        boolean isMoveToWear = targetDevice.equals(mDevice);
        param.put("transferInWear", isMoveToWear);
        showMigrateProgress(targetDevice, context);
        WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4117, param.toString(),
            new ISendCrossDeviceCallBack.Stub() {
              @Override
              public void onCommandResult(final String migrateResult) throws RemoteException {
                try {
                  final JSONObject resultJson = new JSONObject(migrateResult);
                  UIUtil.runOnUiThread(() -> onMigrateResult(context, resultJson, targetDevice, migrateType, operateBankCallBack));
                } catch (JSONException e) {
                  LogC.error(TAG, "sendCrossMigrateBank json error");
                  // Unparseable replies close the progress dialog and report the generic
                  // move-failed text.
                  UIUtil.runOnUiThread(() -> cancelMigrateProgress(context));
                  notifyBankOperateFailure(operateBankCallBack, context.getString(R.string.wb_card_manage_move_failed));
                }
              }
            });
      } catch (JSONException e) {
        LogC.error(TAG, "dealBankMigrate json error is end");
      }
    } else {
      notifyBankOperateFailure(operateBankCallBack, context
          .getString(R.string.wallet_wear_device_offline, mDevice.getDeviceName()));
    }
  }

  public final void onMigrateResult(Activity context, JSONObject resultJson, Device targetDevice,
      int migrateType, OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    dealBankMigrate(context, resultJson, targetDevice, migrateType, operateBankCallBack);
  }

  /**
   * For a move into the wearable, progress is closed and only a non-zero code is reported, using
   * resultDesc or the default text. For other targets, newResultCode (-1 when absent) and
   * resultDesc are passed through with the migrate type.
   */
  public final void dealBankMigrate(Activity activity, JSONObject resultJson, Device targetDevice,
      int migrateType, OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    int resultCode = resultJson.optInt("resultCode");
    LogC.info(TAG, "dealBankMigrate resultCode = " + resultCode);
    if (targetDevice.equals(mDevice)) {
      cancelMigrateProgress(activity);
      if (resultCode != 0 && operateBankCallBack != null) {
        String resultDesc = resultJson.optString("resultDesc");
        operateBankCallBack.onOperateMessage(TextUtils.isEmpty(resultDesc)
            ? activity.getString(R.string.wb_card_manage_move_failed) : resultDesc);
      }
    } else {
      int newResultCode = resultJson.optInt("newResultCode", -1);
      String resultDesc = resultJson.optString("resultDesc");
      if (operateBankCallBack != null) {
        operateBankCallBack.onOperateResult(newResultCode, resultDesc, migrateType, targetDevice);
      }
    }
  }

  /**
   * Returns true whenever the activity is usable and the target is set, even when no dialog is
   * shown because the activity type or target does not qualify.
   */
  public boolean showMigrateProgress(Device targetDevice, Activity activity) {
    if (activity != null && !activity.isFinishing() && targetDevice != null) {
      if (activity instanceof MigrateBankCardBaseActivity && targetDevice.equals(mDevice)) {
        UIUtil.runOnUiThread(() -> showLoadingProgress(activity));
      }
      return true;
    }
    LogC.error(TAG, "activity == null || activity.isFinishing() || targetDevice == null");
    return false;
  }

  public static void showLoadingProgress(Activity activity) {
    ((MigrateBankCardBaseActivity) activity).showProgress(activity.getString(R.string.loading));
  }

  /**
   * Returns true for any live activity, whether or not it could show progress.
   */
  public boolean cancelMigrateProgress(Activity activity) {
    if (activity != null && !activity.isFinishing()) {
      if (activity instanceof MigrateBankCardBaseActivity) {
        ((MigrateBankCardBaseActivity) activity).cancelProgress();
      }
      return true;
    }
    LogC.error(TAG, "activity == null || activity.isFinishing()");
    return false;
  }

  /**
   * Both arguments are required; the delete request runs once the observer reports the connection
   * state.
   */
  @Override
  public void moveBankCardToWear(final NFCCardsInfoEntity wearBankCard,
      final OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    if (wearBankCard == null || operateBankCallBack == null) {
      LogC.error(TAG, "sendCrossWearDeleteCard card item is null");
      return;
    }
    CardManageUtil.registerWearDeviceObserver(context, connected -> sendCrossWearDeleteBank(wearBankCard, operateBankCallBack, connected));
  }

  /**
   * Sends the serialised card with command 4119. Connection loss, request-building errors and
   * unparseable replies each reach the callback as a message on the UI thread.
   */
  public final void sendCrossWearDeleteBank(NFCCardsInfoEntity wearBankCard,
      final OnCrossDeviceOperateBankCallBack operateBankCallBack, boolean isSourceDeviceConnected) {
    if (isSourceDeviceConnected) {
      try {
        JSONObject param = new JSONObject();
        String cardString = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(wearBankCard);
        param.put("cardInfo", cardString);
        WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4119, param.toString(), new ISendCrossDeviceCallBack.Stub() {
          @Override
          public void onCommandResult(String resultInfo) throws RemoteException {
            try {
              if (operateBankCallBack != null) {
                JSONObject resultJson = new JSONObject(resultInfo);
                dealDeleteBankCallBack(resultJson, operateBankCallBack);
              }
            } catch (JSONException e) {
              LogC.error(TAG, "sendCrossWearDeleteBank onCommandResult json error");
              notifyBankOperateFailure(operateBankCallBack, "sendCrossWearDeleteBank onCommandResult json error");
            }
          }
        });
      } catch (JSONException e) {
        LogC.error(TAG, "sendCrossWearDeleteBank cardInfo json error");
        notifyBankOperateFailure(operateBankCallBack, "sendCrossWearDeleteBank cardInfo json error");
      }
    } else {
      notifyBankOperateFailure(operateBankCallBack, context.getString(R.string.wallet_wear_device_offline, mDevice.getDeviceName()));
    }
  }

  /**
   * 用服务端返回的设备卡片刷新当前穿戴设备的卡片列表
   */
  public void updateWearCardFromServer(final List<Device> devices) {
    if (ListUtils.isEmpty(devices)) {
      LogC.info("CrossDeviceWearManager", "updateWearCardFromServer devices empty");
      notifyAllInstances(1);
      return;
    }
    LogC.info("CrossDeviceWearManager", "updateWearCardFromServer devices size = " + devices.size());
    for (Device currentDevice : devices) {
      if (!currentDevice.isWearDevice()) {
        continue;
      }
      if (mDevice != null && !mDevice.equals(currentDevice)) {
        continue;
      }
      List<NFCCardsInfoEntity> nfcCards = currentDevice.getCopyedCardList();
      LogC.info("CrossDeviceWearManager", "updateWearCardFromServer add cloud card size = " + nfcCards.size() + " currentDevice = " + mDevice);
      mDevice.clearCardList();
      mDevice.addAll(nfcCards);
    }
    LogC.info("CrossDeviceWearManager", "updateWearCardFromServer addcard");
    notifyAllInstances(1);
    if (onCrossDeviceWearDataCallBack != null) {
      onCrossDeviceWearDataCallBack.onCardsUpdated(true);
    }
  }

  /**
   * Static and sent to every recorded manager; managers without a condition ignore the id.
   */
  public static void notifyAllInstances(int condition) {
    LogC.info("CrossDeviceWearManager", "notifyAllInstance condition = " + condition);
    for (CrossDeviceWearManager target : allInstance) {
      target.notifyCondition(condition);
    }
  }

  public final void notifyCondition(int condition) {
    if (this.condition != null) {
      LogC.info("CrossDeviceWearManager", "notifyCondition condition = " + condition);
      this.condition.completeTask(condition);
    }
  }

  /**
   * Reports state 0 once and drops the callback, so a second call does nothing.
   */
  public void notifyDeleteBankResult() {
    if (deleteBankCallBack != null) {
      LogC
          .info("CrossDeviceWearManager", "notifyCrossDeviceDeleteBankResult is begin");
      deleteBankCallBack.onOperateStateChanged(0);
      deleteBankCallBack = null;
    }
  }

  @Override
  public void onCardsRefreshed(List<CardManageBean> cardBeans) {

  }

  /**
   * Returns the current static map at once. When it is null or empty, command 4115 fills it later,
   * so the first call can return null and later calls see the parsed map. getInt needs resultCode
   * present; a Gson syntax error leaves the map as it was.
   */
  @Override
  public Map<String, SupportNFCBankInfo> getSupportNFCBankInfoMap() {
    if (supportedCardMap == null || supportedCardMap.isEmpty()) {
      LogC.info("CrossDeviceWearManager", "getSupportWearBank supportedCardMap is empty");
      WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4115, "getSupportWearBank", new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onCommandResult(String info) {
          reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager getSupportWearBank result = " + info, true);
          LogC.info(TAG, "getSupportWearBank call back end");
          try {
            JSONObject supportResultObj = new JSONObject(info);
            int resultCode = supportResultObj.getInt("resultCode");
            String resultJson = supportResultObj.optString("resultDesc");
            if (resultCode == 0 && !TextUtils.isEmpty(resultJson)) {
              try {
                Gson gson = new Gson();
                supportedCardMap = gson.fromJson(resultJson, new TypeToken<Map<String, SupportNFCBankInfo>>() {
                }.getType());
              } catch (JsonSyntaxException e) {
                LogC.errorWithFlagRaw(TAG, "getSupportWearBank JSONException", false);
              }
            }
          } catch (JSONException e) {
            LogC.error(TAG, "parseSupportData JSONException ");
          }
        }
      });
    } else {
      LogC.info(TAG, "getSupportWearBank supportedCardMap not empty");
    }
    return supportedCardMap;
  }

  /**
   * Status 1 marks an empty pass type. Status 2 or 3 comes from the version check, and 4 means the
   * request could not be built. After command 4128, the reply gives 6 or 7 for the two known error
   * strings, 5 for bad JSON, onReminderFailed with resultDesc for a non-zero code and
   * onReminderConfirmed for 0.
   */
  @Override
  public void registerWearReminder(String srcPassType, final WearReminderCallBack wearReminderCallBack) {
    LogC.infoWithFlag(TAG, "queryIsSatisfiedOpenWearReminder begin.", false);
    if (wearReminderCallBack == null) {
      LogC.infoWithFlag(TAG, "queryIsSatisfiedOpenWearReminder,wearReminderCallBack is null.", false);
      return;
    }
    if (StringUtil.isEmpty(srcPassType, true)) {
      LogC.infoWithFlag(TAG, "srcPassType is null.", false);
      wearReminderCallBack.onReminderStatusChanged(1);
      return;
    }
    if (!checkHealthPackageVersion(wearReminderCallBack)) {
      return;
    }
    try {
      final JSONObject jsonObject = new JSONObject();
      jsonObject.put("passType", srcPassType);
      WearWalletBusinessApi.getInstance(BaseCommonContext.getInstance().getContext())
          .sendCommondToRemoteService(4128, jsonObject.toString(), new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onCommandResult(String result) throws RemoteException {
              LogC.infoWithFlag(TAG, "queryIsSatisfiedOpenWearReminder back.", false);
              if (checkReminderError(result, wearReminderCallBack)) {
                return;
              }
              try {
                JSONObject resultJson = new JSONObject(result);
                int resultCode = resultJson.getInt("resultCode");
                if (resultCode != 0) {
                  String resultDesc = resultJson.optString("resultDesc");
                  wearReminderCallBack.onReminderFailed(resultDesc);
                } else {
                  wearReminderCallBack.onReminderConfirmed();
                }
              } catch (JSONException e) {
                LogC.infoWithFlag(TAG, "onCommandResult JSONException.", false);
                wearReminderCallBack.onReminderStatusChanged(5);
              }
            }
          });
    } catch (JSONException e) {
      LogC.infoWithFlag(TAG, "queryIsSatisfiedOpenWearReminder JSONException.", false);
      wearReminderCallBack.onReminderStatusChanged(4);
    }
  }

  /**
   * Same flow as registerWearReminder with command 4121, and passId is also required. A null group
   * or card name is left out, because org.json's put with a null value removes the key.
   */
  @Override
  public void sendWearReminder(String srcPassType, String passId,
      String srcPassGroup, String srcCardName,
      final WearReminderCallBack wearReminderCallBack) {
    LogC.infoWithFlag(TAG, "sendWearReminder begin.", false);
    if (wearReminderCallBack == null) {
      LogC.infoWithFlag(TAG, "sendWearReminder,wearReminderCallBack is null.", false);
      return;
    }
    if (StringUtil.isEmpty(srcPassType, true) || StringUtil.isEmpty(passId, true)) {
      LogC.infoWithFlag(TAG, "passType or passId is null.", false);
      wearReminderCallBack.onReminderStatusChanged(1);
      return;
    }
    if (!checkHealthPackageVersion(wearReminderCallBack)) {
      return;
    }
    try {
      final JSONObject jsonObject = new JSONObject();
      jsonObject.put("passType", srcPassType);
      jsonObject.put("passId", passId);
      jsonObject.put("eventGroup", srcPassGroup);
      jsonObject.put("cardName", srcCardName);
      WearWalletBusinessApi.getInstance(BaseCommonContext.getInstance().getContext())
          .sendCommondToRemoteService(4121, jsonObject.toString(), new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onCommandResult(String result) throws RemoteException {
              LogC.infoWithFlag("CrossDeviceWearManager", "sendWearReminder back.", false);
              if (checkReminderError(result, wearReminderCallBack)) {
                return;
              }
              try {
                JSONObject resultJson = new JSONObject(result);
                int resultCode = resultJson.getInt("resultCode");
                if (resultCode != 0) {
                  String resultDesc = resultJson.optString("resultDesc");
                  wearReminderCallBack.onReminderFailed(resultDesc);
                } else {
                  wearReminderCallBack.onReminderConfirmed();
                }
              } catch (JSONException e) {
                LogC.infoWithFlag("CrossDeviceWearManager", "onCommandResult JSONException.", false);
                wearReminderCallBack.onReminderStatusChanged(5);
              }
            }
          });
    } catch (JSONException e) {
      LogC.infoWithFlag("CrossDeviceWearManager", "sendWearReminder JSONException.", false);
      wearReminderCallBack.onReminderStatusChanged(4);
    }
  }

  /**
   * A missing package gives status 2. The threshold is the dictionary value when it parses, else
   * the field's previous value. With a configured "1300000000" and 1250000000 installed, status 3
   * is reported and false returned.
   */
  public final boolean checkHealthPackageVersion(WearReminderCallBack wearReminderCallBack) {
    if (!PackageUtil.isPackageInstalled(BaseCommonContext.getInstance().getContext(), "com.huawei.health")) {
      LogC.infoWithFlag("CrossDeviceWearManager", "not find package com.huawei.health", false);
      wearReminderCallBack.onReminderStatusChanged(2);
      return false;
    }
    int currentVersionCode = PackageUtil.getPackageVersionCode(BaseCommonContext.getInstance().getContext(), "com.huawei.health");
    String configVersionStr = GetDicUtil.getDicDataOrDefault("sysinfor", "wearReminderHealthMinVersion", "");
    if (!StringUtil.isEmpty(configVersionStr, true)) {
      LogC.infoWithFlag(TAG, "has getConfigVersion", false);
      try {
        defaultHealthVersionCode = Integer.parseInt(configVersionStr);
      } catch (NumberFormatException e) {
        LogC.infoWithFlag(TAG, "NumberFormatException", false);
      }
    }
    LogC.infoWithFlag("CrossDeviceWearManager", "com.huawei.health versionCode is " + currentVersionCode + ",defaultVersionCode=" + defaultHealthVersionCode, false);
    if (currentVersionCode < defaultHealthVersionCode) {
      wearReminderCallBack.onReminderStatusChanged(3);
      return false;
    }
    return true;
  }

  /**
   * Null gives false. A card whose status is "0" on the current device gives false. Otherwise true
   * unless its device is a cloud device.
   */
  private boolean isSendPushDel(CardManageBean cardBean) {
    if (cardBean == null) {
      return false;
    }
    Device device = cardBean.getDevice();
    boolean isCurrentDevice = device != null ? device.isCurrentDevice() : false;
    boolean isNotAllowBusCardSendPushDel =
        cardBean.getCardInfo() != null && "0".equals(cardBean.getCardInfo().getStatus()) && isCurrentDevice;

    if (isNotAllowBusCardSendPushDel) {
      return false;
    }
    if (cardBean.getCardInfo() != null) {
      LogC.info(TAG, "isSendPushDel, status is " + cardBean.getCardInfo().getStatus());
    }
    return !isCloudBusCard(cardBean);
  }

  /**
   * True only when the bean has a device and that device is a cloud device.
   */
  private boolean isCloudBusCard(CardManageBean cardBean) {
    if (cardBean == null) {
      return false;
    }
    return cardBean.getDevice() != null && cardBean.getDevice().isCloudDevice();
  }

  /**
   * The message is createTime, then "Report_", then the data: createTime 1000 and data "x" give
   * "1000Report_x". Info level is also sent as an analytics event; debug level is only logged.
   */
  public final void reportLog(String data, boolean isInfoLevel) {
    String tag = "Report_" + data;
    tag = createTime + tag;
    if (isInfoLevel) {
      LogC.info(TAG, tag);
      HiAnalysisInitUtils.reportInfoEvent("cross_device_manage", tag);
    } else {
      LogC.debug(TAG, tag);
    }
  }

  public void setOnlyNeedQueryDevice(boolean onlyNeedQueryDevice) {
    this.onlyNeedQueryDevice = onlyNeedQueryDevice;
  }

  /**
   * Empty replies are only logged, so the chain ends there. With a callback, only the CPLC is
   * delivered. With null, as checkModel passes, the access callback is told once and cleared, then
   * the card query starts.
   */
  public void getWearDeviceCplc(final CallBack<String> callback) {
    LogC.info(TAG, "getWearDeviceCplc start");
    WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4113, GET_FROM_NEW_API, new ISendCrossDeviceCallBack.Stub() {
      @Override
      public void onCommandResult(String resultInfo) {
        reportFromCallback(CrossDeviceWearManager.this, "CrossDeviceWearManager getWearDeviceCplc resultInfo = " + resultInfo, false);
        if (!TextUtils.isEmpty(resultInfo)) {
          updateDeviceData(resultInfo, callback);
          if (callback == null) {
            if (getAccessCallBack(CrossDeviceWearManager.this) != null) {
              getAccessCallBack(CrossDeviceWearManager.this).onAccessDeviceLoaded(getCurrentDevice(CrossDeviceWearManager.this));
              setAccessCallBack(CrossDeviceWearManager.this, null);
            }
            callQueryCardInfo(CrossDeviceWearManager.this);
          }
        } else {
          LogC.info(TAG, "getWearDeviceCplc error");
        }
      }
    });
  }

  public static OnWearDeviceDataFromAccessCallBack getAccessCallBack(CrossDeviceWearManager crossDeviceWearManager) {
    return crossDeviceWearManager.accessCallBack;
  }

  public static OnWearDeviceDataFromAccessCallBack setAccessCallBack(CrossDeviceWearManager crossDeviceWearManager,
      OnWearDeviceDataFromAccessCallBack callBack) {
    crossDeviceWearManager.accessCallBack = callBack;
    return callBack;
  }

  public static void callQueryCardInfo(CrossDeviceWearManager crossDeviceWearManager) {
    crossDeviceWearManager.queryCardInfo();
  }

  /**
   * CPLC, serial, model and watch type change only when the stored CPLC is empty or differs from
   * the reply. Version, appid, local delete support, holder major version and wear bank support
   * update every time. A reply that is not JSON is stored whole as the CPLC. The callback receives
   * the resulting CPLC.
   */
  public final void updateDeviceData(String result, CallBack<String> callback) {
    Device deviceTemp = getWearDevice();
    if (deviceTemp == null) {
      return;
    }
    try {
      JSONObject queryInfo = new JSONObject(result);
      String cplc = queryInfo.optString("cplc");
      if (TextUtils.isEmpty(deviceTemp.getCplc()) || !TextUtils.equals(deviceTemp.getCplc(), cplc)) {
        reportLog("CrossDeviceWearManager updateDeviceData setCplc = "
            + TextUtils.isEmpty(cplc), true);
        deviceTemp.setCplc1(cplc);
        deviceTemp.setSn(queryInfo.optString("deviceSN"));
        deviceTemp.setTerminal(queryInfo.optString("deviceCertModel"));
        boolean isWatch = queryInfo.optBoolean("isWatch");
        // A false isWatch keeps any earlier device type.
        if (isWatch) {
          deviceTemp.setDeviceType("watch");
        }
      }
      deviceTemp.setClientVersion(queryInfo.optString("versionCode"));
      deviceTemp.setPackageAppid(queryInfo.optString("appid"));
      boolean isSupportSuAccessLocDelete = queryInfo.optBoolean("isSupportLocalSuperAccessDelete");
      deviceTemp.setSupportSuAccessLocDelete(isSupportSuAccessLocDelete);
      String clientVersion = queryInfo.optString("versionCode");
      if (mHolder != null) {
        mHolder.setCurrentMajor(StringUtil.parseInt(clientVersion));
      }
      boolean tempIsSupportWearBank = queryInfo.optBoolean("isSupportWearBank");
      deviceTemp.setSupportWearBank(tempIsSupportWearBank);
      // The XOR is true only when the values differ, so the assignment and its log happen only on
      // a change.
      if ((isSupportWearBank ^ tempIsSupportWearBank)) {
        LogC.info("CrossDeviceWearManager", "updateDeviceData setSupportWearBank isSupportWearBank = " + tempIsSupportWearBank);
        isSupportWearBank = tempIsSupportWearBank;
      }
    } catch (JSONException e) {
      LogC.error("CrossDeviceWearManager", "updateDeviceData JSONException only cplc information");
      deviceTemp.setCplc1(result);
    }
    if (callback != null) {
      callback.onResult(deviceTemp.getCplc());
    }
  }

  public static void callCheckHealthWalletEntrance(final CrossDeviceWearManager crossDeviceWearManager, final String terminalName, final String connectedModel) {
    crossDeviceWearManager.checkHealthHasWalletEntrance(terminalName, connectedModel);
  }

  /**
   * Skipped when no UI or traffic caller is waiting. Command 4097 is sent only when the service
   * reports itself available; otherwise nothing is delivered here and traffic callers rely on the
   * timeout.
   */
  public final void queryCardInfo() {
    if (onCrossDeviceWearDataCallBack == null && ListUtils.isEmpty(trafficCallBackList)) {
      LogC.info("CrossDeviceWearManager", "CrossMangerCallBack and trafficCallBackList is empty not necessary parse cardData");
      return;
    }
    WearWalletBusinessApi.getInstance(context).queryServiceStatus(result -> {
      if (result) {
        LogC.infoWithFlag(TAG, "getCardInfo ", false);
        WearWalletBusinessApi.getInstance(context).sendCommondToRemoteService(4097, "", new ISendCrossDeviceCallBack.Stub() {
          @Override
          public void onCommandResult(String resultInfo) {
            CrossDeviceWearManager.invokeParseCardInfo(CrossDeviceWearManager.this, resultInfo);
          }
        });
      }
    });
  }

  public static void invokeParseCardInfo(CrossDeviceWearManager crossDeviceWearManager,
      String resultInfo) {
    crossDeviceWearManager.parseCardInfoData(resultInfo);
  }

  /**
   * Traffic cards can move but not copy. Cards with issuer "super_accesscard" can do neither. Any
   * other card can do both, and every card can be deleted.
   */
  public final void setCardSupportFlags(NFCCardsInfoEntity nfcCard, CardSupportBean cardSupportBean) {
    if (nfcCard.isTraffic()) {
      cardSupportBean.setSupportCopy(false);
      cardSupportBean.setSupportMove(true);
    } else {
      if (TextUtils.equals("super_accesscard", nfcCard.getIssuerId())) {
        cardSupportBean.setSupportMove(false);
        cardSupportBean.setSupportCopy(false);
      } else {
        cardSupportBean.setSupportCopy(true);
        cardSupportBean.setSupportMove(true);
      }
    }
    cardSupportBean.setSupportDelete(true);
  }

  /**
   * Reads the owner's name and subtitle, so the owner bean must be built first. Bank cards and
   * type 13 read extra picture and product fields from the same JSON object.
   */
  public final NFCCardsInfoEntity createNFCCardsInfoEntity(JSONObject cardJsonObj, CardManageBean owner) {
    NFCCardsInfoEntity nfcCard = new NFCCardsInfoEntity();
    nfcCard.setAid(cardJsonObj.optString("aid"));
    nfcCard.setCardType(cardJsonObj.optInt("cardType"));
    nfcCard.setIssuerId(cardJsonObj.optString("issuerid"));
    nfcCard.setCardNumber(cardJsonObj.optString("cardNumber"));
    nfcCard.setCplc(cardJsonObj.optString("cplc"));
    nfcCard.setMifareBlankCard(cardJsonObj.optBoolean("isMiFareBlankCard"));
    nfcCard.setHostDevice(mDevice);
    nfcCard.setCardName(owner.getName());
    if (nfcCard.isBankCard()) {
      nfcCard.setPictureUrl(cardJsonObj.optString("pictureUrl"));
      nfcCard.setReserved(cardJsonObj.optString("reserved"));
      nfcCard.setProductId(cardJsonObj.optString("productId"));
    }
    if (13 == nfcCard.getCardType()) {
      nfcCard.setPictureUrl(cardJsonObj.optString("pictureUrl"));
      nfcCard.setPassType(cardJsonObj.optString("passType"));
      nfcCard.setProductId(cardJsonObj.optString("productId"));
    }
    nfcCard.setGroupName(owner.getSubtitle());
    return nfcCard;
  }

  /**
   * Type 13 uses the card number as the display name and cardGroup as the subtitle; other types
   * use "name". The flags start selected, addable and hidden.
   */
  public final CardManageBean createCardManageBean(JSONObject cardJsonObj) {
    CardManageBean owner = new CardManageBean();
    int cardType = cardJsonObj.optInt("cardType");
    if (13 == cardType) {
      owner.setName(cardJsonObj.optString("cardNumber"));
      owner.setSubtitle(cardJsonObj.optString("cardGroup"));
    } else {
      owner.setName(cardJsonObj.optString("name"));
    }
    owner.setTitle("content");
    owner.setSelected(true);
    owner.setAddSupported(true);
    owner.setHidden(true);
    owner.setDevice(mDevice);
    return owner;
  }

  /**
   * Non-traffic cards are always listed; traffic cards only with status 1 or 2, so a traffic card
   * with status 3 is logged and left out. The 0 passed to updateCardBeanFlags is none of its six
   * states, so the flags stay as created.
   */
  public final void addCardIfVisible(JSONObject cardJsonObj, NFCCardsInfoEntity nfcCard, CardManageBean owner) {
    int state = cardJsonObj.optInt("status");
    boolean cardCanAdd = !nfcCard.isTraffic() || state == 2 || state == 1;
    if (cardCanAdd) {
      owner.setSortIndex(0);
      updateCardBeanFlags(0, owner);
      mCardList.add(owner);
    } else {
      LogC.errorWithFlagRaw("CrossDeviceWearManager", "has exception card not show : " + nfcCard.getIssuerId(), false);
    }
  }

  /**
   * Any of the six listed states turns off both adding and hiding; other values leave the bean
   * unchanged.
   */
  public final void updateCardBeanFlags(int cardState, CardManageBean cardBean) {
    if (cardState == 49 || cardState == 17 || cardState == 33 || cardState == 50
        || cardState == 18 || cardState == 34) {
      cardBean.setAddSupported(false);
      cardBean.setHidden(false);
    }
  }

  /**
   * mCardList is cleared before the result code is read, so error replies leave it empty. Cards
   * that are neither traffic nor bank get support from the control when one is set; the rest use
   * setCardSupportFlags. The merge then runs through the condition or dealCallback, and
   * trafficBeanList is rebuilt from mCardList as that step leaves it.
   */
  public final void parseCardInfoData(String resultInfo) {
    LogC.info(TAG, "doGetCardInfoData start");
    reportLog("CrossDeviceWearManager doGetCardInfoData resultInfo = " + resultInfo, false);
    try {
      JSONObject respJS = new JSONObject(resultInfo);
      mCardList.clear();
      int resultCode = respJS.getInt("resultCode");
      if (resultCode == 0) {
        String resultDesc = respJS.optString("resultDesc");
        JSONArray jsonArray = new JSONArray(resultDesc);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject dataArrObject = jsonArray.getJSONObject(i);
          CardManageBean owner = createCardManageBean(dataArrObject);
          NFCCardsInfoEntity nfcCard = createNFCCardsInfoEntity(dataArrObject, owner);
          owner.setCardInfo(nfcCard);
          CardSupportBean cardSupportBean = new CardSupportBean();
          // The control's support rules take priority only for cards that are neither traffic nor
          // bank.
          if (mControl != null && !nfcCard.isTraffic() && !nfcCard.isBankCard()) {
            cardSupportBean = mControl.resolveCardSupport(nfcCard, mDevice);
          } else {
            setCardSupportFlags(nfcCard, cardSupportBean);
          }
          owner.setSupport(cardSupportBean);
          addCardIfVisible(dataArrObject, nfcCard, owner);
        }
      } else {
        reportLog("CrossDeviceWearManager doGetCardInfoData resultCode = "
            + resultCode + " resultDesc = " + respJS.optString("resultDesc"), true);
      }
    } catch (JSONException e) {
      LogC.errorWithFlagRaw(TAG, "JSONException = doGetCardInfoData JSONException ", false);
    }
    // With a condition in place, the merge waits for the condition's other signals instead of
    // running now.
    if (isNeedQueryBankCard() && condition != null) {
      LogC.info(TAG, "doGetCardInfoData send QUERY_WERA_DATA_FINISH");
      notifyCondition(2);
    } else {
      LogC.info(TAG, "doGetCardInfoData dealCallback");
      dealCallback();
    }
    // Without waiting traffic callers the traffic list is not rebuilt, and the timer is left to
    // its own cancel paths.
    if (ListUtils.isEmpty(trafficCallBackList)) {
      LogC.info(TAG, "trafficCallBackList is empty not necessary parse cardData");
      return;
    }
    trafficBeanList.clear();
    for (CardManageBean carManagerBean : mCardList) {
      CrossDeviceWearBean crossDeviceWearBean = new CrossDeviceWearBean();
      crossDeviceWearBean.setType(carManagerBean.getTitle());
      crossDeviceWearBean.setCardName(carManagerBean.getName());
      crossDeviceWearBean.setCardSupportBean(carManagerBean.getSupport());
      crossDeviceWearBean.setSendPushDel(isSendPushDel(carManagerBean));
      crossDeviceWearBean.setDelCloudBusCard(isCloudBusCard(carManagerBean));
      NFCCardsInfoEntity cardInfo = carManagerBean.getCardInfo();
      if (cardInfo != null) {
        crossDeviceWearBean.setDeviceId(cardInfo.getDeviceId());
        crossDeviceWearBean.setIssuerId(cardInfo.getIssuerId());
        crossDeviceWearBean.setCardNumber(cardInfo.getCardNumber());
        crossDeviceWearBean.setCardInfo(cardInfo);
      }
      Device cardManageDevice = carManagerBean.getDevice();
      crossDeviceWearBean.setRemoteTask(carManagerBean.getRemoteTask());
      if (cardManageDevice != null) {
        crossDeviceWearBean.setTerminalName(cardManageDevice.getTermiCommuName());
      }
      crossDeviceWearBean.setDevice(cardManageDevice);
      trafficBeanList.add(crossDeviceWearBean);
    }
    LogC.info(TAG, "doGetCardInfoData, call back traffic list size is " + trafficBeanList.size());
    notifyTrafficCallBacks();
  }

  /**
   * Posts the message to the UI thread; a null callback is ignored.
   */
  public final void notifyBankOperateFailure(OnCrossDeviceOperateBankCallBack operateBankCallBack, String msg) {
    if (operateBankCallBack != null) {
      UIUtil.runOnUiThread(() -> notifyBankOperateMessage(operateBankCallBack, msg));
    }
  }

  public static void notifyBankOperateMessage(OnCrossDeviceOperateBankCallBack operateBankCallBack, String msg) {
    operateBankCallBack.onOperateMessage(msg);
  }

  public static void invokeNotifyBankFailure(CrossDeviceWearManager crossDeviceWearManager, OnCrossDeviceOperateBankCallBack operateBankCallBack, String errorMsg) {
    crossDeviceWearManager.notifyBankOperateFailure(operateBankCallBack, errorMsg);
  }

  public static void invokeDealDeleteBankCallBack(CrossDeviceWearManager crossDeviceWearManager, final JSONObject resultJson, OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    crossDeviceWearManager.dealDeleteBankCallBack(resultJson, operateBankCallBack);
  }

  /**
   * The code is read on the calling thread and the result handled on the UI thread.
   */
  public final void dealDeleteBankCallBack(final JSONObject resultJson, OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    final int resultCode = resultJson.optInt("resultCode");
    UIUtil.runOnUiThread(() -> handleDeleteBankResult(resultCode, resultJson, operateBankCallBack));
    LogC.info(TAG, "dealDeleteBankCallBack is end resultCode = " + resultCode);
  }

  /**
   * Code 0 with newResultCode 0 (also when absent, via optInt) reports state 0. Code 0 with
   * another newResultCode keeps the callback for notifyDeleteBankResult and reports migrate type 0
   * for mDevice. A non-zero code is reported as the state.
   */
  public final void handleDeleteBankResult(int resultCode, JSONObject resultJson, OnCrossDeviceOperateBankCallBack operateBankCallBack) {
    if (resultCode == 0) {
      int newResCode = resultJson.optInt("newResultCode");
      if (newResCode == 0) {
        operateBankCallBack.onOperateStateChanged(resultCode);
      } else {
        deleteBankCallBack = operateBankCallBack;
        operateBankCallBack.onOperateResult(newResCode, resultJson.optString("resultDesc"), 0, mDevice);
      }
    } else {
      operateBankCallBack.onOperateStateChanged(resultCode);
    }
  }

  /**
   * Bank cards come from the device's copied list, or from the control when that list is empty.
   * removeNotExistAndDuplicateCard prunes mCardList and leaves only new cards in the bank list;
   * those are converted, appended and everything sorted. The UI callback gets a copy. Without a
   * control, the list is only sorted.
   */
  public final void dealCallback() {
    LogC.info("CrossDeviceWearManager", "dealCallback start");
    List<NFCCardsInfoEntity> wearBankList = mDevice.getCopyedCardList();
    if (mControl != null) {
      if (ListUtils.isEmpty(wearBankList)) {
        LogC.info("CrossDeviceWearManager", "dealCallback start wearBankList is empty");
        wearBankList = mControl.getCardsOnDevice(mDevice);
      }
      LogC.info("CrossDeviceWearManager", "dealCallback start wearBankList size = " + (wearBankList == null ? 0 : wearBankList.size()) + " mCardList size = " + (mCardList != null ? mCardList.size() : 0));
      removeNotExistAndDuplicateCard(wearBankList, mCardList);
      List<CardManageBean> bankBeanList = mControl.changeCardsToBeans(wearBankList, mDevice);
      mCardList.addAll(bankBeanList);
    }
    mCardList = sortCardBeans(mCardList);
    if (onCrossDeviceWearDataCallBack != null) {
      List<CardManageBean> cardManageBeans = new ArrayList<>(mCardList);
      LogC.info(TAG, "dealCallback return onCrossDeviceWearDataCallBack with cardlist size = " + cardManageBeans.size());
      onCrossDeviceWearDataCallBack.onCardListReady(cardManageBeans);
    }
  }

  /**
   * Returns a new list ordered bank, traffic, access, ID, then others. Household cards are removed
   * from the argument list itself. Bank is tested first, so a card matching both bank and traffic
   * lands with the bank cards. Each bean must carry card info.
   */
  public final List<CardManageBean> sortCardBeans(List<CardManageBean> cardManageBeanList) {
    List<CardManageBean> cardlist = new ArrayList<>();
    List<CardManageBean> bankCardList = new ArrayList<>();
    List<CardManageBean> transportCardList = new ArrayList<>();
    List<CardManageBean> accessCardList = new ArrayList<>();
    List<CardManageBean> idCardList = new ArrayList<>();
    List<CardManageBean> wearBankDeviceList = new ArrayList<>();
    Iterator<CardManageBean> cardIterator = cardManageBeanList.iterator();
    while (cardIterator.hasNext()) {
      CardManageBean cardManageBean = cardIterator.next();
      NFCCardsInfoEntity cardInfo = cardManageBean.getCardInfo();
      if (cardInfo.isHouseholdCard()) {
        cardIterator.remove();
        continue;
      }
      if (cardInfo.isBankCard()) {
        bankCardList.add(cardManageBean);
      } else if (cardInfo.isTraffic()) {
        transportCardList.add(cardManageBean);
      } else if (cardInfo.isIDCard()) {
        idCardList.add(cardManageBean);
      } else if (cardInfo.isAccessCard()) {
        accessCardList.add(cardManageBean);
      } else {
        wearBankDeviceList.add(cardManageBean);
      }
    }
    cardlist.addAll(bankCardList);
    cardlist.addAll(transportCardList);
    cardlist.addAll(accessCardList);
    cardlist.addAll(idCardList);
    cardlist.addAll(wearBankDeviceList);
    return cardlist;
  }

  /**
   * Mutates both lists. Beans whose card is not in the wear list are removed. Car keys are dropped
   * from the wear list, and wear cards already present refresh their bean and are removed. Beans
   * {A,B} with wear {A',C,K} give beans {A holding A'} and wear {C}.
   */
  public final void removeNotExistAndDuplicateCard(List<NFCCardsInfoEntity> wearCardList, List<CardManageBean> currentCardList) {
    Iterator<CardManageBean> existCardIterator = currentCardList.iterator();
    while (existCardIterator.hasNext()) {
      CardManageBean cardManageBean = existCardIterator.next();
      boolean isCardExist = CardManageControl.isDuplicateNfcCard(wearCardList, cardManageBean.getCardInfo());
      if (!isCardExist) {
        LogC.info(TAG, "removeNotExistAndDumplicateCard existCardIterator not exist");
        existCardIterator.remove();
      }
    }
    Iterator<NFCCardsInfoEntity> newWearCardIterator = wearCardList.iterator();
    while (newWearCardIterator.hasNext()) {
      NFCCardsInfoEntity wearCard = newWearCardIterator.next();
      LogC.info(TAG, "removeNotExistAndDumplicateCard passType = " + wearCard.getPassType());
      boolean isCarkey = CarKeyUtil.isCarKeyPassType(wearCard.getPassType());
      if (isCarkey) {
        LogC.info(TAG, "removeNotExistAndDumplicateCard isCarkey true");
        newWearCardIterator.remove();
        continue;
      }
      CardManageBean cardManageBean = CardManageControl.findCardManageBean(currentCardList, wearCard);
      if (cardManageBean != null) {
        LogC.info(TAG, "removeNotExistAndDumplicateCard isCardExist true");
        cardManageBean.setCardInfo(wearCard);
        newWearCardIterator.remove();
      }
    }
  }

  /**
   * Receives STATUS_SUCCESS with a null device when nothing is connected, and STATUS_FAILURE only
   * when the device lookup itself fails.
   */
  public interface Callback {

    int STATUS_SUCCESS = 0;

    int STATUS_FAILURE = 1;

    void onConnectedDeviceResult(int errorCode, com.huawei.wearengine.device.Device device);
  }

  /**
   * 跨设备wear回调类
   */

  public interface OnCrossDeviceWearDataCallBack {

    /**
     * 穿戴设备卡片列表准备完成
     *
     * @param cardManageBeans 穿戴设备卡片列表
     */

    void onCardListReady(List<CardManageBean> cardManageBeans);

    /**
     * 跨设备卡片更新事件
     *
     * @param isWearDevice 是否为穿戴设备
     */

    void onCardsUpdated(boolean isWearDevice);
  }
}

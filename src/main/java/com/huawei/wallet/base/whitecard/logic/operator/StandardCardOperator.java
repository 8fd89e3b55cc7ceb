/*
 * Drives a car-key style pass held in a secure element through two flows. The first is a register
 * and personalize sequence that builds signed JSON replies. The second is a two-message
 * transaction that exchanges APDUs through HongqiAPDUHelper. Each public operation resolves the
 * card's AID, runs its checks, returns a PassAccessResponseInfo whose return code is 0 on success,
 * and reports the outcome through StandardCardReportManager under a per-operation event id and
 * code. The singleton carries state between calls: confirmRegister stores the certificate that
 * requestPersonalize later attaches, and transmitMessageOne arms a main-thread timer that closes
 * the APDU channel if transmitMessageTwo has not closed it first. Static helpers classify pass
 * type identifiers and resolve AIDs from the local pass database.
 */
package com.huawei.wallet.base.whitecard.logic.operator;

import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.RSAUtils;
import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.PassQueryManager;
import com.huawei.wallet.base.pass.logic.PassDataManager;
import com.huawei.wallet.base.pass.manager.AddPassManager;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.model.ReserveInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.ConfirmRegisterRequest;
import com.huawei.wallet.base.pass.third.server.request.RequestPersonalizeRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RequestRegisterRequest;
import com.huawei.wallet.base.pass.third.server.response.HongQiBaseResponseBody;
import com.huawei.wallet.base.pass.third.server.response.RequestPersonalizeResponse;
import com.huawei.wallet.base.pass.third.server.response.RequestPersonalizeResponseBody;
import com.huawei.wallet.base.pass.third.server.response.RequestRegisterResponse;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.pass.util.RSAControlUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.oversea.util.AppletPrivateKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.Certificate;
import com.huawei.wallet.base.whitecard.oversea.util.WhiteCardApduUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.report.StandardCardHianalyticsConstant;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Process-wide singleton, so fields set by one public call, such as the certificate from
 * confirmRegister, are still there for the next call from any caller or thread.
 */
public class StandardCardOperator
{
  public static final String CAR_KEY_HAND_SHAKE_1 = "car_key_hand_shake_1";

  public static final String CAR_KEY_HAND_SHAKE_2 = "car_key_hand_shake_2";

  public static final int MESSAGE_ONE_LENGTH = 64;

  public static final int MESSAGE_TWO_LENGTH = 160;

  /**
   * requestPersonalize writes the same literal key to UserCenterPreferences when it stores the
   * personalize public key.
   */
  public static final String PERSONAL_PUBLIC_KEY = "personal_public_key";

  /**
   * Declared volatile so that the double-checked lock in getInstance lets other threads see a
   * fully constructed object rather than a partly initialised one.
   */
  private static volatile StandardCardOperator instance;

  /**
   * Written by confirmRegister and read by requestPersonalize. Until confirmRegister has run on
   * this instance it stays null, and requestPersonalize then fails its parameter check with 91001.
   */
  private Certificate certificate;

  private Context context;

  /**
   * Reassigned to HongqiAPDUHelper.getInstance() at the start of each transmit step. The timeout
   * handler fetches the helper itself instead of reading this field.
   */
  private HongqiAPDUHelper apduHelper;

  /**
   * Bound to the main looper, so the channel timeout in LocalHandler runs on the main thread
   * whichever thread called transmitMessageOne.
   */
  private Handler handler = new StandardCardOperator.LocalHandler(Looper.getMainLooper(), this);

  private StandardCardOperator(Context paramContext) {
    // Keeps the application context rather than the caller's, because the singleton lives for the
    // whole process and would otherwise keep an activity or service reachable.
    context = paramContext.getApplicationContext();
  }

  /**
   * Double-checked locking. The first unsynchronized check skips the class lock once the instance
   * exists, and the second check inside the lock stops two racing threads from both constructing
   * it. Only the first caller's context is used; later context arguments are ignored.
   */
  public static StandardCardOperator getInstance(Context paramContext)
  {
    LogC.i("StandardCardOperator", "StandardCardOperator.getInstance executed", false);
    if (instance == null)
      synchronized (StandardCardOperator.class)
      {
        if (instance == null)
        {
          instance = new StandardCardOperator(paramContext);
        }
      }

    return instance;
  }

  /**
   * Builds the analytics scene for an event id and pass type. When both the built event and the TA
   * card record exist, the scene is stamped with the current time, the pass type and the card's
   * issuer id as its group. Otherwise a fixed default scene is returned, so callers always receive
   * an object to report with.
   */
  public static HianalyticsSceneInfo getStandardCardSceneInfo(String paramString1, String paramString2)
  {
    HianalyticsSceneInfo localHianalyticsSceneInfo1 = StandardCardReportManager.buildEvent(paramString1, paramString2, 20);

    TACardInfo localTACardInfo = WalletTaManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).getCardInfoByPassTypeId(paramString2);
    if ((localHianalyticsSceneInfo1 != null) && (localTACardInfo != null))
    {
      localHianalyticsSceneInfo1.setStartTime(System.currentTimeMillis());
      localHianalyticsSceneInfo1.setPassTypeId(paramString2);
      localHianalyticsSceneInfo1.setPassTypeGroup(localTACardInfo.getIssuerId());
      return localHianalyticsSceneInfo1;
    }

    HianalyticsSceneInfo localHianalyticsSceneInfo2 = new HianalyticsSceneInfo("default_scene_id", "default_ event_id", "default_ issueId", 0);

    return localHianalyticsSceneInfo2;
  }

  /**
   * Pre-flight check before any APDU exchange; it sends no commands. It returns 97002 when there
   * is no TA card record, 97003 when the AID is empty, 97001 when isUnsafeForPass rejects the
   * pass, and 0 otherwise. Each outcome is reported under Wallet_251005 with code 1301, 1302, 1303
   * or 1399.
   */
  public PassAccessResponseInfo requestTransaction(String paramString1, String paramString2)
  {
    LogC.i("StandardCardOperator", "[WhiteCard]requestTransaction begin", false);
    PassAccessResponseInfo localPassAccessResponseInfo1 = new PassAccessResponseInfo();

    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    TACardInfo localTACardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(paramString1);
    if (localTACardInfo == null)
    {
      LogC.i("StandardCardOperator", "[WhiteCard]requestTransaction taCardInfo is null", false);
      localPassAccessResponseInfo1.setPassAccessReturnCode(97002);
      localPassAccessResponseInfo1.setPassAccessReturnRes("apply2hand taCardInfo is null");

      HianalyticsSceneInfo localHianalyticsSceneInfo3 = getStandardCardSceneInfo("Wallet_251005", paramString1);
      // Reporting pattern shared by every operation. The same code is passed both as an int and as
      // a string. Its description is looked up in CodeDescribe by that string and suffixed with
      // the pass type. "-1" marks a failure, and the literal defaultAid is sent while no AID is
      // known yet. Within each operation, failure codes count up from x301 and success is x399.
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo3, "Wallet_251005001", Integer.parseInt("1301"), "1301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("1301") + ". passTypeId=" + paramString1, "-1", "defaultAid");

      return localPassAccessResponseInfo1;
    }

    // AID of the secure-element applet for this pass. It is the target of the later APDU exchange
    // and the AID recorded in the analytics reports.
    String str = localTACardInfo.getAid();

    if (StringUtil.isEmpty(str, true))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]requestTransaction aid is empty", false);
      localPassAccessResponseInfo1.setPassAccessReturnCode(97003);
      localPassAccessResponseInfo1.setPassAccessReturnRes("requestTransaction aid is empty");

      HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251005", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251005001", Integer.parseInt("1302"), "1302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("1302") + ". passTypeId=" + paramString1, "-1", "defaultaid");

      return localPassAccessResponseInfo1;
    }

    // Checked after the AID lookup so the failure report can carry the real AID. This branch is
    // taken for every pass type other than hwpass.carkey.hongqi, so only that type can pass these
    // checks.
    if (isUnsafeForPass(paramString1))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]the phone is root, passTypeId: " + paramString1, false);
      localPassAccessResponseInfo1.setPassAccessReturnCode(97001);
      localPassAccessResponseInfo1.setPassAccessReturnRes("requestTransaction the phone is root");

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251005", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251005001", Integer.parseInt("1303"), "1303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("1303") + ". passTypeId=" + paramString1, "-1", str);

      return localPassAccessResponseInfo1;
    }

    localPassAccessResponseInfo1.setPassAccessReturnCode(0);
    localPassAccessResponseInfo1.setPassAccessReturnRes("requestTransaction success");
    LogC.i("StandardCardOperator", "[WhiteCard]requestTransaction end", false);

    HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251005", paramString1);
    // Success is reported with sub-event "0" and a null failure marker, unlike the "-1" used on
    // failures.
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "0", Integer.parseInt("1399"), "1399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("1399") + ". passTypeId=" + paramString1, null, str);

    return localPassAccessResponseInfo1;
  }

  /**
   * First half of the transaction exchange. It runs the same three checks as requestTransaction,
   * under Wallet_251006 with codes 2301 to 2303, then passes the AID, both message arguments and
   * the pass type to HongqiAPDUHelper.handleMessageOne. On success the channel is left open for
   * transmitMessageTwo and the parsed reply goes into the response string. On a rejected result
   * the channel is closed and 91001 is returned.
   */
  public PassAccessResponseInfo transmitMessageOne(String paramString1, String paramString2, String paramString3)
  {
    LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageOne begin", false);
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();

    TACardInfo localTACardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(paramString1);
    if (localTACardInfo == null)
    {
      LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageOne taCardInfo is null", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97002);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageOne taCardInfo is null");

      HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251006", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251006001", Integer.parseInt("2301"), "2301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("2301") + ". passTypeId=" + paramString1, "-1", "defaultAid");

      return localPassAccessResponseInfo;
    }

    String str = localTACardInfo.getAid();

    if (StringUtil.isEmpty(str, true))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageOne aid is empty", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97003);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageOne aid is empty");

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251006", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251006001", Integer.parseInt("2302"), "2302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("2302") + ". passTypeId=" + paramString1, "-1", "defaultaid");

      return localPassAccessResponseInfo;
    }

    if (isUnsafeForPass(paramString1))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]the phone is root, passTypeId: " + paramString1, false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97001);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageOne the phone is root");

      HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251006", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "Wallet_251006001", Integer.parseInt("2303"), "2303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("2303") + ". passTypeId=" + paramString1, "-1", str);

      return localPassAccessResponseInfo;
    }

    // The helper is obtained only after all checks pass, so a rejected call never touches the
    // channel or arms the timer.
    apduHelper = HongqiAPDUHelper.getInstance();
    // closes the channel after 10 seconds if the exchange does not finish
    handler.removeMessages(1);
    // Pending messages with what 1 were removed just before this line. A repeated message-one call
    // therefore restarts the 10 000 ms window instead of leaving an earlier timer that could close
    // the new exchange early.
    handler.sendEmptyMessageDelayed(1, 10000L);
    // The raw result is either a reply payload or one of the error strings that
    // checkTransactionResult recognises. It is parsed only after that check has passed.
    String str1 = apduHelper.handleMessageOne(str, paramString2, paramString3, paramString1);

    if (!checkTransactionResult(str1, "Wallet_251006", paramString1, str))
    {
      LogC.e("StandardCardOperator", "transmitMessageOne failed", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);
      localPassAccessResponseInfo.setPassAccessReturnRes("handleMessageOne failed");
      // Closes the channel immediately on failure instead of waiting for the 10-second timer.
      apduHelper.closeChannel();

      return localPassAccessResponseInfo;
    }

    LogC.i("StandardCardOperator", "transmitMessageOne success", false);
    localPassAccessResponseInfo.setPassAccessReturnCode(0);
    localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageOne success");

    HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251006", paramString1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "0", Integer.parseInt("2399"), "2399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("2399") + ". passTypeId=" + paramString1, null, str);

    // Parsed only after the success report, so the reported outcome does not depend on the parser.
    localPassAccessResponseInfo.setResponseStr(ReqResParser.parseConfirmTransactionResponse(str1));

    LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageOne end", false);

    return localPassAccessResponseInfo;
  }

  /**
   * Second half of the exchange. It runs the same three checks under Wallet_251007 with codes 3301
   * to 3303. handleMessageTwo receives only the message argument, with no AID or pass type. The
   * channel is closed on both failure and success, which ends the exchange either way.
   */
  public PassAccessResponseInfo transmitMessageTwo(String paramString1, String paramString2)
  {
    LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageTwo begin", false);
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    TACardInfo localTACardInfo = WalletTaManager.getInstance(context).getCardInfoByPassTypeId(paramString1);
    if (localTACardInfo == null)
    {
      LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageTwo taCardInfo is null", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97002);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageTwo taCardInfo is null");

      HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251007", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251007001", Integer.parseInt("3301"), "3301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("3301") + ". passTypeId=" + paramString1, "-1", "defaultAid");

      return localPassAccessResponseInfo;
    }

    String str1 = localTACardInfo.getAid();

    if (StringUtil.isEmpty(str1, true))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageTwo aid is empty", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97003);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageTwo aid is empty");

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251007", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251007001", Integer.parseInt("3302"), "3302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("3302") + ". passTypeId=" + paramString1, "-1", "defaultaid");

      return localPassAccessResponseInfo;
    }

    if (isUnsafeForPass(paramString1))
    {
      LogC.i("StandardCardOperator", "[WhiteCard]the phone is root, passTypeId: " + paramString1, false);
      localPassAccessResponseInfo.setPassAccessReturnCode(97001);
      localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageTwo the phone is rooty");

      HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251007", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "Wallet_251007001", Integer.parseInt("3303"), "3303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("3303") + ". passTypeId=" + paramString1, "-1", str1);

      return localPassAccessResponseInfo;
    }

    apduHelper = HongqiAPDUHelper.getInstance();
    // No timer is armed here; the only timeout in force is the one armed by transmitMessageOne.
    String str2 = apduHelper.handleMessageTwo(paramString2);

    if (!checkTransactionResult(str2, "Wallet_251007", paramString1, str1))
    {
      LogC.e("StandardCardOperator", "transmitMessageTwo failed", false);
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);
      localPassAccessResponseInfo.setPassAccessReturnRes("handleMessageTwo failed");
      apduHelper.closeChannel();

      return localPassAccessResponseInfo;
    }

    LogC.i("StandardCardOperator", "transmitMessageTwo success", false);
    localPassAccessResponseInfo.setPassAccessReturnCode(0);
    localPassAccessResponseInfo.setPassAccessReturnRes("transmitMessageTwo success");

    HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251007", paramString1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "Wallet_2510070", Integer.parseInt("3399"), "3399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("3399") + ". passTypeId=" + paramString1, "0", str1);

    localPassAccessResponseInfo.setResponseStr(ReqResParser.parseConfirmTransactionResponse(str2));

    // Closed after the reply has been parsed, which ends the exchange that transmitMessageOne
    // opened.
    apduHelper.closeChannel();

    LogC.i("StandardCardOperator", "[WhiteCard]transmitMessageTwo end", false);

    return localPassAccessResponseInfo;
  }

  /**
   * Maps the helper's raw result to pass or fail. An empty result and the strings 98005, 98006 and
   * 98007 fail with report codes 4301 to 4304; any other string passes. The sub-event id is the
   * event id plus "001", so Wallet_251006 becomes Wallet_251006001, matching the failure ids the
   * callers use directly. Callers pass the event id, the pass type and the AID only for these
   * reports.
   */
  private boolean checkTransactionResult(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    boolean bool = true;
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    HianalyticsSceneInfo localHianalyticsSceneInfo;

    if (TextUtils.isEmpty(paramString1))
    {
      LogC.e("StandardCardOperator", "tracation result is empty", false);
      localHianalyticsSceneInfo = getStandardCardSceneInfo(paramString2, paramString3);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, paramString2 + "001", Integer.parseInt("4301"), "4301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("4301") + ". passTypeId=" + paramString3, "-1", paramString4);

      bool = false;
      return bool;
    }

    if ("98005".equals(paramString1))
    {
      LogC.e("StandardCardOperator", "get random failed", false);
      localHianalyticsSceneInfo = getStandardCardSceneInfo(paramString2, paramString3);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, paramString2 + "001", Integer.parseInt("4302"), "4302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("4302") + ". passTypeId=" + paramString3, "-1", paramString4);

      bool = false;
      return bool;
    }

    if ("98006".equals(paramString1))
    {
      LogC.e("StandardCardOperator", "external auth failed", false);
      localHianalyticsSceneInfo = getStandardCardSceneInfo(paramString2, paramString3);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, paramString2 + "001", Integer.parseInt("4303"), "4303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("4303") + ". passTypeId=" + paramString3, "-1", paramString4);

      bool = false;
      return bool;
    }

    if ("98007".equals(paramString1))
    {
      LogC.e("StandardCardOperator", "transacation failed", false);
      localHianalyticsSceneInfo = getStandardCardSceneInfo(paramString2, paramString3);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, paramString2 + "001", Integer.parseInt("4304"), "4304", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("4304") + ". passTypeId=" + paramString3, "-1", paramString4);

      bool = false;
      return bool;
    }

    LogC.i("StandardCardOperator", "transacation result is valid", false);

    return bool;
  }

  /**
   * True when the pass type is empty, when it is not exactly hwpass.carkey.hongqi, or when
   * ProductConfigUtil reports a rooted device. For example, hwpass.carkey.hongqibleawake returns
   * true because it is not that exact string.
   */
  private boolean isUnsafeForPass(String paramString)
  {
    return ((StringUtil.isEmpty(paramString, true)) || (!(paramString.equals("hwpass.carkey.hongqi")))) || (ProductConfigUtil.isRooted());
  }

  /**
   * Answers a registration request. It reads the applet's certificate over APDUs, then fills a
   * HongQiBaseResponseBody with the request's pass type and serial number, an empty pass version,
   * the push token as device id and a fresh transaction id. It signs the body and returns the
   * reply as JSON. An empty AID gives 91001 with code 5301. Certificate read failures are reported
   * inside getCertificate, and the reply is then built with a null certificate.
   */
  public PassAccessResponseInfo requestRegister(RequestRegisterRequest paramRequestRegisterRequest)
  {
    LogC.i("StandardCardOperator", "requestRegister enter", false);
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    String str1 = paramRequestRegisterRequest.getPassTypeIdentifier();
    String str2 = getAidByPassType(str1, context);
    if (TextUtils.isEmpty(str2))
    {
      LogC.e("StandardCardOperator", "requestRegister aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnRes("requestRegister aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251001", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251001001", Integer.parseInt("5301"), "5301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5301") + ". passTypeId=" + str1, "-1", "defaultaid");

      return localPassAccessResponseInfo;
    }

    // getCertificate executes this command list and afterwards reads each command's response from
    // the same objects.
    List<ApduCommand> localList = WhiteCardApduUtils.getReadA0F8Cmd(str2);
    Certificate localCertificate = getCertificate(localList, str2, paramRequestRegisterRequest.getPassTypeIdentifier());
    RequestRegisterResponse localRequestRegisterResponse = new RequestRegisterResponse(context, str2);
    HongQiBaseResponseBody localHongQiBaseResponseBody = new HongQiBaseResponseBody();
    localHongQiBaseResponseBody.setPassTypeIdentifier(paramRequestRegisterRequest.getPassTypeIdentifier());
    localHongQiBaseResponseBody.setSerialNumber(paramRequestRegisterRequest.getSerialNumber());
    localHongQiBaseResponseBody.setPassVersion("");
    // The push token serves as the device id here, whereas requestPersonalize uses the per-pass
    // device id from IPassManagerImpl.
    String str3 = AddPassManager.getInstance().getPushToken();
    localHongQiBaseResponseBody.setUserDeviceId(str3);
    localHongQiBaseResponseBody.setTransId(WhiteCardUtils.generateSrcId());
    localRequestRegisterResponse.setHongQiBaseResponseBody(localHongQiBaseResponseBody);
    localRequestRegisterResponse.signRequestBody();
    localRequestRegisterResponse.setCertificate(localCertificate);

    localPassAccessResponseInfo.setResponseStr(ReqResParser.parseRequestRegisterResponseToJson(localRequestRegisterResponse));
    localPassAccessResponseInfo.setPassAccessReturnCode(0);

    HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251001", str1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "0", Integer.parseInt("5399"), "5399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5399") + ". passTypeId=" + str1, null, str2);

    LogC.i("StandardCardOperator", "requestRegister end", false);
    return localPassAccessResponseInfo;
  }

  /**
   * Runs the commands against the applet, joins the READ BINARY responses, and decodes the hex as
   * UTF-8 JSON into a Certificate. It returns null on any failure. A failed command run is
   * reported as 5303, no READ BINARY data as 5304, and blank text as 5305. Bad encoding or
   * malformed JSON is only logged.
   */
  private Certificate getCertificate(List<ApduCommand> paramList, String paramString1, String paramString2)
  {
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    StringBuilder localStringBuilder;
    Certificate localCertificate;
    // The loop below reads getRapdu from the same list objects, so excuteCmd is relied on to store
    // each response on its command.
    if (WhiteCardApduUtils.excuteCmd(context, paramString1, paramList).getResultCode() != 0)
    {
      LogC.e("StandardCardOperator", "getCertificate failed");
      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251001", paramString2);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251001001", Integer.parseInt("5303"), "5303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5303") + ". passTypeId=" + paramString2, "-1", paramString1);

      localCertificate = null;
      return localCertificate;
    }

    // collect the responses of the READ BINARY commands
    localStringBuilder = new StringBuilder();
    for (ApduCommand localApduCommand : paramList)
    {
      // 00B0 is the READ BINARY instruction in ISO 7816-4. Responses to any other command in the
      // list, such as a select, are left out of the certificate data.
      if (localApduCommand.getApdu().startsWith("00B0"))
        localStringBuilder.append(localApduCommand.getRapdu());
    }

    String str = localStringBuilder.toString();
    
    if (TextUtils.isEmpty(str))
    {
      LogC.e("StandardCardOperator", "getCertificate hexStr failed");
      HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251001", paramString2);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251001001", Integer.parseInt("5304"), "5304", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5304") + ". passTypeId=" + paramString2, "-1", paramString1);

      localCertificate = null;

      return localCertificate;
    }
    
    // Decodes the concatenated hex into raw bytes, which are then read as UTF-8 text.
    byte[] arrayOfByte = HexByteHelper.hexStringToByteArray(str);
    
    try
    {
      String jsonStr = new String(arrayOfByte, "utf-8");
      // trim strips every leading and trailing character up to U+0020, NUL included, so
      // zero-filled tail bytes vanish. For example, hex 7B7D0000 decodes to "{", "}" and two NULs,
      // and trims to "{}". If only such bytes were read, the text is blank and this branch reports
      // 5305.
      if (TextUtils.isEmpty(jsonStr.trim()))
      {
        LogC.i("StandardCardOperator", "trimed str is empty");
        HianalyticsSceneInfo localHianalyticsSceneInfo4 = getStandardCardSceneInfo("Wallet_251001", paramString2);
        localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo4, "Wallet_251001001", Integer.parseInt("5305"), "5305", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("5305") + ". passTypeId=" + paramString2, "-1", paramString1);

        localCertificate = null;

        return localCertificate;
      }
      
      String str2 = jsonStr.trim();
      Gson localGson = new Gson();
      // Gson throws JsonSyntaxException for malformed text, which is caught below. A JSON null
      // literal makes fromJson return null.
      return localGson.fromJson(str2, Certificate.class);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      LogC.e("StandardCardOperator", "hexStr to String failed");
    }
    catch (JsonSyntaxException e)
    {
      LogC.e("StandardCardOperator", "JsonSyntaxException");
    }
    return null;
  }

  /**
   * Stores the certificate carried by the request on this singleton and hands it to
   * SpServerDataFetcher. It must run before requestPersonalize, which attaches that certificate
   * and rejects the call if it is missing. The AID is looked up only as a gate: empty gives 91001
   * with code 6301. The certificate itself is not checked here, so a null value is stored as is.
   */
  public PassAccessResponseInfo confirmRegister(ConfirmRegisterRequest paramConfirmRegisterRequest)
  {
    LogC.i("StandardCardOperator", "confirmRegister enter", false);
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();
    String str1 = paramConfirmRegisterRequest.getPassTypeIdentifier();
    String str2 = getAidByPassType(str1, context);
    if (TextUtils.isEmpty(str2))
    {
      LogC.e("StandardCardOperator", "confirmRegister aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnRes("confirmRegister aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);
      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251002", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251002001", Integer.parseInt("6301"), "6301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("6301") + ". passTypeId=" + str1, "-1", "defaultaid");

      return localPassAccessResponseInfo;
    }
    // Overwrites any earlier certificate. A later confirmRegister, even for another pass type,
    // replaces the one that requestPersonalize will attach.
    certificate = paramConfirmRegisterRequest.getCertificate();

    SpServerDataFetcher.setmCertificate(certificate);

    localPassAccessResponseInfo.setPassAccessReturnCode(0);

    HianalyticsSceneInfo localHianalyticsSceneInfo = getStandardCardSceneInfo("Wallet_251002", str1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo, "0", Integer.parseInt("6399"), "6399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("6399") + ". passTypeId=" + str1, null, str2);

    LogC.i("StandardCardOperator", "confirmRegister success", false);
    return localPassAccessResponseInfo;
  }

  /**
   * Builds the personalize reply. It resolves the AID (7301 on failure), obtains temporary access
   * keys from RequestAccessCardSecOperator (7302), generates the TA public key, and signs the pass
   * key with the applet private key. It then checks all fields and the stored certificate (7304).
   * Only after that does it fill, sign and certify the body, save the pass key in preferences, and
   * return the JSON with code 7399.
   */
  public PassAccessResponseInfo requestPersonalize(RequestPersonalizeRequest paramRequestPersonalizeRequest)
  {
    LogC.i("StandardCardOperator", "requestPersonalize enter", false);
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();

    String str1 = paramRequestPersonalizeRequest.getPassTypeIdentifier();
    String str2 = getAidByPassType(str1, context);
    if (TextUtils.isEmpty(str2))
    {
      LogC.e("StandardCardOperator", "requestPersonalize aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnRes("requestPersonalize aid is empty");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251003", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251003001", Integer.parseInt("7301"), "7301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("7301") + ". passTypeId=" + str1, "-1", "defaultaid");

      return localPassAccessResponseInfo;
    }
    RequestAccessCardSecOperator localRequestAccessCardSecOperator = new RequestAccessCardSecOperator(context, null, true);
    // Only the AID is supplied; the other arguments are null, as is the second constructor
    // argument.
    PassAccessResponseInfo localPassAccessResponseInfo1 = localRequestAccessCardSecOperator.requestAccessCardSec(null, null, str2, null);
    int i = localPassAccessResponseInfo1.getPassAccessReturnCode();
    if (0 != i)
    {
      LogC.e("StandardCardOperator", "[WhiteCard] Cannot get pass access info, returnCode=" + i, false);
      localPassAccessResponseInfo.setPassAccessReturnRes("get pass access info failed");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251003", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251003001", Integer.parseInt("7302"), "7302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("7302") + ". passTypeId=" + str1, "-1", str2);

      return localPassAccessResponseInfo;
    }
    try
    {
      // The generated TA public key is handed to WhiteCardUtils together with the access info. A
      // TA system error is only logged, and processing continues to the parameter check.
      PASSPublicKey str3 = WalletTaManager.getInstance(context).genPassPublicKey(0);
      WhiteCardUtils.createTeeNEtoPublicKey(str3, localPassAccessResponseInfo1);
    } catch (WalletTaException.WalletTaSystemErrorException e) {
      LogC.i("StandardCardOperator", "initTaData, get ta public key error.", false);
    }
    
    RequestPersonalizeResponse localRequestPersonalizeResponse = new RequestPersonalizeResponse(context, str2);
    RequestPersonalizeResponseBody localRequestPersonalizeResponseBody = new RequestPersonalizeResponseBody();
    String str4 = localPassAccessResponseInfo1.getPassTempAccessSec();
    // The applet private key for this AID signs the pass temporary key, and the Base64 result is
    // sent as personalizeCert alongside it.
    String str5 = AppletPrivateKeyUtils.signBase64(context, str2, str4);
    String str6 = localPassAccessResponseInfo1.getTeeTempAccessSec();
    String str7 = localPassAccessResponseInfo1.getTeeTempTransId();
    // Any empty key, signature or transaction id, or a certificate lacking a public key or
    // signature, stops the call here. Nothing has been written to preferences or to the reply at
    // this point.
    boolean bool = hasInvalidPersonalizeParams(str4, str5, str6, str7, certificate);
    if (bool)
    {
      LogC.e("StandardCardOperator", "[WhiteCard] passResponseInfo params erro", false);
      localPassAccessResponseInfo.setPassAccessReturnRes("passResponseInfo params erro");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      HianalyticsSceneInfo localHianalyticsSceneInfo3 = getStandardCardSceneInfo("Wallet_251003", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo3, "Wallet_251003001", Integer.parseInt("7304"), "7304", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("7304") + ". passTypeId=" + str1, "-1", str2);

      return localPassAccessResponseInfo;
    }
    localRequestPersonalizeResponseBody.setPassTypeIdentifier(paramRequestPersonalizeRequest.getPassTypeIdentifier());
    localRequestPersonalizeResponseBody.setSerialNumber(paramRequestPersonalizeRequest.getSerialNumber());
    localRequestPersonalizeResponseBody.setPassVersion("1");
    String str8 = new IPassManagerImpl().getPassDeviceId(paramRequestPersonalizeRequest.getPassTypeIdentifier()).getPassDeviceId();
    localRequestPersonalizeResponseBody.setUserDeviceId(str8);
    // Field mapping: passTempAccessSec is sent as the personalize public key, while
    // teeTempAccessSec and teeTempTransId are sent as the transaction public key and transaction
    // id.
    localRequestPersonalizeResponseBody.setPersonalizePublicKey(str4);
    localRequestPersonalizeResponseBody.setPersonalizeCert(str5);
    localRequestPersonalizeResponseBody.setPersonalizeCertType("1");
    localRequestPersonalizeResponseBody.setTransPublicKey(str6);
    localRequestPersonalizeResponseBody.setTransId(str7);
    localRequestPersonalizeResponseBody.setToken(paramRequestPersonalizeRequest.getToken());
    localRequestPersonalizeResponse.setRequestPersonalizeResponseBody(localRequestPersonalizeResponseBody);
    localRequestPersonalizeResponse.signRequestBody();
    localRequestPersonalizeResponse.setCertificate(certificate);
    // Stored only on the success path, after the body is signed and before it is serialized. A
    // rejected call leaves the previously stored key unchanged.
    UserCenterPreferences localUserCenterPreferences = UserCenterPreferences.getInstance(context); localUserCenterPreferences.setValue("personal_public_key", str4);
    localPassAccessResponseInfo.setResponseStr(ReqResParser.parseRequestPersonalizeResponse(localRequestPersonalizeResponse));
    localPassAccessResponseInfo.setPassAccessReturnCode(0);
    LogC.i("StandardCardOperator", "requestPersonalize end", false);

    HianalyticsSceneInfo localHianalyticsSceneInfo4 = getStandardCardSceneInfo("Wallet_251003", str1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo4, "0", Integer.parseInt("7399"), "7399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("7399") + ". passTypeId=" + str1, null, str2);

    return localPassAccessResponseInfo;
  }

  /**
   * True when any of the four strings is empty or when hasInvalidCertificate rejects the
   * certificate. A single true is enough to fail the whole personalize request.
   */
  private boolean hasInvalidPersonalizeParams(String paramString1, String paramString2, String paramString3, String paramString4, Certificate paramCertificate)
  {
    if (((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)) || (TextUtils.isEmpty(paramString3)) || (TextUtils.isEmpty(paramString4))) || (hasInvalidCertificate(paramCertificate)))
    {
      LogC.e("StandardCardOperator", "[WhiteCard] passResponseInfo params erro", false);
      return true;
    }

    return false;
  }

  /**
   * Rejects a null certificate, or one whose public key or signature is empty.
   */
  private boolean hasInvalidCertificate(Certificate paramCertificate)
  {
    if ((paramCertificate == null) || (TextUtils.isEmpty(paramCertificate.getPublicKey())) || (TextUtils.isEmpty(paramCertificate.getSignature())))
    {
      LogC.e("StandardCardOperator", "[WhiteCard] Certificate params erro", false);
      return true;
    }

    return false;
  }

  /**
   * Handles the server's personalize data. It verifies the body signature first (92001 with code
   * 8301), then unwraps the session key inside the TA and splits it into an AES key and an IV.
   * Decryption and the card write are delegated to processAppletPersonalizeFields. The AID is used
   * only in reports here and may be empty.
   */
  public PassAccessResponseInfo confirmPersonalize(ConfirmPersonalizeRequest paramConfirmPersonalizeRequest)
  {
    LogC.i("StandardCardOperator", "confirmPersonalize start", false);

    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();

    String str1 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier();
    String str2 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getSerialNumber();
    String str5 = getAidByPassType(str1, context);

    // Verifying first means nothing is decrypted or written from a body whose signature does not
    // match.
    if (!(verifyResponseSignature(paramConfirmPersonalizeRequest)))
    {
      LogC.e("StandardCardOperator", "confirmPersonalize verifyResponseSignature failed");
      localPassAccessResponseInfo.setPassAccessReturnRes("confirmPersonalize verifyResponseSignature failed");
      localPassAccessResponseInfo.setPassAccessReturnCode(92001);

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251004", str1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_251004001", Integer.parseInt("8301"), "8301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("8301") + ". passTypeId=" + str1, "-1", str5);

      return localPassAccessResponseInfo;
    }
    String str3 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptSessionKey();
    String str4 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptAppletPersonalizeFields();
    String str6 = null;
    try
    {
      // The session key arrives as Base64 and the TA takes hex, hence the Base64-to-bytes-to-hex
      // step. Android's Base64.decode throws IllegalArgumentException on malformed input, which is
      // caught below and returns 91001.
      byte[] value = Base64.decode(str3, Base64.NO_WRAP);
      String str7 = HexByteHelper.byteArrayToHexString(value);
      // The TA returns hex. Its bytes, read as UTF-8, are text that holds the key and IV together
      // as hex digits.
      str6 = WalletTaManager.getInstance(context).decPassTransContent(str7);
    }
    catch (WalletTaException.WalletTaSystemErrorException e)
    {
      LogC.e("StandardCardOperator", "decrypt encryptSessionKey failed");
      localPassAccessResponseInfo.setPassAccessReturnRes("decrypt encryptSessionKey failed");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);
      return localPassAccessResponseInfo;
    }
    catch (IllegalArgumentException e)
    {
      LogC.e("StandardCardOperator", "IllegalArgumentException occured");
      localPassAccessResponseInfo.setPassAccessReturnRes("IllegalArgumentException occured");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      return localPassAccessResponseInfo;
    }

    String str8 = null;
    try
    {
      str8 = new String(TlvUtil.hexStringToBytes(str6), "utf-8");
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      LogC.e("StandardCardOperator", "decode aesKeyIv failed");
      localPassAccessResponseInfo.setPassAccessReturnRes("decode aesKeyIv failed");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      return localPassAccessResponseInfo;
    }

    // A result shorter than 32 characters is rejected with 91001. For 64 characters, j is 32:
    // characters 0 to 31 become the key and 32 to 63 the IV, each 32 hex digits, which
    // processAppletPersonalizeFields turns into 16 bytes. With an odd length such as 65, the extra
    // character goes to the IV.
    int i = str8.length();
    if (i < 32)
    {
      LogC.i("StandardCardOperator", "dealWithPassDataFromServer, aes key length error, length=" + i, false);
      localPassAccessResponseInfo.setPassAccessReturnRes("dealWithPassDataFromServer, aes key length error");
      localPassAccessResponseInfo.setPassAccessReturnCode(91001);

      return localPassAccessResponseInfo;
    }

    // first half is the AES key, second half the IV
    int j = i / 2;
    String str9 = str8.substring(0, j);
    String str10 = str8.substring(j, i);
    LogC.i("StandardCardOperator", "confirmPersonalize end", false);

    return processAppletPersonalizeFields(str1, str2, str9, str10, str4, str5);
  }

  /**
   * Rebuilds the signed text from four body fields in alphabetical name order, joined by "&", for
   * example
   * "encryptAppletPersonalizeFields=F&encryptSessionKey=K&passTypeIdentifier=T&serialNumber=S".
   * The text is hashed with CommonUtil.encodeSHA256. It then fetches the pass type info from
   * PassTaskServer, takes the server public key from its reserve JSON, and checks the request
   * signature with RSAUtils.doCheck. The check mode comes from RSAControlUtil.isControlPassType.
   */
  private boolean verifyResponseSignature(ConfirmPersonalizeRequest paramConfirmPersonalizeRequest)
  {
    LogC.i("StandardCardOperator", "verifyResponseSignature enter", false);
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("encryptAppletPersonalizeFields=").append(paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptAppletPersonalizeFields()).append("&").append("encryptSessionKey=").append(paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getEncryptSessionKey()).append("&").append("passTypeIdentifier=").append(paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier()).append("&").append("serialNumber=").append(paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getSerialNumber());

    String str1 = CommonUtil.encodeSHA256(localStringBuilder.toString());
    String str2 = paramConfirmPersonalizeRequest.getSignature();
    PassTaskServer localPassTaskServer = new PassTaskServer(context);
    String str3 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier();
    PassTypeIdInfoResponse localPassTypeIdInfoResponse = localPassTaskServer.getPassTypeGroup(str3);
    // A failed pass type lookup returns false, so the caller reports it the same way as a bad
    // signature, with 92001.
    if (localPassTypeIdInfoResponse.returnCode != 0)
    {
      return false;
    }

    String str5 = paramConfirmPersonalizeRequest.getConfirmPersonalizeRequestBoby().getPassTypeIdentifier();
    ReserveInfo localReserveInfo = PassUtil.jsonToObject(localPassTypeIdInfoResponse.getReserve(), ReserveInfo.class);
    String str4 = localReserveInfo.getSpServerPublicKey();

    Boolean localBoolean = Boolean.valueOf(RSAControlUtil.isControlPassType(context, str5));
    return RSAUtils.doCheck(str1, str2, str4, localBoolean.booleanValue());
  }

  /**
   * Parameters are the pass type, the serial number, the AES key and IV as hex, the encrypted
   * fields as Base64, and the AID used for reports. Empty fields return 98003 without any report.
   * Otherwise it decrypts the fields with AES-CBC, writes them through IPassManager.modifyNFCCard,
   * and waits for the write callback before reporting 8399 or 8309.
   */
  private PassAccessResponseInfo processAppletPersonalizeFields(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, String paramString6)
  {
    LogC.i("StandardCardOperator", "processAppletPersonalizeFields start", false);
    PassAccessResponseInfo localPassAccessResponseInfo = new PassAccessResponseInfo();
    StandardCardReportManager localStandardCardReportManager = StandardCardReportManager.getInstance();

    if (TextUtils.isEmpty(paramString5))
    {
      LogC.i("StandardCardOperator", "encryptDeviceFields is empty, no need to process");
      localPassAccessResponseInfo.setPassAccessReturnRes("encryptDeviceFields is empty, no need to process");
      localPassAccessResponseInfo.setPassAccessReturnCode(98003);

      return localPassAccessResponseInfo;
    }

    // toHexString returns an empty string when the Base64 is malformed, so AesCbc then receives
    // empty ciphertext.
    String str1 = AesCbc.decrypt(toHexString(paramString5), TlvUtil.hexStringToBytes(paramString3), TlvUtil.hexStringToBytes(paramString4));

    IPassManager localIPassManager = new IPassManagerImpl();
    // A latch with count 1 turns the asynchronous write into a blocking call: the callback shares
    // the latch and the result object read below. await has no timeout, so the calling thread
    // stays blocked until the latch reaches zero. Calling this from the main thread would block
    // the UI for the whole card write.
    CountDownLatch localCountDownLatch = new CountDownLatch(1);

    DataFetcher.WriteCardResult localWriteCardResult = new DataFetcher.WriteCardResult();
    DataFetcher.WriteCardCallBack localWriteCardCallBack = new DataFetcher.WriteCardCallBack(localCountDownLatch, localWriteCardResult);
    localIPassManager.modifyNFCCard(paramString1, paramString2, str1, "", "", localWriteCardCallBack);
    try
    {
      localCountDownLatch.await();
    }
    catch (InterruptedException localInterruptedException)
    {
      LogC.e("StandardCardOperator", "wait for modifyNFCCard failed");
      // Restores the interrupt flag for the caller. Execution still continues and reads
      // localWriteCardResult, which may not have been filled in yet.
      Thread.currentThread().interrupt();
    }
    // Read after the write so the operations report carries the card's current AID, last four
    // digits and issuer.
    TACardInfo localTACardInfo = WalletTAProxy.getTAInfo(context, paramString1, paramString2);

    int i = localWriteCardResult.getReturnCode();
    if (0 == i)
    {
      LogC.i("StandardCardOperator", "write standardcard card success");
      localPassAccessResponseInfo.setPassAccessReturnRes("write standardcard card success");

      localPassAccessResponseInfo.setPassAccessReturnCode(0);

      // Notification data for the pass is refreshed only after a successful write.
      PassQueryManager.getInstance().updateNotifyData(context, paramString1);

      HianalyticsSceneInfo localHianalyticsSceneInfo1 = getStandardCardSceneInfo("Wallet_251004", paramString1);
      localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo1, "Wallet_2510040", Integer.parseInt("8399"), "8399", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("8399") + ". passTypeId=" + paramString1, "0", paramString6);

      // The second report needs the TA record and is skipped when it is absent. The success report
      // above has already been sent either way.
      if (localTACardInfo != null)
      {
        String str3 = localTACardInfo.getAid();
        String str4 = localTACardInfo.getFpanFour();
        String str5 = localTACardInfo.getIssuerId();
        StandardCardReportManager.getInstance().reportStandardCardYunying(context, "view_id_standardcard_confirmPersonalize", "write_standard_card_success", paramString1, str3, str4, str5);
      }

      return localPassAccessResponseInfo;
    }

    LogC.e("StandardCardOperator", "write standardcard card failed, returnCode:" + localWriteCardResult.getReturnCode() + ", msg:" + localWriteCardResult.getMsg());

    localPassAccessResponseInfo.setPassAccessReturnRes("write standardcard card failed");
    localPassAccessResponseInfo.setPassAccessReturnCode(91001);

    HianalyticsSceneInfo localHianalyticsSceneInfo2 = getStandardCardSceneInfo("Wallet_251004", paramString1);
    localStandardCardReportManager.reportStandardCardYunwei(localHianalyticsSceneInfo2, "Wallet_251004001", Integer.parseInt("8309"), "8309", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("8309") + ". passTypeId=" + paramString1, "-1", paramString6);

    return localPassAccessResponseInfo;
  }

  /**
   * Converts Base64 text to hex. Any exception, such as the IllegalArgumentException that
   * Android's Base64.decode throws for malformed input, yields an empty string instead of
   * propagating.
   */
  private String toHexString(String paramString)
  {
    String str = "";
    try
    {
      byte[] arrayOfByte = Base64.decode(paramString, Base64.NO_WRAP);
      str = HexByteHelper.byteArrayToHexString(arrayOfByte);
    }
    catch (Exception localException)
    {
      LogC.e("StandardCardOperator", "toHexString has meet some exception", false);
    }
    return str;
  }

  /**
   * Exact match on the literal, so null and any other value give false.
   */
  public static boolean isBleAwakePass(String paramString)
  {
    return "hwpass.carkey.hongqibleawake".equals(paramString);
  }

  /**
   * False when there is no adapter (a device without Bluetooth), when Bluetooth is switched off,
   * or when any exception is raised while querying it, for instance a SecurityException.
   */
  public static boolean isOpenBlueTooth()
  {
    try
    {
      BluetoothAdapter localBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
      if (localBluetoothAdapter == null)
      {
        LogC.e("StandardCardOperator", "the phone do not have bt", false);
        return false;
      }

      if (!(localBluetoothAdapter.isEnabled()))
      {
        LogC.i("StandardCardOperator", "the phone do not open bt", false);
        return false;
      }

      LogC.i("StandardCardOperator", "the phone has opened bt", false);
      return true;

    }
    catch (Exception localException)
    {
      LogC.e("StandardCardOperator", "get phone BluetoothAdapter has meet some exption", false);
    }

    return false;
  }

  /**
   * Exact match on the literal; null gives false.
   */
  public static boolean isHongQiPass(String paramString)
  {
    return "hwpass.carkey.hongqi".equals(paramString);
  }

  /**
   * Exact match on the literal; null gives false.
   */
  public static boolean isAppendEidPass(String paramString)
  {
    return "hwpass.eid.passwordfree".equals(paramString);
  }

  /**
   * Empty ids and hwpass.organization.amber return false before any database lookup. Other ids
   * return true only when the pass group stored by PassDataManager is key_parkcard, CarKey_HQ,
   * eid_passwordfree or key_stdcar.
   */
  public static boolean isStandardCardPass(String paramString)
  {
    if ((TextUtils.isEmpty(paramString)) || (TextUtils.equals(paramString, "hwpass.organization.amber")))
      return false;

    PassDataManager localPassDataManager = new PassDataManager(PayCommonContext.getInstance().getApplicationContext());
    PayCommonContext localPayCommonContext = PayCommonContext.getInstance();
    Context localContext = localPayCommonContext.getApplicationContext();
    String str = localPassDataManager.getPassGroup(paramString, localContext);

    return (("key_parkcard".equals(str)) || ("CarKey_HQ".equals(str)) || ("eid_passwordfree".equals(str)) || ("key_stdcar".equals(str)));
  }

  /**
   * True for hwpass.stdcarkey.std itself. It is also true for a pass whose first main-table row
   * names hwpass.stdcarkey.std as its owner pass type. No rows gives false.
   */
  public static boolean isStdCarPass(String paramString)
  {
    if ("hwpass.stdcarkey.std".equals(paramString)) {
      return true;
    }
    Context localContext = PayCommonContext.getInstance().getApplicationContext();
    PassOperateManager localPassOperateManager = PassOperateManager.getInstance(localContext);
    List<PassDBInfo> localList = localPassOperateManager.queryPassMainTableDataByPassType(paramString);
    if ((null != localList) && (localList.size() > 0))
    {
      PassDBInfo localPassDBInfo = localList.get(0);
      String str = localPassDBInfo.getOwnerPassTypeIdentifier();
      return "hwpass.stdcarkey.std".equals(str);
    }

    return false;
  }

  /**
   * A narrower version of isStandardCardPass: only the CarKey_HQ and key_stdcar groups count.
   */
  public static boolean isStdCarOrHongQiPass(String paramString)
  {
    if ((TextUtils.isEmpty(paramString)) || (TextUtils.equals(paramString, "hwpass.organization.amber")))
      return false;

    PassDataManager localPassDataManager = new PassDataManager(PayCommonContext.getInstance().getApplicationContext());
    PayCommonContext localPayCommonContext = PayCommonContext.getInstance();
    Context localContext = localPayCommonContext.getApplicationContext();
    String str = localPassDataManager.getPassGroup(paramString, localContext);

    return (("CarKey_HQ".equals(str)) || ("key_stdcar".equals(str)));
  }

  /**
   * Returns the owner pass type from the first main-table row matching the pass type and second
   * argument. If there is no row, or its owner is empty, the input pass type is returned
   * unchanged. For example, a row owned by X gives X, and no row gives the input.
   */
  public static String getOwnPassType(String paramString1, String paramString2, Context paramContext)
  {
    List<PassDBInfo> localList = PassOperateManager.getInstance(paramContext).queryPassMainTableData(paramString1, paramString2);
    if ((null != localList) && (localList.size() > 0))
    {
      PassDBInfo localPassDBInfo = localList.get(0);
      String str = localPassDBInfo.getOwnerPassTypeIdentifier();
      if (!(TextUtils.isEmpty(str)))
        return str;
    }

    return paramString1;
  }

  /**
   * An empty pass type returns an empty string, which every caller here treats as a failure. Std
   * car passes resolve to the single AID registered for hwpass.stdcarkey.std, so all of them
   * address the same applet.
   */
  public static String getAidByPassType(String paramString, Context paramContext)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogC.e("StandardCardOperator", "getAidByPassType passType is null");
      return "";
    }

    if (isStdCarPass(paramString)) {
      return IPassManagerImpl.getAID("hwpass.stdcarkey.std", paramContext);
    }

    return IPassManagerImpl.getAID(paramString, paramContext);
  }

  /**
   * Static nested class holding only a weak reference, so delayed messages in the main queue do
   * not keep the operator reachable through the handler.
   */
  static class LocalHandler extends Handler
  {
    private WeakReference<StandardCardOperator> operatorRef;

    public LocalHandler(Looper paramLooper, StandardCardOperator paramStandardCardOperator)
    {
      super(paramLooper);
      operatorRef = new WeakReference<>(paramStandardCardOperator);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
      super.handleMessage(paramMessage);
      StandardCardOperator localStandardCardOperator = operatorRef.get();
      if (localStandardCardOperator == null)
      {
        LogC.e("StandardCardOperator", "standardCardOperator is null", false);
        return;
      }
      // Only what 1, the channel timeout, is acted on; other message codes are ignored. It closes
      // the channel of HongqiAPDUHelper.getInstance(), the same helper the transmit methods use.
      switch (paramMessage.what)
      {
      case 1:
        LogC.i("StandardCardOperator", "standardCardOperator timeout 10s close the OMA", false);
        HongqiAPDUHelper localHongqiAPDUHelper = HongqiAPDUHelper.getInstance();
        localHongqiAPDUHelper.closeChannel();
      }
    }
  }
}

/*
 * Serves card-opening requests from a vendor TSM client. Each handler takes a Message whose obj
 * array carries the vendor callback, and sometimes a progress callback, and whose data bundle
 * carries the parameters. Handlers check device, region, NFC, licence, account and pay-password
 * state, then answer with a result Bundle through CupUtil.safeInvokeVendorResult or report through
 * sendCallbackError, which can also send an analytics scene record. The instance from getInstance
 * keeps the flow's state between calls: current callback, ciphered PAN, reference id, issuer id,
 * scene info, child grant and token. Several steps open BankCardAlertActivity and resume when
 * onEventCallBack receives the matching event.
 */
package com.huawei.wallet.nfc.bankcard.cupaidl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.cardoperate.response.ActiveCardCallback;
import com.huawei.nfc.carrera.logic.cardoperate.response.RequestVerifyCodeCallback;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.cupaidl.ui.BankCardAlertActivity;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.callback.CardTypeIdentifyCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.business.financialcommon.api.model.IdentifyCardResult;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.cardidentify.CardIdentifyInfo;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.utils.BankCardNumLimitUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;
import com.unionpay.tsm.vendorservice.IVendorTsmProgressCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class AidlMerchantOpenImp implements WalletProcessTraceBase {
    /**
     * Exact length identifyCardByBin requires of the ciphered PAN string; a string of any other
     * non-empty length is answered with error "0019" instead of being identified.
     */
    public static final int CARD_NUM_LENGTH = 512;

    public static final String TAG = "CUPAidlService | AidlMerchantOpenImp";

    public static final int CODE_SUCCESS = 0;

    public static final int CODE_FAILURE = -1;

    public static final int RESULT_SUCCESS = 0;

    public static final int RESULT_FAILURE = -1;

    public static final int CREDIT_TYPE_CODE = 3;

    /**
     * sendCallbackError skips the analytics report for internal error codes that start with this
     * prefix; it compares against the same literal.
     */
    public static final String NO_REPORT_ERROR_PREFIX = "-3000";

    /**
     * Monitor object for the double-checked creation in getInstance; an empty array serves only as
     * a lock.
     */
    public static final byte[] LOCK = new byte[] { };

    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
     * object once another thread has published it.
     */
    public static volatile AidlMerchantOpenImp instance;

    /**
     * Set by checkBin from the request bundle and read again by onOpenNfcResult and
     * checkMerchantAccount, which resume identification after an alert screen without a new
     * request from the vendor.
     */
    public String cipheredPan;

    /**
     * Set by installCardForCommon; flushAidResult uses it after personalization to report the
     * final progress of 100.
     */
    public IVendorTsmProgressCallback progressCallback;

    public final Context context;

    /**
     * Vendor callback of the current flow; each handler that calls setCallback replaces it, and
     * every later result or error that reads this field goes to the callback that was set last.
     */
    public IVendorTsmCallback callback;

    /**
     * Filled from the "refId" entry of the install result map; sendCardInfo sends it as mpanId and
     * onPersonalizedResult only acts on events whose refid equals it.
     */
    public String refId;

    /**
     * Created fresh by installCardForCommon and filled by flushAidResult once the personalization
     * event reports success.
     */
    public Bundle resultBundle;

    /**
     * Log prefix taken from the clientName given to setProcessPrefix; resetProcessPrefix sets it
     * to the empty string.
     */
    public String processPrefix;

    /**
     * Receiver for the card-limit check; setCardNumLimitCallback stores it before the check starts
     * and handleBankCardLimitResult invokes it.
     */
    public CommonCallBack<Integer, Integer> authCallback;

    /**
     * Properties loaded on a pool thread by loadUnionProperties; getPropertyString reads
     * user-facing error texts from them.
     */
    public Properties properties_union;

    /**
     * Becomes true once the background load has finished, whether or not it produced properties;
     * getPropertyString polls it.
     */
    public boolean flag_properties = false;

    /**
     * Remaining number of 50 ms waits getPropertyString may spend on the background load; it
     * starts at 10, is never refilled, and so caps the total wait at about 500 ms over the
     * object's life.
     */
    public int count = 10;

    /**
     * Token from the child authorization result bundle; addCardForCommon passes it in the install
     * parameters as child_account_idToken.
     */
    public String childIdToken;

    /**
     * Defaults to true and is overwritten by sendIssuerInfo with the identified card's QR support;
     * addCardForCommon passes it to the install call.
     */
    public Boolean isSupportQr = true;

    /**
     * Analytics record for the current request. checkBin, getStatusForAddingCardWork,
     * addCardForCommon and requestOtpChallenge rebuild it; other handlers reuse whatever record is
     * current.
     */
    public HianalyticsSceneInfo sceneInfo;

    /**
     * Taken when the object is built and replaceable through setStartTime; sendCallbackError
     * copies it into each analytics report.
     */
    public long startTime = System.currentTimeMillis();

    /**
     * Default locale captured at construction; switchLocale(context, false) restores this locale
     * after a temporary switch to Chinese.
     */
    public Locale curLocale;

    /**
     * Issuer of the last identified card, set by sendIssuerInfo; addCardForCommon uses it for the
     * analytics record before reading the issuer id from its own request.
     */
    public String issuerId = "";

    /**
     * Set true only by onChildAccessEvent and reset to false at the start of each
     * identifyCardByBin, so a grant covers one identification.
     */
    public boolean isChildAccessGranted = false;

    /**
     * Constructor, loads the union properties in background.
     */
    public AidlMerchantOpenImp(Context context) {
        this.context = context;
        curLocale = Locale.getDefault();
        // The properties load runs on a pool thread so the constructor does not block;
        // getPropertyString waits a bounded time for it.
        ThreadPoolFactory.executeByType(10010, TAG, "getProperties", this::loadUnionProperties);
    }

    private void loadUnionProperties() {
        properties_union = CupUtil.loadProperties(context, "unionBack.properties", "UTF-8");
        // Set after the assignment, which ends the polling in getPropertyString even when loading
        // returned null; that method then falls back to a default resource string.
        flag_properties = true;
    }

    /**
     * The static helpers from here to getContextStatic only forward to instance members; the
     * anonymous callbacks below call them with AidlMerchantOpenImp.this.
     */
    public static void verifyPayPassWordStatic(AidlMerchantOpenImp imp, String userId,
                                               CommonCallBack callback) {
        imp.verifyPayPassWord(userId, callback);
    }

    public static boolean isChildAccessGrantedStatic(AidlMerchantOpenImp imp) {
        return imp.isChildAccessGranted;
    }

    public static HianalyticsSceneInfo getSceneInfo(AidlMerchantOpenImp imp) {
        return imp.sceneInfo;
    }

    public static void startAlertActivityWithBundleStatic(Context context, String flag, Bundle bundle) {
        startAlertActivityWithExtras(context, flag, bundle);
    }

    public static String getCipheredPan(AidlMerchantOpenImp imp) {
        return imp.cipheredPan;
    }

    public static IVendorTsmCallback getCallbackStatic(AidlMerchantOpenImp imp) {
        return imp.callback;
    }

    public static void sendCardInfoStatic(AidlMerchantOpenImp imp, String cardType) {
        imp.sendCardInfo(cardType);
    }

    public static void sendErrorCallbackStatic(AidlMerchantOpenImp imp, IVendorTsmCallback callback,
                                               ErrorInfo errorInfo, String errorDes, int messageId,
                                               HianalyticsSceneInfo hianalyticsSceneInfo) {
        imp.sendErrorResult(callback, errorInfo, errorDes, messageId, hianalyticsSceneInfo);
    }

    public static void identifyCardByBinStatic(AidlMerchantOpenImp imp, String cipheredPan,
                                               IVendorTsmCallback callback) {
        imp.identifyCardByBin(cipheredPan, callback);
    }

    public static void openSignActivity(Context context, String flag) {
        startAlertActivity(context, flag);
    }

    public static String getProcessPrefixStatic(AidlMerchantOpenImp imp) {
        return imp.processPrefix;
    }

    /**
     * Stores the given refId and returns that same value unchanged.
     */
    public static String setRefIdStatic(AidlMerchantOpenImp imp, String refId) {
        imp.refId = refId;
        return refId;
    }

    public static void handleInstallError(AidlMerchantOpenImp imp, int resultCode, int cardType, String issuerId,
                                          ErrorInfo errorInfo) {
        imp.dealInstallError(resultCode, cardType, issuerId, errorInfo);
    }

    public static void handleIdentifyResult(AidlMerchantOpenImp imp, IdentifyCardResult identifyResult,
                                            IVendorTsmCallback callback) {
        imp.sendIssuerInfo(identifyResult, callback);
    }

    /**
     * Resolves the resource through getStringResource, so the text is read under the temporary
     * Chinese locale.
     */
    public static String getErrorStringStatic(AidlMerchantOpenImp imp, int id) {
        return imp.getStringResource(id);
    }

    public static void sendCallbackErrorStatic(AidlMerchantOpenImp imp, IVendorTsmCallback callback,
                                               String errorCode, String internalErrorCode, String str_toast,
                                               int what, HianalyticsSceneInfo hianalyticsSceneInfo) {
        imp.sendCallbackError(callback, errorCode, internalErrorCode, str_toast, what, hianalyticsSceneInfo);
    }

    public static void switchLocaleStatic(AidlMerchantOpenImp imp, Context context, boolean isChinese) {
        imp.switchLocale(context, isChinese);
    }

    public static Context getContextStatic(AidlMerchantOpenImp imp) {
        return imp.context;
    }

    /**
     * get singleton instance.
     *
     * @param context Context
     * @return AidlMerchantOpenImp
     */
    public static AidlMerchantOpenImp getInstance(Context context) {
        // Double-checked creation: only the first caller's context is kept, and later calls return
        // that instance whatever context they pass.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AidlMerchantOpenImp(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sets the start time used in reports.
     *
     * @return the singleton instance
     */
    public AidlMerchantOpenImp setStartTime(@NonNull long time) {
        // Returns the shared instance for chaining, after storing the time that later error
        // reports use as their start time.
        this.startTime = time;
        return instance;
    }

    public IVendorTsmCallback currentCallback() {
        return callback;
    }

    public void setCallback(IVendorTsmCallback callback) {
        this.callback = callback;
    }

    public void checkBin(Message msg) {
        // Index 0 is the analytics event id and index 1 a log prefix; for what 13 this gives
        // "Wallet_021004" and "merchant CMD_GET_CHECKBIN, ".
        final String[] codeInfo = getStatusCodeInfo(msg.what);
        sceneInfo = BankHianalyticsUtil.createSceneInfo(codeInfo[0], null, StringUtil.parseInt("24"));
        LogC.info(TAG, "checkBin ");

        final Object[] obj_bin = (Object[]) msg.obj;
        // obj[0] must hold the vendor callback; storing it first lets the checks below send their
        // errors to it.
        setCallback((IVendorTsmCallback) obj_bin[0]);

        final Bundle data = msg.getData();
        // With no data bundle, the PAN from an earlier request stays in place; with a bundle that
        // lacks the key, the PAN becomes "".
        if (null != data) {
            cipheredPan = data.getString("cipheredPan", "");
        }

        // 检测支持NFC
        if (!checkNfcSupported()) {
            return;
        }

        // 检测海外版
        if (checkNotChina()) {
            return;
        }

        // 检测NFC
        if (checkNfcAndOpen()) {
            return;
        }

        // 检测华为账号登录和匹配
        checkHwAccountLogin(new CommonCallBack<Integer, String>() {
            @Override
            public void onResult3(int result, Integer code, String prompt) {
                if (0 == result) {
                    //检查儿童账号授权
                    if (AccountComonUtil.isChildAccount() && !isChildAccessGrantedStatic(AidlMerchantOpenImp.this)) {
                        startAlertActivityWithBundleStatic(getContextStatic(AidlMerchantOpenImp.this), "child_authorisation", data);
                        return;
                    }
                    // Reads the PAN and callback from the fields rather than from locals, so a
                    // replay through onChildAccessEvent uses the values it set.
                    identifyCardByBinStatic(AidlMerchantOpenImp.this, getCipheredPan(AidlMerchantOpenImp.this),
                            getCallbackStatic(AidlMerchantOpenImp.this));
                } else if (-1 == result) {
                    Map<String, String> failMap = new HashMap<>();
                    failMap.put("fail_reason", "checkBin merchant user is not match");
                    failMap.put("fail_code", String.valueOf(14));
                    LogC.logFull(TAG, "checkBin merchant user is not match", null,
                            13, failMap, false, false);
                    // The wipe alert gets the request data; its result arrives as
                    // TYPE_BANKCARDALERT_WIPE and onWipeResult continues the flow.
                    startAlertActivityWithBundleStatic(getContextStatic(AidlMerchantOpenImp.this), "sign_wipe", data);
                } else {
                    openSignActivity(getContextStatic(AidlMerchantOpenImp.this), "sign_wipe_login_error");
                }
            }
        });
    }

    public void getStatusForAddingCard(Message msg) {
        LogC.info(TAG, "getStatusForAddingCard start.");
        // The callback is taken on the caller's thread; the checks, which touch preferences and
        // account services, run on a pool thread.
        final IVendorTsmCallback callback = (IVendorTsmCallback) ((Object[]) msg.obj)[0];
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "getStatusForAddingCard",
                () -> this.getStatusForAddingCardWork(msg, callback));
    }

    /**
     * 获取当地绑卡数量
     *
     * @return 绑卡数量
     */
    public final int getLocalCardNum() {
        // Returns 0 unless the stored account-match flag is true; when it is missing the flag
        // counts as true. The preference key depends on isDeviceUnsupported(), and a stored 0
        // triggers CupUtil.flushMerchantCardCount() to recount.
        boolean isMatchAccount = NFCPreferences
                .getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true);
        int bankCardNum = 0;
        if (isMatchAccount) {
            if (CommonUtil.isDeviceUnsupported()) {
                bankCardNum =
                        NFCPreferences.getInstance(context).getInt("merchant_bank_card_num_in_ta", 0);
            } else {
                bankCardNum = NFCPreferences.getInstance(context).getInt("bank_card_num_in_ta", 0);
            }
            if (bankCardNum == 0) {
                bankCardNum = CupUtil.flushMerchantCardCount();
            }
        }

        return bankCardNum;
    }

    public final void getStatusForAddingCardWork(Message msg, IVendorTsmCallback callback) {
        // For what 10 the log part also embeds the card count stored under
        // merchant_bank_card_num_in_ta.
        final String[] codeInfo = getStatusCodeInfo(msg.what);
        sceneInfo = BankHianalyticsUtil.createSceneInfo(codeInfo[0], null, StringUtil.parseInt("24"));

        final Bundle bundle = new Bundle();

        // 检测NFC状态和相关的功能开关
        bundle.putString("resultCode", "0000");
        putNfcStatus(bundle);

        // 检测License和华为账号登录
        if (checkLicenseAndLogin(callback, bundle)) {
            return;
        }

        // 检测绑定密码，可能未绑定密码
        if (checkPayPasswordSetup(bundle, callback)) {
            LogC.info(TAG, "getStatusForAddingCard getStatusFailed.");
            return;
        }

        // 获取当地卡片数量
        putAccountStatus(bundle);
        int localCardNum = getLocalCardNum();
        bundle.putInt("cardNumber", localCardNum);
        LogC.info(TAG, "getStatusForAddingCard localCardNum = " + localCardNum);

        // 检测NFC状态
        if (checkNfcEnabled(bundle, callback, localCardNum)) {
            return;
        }

        // 检测SSD
        bundle.putString("isCreateSSD", "" + CupServiceInitChecker.isCupSsdCreated(context));

        // 判断用户绑卡数量是否达到上限
        setCardNumLimitCallback(localCardNum, bundle, callback);
        BankCardNumLimitUtil.checkBankBumAndSpaceLimit(result -> handleBankCardLimitResult(result));
    }

    /**
     * 检测License和登录状态
     * @param callback: IVendorTsmCallback
     * @param bundle: Bundle
     * @return: boolean
     */
    public final boolean checkLicenseAndLogin(IVendorTsmCallback callback, Bundle bundle) {
        // Returns true when an answer has already gone to the vendor. The two branches send the
        // same guide fields and differ only in the log text and unsupportedDesc.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.errorWithFlagRaw(TAG, "getStatusForAddCard , NOT AGREE LICENCE , return fail", false);
            Map<String, String> failMap = new HashMap<>();
            failMap.put("fail_reason", "CUPAidlService not agree licence");
            failMap.put("fail_code", String.valueOf(13));
            LogC.logFull(TAG, "CUPAidlService not agree licence", null,
                    907126605, failMap, false, false);
            bundle.putString("guideType", "guideTypeUnionPay");
            bundle.putString("loginStatus", "notLoggedIn");
            bundle.putString("accountStatus", "accountAbnormalNeedGuide");
            bundle.putString("unsupportedDesc", "not agree licence.");
            CupUtil.safeInvokeVendorResult(callback, bundle);
            return true;
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            // 未登录华为账号
            LogC.errorWithFlagRaw(TAG, "getStatusForAddCard ,user is not login , return fail", false);
            Map<String, String> failMap = new HashMap<>();
            failMap.put("fail_reason", "CUPAidlService user is not login");
            failMap.put("fail_code", String.valueOf(13));
            LogC.logFull(TAG, "CUPAidlService user is not login", null,
                    907126605, failMap, false, false);
            bundle.putString("guideType", "guideTypeUnionPay");
            bundle.putString("loginStatus", "notLoggedIn");
            bundle.putString("accountStatus", "accountAbnormalNeedGuide");
            bundle.putString("unsupportedDesc", "user is not login.");
            CupUtil.safeInvokeVendorResult(callback, bundle);
            return true;
        }

        return false;
    }

    /**
     * 检测SetPayPassWord
     * @param bundle: Bundle
     * @param callback: IVendorTsmCallback
     * @return: boolean
     */
    public final boolean checkPayPasswordSetup(Bundle bundle, IVendorTsmCallback callback) {
        // Reads the stored pay-password flag, which verifyPayPassWord sets to true after a
        // successful check. Returns true once the guide answer has been sent.
        if (!CupServiceInitChecker.isSetPayPassWord(context)) {
            LogC.errorWithFlagRaw(TAG, "getStatus , is not SetPayPassWord , return fail", false);
            Map<String, String> failMap = new HashMap<>();
            failMap.put("fail_reason", "CUPAidlService user is not set pay psw");
            failMap.put("fail_code", String.valueOf(15));
            LogC.logFull(TAG, "CUPAidlService user is not set pay psw", null,
                    907126605, failMap, false, false);
            bundle.putString("guideType", "guideTypeUnionPay");
            bundle.putString("accountStatus", "accountAbnormalNeedGuide");
            bundle.putString("loginStatus", "loggedIn");
            bundle.putString("passwordForPayStatus", "setupInComplete");
            bundle.putString("unsupportedDesc", "user is not set pay psw.");
            CupUtil.safeInvokeVendorResult(callback, bundle);
            return true;
        }
        return false;
    }

    /**
     * 检测NFC
     * @param bundle: Bundle
     * @return: boolean
     */
    public final boolean checkNfcEnabled(Bundle bundle, IVendorTsmCallback callback, int localCardNum) {
        // When isDeviceUnsupported() is true, the boolean returned by
        // NfcUtil.setWalletNfcEnabled(context, false) is taken as the NFC-open state. With NFC
        // closed and no local cards, this writes disabled and returns false so the flow continues.
        // This overwrites the payWithNFCStatus written by putNfcStatus.
        if (CommonUtil.isDeviceUnsupported()) {
            boolean isNfcOpen = NfcUtil.setWalletNfcEnabled(context, false);
            if (!isNfcOpen) {
                LogC.info(TAG, "nfc is need and is closed.");
                bundle.putString("payWithNFCStatus", "disabled");
                bundle.putString("guideType", "guideTypeNone");
                if (localCardNum > 0) {
                    bundle.putString("guideType", "guideTypeNone");
                    bundle.putString("accountStatus", "accountAbnormalOtherReason");
                    CupUtil.safeInvokeVendorResult(callback, bundle);
                    return true;
                }
            } else {
                bundle.putString("payWithNFCStatus", "enabled");
            }
        } else {
            bundle.putString("payWithNFCStatus", "enabled");
        }
        return false;
    }

    /**
     * 检测NFC状态和相关的功能开关
     */
    public final void putNfcStatus(Bundle bundle) {
        // nfcStatus is always "noNfc"; payWithNFCStatus is disabled only when
        // isDeviceUnsupported() is true and NFC is closed.
        bundle.putString("nfcStatus", "noNfc");
        if (CommonUtil.isDeviceUnsupported() && !NfcUtil.isNfcOpened(context)) {
            bundle.putString("payWithNFCStatus", "disabled");
        } else {
            bundle.putString("payWithNFCStatus", "enabled");
        }
        LogC.info(TAG, "set CARD_INFO_CHANNEL_CAMERA");
        ArrayList<Integer> integerArrayList = new ArrayList<>();
        // Channel 2 is the only one offered, which matches handleCameraRequest accepting only
        // channel 2.
        integerArrayList.add(2);
        bundle.putIntegerArrayList("getCardInfoChannels", integerArrayList);
    }

    /**
     * checkHwAccountLogin
     * @param checkCallback: result callback
     */
    public final void checkHwAccountLogin(final CommonCallBack<Integer, String> checkCallback) {
        // The callback gets 0 on login success. For error 101 it gets -1 when the service is
        // outside China, or when a local card of group type 1 exists. For error 102, any other
        // code, or 101 inside China with no such card, only a log line is written and the callback
        // is not invoked.
        LogC.infoWithFlag(TAG,  this.processPrefix + "Start to check HwAccound status.", false);

        NFCAccountManager.loginHwAccountDefault(this.context, false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(TAG, AidlMerchantOpenImp.getProcessPrefixStatic(AidlMerchantOpenImp.this)
                        + "Check HWAccount successfully.", false);
                checkCallback.onResult3(0, 0, "");
            }

            @Override
            public void onLoginError(int errorCode) {
                String message = AidlMerchantOpenImp.getProcessPrefixStatic(AidlMerchantOpenImp.this)
                        + "Check HWAccount failed, errorCode " + errorCode;
                LogC.infoWithFlag(TAG, message, false);

                if (101 == errorCode) {
                    boolean isChinaService = WalletCardInfoManagerUtil
                            .isChinaService(AidlMerchantOpenImp.getContextStatic(AidlMerchantOpenImp.this));
                    if (!isChinaService) {
                        checkCallback.onResult3(-1, 0, "");
                        return;
                    }
                    LocalCardInfoManager mLocalCardInfoManager = new LocalCardInfoManager(
                            AidlMerchantOpenImp.getContextStatic(AidlMerchantOpenImp.this));
                    boolean isBlankNFCSupported = mLocalCardInfoManager
                            .hasGroupTypeCard(1);
                    if (isBlankNFCSupported) {
                        checkCallback.onResult3(-1, 0, "");
                        HiReportServerUtil.reportTrackEvent(AidlMerchantOpenImp.getContextStatic(AidlMerchantOpenImp.this),
                                "merchant open",
                                "next_step",
                                "show_cleanLocalBankCard", null, null, null);
                    }
                } else if (102 == errorCode) {
                    LogC.errorWithFlagRaw(TAG, AidlMerchantOpenImp.getProcessPrefixStatic(AidlMerchantOpenImp.this)
                            + "Check HWAccount ta system error, errorCode " + errorCode, false);
                } else {
                    LogC.errorWithFlagRaw(TAG, AidlMerchantOpenImp.getProcessPrefixStatic(AidlMerchantOpenImp.this)
                            + "Check HWAccount error branch, errorCode " + errorCode, false);
                }
            }
        });
    }

    /**
     * check pay password.
     *
     * @param resultCallback result callback.
     */
    public final void checkPayPassword(final CommonCallBack<Integer, Integer> resultCallback) {
        // Uses cached wallet info when its security object is present; otherwise it first queries
        // asynchronously and verifies only after the gate passes. A failed gate reports 1.
        final String userId = AccountManager.getInstance().getUserId2();
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(userId);

        if (walletInfo != null && walletInfo.securityObj != null) {
            LogC.infoWithFlag(TAG, "checkPayPassWord walletInfo exist", false);
            verifyPayPassWord(userId, resultCallback);
        } else {
            LogC.errorWithFlagRaw(TAG, "walletInfo is null or securityObj is null", false);

            WalletInfoManager.getInstance().queryCanPayPassAsync(userId, WalletInfoManager.buildQueryFlag(false, true),
                    new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    verifyPayPassWordStatic(AidlMerchantOpenImp.this, userId, resultCallback);
                }

                @Override
                public void onGateFailed(String reason) {
                    LogC.errorWithFlagRaw(TAG, "checkPayPassWord ...... onWalletAuthFailed fail", false);
                    resultCallback.onResult3(1, 0, 0);
                }
            });
        }
    }

    /**
     * Reports 0 and then stores the password flag for later status checks, or reports 1 when no
     * pay password is set; the two trailing values are always 0.
     */
    public final void verifyPayPassWord(String userId, CommonCallBack<Integer, Integer> resultCallback) {
        boolean isSetPayPassWord = WalletInfoManager.getInstance().isPayPassSet(userId);
        if (isSetPayPassWord) {
            LogC.infoWithFlag(TAG, "checkPayPassWord .... onWalletAuthSuccess ", false);
            resultCallback.onResult3(0, 0, 0);
            CupServiceInitChecker.setSetPayPassWord(context, Boolean.TRUE);
        } else {
            LogC.errorWithFlagRaw(TAG, "checkPayPassWord ...... onWalletAuthFailed fail", false);
            resultCallback.onResult3(1, 0, 0);
        }
    }

    /**
     * Fallback for commands without a status mapping. For example what 16 gives "Wallet_021009",
     * while what 99 gives {"99", ""}.
     */
    public final String[] getDefaultCodeInfo(int what) {
        String str_event;
        String str_log;
        switch (what) {
            case 16:
                str_event = "Wallet_021009";
                str_log = "merchant CMD_GET_OTP_VERIFY, ";
                break;
            case 17:
                str_event = "Wallet_021007";
                str_log = "merchant CMD_GET_INSTALL_CARD_FORCOMMON, ";
                break;
            default:
                str_event = String.valueOf(what);
                str_log = "";
                break;
        }
        return new String[] { str_event, str_log };
    }

    /**
     * Maps what 10 to 14 to an event id and log prefix, and hands every other value to
     * getDefaultCodeInfo.
     */
    public final String[] getStatusCodeInfo(int what) {
        String str_event;
        String str_log;
        switch (what) {
            case 10:
                str_event = "Wallet_150_21";
                str_log = "merchant CMD_GET_STATUS_FOR_ADDING_CARD, Local bank card number is :"
                        + NFCPreferences.getInstance(context).getInt("merchant_bank_card_num_in_ta", 0) + ",";
                break;
            case 12:
                str_event = "Wallet_150_22";
                str_log = "merchant CMD_GET_VENDOR_PAY_GUIDE_VIEW, ";
                break;
            case 11:
                str_event = "Wallet_150_23";
                str_log = "merchant CMD_GET_CARDINFO_BY_CHANNEL, ";
                break;
            case 13:
                str_event = "Wallet_021004";
                str_log = "merchant CMD_GET_CHECKBIN, ";
                break;
            case 14:
                str_event = "Wallet_021005";
                str_log = "merchant CMD_GET_ADD_CARD_FORCOMMON, ";
                break;
            default:
                return getDefaultCodeInfo(what);
        }
        return new String[] { str_event, str_log };
    }

    /**
     * Sends the error to the vendor when there is a callback. The analytics report needs a scene
     * record and a non-empty internal code not starting with "-3000"; callers that pass null as
     * the internal code are never reported. Example: what 17 with internal code "-3" sets the
     * event result to "Wallet_021007001".
     */
    public final void sendCallbackError(IVendorTsmCallback callback, String errorCode, String internalErrorCode,
                                   String str_toast, int what, HianalyticsSceneInfo hianalyticsSceneInfo) {

        final String str_log;
        final int errcode;
        if (callback != null) {
            str_log = "callBackResult  error. errorCode is :" + errorCode + ",errorDes is :" + str_toast;
            LogC.infoWithFlag(TAG, str_log, false);
            CupUtil.safeInvokeVendorError(callback, errorCode, str_toast);
            // The numeric internal code is parsed only when a callback exists; without one the
            // report uses CODE_FAILURE.
            errcode = StringUtil.parseErrorCode(internalErrorCode);
        } else {
            errcode = CODE_FAILURE;
            str_log = "callback is  null. errorCode is :" + errorCode + ",errorDes is :" + str_toast;
            LogC.infoWithFlag(TAG, str_log, false);
        }

        final String[] codeInfo = getStatusCodeInfo(what);
        if (hianalyticsSceneInfo != null && !TextUtils.isEmpty(internalErrorCode)
                && !internalErrorCode.startsWith("-3000")) {
            hianalyticsSceneInfo.setEventResult(codeInfo[0] + "001");
            hianalyticsSceneInfo.setInternalErrcode(errcode);
            hianalyticsSceneInfo.setExternalErrcode(internalErrorCode);
            hianalyticsSceneInfo.setEventResultDes(codeInfo[1] + str_log);
            hianalyticsSceneInfo.setStartTime(startTime);
            hianalyticsSceneInfo.setSource(ConvergenceUtil.getSceneSource(context));
            hianalyticsSceneInfo.setCplc(ESEApiFactory.getInstance(context).getAppVersion());
            BankHianalyticsUtil.reportSceneInfo(hianalyticsSceneInfo);
        }
    }

    /**
     * flushAid.
     */
    public final void flushAidResult(String refId, TACardInfo cardInfoForAdded) {
        // Status 1 or 2 counts as a usable card. Card type 3 maps to CREDIT and 2 to DEBIT; any
        // other type leaves cardType out of the bundle.
        LogC.infoWithFlag(TAG, "flush aid success over.", false);
        resultBundle.putString("resultCode", "0000");
        resultBundle.putString("deviceType", "PHONE");
        if (cardInfoForAdded.getStatus() == 2
                || cardInfoForAdded.getStatus() == 1) {

            resultBundle.putString("mpanId", refId);
            if (cardInfoForAdded.getCardType() == CREDIT_TYPE_CODE) {
                resultBundle.putString("cardType", "CREDIT");
            } else if (cardInfoForAdded.getCardType() == 2) {
                resultBundle.putString("cardType", "DEBIT");
            }
            resultBundle.putString("deviceType", "PHONE");
            resultBundle.putString("last4Dpan", cardInfoForAdded.getLast4Dpan());
            resultBundle.putString("last4Fpan", cardInfoForAdded.getLast4Fpan());
            resultBundle.putString("appAid", cardInfoForAdded.getAid());
            // The result goes to the vendor before the operator state update and before the final
            // progress value of 100.
            CupUtil.safeInvokeVendorResult(callback, resultBundle);

            BankCardServerLogic.getInstance(this.context).updateOperatorState();

            try {
                LogC.error(TAG, "installCardForCommon progressResponse 100.");
                progressCallback.onProgress(100);
            } catch (RemoteException e) {
                LogC.error(TAG, "installCardForCommon progressResponse");
            }

        } else {
            LogC.infoWithFlag(TAG, "flush aid update failed over.", false);
            // Internal code "-3" does not start with the no-report prefix, so this failure is sent
            // to analytics under event id of what 17.
            sendCallbackError(callback, "0011", "-3",
                    getPropertyString("flushAidFalse"), 17, sceneInfo);
        }
    }

    /**
     * identify card by cipheredpan.
     *
     * @param cipheredPan ciphered pan.
     */
    public final void identifyCardByBin(String cipheredPan, IVendorTsmCallback callback) {
        // Cleared before any check, so even a rejected PAN consumes the child grant.
        isChildAccessGranted = false;

        // An empty PAN returns without any answer to the callback.
        if (TextUtils.isEmpty(cipheredPan)) {
            return;
        }

        if (cipheredPan.length() != CARD_NUM_LENGTH) {
            sendCallbackError(callback, "0019", null,
                    getPropertyString("binNumError"), 13, sceneInfo);
            return;
        }

        LogUploadOperator.getInstance(this.context).uploadLog("24");
        ConvergenceManager.getInstance().setSourceOpenCard("1");
        // Passes 13 as the mode; the result is moved onto a pool thread before it is processed.
        BankCardOperateLogic.getInstance(context).identifyCardTypeByMode(cipheredPan, 13, false, new CardTypeIdentifyCallback() {
            @Override
            public void onIdentifyResult(int nIdentifyResult, IdentifyCardResult identifyResult, int mode) {
                LogC.info(TAG, "checkBin identifyResult " + nIdentifyResult);
                ThreadPoolFactory.executeByType(10010, TAG, "openCard",
                        () -> processIdentifyResult(nIdentifyResult, identifyResult, callback));
            }

            public final void processIdentifyResult(int nIdentifyResult, IdentifyCardResult identifyResult,
                                                    IVendorTsmCallback callback) {
                // 10000 is the only code treated as a successful identification; every other code
                // becomes an error message.
                if (nIdentifyResult == 10000) {
                    handleIdentifyResult(AidlMerchantOpenImp.this, identifyResult, callback);
                } else {
                    // The message is read under the Chinese locale and the locale is restored
                    // right after, before the callback is sent.
                    switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), true);
                    String errorMessage = AidlErrorDeal.getIdentifyErrorMessage(getContextStatic(AidlMerchantOpenImp.this),
                            nIdentifyResult);
                    switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), false);
                    // getErrorInfo is read from identifyResult without a null check on
                    // identifyResult.
                    ErrorInfo errorInfo = identifyResult.getErrorInfo();
                    sendErrorCallbackStatic(AidlMerchantOpenImp.this, callback, errorInfo, errorMessage, 13,
                            getSceneInfo(AidlMerchantOpenImp.this));
                }
            }

        });
    }

    /**
     * Sends the issuer information of an identified card.
     */
    public final void sendIssuerInfo(IdentifyCardResult identifyResult, IVendorTsmCallback callback) {
        // Stored on the instance and in the scene record, so addCardForCommon can tag its
        // analytics record with this issuer.
        issuerId = identifyResult.getIssuerId();
        sceneInfo.setIssuerId(issuerId);
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoById(issuerId);
        if (issuerInfoItem == null) {
            // An issuer missing from the cache is answered with "0014" and internal code "-87",
            // which is reported to analytics.
            sendCallbackError(callback, "0014", "-87", getPropertyString("issuerNull"), 13, sceneInfo);
            return;
        }
        // An unparsable card type becomes 0, which takes the unknown branch and sends empty tcUrl
        // and cardType values.
        int cardType = StringUtil.toInt(identifyResult.getCardType(), 0);
        String tcUrl;
        String cardTypeName;
        if (3 == cardType) {
            tcUrl = issuerInfoItem.getCreditTcUrl();
            cardTypeName = "CREDIT";
        } else if (2 == cardType) {
            tcUrl = issuerInfoItem.getDebitTcUrl();
            cardTypeName = "DEBIT";
        } else {
            LogC.info(TAG, "unknown type = " + cardType);
            tcUrl = "";
            cardTypeName = "";
        }
        Bundle bundle = new Bundle();
        bundle.putString("resultCode", "0000");
        bundle.putString("issuerId", issuerId);
        bundle.putString("issuerTcUrl", tcUrl);
        bundle.putString("issuerIconUrl", issuerInfoItem.getIconUrl());
        String issuerName = issuerInfoItem.getIssuerName();
        sceneInfo.setIssuerName(issuerName);
        bundle.putString("issuerName", issuerName);
        bundle.putString("cardType", cardTypeName);
        boolean supportQr = identifyResult.isSupportQr();
        bundle.putString("isSupportQr", Boolean.toString(supportQr));
        // Kept for addCardForCommon, which passes it to the install call.
        isSupportQr = supportQr;
        CupUtil.safeInvokeVendorResult(callback, bundle);
    }

    /**
     * open sign activity.
     *
     * @param flag str flag.
     */
    public static void startAlertActivity(Context context, String flag) {
        // BankCardAlertActivity reads the sign_key extra to choose which alert to show.
        final Intent intent = new Intent(context, BankCardAlertActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity, and
        // Android requires this flag to start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("sign_key", flag);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * open sign activity.
     *
     * @param flag str flag.
     */
    public static void startAlertActivityWithExtras(Context context, String flag, Bundle bundle) {
        final Intent intent = new Intent(context, BankCardAlertActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // The extras are copied before sign_key is added, so the flag wins over any sign_key
        // already in the bundle.
        intent.putExtras(bundle);
        intent.putExtra("sign_key", flag);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * send error result.
     *
     * @param errorInfo info.
     */
    public final void sendErrorResult(IVendorTsmCallback callback, ErrorInfo errorInfo, String errorDes, int messageId,
                                 HianalyticsSceneInfo hianalyticsSceneInfo) {
        // Chooses the vendor code: an empty description gives "0011" with a generic resource text.
        // A missing ErrorInfo, a negative code, or an unparsable code (default -99) gives "0018";
        // a non-negative code gives "0017". Example: "5" becomes "0017" and "abc" becomes "0018".
        // The internal code passed on is always null, so none of these are reported.
        String errorCode = "";
        if (!TextUtils.isEmpty(errorDes)) {
            if (errorInfo != null) {
                errorCode = errorInfo.getErrorCode();
                int ecodenumer = StringUtil.parseIntOrDefault(errorCode, -99);
                if (ecodenumer < 0) {
                    sendCallbackError(callback, "0018", null, errorDes, messageId, hianalyticsSceneInfo);
                } else {
                    sendCallbackError(callback, "0017", null, errorDes, messageId, hianalyticsSceneInfo);
                }
            } else {
                sendCallbackError(callback, "0018", null, errorDes, messageId, hianalyticsSceneInfo);
            }
        } else {
            errorDes = getStringResource(R.string.bankcard_bind_card_fail_unknown_reason);
            sendCallbackError(callback, "0011", null, errorDes, messageId, hianalyticsSceneInfo);
        }
    }

    /**
     * Maps an install failure to an error message and reports it.
     */
    public final void dealInstallError(int resultCode, int cardType, String issuerId, ErrorInfo errorInfo) {
        // The child codes come from parsing "E01" and "E02" with -99 as the fallback, and are
        // compared with the ErrorInfo code as decimal text.
        int childUnauthorizedCode = StringUtil.parseCodeOrDefault("E01", -99);
        int childTimeoutCode = StringUtil.parseCodeOrDefault("E02", -99);
        // Result code 97 is answered with the installParam text; only the branches below consult
        // errorInfo.
        if (resultCode == 97) {
            sendErrorResult(this.callback, errorInfo, getPropertyString("installParam"), 14, sceneInfo);
        } else if (resultCode == 3
                && TextUtils.equals(errorInfo.getErrorCode(), String.valueOf(childUnauthorizedCode))) {
            sendErrorResult(this.callback, errorInfo, getPropertyString("childUnauthorized"), 14, sceneInfo);
        } else if (resultCode == 3
                && TextUtils.equals(errorInfo.getErrorCode(), String.valueOf(childTimeoutCode))) {
            sendErrorResult(this.callback, errorInfo, getPropertyString("childUnauthorizedTimeout"), 14, sceneInfo);
        } else {
            // For all other failures the result code is converted with issuer and card type, then
            // turned into display text under the Chinese locale.
            OpenCardInfo openCardInfo = new OpenCardInfo();
            openCardInfo.setIssuerId(issuerId);
            openCardInfo.setCardType(cardType);
            int errorCode = ErrorInfoUtil.convertInstallErrorCode(resultCode, openCardInfo);
            switchLocale(context, true);
            ErrorInfo displayInfo = ErrorInfoUtil.dealBindCardErrorCode(context, errorCode, errorInfo);
            // Prefers the display message and falls back to the default message when the display
            // message is empty; the locale is restored only after sending.
            sendErrorResult(this.callback, displayInfo, TextUtils.isEmpty(displayInfo.getDisplayMessage())
                    ? displayInfo.getDefaultMessage() : displayInfo.getDisplayMessage(), 14, sceneInfo);
            switchLocale(context, false);
        }
    }

    /**
     * Relies on refId from the latest install result; the last-4 digits are added only when the TA
     * lookup finds the card.
     */
    public final void sendCardInfo(String cardType) {
        final Bundle bundle = new Bundle();
        bundle.putString("resultCode", "0000");
        bundle.putString("mpanId", refId);
        bundle.putString("cardType", cardType);
        bundle.putString("deviceType", "PHONE");
        BaseCardInfo cardInfo = WalletTaManagerObject.getInstance(context).queryCardByPanId(refId);
        if (cardInfo != null) {
            bundle.putString("last4Dpan", cardInfo.getLast4Dpan());
            bundle.putString("last4Fpan", cardInfo.getLast4Fpan());
        }
        CupUtil.safeInvokeVendorResult(callback, bundle);
        BankCardServerLogic.getInstance(context).updateOperatorState();
    }

    /**
     * payWithNFCStatus is written only when isDeviceUnsupported() is true; otherwise the bundle
     * carries no such key from this method.
     */
    public final void putLoginAndNfcStatus(Bundle bundle) {
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            bundle.putString("loginStatus", "notLoggedIn");
        } else {
            bundle.putString("loginStatus", "loggedIn");
        }

        boolean isSetPayPassWord = CupServiceInitChecker.isSetPayPassWord(context);
        if (!isSetPayPassWord) {
            bundle.putString("passwordForPayStatus", "setupInComplete");
        } else {
            bundle.putString("passwordForPayStatus", "setupComplete");
        }
        bundle.putString("nfcStatus", "noNfc");
        if (CommonUtil.isDeviceUnsupported()) {
            boolean isNfcOpen = NfcUtil.isNfcOpened(context);
            if (!isNfcOpen) {
                bundle.putString("payWithNFCStatus", "disabled");
            } else {
                bundle.putString("payWithNFCStatus", "enabled");
            }
        }
    }

    /**
     * When isDeviceUnsupported() is true the account counts as normal; otherwise the answer
     * carries the isNotNFC text. Login and password fields are set unconditionally because callers
     * run this only after those checks.
     */
    public final void putAccountStatus(Bundle bundle) {
        // 检查是否为支持NFC支付的设备
        if (CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, "pay device.");
            bundle.putString("accountStatus", "accountNormal");
        } else {
            LogC.info(TAG, "no pay device.");
            bundle.putString("accountStatus", "accountAbnormalOtherReason");
            bundle.putString("guideType", "guideTypeNone");
            bundle.putString("unsupportedDesc", getPropertyString("isNotNFC"));
        }
        bundle.putString("loginStatus", "loggedIn");
        bundle.putString("passwordForPayStatus", "setupComplete");
    }

    public void handleGuideView(Message msg) {
        LogC.info(TAG, "guideView");
        final Object[] obj = (Object[]) msg.obj;
        setCallback((IVendorTsmCallback) obj[0]);
        // obj[1] names the requested view; a null name is treated as "" and falls into the default
        // branch with error "0013".
        final String str_view = (String) obj[1];

        LogC.info(TAG, "guideView " + str_view);
        final Bundle bundle = new Bundle();
        switch (str_view == null ? "" : str_view) {
            case "setupLogin":
                // A logged-in user gets an immediate answer; otherwise a login alert opens and the
                // answer follows from TYPE_LOGIN_ACTIVITY handling.
                checkHwAccountStatus(bundle);
                break;
            case "setupPasswordForPay":
                handlePasswordForPaySetup(bundle);
                break;
            case "justStart":
                // Opens the wallet home alert and answers "0000" at once, without waiting for the
                // screen.
                startAlertActivity(context, "gohome");
                bundle.putString("resultCode", "0000");
                CupUtil.safeInvokeVendorResult(callback, bundle);
                break;
            default:
                sendCallbackError(callback, "0013", null, "huawei have not support this view.", 10,
                        sceneInfo);
                break;
        }
    }

    /**
     * Without a pay password only the alert is opened; the vendor is answered later through
     * TYPE_SETPAYPS_ACTIVITY events in onOtherEvent.
     */
    public final void handlePasswordForPaySetup(Bundle bundle) {
        final boolean isSetPayPassWord = CupServiceInitChecker.isSetPayPassWord(context);
        if (!isSetPayPassWord) {
            startAlertActivity(context, "password_for_pay");
        } else {
            bundle.putString("resultCode", "0000");
            putLoginAndNfcStatus(bundle);
            bundle.putString("unsupportedDesc", "account has pass.");
            CupUtil.safeInvokeVendorResult(callback, bundle);
        }
    }

    public void addCardForCommon(Message msg) {
        LogC.info(TAG, "addCardForCommon ");
        final String[] codeInfo = getStatusCodeInfo(msg.what);
        // Uses the issuer field from the last sendIssuerInfo, before the local issuerId below
        // shadows it.
        sceneInfo = BankHianalyticsUtil.createSceneInfo(codeInfo[0], issuerId, StringUtil.parseInt("24"));

        final Object[] obj_install = (Object[]) msg.obj;
        setCallback((IVendorTsmCallback) obj_install[0]);

        final SafeBundle safeBundle = new SafeBundle(msg.getData());
        final String cardInfo = safeBundle.getString("cardInfo");
        // Boolean.valueOf is true only for "true" in any letter case, so a missing value rejects
        // the request with "0009".
        final Boolean ntcStatus = Boolean.valueOf(safeBundle.getString("ntcStatus"));
        final String cardType = safeBundle.getString("cardType");
        final String issuerId = safeBundle.getString("issuerId");
        final String panHash = safeBundle.getString("panHash");

        // 记录卡类型到埋点信息
        sceneInfo.setIssueType(cardType);
        if (ntcStatus) {
            // 组装开卡参数
            final Map<String, Object> params = new HashMap<>();
            params.put("ISSUER", issuerId);
            params.put("CARDINFO", cardInfo);
            params.put("HASHCARDNUM", panHash);
            params.put("CARDTYPE", cardType);
            // The QR flag and child token come from instance fields set in earlier steps, not from
            // this request.
            params.put("isSupportQr", isSupportQr);
            params.put("child_account_idToken", childIdToken);
            installCard(params, cardType, issuerId);
        } else {
            // 返回错误码
            sendCallbackError(this.callback, "0009", "-89", getPropertyString("notAccept"),
                    14, sceneInfo);
        }
    }

    public final void installCard(Map<String, Object> params, String cardType, String issuerId) {
        // 打包开卡日志
        LogUploadOperator.getInstance(this.context).uploadLog("24");
        BankCardOperateLogic.getOrCreateInstance(this.context).openCardFromMap(params, new InstallCardResultCallback() {
            @Override
            public void onInstallCardResult(int resultCode, Map<String, String> map, ErrorInfo errorInfo) {
                // refId is stored before any branch, so sendCardInfo and later personalization
                // events can match it.
                AidlMerchantOpenImp.setRefIdStatic(AidlMerchantOpenImp.this, map.get("refId"));
                final String controlFlag = map.get("controlFlag");
                final String blockCode = map.get("blockCode");
                final String blockListSource = map.get("blockListSource");
                int errorType = 0;
                // A true control flag takes priority over the result code; the message is a
                // restricted-card text with the block code appended, read under the Chinese
                // locale.
                if (Boolean.parseBoolean(controlFlag)) {
                    switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), true);
                    String message = getContextStatic(AidlMerchantOpenImp.this).getString(
                            R.string.bankcard_current_card_restricted_reason) + blockCode;
                    switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), false);
                    // A block-list source of 99 gives "0018"; anything else, including a missing
                    // value that defaults to 1, gives "0017".
                    if (StringUtil.parseIntOrDefault(blockListSource, 1) == 99) {
                        sendCallbackErrorStatic(AidlMerchantOpenImp.this, getCallbackStatic(AidlMerchantOpenImp.this),
                                "0018",
                                null,
                                message,
                                14,
                                getSceneInfo(AidlMerchantOpenImp.this));
                    } else {
                        sendCallbackErrorStatic(AidlMerchantOpenImp.this, getCallbackStatic(AidlMerchantOpenImp.this),
                                "0017",
                                null,
                                message,
                                14,
                                getSceneInfo(AidlMerchantOpenImp.this));
                    }
                } else if (resultCode == 0) {
                    sendCardInfoStatic(AidlMerchantOpenImp.this, cardType);
                } else {
                    LogC.error(TAG, "addCardForCommon error deal.");
                    // Turns the card type text back into the numeric code dealInstallError
                    // expects: CREDIT is 3, DEBIT is 2, and any other text stays 0.
                    if (TextUtils.equals(cardType, "CREDIT")) {
                        errorType = CREDIT_TYPE_CODE;
                    } else if (TextUtils.equals(cardType, "DEBIT")) {
                        errorType = 2;
                    } else {
                        LogC.error(TAG, "new type.");
                    }
                    handleInstallError(AidlMerchantOpenImp.this, resultCode, errorType, issuerId, errorInfo);
                }
            }
        });
    }

    public void installCardForCommon(Message msg) {
        LogC.info(TAG, "installCardForCommon");

        final Object[] obj_intslcrd = (Object[]) msg.obj;
        setCallback((IVendorTsmCallback) obj_intslcrd[0]); // 获取callback

        // 判断NFC硬件是否支持，不支持的话，直接返回错误
        if (!checkNfcSupported()) {
            return;
        }

        final IVendorTsmProgressCallback callback = (IVendorTsmProgressCallback) obj_intslcrd[1]; // 进度callback
        progressCallback = callback;

        final SafeBundle bundle = new SafeBundle(msg.getData());
        final String mpanId = bundle.getString("mpanId");
        resultBundle = new Bundle();

        final IVendorTsmCallback call = this.callback;
        // this.callback was just set from obj[0], so a null there, a missing progress callback, or
        // a missing mpanId all end with "0019".
        if (call == null || callback == null || mpanId == null) {
            sendCallbackError(this.callback, "0019", "-89",
                    getPropertyString("paramError"), 17, sceneInfo);
        } else {
            try {
                LogC.error(TAG, "installCardForCommon progressResponse 10.");
                // Progress runs 10 before the install, 65 after a successful install, and 100 from
                // flushAidResult once the personalization event reports success.
                callback.onProgress(10);
            } catch (RemoteException e) {
                LogC.error(TAG, "installCardForCommon progressResponse error.");
            }

            // 打包开卡日志
            LogUploadOperator.getInstance(this.context).uploadLog("24");

            // 启动开卡
            BankCardOperateLogic.getOrCreateInstance(this.context)
                    .merchantInstallCard(mpanId, new InstallCardResultCallback() {
                        @Override
                        public void onInstallCardResult(int resultCode, Map<String, String> map, ErrorInfo errorInfo) {
                            LogC.info(TAG, "installCardForCommon resultCode = " + resultCode);
                            if (0 == resultCode) {
                                try {
                                    LogC.error(TAG, "installCardForCommon progressResponse 65.");
                                    callback.onProgress(65);
                                } catch (RemoteException e) {
                                    LogC.error(TAG, "installCardForCommon progressResponse");
                                }
                            } else {
                                // The error text is built under the Chinese locale and the locale
                                // is restored after the error is sent.
                                switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), true);
                                ErrorInfo displayInfo = ErrorInfoUtil.dealBindCardErrorCode(getContextStatic(AidlMerchantOpenImp.this), resultCode, errorInfo);
                                String errorMessage = TextUtils.isEmpty(displayInfo.getDisplayMessage()) ? displayInfo.getDefaultMessage() : displayInfo.getDisplayMessage();
                                sendErrorCallbackStatic(AidlMerchantOpenImp.this, getCallbackStatic(AidlMerchantOpenImp.this), displayInfo, errorMessage, 17, getSceneInfo(AidlMerchantOpenImp.this));
                                switchLocaleStatic(AidlMerchantOpenImp.this, getContextStatic(AidlMerchantOpenImp.this), false);
                            }
                        }
                    });
        }
    }

    public void activeCard(Message msg) {
        final Object[] obj_actvcrd = (Object[]) msg.obj;
        // Uses the callback from this message only and leaves the stored field untouched.
        final IVendorTsmCallback callback = (IVendorTsmCallback) obj_actvcrd[0];
        // 获取mpanId，otpValue
        final SafeBundle safeBundle = new SafeBundle(msg.getData());
        final String mpanId = safeBundle.getString("mpanId");
        final String otpValue = safeBundle.getString("otpValue");
        if (TextUtils.isEmpty(mpanId) || TextUtils.isEmpty(otpValue)) {
            sendCallbackError(callback, "0019", "-89",
                    getPropertyString("paramError"), 16, sceneInfo);
        } else {
            final Bundle res = new Bundle();
            // Only a card known to the local card info store can be activated; otherwise the
            // answer is "0011" with internal code "-87".
            final BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(this.context).queryCardByPanId(mpanId);
            if (baseCardInfo == null) {
                sendCallbackError(callback, "0011", "-87",
                        getPropertyString("cardRollnotSave"), 16, sceneInfo);
                return;
            }

            // 银联激活卡片
            BankCardOperateLogic.getOrCreateInstance(this.context).activeCard(mpanId, 13,
                    otpValue, "" + baseCardInfo.getCardType(), new ActiveCardCallback() {
                        @Override
                        public void onCardActiveResult(int resultCode, ErrorInfo info) {
                            if (resultCode == 0) {
                                res.putString("resultCode", "0000");
                                CupUtil.safeInvokeVendorResult(callback, res);
                            } else {
                                // Non-zero results map to a resource id, which is read under the
                                // Chinese locale before the error is sent.
                                int errorId = AidlErrorDeal.getBindCardErrorRes(resultCode);
                                String strID = getErrorStringStatic(AidlMerchantOpenImp.this, errorId);
                                sendErrorCallbackStatic(AidlMerchantOpenImp.this, callback, info, strID, 16, getSceneInfo(AidlMerchantOpenImp.this));
                            }
                        }
                    });
        }
    }

    public void requestOtpChallenge(Message msg) {
        IVendorTsmCallback callback = (IVendorTsmCallback) ((Object[]) msg.obj)[0];
        SafeBundle safeBundle = new SafeBundle(msg.getData());

        // 获取mpanId，获取卡之后，请求短信验证码
        final String mpanId = safeBundle.getString("mpanId");
        final Bundle otpBundle = new Bundle();
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getInstance(this.context).queryCardByPanId(mpanId);
        if (baseCardInfo == null) {
            // Passes no scene record, so this error is not reported; the record is built only
            // after the card is found.
            sendCallbackError(callback, "0019", "-89", getPropertyString("paramError"), 15, null);
        } else {
            final String[] codeInfo = getStatusCodeInfo(msg.what);
            sceneInfo = BankHianalyticsUtil.createSceneInfo(codeInfo[0], baseCardInfo.getBankIssuerId(), StringUtil.parseInt("24"));
            sceneInfo.setIssueType("" + baseCardInfo.getCardType());

            // 请求短信验证码
            BankCardOperateLogic.getOrCreateInstance(this.context).requestActiveSmsCode(
                    mpanId, 13, "" + baseCardInfo.getCardType(), new RequestVerifyCodeCallback() {
                        @Override
                        public void onVerifyCodeResult(int resultCode, String msg, ErrorInfo info, int otpCounter) {
                            LogC.error(TAG, "otpChallenge timeout branch." + resultCode);
                            // This handler only reports failures; the success answer with the
                            // expiry comes from onVerifyCodeError when its code is 0.
                            if (resultCode != 0) {
                                int errorId = AidlErrorDeal.getSmsErrorRes(getContextStatic(AidlMerchantOpenImp.this), resultCode);
                                String strID = getErrorStringStatic(AidlMerchantOpenImp.this, errorId);
                                sendErrorCallbackStatic(AidlMerchantOpenImp.this,
                                        callback, info, strID, 15, null);
                            }
                        }

                        @Override
                        public void onVerifyCodeError(int errorCode, String errorMsg, ErrorInfo errorInfo,
                                                      String timeout) {
                            // Code 0 in this handler is the success path; the expiry is the
                            // timeout text parsed as seconds, or 120 when it cannot be parsed.
                            if (errorCode == 0) {
                                otpBundle.putString("resultCode", "0000");
                                otpBundle.putInt("otpExpirationDate", StringUtil.parseIntOrDefault(timeout, 120));
                                CupUtil.safeInvokeVendorResult(callback, otpBundle);
                            } else {
                                int strIdResId = AidlErrorDeal.getSmsErrorRes(getContextStatic(AidlMerchantOpenImp.this), errorCode);
                                String strID = getErrorStringStatic(AidlMerchantOpenImp.this, strIdResId);
                                sendErrorCallbackStatic(AidlMerchantOpenImp.this,
                                        callback, errorInfo, strID, 15, null);
                            }
                        }
                    });
        }
    }

    /**
     * Both a missing licence acceptance and a missing login open the login alert; only an already
     * logged-in account gets an immediate "0000" answer.
     */
    public final void checkHwAccountStatus(Bundle bundle) {
        LogC.infoWithFlag(TAG, processPrefix + "Start to check HwAccount status.", false);
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.infoWithFlag(TAG, processPrefix + "Check HWAccount isAcceptAgreement.", false);
            startAlertActivity(context, "login");
        } else if (NFCAccountManager.isAccountLoggedIn(context)) {
            LogC.infoWithFlag(TAG, processPrefix + "Check HWAccount has logined.", false);
            bundle.putString("resultCode", "0000");
            bundle.putString("loginStatus", "loggedIn");
            putLoginAndNfcStatus(bundle);
            CupUtil.safeInvokeVendorResult(callback, bundle);
        } else {
            LogC.infoWithFlag(TAG, processPrefix + "Check HWAccount has not logined.", false);
            startAlertActivity(context, "login");
        }
    }

    public void handleCameraRequest(Message msg) {
        final Object[] obj_cam = (Object[]) msg.obj;
        final IVendorTsmCallback callback = (IVendorTsmCallback) obj_cam[0];
        this.setCallback(callback);
        // 获取卡信息方式，此处只处理拍照方式
        final int cardType = (int) obj_cam[1];
        if (cardType == 2) {
            startAlertActivity(context, "camera");
        } else {
            final String str = "not support by huawei.";
            sendCallbackError(callback, "0013", null, str, 11, sceneInfo);
        }
    }

    /**
     * Turns the limit check outcome into the authCallback triple: PASS_CHECK gives 0, other
     * outcomes give -1 with a text resource. Any outcome not listed reuses the reach-limit text.
     */
    public final void handleBankCardLimitResult(BankCardNumLimitUtil.CheckBankCardLimitInfoResult result) {
        if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.PASS_CHECK) {
            authCallback.onResult3(0, 0, 0);
        } else if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.CARD_NUM_REACH_MAX) {
            authCallback.onResult3(-1, -1, R.string.nfc_add_bank_card_reach_limit);
        } else if (result == BankCardNumLimitUtil.CheckBankCardLimitInfoResult.SPACE_NOT_ENUOUGH) {
            authCallback.onResult3(-1, -1, R.string.bankcard_card_bind_fail_space_not_enough);
        } else {
            authCallback.onResult3(-1, -1, R.string.nfc_add_bank_card_reach_limit);
        }
    }

    /**
     * Sends the adding card status after the card number limit check.
     */
    public final void sendAddingCardStatus(int localCardNum, Bundle bundle, IVendorTsmCallback callback,
                                           int result, Integer code, Integer descResId) {
        LogC.info(TAG, "getStatusForAddingCard end.");
        // A failed limit check marks the account abnormal only when the user already has cards.
        // Example: result -1 with 3 local cards sets maxCardNumReached true, while the same result
        // with 0 cards sets it false.
        if (result != 0 && localCardNum != 0) {
            bundle.putString("accountStatus", "accountAbnormalOtherReason");
            bundle.putString("guideType", "guideTypeNone");
            bundle.putBoolean("maxCardNumReached", true);
            if (descResId != null) {
                bundle.putString("unsupportedDesc", getStringResource(descResId));
            }
        } else {
            bundle.putBoolean("maxCardNumReached", false);
        }
        CupUtil.safeInvokeVendorResult(callback, bundle);
    }

    public final void setCardNumLimitCallback(int localCardNum, Bundle bundle, IVendorTsmCallback callback) {
        // The lambda captures this request's card count, bundle and callback; the next status
        // request replaces it.
        authCallback = (result, code, descResId) -> sendAddingCardStatus(localCardNum, bundle, callback, result,
                code, descResId);
    }

    /**
     * open nfc result.
     */
    public void onOpenNfcResult(boolean success) {
        // Resumes checkBin's flow with the stored PAN and callback; a refusal is answered with
        // "0019" under what 12.
        if (success) {
            identifyCardByBin(cipheredPan, callback);
        } else {
            sendCallbackError(callback, "0019", null,
                    getPropertyString("openNFC"), 12, sceneInfo);
        }
    }

    public void sendNfcOpenResult(boolean success) {
        onOpenNfcResult(success);
    }

    /** Hands an event status, such as a login result, to the event handling of the open flow. */
    public void sendEventStatus(IEventType eventType, String status) {
        onEventCallBack(eventType, status);
    }

    /**
     * Entry point for results from the alert screens: each event type resumes the step that opened
     * its screen, and the two types left over go to onOtherEvent.
     */
    public void onEventCallBack(IEventType eventType, Object object) {
        LogC.info(TAG, "onEventCallBack." + eventType);
        switch (eventType) {
            case TYPE_BANKCARDALERT_NOTCHINA:
                /* 因服务不在国内的提示信息 */
                onNotChinaEvent(object);
                break;
            case TYPE_CHILDREN_ACCESS:
                onChildAccessEvent(object);
                break;
            case TYPE_BANKCARDALERT_CAMERA:
                /* camera 相关的处理 */
                onCameraEvent(object);
                break;
            case TYPE_NOCARD_ADDCARD_PESONIZED:
                onPersonalizedResult(object);
                break;
            case TYPE_BANKCARDALERT_WIPE:
                /* wipe 数据之后的处理 */
                onWipeResult(object);
                break;
            default:
                onOtherEvent(eventType, object);
                break;
        }
    }

    public final void onNotChinaEvent(Object object) {
        // Only the text "notchina" triggers the region error; any other text is ignored.
        final String notchina = (String) object;
        if (TextUtils.equals(notchina, "notchina")) {
            sendCallbackError(callback, "0019", null,
                    getPropertyString("serviceAdrNotChina"), 13, sceneInfo);
        }
    }

    public final void onChildAccessEvent(Object object) {
        if (object != null) {
            /* 授权成功之后，继续流程处理 */
            isChildAccessGranted = true;
            final SafeBundle safeBundle = new SafeBundle((Bundle) object);
            Message message = new Message();
            // Message what 13 makes getStatusCodeInfo return checkBin's event id, and the returned
            // bundle again supplies the cipheredPan.
            message.what = 13;
            final Object[] obj = new Object[] { currentCallback() };
            message.obj = obj;
            message.setData(safeBundle.getBundle());
            childIdToken = safeBundle.getString("child_account_idToken");
            checkBin(message);
        } else {
            sendCallbackError(callback, "0011", null,
                    getPropertyString("childUnauthorized"), 13, sceneInfo);
        }
    }

    /**
     * A recognized card returns only its PAN; the expiry date is always sent empty.
     */
    public final void onCameraEvent(Object object) {
        if (object instanceof CardIdentifyInfo) {
            final CardIdentifyInfo cardIdentifyInfo = (CardIdentifyInfo) object;
            Bundle resultBundle = new Bundle();
            resultBundle.putString("resultCode", "0000");
            resultBundle.putString("pan", cardIdentifyInfo.getPan());
            resultBundle.putString("expirationDate", "");
            CupUtil.safeInvokeVendorResult(callback, resultBundle);
        } else {
            final String str_event = (String) object;
            if (TextUtils.equals(str_event, "camera_faild")) {
                sendCallbackError(callback, "0001", null,
                        getPropertyString("CameraFailed"), 11, sceneInfo);
            } else if (TextUtils.equals(str_event, "camera_cancel")) {
                // A cancel goes straight to the vendor as "0014" without an analytics report,
                // unlike a camera failure, which goes through sendCallbackError.
                CupUtil.safeInvokeVendorError(callback, "0014",
                        getPropertyString("CameraCancel"));
                LogC.error(TAG, "Camera cancel");
            } else {
                LogC.error(TAG, "eventCamera Camera else fail");
            }
        }
    }

    /**
     * A null bundle, or a refid other than the one from the last install, is ignored without any
     * answer.
     */
    public final void onPersonalizedResult(Object object) {
        final Bundle bundle = (Bundle) object;
        if (bundle == null) {
            return;
        }
        final String refId_result = bundle.getString("personalized_refid");
        final boolean isSuccess = bundle.getBoolean("personalized_result");
        if (TextUtils.equals(refId, refId_result)) {
            if (isSuccess) {
                // The TA lookup must find the card; otherwise the vendor gets "0011" with "-87"
                // instead of the card details.
                TACardInfo cardInfoForAdded = WalletTaManagerObject.getInstance(context).queryCardByPanId(refId_result);

                if (cardInfoForAdded == null) {
                    LogC.infoWithFlag(TAG, "flush aid failed over. info is null.", false);
                    sendCallbackError(callback, "0011", "-87",
                            getPropertyString("cardRollnotSave"), 17, sceneInfo);
                    return;
                }

                //个性化成功，返回卡片信息
                flushAidResult(refId_result, cardInfoForAdded);
            } else {
                LogC.debugWithFlag(TAG, processPrefix + "bin card Ievnet false", false);
                sendCallbackError(callback, "0017",
                        "-3", getPropertyString("flushAidFalse"), 17, sceneInfo);

            }
        }

    }

    /**
     * Success starts the account check again; any other result is answered with "0019" and
     * internal code "-86".
     */
    public final void onWipeResult(Object object) {
        final Bundle bundle = (Bundle) object;
        if (bundle == null) {
            return;
        }
        if (TextUtils.equals(bundle.getString("wipeResult"), "wipe_success")) {
            // 清卡成功的处理，再重新绑卡，入参没有，需要从内存中取
            checkMerchantAccount(bundle);
        } else {
            sendCallbackError(callback, "0019", "-86",
                    getPropertyString("otherUserHasCard"), 13, sceneInfo);
        }
    }

    /**
     * Does nothing unless checkBin has left a PAN and a callback in the fields.
     */
    public final void checkMerchantAccount(Bundle bundleInfo) {
        if (cipheredPan == null || callback  == null) {
            return;
        }

        checkHwAccountLogin((result, doCheck, prompt) -> {
            onMerchantUserMatch(bundleInfo, result, doCheck, prompt);
        });
    }

    /**
     * Follows the same branches as checkBin's account callback, except that the wipe alert here is
     * opened without the request bundle.
     */
    public final void onMerchantUserMatch(Bundle bundleInfo, int result, Integer doCheck, String prompt) {
        if (result == 0) {
            if (AccountComonUtil.isChildAccount() && !isChildAccessGranted) {
                startAlertActivityWithExtras(context, "child_authorisation", bundleInfo);
                return;
            }
            identifyCardByBin(cipheredPan, this.callback);
        } else if (result == -1) {
            Map<String, String> failMap = new HashMap<>();
            failMap.put("fail_reason", "merchant user is not match");
            failMap.put("fail_code", String.valueOf(14));
            LogC.logFull(TAG, "merchant user is not match", null,
                    13, failMap, false, false);
            startAlertActivity(context, "sign_wipe");
        } else {
            LogC.error(TAG, "read acc error.");
            startAlertActivity(context, "sign_wipe_login_error");
        }
    }

    /**
     * Both screen events first run the pay-password check and then report the login, password and
     * NFC state. The handlers send the bundle whatever the check returned.
     */
    public void onOtherEvent(IEventType eventType, Object object) {
        final Bundle bundle = new Bundle();
        bundle.putString("resultCode", "0000");
        if (eventType == IEventType.TYPE_SETPAYPS_ACTIVITY) {
            checkPayPassword((result, code, resId) -> onSetPayPsCheckResult(object, bundle, result, code, resId));
        } else if (eventType == IEventType.TYPE_LOGIN_ACTIVITY) {
            checkPayPassword((result, code, resId) -> onLoginCheckResult(object, bundle, result, code, resId));
        } else {
            LogC.error(TAG, "other branch.");
        }
    }

    /**
     * The check's result, code and resource are not read; the event alone decides the answer.
     */
    public final void onLoginCheckResult(Object event, Bundle bundle, int result, Integer code, Integer resId) {
        handleLoginResult(event, bundle);
    }

    public final void onSetPayPsCheckResult(Object event, Bundle bundle, int result, Integer code, Integer resId) {
        onSetPayPsViewEvent(event, bundle);
    }

    public final void handleLoginResult(Object event, Bundle bundle) {
        // login_succ and login_fail map to the nfc_open texts; any other event sends the status
        // without unsupportedDesc.
        String loginResult = (String) event;
        if (TextUtils.equals(loginResult, "login_succ")) {
            bundle.putString("unsupportedDesc", "nfc_open_agreed");
        } else if (TextUtils.equals(loginResult, "login_fail")) {
            bundle.putString("unsupportedDesc", "nfc_open_rejected");
        }

        putLoginAndNfcStatus(bundle);
        // Goes to the callback current at event time, not necessarily the one that opened the
        // screen.
        CupUtil.safeInvokeVendorResult(currentCallback(), bundle);
    }

    public final void onSetPayPsViewEvent(Object event, Bundle bundle) {
        // Only the create and destroy texts add a description; the status bundle is sent for every
        // event.
        String str_set = (String) event;
        if (TextUtils.equals(str_set, "activity create.")) {
            bundle.putString("unsupportedDesc", "set ps view open.");
        } else if (TextUtils.equals(str_set, "activity destroy.")) {
            bundle.putString("unsupportedDesc", "set ps view close.");
        }
        putLoginAndNfcStatus(bundle);
        CupUtil.safeInvokeVendorResult(currentCallback(), bundle);
    }

    /**
     * Reset process log prefix.
     */
    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
    }

    /**
     * Set process log prefix.
     * @param clientName clientName
     * @param category category
     */
    @Override
    public void setProcessPrefix(String clientName, String category) {
        // Only clientName becomes the prefix; category does not affect it.
        this.processPrefix = clientName;
    }

    public final boolean checkNotChina() {
        // Opens the region alert and returns true when the account is outside China; the caller
        // then stops.
        if (!AccountComonUtil.isChina2()) {
            startAlertActivity(context, "not_china");
            return true;
        }
        return false;
    }

    public final boolean checkNfcAndOpen() {
        // Checked only on these ROM or feature conditions. The return of updateCardState(0, false)
        // is taken as the wallet NFC state, and the alert opens only when that state, system NFC
        // and isDeviceUnsupported() all call for it.
        if (RomVersionUtil.isRomBelowApi14() || PhoneFeatureAdaptUtil.isFeatureSupported()) {
            final boolean isOpenedWalletNfc = ESEInfoManager.getInstance(context)
                    .updateCardState(0, false);
            if (!isOpenedWalletNfc && !NfcUtil.isNfcOpened(context) && CommonUtil.isDeviceUnsupported()) {
                LogC.info(TAG, "need goto open nfc.");
                startAlertActivity(context, "open_nfc");
                return true;
            }
        }
        return false;
    }

    private boolean checkNfcSupported() {
        // When isDeviceUnsupported() is false, this sends "0019" with the isNotNFC text under what
        // 13, whichever command is running, and returns false.
        if (!CommonUtil.isDeviceUnsupported()) {
            final String sstr = getPropertyString("isNotNFC");
            sendCallbackError(this.callback, "0019", null, sstr, 13, sceneInfo);
            return false;
        }
        return true;
    }

    /**
     * Switches to Chinese, reads the resource, then switches back, so texts sent to the vendor are
     * Chinese whatever the device language.
     */
    public final String getStringResource(int id) {
        switchLocale(this.context, true);
        String str = context.getString(id);
        switchLocale(this.context, false);
        return str;
    }

    /**
     * Changes the process-wide default locale and the resources configuration. Example: on an
     * English device, true sets Chinese and false restores English; on a Chinese device neither
     * call changes anything.
     */
    public final void switchLocale(Context context, boolean isChinese) {
        LogC.info(TAG, "setChineseBack");
        Configuration config = context.getResources().getConfiguration();
        Locale defaultLocale = Locale.getDefault();
        if (isChinese) {
            if (!TextUtils.equals(defaultLocale.getLanguage(), "zh")) {
                Locale chinese = Locale.CHINESE;
                Locale.setDefault(chinese);
                config.locale = chinese;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
        } else {
            if (!TextUtils.equals(defaultLocale.getLanguage(), curLocale.getLanguage())) {
                Locale.setDefault(curLocale);
                config.locale = curLocale;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
        }
    }

    public final String getPropertyString(String property) {
        String value = "";
        // Waits for the background loading of the properties, the wait budget is shared by all calls
        while (!flag_properties && count > 0) {
            try {
                Thread.sleep(50);
                count--;
            } catch (InterruptedException e) {
                LogC.info(TAG, "getPropertyString InterruptedException");
            }
        }
        // A finished load that produced no properties, or a wait that ran out first, falls back to
        // the default error resource.
        if (properties_union == null) {
            return getStringResource(ErrorConstant.DEFAULT_ERROR_RES_ID);
        }
        // A key missing from the file yields "", which callers send as an empty description.
        value = properties_union.getProperty(property, "");
        return value;
    }
}

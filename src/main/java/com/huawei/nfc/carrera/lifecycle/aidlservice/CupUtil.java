/*
 * Static helpers that serve the card-service entry points: they check which app is calling, work
 * out whether the device and account may add bank cards, turn NFC on and create the security
 * domain through the TSM operator, and pass results back to remote callbacks. checkCaller and
 * checkCallerSign grow a shared list of approved packages, so a package that passed once skips the
 * server query on later calls. Results reach callers only through the safeInvoke and safeCall
 * wrappers, which catch and report any exception from the remote side. The caller fields and
 * several preference keys are shared state that later requests read.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CheckCardLimitInfoTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.tsm.TSMOperateResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.cup.view.CupBindCardResultActivity;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.nfc.sdk.service.IHwCallBackService;
import com.huawei.nfc.sdk.service.IHwPayCallBackService;
import com.huawei.nfc.tsm.operater.BankCardTsmOperator;
import com.huawei.nfc.util.NFCFragmentUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.util.WriteStatusToPropertiesUtil;
import com.huawei.protocol.listener.HuaweiPayStatusCallback;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialBankCardUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Never instantiated; every member is static, so the shared caller fields and the lock are
 * process-wide.
 */
public abstract class CupUtil {
    /**
     * Approved caller packages passed to CheckApkSignatrueUtil.checkCallerDefault in createSSD;
     * filled in by that check, not here.
     */
    public static final ArrayList<String> allowedCallers;
    public static final String TAG = "CupUtil";
    /**
     * Used with NFC_WAIT_INTERVAL_MS in openNfcAndCreateSsd: 10 polls of 200 ms each give NFC
     * about 2 seconds to come on.
     */
    public static final int MAX_NFC_WAIT_COUNT = 10;
    public static final long NFC_WAIT_INTERVAL_MS = 200;
    /**
     * AID of the security domain that createSSD asks the TSM operator to create.
     */
    public static final String ssdAid = "A0000003330053440121561126241000";
    public static final int EVENT_CREATE_SSD_FAILED = 907126603;
    public static final int EVENT_INIT_ESE_FAILED = 907126606;
    public static final int FAIL_CODE_USER_NOT_LOGIN = 6;
    public static final int FAIL_CODE_NOT_SUPPORT_NFC = 7;
    public static final int FLAG_TYPE_SINGLE = 1;
    public static final int FLAG_TYPE_TRIPLE = 3;
    public static final int FAIL_CODE_INIT_ESE = 7;
    public static final String SIGNATURE_DIC_NAME = "apk.signature";
    public static final int STATUS_NOT_SUPPORT_HUAWEI_PAY = -1;
    public static final int STATUS_USER_NOT_LOGIN = -2;
    public static final int STATUS_ACCOUNT_NOT_MATCH = -3;
    public static final int STATUS_NOT_IN_CHINA = -4;
    public static final int STATUS_PAY_PSW_NOT_SET = -5;
    public static final int STATUS_OK = 0;
    /**
     * Monitor that openNfcAndCreateSsd waits on with a timeout, so the poll between NFC checks
     * releases the monitor instead of holding it.
     */
    public static final Object lock = new Object();


    static {
        allowedCallers = new ArrayList<>();
    }

    /**
     * Adds NFC scene info to the bundle when bank cards exist in TA, opening NFC if it is off.
     *
     * @param bundle SafeBundle
     */
    public static void addNfcSceneInfo(@NonNull SafeBundle bundle) {
        // "bank_card_num_in_ta" is written by flushCardNum on devices where isHuaweiPayPhone is
        // false; with no stored count the default 0 leaves the bundle unchanged.
        int recordSizeInt = NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt(
                "bank_card_num_in_ta", 0);
        if (recordSizeInt > 0) {
            int nUnionPayVer = PackageUtil.getVersionCode(BaseCommonContext.getContext(),
                    "com.unionpay.tsmservice");
            reportProcess("isEnabledNFC check start");
            // isOpenNFC is true when setWalletNfcEnabled(..., false) returns false, the same test
            // enableNfc uses before it calls checkCardEligibility.
            boolean isOpenNFC = !NfcUtil.setWalletNfcEnabled(BaseCommonContext.getContext(), false);
            reportProcess("isEnabledNFC check end");
            if (isOpenNFC) {
                reportProcess("openNFCEnvironment start");
                enableNfc(BaseCommonContext.getContext());
                reportProcess("openNFCEnvironment end");
            }
            // With isOpenNFC true the string also records the stored secure element flag, or
            // "empty" when that key was never written; for example version 5 with no stored flag
            // ends in "isOpenNFC true isSecureElementPresent empty".
            if (isOpenNFC) {
                String extraSceneInfo = " UnionPayAPKVersion " + nUnionPayVer + " isOpenNFC true " + "isSecureElementPresent "
                        + (NFCPreferences.getInstance(BaseCommonContext.getContext()).contains("isSecureElementPresent")
                        ? "" + NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("isSecureElementPresent", false) : "empty");
                bundle.putString("extraSceneInfo", extraSceneInfo);
            } else {
                String extraSceneInfo = " UnionPayAPKVersion " + nUnionPayVer + " isOpenNFC false";
                bundle.putString("extraSceneInfo", extraSceneInfo);
            }
        }
    }

    /**
     * Clears the stored add-card string and records the entry point the bank card flow was started
     * from.
     */
    public static void setBankCardOpenEntrance(Context context, int bankcardOpenEntrance) {
        NFCPreferences.getInstance(context).putString("com.huawei.nfc.carrera.CUP_ADD_CARD", "");
        NFCPreferences.getInstance(context).putInt("bankcard_open_enterance", bankcardOpenEntrance);
    }

    /**
     * Runs the NFC eligibility check only when setWalletNfcEnabled(context, false) returns false;
     * otherwise it only logs that NFC is already on.
     */
    public static void enableNfc(Context context) {
        if (!NfcUtil.setWalletNfcEnabled(context, false)) {
            LogC.infoWithFlag(TAG, "CUPAidlService enableNFC", false);
            NfcUtil.checkCardEligibility(TAG, context, false, "BankCard");
        } else {
            LogC.infoWithFlag(TAG, "CUPAidlService nfc is already opened", false);
        }
    }

    /**
     * A null callback is a silent no-op; any exception thrown by onResult is logged and reported,
     * never passed back to the caller of this method.
     */
    public static void safeCallResult(IHwCallBackService callBackService, int requestCode, Bundle data) {
        if (callBackService == null) {
            return;
        }

        try {
            callBackService.onResult(requestCode, data);
        } catch (IllegalStateException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeCallOnResult RemoteException" + e.toString());
            LogC.infoWithFlag(TAG, "callBackService.onResult failed. IllegalStateException ", false);
        } catch (Exception e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeCallOnResult RemoteException" + e.toString());
            LogC.infoWithFlag(TAG, "callBackService.onResult failed. Exception", false);
        }

    }


    /**
     * Sends a result bundle to the pay callback; a null callback is ignored, and RemoteException,
     * IllegalStateException and any other exception are each reported under their own message and
     * swallowed.
     */
    public static void safeInvokePayResult(IHwPayCallBackService callBackService, Bundle bundle) {
        if (callBackService == null) {
            return;
        }

        try {
            callBackService.onResult(bundle);
        } catch (RemoteException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService RemoteException");
            LogC.error(TAG, "safeInvokeHwPayCallBackService RemoteException");
        } catch (IllegalStateException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService IllegalStateException");
            LogC.error(TAG, "safeInvokeHwPayCallBackService IllegalStateException");
        } catch (Exception e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService Exception");
            LogC.error(TAG, "safeInvokeHwPayCallBackService Exception");
        }
    }


    /**
     * Same guard and catch order as safeInvokePayResult, but delivers an error code and
     * description through onError.
     */
    public static void safeInvokePayError(IHwPayCallBackService callBackService, String errorCode, String errorDesc) {
        if (callBackService == null) {
            return;
        }
        try {
            callBackService.onError(errorCode, errorDesc);
        } catch (RemoteException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService RemoteException");
            LogC.error(TAG, "safeInvokeHwPayCallBackService RemoteException");
        } catch (IllegalStateException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService IllegalStateException");
            LogC.error(TAG, "safeInvokeHwPayCallBackService IllegalStateException");
        } catch (Exception e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeHwPayCallBackService Exception");
            LogC.error(TAG, "safeInvokeHwPayCallBackService Exception");
        }
    }


    /**
     * Every result bundle for the vendor TSM callback in this class goes through here, so a failed
     * or dead remote callback never breaks the flow that produced the result.
     */
    public static void safeInvokeVendorResult(IVendorTsmCallback mCallback, Bundle bundle) {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onResult(bundle);
        } catch (RemoteException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallback RemoteException");
            LogC.error(TAG, "safeInvokeVendorTsmCallback RemoteException");
        } catch (IllegalStateException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallback IllegalStateException");
            LogC.error(TAG, "safeInvokeVendorTsmCallback IllegalStateException");
        } catch (Exception e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallback Exception");
            LogC.error(TAG, "safeInvokeVendorTsmCallback Exception");
        }
    }


    /**
     * Error-path twin of safeInvokeVendorResult; reached from reportErrorResult.
     */
    public static void safeInvokeVendorError(IVendorTsmCallback mCallback, String resultCode, String errorMessage) {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.onError(resultCode, errorMessage);
        } catch (RemoteException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallbackOnError RemoteException");
            LogC.error(TAG, "safeInvokeVendorTsmCallback RemoteException");
        } catch (IllegalStateException e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallbackOnError IllegalStateException");
            LogC.error(TAG, "safeInvokeVendorTsmCallback IllegalStateException");
        } catch (Exception e) {
            BankHianalyticsUtil.reportLog("aidlservice", "safeInvokeVendorTsmCallbackOnError Exception");
            LogC.error(TAG, "safeInvokeVendorTsmCallback Exception");
        }
    }


    /**
     * Unlike the other wrappers this one catches nothing, so an exception thrown by onResult
     * reaches the caller.
     */
    public static void safeStatusCallback(HuaweiPayStatusCallback callBackService, int requestCode, Bundle data) {
        if (callBackService == null) {
            LogC.infoWithFlag(TAG, "safeStatusCallback callBackService is nulll", false);
            return;
        }
        callBackService.onResult(requestCode, data);
    }


    /** Asks the user to make the wallet the default pay service; the answer comes to requestCode. */
    public static void startDefaultPaySetting(Activity activity, int requestCode) {
        com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil.requestDefaultPayService(activity, requestCode);
    }

    /**
     * Starts the NFC settings screen inside this app's own package and returns its answer to
     * requestCode on the activity.
     */
    public static void startNfcSettingForResult(Activity activity, int requestCode) {
        LogC.infoWithFlag(TAG, "is current default payService false,set default payService now", false);
        SafeIntent intentNfc = new SafeIntent(new Intent());
        intentNfc.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        intentNfc.setPackage(activity.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intentNfc, requestCode);
    }

    /**
     * Variant for a plain Context with no result returned.
     */
    public static void startNfcSetting(Context context) {
        LogC.infoWithFlag(TAG, "is current default payService false,set default payService now", false);
        SafeIntent intentNfc = new SafeIntent(new Intent());
        intentNfc.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        intentNfc.setPackage(context.getPackageName());
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity.
        intentNfc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, intentNfc);
    }


    /**
     * Runs updateSign on a pool thread because checkCaller can make a blocking server query; on
     * success sCallers is appended from that thread.
     */
    public static void submitUpdateSign(final String callerID, final String callerSign, final List<String> sCallers) {
        LogC.infoWithFlag(TAG, "CUPAidlService newSingleThreadExecutor submit updateSign" +
                ThreadPoolFactory.submitByType(10010, TAG, "updateSign",
                        () -> updateSign(callerID, callerSign, sCallers)), false);
    }

    /**
     * Fills in the analytics scene as a failure and then calls the vendor error callback; either
     * argument may be null and its step is then skipped.
     */
    public static void reportErrorResult(IVendorTsmCallback callback, String resultCode, String errorMessage, HianalyticsSceneInfo scene, long starTime) {

        if (scene != null) {
            // The failure result is the scene's event id with "001" appended, so event id "X"
            // gives "X001"; resultCode is also stored parsed as an int internal code.
            scene.setEventResult(scene.getEventId() + "001");
            scene.setInternalErrcode(StringUtil.parseInt(resultCode));
            scene.setExternalErrcode(resultCode);
            scene.setEventResultDes(errorMessage);
            scene.setStartTime(starTime);
            BankHianalyticsUtil.reportSceneInfo(scene);
        }

        if (callback != null) {
            safeInvokeVendorError(callback, resultCode, errorMessage);
        }

    }

    /**
     * Success counterpart of reportErrorResult: every scene result and error code is set to zero,
     * then the bundle goes to safeInvokeVendorResult.
     */
    public static void reportSuccessResult(IVendorTsmCallback mCallback, Bundle bundle, String resultDes, HianalyticsSceneInfo scene, long startTime) {
        if (scene != null) {
            scene.setEventResult("0");
            scene.setSceneResult("0");
            scene.setInternalErrcode(0);
            scene.setExternalErrcode("0");
            scene.setEventResultDes(resultDes);
            scene.setStartTime(startTime);
            BankHianalyticsUtil.reportSceneInfo(scene);
        }

        if (mCallback != null) {
            safeInvokeVendorResult(mCallback, bundle);
        }

    }

    /**
     * Returns true at once when pkg is already in mCallers; otherwise asks the dictionary server
     * for pkg under the signature dictionary and lets checkCallerSign decide, adding pkg to
     * mCallers on success.
     */
    public static boolean checkCaller(String pkg, String pkgSign, List<String> mCallers) {
        boolean pkgResult = false;
        // mCallers acts as a cache of packages that passed before, so a repeat caller needs no
        // network call.
        if (mCallers.contains(pkg)) {
            LogC.infoWithFlag("CupUtil", "operateSSD checkCaller success end", false);
            pkgResult = true;
        } else {
            QueryDicsRequset dicsRequset = new QueryDicsRequset();
            dicsRequset.setItemName(pkg);
            dicsRequset.setDicName(SIGNATURE_DIC_NAME);
            dicsRequset.setIsNeedServiceTokenAuth(false);
            BankCardServer server = new BankCardServer(BaseCommonContext.getContext());
            QueryDicsResponse dicsResponse = server.queryDics(dicsRequset);
            // A null response, a nonzero return code or an empty item list each leave the result
            // false.
            if (dicsResponse == null || dicsResponse.returnCode != 0) {
                LogC.errorWithFlag("CupUtil", "operateSSD checkCaller failed. query server failed. retCode = "
                        + (dicsResponse == null ? "response is null" : dicsResponse.returnCode), false);
            } else if (ListUtils.isEmpty(dicsResponse.dicItems)) {
                LogC.errorWithFlag("CupUtil", "CUPAidlService checkCaller failed. dicItems size <= 0.", false);
            } else {
                pkgResult = checkCallerSign(pkg, dicsResponse, pkgSign, mCallers);
            }
        }
        return pkgResult;
    }

    /**
     * Picks the capacity-based check when OpenCardUtil reports that space can be checked, and the
     * stored-count check otherwise.
     */
    public static boolean isCardLimitReached(int allBankCardNo) {
        boolean callerReachedCardLimit;
        if (OpenCardUtil.supportCheckNxpSpace(BaseCommonContext.getContext())) {
            callerReachedCardLimit = isCardLimitReachedByOpenCard(allBankCardNo);
        } else {
            callerReachedCardLimit = isLocalCardLimitReached(allBankCardNo);
        }
        return callerReachedCardLimit;
    }

    /**
     * Compares stored counts with stored limits; the defaults are 8 cards in total and 4 bank
     * cards when no limit was saved.
     */
    public static boolean isLocalCardLimitReached(int allBankCardNo) {
        int localCardNum = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getInt("card_num_in_ta", 0);
        int totalNum = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_TOTAL", 8);
        int bankNum = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getInt("com.huawei.nfc.carrera.lifecycle.aidlservice.CARD_LIMIT_BANK", 4);
        LogC.infoWithFlag(TAG, "localCardNum = " + allBankCardNo + ", localTotalNum = " + localCardNum
                + ", totalNum = " + totalNum + ", bankNum = " + bankNum, false);
        // A negative limit turns that test off; for example 8 stored cards with a total limit of 8
        // is reached even if allBankCardNo is 3 against a bank limit of 4.
        boolean callerReachedCardLimit = (totalNum >= 0 && localCardNum >= totalNum)
                || (bankNum >= 0 && allBankCardNo >= bankNum);

        LogC.infoWithFlag(TAG, "card num and is reach limit is :" + allBankCardNo + "," + callerReachedCardLimit, false);
        return callerReachedCardLimit;
    }

    /**
     * The bank-count limit is checked first and short-circuits; otherwise the result is the
     * inverse of whether the reported card size still allows adding a card.
     */
    public static boolean isCardLimitReachedByOpenCard(int allBankCardNo) {
        if (FinancialBankCardUtil.checkBankNumLimit(BaseCommonContext.getContext(),
                false, allBankCardNo)) {
            return true;
        }
        int totalNumberAllowed = OpenCardUtil.getCardSize(BaseCommonContext.getContext());
        boolean isCallerValid = OpenCardUtil.isCanAddCard(BaseCommonContext.getContext(), totalNumberAllowed);
        return !isCallerValid;
    }

    /**
     * Reads the installed package's signature hashes and compares their concatenation with server
     * items whose parent is pkg; any hashing error or an empty hash list gives false.
     */
    public static boolean checkCallerSign(String pkg, QueryDicsResponse dicsResponse, String pkgSign, List<String> mCallers) {
        List<String> signatureStrings;
        try {
            signatureStrings = PackageSignatureUtil.getSignatureHashes(BaseCommonContext.getContext(), pkg);
        } catch (AccessControlException e) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. AccessControlException. pkg : " + pkg, false);
            return false;
        } catch (CertificateException e) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. CertificateException. pkg : " + pkg, false);
            return false;
        } catch (NoSuchAlgorithmException e) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. NoSuchAlgorithmException. pkg : " + pkg, false);
            return false;
        }
        // The hashes are joined without separators, so ["ab", "cd"] is compared as "abcd".
        StringBuilder sb = new StringBuilder();
        if ((signatureStrings == null) || (signatureStrings.isEmpty())) {
            LogC.errorWithFlag(TAG, "checkSing failed. Pkg is not allowed. pkg = " + pkg
                    + "|mCallerSign:" + TextUtils.isEmpty(pkgSign), false);
            return false;
        }
        for (String str : signatureStrings) {
            sb.append(str);
        }
        // pkgSign from the caller is replaced here, so only the installed package's hashes decide
        // the match.
        pkgSign = sb.toString();
        // Items are scanned in order and the first match returns true; items for other packages
        // are skipped.
        for (DicItem dicItem : dicsResponse.dicItems) {
            if (pkg.equals(dicItem.getParent())) {
                // Each item for pkg is saved before comparison, so the key ends up holding the
                // matching value or, with no match, the last value seen; checkCallerSignLocal
                // reads this key.
                NFCPreferences.getInstance(BaseCommonContext.getContext())
                        .putString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA",
                                dicItem.getValue());
                if (pkgSign.equals(dicItem.getValue())) {
                    mCallers.add(pkg);
                    LogC.infoWithFlag(TAG, "CUPAidlService checkCaller success end", false);
                    return true;
                }
            }
        }
        LogC.errorWithFlag(TAG, "checkSing failed. Pkg is not allowed. pkg = " + pkg
                + "|mCallerSign:" + TextUtils.isEmpty(pkgSign), false);
        return false;
    }

    /**
     * Offline check that needs no server: passes only for the TSM service package when its joined
     * hashes appear in the comma-separated value saved by checkCallerSign.
     */
    public static boolean checkCallerSignLocal(String callerID, String callerSign, List<String> sCallers) {
        List<String> signaturesList;
        try {
            signaturesList = PackageSignatureUtil.getSignatureHashes(BaseCommonContext.getContext(), callerID);
        } catch (AccessControlException e) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. AccessControlException. pkg = " + callerID, false);
            return false;
        } catch (CertificateException e) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. CertificateException. pkg = " + callerID, false);
            return false;
        } catch (NoSuchAlgorithmException e2) {
            LogC.errorWithFlag(TAG, "CUPAidlService checkCaller failed. NoSuchAlgorithmException. pkg =" + callerID, false);
            return false;
        }
        String tempStr = callerSign;
        StringBuilder sb = new StringBuilder();
        if (!(signaturesList == null) && !signaturesList.isEmpty()) {
            for (String str : signaturesList) {
                sb.append(str);
            }
            tempStr = sb.toString();
            // With nothing saved the stored value is empty and splitting it yields one empty
            // entry, so a non-empty hash string does not match.
            if (callerID.equals("com.unionpay.tsmservice") && Arrays.asList(NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .getString("com.huawei.nfc.carrera.lifecycle.aidlservice.CHECK_CALLER_HASH_SHA", "").split(","))
                    .contains(tempStr)) {
                sCallers.add(callerID);
                LogC.infoWithFlag(TAG, "CUPAidlService checkSingLocal success end.", false);
                return true;
            }
        }
        LogC.errorWithFlag(TAG, "checkSingLocal failed. Pkg is not allowed. pkg :" + callerID + "|mCallerSign:"
                + TextUtils.isEmpty(tempStr), false);
        return false;
    }

    /**
     * Returns the first failing condition in a fixed order: pay support, login, account match,
     * region, pay password; for example a logged-out user outside the region gets
     * STATUS_USER_NOT_LOGIN.
     */
    public static int getStatus() {
        boolean isSetBankCardDefaultApp2;
        QuerySupportNonPayBankCardManager mQuerySupportNonPayBankCardManager =
                new QuerySupportNonPayBankCardManager(BaseCommonContext.getContext());
        reportProcess("isHuaweiPayPhone start");
        boolean isHuaweiPayPhone = CommonUtil.isHuaweiPayPhone();
        reportProcess("isHuaweiPayPhone end");
        if (isHuaweiPayPhone) {
            reportProcess("getNFCShowPlan start");
            isSetBankCardDefaultApp2 = NFCFragmentUtil.getNFCShowPlan(BaseCommonContext.getContext()) == 2;
            reportProcess("getNFCShowPlan end");
        } else {
            reportProcess("isSupportNonPay and NonPayOnlinePay start");
            isSetBankCardDefaultApp2 = mQuerySupportNonPayBankCardManager.isSupportNonPay()
                    && mQuerySupportNonPayBankCardManager.isSupportNonPayOnlinePay();
            reportProcess("isSupportNonPay and NonPayOnlinePay end");
        }
        if (!isSetBankCardDefaultApp2) {
            return STATUS_NOT_SUPPORT_HUAWEI_PAY;
        }
        if (!AccountManager.getInstance().isLogin(BaseCommonContext.getContext())) {
            return STATUS_USER_NOT_LOGIN;
        }
        // An unset match flag counts as matched, and a mismatch only fails on devices where
        // isHuaweiPayPhone is true.
        boolean isMatchAccount = NFCPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true);
        if (!isMatchAccount && CommonUtil.isHuaweiPayPhone()) {
            return STATUS_ACCOUNT_NOT_MATCH;
        }
        if (!AccountComonUtil.isServiceInChina()) {
            return STATUS_NOT_IN_CHINA;
        }
        if (!CupServiceInitChecker.isSetPayPassWord(BaseCommonContext.getContext())) {
            return STATUS_PAY_PSW_NOT_SET;
        }
        return STATUS_OK;
    }

    /**
     * Calls getStatus and, for each non-OK status, logs a fail event whose fail_code runs from 12
     * to 16; STATUS_OK and unknown values are returned without logging.
     */
    public static int getStatusWithReport() {
        int mStatus = getStatus();
        if (mStatus == STATUS_NOT_SUPPORT_HUAWEI_PAY) {
            LogC.errorWithFlagRaw(TAG, "CUPAidlService getStatus , is not SupportHuaweiPay , return fail", false);
            //error report
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService is not support HuaweiPay";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(12));
            LogC.logFull(TAG, errorMsg, null, 907126605, errorInfo, false, false);
        } else if (mStatus == STATUS_USER_NOT_LOGIN) {
            LogC.errorWithFlagRaw(TAG, "getStatus ,user is not login, return fail", false);
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService user is not login";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(13));
            LogC.logFull(TAG, errorMsg, null, 907126605, errorInfo, false, false);
        } else if (mStatus == STATUS_ACCOUNT_NOT_MATCH) {
            LogC.errorWithFlagRaw(TAG, "getStatus ,user account is not match , return fail", false);
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService account is not match";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(14));
            LogC.logFull(TAG, errorMsg, null, 907126605, errorInfo, false, false);
        } else if (mStatus == STATUS_NOT_IN_CHINA) {
            LogC.errorWithFlagRaw(TAG, "CUPAidlService getStatus , account's service is not in china, return fail", false);
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService account's service is not in china";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(16));
            LogC.logFull(TAG, errorMsg, null, 907126605, errorInfo, false, false);
        } else if (mStatus == STATUS_PAY_PSW_NOT_SET) {
            LogC.errorWithFlagRaw(TAG, "getStatus , is not SetPayPassWord , return fail", false);
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService user is not set pay psw";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(15));
            LogC.logFull(TAG, errorMsg, null, 907126605, errorInfo, false, false);
        }
        return mStatus;
    }

    /**
     * Checks run in order and each failure sends its own result code to the callback and stops:
     * NFC plan not 2 gives 0026, no account 0025, caller check failure 0027, eSE init failure
     * 0024.
     */
    public static void createSSD(IVendorTsmCallback mCallback, Context context, String callerID) {
        LogC.infoWithFlag(TAG, "CUPAidlService start createSSD", false);
        if (NFCFragmentUtil.getNFCShowPlan(context) == 2) {
            String huaweiAccount = AccountManager.getInstance().getHuaweiAccount(context);
            if (TextUtils.isEmpty(huaweiAccount)) {
                Bundle tempBundle = new Bundle();
                tempBundle.putString("resultCode", "0025");
                tempBundle.putString("errorDesc", "user not login.");
                safeInvokeVendorResult(mCallback, tempBundle);
                //error report
                Map<String, String> errorInfo = new HashMap<>();
                String errorMsg = "CUPAidlService createSSD failed user is nit login";
                errorInfo.put("fail_reason", errorMsg);
                errorInfo.put("fail_code", String.valueOf(FAIL_CODE_USER_NOT_LOGIN));
                LogC.logFull(TAG, errorMsg, null, EVENT_CREATE_SSD_FAILED, errorInfo, false, false);
                return;
            }
            // allowedCallers is the shared approved list, so a caller that passed once is looked
            // up there first by that check.
            if (!CheckApkSignatrueUtil.checkCallerDefault(context, callerID, allowedCallers)) {
                Bundle tempBundle = new Bundle();
                tempBundle.putString("resultCode", "0027");
                tempBundle.putString("errorDesc", "check caller sign failed.");
                safeInvokeVendorResult(mCallback, tempBundle);
                //error report
                Map<String, String> errorInfo = new HashMap<>();
                String errorMsg = "CUPAidlService createSSD failed check caller sign failed";
                errorInfo.put("fail_reason", errorMsg);
                errorInfo.put("fail_code", "0027");
                LogC.logFull(TAG, errorMsg, null, EVENT_CREATE_SSD_FAILED, errorInfo, false, false);
                return;
            }
            // The TSM request is only sent after the eSE init check passes.
            CupServiceInitChecker checker = new CupServiceInitChecker(context);
            if (checker.isEseInitSuccessful()) {
                TSMOperateResponse tsmOperateResponse = BankCardTsmOperator
                        .getInstance(context).createSSD(ssdAid, null);
                // parseTsmResult maps the TSM code to a result code, adding a description on
                // failure, and records success in preferences.
                List<String> createStatus = parseTsmResult(tsmOperateResponse.getResultCode(),
                        "createSSD", tsmOperateResponse.getResultMsg(), context);
                // The switch in parseTsmResult always adds at least one entry, so a TSM response
                // always reaches the callback here.
                if (!createStatus.isEmpty()) {
                    Bundle tempBundle = new Bundle();
                    tempBundle.putString("resultCode", createStatus.get(0));
                    // errorDesc is set only for failures; a success bundle carries only resultCode
                    // "0000".
                    if (!createStatus.get(0).equals("0000")) {
                        tempBundle.putString("errorDesc", createStatus.get(1));
                        LogC.infoWithFlag(TAG, "CUPAidlService createSSD fail code = "
                                + createStatus.get(0) + ",errorDesc = " + createStatus.get(1), false);
                    }
                    safeInvokeVendorResult(mCallback, tempBundle);
                }
            } else {
                // error report
                Map<String, String> errorInfo = new HashMap<>();
                String errorMsg = "CUPAidlService initESE failed when create SSD";
                errorInfo.put("fail_reason", errorMsg);
                errorInfo.put("fail_code", String.valueOf(13));
                LogC.logFull(TAG, errorMsg, null, EVENT_INIT_ESE_FAILED, errorInfo, false, false);
                Bundle tempBundle = new Bundle();
                tempBundle.putString("resultCode", "0024");
                tempBundle.putString("errorDesc", "init ese failed.");
                safeInvokeVendorResult(mCallback, tempBundle);
            }
        } else {
            Bundle tempBundle = new Bundle();
            tempBundle.putString("resultCode", "0026");
            tempBundle.putString("errorDesc", "not support nfc.");
            safeInvokeVendorResult(mCallback, tempBundle);
            //error report
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService createSSD failed not support nfc";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(FAIL_CODE_NOT_SUPPORT_NFC));
            LogC.logFull(TAG, errorMsg, null, EVENT_CREATE_SSD_FAILED, errorInfo, false, false);
        }
    }

    /**
     * The flag is cleared before the task is submitted, so the check runs once for the life of the
     * preference, even if the task itself fails.
     */
    public static void firstCheck() {
        boolean isFirstCheck = NFCPreferences.getInstance(BaseCommonContext.getContext())
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.FIRST_CHECK",
                        true);
        LogC.infoWithFlag(TAG, "CUPAidlService isFirstCheck = " + isFirstCheck, false);
        if (isFirstCheck) {
            NFCPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.FIRST_CHECK", false);
            LogC.infoWithFlag(TAG, "CUPAidlService newSingleThreadExecutor submit " +
                    ThreadPoolFactory.submitByType(10010, TAG, "firstCheck",
                            () -> checkFirstPayPsw()),
                    false);
        }
    }

    /**
     * Returns 0 when there is no signed-in user or the TA account cannot be confirmed or set;
     * otherwise counts cards through flushCardNum, which also stores the count.
     */
    public static int flushMerchantCardCount() {
        int marchantCardNum = 0;
        String financeLogTag = "CUPAidlService | AidlMerchantOpenImp";
        LogC.info(financeLogTag, "flushMerchantCard");
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        Context context = BaseCommonContext.getContext();
        // The empty branch leaves the count at 0.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getUserId())) {
        } else {
            boolean isTAOK = false;
            try {
                // check caller's account with TA
                isTAOK = WalletTaManager.getInstance(context).checkAccountExists(accountInfo.getUserId());
                WriteStatusToPropertiesUtil.getInstance(context).writeStatus("match_account");
            } catch (WalletTaException.WalletTaAccountNotExistException e) {
                LogC.errorWithFlag(financeLogTag, "there is no account in ta", false);
                // When the TA holds no account the current user is written to it, and a successful
                // write counts as confirmed.
                try {
                    // set TA Account
                    WalletTaManager.getInstance(context).setUserAccount(accountInfo.getUserId());
                    isTAOK = true;
                } catch (WalletTaException.WalletTaSystemErrorException e2) {
                    String errMsg = "setUserAccount failed, system error, resultCode = "
                            + e2.getCode();
                    LogC.errorWithFlagRaw(financeLogTag, errMsg, false);
                }

            } catch (WalletTaException.WalletTaSystemErrorException e) {
                String errMsg = "checkUserAccount failed, system error, resultCode = "
                        + e.getCode();
                LogC.errorWithFlagRaw(financeLogTag, errMsg, false);
            }

            // Only after the TA account is confirmed are cards read from the card info manager.
            if (isTAOK) {
                LogC.infoWithFlag(financeLogTag, "flushMerchantCard Check HWAccount successfully.", false);
                List<BaseCardInfo> baseCardInfoList = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                        .getAllCards();
                marchantCardNum = 0;
                marchantCardNum = flushCardNum(marchantCardNum, context,
                        baseCardInfoList);
            }
        }
        return marchantCardNum;
    }

    /**
     * Starts counting from marchantCardNum and returns the total after adding qualifying cards; a
     * null or empty list leaves it unchanged but it is still stored.
     */
    public static int flushCardNum(int marchantCardNum, Context context, List<BaseCardInfo> baseCardInfoList) {
        String financeLogTag = "CUPAidlService | AidlMerchantOpenImp";
        // On isHuaweiPayPhone devices, cards of group type 1 with status 1 or 2 count; for example
        // statuses [1, 2, 0] in group 1 give 2.
        int index = marchantCardNum;
        if (CommonUtil.isHuaweiPayPhone()) {
            // count cards from the list and store the count for TA
            if (baseCardInfoList != null && !baseCardInfoList.isEmpty()) {
                for (BaseCardInfo baseCardInfo : baseCardInfoList) {
                    if (baseCardInfo.getCardGroupType() == 1
                            && (baseCardInfo.getCardStatus() == 2
                            || baseCardInfo.getCardStatus() == 1)) {
                        index++;
                    }
                }
            }
            LogC.info(financeLogTag, "TA flushMerchantCard = " + index);
            NFCPreferences.getInstance(context).putInt("merchant_bank_card_num_in_ta", index);
        } else {
            // sync bank cards, then count cards from the list and store the count
            BankCardManager.getInstance(context).isCardSupported(context);
            // Here status 0 is what counts, and the total goes to "bank_card_num_in_ta", the key
            // addNfcSceneInfo reads.
            if (baseCardInfoList != null && !baseCardInfoList.isEmpty()) {
                for (BaseCardInfo baseCardInfo : baseCardInfoList) {
                    if (baseCardInfo.getCardGroupType() == 1
                            && baseCardInfo.getCardStatus() == 0) {
                        index++;
                    }
                }
            }
            LogC.info(financeLogTag, "DB flushMerchantCard = " + index);
            NFCPreferences.getInstance(context).putInt("bank_card_num_in_ta", index);
        }
        return index;
    }

    /**
     * Source 1 expects msg.obj to be an Object[] with the callback at index 0; sources 3 and 7
     * expect the callback itself; any other source gives null.
     */
    public static IVendorTsmCallback getCallbackFromMessage(Message msg, int source) {
        IVendorTsmCallback mCallback = null;
        switch (source) {
            case FLAG_TYPE_SINGLE:
                Object[] parames = (Object[]) msg.obj;
                mCallback = (IVendorTsmCallback) parames[0];
                break;
            case FLAG_TYPE_TRIPLE:
            case 7:
                mCallback = (IVendorTsmCallback) msg.obj;
                break;
            default:
                break;
        }
        return mCallback;
    }

    /**
     * Loads an asset properties file with the given charset; on a read failure the returned
     * Properties may be empty or partly filled and no exception is thrown.
     */
    public static Properties loadProperties(Context context, String path, String charset) {
        Properties properties = new Properties();
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            inputStream = context.getAssets().open(path);
            if (inputStream != null) {
                inputStreamReader = new InputStreamReader(inputStream, charset);
                properties.load(inputStreamReader);
            } else {
                LogC.error(TAG, " inputStream is null.");
            }
        } catch (IOException e) {
            LogC.error(TAG, " input IOException");
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeReader(inputStreamReader);
        }
        return properties;
    }

    /**
     * Builds an id from the calling process id followed by a six-digit random number.
     */
    public static String generateTransactionId() {
        int rand = SecureCommonUtil.getSecureRandom().nextInt(1000000);
        // nextInt(1000000) is already in 0 to 999999, so this leaves rand as it is.
        rand = (rand + 1000000) % 1000000;
        // Values under 100000 are raised by 100000, so the suffix always has six digits; pid 4321
        // with rand 42 gives "4321100042".
        if (rand < 100000) {
            rand += 100000;
        }
        return Integer.toString(Binder.getCallingPid()) + rand;
    }

    /**
     * Records a process step for analysis.
     *
     * @param key String
     */
    public static void reportProcess(String key) {
        WalletProcessAnalysisUtil.recordProcess("Wallet_116", "CUPAidlService " + key);
    }

    /**
     * msg.obj must be the callback itself; NFC is switched on, waited for, and the SSD is created
     * only if it is not already recorded as created.
     */
    public static void openNfcAndCreateSsd(Message msg, Context context, String callerID) {
        IVendorTsmCallback mCallback;
        mCallback = (IVendorTsmCallback) msg.obj;
        enableNfc(context);
        // NFC may come on some time after enableNfc returns, so the state is polled rather than
        // read once.
        boolean isOpen = NfcUtil.isNfcOpened(context);
        int retryCount = 0;
        synchronized (lock) {
            while (!isOpen && retryCount < MAX_NFC_WAIT_COUNT) {
                try {
                    // An interrupt is only logged; the loop still counts the attempt and keeps
                    // polling.
                    lock.wait(NFC_WAIT_INTERVAL_MS);
                } catch (InterruptedException e) {
                    LogC.errorWithFlagRaw(TAG, "CHECKNFC sleep time", false);
                }
                isOpen = NfcUtil.isNfcOpened(context);
                retryCount++;
            }
        }
        // After 10 failed polls the caller gets 0026, the same code createSSD uses when NFC is not
        // supported.
        if ((retryCount >= MAX_NFC_WAIT_COUNT) && (!isOpen)) {
            Bundle tempBundle = new Bundle();
            tempBundle.putString("resultCode", "0026");
            tempBundle.putString("errorDesc", "not support nfc.");
            safeInvokeVendorResult(mCallback, tempBundle);
            //error report
            Map<String, String> errorInfo = new HashMap<>();
            String errorMsg = "CUPAidlService createSSD open nfc failed";
            errorInfo.put("fail_reason", errorMsg);
            errorInfo.put("fail_code", String.valueOf(FAIL_CODE_NOT_SUPPORT_NFC));
            LogC.logFull(TAG, errorMsg, null, EVENT_CREATE_SSD_FAILED, errorInfo, false, false);
            return;
        }
        // A created flag already in preferences answers 0000 at once without calling the TSM.
        if (CupServiceInitChecker.isCupSsdCreated(context)) {
            LogC.infoWithFlag(TAG, "CUPAidlService createSSD from sp success", false);
            Bundle tempBundle = new Bundle();
            tempBundle.putString("resultCode", "0000");
            safeInvokeVendorResult(mCallback, tempBundle);
            return;
        }
        createSSD(mCallback, context, callerID);
    }

    /**
     * Any code other than 100000 is logged as a failed SSD event before mapping; the returned list
     * holds the result code and, on failure, a description.
     */
    public static List<String> parseTsmResult(int result, String operate, String msg, Context context) {
        LogC.infoWithFlag(TAG, "CUPAidlService " + operate + " result : " + result + " msg : " + msg, false);
        List<String> statusList = new ArrayList<>();
        if (result != 100000) {
            String errMsg = "CUPAidlService msg is " + msg + ",operatorType is :" + operate;
            // error report
            Map<String, String> errorInfo = new HashMap<>();
            errorInfo.put("fail_reason", errMsg);
            errorInfo.put("fail_code", String.valueOf(result));
            LogC.logFull(TAG, errMsg, null, EVENT_CREATE_SSD_FAILED, errorInfo, false, false);
        }
        // 100000 gives "0000", 100006 gives "0020", 100005 and 100010 give "0021", 100011 gives
        // "0022", and any other code gives "0023".
        switch (result) {
            case 100000:
                statusList.add("0000");
                NFCPreferences.getInstance(context)
                        .putBoolean("com.huawei.nfc.carrera.logic.cardoperate.cup.check.CREATEED_SSD_SUCCESS", true);
                break;
            case 100006:
                statusList.add("0020");
                statusList.add("no network.");
                break;
            case 100005:
            case 100010:
                statusList.add("0021");
                statusList.add("connection unavailable.");
                break;
            case 100011:
                statusList.add("0022");
                statusList.add("unknown error.");
                break;
            default:
                statusList.add("0023");
                statusList.add("tsm error.");
                break;
        }
        return statusList;
    }

    /**
     * Runs the card limit task synchronously without service token auth; any nonzero result from
     * checkCardLimit counts as reached.
     */
    public static boolean isCardLimitTaskReached(Context context) {
        CheckCardLimitInfoTask cardLimitInfoTask = new CheckCardLimitInfoTask(context, 2,
                null, null);
        cardLimitInfoTask.setNeedServiceTokenAuth(false);
        // A blocking call, so this should be reached from a worker thread such as the firstCheck
        // task.
        return cardLimitInfoTask.checkCardLimit() != 0;
    }

    /**
     * Reuses the activity's own intent, so its existing extras are passed on with the block and
     * result data added.
     */
    public static void startBindCardResultActivity(@NonNull Activity activity, ErrorInfo info, String upPan,
                                                   int errorCode, int result) {
        SafeIntent safeIntent = new SafeIntent(activity.getIntent());
        safeIntent.putExtra("blockListSource", errorCode);
        safeIntent.putExtra("blockErrorInfo", info);
        safeIntent.putExtra("openHuaweiKey", 2);
        // Only the last four digits of the card number are passed on; "6222000011112222" gives
        // "2222", and shorter or empty values are left out.
        if ((!TextUtils.isEmpty(upPan)) && (upPan.length() >= 4)) {
            String lastdigits = upPan.substring(upPan.length() - 4);
            safeIntent.putExtra("lastDigist", lastdigits);
        }
        safeIntent.putExtra("resultcode", result);
        safeIntent.putExtra("isControl", true);
        safeIntent.putExtra("is_migrate_card", false);
        safeIntent.setClass(activity, CupBindCardResultActivity.class);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    /**
     * Task body submitted by firstCheck: on isHuaweiPayPhone devices it first runs the card limit
     * task, discarding its result, then starts an async pay password query for the signed-in user.
     */
    public static void checkFirstPayPsw() {
        if (CommonUtil.isHuaweiPayPhone()) {
            isCardLimitTaskReached(BaseCommonContext.getContext());
        }
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        // check accountInfo not null
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUserId())) {
            LogC.infoWithFlag(TAG, "CUPAidlService is first check , start to check pay psw", false);
            // Passing null as the listener leaves the result to the query itself; nothing here
            // waits for it.
            WalletInfoManager.getInstance().queryCanPayPassAsync(accountInfo.getUserId(),
                    WalletInfoManager.buildQueryFlags(false, false), null);
        }
    }

    /**
     * Body of the task submitted by submitUpdateSign; the outcome is only logged, and on success
     * checkCaller has already added callerID to mCallers.
     */
    public static void updateSign(String callerID, String callerSign, List mCallers) {
        boolean result = checkCaller(callerID, callerSign, mCallers);
        LogC.infoWithFlag(TAG, "CUPAidlService updateSign is checkCaller = " + result, false);
    }

    /**
     * Delegates to safeCallResult, so a null callback or a failing remote call is absorbed.
     */
    public static void notifyResult(IHwCallBackService callBackService, int requestCode, Bundle data) {
        safeCallResult(callBackService, requestCode, data);
    }

    /** The app that made the current request; replaced on every request. */
    public static volatile String callerPackage = "";

    /**
     * Signature string of the current caller, set with callerPackage and reset by clearCallerInfo.
     */
    public static volatile String callerSign = "";

    /**
     * Only the three-argument setCallerInfo writes this; the list variant leaves the previous
     * value in place.
     */
    public static volatile int callerVersion;

    /**
     * The volatile field lets binder threads see the latest caller written by another thread.
     */
    public static String getCallerPackage() {
        return callerPackage;
    }

    public static String getCallerSign() {
        return callerSign;
    }

    public static int getCallerVersion() {
        return callerVersion;
    }

    /**
     * Resets all three caller fields so a later request does not see the previous caller.
     */
    public static void clearCallerInfo() {
        callerPackage = "";
        callerSign = "";
        callerVersion = 0;
    }

    /** Records the caller and checks its signature on a pool thread, as submitUpdateSign does. */
    public static void setCallerInfo(String pkg, String sign, List<String> callers) {
        callerPackage = pkg;
        callerSign = sign;
        submitUpdateSign(pkg, sign, callers);
    }

    /**
     * Sets all three caller fields without any signature check.
     */
    public static void setCallerInfo(String pkg, String sign, int version) {
        callerPackage = pkg;
        callerSign = sign;
        callerVersion = version;
    }

    /** Adds the NFC scene info to the request bundle (see addNfcSceneInfo). */
    public static void parseBundleInfo(SafeBundle bundle) {
        addNfcSceneInfo(bundle);
    }

    /** The one-time pay password check of the first request (see firstCheck). */
    public static void init() {
        firstCheck();
    }

    /** CMD_8 carries the bare callback and asks for the SSD to be created for the caller. */
    public static void handleCommonMessage(Message msg, Context context, String callerId) {
        // getCallbackFromMessage with FLAG_TYPE_TRIPLE casts msg.obj straight to the callback, so
        // the message must carry it directly.
        createSSD(getCallbackFromMessage(msg, FLAG_TYPE_TRIPLE), context, callerId);
    }

    /** After the user signs in, the bank card count of the new account is stored again. */
    public static void handleLoginSuccess() {
        ThreadPoolFactory.submitByType(10010, TAG, "flushMerchantCard", () -> flushMerchantCardCount());
    }
}

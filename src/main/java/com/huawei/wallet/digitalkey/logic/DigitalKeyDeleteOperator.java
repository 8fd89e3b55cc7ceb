/*
 * Deletes and reconciles digital keys that live in three places: a main TA entry under one fixed
 * AID together with its applet, one sub TA per pass named SUB plus the pass id, and pass records
 * in the local database. handleAllSceneDeleteDigitalKey routes a deletion either to one key or to
 * every pass under a .main.id id. Each per-key path reports the deletion to the server first, then
 * removes the endpoint, sub TA and pass record; for the last key, the applet and main TA are
 * removed instead of sending the endpoint command. The recovery and update methods run the reverse
 * check, deleting sub TAs or passes whose counterpart is missing, and recoveryDigitalKeyPass then
 * re-personalizes the key. All methods are static and share no fields; the TA manager, pass
 * database and account manager are queried anew on each call.
 */
package com.huawei.wallet.digitalkey.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.CardIdentityAppendInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.ReportWalletKitEventResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyHianalyticsConstant;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventBean;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and the log tag, so no state carries over between calls beyond what
 * the TA store, pass database and account manager hold.
 */
public class DigitalKeyDeleteOperator {
    public static final String LOG_TAG = "DigitalKeyDeleteOperator";

    /**
     * Removes the main applet and its TA only when the flag below ends true; str is the scene and
     * str2 the pass id handed to the operator. The deletion result is only logged, so callers get
     * no failure signal.
     */
    public static void deleteMainTaIfOnlyExist(Context context, String str, String str2) {
        LogC.info(LOG_TAG, "checkOnlyExistMainTA enter sceneType " + str, false);
        // Because a later SUB entry clears the flag and a later main entry sets it again, the flag
        // ends true only when the main AID comes after every SUB entry among the key_ccccar cards
        // in sorted order. Example: [main, SUB1] gives false, [SUB1, main] gives true, [main]
        // alone gives true.
        boolean z = false;
        Iterator<TACardInfo> it = WalletTaManager.getOrInitInstance(context).getAllCardsSorted().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            TACardInfo next = it.next();
            // Only cards from issuer key_ccccar with a non-null AID take part, so the startsWith
            // call below never sees a null AID.
            if (TextUtils.equals(next.getBankIssuerId(), "key_ccccar") && next.getAid() != null) {
                if ("A000000809434343444B417631".equals(next.getAid())) {
                    z = true;
                }
                // a sub TA resets the flag, the scan goes on with the remaining cards
                if (next.getAid().startsWith("SUB")) {
                    z = false;
                }
            }
        }
        if (!z) {
            LogC.info(LOG_TAG, "checkOnlyExistMainTA onlyExistMainTA false", false);
            return;
        }
        LogC.info(LOG_TAG, "checkOnlyExistMainTA enter sceneType " + str + " deleteResult " + new DeleteWhiteCardOperator(context, null).deleteAppletAndTaWithScene("hwpass.ccccarkey.ccc", str2, "A000000809434343444B417631", "DeleteCap", str), false);
    }

    /**
     * Wipes the chip side when there is no pass to iterate: str is the pass type, str2 the scene
     * and str3 the owning user id. A non-zero applet return code aborts before any TA is touched,
     * and a failing TA deletion stops the loop with false, while TAs deleted before it stay
     * deleted.
     */
    public static boolean clearChipData(String str, String str2, String str3) {
        LogC.info(LOG_TAG, "clearChipData enter", false);
        Context context = PayCommonContext.getInstance().getContext();
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
        if (deleteWhiteCardOperator.deleteAppletByScene(str, "A000000809434343444B417631", "DeleteCap", str2) != 0) {
            LogC.info(LOG_TAG, "deleteAppletReturnCode failed", false);
            return false;
        }
        List<TACardInfo> allCards = WalletTaManager.getOrInitInstance(context).getAllCards();
        for (TACardInfo tACardInfo : allCards) {
            // str3.equals runs for each non-null card, so str3 must not be null when the TA list
            // has entries; cards of other users or other issuers are skipped.
            if (tACardInfo != null && str3.equals(tACardInfo.getUserId()) && "key_ccccar".equals(tACardInfo.getBankIssuerId()) && !deleteWhiteCardOperator.deleteTa(tACardInfo.getAid())) {
                LogC.info(LOG_TAG, "deleteTa failed", false);
                return false;
            }
        }
        LogC.info(LOG_TAG, "clearChipData end", false);
        return true;
    }

    /**
     * Used during logout: deletes the sub TA for pass id str only when no main entry exists; when
     * the main entry is present nothing happens and the caller is not told.
     */
    public static void deleteSubTaWithoutMain(String str) {
        Context context = PayCommonContext.getInstance().getContext();
        TACardInfo mainTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("A000000809434343444B417631");
        if (mainTaInfo == null) {
            new DeleteWhiteCardOperator(context, null).deleteTa("SUB" + str);
        }
    }

    /**
     * str is the pass type and str2 the pass id; the credential saved for this device is deleted
     * only when its append info reports status 2, otherwise the call just logs.
     */
    public static void deleteActivedCredential(String str, String str2, Context context) {
        LogC.info(LOG_TAG, "deleteActivedCredential start");
        if (WhiteCardCredentialUtils.getAppendInfoWithSavedDevice(OverseaWhiteCardUtils.getSourcePassType(context, str, str2), str2, context).getCardStatus() != 2) {
            LogC.info(LOG_TAG, "current openDeviceId Credential is not actived", false);
        } else {
            WhiteCardCredentialUtils.deleteCredential(context, str, str2);
        }
    }

    /**
     * Deletes one key of the current account: str is the AID, str2 the pass id, str3 the pass
     * type, str4 the scene and str5 the user id. After the report, either the last-key path or the
     * single-key path runs. Each failure sends an error report with its own code and returns
     * false, and steps already done are not undone.
     */
    public static boolean deleteCCCDigitalKey(String str, String str2, String str3, String str4, String str5) {
        LogC.info(LOG_TAG, "deleteCCCDigitalKey enter: " + str4, false);
        Context context = PayCommonContext.getInstance().getContext();
        String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(context, str3, str2);
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, sourcePassType);
        // str6 is the scene used only for the server report; every later call keeps the original
        // scene str4.
        String str6 = str4;
        DigitalKeyReportManager instance = DigitalKeyReportManager.getInstance();
        TACardInfo subTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("SUB" + str2);
        String cardArt = "";
        // Without a sub TA no report is sent and cardArt stays empty, which later makes
        // deleteSingleKey skip the endpoint APDU.
        if (subTaInfo != null) {
            cardArt = subTaInfo.getCardArt();
            if (subTaInfo.getCardStatus() == 2) {
                // A third-party deletion is reported as a remote deletion when the reserve info
                // flag is the string true; otherwise a third-party scene skips the server report
                // and goes straight to the local pass report. Example: THIRD_PARTY_DELETE_CARD
                // with flag true becomes REMOTE_DELETE_CARD and is sent; with flag false or no
                // reserve info nothing is sent.
                if ("THIRD_PARTY_DELETE_CARD".equals(str4) && reserveInfo != null && TextUtils.equals(reserveInfo.getIsNeedReportManageKey(), "true")) {
                    str6 = "REMOTE_DELETE_CARD";
                }
                if ("THIRD_PARTY_DELETE_CARD".equals(str6) || reportDeleteDigitalKey(str5, str6, sourcePassType, str2, cardArt)) {
                    reportDeletePass(sourcePassType, str2);
                } else {
                    LogC.info(LOG_TAG, "reportDeleteDigitalKey failed", false);
                    instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str3), "Wallet_261003001", "F40000001", "F40000001", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000001"), "-1", "A000000809434343444B417631");
                    return false;
                }
            }
        }
        // The last-key path also needs the sub TA to exist; if only one card remains but the sub
        // TA is gone, the single-key path runs instead.
        if (CCCDigitalKeyUtil.isOnlyExistOneCard(context) && subTaInfo != null) {
            LogC.info(LOG_TAG, "deleteCCCDigitalKey is last key", false);
            if (deleteLastKey(str2, str4, str3, context, str5)) {
                LogC.info(LOG_TAG, "deleteLastKey success", false);
                return true;
            }
            LogC.info(LOG_TAG, "deleteLastKey failed", false);
            instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str3), "Wallet_261003001", "F40000002", "F40000002", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000002"), "-1", "A000000809434343444B417631");
            return false;
        }
        LogC.info(LOG_TAG, "deleteCCCDigitalKey is not last key", false);
        // false is passed as isAppletDeleted because the applet is still installed here, so the
        // endpoint APDU is sent when cardArt is non-empty; str, the AID, is only logged inside.
        if (!deleteSingleKey(str, str2, sourcePassType, cardArt, false, context)) {
            LogC.info(LOG_TAG, "deleteSingleKey failed", false);
            instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str3), "Wallet_261003001", "F40000003", "F40000003", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000001"), "-1", "A000000809434343444B417631");
            return false;
        } else if (!deletePass(str5, str3, str2, context, str4)) {
            LogC.info(LOG_TAG, "deleteCCCDigitalKey deletePass failed", false);
            instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str3), "Wallet_261003001", "F40000004", "F40000004", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000004"), "-1", "A000000809434343444B417631");
            return false;
        } else {
            // Runs only after the sub TA and pass are gone, so the main-only check no longer sees
            // this key.
            deleteMainTaIfOnlyExist(context, str4, str2);
            LogC.info(LOG_TAG, "deleteCCCDigitalKey success", false);
            return true;
        }
    }

    /**
     * Deletes one key owned by an account other than the logged-in one: str is the pass id, str2
     * the pass type, str3 the owning user id, i the position in the list and i2 the list size. The
     * report uses the pass type stored on the sub TA, not str2.
     */
    public static boolean deleteCCCDigitalKeyInOtherAccount(String str, String str2, String str3, int i, int i2) {
        LogC.info(LOG_TAG, "deleteCCCDigitalKeyInOtherAccount begin", false);
        Context context = PayCommonContext.getInstance().getContext();
        DigitalKeyReportManager instance = DigitalKeyReportManager.getInstance();
        TACardInfo subTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("SUB" + str);
        if (subTaInfo != null) {
            String cardArt = subTaInfo.getCardArt();
            String passType = subTaInfo.getPassType();
            // Only an active sub TA at status 2 is reported, always as a user operation; an
            // inactive or missing sub TA skips the report.
            if (subTaInfo.getCardStatus() == 2 && !reportDeleteDigitalKey(str3, "USER_OPERATION_DELETE_CARD", passType, str, cardArt)) {
                LogC.info(LOG_TAG, "reportDeleteDigitalKey failed", false);
                instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str2), "Wallet_261003001", "F40000005", "F40000005", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000005"), "-1", "A000000809434343444B417631");
                return false;
            }
        }
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
        if (!deleteWhiteCardOperator.deleteTa("SUB" + str)) {
            LogC.info(LOG_TAG, "delete subTAInfo failed", false);
            instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str2), "Wallet_261003001", "F40000006", "F40000006", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000006"), "-1", "A000000809434343444B417631");
            return false;
        }
        // The pass record is removed without interaction and its result is only logged, so a
        // failure here does not stop the method.
        LogC.info(LOG_TAG, "deleteCCCDigitalKeyInOtherAccount: " + PassOperateManager.getInstance(context).deletePassNoInteraction(str3, str2, str, true), false);
        // Only the final element of the list also removes the applet and main TA through
        // deleteLastKey; for example, with i2 = 3 only i = 2 does so.
        if (i == i2 - 1) {
            LogC.info(LOG_TAG, "currentIndex == size - 1", false);
            return deleteLastKey(str, "USER_OPERATION_DELETE_CARD", str2, context, str3);
        }
        LogC.info(LOG_TAG, "deleteCCCDigitalKeyInOtherAccount end", false);
        return true;
    }

    /**
     * Removes the last key: str is the pass id, str2 the scene, str3 the pass type and str4 the
     * user id. The applet and main TA go first under a pass id built from the pass type (type a.b
     * gives a.b.main.id). Only on return code 0 does deletePass clear the credential, sub TA and
     * pass record.
     */
    public static boolean deleteLastKey(String str, String str2, String str3, Context context, String str4) {
        LogC.info(LOG_TAG, "this is last DK", false);
        String str5 = str3 + ".main.id";
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
        if (deleteWhiteCardOperator.deleteAppletAndTaWithScene("hwpass.ccccarkey.ccc", str5, "A000000809434343444B417631", "DeleteCap", str2) != 0) {
            LogC.info(LOG_TAG, "deleteAppletAndTA failed", false);
            return false;
        }
        boolean deletePass = deletePass(str4, str3, str, context, str2);
        if (!deletePass) {
            LogC.info(LOG_TAG, "deletePass failed", false);
            return false;
        }
        return true;
    }

    /**
     * Deletes a key from the local side: str is the pass type, str2 the pass id and str3 the AID.
     * The server report comes first, and a failed report returns false before anything is deleted;
     * with no account the report carries an empty user id.
     */
    public static boolean deleteLocalDigitalKey(String str, String str2, String str3, String str4) {
        Context context = PayCommonContext.getInstance().getContext();
        BaseCardInfo cardByName = WalletTaManager.getOrInitInstance(context).getCardByName(str2);
        // cardArt stays empty when no card has this name, and an empty value makes
        // reportDeleteDigitalKey return true without contacting the server.
        String cardArt = cardByName != null ? cardByName.getCardArt() : "";
        DigitalKeyReportManager instance = DigitalKeyReportManager.getInstance();
        AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
        String userId = accountInfo2 != null ? accountInfo2.getUserId() : "";
        String sourcePassType = OverseaWhiteCardUtils.getSourcePassType(context, str, str2);
        boolean reportDeleteDigitalKey = reportDeleteDigitalKey(userId, "USER_OPERATION_DELETE_CARD", sourcePassType, str2, cardArt);
        LogC.info(LOG_TAG, "deleteLocalDigitalKey reportDeleteDigitalKey Result is " + reportDeleteDigitalKey);
        if (!reportDeleteDigitalKey) {
            return false;
        }
        boolean z = true;
        boolean z2 = false;
        TACardInfo subTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("SUB" + str2);
        // On the last key the applet and main TA are removed first, and z2 then tells
        // deleteSingleKey the applet is gone, so no endpoint APDU is sent to it.
        if (CCCDigitalKeyUtil.isOnlyExistOneCard(context) && subTaInfo != null) {
            LogC.info(LOG_TAG, "deleteLocalDigitalKey is last key");
            String str5 = str + ".main.id";
            DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
            if (deleteWhiteCardOperator.deleteAppletAndTaWithScene("hwpass.ccccarkey.ccc", str5, "A000000809434343444B417631", "DeleteCap", "USER_OPERATION_DELETE_CARD") != 0) {
                LogC.info(LOG_TAG, "deleteAppletAndTA failed", false);
                return false;
            }
            z2 = true;
        } else {
            LogC.info(LOG_TAG, "deleteLocalDigitalKey not last key");
        }
        // The local pass report runs whether or not the last-key branch ran; from here on, only
        // the result of deleteSingleKey decides the return value.
        reportDeletePass(sourcePassType, str2);
        LogC.info(LOG_TAG, "deleteLocalDigitalKey deleteSingleKey start");
        if (!deleteSingleKey(str3, str2, str, cardArt, z2, context)) {
            LogC.info(LOG_TAG, "deleteLocalDigitalKey failed");
            z = false;
            instance.reportErrorInfo(instance.buildSceneInfo("Wallet_261003", str), "Wallet_261003001", "F40000003", "F40000003", DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("F40000001"), "-1", "A000000809434343444B417631");
        }
        return z;
    }

    /**
     * str is the user id, str2 the pass type, str3 the pass id and str4 the scene. Returns false
     * if the sub TA cannot be removed or no account is logged in, and true once the pass record is
     * handled.
     */
    public static boolean deletePass(String str, String str2, String str3, Context context, String str4) {
        LogC.info(LOG_TAG, "deletePass enter", false);
        // Runs before the sub TA deletion and returns nothing, so a credential that is not active
        // or not removed never blocks the rest.
        deleteActivedCredential(str2, str3, context);
        LogC.info(LOG_TAG, "deletePass deletesubta start", false);
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
        if (!deleteWhiteCardOperator.deleteTa("SUB" + str3)) {
            LogC.info(LOG_TAG, "deletePass subTAInfo failed", false);
            return false;
        }
        // the sub TA may still be present after the first attempt, retry once
        if (WalletTaManager.getOrInitInstance(context).getCardByAid("SUB" + str3) != null) {
            LogC.info(LOG_TAG, "deletePass deletesubta not finish", false);
            if (!deleteWhiteCardOperator.deleteTa("SUB" + str3)) {
                LogC.info(LOG_TAG, "deletePass deletesubta fail again", false);
                return false;
            }
        }
        LogC.info(LOG_TAG, "deletePass enter delete subta success", false);
        AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo2 == null) {
            LogC.info(LOG_TAG, "deletePass accountInfo == null", false);
            return false;
        }
        PassOperateManager instance = PassOperateManager.getInstance(context);
        // For a pass owned by another user, and for the logout scene, the pass record is removed
        // without interaction; both branches return true whatever that call reports, since its
        // result is only logged.
        if (!TextUtils.equals(str, accountInfo2.getUserId())) {
            LogC.info(LOG_TAG, "deletePass other account do not need to delete pass: " + instance.deletePassNoInteraction(str, str2, str3, true), false);
            return true;
        } else if ("USER_LOGOUT_DELETE_CARD".equals(str4)) {
            LogC.info(LOG_TAG, "USER_LOGOUT_DELETE_CARD do not need to delete pass: " + instance.deletePassNoInteraction(str, str2, str3, true), false);
            return true;
        } else {
            // Blocks the calling thread for two seconds before the interactive deletion; an
            // interrupt is only logged, and the deletion still goes ahead.
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException unused) {
                LogC.error(LOG_TAG, "deletePass sleep InterruptedException", false);
            }
            // Only a return code of 0 counts as success.
            if (instance.deletePass(str, str2, str3, true) != 0) {
                LogC.info(LOG_TAG, "deletePass enter failed", false);
                return false;
            }
            LogC.info(LOG_TAG, "deletePass success", false);
            return true;
        }
    }

    /**
     * str is only logged, str2 is the pass id, str3 the pass type, str4 the card art used as
     * endpoint id, and z says whether the applet is already deleted. The endpoint APDU is sent
     * only when str4 is non-empty and z is false, and its failure returns false before anything
     * else.
     */
    public static boolean deleteSingleKey(String str, String str2, String str3, String str4, boolean z, Context context) {
        LogC.info(LOG_TAG, "deleteSingleKey enter: " + str + " isAppletDeleted " + z, false);
        if (!TextUtils.isEmpty(str4) && !z && !DigitalKeyAPDUOperator.getInstance().deleteEndpointApdu(str4)) {
            LogC.info(LOG_TAG, "deleteEndpointApdu failed", false);
            return false;
        } else if (TextUtils.isEmpty(str2)) {
            LogC.info(LOG_TAG, "passId is empty, do not need to handle", false);
            return true;
        } else {
            // refreshMainTaCard runs while this key's sub TA still exists, so a sub TA still at
            // status 2 counts as active and keeps the main TA status from being reset. The sub TA
            // is deleted last, after rePersonalizeCard.
            refreshMainTaCard(context);
            DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(context, null);
            DigitalKeyGoToOpOperator.rePersonalizeCard(context, str2, str3, deleteWhiteCardOperator);
            if (!deleteWhiteCardOperator.deleteTa("SUB" + str2)) {
                LogC.info(LOG_TAG, "delete subTAInfo failed", false);
                return false;
            }
            LogC.info(LOG_TAG, "deleteSingleKey success", false);
            return true;
        }
    }

    /**
     * Entry point for every deletion scene: str is the AID, str2 the pass id, str3 the pass type,
     * str4 the scene and str5 the user id, which falls back to the logged-in user when empty. A
     * SUB AID during logout only clears a sub TA left without a main entry and returns true. A
     * pass id ending in .main.id expands to every pass of that user and type, and any other id
     * goes through deleteCCCDigitalKey.
     */
    public static boolean handleAllSceneDeleteDigitalKey(String str, String str2, String str3, String str4, String str5) {
        LogC.info(LOG_TAG, "handleAllSceneDeleteDigitalKey enter: " + str4 + " passTypeId " + str3 + " passId " + PassUtil.maskMiddle(str2), false);
        LogC.debug(LOG_TAG, "aid: " + str, false);
        if (!TextUtils.isEmpty(str) && str.startsWith("SUB") && "USER_LOGOUT_DELETE_CARD".equals(str4)) {
            LogC.info(LOG_TAG, "subTaCardInfo USER_LOGOUT_OR_SWITCH_DELETE_CARD", false);
            deleteSubTaWithoutMain(str2);
            return true;
        }
        if (TextUtils.isEmpty(str5)) {
            AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo2 != null) {
                str5 = accountInfo2.getUserId();
            }
        }
        // str2 is dereferenced here, so it must not be null; the suffix matches the form
        // deleteLastKey builds for the main applet, and the prefix lookup lists the passes to
        // delete under it.
        if (str2.endsWith(".main.id")) {
            List<String> passIdsWithPrefix = PassUtil.getPassIdsWithPrefix(str5, str3);
            LogC.info(LOG_TAG, "2.3.5.6 delete begin", false);
            return deleteDigitalKeyList(str, passIdsWithPrefix, str3, str4, str5);
        }
        LogC.info(LOG_TAG, "1.4 delete begin", false);
        return deleteCCCDigitalKey(str, str2, str3, str4, str5);
    }

    /**
     * str is the AID, str2 the pass type, str3 the scene and str4 the owning user id. An empty
     * list wipes the chip through clearChipData. Otherwise passes are deleted in list order, and
     * the first failure returns false, leaving later passes untouched. Example: for [p1, p2] owned
     * by another user, indexes 0 and 1 run the other-account path, and only index 1 also deletes
     * the main applet.
     */
    public static boolean deleteDigitalKeyList(String str, List<String> list, String str2, String str3, String str4) {
        int size = list.size();
        LogC.info(LOG_TAG, "passIdList size : " + size, false);
        if (size <= 0) {
            return clearChipData(str2, str3, str4);
        }
        for (int i = 0; i < size; i++) {
            // The account is read again for every element, so a logout during the loop stops it
            // with false at the next element.
            AccountInfo accountInfo2 = AccountManager.getInstance().getAccountInfo2();
            if (accountInfo2 == null) {
                LogC.info(LOG_TAG, "huaweiID not login", false);
                return false;
            }
            String userId = accountInfo2.getUserId();
            if (TextUtils.isEmpty(userId)) {
                LogC.info(LOG_TAG, "huaweiID is empty", false);
                return false;
            }
            String str5 = list.get(i);
            // The path depends on whether the logged-in user equals the owner str4, not on the
            // pass itself; the current-user path decides on its own whether this is the last key.
            if (TextUtils.equals(userId, str4)) {
                LogC.info(LOG_TAG, "2.3.6 delete currentId digitalkey begin", false);
                if (!deleteCCCDigitalKey(str, str5, str2, str3, str4)) {
                    LogC.info(LOG_TAG, "2.3.6 delete currentId digitalkey failed", false);
                    return false;
                }
            } else {
                LogC.info(LOG_TAG, "5 delete currentId digitalkey begin", false);
                if (!deleteCCCDigitalKeyInOtherAccount(str5, str2, str4, i, size)) {
                    LogC.info(LOG_TAG, "5 delete currentId digitalkey faied", false);
                    return false;
                }
            }
        }
        LogC.info(LOG_TAG, "2.3.5.6 delete success", false);
        return true;
    }

    /**
     * For an inserted pass with both ids set and a CCC pass type, re-personalizes the key under
     * its source pass type; other passes only log.
     */
    public static void insertDigitalKeyPass(Context context, PassDBInfo passDBInfo) {
        String passTypeIdentifier = passDBInfo.getPassTypeIdentifier();
        String organizationPassId = passDBInfo.getOrganizationPassId();
        LogC.info(LOG_TAG, "insertDigitalKeyPass enter: " + passTypeIdentifier, false);
        if (TextUtils.isEmpty(organizationPassId) || TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.info(LOG_TAG, "passId or passType empty", false);
        } else if (CCCDigitalKeyUtil.isCccPackage(passTypeIdentifier)) {
            LogC.info(LOG_TAG, "insert isCCCPass", false);
            DigitalKeyGoToOpOperator.rePersonalize(context, organizationPassId, OverseaWhiteCardUtils.getSourcePassType(context, passTypeIdentifier, organizationPassId));
        } else {
            LogC.info(LOG_TAG, "insertDigitalKeyPass end", false);
        }
    }

    /**
     * Reconciles a credential pass, found by pass type str and serial number str2, with the TA
     * state. It goes on only when the type is an HMS public type and the first row links to a CCC
     * credential of this device. The stored append info must also parse with status 2; any earlier
     * miss returns silently.
     */
    public static void recoveryCredentialPass(Context context, String str, String str2) {
        LogC.debug(LOG_TAG, "recoveryCredentialPass enter: " + str);
        if (!CCCDigitalKeyUtil.isHmsPublicType(str)) {
            LogC.info(LOG_TAG, "isCCCCredentialPass false", false);
            return;
        }
        List<PassDBInfo> queryPassMainTableByPassTypeAndSerialNumber = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndSerialNumber(str, str2);
        if (queryPassMainTableByPassTypeAndSerialNumber == null || queryPassMainTableByPassTypeAndSerialNumber.size() < 1) {
            LogC.info(LOG_TAG, "passDBInfos empty", false);
            return;
        }
        // Only the first row of the query is used; other rows with the same type and serial number
        // are ignored.
        PassDBInfo passDBInfo = queryPassMainTableByPassTypeAndSerialNumber.get(0);
        if (passDBInfo == null) {
            LogC.info(LOG_TAG, "passDBInfo is null", false);
            return;
        }
        String credentialPassType = passDBInfo.getCredentialPassType();
        if (!CCCDigitalKeyUtil.isCccPackage(credentialPassType)) {
            LogC.info(LOG_TAG, "isCCCPass false", false);
            return;
        }
        String openDeviceId = WhiteCardCredentialUtils.getOpenDeviceId(context, credentialPassType);
        if (!TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), openDeviceId)) {
            return;
        }
        LogC.info(LOG_TAG, "insert isCCCCredentialPass", false);
        String credentialCardIdentityAppendInfo = passDBInfo.getCredentialCardIdentityAppendInfo();
        if (TextUtils.isEmpty(credentialCardIdentityAppendInfo)) {
            LogC.info(LOG_TAG, "appendInfo is null");
            return;
        }
        CardIdentityAppendInfo cardIdentityAppendInfo = PassUtil.jsonToObject(credentialCardIdentityAppendInfo, CardIdentityAppendInfo.class);
        if (cardIdentityAppendInfo == null) {
            LogC.info(LOG_TAG, "cardIdentityAppendInfo is null");
        } else if (cardIdentityAppendInfo.getCardStatus() != 2) {
            LogC.info(LOG_TAG, "CardStatus is not AVAILABLE");
        } else {
            // If the main entry is missing or not at status 2, this sub TA is deleted, and when
            // that succeeds the second lookup finds it gone and the credential pass is deleted in
            // the same call. Example: main absent and sub present leads to sub deleted, then pass
            // deleted.
            String str3 = "SUB" + passDBInfo.getCredentialPassId();
            TACardInfo mainTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("A000000809434343444B417631");
            if (mainTaInfo == null || mainTaInfo.getCardStatus() != 2) {
                LogC.info(LOG_TAG, "main TA data fly, need to delete sub TA", false);
                new DeleteWhiteCardOperator(context, null).deleteTa(str3);
            }
            if (WalletTaManager.getOrInitInstance(context).getCardByAid(str3) == null) {
                LogC.info(LOG_TAG, "sub TA data fly, need to delete credential pass", false);
                // An empty user id is passed, together with the type str and the organization pass
                // id of the row found above.
                PassOperateManager.getInstance(context).deletePass("", str, passDBInfo.getOrganizationPassId(), true);
            }
        }
    }

    /**
     * Reconciles a CCC pass found by pass type str and serial number str2 using the same
     * main-then-sub checks as recoveryCredentialPass, here driven by the append info stored for
     * this device. It then re-personalizes the key whenever a pass row was found.
     */
    public static void recoveryDigitalKeyPass(Context context, String str, String str2) {
        LogC.debug(LOG_TAG, "recoveryDigitalKeyPass enter: " + str);
        if (!CCCDigitalKeyUtil.isCccPackage(str)) {
            LogC.info(LOG_TAG, "isCCCPass false", false);
            return;
        }
        List<PassDBInfo> queryPassMainTableByPassTypeAndSerialNumber = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndSerialNumber(str, str2);
        if (queryPassMainTableByPassTypeAndSerialNumber == null || queryPassMainTableByPassTypeAndSerialNumber.size() < 1) {
            LogC.info(LOG_TAG, "passDBInfos empty", false);
            return;
        }
        PassDBInfo passDBInfo = queryPassMainTableByPassTypeAndSerialNumber.get(0);
        if (passDBInfo == null) {
            LogC.info(LOG_TAG, "passDBInfo is null", false);
            return;
        }
        String srcPassTypeIdentifier = passDBInfo.getSrcPassTypeIdentifier();
        String organizationPassId = passDBInfo.getOrganizationPassId();
        String str3 = "SUB" + organizationPassId;
        TACardInfo mainTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("A000000809434343444B417631");
        if (mainTaInfo == null || mainTaInfo.getCardStatus() != 2) {
            LogC.info(LOG_TAG, "main TA data fly, need to delete sub TA", false);
            new DeleteWhiteCardOperator(context, null).deleteTa(str3);
        }
        TACardInfo subTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(str3);
        String openDeviceId = WhiteCardCredentialUtils.getOpenDeviceId(context, srcPassTypeIdentifier);
        CardIdentityAppendInfo appendInfoByDevice = WhiteCardCredentialUtils.getAppendInfoByDevice(srcPassTypeIdentifier, organizationPassId, openDeviceId);
        // The credential pass is deleted only when the sub TA is gone and this device's append
        // info is still at status 2; the lookup uses the source pass type, the pass id and this
        // device's open id.
        if (subTaInfo == null && appendInfoByDevice.getCardStatus() == 2) {
            LogC.info(LOG_TAG, "sub TA data fly, need to delete credential pass", false);
            PassDBInfo passDBInfoByCredential = new IPassManagerImpl().getPassDBInfoByCredential(srcPassTypeIdentifier, organizationPassId, openDeviceId, 1);
            PassOperateManager.getInstance(context).deletePass("", passDBInfoByCredential.getPassTypeIdentifier(), passDBInfoByCredential.getOrganizationPassId(), true);
        }
        // Runs after any cleanup above, including when the sub TA or credential pass was just
        // deleted.
        DigitalKeyGoToOpOperator.rePersonalize(context, organizationPassId, srcPassTypeIdentifier);
    }

    /**
     * Recomputes the main TA status from the sub TAs: any SUB card with a CCC pass type at status
     * 2 counts as active, and the scan continues after a match.
     */
    public static void refreshMainTaCard(Context context) {
        boolean z = false;
        LogC.info(LOG_TAG, "refreshMainTaCard begin", false);
        Iterator<TACardInfo> it = WalletTaManager.getOrInitInstance(context).getAllCards().iterator();
        while (it.hasNext()) {
            TACardInfo next = it.next();
            if (next != null && CCCDigitalKeyUtil.isCccPackage(next.getPassType()) && !TextUtils.isEmpty(next.getAid()) && next.getAid().startsWith("SUB") && next.getCardStatus() == 2) {
                LogC.info(LOG_TAG, "HaveActiveCard", false);
                z = true;
            }
        }
        // no active sub TA left: reset the main TA status
        if (!z) {
            TACardInfo mainTaInfo = WalletTaManager.getOrInitInstance(context).getCardByAid("A000000809434343444B417631");
            if (mainTaInfo == null) {
                LogC.error(LOG_TAG, "taInfo is null", false);
                return;
            } else if (2 != mainTaInfo.getCardStatus()) {
                LogC.info(LOG_TAG, "taInfo is cardStatus, no need to update", false);
                return;
            } else {
                // Only a main TA at status 2 reaches here; it moves to status 0 with the current
                // time as its last timestamp and is written back through updateCardInfo.
                mainTaInfo.updateCardStatus(0);
                mainTaInfo.setLastTimestamp(System.currentTimeMillis());
                WalletTaManager.getOrInitInstance(context).updateCardInfo(mainTaInfo);
                LogC.info(LOG_TAG, "updateCardInfoForUmps", false);
            }
        }
        LogC.info(LOG_TAG, "refreshMainTaCard end", false);
    }

    /**
     * Reports a key deletion to the server: str is the user id, str2 the scene, str3 the pass type
     * used as report id, str4 the pass id used as service id, and str5 the key id, which callers
     * fill with the card art. An empty str5 returns true with no report, so missing card art never
     * blocks a deletion.
     */
    public static boolean reportDeleteDigitalKey(String str, String str2, String str3, String str4, String str5) {
        if (StringUtil.isEmpty(str5)) {
            LogC.info(LOG_TAG, "reportDeleteDigitalKey return directly as keyId empty", false);
            return true;
        }
        try {
            LogC.info(LOG_TAG, "reportDeleteDigitalKey begin: " + str3 + str2, false);
            Context context = PayCommonContext.getInstance().getContext();
            // Logout deletions are sent under the user-operation scene, and the mapped scene also
            // goes to the dotting report.
            if ("USER_LOGOUT_DELETE_CARD".equals(str2)) {
                str2 = "USER_OPERATION_DELETE_CARD";
            }
            ReportWalletKitEventManager reportWalletKitEventManager = ReportWalletKitEventManager.getInstance(context);
            JSONObject jSONObject = new JSONObject();
            // The termination attestation made with key id str5 and user id str goes in the
            // errorCode field as a JSON object with one key; a JSONException from put returns
            // false.
            jSONObject.put("terminationAttestation", DigitalKeyAPDUOperator.getInstance().terminateEndPoint(str5, str));
            ReportWalletKitEventBean reportWalletKitEventBean = new ReportWalletKitEventBean();
            reportWalletKitEventBean.setErrorCode(jSONObject.toString());
            reportWalletKitEventBean.setSceneType(str2);
            reportWalletKitEventBean.setReportId(str3);
            reportWalletKitEventBean.setCardType("");
            reportWalletKitEventBean.setServiceId(str4);
            reportWalletKitEventBean.setBizId(str5);
            reportWalletKitEventBean.setEventType("DELETE_CARD");
            // The time is in UTC with millisecond precision and a literal Z suffix; format accepts
            // the Long because DateFormat formats any Number as epoch milliseconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            reportWalletKitEventBean.setReportTime(simpleDateFormat.format(Long.valueOf(System.currentTimeMillis())));
            reportWalletKitEventBean.setExtraData(AddPassManager.getInstance().getPushToken());
            ArrayList arrayList = new ArrayList();
            arrayList.add(reportWalletKitEventBean);
            // The event is sent in a list of one, and the response goes to dottingReporting before
            // its code is checked.
            ReportWalletKitEventResponse reportWalletKitEventWithFlag = new PassTaskServer(context).reportWalletKitEventWithFlag(arrayList, true);
            reportWalletKitEventManager.dottingReporting("DELETE_CARD", str3, str4, str2, reportWalletKitEventWithFlag);
            // A null response counts as success, so only a response with a non-zero return code
            // makes the report fail.
            if (reportWalletKitEventWithFlag == null || reportWalletKitEventWithFlag.getReturnCode() == 0) {
                LogC.info(LOG_TAG, "managekey success", false);
                return true;
            }
            LogC.info(LOG_TAG, "managekey failed", false);
            return false;
        } catch (JSONException unused) {
            LogC.error(LOG_TAG, "reportDeleteDigitalKey meet JSONException", false);
            return false;
        }
    }

    /**
     * Records a local deletion report for pass type str and pass id str2, with 0 and an empty
     * extra parameter list.
     */
    public static void reportDeletePass(String str, String str2) {
        Context context = PayCommonContext.getInstance().getContext();
        new PassReportManager(context).deleteReportByPass(str, str2, 0, new PassReportExtraParams(new ArrayList()));
    }

    /**
     * Handles a pushed pass update: a null push, or one that is neither a CCC nor an HMS public
     * type, returns true, and a push whose pass is not in the database returns false. Otherwise
     * the first stored row decides: a credential of this device is deactivated locally, and any
     * other pass is deleted as a third-party deletion if a common field asks to terminate.
     */
    public static boolean updateDigitalKeyPass(PassPushInfo passPushInfo, Context context) {
        if (passPushInfo == null) {
            return true;
        }
        LogC.info(LOG_TAG, "updataDigitalKeyPass start passType " + passPushInfo.getPassTypeIdentifier() + " serialNumber " + PassUtil.maskMiddle(passPushInfo.getSerialNumber()));
        String passTypeIdentifier = passPushInfo.getPassTypeIdentifier();
        if (!CCCDigitalKeyUtil.isCccPackage(passTypeIdentifier) && !CCCDigitalKeyUtil.isHmsPublicType(passTypeIdentifier)) {
            LogC.info(LOG_TAG, "updataDigitalKeyPass but not ccc", false);
            return true;
        }
        List<PassDBInfo> queryPassMainTableByPassTypeAndSerialNumber = PassOperateManager.getInstance(context).queryPassMainTableByPassTypeAndSerialNumber(passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber());
        if (queryPassMainTableByPassTypeAndSerialNumber == null || queryPassMainTableByPassTypeAndSerialNumber.size() <= 0) {
            LogC.info(LOG_TAG, "updataDigitalKeyPass list is empty first query");
            return false;
        }
        PassDBInfo passDBInfo = queryPassMainTableByPassTypeAndSerialNumber.get(0);
        String credentialPassId = passDBInfo.getCredentialPassId();
        String credentialPassType = passDBInfo.getCredentialPassType();
        String openDeviceId = WhiteCardCredentialUtils.getOpenDeviceId(context, credentialPassType);
        // the credential belongs to this device: deactivate the local key
        if (TextUtils.equals(passDBInfo.getCredentialOpenDeviceId(), openDeviceId)) {
            LogC.info(LOG_TAG, "updataDigitalKeyPass inactive enter", false);
            // The card is looked up by the credential pass id as its name. Only an active card at
            // status 2 is reported as a remote deletion and then locally. A missing card leaves
            // cardArt empty, so deleteSingleKey skips the endpoint APDU.
            BaseCardInfo cardByName = WalletTaManager.getOrInitInstance(context).getCardByName(credentialPassId);
            String cardArt = "";
            if (cardByName != null) {
                cardArt = cardByName.getCardArt();
                if (cardByName.getCardStatus() == 2) {
                    if (!reportDeleteDigitalKey("", "REMOTE_DELETE_CARD", credentialPassType, credentialPassId, cardArt)) {
                        LogC.info(LOG_TAG, "updataDigitalKeyPass reportDeleteDigitalKey failed", false);
                        return false;
                    }
                    reportDeletePass(credentialPassType, credentialPassId);
                }
            }
            // The fixed main AID is passed only for logging, and false means the applet is treated
            // as still installed.
            if (!deleteSingleKey("A000000809434343444B417631", credentialPassId, credentialPassType, cardArt, false, context)) {
                LogC.info(LOG_TAG, "updataDigitalKeyPass deleteSingleKey failed", false);
                return false;
            }
            LogC.info(LOG_TAG, "updataDigitalKeyPass inactive success", false);
            return true;
        }
        // The pass data JSON is parsed and its common fields scanned in order. The first field
        // keyed manageKeyAction or eventNotificationAction with value TERMINATE decides the result
        // through deleteWhiteCardWithParams; with no such field the method returns true.
        List commonFields = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class).getFields().getCommonFields();
        LogC.info(LOG_TAG, "updataDigitalKeyPass commonField size " + commonFields.size(), false);
        for (int i = 0; i < commonFields.size(); i++) {
            String key = ((PassDataFieldInfo) commonFields.get(i)).getKey();
            String value = ((PassDataFieldInfo) commonFields.get(i)).getValue();
            if (("manageKeyAction".equals(key) || "eventNotificationAction".equals(key)) && "TERMINATE".equals(value)) {
                LogC.info(LOG_TAG, "updataDigitalKeyPass TERMINATE_ACTION", false);
                boolean deleteResult = new DeleteWhiteCardOperator(context, null).deleteWhiteCardWithParams(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId(), "A000000809434343444B417631", new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD"));
                LogC.info(LOG_TAG, "updataDigitalKeyPass TERMINATE_ACTION result = " + deleteResult, false);
                return deleteResult;
            }
        }
        return true;
    }
}

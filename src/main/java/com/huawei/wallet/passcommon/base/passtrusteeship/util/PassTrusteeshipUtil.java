/*
 * Backs up one stored pass to the trusteeship service and reports the outcome. backupSpPass parses
 * the pass JSON into PassDataInfo and sends a membership bind report. It then uploads a
 * PassTrusteeshipInfo, built by buildTrusteeshipInfo, through TrusteeshipOperator: unconditionally
 * for discount shopping cards, otherwise only when a backup switch is open. backupRealSpPass skips
 * the switches and hands the same pass fields to LoadTrusteeshipPassManager instead. Each upload
 * path logs and immediately reports the pass type with the returned code, and the class keeps no
 * state between calls.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.CommonUtil;

public class PassTrusteeshipUtil {

    public static final String TAG = "PassTrusteeshipUtil";

    /**
     * Returns early, with no bind report or upload, when the pass data does not parse. count and
     * sourceKey only feed the bind report, and cardTypeStr picks the upload path.
     */
    public static void backupSpPass(Context context, PassDBInfo info, int count, String sourceKey, String cardTypeStr) {
        // Shared prefix of the log and report text; for pass type T and return code 0 the message
        // reads this prefix followed by "T # 0".
        String str = "backupSpTrusteeshipPass  passType # returnCode :: ";
        PassDataInfo passDataInfo = PassUtil.jsonToObject(info.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "backupSpTrusteeshipPass passDataInfo is null", false);
            return;
        }
        String organizationPassId = passDataInfo.getOrganizationPassId();
        String passTypeIdentifier = passDataInfo.getPassTypeIdentifier();
        WhiteCardUtils.getCommonFieldValueByPassType(passTypeIdentifier, organizationPassId, "mainText[0]");
        if (!TextUtils.isEmpty(cardTypeStr) && "card_discountShoppingCard".equals(cardTypeStr)) {
            WhiteCardUtils.getCommonFieldValueByPassType(passTypeIdentifier, organizationPassId, "cardBusinessTypeChinese");
        }
        // Sent for every parsed pass before any switch check, so it fires even when nothing is
        // uploaded afterwards.
        MembershipHiAnalyticsUtil.reportMembershipCardBind(passDataInfo.getPassTypeIdentifier(), "", count, 0, sourceKey);
        // Discount shopping cards upload whatever the switches say and report under their own key;
        // the return keeps them out of the switch path below, which would otherwise upload them a
        // second time.
        if ("card_discountShoppingCard".equals(cardTypeStr)) {
            PassResponseInfo info2 = new TrusteeshipOperator(context).uploadTrusteeshipPass(buildTrusteeshipInfo(passDataInfo));
            LogC.info(TAG, str + passDataInfo.getPassTypeIdentifier() + " # " + info2.getPassReturnCode(), false);
            BaseHianalyticsUtil.reportLogImmediately("key_report_silverMembership_info", str + passDataInfo.getPassTypeIdentifier() + " # " + info2.getPassReturnCode());
            return;
        }
        // Computed once and passed to each of the five switch lookups below.
        boolean isSupportHuawei = CupServiceInitCheckerBase.isSupportHuaweiPay(BaseCommonContext.getContext()) && CommonUtil.isDeviceUnsupported();
        boolean cardMemberSwitch = BackupRecoveryUtil.isBackupSwitchOpen(context, "card_membership", isSupportHuawei);
        boolean cardScanMemberSwitch = BackupRecoveryUtil.isBackupSwitchOpen(context, "card_scan_membership", isSupportHuawei);
        boolean invoiceSwitch = BackupRecoveryUtil.isBackupSwitchOpen(context, "InvoiceHeader", isSupportHuawei);
        boolean invoiceNuonuoSwitch = BackupRecoveryUtil.isBackupSwitchOpen(context, "ticket_nuonuoeinvoice", isSupportHuawei);
        boolean einvoiceSwitch = BackupRecoveryUtil.isBackupSwitchOpen(context, "ticket_einvoice", isSupportHuawei);
        // One open switch is enough to upload; with all five closed the method ends after the bind
        // report.
        if (cardMemberSwitch || cardScanMemberSwitch || invoiceSwitch || invoiceNuonuoSwitch || einvoiceSwitch) {
            PassResponseInfo info3 = new TrusteeshipOperator(context).uploadTrusteeshipPass(buildTrusteeshipInfo(passDataInfo));
            LogC.info(TAG, str + passDataInfo.getPassTypeIdentifier() + " # " + info3.getPassReturnCode(), false);
            BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", str + passDataInfo.getPassTypeIdentifier() + " # " + info3.getPassReturnCode());
        }
    }

    /**
     * Logs and reports the returned code the same way as backupSpPass, under the membership key,
     * with no switch checks; a pass that does not parse is only logged.
     */
    public static void backupRealSpPass(Context context, PassDBInfo info, int count) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(info.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "backupRealSpTrusteeshipPass passDataInfo is null", false);
            return;
        }
        // Passes the same type, serial number, token and URL that buildTrusteeshipInfo copies,
        // with card type "sp-card" and the remaining arguments fixed as empty strings, 0 and null.
        PassResponseInfo info2 = new LoadTrusteeshipPassManager().loadPassTrusteeship(context, "sp-card", passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), "", 0, passDataInfo.getAuthorizationToken(), passDataInfo.getWebServiceURL(), "", null);
        LogC.info(TAG, "backupRealSpTrusteeshipPass  passType # returnCode :: " + passDataInfo.getPassTypeIdentifier() + " # " + info2.getPassReturnCode(), false);
        BaseHianalyticsUtil.reportLogImmediately("key_report_membership_info", "backupRealSpTrusteeshipPass  passType # returnCode :: " + passDataInfo.getPassTypeIdentifier() + " # " + info2.getPassReturnCode());
    }

    /**
     * Copies the pass type, serial number, token, service URL and organization pass id, and fixes
     * the rest: card type "sp-card", status 0, and an empty card id, extend info and remark. Both
     * upload branches of backupSpPass send its result.
     */
    public static PassTrusteeshipInfo buildTrusteeshipInfo(PassDataInfo passDataInfo) {
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType("sp-card");
        passTrusteeshipInfo.setCardStatus(0);
        passTrusteeshipInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        passTrusteeshipInfo.setSerialNumber(passDataInfo.getSerialNumber());
        passTrusteeshipInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        passTrusteeshipInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
        passTrusteeshipInfo.setCardId("");
        passTrusteeshipInfo.setExtendInfo("");
        passTrusteeshipInfo.setRemark("");
        passTrusteeshipInfo.setOrganizationPassId(passDataInfo.getOrganizationPassId());
        return passTrusteeshipInfo;
    }
}

/*
 * Sends stored passes to trusteeship services. Each entry point first maps the stored pass JSON to
 * a PassDataInfo with PassUtil.jsonToObject and stops with a log line when that yields null.
 * backupSpTrusteeshipPass reports the bind result, then uploads through TrusteeshipOperator with
 * the request built by getTrusteeshipInfo. backupRealSpTrusteeshipPass hands the pass fields to
 * LoadTrusteeshipPassManager. Both log the pass type identifier and the return code and send them
 * through BaseHianalyticsUtil.reportLog.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.logic.trusteeship.LoadTrusteeshipPassManager;
import com.huawei.wallet.base.pass.logic.trusteeship.TrusteeshipOperator;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;

public class PassTrusteeshipUtil {
    /**
     * passType must be non-null because equals is called on it. The bind report goes out before
     * any upload, so it is sent even when nothing is uploaded.
     */
    public static void backupSpTrusteeshipPass(Context context, PassDBInfo passDBInfo, int bindResult, String pageFrom, String passType) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i("PassTrusteeshipUtil", "backupSpTrusteeshipPass passDataInfo is null", false);
            return;
        }
        PassResponseInfo passResponseInfo;
        // The card id is the pass's "mainText[0]" common field, looked up by pass type identifier
        // and organization pass id. It is reported together with bindResult and pageFrom.
        String cardId = WhiteCardUtils.getValueFromPassCommonFields(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), "mainText[0]");
        MembershipHiAnalyticsUtil.onReportMembershipCardBind(passDataInfo.getPassTypeIdentifier(), cardId, bindResult, 0, pageFrom);
        // A "card_discountShoppingCard" pass is always uploaded and reported under the silver
        // membership key. Any other type is uploaded only when BackupRecoveryUtil.inWhiteList
        // returns true for "card_membership", and is then reported under the membership key.
        // Otherwise no upload happens.
        if (passType.equals("card_discountShoppingCard")) {
            passResponseInfo = new TrusteeshipOperator(context).uploadTrusteeshipPass(getTrusteeshipInfo(passDataInfo));
            LogC.i("PassTrusteeshipUtil", "backupSpTrusteeshipPass  passType # returnCode :: " + passDataInfo.getPassTypeIdentifier() + " # " + passResponseInfo.getPassReturnCode(), false);
            BaseHianalyticsUtil.reportLog("key_report_silverMembership_info", new StringBuilder("backupSpTrusteeshipPass  passType # returnCode :: ").append(passDataInfo.getPassTypeIdentifier()).append(" # ").append(passResponseInfo.getPassReturnCode()).toString());
        } else if (BackupRecoveryUtil.inWhiteList(context, "card_membership")) {
            passResponseInfo = new TrusteeshipOperator(context).uploadTrusteeshipPass(getTrusteeshipInfo(passDataInfo));
            LogC.i("PassTrusteeshipUtil", "backupSpTrusteeshipPass  passType # returnCode :: " + passDataInfo.getPassTypeIdentifier() + " # " + passResponseInfo.getPassReturnCode(), false);
            BaseHianalyticsUtil.reportLog("key_report_membership_info", new StringBuilder("backupSpTrusteeshipPass  passType # returnCode :: ").append(passDataInfo.getPassTypeIdentifier()).append(" # ").append(passResponseInfo.getPassReturnCode()).toString());
        }
    }

    public static void backupRealSpTrusteeshipPass(Context context, PassDBInfo passDBInfo, int distType) {
        PassDataInfo passDataInfo = PassUtil.jsonToObject(passDBInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.i("PassTrusteeshipUtil", "backupRealSpTrusteeshipPass passDataInfo is null", false);
            return;
        }
        // Passes "sp-card" and a dist type of 0 along with the pass's identifier, serial number,
        // authorization token and web service URL. The other string arguments are empty and the
        // last one is null.
        PassResponseInfo loadTrusteeshipPass = new LoadTrusteeshipPassManager().loadTrusteeshipPass(context, "sp-card", passDataInfo.getPassTypeIdentifier(), passDataInfo.getSerialNumber(), "", 0, passDataInfo.getAuthorizationToken(), passDataInfo.getWebServiceURL(), "", null);
        LogC.i("PassTrusteeshipUtil", "backupRealSpTrusteeshipPass  passType # returnCode :: " + passDataInfo.getPassTypeIdentifier() + " # " + loadTrusteeshipPass.getPassReturnCode(), false);
        BaseHianalyticsUtil.reportLog("key_report_membership_info", new StringBuilder("backupRealSpTrusteeshipPass  passType # returnCode :: ").append(passDataInfo.getPassTypeIdentifier()).append(" # ").append(loadTrusteeshipPass.getPassReturnCode()).toString());
    }

    /**
     * @Description 组装Pass托管请求数据
     */
    public static PassTrusteeshipInfo getTrusteeshipInfo(PassDataInfo passDataInfo) {
        // The fixed values are card type "sp-card", dist type 0, and empty distCardNo, extInfo and
        // hagInfo. The pass id sent is the organization pass id, not the serial number.
        PassTrusteeshipInfo backupInfo = new PassTrusteeshipInfo();
        backupInfo.setCardType("sp-card");
        backupInfo.setDistType(0);
        backupInfo.setPassTypeIdentifier(passDataInfo.getPassTypeIdentifier());
        backupInfo.setSerialNumber(passDataInfo.getSerialNumber());
        backupInfo.setAuthorizationToken(passDataInfo.getAuthorizationToken());
        backupInfo.setWebServiceURL(passDataInfo.getWebServiceURL());
        backupInfo.setDistCardNo("");
        backupInfo.setExtInfo("");
        backupInfo.setHagInfo("");
        backupInfo.setPassId(passDataInfo.getOrganizationPassId());
        return backupInfo;
    }
}

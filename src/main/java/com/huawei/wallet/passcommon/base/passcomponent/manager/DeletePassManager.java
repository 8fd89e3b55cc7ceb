/*
 * Deletes wallet passes and reports what happened. A single shared instance from getInstance holds
 * the app context and the id of the last BYD car key delete it reported. The local path
 * (deleteWhiteCardPass) and the third-party path (deletePassWhiteThird) first offer the pass to
 * DeleteWhiteCardOperator steps, then remove the stored pass through PassOperateManager.
 * deletePassBySdk picks between these two paths depending on whether a signature is given, and
 * deletePassFile removes only the stored files. The pass type, the white card checks and
 * isReportable then decide which outlet receives the result: PassReportManager, a wallet-kit event
 * or analytics.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventBean;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * All instance state is shared by every caller of getInstance, and lastPassId is read and written
 * without locking.
 */
public class DeletePassManager {
    public static final String TAG = ("pass_" + DeletePassManager.class.getSimpleName());

    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully built
     * instance to other threads.
     */
    public static volatile DeletePassManager instance = null;

    public static final Object LOCK = new Object();

    /**
     * Holds the passId of the last BYD car key delete that deletePassWhiteThird reported, and is
     * replaced each time such a report goes out.
     */
    public String lastPassId = "";

    /**
     * Read once from PayCommonContext when the singleton is built, and handed to every manager and
     * operator this class creates.
     */
    public Context context = PayCommonContext.getInstance().getContext();

    /**
     * The instance is created lazily under LOCK, and the null check runs a second time inside the
     * lock so that two racing callers cannot both build one.
     */
    public static DeletePassManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DeletePassManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only for the exact type "hwpass.stdcarkey.std"; deletePassFile uses this to
     * skip its report for that type.
     */
    public static boolean isStdCarKey(String srcPassType) {
        if (TextUtils.isEmpty(srcPassType) || !"hwpass.stdcarkey.std".equals(srcPassType)) {
            return false;
        }
        LogC.log(TAG, "isStdCarKey: std car is not report");
        return true;
    }

    /**
     * The checks run in order and the first match returns false: a standard card type, the public
     * park card, a campus pass, a standard card, an oversea white card, data marked as a white
     * card pass, or a stored source type that is a standard card. Any other pass gives true, which
     * lets deletePassWhiteThird send its PassReportManager report.
     */
    public final boolean isReportable(IPassDataImpl iPassData, String passTypeIdentifier, String passTypeId) {
        if (StandardCardOperator.isStandardCardType(passTypeIdentifier)) {
            return false;
        }
        if ("hwpass.type.parkcard.hmspublic".equals(passTypeIdentifier) || CampusPassTypeUtil.isCampusPassType(
                passTypeIdentifier) || StandardCardOperator.isStandardCard(passTypeIdentifier)
                || OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeIdentifier, passTypeId, this.context)
                || WhiteCardUtils.isWhiteCardPass(iPassData) || StandardCardOperator.isStandardCard(
                getSrcPassTypeIdentifier(iPassData))) {
            return false;
        }
        return true;
    }

    /**
     * The serial number comes from the stored data, or is empty when there is none. Nothing is
     * sent if passTypeIdentifier or passId is empty. The scene type is attached only when params
     * carries a non-empty one, so callers that pass null, such as deleteWhiteCardPass, send
     * reports without it.
     */
    public final void reportDeletePass(String passTypeIdentifier, String passId, IPassDataImpl iPassData, int result,
            DeleteWhiteCardExtraParams params) {
        PassReportManager passReportManager = new PassReportManager(this.context);
        passReportManager.setSerialNumber(getSerialNumber(iPassData));
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "passType is null or passId is null", false);
            return;
        }
        if (params != null && !StringUtil.isEmpty(params.getSceneType(), true)) {
            passReportManager.report(passTypeIdentifier, passId, result,
                    new PassReportExtraParams(new ArrayList()).sceneType(params.getSceneType()));
        } else {
            passReportManager.report(passTypeIdentifier, passId, result, new PassReportExtraParams(new ArrayList()));
        }
    }

    /**
     * Local delete path. When the car key step did the delete itself or failed (any code other
     * than ERROR_CODE_UNSUPPORTED), that code is returned and the pass is not deleted here.
     */
    public final int deleteWhiteCardPass(String passTypeIdentifier, String passId, String phone,
            @ReportWalletKitEventConstant.SceneType String sceneType, boolean isDeletePKI) {
        LogC.info(TAG, "[WhiteCard]deletePass enter", false);
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
        int ret = deleteWhiteCardOperator.deleteCarKeyWithScene(passTypeIdentifier, passId, true, sceneType, false);
        if (!DeleteWhiteCardOperator.isUnsupportedCode(ret)) {
            return ret;
        }
        // The record is read before deletePass, so the serial number and the white card check
        // below use the pass as it was before the delete.
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().queryPassData(passTypeIdentifier, passId);
        int resultPass = PassOperateManager.getInstance(this.context)
                .deletePass(phone, passTypeIdentifier, passId, isDeletePKI);
        LogC.info(TAG, "[WhiteCard]deletePass resultPass=" + resultPass, false);
        // BYD car keys are reported whatever the white card check says, and other passes only when
        // WhiteCardUtils does not mark the data as a white card pass. The result code is reported
        // whether the delete succeeded or failed.
        if (BydCarKeyUtils.isBydCarKey(passTypeIdentifier)) {
            reportDeletePass(passTypeIdentifier, passId, iPassData, resultPass, null);
        } else if (!WhiteCardUtils.isWhiteCardPass(iPassData)) {
            reportDeletePass(passTypeIdentifier, passId, iPassData, resultPass, null);
        }
        return resultPass;
    }

    /**
     * With a signature, the request goes to deletePassWhiteThird with PKI delete on and reporting
     * set by isNehtwork, and phone, sceneType and isDeletePKI are not used. Without one,
     * deleteWhiteCardPass runs with the given arguments. In both cases PassUtil.toResponseInfo
     * wraps the int code.
     */
    public PassResponseInfo deletePassBySdk(String passTypeIdentifier, String passId, String signData, String phone,
            @ReportWalletKitEventConstant.SceneType String sceneType, boolean isDeletePKI, boolean isNehtwork) {
        LogC.info(TAG, "[pass]deletePassBySDK enter passType=" + passTypeIdentifier, false);
        if (!TextUtils.isEmpty(signData)) {
            PassResponseInfo passResponseInfo;
            // The signature is checked against the string that PassUtil.createParseSign builds
            // from the pass type and id. On a mismatch nothing is deleted and code 93001 is
            // returned.
            if (WhiteCardUtils.createVerifySignature(this.context, signData,
                    PassUtil.createParseSign(passTypeIdentifier, passId), true)) {
                LogC.info(TAG, "[pass]deletePassBySDK createVerifySignature success", false);
                DeleteWhiteCardExtraParams params = new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD");
                passResponseInfo = PassUtil.toResponseInfo(
                        deletePassWhiteThird(passTypeIdentifier, passId, true, params, isNehtwork));
            } else {
                LogC.info(TAG, "[pass]deletePassBySDK createVerifySignature fail", false);
                passResponseInfo = new PassResponseInfo();
                passResponseInfo.setPassReturnCode(93001);
                passResponseInfo.setPassDescribe("pass delete sign is fail");
            }
            return passResponseInfo;
        }
        return PassUtil.toResponseInfo(deleteWhiteCardPass(passTypeIdentifier, passId, phone, sceneType, isDeletePKI));
    }

    /**
     * Only the stored pass is removed, with no car key or oversea step. The method returns 91001
     * when PassOperateManager reports failure and 0 otherwise.
     */
    public int deletePassFile(String phone, String passTypeIdentifier, String passId) {
        LogC.info(TAG, "deletePassFile passType is " + passTypeIdentifier, false);
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().queryPassData(passTypeIdentifier, passId);
        if (!PassOperateManager.getInstance(this.context).deletePassFile(phone, passTypeIdentifier, passId, true)) {
            LogC.info(TAG, "deletePassFile delete is false", false);
            return 91001;
        }
        // Passes that are not white cards, and any id ending in ".main.id", go on to reporting. A
        // white card pass with any other id stops here and returns 0 without a report.
        if (!WhiteCardUtils.isWhiteCardPass(iPassData) || (!TextUtils.isEmpty(passId) && passId.endsWith(".main.id"))) {
            LogC.info(TAG, "deletePassFile isExpandPass true", false);
            if (!isStdCarKey(passTypeIdentifier)) {
                LogC.log(TAG, "deletePassFile: report");
                // The report always carries 0, because the file delete has already succeeded by
                // this point.
                new PassReportManager(this.context).report(passTypeIdentifier, passId, 0,
                        new PassReportExtraParams(new ArrayList()));
            }
            // Ids ending in ".main.id" also lose their NFC card row and their usage record.
            if (!TextUtils.isEmpty(passId) && passId.endsWith(".main.id")) {
                LogC.info(TAG, "[WhiteCard]delete card from wallet, no need to clear pass package", false);
                WalletCardInfoDBManager.getInstance(this.context).removeNfcPassCardInfo(passId);
                PassCommonRouter.getInstance(this.context).deleteUsageRecord(passTypeIdentifier, passId, this.context);
            }
        }
        return 0;
    }

    /**
     * This is the third-party delete with reporting switched on, and the caller must supply
     * non-null params.
     */
    public int deletePassWithThird(String str, String str2, boolean isDeletePKI, DeleteWhiteCardExtraParams params) {
        return deletePassWhiteThird(str, str2, isDeletePKI, params, true);
    }

    /**
     * The steps run in order: BYD car key, oversea card (ADF, applet and TA), standard car key,
     * kit access card. Each answers ERROR_CODE_UNSUPPORTED to let the next step run; any other
     * code (0 when a step finished the delete itself) is returned and later steps are skipped.
     * For example, an oversea failure leaves car keys and the pass in place. params must not be
     * null.
     */
    public int deletePassWhiteThird(String srcPassType, String passId, boolean isDeletePKI,
            DeleteWhiteCardExtraParams params, boolean isReport) {
        LogC.info(TAG, "[WhiteCard]deletePassWhitThird enter", false);
        String sceneType = params.getSceneType();
        DeleteWhiteCardOperator deleteWhiteCardOperator = new DeleteWhiteCardOperator(this.context, null);
        // Only this car key step receives isDeletePKI; the stored-pass delete further down always
        // passes true.
        int ret2 = deleteWhiteCardOperator.deleteCarKeyAndTa(srcPassType, passId, isDeletePKI, params, true);
        if (!DeleteWhiteCardOperator.isUnsupportedCode(ret2)) {
            return ret2;
        }
        int ret3 = deleteWhiteCardOperator.deleteOverseaCard(srcPassType, passId, sceneType);
        if (!DeleteWhiteCardOperator.isUnsupportedCode(ret3)) {
            return ret3;
        }
        int ret4 = deleteWhiteCardOperator.deleteStandardCarKey(srcPassType, passId, params.isUnInstall(), sceneType);
        if (!DeleteWhiteCardOperator.isUnsupportedCode(ret4)) {
            return ret4;
        }
        int ret5 = deleteWhiteCardOperator.deleteAccessCard(srcPassType, passId, sceneType);
        if (!DeleteWhiteCardOperator.isUnsupportedCode(ret5)) {
            return ret5;
        }
        // The data is queried before deletePass, so the reports and handleCarKeyDelete below can
        // still read the record.
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().queryPassData(srcPassType, passId);
        LogC.log(TAG, "[WhiteCard] deletePassWhitThirdIfHasIm to delete UsageRecord " + srcPassType);
        // For the public park card, the NFC row and usage record are removed under the source type
        // that OverseaWhiteCardUtils resolves, not under the public type.
        if ("hwpass.type.parkcard.hmspublic".equals(srcPassType)) {
            String parkSrcType = OverseaWhiteCardUtils.getSrcPassType(this.context, srcPassType, passId);
            LogC.log(TAG, "srcPassType:" + parkSrcType);
            WalletCardInfoDBManager.getInstance(this.context).removeNfcPassCardInfo(passId);
            PassCommonRouter.getInstance(this.context).deleteUsageRecord(parkSrcType, passId, this.context);
        }
        // The wallet-kit fields are read before the delete, and handleCarKeyDelete builds its
        // DELETE_CARD event from this map.
        HashMap<String, String> hashMap = ReportWalletKitEventManager.getInstance(this.context)
                .getWalletKitFieldsInfo(srcPassType, passId);
        String phone = "";
        int resultPass = PassOperateManager.getInstance(this.context).deletePass(phone, srcPassType, passId, true);
        LogC.info(TAG, "[WhiteCard]deletePass resultPass=" + resultPass, false);
        // BYD keys are reported only when isReport is true. For example, deleting A, A reports A
        // once, while A, B, A reports all three. lastPassId is set before the report is sent, so a
        // failed delete of A also blocks a second report of A.
        if (BydCarKeyUtils.isBydCarKey(srcPassType) && isReport) {
            LogC.log(TAG, "deletePassWhitThirdIfHasIm:  samePassId= " + PassUtil.anonymize(this.lastPassId));
            // the same pass is reported only once in a row
            if (!TextUtils.equals(passId, this.lastPassId)) {
                this.lastPassId = passId;
                LogC.log(TAG, "deletePassWhitThirdIfHasIm: enter ");
                reportDeletePass(srcPassType, passId, iPassData, resultPass, params);
            } else {
                LogC.log(TAG, "deletePassWhitThirdIfHasIm: samePassId");
            }
        } else if (!isReport || !isReportable(iPassData, srcPassType, passId)) {
            handleCarKeyDelete(srcPassType, passId, iPassData, hashMap);
        } else {
            LogC.log(TAG, "deletePassWhitThirdIfHasIm: is not std" + params.getReportSource());
            // The report carries the serial number, the stored source type as its default type,
            // and display text from field "text[0]" of the parsed pass JSON. Its scene comes from
            // getReportSource, not getSceneType.
            PassReportManager passReportManager = new PassReportManager(this.context);
            passReportManager.setSerialNumber(getSerialNumber(iPassData));
            passReportManager.setDefaultPassType(getSrcPassTypeIdentifier(iPassData));
            PassDataInfo passDataInfo = iPassData == null ? null
                    : PassUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
            passReportManager.setDisplayText(WhiteCardUtils.getFieldValue(passDataInfo, "text[0]"));
            passReportManager.report(srcPassType, passId, resultPass,
                    new PassReportExtraParams(new ArrayList()).sceneType(params.getReportSource()));
        }
        // This one membership type also sends a membership delete event, whichever reporting
        // branch ran.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(srcPassType)) {
            MembershipHiAnalyticsUtil.reportMembershipDelete(srcPassType);
        }
        // clearOwnerCard runs on every path that reached deletePass, whatever resultPass was.
        deleteWhiteCardOperator.clearOwnerCard(srcPassType);
        return resultPass;
    }

    /**
     * The method walks from the pass data to its main table row and returns an empty string when
     * any link in that chain is null.
     */
    public final String getSerialNumber(IPassDataImpl iPassData) {
        String serialNumber = "";
        if (iPassData == null) {
            return serialNumber;
        }
        MainSubTableInfo passDBInfo = iPassData.getPassDBInfo();
        if (passDBInfo == null) {
            return serialNumber;
        }
        PassDBInfo db = passDBInfo.getMainTableInfo();
        if (db == null) {
            return serialNumber;
        }
        return db.getSerialNumber();
    }

    /**
     * It follows the same chain as getSerialNumber and gives an empty string on any null link, so
     * callers can pass data that may be null.
     */
    public final String getSrcPassTypeIdentifier(IPassDataImpl iPassData) {
        String srcPassTypeIdentifer = "";
        if (iPassData == null) {
            return srcPassTypeIdentifer;
        }
        MainSubTableInfo passDBInfo = iPassData.getPassDBInfo();
        if (passDBInfo == null) {
            return srcPassTypeIdentifer;
        }
        PassDBInfo db = passDBInfo.getMainTableInfo();
        if (db == null) {
            return srcPassTypeIdentifer;
        }
        return db.getSrcPassTypeIdentifier();
    }

    public void handleCarKeyDelete(String srcPassType, String passId, IPassDataImpl iPassData, HashMap<String, String> hashMap) {
        // This preference is removed on every call, even when the pass has no stored data.
        UserCenterPreferences.getInstance(this.context).remove("remoteCarKeyApplySuccess_" + passId);
        PassDataInfo passDataInfo = iPassData == null ? null
                : PassUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
        if (passDataInfo != null && passDataInfo.getLinkDevicePass() != null) {
            String callback = passDataInfo.getLinkDevicePass().getCallbackForNonSECard();
            LogC.log(TAG, "delete contoso car key success, callbackForNonSECard is " + callback);
            // A wallet-kit DELETE_CARD event is sent only when the linked-device callback for
            // non-SE cards is "1".
            if ("1".equals(callback)) {
                ReportWalletKitEventBean bean = new ReportWalletKitEventBean();
                bean.setEventType("DELETE_CARD");
                // These keys are read from the map that getWalletKitFieldsInfo filled before the
                // delete.
                bean.setPassTypeId(hashMap.get("passTypeId"));
                bean.setPassStyleId(hashMap.get("pass_style_id_key"));
                bean.setPassId(hashMap.get("passId"));
                bean.setSceneType("USER_OPERATION_DELETE_CARD");
                bean.setErrorCode(CarKeyUtil.getReportExtraData(passDataInfo));
                ReportWalletKitEventManager.getInstance(this.context).report(bean, null);
            }
        }
        // For a remote car key, the NFC row is removed and a success report (0) is sent. Its
        // serial number comes from the parsed pass JSON, not the DB row, and an analytics success
        // result follows.
        if (CarKeyUtil.isRemoteCarKey(passDataInfo)) {
            WalletCardInfoDBManager.getInstance(this.context).removeNfcPassCardInfo(passId);
            LogC.log(TAG, "delete contoso car key success, send IM msg");
            PassReportManager manager = new PassReportManager(this.context);
            manager.setSerialNumber(passDataInfo.getSerialNumber());
            manager.setDefaultPassType(getSrcPassTypeIdentifier(iPassData));
            manager.report(srcPassType, passId, 0, new PassReportExtraParams(new ArrayList()));
            LogC.log(TAG, "delete contoso car key success, report voc");

            HianalyticsSceneInfo info = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_314", "key_stdcar", 10);
            WhiteCardHianalyticsUtil.initSceneInfo(info);
            info.setBusinessId("key_stdcar");
            info.setPassTypeId(getSrcPassTypeIdentifier(iPassData));
            WhiteCardHianalyticsUtil.reportResult(info, "0", 0, "0", "delete contoso car success", "0");
        }
    }
}

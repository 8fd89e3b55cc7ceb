/*
 * Deletes wallet passes and returns an int result code. The singleton holds the application
 * context. deletePassBySDK checks a signature and then calls deletePass, which always runs
 * deletePassWhitThird with isFromThird set to true. deletePassWhitThird works in a fixed order:
 * car-key applet and TA removal, overseas ADF and TA/applet removal, a further operator delete,
 * then the stored-pass delete through PassOperateManager, deletion reporting and a MAC refresh.
 * The userId overload of deletePass runs a shorter path, and deletePassByUserId removes only the
 * stored record for one user.
 */
package com.huawei.wallet.base.pass.manager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.base.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.bi.MembershipHiAnalyticsUtil;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;

public class DeletePassManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile DeletePassManager instance = null;

    private static final Object lock = new Object();

    /**
     * Read once when the singleton is built; every operator, TA lookup and report helper below
     * receives this application context.
     */
    private Context context = PayCommonContext.getInstance().getApplicationContext();

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an instance.
     */
    public static DeletePassManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new DeletePassManager();
                }
            }
        }
        return instance;
    }

    /**
     * The signature is checked against the string PassUtil.createParseSign builds from
     * passTypeGroup and passId. If it fails, nothing is deleted and the response carries code
     * 93001.
     */
    public PassResponseInfo deletePassBySDK(String passTypeGroup, String passId, String sign) {
        LogC.i("DeletePassManager", "[pass]deletePassBySDK enter passType=" + passTypeGroup, false);

        PassResponseInfo passResponseInfo = null;
        boolean isVerifySign = PassUtil.createVerifySignature(context, sign
            , PassUtil.createParseSign(passTypeGroup, passId), true);
        if (isVerifySign) {
            //签名校验通过
            LogC.i("DeletePassManager", "[pass]deletePassBySDK createVerifySignature success", false);
            // Runs under the third-party scene, and deletePass also forces isFromThird to true.
            int resultDeletePass = deletePass(passTypeGroup, passId, "THIRD_PARTY_DELETE_CARD");
            passResponseInfo = PassUtil.createResponseData(resultDeletePass);
        } else {
            //签名校验失败
            LogC.i("DeletePassManager", "[pass]deletePassBySDK createVerifySignature fail", false);
            passResponseInfo = new PassResponseInfo();
            passResponseInfo.setPassReturnCode(93001);
            passResponseInfo.setPassDescribe("pass delete sign is fail");
        }
        LogC.i("DeletePassManager", "[pass]deletePassBySDK end", false);
        return passResponseInfo;
    }

    /**
     * This overload always passes isFromThird as true. A caller that needs false must call
     * deletePassWhitThird directly.
     */
    public int deletePass(String passTypeGroup, String passId,@ReportWalletKitEventConstant.SceneType String scene) {
        return deletePassWhitThird(passTypeGroup,passId,true,scene);
    }

    /**
     * Returns 0 or the first non-zero code from a step, and each later step runs only after the
     * earlier ones succeed. The TA info is fetched once, before any deletion, and is reused by the
     * car-key branch and by the failure report below.
     */
    public int deletePassWhitThird(String passTypeGroup, String passId,boolean isFromThird,@ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i("DeletePassManager", "[WhiteCard]deletePassWhitThird enter", false);
        DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(context, null);
        TACardInfo taCardInfo = WalletTAProxy.getTAInfo(context, passTypeGroup, passId);

        if (!StringUtil.isEmpty(passTypeGroup, true) && passTypeGroup.startsWith("hwpass.carkey.byd")) {
            LogC.i("DeletePassManager", "[WhiteCard]start to delete applet and ta", false);
            ErrorInfo errorInfo = new ErrorInfo();
            // A car-key pass with no TA record returns 0 at once, so the stored pass, its reports
            // and the MAC refresh are left untouched.
            if (taCardInfo == null) {
                LogC.i("DeletePassManager", "[WhiteCard]tainfo == null delete pass package", false);
                return 0;
            }
            int rst = deleteOperator.deleteCarKey(passTypeGroup, passId, taCardInfo.getAid(), errorInfo, isFromThird, scene);
            if (rst != 0) {
                LogC.i("DeletePassManager", "[WhiteCard]delete failed, no need to clear pass package", false);
                return rst;
            }
            // A car-key passId ending in ".main.id", for example "k.main.id", stops here after the
            // car-key delete. A deletion report is sent, but the pass package stays in storage.
            if (passId.endsWith(".main.id")) {
                LogC.i("DeletePassManager", "[WhiteCard]delete card from wallet, no need to clear pass package", false);
                PassReportManager passReportManager = new PassReportManager(context);
                passReportManager.deleteReportByPass(passTypeGroup, passId, rst);
                return rst;
            }
        }

        if (!StringUtil.isEmpty(passTypeGroup, true)) {
            // Either check starts this branch. When only the second one holds, resultDeleteAdf
            // stays 0, so the code goes straight to TA and applet deletion.
            boolean isOversea = OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeGroup, passId, context);
            boolean isAmberHouse = OverseaWhiteCardUtils.isAmberHouse(passTypeGroup, passId, context);
            if (isOversea || isAmberHouse) {
                LogC.i("DeletePassManager", "[WhiteCard]delete applet and ta begin isOversea = " + isOversea, false);
                int resultDeleteAdf = 0;
                if (isOversea){
                    resultDeleteAdf = deleteOperator.deleteADF(passTypeGroup, passId, scene);
                }


                // An ADF result of 91001 aborts the whole delete before any TA, storage or report
                // step.
                if (resultDeleteAdf == 91001) {
                    LogC.i("DeletePassManager", "[WhiteCard]delete ADF failed.", false);
                    return resultDeleteAdf;
                }

                int deleteTaResult = 0;
                // TA and applet deletion runs only when the ADF result is 0. Any other code except
                // 91001, for example 1, skips it and the delete carries on.
                if (resultDeleteAdf == 0) {
                    deleteTaResult = deleteOperator.deleteTaAndApplet(passTypeGroup, passId,scene);
                    LogC.i("DeletePassManager", "[WhiteCard]delete applet and ta result is " + deleteTaResult, false);
                    if (deleteTaResult != 0) {
                        return deleteTaResult;
                    }
                } else {
                    LogC.i("DeletePassManager", "isOversea deleteAdf result = " + resultDeleteAdf, false);
                }
                // Trace: deleteTaResult is 0 whenever this line is reached, either because
                // deletion succeeded or because it was skipped. So the report runs for every ADF
                // result except 91001.
                if (resultDeleteAdf == 1 || deleteTaResult == 0) {
                    //report delete hi data when adf delete returned 1 or delete applet and ta success
                    PassReportManager passReportManager = new PassReportManager(context);
                    passReportManager.reportByPass(passTypeGroup, passId, 6, 0);
                }
            }
        }

        // Runs for every pass type, including those already handled above. A non-zero code ends
        // the delete, and a failure report is sent only when TA info was found.
        int deleteHongqiPass = deleteOperator.deleteHongqiPass(passTypeGroup, passId, isFromThird, scene);
        if (deleteHongqiPass != 0) {
            if (taCardInfo != null) {
                StandardCardReportManager.getInstance().reportStandardCardYunying(this.context, "view_id_standardcard_deletepass", "deletepass_fail", passTypeGroup, taCardInfo.getAid(), taCardInfo.getFpanFour(), taCardInfo.getIssuerId());
            }
            return deleteHongqiPass;
        }

        // Passes whose id ends in ".main.id" return here and are not removed from storage by this
        // method.
        if (passId.endsWith(".main.id")) {
            return deleteHongqiPass;
        }

        // The pass data is read before its row is deleted, so the expand-pass check below can
        // still use it.
        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().getPassData(passTypeGroup, passId);
        // Passes an empty user id, unlike the overload that takes a userId.
        int resultPass = PassOperateManager.getInstance(context).deletePass("", passTypeGroup, passId);
        LogC.i("DeletePassManager", "[WhiteCard]deletePass resultPass=" + resultPass, false);
        // Car-key types always report the deletion, while other types report it only when they are
        // not expand passes. The result code is forwarded either way.
        if (passTypeGroup.startsWith("hwpass.carkey.byd")) {
            PassReportManager passReportManager = new PassReportManager(context);
            passReportManager.deleteReportByPass(passTypeGroup, passId,resultPass);
        } else if (!WhiteCardUtils.isExpandPass(iPassData)) {
            //report deletion for non-expand pass
            PassReportManager passReportManager = new PassReportManager(context);
            passReportManager.deleteReportByPass(passTypeGroup, passId, resultPass);
        }
        // Only this one hard-coded gift-card pass type also sends a membership analytics event.
        if ("hwpass.ydsh.walmartlcards.walmartlpass.serverno".equals(passTypeGroup)) {
            MembershipHiAnalyticsUtil.onReportGiftCardDelete(passTypeGroup);
        }
        // The MAC refresh runs after the storage delete whatever resultPass is.
        deleteOperator.refreshMacAddress(passTypeGroup);
        return resultPass;
    }

    /**
     * A shorter path than deletePassWhitThird. A car-key pass without TA info falls through to the
     * storage delete instead of returning 0. Only the overseas check applies, with no ADF step and
     * no further operator delete. The userId goes to storage, and there is no MAC refresh or
     * gift-card analytics.
     */
    public int deletePass(String passTypeGroup, String passId, String userId,@ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i("DeletePassManager", "[WhiteCard]deletePass enter", false);
        if (!StringUtil.isEmpty(passTypeGroup, true) && passTypeGroup.startsWith("hwpass.carkey.byd")) {
            LogC.i("DeletePassManager", "[WhiteCard]start to delete applet and ta", false);
            DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(context, null);
            TACardInfo taCardInfo = WalletTAProxy.getTAInfo(context, passTypeGroup, passId);
            ErrorInfo errorInfo = new ErrorInfo();
            if (taCardInfo != null) {
                // Passes true for isFromThird whoever the caller is.
                int rst = deleteOperator.deleteCarKey(passTypeGroup, passId, taCardInfo.getAid(), errorInfo, true, scene);
                if (rst != 0) {
                    LogC.i("DeletePassManager", "[WhiteCard]delete failed, no need to clear pass package", false);
                    return rst;
                }
                if (passId.endsWith(".main.id")) {
                    LogC.i("DeletePassManager", "[WhiteCard]delete card from wallet, no need to clear pass package", false);
                    PassReportManager passReportManager = new PassReportManager(context);
                    passReportManager.deleteReportByPass(passTypeGroup, passId, rst);
                    return rst;
                }
            }
        }

        if (!StringUtil.isEmpty(passTypeGroup, true) && OverseaWhiteCardUtils.isOverseaWhiteCard(passTypeGroup, passId, context)) {
            LogC.i("DeletePassManager", "[WhiteCard]delete applet and ta begin", false);
            DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(context, null);
            // Any non-zero result ends the delete before the stored pass is touched.
            int resultDelete = deleteOperator.deleteTaAndApplet(passTypeGroup, passId,scene);
            if (resultDelete != 0) {
                LogC.e("DeletePassManager", "[WhiteCard]delete applet and ta fail", false);
                return resultDelete;
            } else {
                LogC.i("DeletePassManager", "[WhiteCard]delete applet and ta success", false);
            }
        }

        IPassDataImpl iPassData = (IPassDataImpl) new IPassManagerImpl().getPassData(passTypeGroup, passId);
        // Removes the record stored under this userId; the report rules below match
        // deletePassWhitThird.
        int resultPass = PassOperateManager.getInstance(context).deletePass(userId, passTypeGroup, passId);
        LogC.i("DeletePassManager", "[WhiteCard]deletePass resultPass=" + resultPass, false);
        if (passTypeGroup.startsWith("hwpass.carkey.byd")) {
            PassReportManager passReportManager = new PassReportManager(context);
            passReportManager.deleteReportByPass(passTypeGroup, passId, resultPass);
        } else if (!WhiteCardUtils.isExpandPass(iPassData)) {
            PassReportManager passReportManager = new PassReportManager(context);
            passReportManager.deleteReportByPass(passTypeGroup, passId, resultPass);
        }
        return resultPass;
    }

    /**
     * delete pass stored under the given user id
     */
    public int deletePassByUserId(String userId, String passTypeGroup, String passId) {
        // Only the stored record is removed, with no TA, applet or car-key cleanup. A false result
        // maps to 91001 and skips reporting; success reports with result 0 and returns 0.
        boolean resultPass = PassOperateManager.getInstance(context).deleteInUserId(userId, passTypeGroup, passId);
        LogC.i("DeletePassManager", "deletePassByUserId resultPass=" + resultPass + ";passType is " + passTypeGroup, false);

        if (resultPass == false) {
            //storagemanager failed
            return 91001;
        }

        // delete card success, report
        PassReportManager passReportManager = new PassReportManager(context);
        passReportManager.deleteReportByPass(passTypeGroup, passId, 0);

        return 0;
    }
}

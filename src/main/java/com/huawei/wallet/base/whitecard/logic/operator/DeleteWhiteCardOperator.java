/*
 * Deletes white cards, car keys and standard-card passes from the device. Each deletion can
 * involve several layers: the secure-element applet (through server-issued APDU scripts), its
 * record in the TA, AFL/ADF entries inside a shared applet, the wallet pass with its expand and
 * linked passes, and analytics reports. The public entry points run these layers in a fixed order
 * (trusteeship, applet, TA, pass) and stop at the first failure. Outcomes go to the result handler
 * through notifyResult as well as through return values. Car keys keep their state in the TA as a
 * pair string of the form "passId:keyGroup|passId:keyGroup", which deleteCarKey rewrites or
 * clears.
 */
package com.huawei.wallet.base.whitecard.logic.operator;


import com.huawei.wallet.base.common.grs.walletpass.WalletPassServer;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.ClaimWhiteCardOperator;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.huawei.android.bluetooth.BleAgentRegisterInformation;
import com.huawei.android.bluetooth.BluetoothBleAgent;
import com.huawei.android.util.NoExtAPIException;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.crossdevice.CrossDeviceUtil;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataImpl;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.logic.trusteeship.BackupRecoveryUtil;
import com.huawei.wallet.base.pass.model.PassAccessResponseInfo;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.util.PassUtil;
import com.huawei.wallet.base.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.base.whitecard.model.AFLFile;
import com.huawei.wallet.base.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.base.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.ErrorInfoCreator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.report.StandardCardHianalyticsConstant;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventConstant;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventManager;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteWhiteCardOperator extends BaseOperator {
    /**
     * Server client used for both applet deletion and personalize (updateAppletParam) requests.
     * Every constructor call builds a fresh one, including the throwaway operators this class
     * creates with a null handler.
     */
    private final WalletPassServer walletPassServer;

    /**
     * The value 1 matches the second success-like result that deleteADF returns. deleteHongqiPass
     * accepts it alongside 0 as a successful single-ADF deletion.
     */
    public static final int DELETE_ADF_SUC = 1;
    private static final String logTag = DeleteWhiteCardOperator.class.getSimpleName();

    /**
     * The result handler may be null. deleteAppletAndTa builds an operator this way so that its
     * nested calls have a separate handler.
     */
    public DeleteWhiteCardOperator(Context context, BaseResultHandler resultHandler) {
        super(context, resultHandler);
        this.walletPassServer = new WalletPassServer(context, "WalletPass");
    }

    /**
     * Removes only the pass and its expand passes, leaving the applet and TA untouched. It returns
     * true only when deletePassWithExpandPasses returns 0. It reports 5104 on failure and 5193 on
     * success, with the literal "0" in the aid slot because no AID is involved on this path.
     */
    private boolean deletePassDirectly(String passTypeId, String passId) {
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001",
                "t_huawei_bk", 10, PassUtil.getPassTypeGroup(mContext, passTypeId));
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        // The fixed scene "NO_REPORT_TYPE" is passed instead of a caller scene, because this
        // method receives none.
        int deletePassResult = deletePassWithExpandPasses(passTypeId, passId,
                "NO_REPORT_TYPE");
        LogC.e(logTag, "[WhiteCard]delete Pass Directely result : " + deletePassResult, false);
        if (deletePassResult != 0) {
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                    Integer.parseInt("5104"), "5104",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5104")
                            + ". passTypeId=" + passTypeId, "-1", "0");
            LogC.i(logTag, "[WhiteCard]deletePassDirectely End: Delete Pass Failed.", false);
            return false;
        }
        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", Integer.parseInt("5193"), "5193",
                WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5193") + ". passTypeId="
                        + passTypeId, "0", "0");
        LogC.i(logTag, "[WhiteCard]deletePassDirectely End.", false);
        return true;
    }

    /**
     * Resolves the pass type and pass id from the TA record for the AID. The TA's productId is
     * used as the passId. When no TA record exists, it returns true without deleting anything and
     * without calling notifyResult.
     */
    public boolean deleteWhiteCard(String aid, @ReportWalletKitEventConstant.SceneType String scene) {
        TACardInfo wCardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(aid);
        if (wCardInfo != null) {
            return deleteWhiteCard(wCardInfo.getPassTypeId(), wCardInfo.getProductId(), aid, scene);
        }
        LogC.i(logTag, "[WhiteCard]deleteWhiteCard: the TA record does not exsit ------------", false);
        return true;
    }

    /**
     * Runs the full deletion order: trusteeship record, then the applet and TA when they apply,
     * then the pass under its possibly remapped type, then notifyResult(0) and a card-list
     * refresh. It returns true only when every step succeeds. Failures after the trusteeship step
     * are reported through notifyResult, except an applet failure, whose notification comes from
     * deleteAppletWithRetry.
     */
    public boolean deleteWhiteCard(String passTypeId, String passId, String aid,
            @ReportWalletKitEventConstant.SceneType String scene) {
        boolean isDeleteApplet;
        int deletePassResult;
        LogC.i(logTag, "[WhiteCard]deleteWhiteCard Begin:", false);
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001",
                "t_huawei_bk", 10, PassUtil.getPassTypeGroup(mContext, passTypeId));
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        // Nothing is deleted unless removing the trusteeship record succeeds first. That failure
        // returns false without calling notifyResult.
        if (BackupRecoveryUtil.deleteTrusteeshipSuccess(mContext, passTypeId, passId, "2")) {
            // The direct-deletion branches always return false, even when the pass was deleted.
            // The real outcome reaches the caller only through notifyResult (0 or -401).
            if (StringUtil.isEmpty(aid, true)) {
                LogC.i(logTag, "[WhiteCard]deleteWhiteCard: ------------aid is null and delete pass directely",
                        false);
                deletePassDirectlyAndNotify(passTypeId, passId);
                return false;
            } else if (WalletTAProxy.getTAInfo(mContext, passTypeId, passId) == null) {
                LogC.i(logTag, "[WhiteCard]deleteWhiteCard: ------------passId not match aid in TA and delete pass directely", false);
                deletePassDirectlyAndNotify(passTypeId, passId);
                return false;
            } else if (StringUtil.isEmpty(passTypeId, true) || passTypeId.startsWith("hwpass.carkey.byd") || StandardCardOperator.isHongQiPass(passTypeId) || StandardCardOperator.isStdCarPass(passTypeId)) {
                isDeleteApplet = false;
            } else {
                // A false result from deleteApplet is returned without another notifyResult. When
                // the server rejects the request, deleteAppletWithRetry has already notified that
                // code.
                if (!deleteApplet(passTypeId, aid, scene)) {
                    LogC.i(logTag, "[WhiteCard]deleteWhiteCard End: Delete Applet Failed.", false);
                    return false;
                }
                if (!deleteTa(aid)) {
                    notifyResult(-4, ErrorInfoCreator.buildSimpleErrorInfo(-4));
                    LogC.i(logTag, "[WhiteCard]deleteWhiteCard End: Delete TA Failed.", false);
                    return false;
                } else {
                    // The listen tech mask is recomputed only after the TA entry is gone, so it no
                    // longer counts this card.
                    RFConfChangeManager.getInstance(mContext).updateListenTechMask();
                    isDeleteApplet = true;
                }
            }
            LogC.i(logTag, "[WhiteCard]to delete pass package", false);
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            // The stored pass may live under a changed type that getPassTypeBySrcPassType maps
            // from the source type. An empty mapping falls back to the original passTypeId.
            String passTypeAfterChange = iPassManager.getPassTypeBySrcPassType(passTypeId);
            if (TextUtils.isEmpty(passTypeAfterChange)) {
                passTypeAfterChange = passTypeId;
            }
            // When this flow removed the applet, deleteAppletWithRetry has already sent
            // deleteCardListsReport with the caller's scene. The pass deletion therefore uses
            // NO_REPORT_TYPE, and the scene is passed only when the applet was kept.
            if (isDeleteApplet) {
                deletePassResult = deletePassWithExpandPasses(passTypeAfterChange, passId,
                        "NO_REPORT_TYPE");
            } else {
                deletePassResult = deletePassWithExpandPasses(passTypeAfterChange, passId,
                        scene);
            }
            LogC.e(logTag, "[WhiteCard]delete pass result : " + deletePassResult, false);
            if (deletePassResult != 0) {
                WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                        Integer.parseInt("5104"), "5104",
                        WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5104")
                                + ". passTypeId=" + passTypeAfterChange, "-1", aid);
                // Codes -1 and -2 from the pass manager are passed through unchanged. Any other
                // non-zero code, for example 7, is reported as -401.
                if (deletePassResult == -1 || deletePassResult == -2) {
                    notifyResult(deletePassResult, ErrorInfoCreator.buildSimpleErrorInfo(deletePassResult));
                } else {
                    notifyResult(-401, ErrorInfoCreator.buildSimpleErrorInfo(-401));
                }
                LogC.i(logTag, "[WhiteCard]deleteWhiteCard End: Delete Pass Failed.", false);
                return false;
            }
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", Integer.parseInt("5199"), "5199",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5199") + ". passTypeId="
                            + passTypeAfterChange, "0", aid);
            notifyResult(0, null);
            // The "accessCard" list is refreshed only after a full success, so the UI drops the
            // deleted card.
            Router.getCardInfoManagerApi(mContext).refreshCardList("accessCard");
            LogC.i(logTag, "[WhiteCard]deleteWhiteCard End.", false);
            return true;
        }
        LogC.i(logTag, "[WhiteCard]deleteWhiteCard: ------------deleteTrusteeship failed",
                false);
        return false;
    }

    /**
     * Boolean view of deleteWhiteCardAppletAndTAReturnCode. -999, -4 and any applet error code all
     * become false.
     */
    public boolean deleteWhiteCardAppletAndTA(String passType, String passId, String aid, String deleteCommand,
            @ReportWalletKitEventConstant.SceneType String scene) {
        if (deleteWhiteCardAppletAndTAReturnCode(passType, passId, aid, deleteCommand, scene) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes the applet and then the TA record, but only when a TA record exists for passType and
     * passId. An empty AID or a missing record returns -999 with nothing deleted. An applet
     * failure returns the applet's own code. A TA failure notifies -4 and returns -4.
     * deleteCommand is forwarded unchanged to the applet request.
     */
    public int deleteWhiteCardAppletAndTAReturnCode(String passType, String passId, String aid,
            String deleteCommand, @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA Begin:", false);
        if (StringUtil.isEmpty(aid, true)) {
            LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA: ------------aid is null and delete pass directely",
                    false);
            return -999;
        } else if (WalletTAProxy.getTAInfo(mContext, passType, passId) != null) {
            int iRet = deleteAppletReturnCode(passType, aid, deleteCommand, scene);
            if (iRet != 0) {
                LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA End: Delete Applet Failed.", false);
                return iRet;
            } else if (deleteTa(aid)) {
                RFConfChangeManager.getInstance(mContext).updateListenTechMask();
                LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA End.", false);
                return 0;
            } else {
                notifyResult(-4, ErrorInfoCreator.buildSimpleErrorInfo(-4));
                LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA End: Delete TA Failed.", false);
                return -4;
            }
        } else {
            LogC.i(logTag, "[WhiteCard]deleteWhiteCardAppletAndTA: ------------passId not match aid in TA and delete pass directely", false);
            return -999;
        }
    }

    /**
     * Counts TA access-card entries whose card group type equals 6. A null list counts as 0.
     * deleteApplet and removeAppletAndTa use this count to decide whether to send "DeleteCap".
     */
    public int getWhiteCardNum() {
        LogC.i(logTag, "[WhiteCard]getWhiteCardNum enter", false);
        int whiteCardNum = 0;
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getInstance(mContext).getAccessCardList();
        if (taCardInfoList == null) {
            return 0;
        }
        for (int i = 0; i < taCardInfoList.size(); i++) {
            if (taCardInfoList.get(i).getCardGroupType() == 6) {
                whiteCardNum++;
            }
        }
        LogC.i(logTag, "[WhiteCard]getWhiteCardNum end whiteCardNum=" + whiteCardNum, false);
        return whiteCardNum;
    }

    /**
     * Converts deletePassDirectly's boolean into a notification: 0 with no error info on success,
     * -401 otherwise.
     */
    private void deletePassDirectlyAndNotify(String passTypeId, String passId) {
        if (deletePassDirectly(passTypeId, passId)) {
            notifyResult(0, null);
        } else {
            notifyResult(-401, ErrorInfoCreator.buildSimpleErrorInfo(-401));
        }
    }

    /**
     * Per-user variant of deleteWhiteCard. It skips the trusteeship step and reports the outcome
     * only through its boolean return and analytics, not through notifyResult for the pass step.
     * The pass deletion uses userId. userId must be non-null, because deletePassForUser calls
     * equals on it.
     */
    public boolean uninstallWhiteCard(String passTypeId, String passId, String aid, String userId,
            @ReportWalletKitEventConstant.SceneType String scene) {
        boolean isDeleteLinkPass;
        LogC.i(logTag, "[WhiteCard]uninstallWhiteCard Begin:", false);
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001",
                "t_huawei_bk", 10, PassUtil.getPassTypeGroup(mContext, passTypeId));
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        // With no AID there is no applet to touch, so only the pass is removed. userId is not used
        // on this path.
        if (StringUtil.isEmpty(aid, true)) {
            LogC.i(logTag, "[WhiteCard]deleteWhiteCard: ------------aid is null and delete pass directely",
                    false);
            return deletePassDirectly(passTypeId, passId);
        } else if (StringUtil.isEmpty(passTypeId, true) || passTypeId.startsWith("hwpass.carkey.byd") || StandardCardOperator.isHongQiPass(passTypeId) || StandardCardOperator.isStdCarPass(passTypeId)) {
            // After deleteHongqiPass succeeds, execution continues to deletePassForUser below. For
            // a main pass id ending in ".main.id", its pass report is also deleted here.
            if (StandardCardOperator.isHongQiPass(passTypeId) || StandardCardOperator.isStdCarPass(passTypeId)) {
                int deleteHongqiResult = deleteHongqiPass(passTypeId, passId, false, scene);
                if (deleteHongqiResult != 0) {
                    return false;
                }
                if (passId.endsWith(".main.id")) {
                    LogC.i(logTag, "delete hq from wallet, no need to clear pass package", false);
                    new PassReportManager(mContext).deleteReportByPass(passTypeId, passId, deleteHongqiResult);
                }
            } else if (!StringUtil.isEmpty(passTypeId, true)) {
                String pairs;
                try {
                    pairs = WalletTaManager.getInstance(mContext).getCarKeyPairs();
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    pairs = "";
                    LogC.e(logTag, "[whiteCard] get car key pairs get WalletTaSystemErrorException");
                }
                LogC.i(logTag, "[WhiteCard]start to delete applet and ta", false);
                // An empty ErrorInfo is passed only so that deleteSingleCarKey has something to
                // notify with when it catches an exception.
                ErrorInfo errInfo = new ErrorInfo();
                TACardInfo carTaInfo = WalletTAProxy.getTAInfo(mContext, passTypeId, passId);
                // Without a TA record the key deletion is skipped entirely, and only the passes
                // named in pairs are removed.
                if (carTaInfo != null) {
                    int deleteVehicleResult = deleteCarKey(passTypeId, passId, carTaInfo.getAid(),
                            errInfo, false, scene);
                    if (deleteVehicleResult != 0) {
                        LogC.i(logTag, "[WhiteCard]delete failed or delete card from wallet, no need to clear pass package",
                                false);
                        return false;
                    } else if (passId.endsWith(".main.id")) {
                        LogC.i(logTag,
                                "[WhiteCard]delete card from wallet, no need to clear pass package",
                                false);
                        new PassReportManager(mContext).deleteReportByPass(passTypeId, passId, deleteVehicleResult);
                    }
                }
                return deleteAllCarPass(userId, passTypeId, pairs);
            }
        } else if (!deleteApplet(passTypeId, aid, scene)) {
            LogC.i(logTag, "[WhiteCard]uninstallWhiteCard End: Delete Applet Failed.", false);
            return false;
        } else if (deleteTa(aid)) {
            RFConfChangeManager.getInstance(mContext).updateListenTechMask();
        } else {
            LogC.i(logTag, "[WhiteCard]uninstallWhiteCard End: Delete TA Failed.", false);
            return false;
        }
        LogC.i(logTag, "[WhiteCard]to delete pass package", false);
        // deletePassForUser returns 0 when the pass was removed or when removal was intentionally
        // skipped for another account's ticket_exhibition pass.
        int deletePassResult = deletePassForUser(userId, passTypeId, passId);
        if (deletePassResult == 0) {
            isDeleteLinkPass = true;
        } else {
            isDeleteLinkPass = false;
        }
        LogC.e(logTag, "[WhiteCard]delete pass result : " + deletePassResult + isDeleteLinkPass,
                false);
        if (!isDeleteLinkPass) {
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                    Integer.parseInt("5104"), "5104",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5104")
                            + ". passTypeId=" + passTypeId, "-1", aid);
            LogC.i(logTag, "[WhiteCard]uninstallWhiteCard End: Delete Pass Failed.", false);
            return false;
        }
        WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "0", Integer.parseInt("5198"), "5198",
                WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5198") + ". passTypeId="
                        + passTypeId, "0", aid);
        LogC.i(logTag, "[WhiteCard]uninstallWhiteCard End.", false);
        return true;
    }

    /**
     * Returns 0 for pass types that are neither HongQi nor std car, and when no TA record exists,
     * so the caller goes on to delete the pass package. A main pass (ending in ".main.id") or the
     * "hwpass.stdcarkey.std" type removes the whole applet through deleteAppletAndTa. Any other
     * pass removes only its own ADF: a deleteADF result of 0 or 1 leads to linked-pass deletion, a
     * success report and a return of 0, while other results are returned as they are.
     */
    public int deleteHongqiPass(String passTypeId, String passId, boolean isNoInteraction,
            @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i(DeleteWhiteCardOperator.logTag, "deleteHongqiPass enter", false);
        if (!StandardCardOperator.isHongQiPass(passTypeId) && !StandardCardOperator.isStdCarPass(passTypeId)) {
            LogC.i(DeleteWhiteCardOperator.logTag, "this is not hq and stdcar.", false);
            return 0;
        }
        final TACardInfo taInfo = WalletTAProxy.getTAInfo(mContext, passTypeId, passId);
        if (taInfo != null) {
            if (!passId.endsWith(".main.id") && !"hwpass.stdcarkey.std".equals(passTypeId)) {
                AFLFile hongqiAFLFile = new AFLFile(mContext, taInfo.getAid(), passTypeId);
                // When this is the last ADF, the TA card is marked inactive (status 0, not
                // activated). A std car default card also loses its default flag. Execution then
                // continues to deleteADF in both cases.
                if (hongqiAFLFile.isLastADF()) {
                    LogC.i(DeleteWhiteCardOperator.logTag, "deleteHongqiPass is the last one", false);
                    taInfo.setCardStatus(0);
                    taInfo.setActivatedStatus(false);
                    if (StandardCardOperator.isStdCarPass(passTypeId) && taInfo.isDefaultCard()) {
                        LogC.i(DeleteWhiteCardOperator.logTag,
                                "deleteHongqiPass STDKey remove default card", false);
                        taInfo.setDefaultCard(false);
                        WalletCardInfoManagerUtil.removeDefCard(this.mContext);
                    }
                    // The TA update runs on the thread pool and may finish after this method has
                    // returned. taInfo is final so the anonymous Runnable can capture it.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            WalletTaManager.getInstance(
                                            DeleteWhiteCardOperator.this.mContext)
                                    .updateCardInfo(taInfo);
                        }
                    });
                }
                LogC.i(DeleteWhiteCardOperator.logTag, "deleteHongqiPass is not the last one", false);
                int deleteResult = deleteADF(passTypeId, passId, scene);
                if (deleteResult == 0 || deleteResult == 1) {
                    LogC.i(DeleteWhiteCardOperator.logTag, "delete single HongqiPass success", false);
                    // isByUser is false, so the linked pass is deleted without user interaction.
                    deleteLinkedPass(passTypeId, passId, false, null);
                    StandardCardReportManager.getInstance().reportStandardCardYunying(this.mContext,
                            "view_id_standardcard_deletepass",
                            "deletepass_success", passTypeId, taInfo.getAid(),
                            taInfo.getFpanFour(), taInfo.getIssuerId());
                    return 0;
                }
                LogC.i(DeleteWhiteCardOperator.logTag, "delete single HongqiPass failed", false);
                return deleteResult;
            }
            LogC.i(DeleteWhiteCardOperator.logTag, "deleteHongqiPass or stdcar is the main pass", false);
            return deleteAppletAndTa(passTypeId, passId, scene);
        }
        LogC.e(DeleteWhiteCardOperator.logTag, "deleteHongqiPass tainfo == null delete pass package", false);
        return 0;
    }

    /**
     * Removes the whole applet with "DeleteCap" through a separate operator. An empty AID yields 0
     * without any server call. On success, and only when an AFL preference exists for the AID, it
     * removes that preference, deletes the pass report (unless this is a temp key) and reports
     * success.
     */
    private int deleteAppletAndTa(String passTypeId, String passId,
            @ReportWalletKitEventConstant.SceneType String scene) {
        int ret;
        LogC.i(logTag, "deleteAppletAndTA enter", false);
        TACardInfo taInfoTemp = WalletTAProxy.getTAInfo(mContext, passTypeId, passId);
        // The nested calls go through an operator built with a null result handler. Their
        // notifyResult calls therefore do not go to this operator's handler.
        DeleteWhiteCardOperator deleteOperator = new DeleteWhiteCardOperator(mContext, null);
        if (taInfoTemp != null) {
            if (StringUtil.isEmpty(taInfoTemp.getAid(), true)) {
                ret = 0;
                LogC.e(logTag, "Hongqi deleteHongqi main Pass failed cause of null aid", false);
            } else {
                // The TA's productId is passed as the passId for the applet and TA deletion.
                ret = deleteOperator.deleteWhiteCardAppletAndTAReturnCode(passTypeId,
                        taInfoTemp.getProductId(), taInfoTemp.getAid(), "DeleteCap", scene);
                LogC.i(logTag,
                        "deleteAppletAndTA: " + (ret == 0), false);
            }
            // Checking contains before remove ties the cleanup and both reports to the presence of
            // the stored AFL data for this AID.
            if (ret == 0 && UserCenterPreferences.getInstance(mContext).contains("WALLET_AFLFILE_SP_" + taInfoTemp.getAid())) {
                UserCenterPreferences.getInstance(mContext).remove("WALLET_AFLFILE_SP_" + taInfoTemp.getAid());
                deletePassReportIfNotTempKey(passTypeId, taInfoTemp.getProductId());
                StandardCardReportManager.getInstance().reportStandardCardYunying(mContext, "view_id_standardcard_deletepass", "deletepass_success", passTypeId, taInfoTemp.getAid(), taInfoTemp.getFpanFour(), taInfoTemp.getIssuerId());
            }
            return ret;
        }
        LogC.e(logTag, "deleteAppletAndTA tainfo == null delete pass package", false);
        return 0;
    }

    /**
     * Deletes, for the user, every pass id named in the TA pair string. For example, "a:0A|b:0B|c"
     * deletes a and b and skips c, because c has no ":". The loop continues after a failure, and
     * the result is true only if every attempted deletion returned 0. Empty pairs return true.
     */
    private boolean deleteAllCarPass(String userId, String passTypeId, String pairs) {
        LogC.d(logTag, "[WhiteCard]deleteAllCarPass: pairs before delete:" + pairs, false);
        if (StringUtil.isEmpty(pairs, true)) {
            return true;
        }
        IPassManagerImpl iPassMger = new IPassManagerImpl();
        String[] keyPairs = pairs.split("\\|");
        boolean isDeleteSuccess = true;
        for (String keyPair : keyPairs) {
            String[] keyPairArray = keyPair.split(":");
            if (keyPairArray.length > 1) {
                isDeleteSuccess &= iPassMger.deletePassByUserId(userId, passTypeId, keyPairArray[0]) == 0;
            }
        }
        return isDeleteSuccess;
    }

    /**
     * Removes the TA card for the AID. A card that no longer exists counts as success, and so does
     * a missing card record. Only a TA system error returns false and sends report 5103. The local
     * passId actually holds getPassTypeId() and serves only for the report's pass type group and
     * text.
     */
    public boolean deleteTa(String aid) {
        LogC.i(logTag, "[WhiteCard]deleteTa: start---", false);
        boolean isSuccess = true;
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001",
                "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        String passTypeId = null;
        TACardInfo cardInfo = WalletTaManager.getInstance(mContext).getCardInfoByAid(aid);
        if (cardInfo != null) {
            String passId = cardInfo.getPassTypeId();
            try {
                WalletTaManager.getInstance(mContext).removeCard(aid);
            } catch (WalletTaException.WalletTaCardNotExistException e) {
                LogC.e(logTag, "WalletTaCardNotExistException ", e);
            } catch (WalletTaException.WalletTaSystemErrorException e2) {
                LogC.e(logTag, "WalletTaSystemErrorException ", e2);
                isSuccess = false;
            }
            hianalyticsSceneInfo.setPassTypeGroup(PassUtil.getPassTypeGroup(mContext, passId));
            passTypeId = passId;
        } else {
            LogC.i(logTag, "[WhiteCard]deleteTa: already deleted TA", false);
        }
        LogC.i(logTag, "[WhiteCard]deleteTa: end ---", false);
        if (!isSuccess) {
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                    Integer.parseInt("5103"), "5103",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5103") + ". passTypeId="
                            + passTypeId, "-1", aid);
        }
        return isSuccess;
    }

    /**
     * Sends "DeleteCap" only when at most one white card remains. For example, with a count of 3
     * the command is empty, so the applet code stays installed for the other cards. On success,
     * the AFL preference stored for this AID is removed.
     */
    public boolean deleteApplet(String passTypeId, String aid,
            @ReportWalletKitEventConstant.SceneType String scene) {
        boolean deleteSuccess;
        if (getWhiteCardNum() <= 1) {
            LogC.i(logTag, "[WhiteCard]deleteWhiteCard: delete applet and ta", false);
            deleteSuccess = deleteApplet(passTypeId, aid, "DeleteCap", scene);
        } else {
            deleteSuccess = deleteApplet(passTypeId, aid, "", scene);
        }
        if (deleteSuccess) {
            UserCenterPreferences.getInstance(mContext).remove("WALLET_AFLFILE_SP_" + aid);
        }
        return deleteSuccess;
    }

    /**
     * Boolean view of deleteAppletReturnCode: true only when the code is 0.
     */
    public boolean deleteApplet(String passType, String aid, String deleteCommand,
            @ReportWalletKitEventConstant.SceneType String scene) {
        if (deleteAppletReturnCode(passType, aid, deleteCommand, scene) == 0) {
            return true;
        }
        return false;
    }

    public int deleteAppletReturnCode(String passType, String aid, String deleteCommand,
            @ReportWalletKitEventConstant.SceneType String scene) {
        return deleteAppletWithRetry(passType, aid, deleteCommand, false, scene);
    }

    /**
     * Asks the server for a delete script, bound to this SE's CPLC and manufacturer, and runs the
     * returned APDUs. An empty product type returns -999 before any server call. Server code 3
     * triggers at most one install-and-retry, because the retry passes operateForDownload as true.
     * A server error is notified and returned. Otherwise the result is executeCommand's code, or 0
     * when the server sends no APDUs.
     */
    private int deleteAppletWithRetry(String passType, String aid, String deleteCommand, boolean operateForDownload,
            @ReportWalletKitEventConstant.SceneType String scene) {
        String cplcCode = ESEInfoManager.getInstance(mContext).queryCplc();
        String sdkAid = ProductConfigUtil.geteSEManufacturer();
        String productType = getPassTypeGroup(passType);
        boolean responseSuc = true;
        if (StringUtil.isEmpty(productType, true)) {
            return -999;
        }
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildEvent("Wallet_143001",
                "t_huawei_bk", 10, PassUtil.getPassTypeGroup(mContext, passType));
        WhiteCardHianalyticsUtil.startStamp(hianalyticsSceneInfo);
        boolean isWhiteCard = !CrossDeviceUtil.isAccessCard(productType);
        LogC.i(logTag, "[WhiteCard]deleteApplet isWhiteCard = " + isWhiteCard, false);
        // The pass ids bound to this AID are read before deletion and reported only after the
        // server accepts the request.
        List<String> passIdList = ReportWalletKitEventManager.getInstance(mContext)
                .getPassIdListByAid(passType, aid);
        ServerAccessDeleteAppletRequest request;
        // deleteCommand goes into the request only when it is non-empty and the product group is
        // not an access card. Otherwise the request is built without it.
        if (TextUtils.isEmpty(deleteCommand) || !isWhiteCard) {
            request = new ServerAccessDeleteAppletRequest(productType, cplcCode, aid, PhoneDeviceUtil
                    .getDeviceType(), sdkAid);
        } else {
            request = new ServerAccessDeleteAppletRequest(productType, cplcCode, aid, PhoneDeviceUtil
                    .getDeviceType(), sdkAid, deleteCommand);
        }
        ServerAccessDeleteAppletResponse response = this.walletPassServer.deleteApplet(request);
        if (response.returnCode != 0) {
            LogC.i(logTag, "[WhiteCard]deleteApplet: fail ; code == " + response.returnCode,
                    false);
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                    Integer.parseInt("5101"), "5101",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5101")
                            + ". passTypeId=" + passType, "-1", aid);
            // the applet is missing: install it once and retry the deletion
            if (!operateForDownload && response.returnCode == 3) {
                if (new ClaimWhiteCardOperator(mContext, null).downloadAndInstallAppletWithRetry
                        (passType, aid, null).getPassReturnCode() == 0) {
                    // The retry's own failure is notified inside that call, so this path notifies
                    // only once.
                    return deleteAppletWithRetry(passType, aid, deleteCommand, true, scene);
                }
            }
            ErrorInfo errorInfo = response.getErrorInfo();
            // The server's code and error info reach the handler here. Callers such as
            // deleteWhiteCard therefore return false without notifying again.
            notifyResult(response.returnCode, errorInfo);
            return response.returnCode;
        }
        LogC.i(logTag, "[WhiteCard]Get APDU Commands for Applet: success", false);
        String transactionId = response.getTransactionId();
        List<ServerAccessAPDU> apduList = response.getApduList();
        // The deletion report is sent once the server has accepted the request, before the APDUs
        // run. A later executeCommand failure does not withdraw it.
        ReportWalletKitEventManager.getInstance(mContext).deleteCardListsReport(passType, passIdList, scene, null);
        if (apduList == null || apduList.isEmpty()) {
            // Here response.returnCode is 0, so an empty script counts as success.
            return response.returnCode;
        }
        PassResponseInfo passResponseInfo = executeCommand(mContext, transactionId, apduList,
                response.returnCode, productType, aid, response.getNextStep());
        if (passResponseInfo.getPassReturnCode() != 0) {
            responseSuc = false;
        }
        LogC.i(logTag, "[WhiteCard]deleteApplet: executeCommand " + responseSuc, false);
        if (!responseSuc) {
            WhiteCardHianalyticsUtil.reportEventInfo(hianalyticsSceneInfo, "Wallet_143001001",
                    Integer.parseInt("5102"), "5102",
                    WhiteCardHianalyticsConstant.CodeDescribe.getCodeDescribeMap().get("5102") + ". passTypeId="
                            + passType, "-1", aid);
        }
        return passResponseInfo.getPassReturnCode();
    }

    /**
     * Deletes the main pass first. BYD car keys, HongQi passes and std car passes go through
     * deletePassWhitThird, and all others through deletePass with the scene. Only when that
     * returns 0 are key_household, key_device, key_car, HongQi or std car expand passes removed,
     * and then the BLE MAC list is refreshed. Expand-pass results are ignored, so the return value
     * reflects only the main pass.
     */
    private int deletePassWithExpandPasses(String passType, String passId,
            @ReportWalletKitEventConstant.SceneType String scene) {
        boolean isDeleteByDelLinkPass;
        IPassManager iPassMger = new IPassManagerImpl();
        int refreshResult;
        // && binds tighter than ||, so the empty check guards only the BYD prefix test. HongQi and
        // std car checks apply even to an empty type.
        if (!StringUtil.isEmpty(passType, true) && passType.startsWith("hwpass.carkey.byd") || StandardCardOperator.isHongQiPass(passType)
                || StandardCardOperator.isStdCarPass(passType)) {
            refreshResult = iPassMger.deletePassWhitThird(passType, passId, false, scene);
            isDeleteByDelLinkPass = true;
        } else {
            refreshResult = iPassMger.deletePass(passType, passId, scene);
            isDeleteByDelLinkPass = false;
        }
        if (refreshResult != 0) {
            LogC.i(logTag, "delete pass failed");
            return refreshResult;
        }
        String productType = getPassTypeGroup(passType);
        if (!StringUtil.isEmpty(productType, true) && (TextUtils.equals(productType, "key_household") || TextUtils
                .equals(productType, "key_device") || TextUtils.equals(productType, "key_car")
                || StandardCardOperator.isHongQiPass(passType)
                || StandardCardOperator.isStdCarPass(passType))) {
            HashMap<String, String> expandPassIdToTypeIdMap = WhiteCardUtils
                    .getWhiteCardExpandPassPassIdToPassTypeIdMap(passType, passId, productType);
            LogC.i(logTag, "[WhiteCard]delete expand pass, found num:" + expandPassIdToTypeIdMap
                    .size(), false);
            for (Map.Entry<String, String> entry : expandPassIdToTypeIdMap.entrySet()) {
                // For the third-party types, each expand pass first has its linked pass removed
                // and is then deleted without interaction. Other types delete expand passes with
                // NO_REPORT_TYPE. The map is keyed by passId, with passTypeId as the value.
                if (isDeleteByDelLinkPass) {
                    deleteLinkedPass(entry.getValue(), entry.getKey(), false, null);
                    iPassMger.deletePassNoInteraction(entry.getValue(), entry.getKey());
                } else {
                    iPassMger.deletePass(entry.getValue(), entry.getKey(), "NO_REPORT_TYPE");
                }
            }
            refreshMacAddress(passType);
        }
        return refreshResult;
    }

    /**
     * Skips deletion and returns 0 when userId is not the current account and the group is
     * ticket_exhibition. Otherwise it deletes the main pass for userId, unless the type is empty,
     * BYD or HongQi (std car is not excluded), then deletes expand passes and refreshes MACs. The
     * result reflects only the main deletion and stays 0 when that step was skipped.
     */
    private int deletePassForUser(String userId, String passType, String passId) {
        String productType = getPassTypeGroup(passType);
        String currentUserId = NFCAccountManager.getInstance(mContext).getUid(mContext);
        boolean isCurrentUser = userId.equals(currentUserId);
        int refreshResult = 0;
        if (isCurrentUser || !TextUtils.equals(productType, "ticket_exhibition")) {
            IPassManagerImpl iPassMger = new IPassManagerImpl();
            if (!StringUtil.isEmpty(passType, true) && !passType.startsWith("hwpass.carkey.byd") && !StandardCardOperator.isHongQiPass(passType)) {
                LogC.i(logTag, "[WhiteCard]delete other account ticket_exhibition pass ",
                        false);
                refreshResult = iPassMger.deletePassByUserId(userId, passType, passId);
            }
            // isStdCarPass sits outside the parenthesised group, so std car passes reach the
            // expand-pass loop even when productType is empty.
            if (!StringUtil.isEmpty(productType, true) && (TextUtils.equals(productType,
                    "key_household") || TextUtils.equals(productType, "key_device") || TextUtils
                    .equals(productType, "key_car") || StandardCardOperator.isHongQiPass(passType))
                    || StandardCardOperator.isStdCarPass(passType)) {
                Iterator it = WhiteCardUtils.getWhiteCardExpandPassPassIdToPassTypeIdMap(passType, passId,
                        productType).entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) it.next();
                    deleteLinkedPass(entry.getValue(), entry.getKey(), true, userId);
                    iPassMger.deletePassByUserId(userId, entry.getValue(), entry.getKey());
                }
            }
            refreshMacAddress(passType);
            return refreshResult;
        }
        LogC.i(logTag, "[WhiteCard]delete other account ticket_exhibition pass ", false);
        return 0;
    }

    /**
     * Deletes one car key. A main pass id (ending in ".main.id") removes the whole applet and
     * clears all pairs. Otherwise the pair string decides what happens. For example, passId p1
     * with pairs "p1:0A|car_key_sn:x|p2:0B" gives keyGroup "0A" and leaves "car_key_sn:x|p2:0B",
     * so only key group 0A is removed. With "p1:0A|car_key_sn:x", only car_key_sn entries remain,
     * so the whole applet goes. No matching entry returns 0 so the pass can still be deleted. Any
     * exception returns 90016.
     */
    public int deleteCarKey(String passType, String passId, String aid, ErrorInfo errorInfo, boolean isWhiteCardScene,
            @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i(logTag, "[WhiteCard]deleteCarKey: enter", false);
        if (passId.endsWith(".main.id")) {
            LogC.i(logTag, "[WhiteCard]deleteCarKey: deletePass for car key resultPass=0", false);
            return removeAppletAndTa(passType, passId, isWhiteCardScene, scene);
        }
        try {
            String carKeyPairs = WalletTaManager.getInstance(mContext).getCarKeyPairs();
            LogC.d(logTag, "[WhiteCard]updateKeyInTA: pairs before delete:" + carKeyPairs, false);
            if (StringUtil.isEmpty(carKeyPairs, true)) {
                LogC.e(logTag, "[WhiteCard]deleteCarKey: no car key pairs in TA, remove applet and TA info", false);
                // Empty pairs use the two-argument overload, which maps a failure to 90016
                // whatever isWhiteCardScene was.
                return removeAppletAndTa(passType, passId, scene);
            }
            String[] keyPairs = carKeyPairs.split("\\|");
            StringBuffer keyPairBf = new StringBuffer();
            String keyGroup = "";
            String leftKeyPairs = "";
            boolean isLastKeyGroup = true;
            for (String keyPair : keyPairs) {
                String[] keyPairArray = keyPair.split(":");
                if (keyPairArray.length > 1) {
                    if (passId.equals(keyPairArray[0])) {
                        keyGroup = keyPairArray[1];
                    } else {
                        keyPairBf.append(keyPair);
                        keyPairBf.append("|");
                        if (!"car_key_sn".equals(keyPairArray[0])) {
                            isLastKeyGroup = false;
                        }
                    }
                }
            }
            String keyPairAfterDelete = keyPairBf.toString();
            // Every kept pair was followed by "|". For example, "a:1|b:2|" is trimmed to
            // "a:1|b:2". An empty buffer leaves leftKeyPairs as "".
            if (keyPairAfterDelete.length() > 0) {
                leftKeyPairs = keyPairAfterDelete.substring(0, keyPairAfterDelete.length() - 1);
            }
            LogC.d(logTag, "[WhiteCard]updateKeyInTA: left pairs before update:" + leftKeyPairs, false);
            if (isLastKeyGroup) {
                LogC.i(logTag, "[WhiteCard]deleteCarKey:last key group, remove applet and TA info", false);
                return removeAppletAndTa(passType, passId, scene);
            }
            if (!StringUtil.isEmpty(keyGroup, true)) {
                // The key group is a hex string, so half its length is logged. For example, "0A0B"
                // gives 2.
                LogC.i(logTag, "[WhiteCard]deleteCarKey: applet key group number:" + (keyGroup.length() / 2), false);
                return deleteSingleCarKey(passType, passId, keyGroup, leftKeyPairs, errorInfo, aid, scene);
            }
            LogC.e(logTag, "[WhiteCard]deleteCarKey: No key group found in TA, goon to delete pass", false);
            return 0;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(logTag, "[WhiteCard]deleteCarKey: hit WalletTaSystemErrorException when update carKeyPairs", false);
            return 90016;
        } catch (Exception e2) {
            LogC.e(logTag, "[WhiteCard]deleteCarKey: hit exception when delete car key", false);
            return 90016;
        }
    }

    /**
     * Fixes isWhiteCardScene to true, so any non-zero deletion result becomes 90016.
     */
    private int removeAppletAndTa(String passType, String passId,
            @ReportWalletKitEventConstant.SceneType String scene) {
        return removeAppletAndTa(passType, passId, true, scene);
    }

    /**
     * Removes the car applet and TA record, then clears every stored pair with
     * saveCarKeyPairs(""). A missing TA record or an empty AID also counts as 0 and still clears
     * the pairs. "DeleteCap" is sent only when the white-card count is exactly 1. Success returns
     * saveCarKeyPairs' result (0 or 90017). A failure returns 90016 in white-card scenes and the
     * raw code otherwise.
     */
    private int removeAppletAndTa(String passType, String passId, boolean isWhiteCardScene,
            @ReportWalletKitEventConstant.SceneType String scene) {
        int ret;
        LogC.i(logTag, "[WhiteCard]removeAppletAndTA: enter", false);
        TACardInfo carTaInfo = WalletTAProxy.getTAInfo(mContext, passType, passId);
        if (carTaInfo != null) {
            if (StringUtil.isEmpty(carTaInfo.getAid(), true)) {
                LogC.e(logTag, "[WhiteCard]removeAppletAndTA failed cause of null aid", false);
                ret = 0;
            } else {
                String deleteCommand = "";
                if (getWhiteCardNum() == 1) {
                    deleteCommand = "DeleteCap";
                }
                ret = deleteWhiteCardAppletAndTAReturnCode(passType, carTaInfo.getProductId(), carTaInfo.getAid(),
                        deleteCommand, scene);
                LogC.i(logTag,
                        "[WhiteCard]removeAppletAndTA delete main pass result=" + (ret == 0),
                        false);
            }
        } else {
            LogC.e(logTag, "[WhiteCard]removeAppletAndTA failed cause of null aid", false);
            ret = 0;
        }
        if (ret == 0) {
            return saveCarKeyPairs("");
        }
        if (isWhiteCardScene) {
            return 90016;
        }
        return ret;
    }

    /**
     * Builds a delete command from three fixed prefixes around keyGroup, pads it to 384 hex
     * characters and RSA-encrypts it with the temporary access key fetched for this AID. It sends
     * the result as hex under "delete_key" through removeKeyFromApplet. On success it reports
     * DELETE_CARD and saves the remaining pairs. Failures return 90016, and only the exception
     * paths notify here.
     */
    private int deleteSingleCarKey(String passType, String passId, String keyGroup, String leftKeyPairs, ErrorInfo errorInfo, String aid, @ReportWalletKitEventConstant.SceneType String scene) {
        LogC.i(logTag, "[WhiteCard]deleteSingleCarKey: enter", false);
        try {
            String deleteCommand = "0C1C00" + keyGroup + "008C00" + keyGroup + "002C00" + keyGroup + "00";
            // zero-pad the command to 384 hex characters before encrypting it
            String formatString = "%0" + (384 - deleteCommand.length()) + "d";
            Object[] objArr = new Object[1];
            objArr[0] = 0;
            // For keyGroup "0A", the command "0C1C000A008C000A002C000A00" has 26 characters, so
            // the format "%0358d" appends 358 zeros to reach 384.
            deleteCommand = deleteCommand + String.format(Locale.ENGLISH, formatString, objArr);
            LogC.d(logTag, "[WhiteCard]deleteSingleCarKey: delete command:" + deleteCommand, false);
            PassAccessResponseInfo responseInfo = new RequestAccessCardSecOperator(mContext, null).requestAccessCardSec("", passType, aid, null);
            JSONObject jsonObject = new JSONObject();
            if (responseInfo.getPassAccessReturnCode() == 0) {
                PublicKey publicKey = RSAUtil.keyStrToPublicKey(responseInfo.getPassTempAccessSec(), 2);
                // The command starts with "0C", so toByteArray yields exactly 192 bytes with no
                // added sign byte or dropped leading zero. This matches the block that NoPadding
                // RSA encrypts.
                BigInteger bigInt = new BigInteger(deleteCommand, 16);
                try {
                    String encryData = RSAUtil.encryptDataByPublicKey(bigInt.toByteArray(),
                            publicKey, 2, "RSA/ECB/NoPadding");
                    jsonObject.put("delete_key", TlvUtil.toHexString(Base64.decode(encryData, Base64.NO_WRAP)));
                } catch (IllegalArgumentException e) {
                    LogC.i(logTag, "deleteSingleCarKey IllegalArgumentException", false);
                }
                // Only after the applet confirms removal are the remaining pairs written back to
                // the TA. That write returns 0 or 90017.
                if (removeKeyFromApplet(passType, aid, jsonObject.toString())) {
                    ReportWalletKitEventManager.getInstance(mContext).reportWalletKitEvent("DELETE_CARD", passType,
                            passId, scene, null);
                    return saveCarKeyPairs(leftKeyPairs);
                }
                return 90016;
            }
            LogC.i(logTag, "[WhiteCard]deleteSingleCarKey: Failed to get tempAccessSec", false);
            return 90016;
        } catch (JSONException e1) {
            LogC.i(logTag, "[WhiteCard]deleteSingleCarKey: Delete single key failed while hit JSONException.", false);
            // Exception paths notify 90016 with the caller's ErrorInfo. The earlier non-exception
            // failures return 90016 without a notification from this method.
            notifyResult(90016, errorInfo);
            return 90016;
        } catch (Exception e2) {
            LogC.i(logTag, "[WhiteCard]deleteSingleCarKey: Delete single key failed while hit Exception.", false);
            notifyResult(90016, errorInfo);
            return 90016;
        }
    }

    /**
     * Overwrites the whole pair string in the TA. An empty string clears every pair. Returns 0 on
     * success.
     */
    private int saveCarKeyPairs(String keyPairs) {
        LogC.i(logTag, "[WhiteCard]updateKeyInTA: enter", false);
        try {
            // A failed save is reported through notifyResult and also returned as 90017.
            WalletTaManager.getInstance(mContext).setCarKeyPairs(keyPairs);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(logTag, "[WhiteCard]updateKeyInTA: save keyPairs to TA failed", false);
            notifyResult(90017, null);
            return 90017;
        }
        LogC.i(logTag, "[WhiteCard]updateKeyInTA: success", false);
        LogC.d(logTag, "[WhiteCard]updateKeyInTA: pairs in TA:" + keyPairs, false);
        return 0;
    }

    /**
     * Sends the encrypted delete data as a personalize request. On server success it turns the
     * command switch on, runs the returned APDUs and turns the switch off again. A failure to
     * switch on notifies 90016 and returns false without switching off. An empty APDU list counts
     * as success. A server error notifies the server's code and error info.
     */
    private boolean removeKeyFromApplet(String passType, String aid, String delKeyPairs) {
        LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: enter", false);
        String cplcCode = ESEInfoManager.getInstance(mContext).queryCplc();
        String passGroupType = getPassTypeGroup(passType);
        if (StringUtil.isEmpty(passGroupType, true)) {
            LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: get passTypeGroup failed", false);
            return false;
        }
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passType, passGroupType
                , cplcCode, aid, PhoneDeviceUtil.getDeviceType(), delKeyPairs);
        WhiteCardPersonalizeAppletResponse response = this.walletPassServer.updateAppletParam(request);
        if (response.returnCode == 0) {
            if (!WhiteCardCommandSwitchUtils.requestCommandSwitch(mContext, aid, true)) {
                LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: switch F5 status failed", false);
                notifyResult(90016, null);
                return false;
            }
            LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: get apdu command success", false);
            String transactionId = response.getTransactionId();
            List<ServerAccessAPDU> apduList = response.getApduList();
            boolean result = true;
            if (apduList == null || apduList.size() == 0) {
                LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: apduList empty", false);
            } else {
                PassResponseInfo responseInfo = executeCommand(mContext, transactionId, apduList, response.returnCode,
                        passGroupType, aid, response.getNextStep());
                if (responseInfo.getPassReturnCode() == 0) {
                    result = true;
                } else {
                    result = false;
                }
            }
            // The switch-off runs whether or not the APDUs succeeded, and its own result is
            // ignored.
            WhiteCardCommandSwitchUtils.requestCommandSwitch(mContext, aid, false);
            LogC.i(logTag, "[WhiteCard]removeKeyFromApplet: result" + result, false);
            return result;
        }
        ErrorInfo errorInfo = response.getErrorInfo();
        notifyResult(response.returnCode, errorInfo);
        LogC.e(logTag, "[WhiteCard]removeKeyFromApplet: fail ; code == " + response.returnCode, false);
        return false;
    }

    /**
     * Deletes the applet and TA record but not the pass. It returns 0 when no TA record exists,
     * 90005 when the applet deletion fails and 90006 when the TA deletion fails. Standard-card
     * passes use their own type for the applet request. Other passes use the source type from
     * OverseaWhiteCardUtils.
     */
    public int deleteTaAndApplet(String passTypeId, String passId, @ReportWalletKitEventConstant.SceneType String scene) {
        TACardInfo taInfo = WalletTAProxy.getTAInfo(mContext, passTypeId, passId);
        if (taInfo != null) {
            String oldPassType = OverseaWhiteCardUtils.getSrcPassType(mContext, passTypeId, passId);
            boolean isSuccess;
            if (StandardCardOperator.isStandardCardPass(passTypeId)) {
                LogC.i(logTag, "isStandardCardPass", false);
                isSuccess = deleteApplet(passTypeId, taInfo.getAid(), scene);
            } else {
                isSuccess = deleteApplet(oldPassType, taInfo.getAid(), scene);
            }
            if (!isSuccess) {
                LogC.i(logTag, "[WhiteCard] Delete Applet Failed.", false);
                return 90005;
            }
            if (deleteTa(taInfo.getAid())) {
                RFConfChangeManager.getInstance(mContext).updateListenTechMask();
            } else {
                LogC.i(logTag, "[WhiteCard] Delete TA Failed.", false);
                return 90006;
            }
        } else {
            LogC.i(logTag, "[WhiteCard] tainfo == null, delete pass package", false);
        }
        return 0;
    }

    /**
     * Removes one pass's ADF from the shared applet's AFL file. Failures return 91001: empty
     * inputs, no source type, no AID, a rejected personalize command or a JSON error. It returns 0
     * when the TA record is missing but cards remain in the applet, and for the last ADF of other
     * card types. It returns 1 when nothing remains, when the pass has no ADF or when the ADF was
     * removed. Each outcome sends its own 93xx report.
     */
    public int deleteADF(String passType, String passId, @ReportWalletKitEventConstant.SceneType String scene) {
        int deleteADFResult = 91001;
        LogC.i(logTag, "[WhiteCard]deleteADF: enter", false);
        if (TextUtils.isEmpty(passType) || TextUtils.isEmpty(passId)) {
            LogC.i(logTag, "[WhiteCard]deleteADF: failed. passType or passId is null", false);
            return deleteADFResult;
        }
        // Pass fields are captured before deletion so that the DELETE_CARD report below still has
        // them.
        HashMap<String, String> passData = ReportWalletKitEventManager.getInstance(mContext)
                .getPassDataFieldsInfo(passType, passId);
        String tempPassType = OverseaWhiteCardUtils.getSrcPassType(mContext, passType, passId);
        if (TextUtils.isEmpty(tempPassType)) {
            LogC.i(logTag, "[WhiteCard]deleteADF: failed. srcPassType is empty", false);
            return deleteADFResult;
        }
        // Std car passes look up their TA record under the fixed "hwpass.stdcarkey.std" type
        // instead of the source type.
        if (StandardCardOperator.isStdCarPass(passType)) {
            tempPassType = "hwpass.stdcarkey.std";
        }
        TACardInfo cardInfo = WalletTaManager.getInstance(mContext).getCardInfoByPassTypeId(tempPassType);
        StandardCardReportManager reportManager = StandardCardReportManager.getInstance();
        if (cardInfo == null) {
            // Without a TA record, the AID comes from getWhiteCardAid for the source type.
            String aid = getWhiteCardAid(tempPassType).getAid();
            if (TextUtils.isEmpty(aid)) {
                LogC.i(logTag, "[WhiteCard]deleteADF: failed. aid is empty", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "Wallet_251008001", Integer.parseInt("9301"), "9301", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9301") + ". passTypeId=" + passType, "-1", aid);
                return deleteADFResult;
            } else if (OverseaWhiteCardUtils.overseaHasCardsInApplet(aid, passType, passId, mContext)) {
                LogC.i(logTag, "[WhiteCard]ta is null but has cards in applet, delete applet", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "0", Integer.parseInt("9302"), "9302", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9302") + ". passTypeId=" + passType, null, aid);
                return 0;
            } else {
                LogC.i(logTag, "[WhiteCard]ta is null and no cards in applet", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "0", Integer.parseInt("9303"), "9303", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9303") + ". passTypeId=" + passType, null, aid);
                return 1;
            }
        } else {
            String aid2 = cardInfo.getAid();
            AFLFile aflFile = new AFLFile(this.mContext, aid2, passType);
            // The last-ADF shortcut excludes HongQi and std car passes, because deleteHongqiPass
            // has already handled their last ADF and expects deleteADF to remove it.
            if (aflFile.isLastADF() && !StandardCardOperator.isHongQiPass(passType) && !StandardCardOperator.isStdCarPass(passType)) {
                LogC.i(logTag, "[WhiteCard]deleteADF: isLastADF is true.", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "0", Integer.parseInt("9304"), "9304", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9304") + ". passTypeId=" + passType, null, aid2);
                return 0;
            }
            String tempADFName = aflFile.getADFByPassId(passId);
            if (TextUtils.isEmpty(tempADFName)) {
                LogC.i(logTag, "[WhiteCard]deleteADF: failed. Can't find passId in AFLFile", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "0", Integer.parseInt("9305"), "9305", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9305") + ". passTypeId=" + passType, null, aid2);
                return 1;
            }
            // The entry is removed in memory first, so the serialized Data_File_A0F9 value sent to
            // the applet excludes it. The failure path below re-adds it.
            int deletedADFIndex = aflFile.removeByPassId(passId);
            JSONObject jsonParam = new JSONObject();
            try {
                jsonParam.put("Data_File_A0F9", aflFile.toStringWithPadding(deletedADFIndex));
                if (executePersonalizeCmd(aid2, passType, passId, tempADFName, "delete", jsonParam.toString())) {
                    LogC.i(logTag, "[WhiteCard]deleteADF: success. AFLFile is not empty.", false);
                    ReportWalletKitEventManager.getInstance(mContext).reportEventDirectly("DELETE_CARD", passData.get("passTypeId"), passData.get("pass_style_id_key"), passData.get("passId"), scene, null);
                    deletePassReportIfNotTempKey(passType, passId);
                    reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "0", Integer.parseInt("9307"), "9307", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9307") + ". passTypeId=" + passType, null, aid2);
                    return 1;
                }
                aflFile.add(tempADFName, passId);
                LogC.i(logTag, "[WhiteCard]deleteADF: failed.", false);
                reportManager.reportStandardCardYunwei(StandardCardOperator.getStandardCardSceneInfo("Wallet_251008", passType), "Wallet_251008001", Integer.parseInt("9308"), "9308", StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get("9308") + ". passTypeId=" + passType, "-1", aid2);
                return 91001;
            } catch (JSONException e) {
                LogC.e(logTag, "[WhiteCard]deleteADF, AppMaintenanceKey_ADF_File_Name invalid.");
                return deleteADFResult;
            }
        }
    }

    /**
     * Temp keys keep their pass report. All other passes have it deleted with code 0.
     */
    private void deletePassReportIfNotTempKey(String passType, String passId) {
        if (!WhiteCardUtils.isTempKey(passType, passId)) {
            new PassReportManager(this.mContext).deleteReportByPass(passType, passId, 0);
        }
    }

    /**
     * Applies only to HongQi and std car passes. It loads candidates of the owner's linked type
     * and matches one whose link type equals the owner's type and whose link match id equals the
     * owner's. The loop does not break, so the last match wins. The match is deleted for
     * shareUserId when isByUser is set and the id is non-empty, or without interaction when
     * isByUser is false. isByUser with an empty shareUserId deletes nothing.
     */
    public void deleteLinkedPass(String passType, String passId, boolean isByUser, @Nullable String shareUserId) {
        if (StandardCardOperator.isHongQiPass(passType) || StandardCardOperator.isStdCarPass(passType)) {
            IPassManager iPassManager = new IPassManagerImpl();
            final IPassDataImpl ownerIPassData = (IPassDataImpl) iPassManager.getPassData(passType, passId);
            if (ownerIPassData.getPassDBInfo() == null || ownerIPassData.getPassDBInfo().getmPassDBInfo() == null || TextUtils
                    .isEmpty(ownerIPassData.getPassDBInfo().getmPassDBInfo().getLinkPassTypeIdentifier()) || TextUtils
                    .isEmpty(ownerIPassData.getPassDBInfo().getmPassDBInfo().getLinkPassMatchId())) {
                LogC.i(logTag, "deleteLinkedPass but ownerIPassData is null", false);
                return;
            }
            final List<IPassData> linkIPassTypeDataList = iPassManager.getPassData(
                    ownerIPassData.getPassDBInfo().getmPassDBInfo().getLinkPassTypeIdentifier());
            if (linkIPassTypeDataList.size() <= 0) {
                LogC.i(logTag, "deleteLinkedPass but linkIPassData is null", false);
                return;
            }
            int linkIndex = 0;
            String linkIPassType = "";
            String linkIPassId = "";
            while (linkIndex < linkIPassTypeDataList.size()) {
                final IPassDataImpl linkIPassData = (IPassDataImpl) linkIPassTypeDataList.get(linkIndex);
                if (linkIPassData.getPassDBInfo() != null && linkIPassData.getPassDBInfo()
                        .getmPassDBInfo() != null
                        && ownerIPassData.getPassDBInfo().getmPassDBInfo().getPassTypeIdentifier()
                        .equals(linkIPassData.getPassDBInfo().getmPassDBInfo()
                                .getLinkPassTypeIdentifier())
                        && ownerIPassData.getPassDBInfo().getmPassDBInfo().getLinkPassMatchId()
                        .equals(linkIPassData.getPassDBInfo().getmPassDBInfo().getLinkPassMatchId())) {
                    LogC.i(logTag, "linkIPassData has been found", false);
                    linkIPassType = linkIPassData.getPassDBInfo().getmPassDBInfo()
                            .getPassTypeIdentifier();
                    linkIPassId = linkIPassData.getPassDBInfo().getmPassDBInfo().getOrganizationPassId();
                }
                linkIndex++;
            }
            if (TextUtils.isEmpty(linkIPassType) || TextUtils.isEmpty(linkIPassId)) {
                LogC.e(logTag, "linkIPassData has not been found", false);
                return;
            }
            if (isByUser && !TextUtils.isEmpty(shareUserId)) {
                iPassManager.deletePassByUserId(shareUserId, linkIPassType, linkIPassId);
                return;
            } else if (!isByUser) {
                iPassManager.deletePassNoInteraction(linkIPassType, linkIPassId);
                return;
            } else {
                return;
            }
        }
        LogC.i(logTag, "linkPassTypeIdentifier is not hq or std, no need to deleteLinkedPass", false);
    }

    /**
     * Acts only for the CarKey_BLEKeepAlive and CarKey_HQ groups, and only while Bluetooth is on.
     * It rebuilds the full BLE agent list from the keep-alive passes still stored, so deletions
     * made just before are reflected. NoExtAPIException and NoClassDefFoundError are logged and
     * swallowed, so the deletion flow continues where that BLE API is unavailable.
     */
    public void refreshMacAddress(String passTypeId) {
        String passGroup = getPassTypeGroup(passTypeId);
        if (!("CarKey_BLEKeepAlive".equals(passGroup) ||
                "CarKey_HQ".equals(passGroup))) {
            LogC.i(logTag, "do not need to refresh MAC address", false);
            return;
        }
        if (!StandardCardOperator.isOpenBlueTooth()) {
            return;
        }
        try {
            IPassManager iPassManager = new IPassManagerImpl();
            LinkedList<BleAgentRegisterInformation> macList = new LinkedList<>();
            List<IPassData> bleIPassDataList = iPassManager.getPassDataList("CarKey_BLEKeepAlive");
            // The "start" entry always goes first. With no keep-alive passes, the agent receives a
            // one-entry list.
            macList.add(new BleAgentRegisterInformation("start", "", "", 600000000L));
            if (bleIPassDataList.size() > 0) {
                IPassDataImpl bleIPassData;
                for (int i = 0; i < bleIPassDataList.size(); i++) {
                    bleIPassData = (IPassDataImpl) bleIPassDataList.get(i);
                    // Passes without database info contribute no MAC but do not stop the loop.
                    if (!(bleIPassData.getPassDBInfo() == null || bleIPassData.getPassDBInfo()
                            .getmPassDBInfo() == null)) {
                        macList.add(new BleAgentRegisterInformation(
                                bleIPassData.getPassDBInfo().getmPassDBInfo().getMacAddress(), "", "",
                                600000000L));
                    }
                }
            }
            int ret = new BluetoothBleAgent().updateBleAgentInformationList(macList);
            LogC.i(logTag,
                    "Mac regist to BLE, result: " + ret + "linklist size: " + macList.size(), false);
        } catch (NoExtAPIException e) {
            LogC.e(logTag, "Mac regist has meet NoExtAPIException", false);
        } catch (NoClassDefFoundError e1) {
            LogC.e(logTag, "Mac regist has meet NoClassDefFoundError", false);
        }
    }

    /**
     * Runs the server's APDUs for the applet on the SE, as ClaimWhiteCardOperator does.
     */
    private PassResponseInfo executeCommand(Context context, String transactionId, List<ServerAccessAPDU> apduList,
            int returnCode, String passType, String aid, String nextStep) {
        // PassUtil.convert maps ClaimWhiteCardOperator's result type to this package's
        // PassResponseInfo. The helper operator has a null handler.
        return PassUtil.convert(new ClaimWhiteCardOperator(context, null).executeCommand(context, transactionId,
                apduList, returnCode, passType, aid, nextStep), PassResponseInfo.class);
    }

    /**
     * Returns the passcommon PassResponseInfo type, of which deleteADF reads only getAid.
     */
    private com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo getWhiteCardAid(String passType) {
        return new ClaimWhiteCardOperator(mContext, null).getWhiteCardAid(passType);
    }

    /**
     * Sends one ADF operation (create, update or delete) with its JSON data to the server, then
     * runs the APDUs it returns on the applet. True only when both steps succeed.
     */
    private boolean executePersonalizeCmd(String aid, String passTypeId, String passId, String adfCode,
            String operType, String params) {
        String businessType = getPassTypeGroup(passTypeId);
        String seId = ESEInfoManager.getInstance(mContext).queryCplc();
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passTypeId, businessType,
                seId, aid, PhoneDeviceUtil.getDeviceType(), params);
        // The pass number, ADF code and operation type tell the server which ADF entry the params
        // apply to.
        request.setPassNumber(passId);
        request.setAdfCode(adfCode);
        request.setAdfOperType(operType);
        WhiteCardPersonalizeAppletResponse response = this.walletPassServer.updateAppletParam(request);
        // A null or failed response returns false without notifyResult. Callers such as deleteADF
        // handle reporting themselves.
        if (response == null || response.returnCode != 0) {
            LogC.i(logTag, "[WhiteCard]executePersonalizeCmd " + operType + " failed", false);
            return false;
        }
        return executeCommand(mContext, response.getTransactionId(), response.getApduList(),
                response.returnCode, businessType, aid, response.getNextStep()).getPassReturnCode() == 0;
    }
}

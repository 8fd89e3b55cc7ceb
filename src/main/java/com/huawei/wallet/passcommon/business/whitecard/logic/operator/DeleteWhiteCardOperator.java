/*
 * Deletes wallet passes and the secure-element data behind them: applets, single ADF entries, TA
 * records and locally stored pass files. The usual order is to ask WalletPassServer for an APDU
 * script that deletes an applet or an ADF, run it with executeServerCommand, remove the TA record
 * for the aid, refresh the RF configuration, then delete the pass and its expand or linked passes,
 * clear caches and send analytics. Car keys take their own routes. isBydCarKey passes keep their
 * key groups in the TA as a "serial:group|serial:group" string. ICCE, standard car key and
 * isHongqiPass passes work per ADF through AFLFile and remove the whole applet only when the last
 * ADF goes. The instance field taExists is set to false by the steps that find no TA record, and
 * deletePassWithParams and reportStandardCardDeleted read it later, while outcomes reach the
 * BaseResultHandler through notifyDeleteError.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator;

import com.huawei.wallet.passcommon.business.whitecard.server.WalletPassServer;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.apdu.TaskResult;
import com.huawei.nfc.carrera.logic.apdu.model.ApduCommand;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardEmuSwitch;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.CallBackSpServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.crossdevice.entity.AdfInfo;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.impl.GetNFCCardsTask;
import com.huawei.wallet.base.crossdevice.response.GetNFCCardsResponse;
import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.tlv.TlvUtil;
import com.huawei.wallet.passcommon.base.beacon.BcBarrierManager;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassReportExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.report.PassReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.PrivatePassBackupUploadManager;
import com.huawei.wallet.passcommon.business.applet.PassAppletTaManager;
import com.huawei.wallet.passcommon.business.applet.PassCardApduUtils;
import com.huawei.wallet.passcommon.business.bluetooth.BleDeviceClient;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyHianalyticsConstant;
import com.huawei.wallet.passcommon.business.whitecard.DigitalKeyReportManager;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseOperator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.model.DeleteWhiteCardInfo;
import com.huawei.wallet.passcommon.business.whitecard.model.DenzaAflFile;
import com.huawei.wallet.passcommon.business.whitecard.model.PassAccessResponseInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.server.request.WhiteCardPersonalizeAppletRequest;
import com.huawei.wallet.passcommon.business.whitecard.server.response.WhiteCardPersonalizeAppletResponse;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.ErrorInfoCreator;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardCommandSwitchUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.passcommon.util.BleAgentUtil;
import com.huawei.wallet.report.StandardCardHianalyticsConstant;
import com.huawei.wallet.report.StandardCardReportManager;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.utils.PowerOffControlUtils;
import com.huawei.wallet.utils.PowerOffSwipeCardsUtils;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.math.BigInteger;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one WalletPassServer and the taExists flag per instance. Nested steps such as
 * deleteWhiteCardByTa and deleteMainCardAppletAndTa build a fresh operator with a null result
 * handler, so that operator keeps its own taExists and its own handler instead of this instance's.
 */
public class DeleteWhiteCardOperator extends BaseOperator {
    public static final String TAG = "DeleteWhiteCardOperator";
    public static final int RESULT_CODE_ONE = 1;
    /**
     * Sentinel 99992, tested through isUnsupportedCode. What it means depends on the method.
     * deleteCarKeyAndTa and deleteStandardCarKey return it for passes they leave to the caller.
     * deleteOverseaCard returns it after its work is done or skipped, and
     * deleteLocalCardAppletAndTa treats exactly that as success. deleteLocalCardAppletAndTa itself
     * returns it when every branch failed.
     */
    public static final int ERROR_CODE_UNSUPPORTED = 99992;
    /**
     * Event id that deleteCarKey uses when it reports an exception to analytics.
     */
    public static final String Delete_carkey_report_eventid = "Delete_carkey_report_eventid";
    /**
     * Static, so it is shared by every instance. deleteStdCarKey holds it around
     * deleteIccecCarKey, so ICCE car key deletions run one at a time even across separate
     * operators.
     */
    public static final Object LOCK = new Object();
    /**
     * Starts true. It is set to false when a delete path finds no aid or no TA record, or when
     * removeCard says the card does not exist. Nothing in this class sets it back to true, so a
     * false carries into later calls on the same instance.
     */
    public boolean taExists = true;

    /**
     * Built once per operator with the "WalletPass" name. deleteAppletByInfo and
     * removeKeyFromApplet send their delete and personalize requests through it.
     */
    public WalletPassServer serverApi;

    public DeleteWhiteCardOperator(Context context, BaseResultHandler baseResultHandler) {
        super(context, baseResultHandler);
        this.serverApi = new WalletPassServer(context, "WalletPass");
    }

    /**
     * Sends the change operType (with the data in params) of the ADF adfCode in applet aid to the
     * server and runs the commands it returns; true on success.
     */
    public final boolean executeAppMaintenance(String aid, String passType, String passId, String adfCode,
            String operType, String params) {
        // Delegates with srcPassType null. deleteAdf reaches the applet this way, while
        // deleteAdfWithoutPassId calls the WithSrcType form directly so that it can name the
        // source pass group.
        return executeAppMaintenanceWithSrcType(aid, passType, passId, adfCode, operType, params, null);
    }

    /** As executeAppMaintenance, naming the source pass type as well. */
    public final boolean executeAppMaintenanceWithSrcType(String aid, String passType, String passId,
            String adfCode, String operType, String params, String srcPassType) {
        // A new WriteWhiteCardOperator is built for every call with this operator's context and
        // mBizHandler. The ADF update therefore shares the caller's handler but none of this
        // operator's other state, such as taExists.
        return new WriteWhiteCardOperator(this.context, this.mBizHandler)
                .operateAdfData(aid, passType, passId, adfCode, operType, params, srcPassType);
    }

    /**
     * Only the exact sentinel matches. Server or applet error codes never do, so callers can tell
     * "not handled here" apart from a real failure.
     */
    public static boolean isUnsupportedCode(int code) {
        return code == ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Read after a delete call to learn whether a TA record was present. The value reflects every
     * earlier call on this instance, because nothing resets the flag to true.
     */
    public boolean getTaExists() {
        return this.taExists;
    }

    /**
     * Uninstall-style removal in which the caller names the user whose pass files go. Empty aids
     * fall back to deletePassDirectly. CCC digital keys and isBydCarKey passes are handed off
     * elsewhere and return at once. Ordinary passes lose applet, then TA, then owner-card links.
     * isHongqiPass and ICCE passes go through deleteStdCarKey in uninstall mode. Only the last two
     * routes reach the shared tail that deletes the pass package and local caches, and the method
     * returns true there only when deletePassPackage returns 0.
     */
    public boolean uninstallWhiteCard(String passTypeId, String passId, String aid, String userId, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard Begin:" + sceneType + ", passType:" + passTypeId, false);
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(this.context, passTypeId, passId);
        // The analytics scene starts before any branch, so the final 5104 or 5198 report covers
        // the whole uninstall. The early returns for an empty aid, CCC keys and isBydCarKey passes
        // never report on this scene; deletePassDirectly opens one of its own.
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getReportPassGroup(this.context, passTypeId));
        WhiteCardHianalyticsUtil.startEvent(hianalyticsSceneInfo);
        // With no aid there is no applet or TA record to remove, so only the stored pass is
        // deleted, with isForce false.
        if (StringUtil.isEmpty(aid, true)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: ------------aid is null and delete pass directely", false);
            return deletePassDirectly(passTypeId, passId, false);
        }
        if (CCCDigitalKeyUtil.isCccDigitalKey(passTypeId)) {
            DigitalKeyRouteApi service = PassCommonRouter.getDigitalKeyRouteApi(this.context);
            // The scene is fixed to "USER_LOGOUT_DELETE_CARD" whatever sceneType the caller gave,
            // and userId goes along. When the route API is null the condition is false, so the
            // code falls through to the success reports and returns true.
            if (service != null && !service.handleAllSceneDeleteDigitalKey(aid, passId, passTypeId, "USER_LOGOUT_DELETE_CARD", userId)) {
                reportDigitalKeyEvent(srcPassType, passId, "view_id_digitalkey_uninstallWhiteCard", "delete_digitalkey_fail");
                return false;
            }
            reportDigitalKeyDeleteResult(srcPassType);
            reportDigitalKeyEvent(srcPassType, passId, "view_id_digitalkey_uninstallWhiteCard", "delete_digitalkey_success");
            // Result code 0 with no error info is how success reaches the result handler.
            notifyDeleteError(0, null);
            return true;
        }
        LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard, passId:" + PassUtil.maskString(passId), false);
        if (BydCarKeyUtils.isBydCarKey(passTypeId)) {
            // isBydCarKey passes take the full deleteWhiteCardWithParams path, with the scene,
            // isUnInstall true and the userId packed into the extra params. Its boolean is
            // returned as is, and the pass-package tail below never runs for them.
            return deleteWhiteCardWithParams(passTypeId, passId, aid, new DeleteWhiteCardExtraParams(sceneType, true, userId));
        }
        // Neither isHongqiPass nor ICCE means the ordinary applet-then-TA route. An empty
        // passTypeId only logs and reports an error, then still goes on to delete the pass
        // package.
        if (!StandardCardOperator.isHongqiPass(passTypeId) && !CarKeyUtil.isIcceCarKey(passTypeId)) {
            if (!StringUtil.isEmpty(passTypeId, true)) {
                // deleteApplet decides between deleting the whole CAP and deleting only the
                // instance. It returns false on any server or APDU failure, and the method stops
                // with the TA record untouched.
                if (!deleteApplet(passTypeId, aid, sceneType)) {
                    LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard End: Delete Applet Failed.", false);
                    return false;
                }
                // The TA record is removed only after the applet deletion has succeeded, so a
                // failed applet step never leaves a TA record missing for an applet that is still
                // installed.
                if (!deleteTa(aid)) {
                    LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard End: Delete TA Failed.", false);
                    return false;
                }
                // The RF configuration is refreshed after the TA record is gone, so the refresh no
                // longer includes the removed card.
                RFConfChangeManager.getInstance(this.context).refreshRfConfig();
                // Clears the SE cards linked to a hotel composite owner card when the deleted type
                // belongs to one; otherwise it returns without doing anything.
                clearOwnerCard(passTypeId);
            } else {
                LogC.error(TAG, "[WhiteCard]uninstallWhiteCard, passType is empty, aid: " + aid);
                BaseHianalyticsUtil.reportError("Wallet_143001", "[WhiteCard]uninstallWhiteCard, passType is empty, aid: " + aid);
            }
        } else {
            // isUninstallScene is true, so for ICCE keys deleteIccecCarKey deletes applet and TA
            // with the uninstall flag whatever the AFL holds. Any non-zero result aborts before
            // the pass package is touched.
            int deleteCarKeyRet = deleteStdCarKey(passTypeId, passId, false, sceneType, true);
            if (deleteCarKeyRet != 0) {
                return false;
            }
            if (CarKeyUtil.isIcceCarKey(passTypeId)) {
                // After an ICCE key is removed, all NFC pass card info rows in the wallet DB are
                // cleared, not only the row for this passId.
                WalletCardInfoDBManager.getInstance(this.context).clearNfcPassCardInfo();
            }
            // A main pass is reported as deleted unless it is an isHongqiPass pass deleted in the
            // logout scene. For example, isHongqiPass with "USER_LOGOUT_DELETE_CARD" skips the
            // report, the same pass with any other scene reports, and an ICCE main pass always
            // reports.
            if (passId.endsWith(".main.id")
                    && (!TextUtils.equals("USER_LOGOUT_DELETE_CARD", sceneType) || !StandardCardOperator.isHongqiPass(passTypeId))) {
                LogC.debug(TAG, "delete hq from wallet, no need to clear pass package", false);
                PassReportManager reportManager = new PassReportManager(this.context);
                // The serial number comes from the stored pass data, or is an empty string when
                // there is none, and the report is sent before deletePassPackage removes that
                // data.
                reportManager.setSerialNumber(getPassSerialNumber(passTypeId, passId));
                reportManager.reportDelete(passTypeId, passId, deleteCarKeyRet, new PassReportExtraParams(new ArrayList<>()));
            }
        }
        LogC.debug(TAG, "[WhiteCard]to delete pass package", false);
        // deletePassPackage uses userId to pick the account's pass files, and for some pass groups
        // it also removes expand passes and their linked passes.
        int deletePassRet = deletePassPackage(userId, passTypeId, passId);
        boolean isDeletePassSuccess = deletePassRet == 0;
        LogC.warn(TAG, "[WhiteCard]delete pass result : " + deletePassRet, false);
        if (!isDeletePassSuccess) {
            ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
            // 5104 is the failed-pass-deletion code. Its description is looked up in the
            // WhiteCardHianalyticsConstant table, and the aid is attached to the report.
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5104"), "5104",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5104") + ". passTypeId=" + passTypeId, "-1", aid);
            LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard End: Delete Pass Failed.", false);
            return false;
        }
        // Cleanup runs only after the pass package is deleted: the card picture, the usage record,
        // two per-aid preference keys that are blanked by writing empty strings, and the
        // onCardDeleted notice to the pass-common route.
        CardPicRescManager.getInstance(this.context).deleteCardPic(passId);
        LogC.debug(TAG, "[WhiteCard] uninstallWhiteCard to delete UsageRecord", false);
        WalletCardInfoDBManager.getInstance(this.context).deleteUsageRecord(passId, passTypeId);
        UserCenterPreferences.getInstance(this.context).putString("swipe_card_report_key_" + aid, "");
        UserCenterPreferences.getInstance(this.context).putString("community_swipe_auto_time_" + aid, "");
        WalletRouter.getPassCommonRouteApi(this.context).onCardDeleted(passId);
        ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
        // 5198 marks a successful uninstall. deletePassDirectly uses 5193 and
        // deleteWhiteCardInternal uses 5199, so the three entry points can be told apart in
        // analytics.
        WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", Integer.parseInt("5198"), "5198",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5198") + ". passTypeId=" + passTypeId, "0", aid);
        LogC.debug(TAG, "[WhiteCard]uninstallWhiteCard End.", false);
        return true;
    }

    /**
     * Deletes only the stored pass: no server call and no applet or TA work. The scene is
     * "NO_REPORT_TYPE", and isForce is passed as deletePassWithParams's isTaExists argument. On
     * success it unregisters every beacon barrier of the pass type and reports 5193; on failure it
     * reports 5104 and returns false.
     */
    public final boolean deletePassDirectly(String passTypeId, String passId, boolean isForce) {
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getReportPassGroup(this.context, passTypeId));
        WhiteCardHianalyticsUtil.startEvent(hianalyticsSceneInfo);
        int deletePassReturnCode = deletePassWithParams(passTypeId, passId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"), isForce);
        LogC.warn(TAG, "[WhiteCard]delete Pass Directely result : " + deletePassReturnCode, false);
        if (deletePassReturnCode != 0) {
            ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5104"), "5104",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5104") + ". passTypeId=" + passTypeId, "-1", "0");
            LogC.debug(TAG, "[WhiteCard]deletePassDirectely End: Delete Pass Failed.", false);
            return false;
        }
        BcBarrierManager.getInstance(this.context).unregisterBarriersByPassTypeId(passTypeId, true);
        ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
        WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", Integer.parseInt("5193"), "5193",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5193") + ". passTypeId=" + passTypeId, "0", "0");
        LogC.debug(TAG, "[WhiteCard]deletePassDirectely End.", false);
        return true;
    }

    /**
     * Only -1 and -2 are passed on unchanged; every other code becomes -401 with its matching
     * ErrorInfo. For example, a deletePassWithParams result of 5 is reported as -401.
     */
    public final void notifyDeletePassError(int errorType) {
        if (errorType != -1 && errorType != -2) {
            notifyDeleteError(-401, ErrorInfoCreator.create(-401));
        } else {
            notifyDeleteError(errorType, ErrorInfoCreator.create(errorType));
        }
    }

    /**
     * The "deleteStatus" preference (default "2") is read and then reset to "2", so it is used
     * once: the next caller sees "2" unless someone sets it again. Trusteeship deletion must
     * succeed before anything local is deleted; otherwise -401 is reported and the pass stays.
     * isRemoteCardDelete becomes deletePassDirectly's isForce.
     */
    public final void deleteWhiteCardDirectly(String passTypeId, String passId, boolean isRemoteCardDelete) {
        String status = UserCenterPreferences.getInstance(this.context).getString("deleteStatus", "2");
        UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
        if (!BackupRecoveryUtil.deleteTrusteeship(this.context, passTypeId, passId, status)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard-deleteDirectelyResult: ------------deleteTrusteeship failed", false);
            notifyDeleteError(-401, ErrorInfoCreator.create(-401));
            return;
        }
        if (deletePassDirectly(passTypeId, passId, isRemoteCardDelete)) {
            notifyDeleteError(0, null);
        } else {
            notifyDeleteError(-401, ErrorInfoCreator.create(-401));
        }
    }

    /**
     * True only when deleteAppletAndTaWithScene returns 0. Its -999 results for a missing aid or
     * TA record count as failure.
     */
    public boolean isWhiteCardAppletAndTaDeleted(String passTypeId, String passId, String aid, String deleteType, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return deleteAppletAndTaWithScene(passTypeId, passId, aid, deleteType, sceneType) == 0;
    }

    /**
     * Deletes whatever pass the TA has on record for the aid, not a pass the caller names. A
     * missing record counts as already done and returns true. For ICCE keys it deletes the applet
     * and TA once through a fresh operator, then runs deleteWhiteCardWithParams for every
     * "hwpass.stdcarkey.std" pass with the same aid, and returns true whatever those calls return.
     */
    public boolean deleteWhiteCardByTa(String aid, DeleteWhiteCardExtraParams extraParams) {
        TACardInfo tacardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
        if (tacardInfo == null) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: the TA record does not exsit ------------", false);
            return true;
        }
        String oldPassType = tacardInfo.getPassType();
        String oldPassId = tacardInfo.getPassId();
        if (CarKeyUtil.isIcceCarKey(oldPassType)) {
            LogC.info(TAG, "[WhiteCard]deleteWhiteCard, icce");
            // A separate operator with a null handler, so its taExists and result notices stay
            // apart from this instance.
            DeleteWhiteCardOperator operator = new DeleteWhiteCardOperator(this.context, null);
            operator.deleteAppletAndTa("hwpass.stdcarkey.std", oldPassId, extraParams.getSceneType());
            for (IPassData iPassData : new IPassManagerImpl().listPassDataByType("hwpass.stdcarkey.std")) {
                LogC.info(TAG, "[WhiteCard]deleteWhiteCard, passId:" + PassUtil.maskString(iPassData.getPassId()));
                operator.deleteWhiteCardWithParams("hwpass.stdcarkey.std", iPassData.getPassId(), aid, extraParams);
            }
            return true;
        }
        return deleteWhiteCardWithParams(oldPassType, oldPassId, aid, extraParams);
    }

    /**
     * Main user-driven deletion. It handles an empty aid, CCC digital keys and a missing TA record
     * first, then deletes applet and TA for the ordinary types, then trusteeship, then the pass,
     * then caches, and finally reports 5199 and refreshes the access card list. The paths for an
     * empty aid and a missing TA record return false even when deleteWhiteCardDirectly succeeds;
     * their outcome reaches the caller only through the handler. usePassGroupDelete false skips
     * the trusteeship step.
     */
    public boolean deleteWhiteCardInternal(String passTypeId, String passId, String aid, DeleteWhiteCardExtraParams extraParams, boolean usePassGroupDelete) {
        if (extraParams == null) {
            // A null extraParams is replaced so that the scene type reads and writes below never
            // see null. Its scene "NO_REPORT_TYPE" is overwritten at the setSceneType call further
            // down.
            extraParams = new DeleteWhiteCardExtraParams("NO_REPORT_TYPE");
        }
        LogC.debug(TAG, "[WhiteCard]deleteWhiteCard Begin:", false);
        // Read before any deletion step runs. It ends up as the analytics id only for ICCE pass
        // groups; see the reassignment near the end.
        String idOfSerialNumberInWalletDB = getPassSerialNumber(passTypeId, passId);
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(this.context, passTypeId, passId);
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getReportPassGroup(this.context, passTypeId));
        WhiteCardHianalyticsUtil.startEvent(hianalyticsSceneInfo);
        if (StringUtil.isEmpty(aid, true)) {
            // Without an aid there is no TA record to pass to deletePassWithParams, so taExists is
            // cleared before the direct deletion.
            this.taExists = false;
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: ------------aid is null and delete pass directely", false);
            deleteWhiteCardDirectly(passTypeId, passId, false);
            return false;
        }
        if (CCCDigitalKeyUtil.isCccDigitalKey(passTypeId)) {
            DigitalKeyRouteApi service = PassCommonRouter.getDigitalKeyRouteApi(this.context);
            // CCC keys use the scene from extraParams and an empty userId, unlike
            // uninstallWhiteCard, which passes a fixed logout scene and the userId.
            if (service != null && !service.handleAllSceneDeleteDigitalKey(aid, passId, passTypeId, extraParams.getSceneType(), "")) {
                reportDigitalKeyEvent(srcPassType, passId, "view_id_digitalkey_deleteWhiteCard", "delete_digitalkey_fail");
                return false;
            }
            reportDigitalKeyDeleteResult(srcPassType);
            reportDigitalKeyEvent(srcPassType, passId, "view_id_digitalkey_deleteWhiteCard", "delete_digitalkey_success");
            notifyDeleteError(0, null);
            return true;
        }
        // The TA record is looked up by type and passId. If none exists, the pass is deleted
        // directly just as with an empty aid, and taExists becomes false.
        if (WalletTAProxy.getCardInfo(this.context, passTypeId, passId) == null) {
            this.taExists = false;
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: passId not match aid in TA and delete pass directely", false);
            deleteWhiteCardDirectly(passTypeId, passId, false);
            return false;
        }
        String requestSceneType;
        // Only ICCE and isBydCarKey passes send their scene with the applet request or the pass
        // deletion. For example, an ICCE key in "THIRD_PARTY_DELETE_CARD" keeps that scene, while
        // an ordinary pass sends "".
        if (!CarKeyUtil.isIcceCarKey(passTypeId) && !BydCarKeyUtils.isBydCarKey(passTypeId)) {
            requestSceneType = "";
        } else {
            requestSceneType = extraParams.getSceneType();
        }
        // These pass types leave applet and TA removal to the pass deletion itself
        boolean isSkipAppletDelete;
        // The skip list is isBydCarKey, isHongqiPass, ICCE, standard card and campus types. Every
        // other type has its applet and TA removed here, before the pass deletion.
        if (!BydCarKeyUtils.isBydCarKey(passTypeId) && !StandardCardOperator.isHongqiPass(passTypeId) && !CarKeyUtil.isIcceCarKey(passTypeId)
                && !StandardCardOperator.isStandardCard(passTypeId) && !CampusPassTypeUtil.isCampusPassType(passTypeId)) {
            if (!deleteApplet(passTypeId, aid, requestSceneType)) {
                LogC.debug(TAG, "[WhiteCard]deleteWhiteCard End: Delete Applet Failed.", false);
                return false;
            }
            // A failed TA removal is reported here as -4. A failed applet deletion returns without
            // a notice from this method.
            if (!deleteTa(aid)) {
                notifyDeleteError(-4, ErrorInfoCreator.create(-4));
                LogC.debug(TAG, "[WhiteCard]deleteWhiteCard End: Delete TA Failed.", false);
                return false;
            }
            RFConfChangeManager.getInstance(this.context).refreshRfConfig();
            if (OverseaWhiteCardUtils.needOperateAidRelation(passTypeId, passId, this.context)) {
                // Updating the aid-to-pass relationship runs on pool thread 10010 and is not
                // awaited, so deletion goes on and may finish before it.
                ThreadPoolFactory.execute(10010, TAG, "deleteWhiteCard", () -> operateAidPassRelationship(aid));
            }
            if (OverseaWhiteCardUtils.isAmberPassMissingLink(passTypeId, passId)) {
                LogC.debug(TAG, "local amber card is send delete report", false);
                // A local amber pass is reported with status 6, code 0 here, on the
                // ordinary-applet path only.
                new PassReportManager(this.context).reportStatus(passTypeId, passId, 6, 0);
            }
            isSkipAppletDelete = false;
        } else {
            isSkipAppletDelete = true;
        }
        LogC.debug(TAG, "[WhiteCard]to delete pass package:" + passTypeId + ", passid:" + PassUtil.maskString(passId), false);
        // The pass is deleted under its pass-type group, falling back to passTypeId when no group
        // is known. The same value is used later for the usage record and the analytics id.
        String deletePassGroup = getPassTypeGroup(passTypeId);
        if (TextUtils.isEmpty(deletePassGroup)) {
            deletePassGroup = passTypeId;
        }
        // The same one-time "deleteStatus" read and reset as in deleteWhiteCardDirectly. The read
        // value decides what trusteeship deletion does.
        String status = UserCenterPreferences.getInstance(this.context).getString("deleteStatus", "2");
        UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
        // Only callers with usePassGroupDelete true, which includes deleteWhiteCardWithParams, run
        // trusteeship deletion. When it fails, the method returns false before the pass is touched
        // and without a handler notice.
        if (usePassGroupDelete && !BackupRecoveryUtil.deleteTrusteeship(this.context, deletePassGroup, passId, status)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: ------------deleteTrusteeship failed", false);
            return false;
        }
        // Skipped types carry requestSceneType into the pass deletion: the caller's scene for ICCE
        // and isBydCarKey passes, an empty string for the rest. Types whose applet was deleted
        // above get "NO_REPORT_TYPE". This overwrites the scene in the caller's extraParams
        // object.
        extraParams.setSceneType(isSkipAppletDelete ? requestSceneType : "NO_REPORT_TYPE");
        // taExists goes in as isTaExists. It is false here when deleteTa found no record or
        // removeCard reported the card as not existing.
        int deleteRet = deletePassWithParams(deletePassGroup, passId, extraParams, this.taExists);
        LogC.warn(TAG, "[WhiteCard]delete pass result : " + deleteRet, false);
        if (deleteRet != 0) {
            ReportUtil.setReportData(hianalyticsSceneInfo, deletePassGroup);
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5104"), "5104",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5104") + ". passTypeId=" + deletePassGroup, "-1", aid);
            // Turns the pass-deletion code into a handler notice: -1 and -2 as they are, any other
            // code as -401.
            notifyDeletePassError(deleteRet);
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard End: Delete Pass Failed.", false);
            return false;
        }
        CardPicRescManager.getInstance(this.context).deleteCardPic(passId);
        LogC.debug(TAG, "[WhiteCard] deleteWhiteCard to delete UsageRecord", false);
        WalletCardInfoDBManager.getInstance(this.context).deleteUsageRecord(passId, deletePassGroup);
        UserCenterPreferences.getInstance(this.context).putString("swipe_card_report_key_" + aid, "");
        UserCenterPreferences.getInstance(this.context).putString("community_swipe_auto_time_" + aid, "");
        WalletRouter.getPassCommonRouteApi(this.context).onCardDeleted(passId);
        // For non-ICCE groups the group name replaces the serial number read at the start as the
        // report id. For example, an ICCE group keeps the pass's serial number, while "key_car"
        // reports "key_car".
        if (!CarKeyUtil.isIcceCarKey(deletePassGroup)) {
            idOfSerialNumberInWalletDB = deletePassGroup;
        }
        ReportUtil.setReportData(hianalyticsSceneInfo, idOfSerialNumberInWalletDB);
        WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "0", Integer.parseInt("5199"), "5199",
                WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5199") + ". passTypeId=" + idOfSerialNumberInWalletDB, "0", aid);
        notifyDeleteError(0, null);
        // The "accessCard" list is refreshed after every successful deletion here, whatever the
        // pass type.
        Router.getInstance(this.context).refreshCards("accessCard");
        LogC.debug(TAG, "[WhiteCard]deleteWhiteCard End.", false);
        return true;
    }

    public boolean isAppletDeleted(String passTypeId, String aid, String deleteType, @ReportWalletKitEventConstant.SceneType String sceneType) {
        // True only when the delete request and its APDU script both returned 0.
        return deleteAppletByScene(passTypeId, aid, deleteType, sceneType) == 0;
    }

    public int deleteAppletAndTa(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        // Not an uninstall: no callback to the service-provider server is attached, and the
        // post-delete ADF message is governed by the uninstall-and-scene rule in
        // deleteAppletAndTaWithFlag.
        return deleteAppletAndTaWithFlag(passTypeId, serialNumber, sceneType, false);
    }

    /**
     * Deletes the applet and TA of the main card through a fresh operator with deleteType
     * "DeleteCap". It returns 0 when there is no TA record or when the aid is empty, so callers go
     * on to delete the pass package. ADF removal and standard-card success are reported only on 0
     * and only when an AFL preference key exists for the aid.
     */
    public int deleteMainCardAppletAndTa(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.debug(TAG, "deleteAppletAndTAMainCard enter", false);
        BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        DeleteWhiteCardOperator operator = new DeleteWhiteCardOperator(this.context, null);
        int ret = 0;
        if (taCardInfo != null) {
            String aid = taCardInfo.getAid();
            if (!StringUtil.isEmpty(aid, true)) {
                ret = operator.deleteAppletAndTaWithScene(passTypeId, taCardInfo.getPassId(), taCardInfo.getAid(), "DeleteCap", sceneType);
                LogC.debug(TAG, "deleteAppletAndTAMainCard: " + (ret == 0), false);
            } else {
                LogC.debug(TAG, "deleteAppletAndTAMainCard main Pass failed cause of null aid", false);
            }
            if (ret == 0 && UserCenterPreferences.getInstance(this.context).containsKey("WALLET_AFLFILE_SP_" + taCardInfo.getAid())) {
                AFLFile.reportAdfRemoval(this.context, passTypeId, taCardInfo.getAid(), "deleteAppletAndTAMainCard");
                StandardCardReportManager.getInstance().reportCardIssueProcess(this.context, "view_id_standardcard_deletepass", "deletepass_success", passTypeId, taCardInfo.getAid(), "", taCardInfo.getPassGroup());
            }
            return ret;
        }
        LogC.warn(TAG, "deleteAppletAndTAMainCard tainfo == null delete pass package", false);
        return 0;
    }

    /**
     * Handles only non-empty isBydCarKey types; every other type returns ERROR_CODE_UNSUPPORTED at
     * once. With a TA record, a failure code is returned as is, and a main pass is reported and
     * unmonitored before 0 is returned. A successful non-main key falls through to
     * ERROR_CODE_UNSUPPORTED. Without a TA record, 0 is returned only when
     * isNeedReportSdkDataResult is true.
     */
    public int deleteCarKeyAndTa(String passTypeId, String serialNumber, boolean isDeletePass, @NonNull DeleteWhiteCardExtraParams extraParams, boolean isNeedReportSdkDataResult) {
        if (!StringUtil.isEmpty(passTypeId, true) && BydCarKeyUtils.isBydCarKey(passTypeId)) {
            boolean isUninstall = extraParams.isUnInstall();
            String sceneType = extraParams.getSceneType();
            LogC.debug(TAG, "[WhiteCard]start to delete applet and ta, isUninstall:" + isUninstall + ", sceneType:" + sceneType, false);
            BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
            ErrorInfo errorInfo = new ErrorInfo();
            if (taCardInfo != null) {
                // Card emulation is closed while the key is removed from the applet and reopened
                // right after, under the same "carKeyDelete" tag.
                CardEmuSwitch.closeCardEmulation("carKeyDelete");
                int carKeyRet = deleteCarKey(passTypeId, serialNumber, taCardInfo.getAid(), errorInfo, isDeletePass, extraParams);
                CardEmuSwitch.openCardEmulation("carKeyDelete");
                if (carKeyRet != 0) {
                    LogC.debug(TAG, "[WhiteCard]delete failed, no need to clear pass package", false);
                    return carKeyRet;
                }
                if (serialNumber.endsWith(".main.id")) {
                    LogC.debug(TAG, "[WhiteCard]delete card from wallet, no need to clear pass package", false);
                    // A main-pass deletion is reported unless it is an uninstall in a scene other
                    // than logout. For example, isUninstall true with "USER_LOGOUT_DELETE_CARD"
                    // reports, and isUninstall true with any other scene does not.
                    if (!isUninstall || isUninstall && TextUtils.equals(sceneType, "USER_LOGOUT_DELETE_CARD")) {
                        PassReportManager reportManager = new PassReportManager(this.context);
                        reportManager.setSerialNumber(getPassSerialNumber(passTypeId, serialNumber));
                        reportManager.reportDelete(passTypeId, serialNumber, carKeyRet, new PassReportExtraParams(new ArrayList<>()));
                    }
                    // Every stored pass of the type stops being monitored once the main key is
                    // gone, since the applet and TA have been removed.
                    unregisterAllPass(passTypeId);
                    return carKeyRet;
                }
            } else {
                LogC.debug(TAG, "[WhiteCard]tainfo == null delete pass package ,third " + isDeletePass, false);
                if (isNeedReportSdkDataResult) {
                    return 0;
                }
            }
        }
        return ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Unregisters the monitor of every stored pass of the type. Items with empty pass data, or
     * data that does not parse to PassDataInfo, are skipped. The cast assumes listPassDataByType
     * returns IPassDataImpl items.
     */
    public final void unregisterAllPass(String passType) {
        List<IPassData> ipassList = new IPassManagerImpl().listPassDataByType(passType);
        LogC.info(TAG, "unRegisterAllPass ipassList " + ipassList.size());
        for (IPassData iPassData : ipassList) {
            String passDataContent = ((IPassDataImpl) iPassData).getPassData();
            if (StringUtil.isEmpty(passDataContent, true)) {
                continue;
            }
            PassDataInfo passDataInfo = PassUtil.fromJson(passDataContent, PassDataInfo.class);
            if (passDataInfo == null) {
                continue;
            }
            int unRegisterRet = PassOperateManager.getInstance(this.context).unRegisterMonitor(false, passDataInfo, passType, iPassData.getPassId());
            LogC.info(TAG, "unRegisterAllPass unRegisterMonitor " + unRegisterRet);
        }
    }

    /**
     * Removes one key, or the whole applet, for an isBydCarKey pass. A main id removes all keys,
     * except in uninstall, and then the applet and TA, with isDeletePass as the PIN-tip flag.
     * Other ids are matched in the TA key-group string. For example, "A:0102|car_key_sn:X|B:0304"
     * with serial "A" gives group "0102", new info "car_key_sn:X|B:0304" and keyNum 1, so only
     * that group is deleted. "A:0102|car_key_sn:X" gives keyNum 0, so applet and TA go.
     */
    public int deleteCarKey(String passTypeId, String serialNumber, String aid, ErrorInfo errorInfo, boolean isDeletePass, @NonNull DeleteWhiteCardExtraParams extraParams) {
        LogC.debug(TAG, "[WhiteCard]deleteCarKey: enter", false);
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(passTypeId)) {
            LogC.debug(TAG, "[WhiteCard]deleteCarKey: param is empty", false);
            // Both ids are needed to find the key or main pass, so an empty serialNumber or
            // passTypeId fails with 92007 before any applet or TA work.
            return 92007;
        }
        if (serialNumber.endsWith(".main.id")) {
            LogC.debug(TAG, "[WhiteCard]deleteCarKey: delete byd or denza car key, isUnInstall:" + extraParams.isUnInstall(), false);
            if (!extraParams.isUnInstall()) {
                BydCarKeyUtils.getInstance(this.context).removeAllKeys(passTypeId);
            }
            return removeAppletAndTa(passTypeId, serialNumber, isDeletePass, extraParams);
        }
        try {
            String bydKeyGroupInfo = BydCarKeyUtils.getInstance(this.context).getKeyGroupInfo(passTypeId);
            if (StringUtil.isEmpty(bydKeyGroupInfo, true)) {
                LogC.warn(TAG, "[WhiteCard]deleteCarKey: no car key pairs in TA, remove applet and TA info", false);
                // No key groups in the TA means nothing is left to pick, so the applet and TA are
                // removed outright with the PIN-tip flag set.
                return removeAppletAndTa(passTypeId, serialNumber, true, extraParams);
            }
            // The pipe is escaped because split takes a regular expression.
            String[] keyPairs = bydKeyGroupInfo.split("\\|");
            StringBuffer newKeyGroupInfo = new StringBuffer();
            String needDeleteKeyGroup = "";
            int keyNum = 0;
            for (String pair : keyPairs) {
                String[] keyPair = pair.split(":");
                // Pairs without a colon are dropped and never reach the rewritten string. The
                // matched serial's pair is left out, and the others are copied back.
                if (keyPair.length > 1) {
                    if (TextUtils.equals(serialNumber, keyPair[0])) {
                        needDeleteKeyGroup = keyPair[1];
                    } else {
                        newKeyGroupInfo.append(pair);
                        newKeyGroupInfo.append("|");
                        // "car_key_sn" pairs stay in the rewritten string but are not counted as
                        // keys, so a string holding only that pair still counts as the last key
                        // group.
                        if (!"car_key_sn".equals(keyPair[0])) {
                            keyNum++;
                        }
                    }
                }
            }
            String result = newKeyGroupInfo.toString();
            if (result.length() > 0) {
                // Removes the trailing "|" added after the last pair. An empty result stays empty.
                result = result.substring(0, result.length() - 1);
            }
            // The TA-side group is removed before the decision below, so it is gone even when the
            // applet step afterwards fails.
            BydCarKeyUtils.getInstance(this.context).removeKeyGroup(passTypeId, serialNumber, needDeleteKeyGroup);
            if (keyNum == 0) {
                LogC.debug(TAG, "[WhiteCard]deleteCarKey:last key group, remove applet and TA info", false);
                return removeAppletAndTa(passTypeId, serialNumber, true, extraParams);
            } else if (!StringUtil.isEmpty(needDeleteKeyGroup, true)) {
                LogC.debug(TAG, "[WhiteCard]deleteCarKey: applet key group number:" + (needDeleteKeyGroup.length() / 2), false);
                return deleteSingleCarKey(passTypeId, serialNumber, needDeleteKeyGroup, result, errorInfo, aid, extraParams.getSceneType());
            } else {
                LogC.warn(TAG, "[WhiteCard]deleteCarKey: No key group found in TA, goon to delete pass", false);
                // The serial was not among the pairs, so there is nothing to remove from the
                // applet, and 0 lets the pass deletion go on.
                return 0;
            }
        } catch (Exception e) {
            // Any exception from parsing or the TA calls becomes 90016 and is reported under the
            // car-key event id.
            LogC.warn(TAG, "[WhiteCard]deleteCarKey: hit exception when delete car key", false);
            BaseHianalyticsUtil.reportError(Delete_carkey_report_eventid, "[WhiteCard]deleteCarKey: hit exception when delete car key");
            return 90016;
        }
    }

    public final int deleteAppletWithParams(String passTypeId, String aid, String passId, String deleteType, boolean isRetried, @ReportWalletKitEventConstant.SceneType String sceneType) {
        // Used by the code-3 retry in deleteAppletByInfo with isRetried true, so that reinstall
        // and retry happen at most once. Only the fields set here travel with the retry; adfCode,
        // extraParam and the uninstall flag are not among them.
        return deleteAppletByInfo(new DeleteWhiteCardInfo().setPassType(passTypeId).setPassId(passId).setAid(aid).setDeleteType(deleteType).setSceneType(sceneType).setRetried(isRetried));
    }

    /**
     * Deletes one ADF instance (adfCode) of the applet aid instead of the whole applet, for
     * example a digital key that is personalized again. extraParam goes with the request as its
     * extra JSON (the CCC caller names the hosting applet there).
     */
    public int deleteAppletWithParams(String aid, String passTypeId, String passId, String adfCode, String deleteType, String extraParam) {
        // No sceneType or retry flag is set, so the ADF delete request carries only the fields
        // listed here.
        return deleteAppletByInfo(new DeleteWhiteCardInfo().setPassType(passTypeId).setPassId(passId).setAid(aid)
                .setDeleteType(deleteType).setAdfCode(adfCode).setExtraParam(extraParam));
    }

    public int deleteAppletByScene(String passTypeId, String aid, String deleteType, @ReportWalletKitEventConstant.SceneType String sceneType) {
        // passId is empty, so for "hwpass.stdcarkey" types deleteAppletByInfo looks up report
        // fields with an empty passId.
        return deleteAppletWithParams(passTypeId, aid, "", deleteType, false, sceneType);
    }

    public final int updateKeyInTa(String tlvData) {
        LogC.debug(TAG, "[WhiteCard]updateKeyInTA: enter", false);
        try {
            // tlvData replaces the whole key-pair string in the TA. removeAppletAndTa passes "" to
            // clear it, and deleteSingleCarKey passes the remaining groups.
            WalletTaManager.getInstance(this.context).setCarKeyPairs(tlvData);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            // A TA system error is reported to the handler as 90017 and returned, so callers stop
            // before deleting the pass.
            LogC.warn(TAG, "[WhiteCard]updateKeyInTA: save keyPairs to TA failed", false);
            notifyDeleteError(90017, null);
            return 90017;
        } catch (Exception e2) {
            LogC.info(TAG, "[WhiteCard]updateKeyInTA  failed  Exception.");
            BaseHianalyticsUtil.reportError("Wallet_143001", "[WhiteCard]updateKeyInTA  failed  Exception.. error : " + e2.getMessage());
        }
        LogC.debug(TAG, "[WhiteCard]updateKeyInTA success", false);
        return 0;
    }

    /**
     * Deletes the whole CAP ("DeleteCap") only when the type is neither "hwpass.nfcshare.cloud"
     * nor "hwpass.eid.passwordfree", at most one TA card shares the aid's CAP type, and no other
     * installed applet shares it. Otherwise an empty delete type is sent, which makes
     * deleteAppletByInfo build the request without one. ADF removal is reported only on success.
     */
    public boolean deleteApplet(String passTypeId, String aid, @ReportWalletKitEventConstant.SceneType String sceneType) {
        boolean isDeleteApplet;
        if (!"hwpass.nfcshare.cloud".equals(passTypeId) && !"hwpass.eid.passwordfree".equals(passTypeId)
                && getTypeWhiteCardNum(aid) <= 1 && !isExistAppletShareCap(aid)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCard: delete applet and ta", false);
            isDeleteApplet = isAppletDeleted(passTypeId, aid, "DeleteCap", sceneType);
        } else {
            isDeleteApplet = isAppletDeleted(passTypeId, aid, "", sceneType);
        }
        if (isDeleteApplet) {
            AFLFile.reportAdfRemoval(this.context, passTypeId, aid, "deleteApplet");
        }
        return isDeleteApplet;
    }

    public boolean deleteTa(String aid) {
        // Normal removal: isRemoteActive false, so an ICCE record stays while a remote car key is
        // active.
        return deleteTaRecord(aid, false);
    }

    /**
     * Removes the TA record for the aid. A missing record or a not-exists error counts as success
     * and clears taExists. An ICCE record is kept, and success returned, when isRemoteActive is
     * false and a remote car key is activated. Only a TA system error fails, reporting 5103. After
     * any success the hotel composite owner card is reactivated through updateOwnerCard, whose
     * result is not used.
     */
    public boolean deleteTaRecord(String aid, boolean isRemoteActive) {
        LogC.debug(TAG, "[WhiteCard]deleteTa: start for " + aid, false);
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createBaseSceneInfo("Wallet_143001", "t_huawei_bk", 10);
        WhiteCardHianalyticsUtil.startEvent(hianalyticsSceneInfo);
        TACardInfo tacardInfo = WalletTaManager.getInstance(this.context).getCardInfoByAid(aid);
        String passType;
        boolean isRemoveSuccess;
        if (tacardInfo != null) {
            passType = tacardInfo.getPassType();
            String passGroup = tacardInfo.getPassGroup();
            if (!isRemoteActive && CarKeyUtil.isIcceCarKey(tacardInfo.getPassType()) && CarKeyUtil.hasActivatedRemoteCarKey()) {
                LogC.info(TAG, "[WhiteCard]deleteTa exist activate remote carkey for " + aid);
                isRemoveSuccess = true;
            } else {
                try {
                    WalletTaManager.getInstance(this.context).removeCard(aid);
                    // The one-card shortcut is re-evaluated after removing a record of the
                    // all-powerful group or a campus pass.
                    if ("card_allpowerful".equals(passGroup) || CampusPassTypeUtil.isCampusPassType(passGroup)) {
                        WhiteCardUtils.dealOneCardShortcut(this.context);
                    }
                    isRemoveSuccess = true;
                } catch (WalletTaException.WalletTaCardNotExistException e) {
                    // A record that no longer exists counts as removed
                    LogC.error(TAG, "deleteTa WalletTaCardNotExistException");
                    this.taExists = false;
                    isRemoveSuccess = true;
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.error(TAG, "deleteTa WalletTaSystemErrorException");
                    isRemoveSuccess = false;
                }
            }
            // The report pass group can only be set when a record was found; otherwise passType
            // stays null for the report.
            hianalyticsSceneInfo.setReportPassGroup(PassUtil.getReportPassGroup(this.context, passType));
        } else {
            this.taExists = false;
            LogC.debug(TAG, "[WhiteCard]deleteTa: already deleted TA for " + aid, false);
            passType = null;
            isRemoveSuccess = true;
        }
        LogC.debug(TAG, "[WhiteCard]deleteTa: end isRemoveSuccess " + isRemoveSuccess + " for " + aid, false);
        if (!isRemoveSuccess) {
            ReportUtil.setReportData(hianalyticsSceneInfo, passType);
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5103"), "5103",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5103") + ". passTypeId=" + passType, "-1", aid);
            return false;
        }
        updateOwnerCard(tacardInfo);
        return true;
    }

    /**
     * After a sub card of group "key_hotel_composite_card" is deleted, the owner pass named in its
     * "ownerPassId" field gets its TA activate status set to 1 and its update time set to now.
     * Every missing-data case returns true; only a failed TA update returns false.
     */
    public final boolean updateOwnerCard(TACardInfo tacardInfo) {
        if (tacardInfo == null) {
            LogC.info(TAG, "[WhiteCard] updateOwnerCard ta info is empty");
            return true;
        }
        if (!TextUtils.equals(tacardInfo.getPassGroup(), "key_hotel_composite_card")) {
            return true;
        }
        String ownerPassId = WhiteCardUtils.getCommonFieldValueByPassType(getPassTypeGroup(tacardInfo.getPassType()), tacardInfo.getPassId(), "ownerPassId");
        if (TextUtils.isEmpty(ownerPassId)) {
            return true;
        }
        TACardInfo ownerCardTaInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassId(ownerPassId);
        if (ownerCardTaInfo == null) {
            LogC.info(TAG, "[WhiteCard] delete sub card, owner card ta info is empty");
            return true;
        }
        ownerCardTaInfo.setActivateStatus(1);
        ownerCardTaInfo.setUpdateTime(System.currentTimeMillis());
        if (!WalletTaManager.getInstance(this.context).updateCardInfo(ownerCardTaInfo)) {
            LogC.info(TAG, "[WhiteCard] updateOwnerCard, update owner card failed.");
            return false;
        }
        LogC.info(TAG, "[WhiteCard] updateOwnerCard, update owner card success.");
        return true;
    }

    public int deleteCarKeyWithScene(String passTypeId, String passId, boolean isUninstall, @ReportWalletKitEventConstant.SceneType String sceneType, boolean isThirdParty) {
        // isUninstall becomes deleteCarKeyAndTa's isDeletePass, which deleteCarKey passes on as
        // removeAppletAndTa's PIN-tip flag for main passes. The extra params carry only the scene
        // type.
        return deleteCarKeyAndTa(passTypeId, passId, isUninstall, new DeleteWhiteCardExtraParams(sceneType), isThirdParty);
    }

    /**
     * isBydCarKey, ICCE and isHongqiPass passes go through the legacy delete with false as its
     * flag, ignoring isTaExists; every other type uses deletePassWithFlag with isTaExists. After
     * success, expand passes are removed for the groups isNeedDeleteExpandPass accepts, and the
     * BLE agent's MAC list is refreshed. An isBydCarKey uninstall deletes its key-group passes
     * instead and returns before the BLE refresh.
     */
    public final int deletePassWithParams(String passTypeId, String passId, DeleteWhiteCardExtraParams extraParams, boolean isTaExists) {
        IPassManager passManager = new IPassManagerImpl();
        boolean isIcceCarKey = CarKeyUtil.isIcceCarKey(passTypeId);
        boolean isBydCarKey = BydCarKeyUtils.isBydCarKey(passTypeId);
        // The key-group string is read before the pass is deleted, and it is used only by the
        // isBydCarKey uninstall branch below.
        String keyGroupInfo = isBydCarKey ? BydCarKeyUtils.getInstance(this.context).getKeyGroupInfo(passTypeId) : "";
        int deleteRet;
        boolean isCarKeyPass;
        if (!isBydCarKey && !isIcceCarKey && !StandardCardOperator.isHongqiPass(passTypeId)) {
            deleteRet = passManager.deletePassWithFlag(passTypeId, passId, extraParams, isTaExists);
            isCarKeyPass = false;
        } else {
            deleteRet = passManager.deleteWhiteCardLegacyWithFlag(passTypeId, passId, false, extraParams);
            isCarKeyPass = true;
        }
        if (deleteRet != 0) {
            LogC.info(TAG, "delete pass failed");
            return deleteRet;
        }
        String passGroup = getPassTypeGroup(passTypeId);
        if (isNeedDeleteExpandPass(passTypeId, isIcceCarKey, passGroup)) {
            LogC.info(TAG, "whiteCardDeletePass, isByd:" + isBydCarKey + ", isUnInstall:" + extraParams.isUnInstall());
            // Each key serial in the group string, other than "car_key_sn", is deleted as its own
            // pass for the given user. Their results do not change deleteRet.
            if (isBydCarKey && extraParams.isUnInstall()) {
                deleteBydCarKeyGroups(extraParams.getUserId(), passTypeId, keyGroupInfo);
                return deleteRet;
            }
            // The map is expand passId to pass type. Car key types, which here can only be
            // isBydCarKey and isHongqiPass since ICCE never enters, delete each expand pass's
            // linked pass first and then delete it without interaction.
            Map<?, ?> expandPassMap = WhiteCardUtils.findExpandPasses(passTypeId, passId, passGroup);
            LogC.debug(TAG, "[WhiteCard]delete expand pass, found num:" + expandPassMap.size(), false);
            for (Map.Entry<?, ?> entry : expandPassMap.entrySet()) {
                String expandPassId = entry.getKey().toString();
                String expandPassType = entry.getValue().toString();
                if (isCarKeyPass) {
                    LogC.info(TAG, "whiteCardDeletePassByUserId: deleteLinkedPass");
                    deleteLinkedPass(expandPassType, expandPassId, false, null);
                    passManager.deletePassNoInteraction(expandPassType, expandPassId);
                    continue;
                }
                // Other groups delete their expand passes with "NO_REPORT_TYPE", and this writes
                // that scene into the caller's extraParams object.
                extraParams.setSceneType("NO_REPORT_TYPE");
                passManager.deletePass(expandPassType, expandPassId, extraParams);
            }
        }
        releaseBleAgent(passTypeId);
        return deleteRet;
    }

    /**
     * Deletes the pass file for userId and, for the expand-capable groups, every expand pass
     * together with its linked pass. Another account's "ticket_exhibition" pass is skipped and
     * counts as success. Empty, isBydCarKey and isHongqiPass types delete no main file and keep
     * deleteRet 0. The return reflects only the main file, not the expand passes.
     */
    public final int deletePassPackage(String userId, String passTypeId, String passId) {
        String passGroup = getPassTypeGroup(passTypeId);
        boolean isCurrentUser = TextUtils.equals(userId, NFCAccountManager.getInstance(this.context).getUserId(this.context));
        int deleteRet = 0;
        if (!isCurrentUser && TextUtils.equals(passGroup, "ticket_exhibition")) {
            LogC.debug(TAG, "[WhiteCard]delete other account ticket_exhibition pass ", false);
            return 0;
        }
        IPassManagerImpl passManager = new IPassManagerImpl();
        if (!StringUtil.isEmpty(passTypeId, true) && !BydCarKeyUtils.isBydCarKey(passTypeId) && !StandardCardOperator.isHongqiPass(passTypeId)) {
            LogC.debug(TAG, "[WhiteCard]delete other account ticket_exhibition pass ", false);
            deleteRet = passManager.deletePassFile(userId, passTypeId, passId);
        }
        // This set adds "CarKey_HQ" and "key_stdcar" to the groups isNeedDeleteExpandPass checks,
        // and it does not exclude ICCE types.
        Set<String> expandPassGroups = new HashSet<>();
        expandPassGroups.add("key_household");
        expandPassGroups.add("key_device");
        expandPassGroups.add("key_hwhousehold");
        expandPassGroups.add("key_car");
        expandPassGroups.add("CarKey_HQ");
        expandPassGroups.add("key_stdcar");
        if (expandPassGroups.contains(passGroup)) {
            for (Map.Entry<?, ?> entry : WhiteCardUtils.findExpandPasses(passTypeId, passId, passGroup).entrySet()) {
                String expandPassId = entry.getKey().toString();
                String expandPassType = entry.getValue().toString();
                LogC.info(TAG, "expandPassPassType = " + expandPassType);
                // isUserAction is true with the userId, so deleteLinkedPass removes the linked
                // pass file for that user instead of deleting without interaction.
                deleteLinkedPass(expandPassType, expandPassId, true, userId);
                passManager.deletePassFile(userId, expandPassType, expandPassId);
            }
        }
        releaseBleAgent(passTypeId);
        return deleteRet;
    }

    /**
     * Only "hwpass.type.parkcard.hmspublic" passes are reported, under their source type
     * identifier and the logout scene. The code expects iPassData's DB info and main info to be
     * present.
     */
    public final void reportParkCardDelete(String passTypeId, String passId, IPassData iPassData) {
        if (TextUtils.equals("hwpass.type.parkcard.hmspublic", passTypeId)) {
            List<String> passIds = new ArrayList<>();
            String srcPassTypeIdentifier = iPassData.getPassDBInfo().getMainInfo().getSrcPassTypeIdentifier();
            passIds.add(passId);
            ReportWalletKitEventManager.getInstance(BaseCommonContext.getContext())
                    .reportDeleteCards(srcPassTypeIdentifier, passIds, "USER_LOGOUT_DELETE_CARD", null);
        }
    }

    /**
     * Builds a command naming the key group three times, zero-pads it, and encrypts it with
     * RSA/ECB/NoPadding under a public key from a fresh access-card request. The hex result is
     * sent as "delete_key" through removeKeyFromApplet. For example, group "0102" gives a
     * 32-character string plus 352 zeros, 384 in all. After a successful removal,
     * "hwpass.carkey.byd" rewrites the TA groups, isDenzaCarKey types remove the pass from
     * DenzaAflFile, and other types return 90016.
     */
    public final int deleteSingleCarKey(String passType, String serialNumber, String needDeleteKeyGroup, String newKeyGroupInfo, ErrorInfo errorInfo, String aid, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.debug(TAG, "[WhiteCard]deleteSingleCarKey: enter", false);
        try {
            String tlvString = "0C1C00" + needDeleteKeyGroup + "008C00" + needDeleteKeyGroup + "002C00" + needDeleteKeyGroup + "00";
            // Zero-pad the command data to 384 hex characters before encryption
            String needEncryptTlvString = tlvString + String.format(Locale.ENGLISH, "%0" + (384 - tlvString.length()) + "d", Integer.valueOf(0));
            PassAccessResponseInfo response = new RequestAccessCardSecOperator(this.context, null).requestAccessCard("", passType, aid, null);
            JSONObject jsonObject = new JSONObject();
            if (response.getReturnCode() == 0) {
                // The public key comes from the access-card response. Any other return code skips
                // encryption and fails with 90016 below.
                PublicKey publicKey = RSAUtil.getPublicKey(response.getPublicKey(), 2);
                // Parsing the padded string as base 16 gives one number. toByteArray yields 192
                // bytes here because the first hex digit pair is below 0x80, which adds no sign
                // byte.
                BigInteger keyPairs = new BigInteger(needEncryptTlvString, 16);
                try {
                    // RSAUtil.encrypt's output is Base64-decoded with NO_WRAP and then
                    // hex-encoded, so "delete_key" holds the ciphertext as hex.
                    jsonObject.put("delete_key", TlvUtil.toHexString(Base64.decode(RSAUtil.encrypt(keyPairs.toByteArray(), publicKey, 2, "RSA/ECB/NoPadding"), Base64.NO_WRAP)));
                } catch (IllegalArgumentException e) {
                    LogC.debug(TAG, "deleteSingleCarKey IllegalArgumentException", false);
                }
                if (removeKeyFromApplet(passType, aid, jsonObject.toString())) {
                    ReportWalletKitEventManager.getInstance(this.context).reportCardEvent("DELETE_CARD", passType, serialNumber, sceneType, null);
                    if (TextUtils.equals("hwpass.carkey.byd", passType)) {
                        return updateKeyInTa(newKeyGroupInfo);
                    }
                    if (BydCarKeyUtils.isDenzaCarKey(passType)) {
                        // A failed DenzaAflFile update turns into 90016 even though the key
                        // already left the applet.
                        return !new DenzaAflFile(this.context, aid).removePass(serialNumber) ? 90016 : 0;
                    }
                    return 90016;
                }
                LogC.info(TAG, "deleteSingleCarKey: removeKeyFromApplet: fail ");
                return 90016;
            }
            LogC.debug(TAG, "[WhiteCard]deleteSingleCarKey: Failed to get tempAccessSec", false);
            return 90016;
        } catch (JSONException e2) {
            LogC.debug(TAG, "[WhiteCard]deleteSingleCarKey: Delete single key failed while hit JSONException.", false);
            notifyDeleteError(90016, errorInfo);
            return 90016;
        } catch (Exception e3) {
            LogC.info(TAG, "[WhiteCard]deleteSingleCarKey: Delete single key failed while hit Exception.");
            BaseHianalyticsUtil.reportError("Wallet_143001", "[WhiteCard]deleteSingleCarKey: Delete single key failed while hit Exception.");
            notifyDeleteError(90016, errorInfo);
            return 90016;
        }
    }

    /**
     * Asks the server for a personalize script with the aid, CPLC, device model and tlvContent,
     * then runs it between two F5 status switches. A server return code other than 0 is reported
     * with its ErrorInfo and returns false. An empty APDU list counts as success. An empty type
     * group fails before any request.
     */
    public final boolean removeKeyFromApplet(String passTypeId, String aid, String tlvContent) {
        LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: enter", false);
        if (TextUtils.isEmpty(passTypeId)) {
            LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: passTypeId null", false);
            return false;
        }
        String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
        String passType = getPassTypeGroup(passTypeId);
        if (StringUtil.isEmpty(passType, true)) {
            LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: get passTypeGroup failed", false);
            return false;
        }
        WhiteCardPersonalizeAppletRequest request = new WhiteCardPersonalizeAppletRequest(passTypeId, passType, cplc, aid, PhoneDeviceUtil.getDeviceModel(), tlvContent);
        WhiteCardPersonalizeAppletResponse response = this.serverApi.personalizeWhiteCardApplet(request);
        if (response.returnCode == 0) {
            // The F5 switch must turn on before any APDU runs; if it fails, 90016 is reported and
            // nothing is sent to the applet.
            if (!WhiteCardCommandSwitchUtils.switchF5Status(this.context, aid, true)) {
                LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: switch F5 status failed", false);
                notifyDeleteError(90016, null);
                return false;
            }
            LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: get apdu command success", false);
            String transactionId = response.getTransactionId();
            List<ServerAccessAPDU> apduList = response.getApduList();
            boolean isSuccess;
            if (apduList != null && apduList.size() != 0) {
                isSuccess = executeServerCommand(this.context, transactionId, apduList, response.returnCode, passType, aid, response.getNextStep()).getPassReturnCode() == 0;
            } else {
                LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: apduList empty", false);
                isSuccess = true;
            }
            // The F5 switch is turned off after the commands whatever their result, and its own
            // result is not checked.
            WhiteCardCommandSwitchUtils.switchF5Status(this.context, aid, false);
            LogC.debug(TAG, "[WhiteCard]removeKeyFromApplet: result" + isSuccess, false);
            if (TextUtils.equals(aid, "425944494B425944494B010101020001")) {
                LogC.info(TAG, "removeKeyFromApplet: byd enter");
                return true;
            }
            return isSuccess;
        }
        ErrorInfo errorInfo = response.getErrorInfo();
        notifyDeleteError(response.returnCode, errorInfo);
        LogC.warn(TAG, "[WhiteCard]removeKeyFromApplet: fail ; code == " + response.returnCode, false);
        return false;
    }

    /**
     * The CAP group JSON maps aid to CAP type. The method returns true only if some other aid with
     * the same CAP type passes isBydGroupAid and can be selected on the device. A missing CAP, an
     * empty map or a parse error returns false, which lets deleteApplet delete the whole CAP.
     */
    public boolean isExistAppletShareCap(String aid) {
        String cap = WhiteCardUtils.getCapType(this.context, aid);
        String capTypeInfo = WhiteCardUtils.getWhiteCardCapGroup(BaseCommonContext.getContext());
        if (TextUtils.isEmpty(capTypeInfo) || TextUtils.isEmpty(cap)) {
            LogC.debug(TAG, "isExistAppletShareCap getCapType capData or currentCap is empty", false);
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(capTypeInfo);
            JSONArray jsonArray = jsonObject.names();
            if (jsonArray == null || jsonArray.length() == 0) {
                return false;
            }
            for (int index = 0; index < jsonArray.length(); index++) {
                String otherAid = jsonArray.getString(index);
                if (TextUtils.equals(cap, jsonObject.optString(otherAid))) {
                    if (!BydCarKeyUtils.isBydGroupAid(otherAid)) {
                        LogC.info(TAG, "[WhiteCard]isExistAppletShareCap, isBydGroupAid false");
                    } else if (!TextUtils.equals(aid, otherAid) && PassAppletTaManager.getInstance().selectApplet(otherAid)) {
                        LogC.debug(TAG, "[WhiteCard]isExistAppletShareCap true. applet exist aid = " + otherAid + ",capType = " + cap, false);
                        return true;
                    }
                }
            }
        } catch (JSONException e) {
            LogC.info(TAG, "isExistAppletShareCap getCapType exception");
        }
        LogC.debug(TAG, "[WhiteCard]isExistAppletShareCap false.", false);
        return false;
    }

    /**
     * Fewer than two stored passes sharing the reader match value means nothing else uses the ADF,
     * so true. Otherwise the server's NFC card list is fetched. True is returned only if, among
     * entries with this device's CPLC, the first AdfInfo's pass number equals passId. Every fetch,
     * empty-list or CPLC failure returns false.
     */
    public final boolean checkIsNeedDeleteAppletAndTA(String passType, String passId, String readerMatchValue) {
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryPassesByReaderMatchValue(passType, readerMatchValue);
        if (passDBInfoList == null || passDBInfoList.size() < 2) {
            LogC.debug(TAG, "checkIsNeedDeleteAppletAndTA: list is null or size < 2", false);
            return true;
        }
        String queryAdfUrl = AddressNameMgr.getInstance().getAddress("get.user.nfc.cards", "VirtualCard", null, this.context);
        GetNFCCardsResponse getNFCCardsResponse = new GetNFCCardsTask(this.context, queryAdfUrl).processTask(new CardServerBaseRequest());
        if (getNFCCardsResponse == null || getNFCCardsResponse.getReturnCode() != 0) {
            LogC.info(TAG, new StringBuilder().append("checkIsNeedDeleteAppletAndTA: ")
                    .append(getNFCCardsResponse != null ? "result code=" + getNFCCardsResponse.getResultCode() : "response is null")
                    .toString());
            return false;
        }
        List<NFCCardsInfoEntity> cardsInfoEntities = getNFCCardsResponse.getData();
        if (cardsInfoEntities == null || cardsInfoEntities.isEmpty()) {
            LogC.debug(TAG, "checkIsNeedDeleteAppletAndTA: cards is null", false);
            return false;
        }
        String cplc = ESEInfoManager.getInstance(this.context).getCplc();
        if (TextUtils.isEmpty(cplc)) {
            LogC.debug(TAG, "checkIsNeedDeleteAppletAndTA: cplc is empty", false);
            return false;
        }
        for (NFCCardsInfoEntity cardsInfoEntity : cardsInfoEntities) {
            if (!TextUtils.equals(cplc, cardsInfoEntity.getCplc())) {
                continue;
            }
            List<?> adfInfoList = cardsInfoEntity.getAdfInfo();
            if (adfInfoList != null && !adfInfoList.isEmpty()) {
                // Only the first ADF of each matching card entry is compared; later ADFs in that
                // list are not looked at.
                if (TextUtils.equals(passId, ((AdfInfo) adfInfoList.get(0)).getPassNumber())) {
                    LogC.debug(TAG, "checkIsNeedDeleteAppletAndTA: current passId contains adf in applet", false);
                    return true;
                }
                continue;
            }
            LogC.debug(TAG, "checkIsNeedDeleteAppletAndTA: adf info is empty", false);
        }
        return false;
    }

    /**
     * && binds tighter than ||, so there are three separate cases: the last ADF with
     * "USER_OPERATION_DELETE_CARD", "THIRD_PARTY_DELETE_CARD" for a non-car-key type, or any
     * passId ending ".main.id". For example, a car key in the third-party scene with a non-main id
     * and other ADFs left returns false.
     */
    public final boolean isDeleteAllScene(AFLFile aflFile, String passTypeId, String passId, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return aflFile.isLastAdf() && "USER_OPERATION_DELETE_CARD".equals(sceneType)
                || "THIRD_PARTY_DELETE_CARD".equals(sceneType) && !CarKeyUtil.isCarKey(passTypeId)
                || !TextUtils.isEmpty(passId) && passId.endsWith(".main.id");
    }

    /**
     * Removes the ADF found by DF name when no passId is known. Each of the five inputs must be
     * present, otherwise 91001. The entry is removed from the AFL in memory and the padded F9 file
     * is sent as a "delete" maintenance on a fixed applet aid. Success reports 9307, points the
     * main TA record at another activated pass when one exists, and returns 1. Failure returns
     * 91001.
     */
    public int deleteAdfWithoutPassId(String passType, String srcPassGroup, String containsAdf, String readerMatchValue, AFLFile aflFile) {
        LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: enter", false);
        if (TextUtils.isEmpty(passType)) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed. passType is null", false);
            return 91001;
        }
        if (TextUtils.isEmpty(srcPassGroup)) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed. srcPassType is null", false);
            return 91001;
        }
        if (TextUtils.isEmpty(containsAdf)) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed. containsADF is null", false);
            return 91001;
        }
        if (TextUtils.isEmpty(readerMatchValue)) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed. readerMatchValue is null", false);
            return 91001;
        }
        if (aflFile == null) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed. aflFile is null", false);
            return 91001;
        }
        // removeByDf gives the count that toStringWithPadding needs to pad the rewritten file, so
        // the two calls must stay in this order.
        int designatedNumberofADF = aflFile.removeByDf(containsAdf);
        JSONObject f9Obj = new JSONObject();
        try {
            f9Obj.put("Data_File_A0F9", aflFile.toStringWithPadding(designatedNumberofADF));
        } catch (JSONException e) {
            LogC.error(TAG, "[WhiteCard]deleteADFWithoutPassID, AppMaintenanceKey_ADF_File_Name invalid.");
            return 91001;
        }
        if (executeAppMaintenanceWithSrcType("A00000086849434345444B7631", passType, "", containsAdf, "delete", f9Obj.toString(), srcPassGroup)) {
            LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: success. AFLFile is not empty.", false);
            reportStandardCardDeleteResult(passType, "", "0", "9307", "not last one", "A00000086849434345444B7631");
            TACardInfo mainTacardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassType(passType);
            if (mainTacardInfo != null) {
                // An empty passId plus this reader match value makes pickOnePassId skip every pass
                // on the removed ADF. When none qualifies, the record keeps its old passId but is
                // still written back.
                String nextMostPassId = pickOnePassId(passType, "", readerMatchValue);
                LogC.info(TAG, "[WhiteCard]deleteADFWithoutPassID, to be updated passId=" + PassUtil.maskString(nextMostPassId));
                if (!TextUtils.isEmpty(nextMostPassId)) {
                    mainTacardInfo.setPassId(nextMostPassId);
                }
                LogC.info(TAG, "[WhiteCard]deleteADFWithoutPas, isupdateCardInfoSuccess=" + WalletTaManager.getInstance(this.context).updateCardInfo(mainTacardInfo));
            }
            return 1;
        }
        // Puts the entry back so that the in-memory AFLFile again matches the applet, which was
        // not changed.
        aflFile.addTlvEntry(containsAdf, readerMatchValue);
        LogC.debug(TAG, "[WhiteCard]deleteADFWithoutPassID: failed.", false);
        reportStandardCardDeleteResult(passType, "", "Wallet_251008001", "9308", "-1", "A00000086849434345444B7631");
        return 91001;
    }

    /**
     * Returns the first activated stored pass of the type that differs from passId and from
     * readerMatchValue, is not a wearable pass, and counts as activated either locally or as a
     * remote car key. Otherwise it returns "". An empty readerMatchValue also skips passes whose
     * own reader match value is empty.
     */
    public final String pickOnePassId(String passTypeId, String passId, String readerMatchValue) {
        List<PassDBInfo> pickPassDBInfoList = PassOperateManager.getInstance(this.context).queryActivatedPasses(passTypeId);
        if (pickPassDBInfoList == null || pickPassDBInfoList.isEmpty()) {
            LogC.info(TAG, "pickOnePassId, doesn't contains activated ICCE cardInfo in db");
            return "";
        }
        LogC.info(TAG, "pickOnePassId, current activated ICCE cardList size:" + pickPassDBInfoList.size());
        for (PassDBInfo pickPassDBInfo : pickPassDBInfoList) {
            String pickPassId = pickPassDBInfo.getSrcPassIdentifier();
            if (!TextUtils.equals(pickPassId, passId) && !TextUtils.equals(pickPassDBInfo.getReaderMatchValue(), readerMatchValue)) {
                if (PassUtil.isWearablePass(this.context, passTypeId, pickPassId)) {
                    LogC.info(TAG, "pickOnePassId, is wear, continue");
                    continue;
                }
                boolean isActivate = CarKeyUtil.isCarKeyActivated(passTypeId, pickPassId);
                if (!isActivate) {
                    isActivate = CarKeyUtil.isActiveRemoteCarKey(passTypeId, pickPassId);
                    LogC.info(TAG, "pickOnePassId, current is ActivateRemoteCarKey = " + isActivate);
                }
                if (isActivate) {
                    return pickPassId;
                }
            }
        }
        return "";
    }

    /**
     * A failure returns its code and reports "deletepass_fail" when a TA record exists. A
     * successful main pass returns 0, and any other successful pass returns ERROR_CODE_UNSUPPORTED
     * so that the caller handles it.
     */
    public int deleteStandardCarKey(String passType, String serialNumber, boolean isUninstall, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.info(TAG, "deleteStandardCarKey: enter");
        int deleteResult = deleteStdCarKey(passType, serialNumber, isUninstall, sceneType, false);
        if (deleteResult != 0) {
            LogC.info(TAG, "deleteStandardCarKey: fail");
            BaseCardInfo baseCardInfo = WalletTAProxy.getCardInfo(this.context, passType, serialNumber);
            if (baseCardInfo != null) {
                StandardCardReportManager.getInstance().reportCardIssueProcess(this.context, "view_id_standardcard_deletepass", "deletepass_fail", passType, baseCardInfo.getAid(), "", baseCardInfo.getPassGroup());
            }
            return deleteResult;
        }
        if (!TextUtils.isEmpty(serialNumber) && serialNumber.endsWith(".main.id")) {
            LogC.info(TAG, "deleteStandardCarKey: deleteResult=" + deleteResult);
            return deleteResult;
        }
        return ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Returns 0 without doing anything for types that are neither isHongqiPass nor standard car
     * keys, and when no TA record exists, so the caller goes on to delete the pass. isHongqiPass
     * passes go to deleteHongqiPass. ICCE keys go to deleteIccecCarKey under the static LOCK.
     * Other standard car keys return 0.
     */
    public int deleteStdCarKey(String passTypeId, String serialNumber, boolean isUninstall, @ReportWalletKitEventConstant.SceneType String sceneType, boolean isUninstallScene) {
        LogC.debug(TAG, "deleteStdCarKey enter, isUnInstallScene = " + isUninstallScene, false);
        if (!StandardCardOperator.isHongqiPass(passTypeId) && !StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            LogC.debug(TAG, "this is not hq or stdcar.", false);
            return 0;
        }
        TACardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        if (taCardInfo == null) {
            LogC.warn(TAG, "deleteStdCarKey taInfo == null delete pass package", false);
            return 0;
        }
        if (StandardCardOperator.isHongqiPass(passTypeId)) {
            return deleteHongqiPass(passTypeId, serialNumber, taCardInfo, sceneType);
        }
        if (CarKeyUtil.isIcceCarKey(passTypeId)) {
            LogC.debug(TAG, "deleteStdCarKey is ICCE 2.0 car key.", false);
            synchronized (LOCK) {
                return deleteIccecCarKey(taCardInfo, passTypeId, serialNumber, sceneType, isUninstallScene);
            }
        }
        return 0;
    }

    /**
     * In the delete-all cases of isDeleteAllScene, the linked pass goes, the BLE agent is
     * refreshed and the main applet and TA are deleted. Otherwise one ADF is removed, and both 0
     * and 1 from deleteAdf count as success before the linked pass is deleted. Any other code is
     * returned as is.
     */
    public final int deleteHongqiPass(String passTypeId, String serialNumber, TACardInfo taCardInfo, @ReportWalletKitEventConstant.SceneType String sceneType) {
        AFLFile aflFile = new AFLFile(this.context, taCardInfo.getAid(), passTypeId);
        if (isDeleteAllScene(aflFile, passTypeId, serialNumber, sceneType)) {
            LogC.debug(TAG, "deleteHongqiPass all data", false);
            deleteLinkedPass(passTypeId, serialNumber, false, null);
            releaseBleAgent(passTypeId);
            return deleteMainCarAppletAndTa(taCardInfo, passTypeId, serialNumber, sceneType);
        }
        if (aflFile.isLastAdf()) {
            LogC.debug(TAG, "HongQiPass deleteHongqiPass last adf", false);
            // The status is set on the shared record here, while the TA write runs later on pool
            // thread 10010. The ADF deletion below does not wait for it.
            taCardInfo.setActivateStatus(0);
            ThreadPoolFactory.execute(10010, TAG, "SetHongqiTaStatus", () -> updateTaInfo(taCardInfo));
        }
        int deleteAdfResult = deleteAdf(passTypeId, serialNumber, sceneType);
        LogC.info(TAG, "HongQiPass deleteADF result is " + deleteAdfResult);
        if (deleteAdfResult != 0 && deleteAdfResult != 1) {
            LogC.debug(TAG, "HongQiPass delete single HongqiPass failed", false);
            return deleteAdfResult;
        }
        LogC.debug(TAG, "HongQiPass delete single HongqiPass success", false);
        deleteLinkedPass(passTypeId, serialNumber, false, null);
        return 0;
    }

    /**
     * Deletes one ICCE car key. The belonging check may end it early with 0. An uninstall removes
     * applet and TA outright. A remote key removes at most the TA record. Otherwise the key's ADF
     * is removed, or the whole applet when it is the last ADF. Card emulation is closed around the
     * applet work, and listeners are told the result. The return is 91001 or 0; deleteAdf's 1
     * becomes 0.
     */
    public final int deleteIccecCarKey(TACardInfo taCardInfo, String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType, boolean isUninstallScene) {
        LogC.info(TAG, "deleteICCECarKey, isUnInstall:" + isUninstallScene + ", passId:" + PassUtil.maskString(serialNumber));
        AFLFile aflFile = new AFLFile(this.context, taCardInfo.getAid(), passTypeId);
        String readerMatchValue = aflFile.getReaderMatchValueByPassId(serialNumber, passTypeId);
        int passBelonging = CarKeyUtil.checkPassBelongingByPass(this.context, passTypeId, serialNumber);
        if (passBelonging == 0) {
            // A belonging of 0 from the pass itself is settled by looking at the other passes that
            // share its reader match value.
            passBelonging = continueCheckPassBelonging(passTypeId, serialNumber, readerMatchValue);
        }
        LogC.info(TAG, "deleteICCECarKey, passBelonging=" + passBelonging);
        // Belonging 2 returns 0 at once: no BLE release, applet change or notice.
        if (passBelonging == 2) {
            return 0;
        }
        IPassDataImpl ipassDataImpl = (IPassDataImpl) new IPassManagerImpl().queryPassData(passTypeId, serialNumber);
        String macAddress;
        if (ipassDataImpl.getPassDBInfo() != null && ipassDataImpl.getPassDBInfo().getMainInfo() != null) {
            macAddress = ipassDataImpl.getPassDBInfo().getMainInfo().getMacAddress();
            // The MAC address is unregistered from the BLE agent and disconnected before any
            // applet work. It is kept for the notice and unpairing in sendDeleteNotifyEvent.
            BleAgentUtil.unRegisterMacAddress(macAddress);
            BleDeviceClient.getInstance().disconnectDevice(macAddress);
        } else {
            macAddress = "";
        }
        if (isUninstallScene) {
            CardEmuSwitch.closeCardEmulation("carKeyDelete");
            // isUnInstall true makes deleteAppletByInfo attach the callback to the
            // service-provider server.
            int deleteRet = deleteAppletAndTaWithFlag(passTypeId, serialNumber, sceneType, true);
            CardEmuSwitch.openCardEmulation("carKeyDelete");
            sendDeleteNotifyEvent(deleteRet, passTypeId, serialNumber, macAddress);
            return deleteRet;
        }
        if (CarKeyUtil.isRemoteCarKey(ipassDataImpl)) {
            int deleteRet = 0;
            // Only a sole ADF with at most one NFC car key left lets the TA record go, and
            // isRemoteActive true skips the guard that keeps records while a remote key is active.
            // A failed TA removal gives 90006. Otherwise 0, with the applet untouched.
            if (aflFile.isOnlyOneAdf() && CarKeyUtil.getAllNfcCarKey().size() <= 1) {
                boolean deleteTaResult = deleteTaRecord(taCardInfo.getAid(), true);
                if (!deleteTaResult) {
                    deleteRet = 90006;
                }
                LogC.info(TAG, "deleteRemoteCarKey, deleteTaResult:" + deleteTaResult);
            }
            sendDeleteNotifyEvent(deleteRet, passTypeId, serialNumber, macAddress);
            return deleteRet;
        }
        boolean isContainAdf = aflFile.getAdfList().contains(readerMatchValue);
        LogC.info(TAG, "deleteICCECarKey, contains =" + isContainAdf);
        // A key whose reader match value is not in the applet's AFL has nothing on the SE to
        // remove, so 0 is returned without a notice.
        if (!isContainAdf) {
            LogC.debug(TAG, "deleteICCECarKey, not save in the applet", false);
            return 0;
        }
        boolean isNeedContinue = true;
        if (passBelonging == 0) {
            // Only a pass whose belonging stayed 0 asks the server whether this device's applet
            // holds it. false ends with 91001.
            isNeedContinue = checkIsNeedDeleteAppletAndTA(passTypeId, serialNumber, readerMatchValue);
        }
        LogC.debug(TAG, "deleteICCECarKey: isNeedContinue=" + isNeedContinue, false);
        if (!isNeedContinue) {
            return 91001;
        }
        boolean isLastADF = aflFile.isLastAdf();
        LogC.info(TAG, "deleteICCECarKey: isLastADF=" + isLastADF);
        CardEmuSwitch.closeCardEmulation("carKeyDelete");
        int deleteRet;
        if (isLastADF) {
            deleteRet = deleteAppletAndTa(passTypeId, serialNumber, sceneType);
            if (deleteRet != 0) {
                // Any failure of the full applet and TA deletion becomes 91001, so the notice and
                // the return both carry that code.
                deleteRet = 91001;
            }
        } else {
            deleteRet = deleteAdf(passTypeId, serialNumber, sceneType);
        }
        CardEmuSwitch.openCardEmulation("carKeyDelete");
        LogC.debug(TAG, "deleteICCECarKey\uff0cdelete single cloud carKey " + deleteRet, false);
        sendDeleteNotifyEvent(deleteRet, passTypeId, serialNumber, macAddress);
        // For example, deleteAdf returning 1 gives 0, and 91001 stays 91001. Codes other than 0
        // and 91001 cannot reach here from the last-ADF branch, which maps its failures to 91001.
        return deleteRet == 91001 ? 91001 : 0;
    }

    /**
     * Credential-driven ICCE deletion in scene "REMOTE_DELETE_CARD", never in uninstall mode. A
     * missing TA record means nothing to delete and returns true.
     */
    public boolean deleteIccecCarKeyByCredential(String passTypeId, String serialNumber) {
        LogC.debug(TAG, "deleteICCECarKeyByCredential", false);
        TACardInfo tacardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        boolean isDeleteSuccess = true;
        if (tacardInfo == null) {
            LogC.debug(TAG, "deleteICCECarKeyByCredential, ta is null", false);
            return true;
        }
        if (deleteIccecCarKey(tacardInfo, passTypeId, serialNumber, "REMOTE_DELETE_CARD", false) != 0) {
            isDeleteSuccess = false;
        }
        LogC.debug(TAG, "deleteICCECarKeyByCredential, result=" + isDeleteSuccess, false);
        return isDeleteSuccess;
    }

    /**
     * Handles oversea and oversea-amber passes that are not standard car keys; every other type
     * returns ERROR_CODE_UNSUPPORTED untouched. An oversea pass removes its ADF, and a result of 0
     * goes on to delete applet and TA. Amber passes skip the ADF step. After success, access card
     * cache entries are cleared and the deletion may be reported. The final return is
     * ERROR_CODE_UNSUPPORTED unless an ADF or applet step failed.
     */
    public int deleteOverseaCard(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        if (!StringUtil.isEmpty(passTypeId, true)) {
            boolean isOverseaPass = OverseaWhiteCardUtils.isOverseaPass(passTypeId, serialNumber, this.context);
            boolean isOverseaAmber = OverseaWhiteCardUtils.isOverseaAmberPass(passTypeId, serialNumber, this.context);
            TACardInfo tacardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
            if ((isOverseaPass || isOverseaAmber) && !StandardCardOperator.isStdCarKeyPass(passTypeId)) {
                LogC.debug(TAG, "[WhiteCard]delete applet and ta begin isOversea = " + isOverseaPass, false);
                // A non-amber oversea pass goes on only when isNoAppletRequired holds; otherwise
                // nothing is deleted.
                if (!isNoAppletRequired(tacardInfo, passTypeId, serialNumber) && !isOverseaAmber) {
                    return ERROR_CODE_UNSUPPORTED;
                }
                int deleteAdfResult;
                if (isOverseaPass) {
                    deleteAdfResult = deleteAdf(passTypeId, serialNumber, sceneType);
                } else {
                    deleteAdfResult = 0;
                }
                if (deleteAdfResult == 91001) {
                    LogC.debug(TAG, "[WhiteCard]delete ADF failed.", false);
                    return deleteAdfResult;
                }
                // deleteAdf returns 0 when the whole applet should go, either because it was the
                // last ADF or because the TA record is gone while cards remain in the applet. It
                // returns 1 when the ADF alone was removed or nothing was left to remove, and then
                // applet and TA are kept.
                if (deleteAdfResult == 0) {
                    int deleteRet = deleteAppletAndTaPass(passTypeId, serialNumber, sceneType);
                    LogC.debug(TAG, "[WhiteCard]delete applet and ta result is " + deleteRet, false);
                    if (deleteRet != 0) {
                        return deleteRet;
                    }
                } else {
                    LogC.debug(TAG, "isOversea deleteAdf result = " + deleteAdfResult, false);
                }
                if (AccessCardUtil.isAccessCard(passTypeId)) {
                    WhiteCardUtils.removeCachePassData(passTypeId, serialNumber);
                }
                reportStandardCardDeleted(sceneType, passTypeId, serialNumber, tacardInfo);
            }
        }
        return ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Sends status 6, code 0 only for a given TA record whose card status is 2 or 3, or for
     * standard cards. Local amber passes missing their link are skipped, and so is any call made
     * after taExists has turned false on this instance.
     */
    public final void reportStandardCardDeleted(@ReportWalletKitEventConstant.SceneType String sceneType, String passTypeId, String serialNumber, TACardInfo tacardInfo) {
        if (tacardInfo != null && (tacardInfo.getCardStatus() == 2 || tacardInfo.getCardStatus() == 3 || StandardCardOperator.isStandardCard(passTypeId))) {
            if (OverseaWhiteCardUtils.isAmberPassMissingLink(passTypeId, serialNumber)) {
                LogC.debug(TAG, "noactived local amber card is not send delete report", false);
                return;
            }
            if (!this.taExists) {
                LogC.debug(TAG, "ta is empty, not report", false);
                return;
            }
            new PassReportManager(this.context).reportStatus(passTypeId, serialNumber, 6, 0);
            return;
        }
        LogC.debug(TAG, "standardcard DELETE_CARD and card is NOT_ENABLE", false);
    }

    /**
     * Deletes the applet under the source pass group, or under the type itself for standard cards,
     * then the TA record, then refreshes RF. An empty source group for "hwpass.organization.amber"
     * falls back to that type. The codes are 90005 for the applet and 90006 for the TA. A missing
     * TA record clears taExists and returns 0.
     */
    public int deleteAppletAndTaPass(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        if (taCardInfo != null) {
            String srcPassGroup = OverseaWhiteCardUtils.getSrcPassType(this.context, passTypeId, serialNumber);
            if (TextUtils.isEmpty(srcPassGroup) && TextUtils.equals(passTypeId, "hwpass.organization.amber")) {
                srcPassGroup = passTypeId;
            }
            boolean isDeleteAppletSuccess;
            if (StandardCardOperator.isStandardCard(passTypeId)) {
                LogC.debug(TAG, "isStandardCardPass", false);
                isDeleteAppletSuccess = deleteApplet(passTypeId, taCardInfo.getAid(), sceneType);
            } else {
                isDeleteAppletSuccess = deleteApplet(srcPassGroup, taCardInfo.getAid(), sceneType);
            }
            if (!isDeleteAppletSuccess) {
                LogC.debug(TAG, "[WhiteCard] Delete Applet Failed.", false);
                return 90005;
            }
            if (!deleteTa(taCardInfo.getAid())) {
                LogC.debug(TAG, "[WhiteCard] Delete TA Failed.", false);
                return 90006;
            }
            RFConfChangeManager.getInstance(this.context).refreshRfConfig();
        } else {
            this.taExists = false;
            LogC.debug(TAG, "[WhiteCard] tainfo == null, delete pass package", false);
        }
        return 0;
    }

    /**
     * Non-"hwpass.stdcarkey.std" types delete applet and TA outright. For that type the first pass
     * with a linked device pass, whose reader match value is in the AFL with other ADFs beside it,
     * makes the method delete only the ADF of each pass listed under this source type, returning
     * 91001 if any failed. If no pass qualifies, the main card's applet and TA are deleted.
     */
    public final int deleteMainCarAppletAndTa(TACardInfo taCardInfo, String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        if (!"hwpass.stdcarkey.std".equals(passTypeId)) {
            return deleteAppletAndTa(passTypeId, serialNumber, sceneType);
        }
        IPassManagerImpl ipassManager = new IPassManagerImpl();
        for (IPassData iPassData : ipassManager.listPassDataByType(passTypeId)) {
            PassDataInfo passDataInfo = PassUtil.fromJson(iPassData.getPassData(), PassDataInfo.class);
            if (passDataInfo == null) {
                continue;
            }
            AFLFile aflFile = new AFLFile(this.context, taCardInfo.getAid(), passTypeId);
            if (passDataInfo.getLinkDevicePass() == null) {
                continue;
            }
            String readerMatchValue;
            if (iPassData.getPassDBInfo() != null && iPassData.getPassDBInfo().getMainInfo() != null) {
                readerMatchValue = iPassData.getPassDBInfo().getMainInfo().getReaderMatchValue();
            } else {
                readerMatchValue = "";
            }
            // Both checks must pass: the reader match value must be in the AFL and other ADFs must
            // remain. Otherwise this pass is skipped and the next one is tried.
            if (!aflFile.containsReaderMatchValue(readerMatchValue) || !aflFile.hasOtherAdf(readerMatchValue)) {
                continue;
            }
            int deleteResult = 0;
            LogC.debug(TAG, "deleteMainCarAppletAndTa is not the last one", false);
            LogC.info(TAG, "deleteMainCarAppletAndTa: delete sdk");
            for (IPassData linkPassData : ipassManager.getPassDataListBySrcPassType(passTypeId)) {
                PassDataInfo linkPassDataInfo = PassUtil.fromJson(linkPassData.getPassData(), PassDataInfo.class);
                int deleteAdfResult = deleteAdf(linkPassDataInfo.getPassTypeIdentifier(), linkPassDataInfo.getOrganizationPassId(), sceneType);
                if (deleteAdfResult == 91001) {
                    deleteResult = deleteAdfResult;
                }
            }
            return deleteResult;
        }
        LogC.info(TAG, "deleteMainCarAppletAndTa: true");
        return deleteMainCardAppletAndTa(passTypeId, serialNumber, sceneType);
    }

    /**
     * The hotel loyalty type, campus types and the "MembershipCard_NFC" group need a TA record to
     * count. Every other case is decided by OverseaWhiteCardUtils.isLocalDeleteSupported.
     */
    public final boolean isNoAppletRequired(TACardInfo taCardInfo, String passTypeId, String serialNumber) {
        if (taCardInfo != null && (TextUtils.equals("hwpass.type.loyalty.hotel", passTypeId) || CampusPassTypeUtil.isCampusPassType(passTypeId)
                || TextUtils.equals("MembershipCard_NFC", taCardInfo.getPassGroup()))) {
            return true;
        }
        return OverseaWhiteCardUtils.isLocalDeleteSupported(this.context, passTypeId, serialNumber);
    }

    public boolean deleteWhiteCardWithParams(String passTypeId, String serialNumber, String aid, DeleteWhiteCardExtraParams extraParams) {
        // Always uses trusteeship deletion under the pass group before the pass is deleted.
        return deleteWhiteCardInternal(passTypeId, serialNumber, aid, extraParams, true);
    }

    /**
     * Deletes the whole CAP for the pass's TA aid and passes the uninstall flag on. A missing TA
     * record or an empty aid returns 0 without any deletion. On 0, with an AFL preference key for
     * the aid, it reports ADF removal and standard-card success. The ADF message is sent unless
     * this is an uninstall in a scene other than logout.
     */
    public int deleteAppletAndTaWithFlag(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType, boolean isUnInstall) {
        LogC.debug(TAG, "deleteAppletAndTA enter", false);
        // Read before the applet goes, so that sendDeleteAdfMessage can still attach the serial
        // number afterwards.
        String idOfSerialNumberInWalletDB = getPassSerialNumber(passTypeId, serialNumber);
        BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        if (taCardInfo == null) {
            LogC.warn(TAG, "deleteAppletAndTA tainfo == null delete pass package", false);
            return 0;
        }
        String aid = taCardInfo.getAid();
        int ret;
        if (!StringUtil.isEmpty(aid, true)) {
            ret = deleteAppletAndTaByInfo(new DeleteWhiteCardInfo().setPassType(passTypeId).setPassId(serialNumber).setAid(taCardInfo.getAid()).setDeleteType("DeleteCap").setSceneType(sceneType).setUnInstall(isUnInstall));
            LogC.debug(TAG, "deleteAppletAndTA: " + (ret == 0), false);
        } else {
            LogC.warn(TAG, "deleteAppletAndTA main Pass failed cause of null aid", false);
            ret = 0;
        }
        if (ret == 0 && UserCenterPreferences.getInstance(this.context).containsKey("WALLET_AFLFILE_SP_" + taCardInfo.getAid())) {
            AFLFile.reportAdfRemoval(this.context, passTypeId, taCardInfo.getAid(), "deleteAppletAndTA");
            if (!isUnInstall || isUnInstall && TextUtils.equals(sceneType, "USER_LOGOUT_DELETE_CARD")) {
                sendDeleteAdfMessage(passTypeId, serialNumber, idOfSerialNumberInWalletDB, sceneType);
            }
            StandardCardReportManager.getInstance().reportCardIssueProcess(this.context, "view_id_standardcard_deletepass", "deletepass_success", passTypeId, taCardInfo.getAid(), "", taCardInfo.getPassGroup());
            reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9307", "last one", taCardInfo.getAid());
        }
        return ret;
    }

    /**
     * code is parsed as an int, so it must be a numeric string such as "9307"; the same string
     * also picks the description from StandardCardHianalyticsConstant. The identifier is resolved
     * from the type and passId, and both go into the description.
     */
    public final void reportStandardCardDeleteResult(String passTypeId, String passId, String resultCode, String code, String reason, String aid) {
        String passTypeIdentifier = PassUtil.getPassTypeIdentifier(this.context, passTypeId, passId);
        HianalyticsSceneInfo hianalyticsSceneInfo = StandardCardOperator.buildSceneInfo("Wallet_251008", passTypeId, passTypeIdentifier);
        String description = StandardCardHianalyticsConstant.CodeDescribe.getDescriptions().get(code) + ". passTypeId=" + passTypeIdentifier
                + ", passId=" + passId;
        StandardCardReportManager.getInstance().reportResult(hianalyticsSceneInfo, resultCode, Integer.parseInt(code), code, description, reason, aid);
    }

    public int deleteAppletAndTaWithScene(String passTypeId, String passId, String aid, String deleteType, @ReportWalletKitEventConstant.SceneType String sceneType) {
        return deleteAppletAndTaByInfo(new DeleteWhiteCardInfo().setPassType(passTypeId).setPassId(passId).setAid(aid).setDeleteType(deleteType).setSceneType(sceneType));
    }

    /**
     * Returns -999 for null info, an empty aid or no TA record for the type and passId. A failed
     * applet deletion is tolerated only when isAppletAndTaDeleted finds the applet absent, and
     * then the TA record is still removed. A TA failure returns -4 and notifies. For car key types
     * the launch-wallet-when-shutdown value from PowerOffControlUtils is written back through
     * PowerOffSwipeCardsUtils.
     */
    public int deleteAppletAndTaByInfo(@NonNull DeleteWhiteCardInfo deleteWhiteCardInfo) {
        // The @NonNull annotation does not stop a null at runtime, so this check still guards the
        // calls below.
        if (deleteWhiteCardInfo == null) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA deleteInfo is null", false);
            return -999;
        }
        LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA Begin:", false);
        if (StringUtil.isEmpty(deleteWhiteCardInfo.getAid(), true)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA: ------------aid is null and delete pass directely", false);
            return -999;
        }
        TACardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, deleteWhiteCardInfo.getPassType(), deleteWhiteCardInfo.getPassId());
        if (taCardInfo == null) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA: ------------passId not match aid in TA and delete pass directely", false);
            return -999;
        }
        int deleteAppletReturnCode = deleteAppletByInfo(deleteWhiteCardInfo);
        if (deleteAppletReturnCode != 0 && !isAppletAndTaDeleted(deleteAppletReturnCode, deleteWhiteCardInfo, taCardInfo)) {
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA End: Delete Applet Failed.", false);
            return deleteAppletReturnCode;
        }
        if (!deleteTa(deleteWhiteCardInfo.getAid())) {
            notifyDeleteError(-4, ErrorInfoCreator.create(-4));
            LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA End: Delete TA Failed.", false);
            return -4;
        }
        RFConfChangeManager.getInstance(this.context).refreshRfConfig();
        if (CarKeyUtil.isCarKeyPassType(deleteWhiteCardInfo.getPassType())) {
            boolean isShutdown = PowerOffControlUtils.isLaunchWalletWhenShutdown();
            LogC.info(TAG, "deleteWhiteCardAppletAndTAReturnCode, setLaunchWalletWhenShutdown " + isShutdown);
            PowerOffSwipeCardsUtils.setLaunchWalletWhenShutdown(isShutdown);
        }
        LogC.debug(TAG, "[WhiteCard]deleteWhiteCardAppletAndTA End.", false);
        return 0;
    }

    /**
     * Returns true only when applet code 1 comes from an uninstall whose TA aid is the fixed
     * ICCE-style aid and a SELECT of the aid ends with task result 2004 or 2005. A null task
     * result, or any other case, returns false, so the applet failure stands.
     */
    public final boolean isAppletAndTaDeleted(int appletReturnCode, DeleteWhiteCardInfo deleteWhiteCardInfo, TACardInfo taCardInfo) {
        boolean isNotInstalled = false;
        if (appletReturnCode == 1 && deleteWhiteCardInfo.isUnInstall() && "A00000086849434345444B7631".equals(taCardInfo.getAid())) {
            List<ApduCommand> apduCommandList = new ArrayList<>();
            apduCommandList.add(new ApduCommand(1, OmaUtil.buildSelectCommand(deleteWhiteCardInfo.getAid()), "9000"));
            TaskResult taskResult = PassCardApduUtils.executeApduCommands(this.context, deleteWhiteCardInfo.getAid(), apduCommandList);
            if (taskResult == null) {
                return false;
            }
            LogC.debug(TAG, "[WhiteCard]isAppletInstalledInCurrentDevice, return code=" + taskResult.getResultCode(), false);
            if (taskResult.getResultCode() == 2004 || taskResult.getResultCode() == 2005) {
                isNotInstalled = true;
            }
        }
        return isNotInstalled;
    }

    /**
     * Builds the delete-applet request, sends it and runs the returned APDU script. Requests carry
     * the type group, CPLC, aid, device model and type, the one-time "deleteAll" flag and, when
     * set, the instance aid, extra param and uninstall callback. A server error returns its code
     * after a 5101 report and handler notice, except that code 3 reinstalls the applet once and
     * retries. On success the delete event is reported first, then the script runs, and its result
     * code is returned.
     */
    public final int deleteAppletByInfo(@NonNull DeleteWhiteCardInfo deleteWhiteCardInfo) {
        if (deleteWhiteCardInfo == null) {
            LogC.debug(TAG, "[WhiteCard]deleteAppletReturnCode deleteInfo is null", false);
            return -999;
        }
        String passTypeId = deleteWhiteCardInfo.getPassType();
        String passTypeGroup = getPassTypeGroup(passTypeId);
        // Without a type group no request can be built, so -999 is returned before any report
        // scene is opened.
        if (StringUtil.isEmpty(passTypeGroup, true)) {
            return -999;
        }
        HianalyticsSceneInfo hianalyticsSceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_143001", "t_huawei_bk", 10, PassUtil.getReportPassGroup(this.context, passTypeId));
        WhiteCardHianalyticsUtil.startEvent(hianalyticsSceneInfo);
        boolean isWhiteCard = !CrossDeviceUtil.isAccessCardGroup(passTypeGroup);
        LogC.debug(TAG, "[WhiteCard]deleteApplet isWhiteCard = " + isWhiteCard, false);
        HashMap<String, String> reportPassInfo = new HashMap<>();
        List<String> reportCardInfo = new ArrayList<>();
        String passId = deleteWhiteCardInfo.getPassId();
        String aid = deleteWhiteCardInfo.getAid();
        // Report data is collected before the applet goes: "hwpass.stdcarkey" types use their pass
        // data fields, and other types use the passIds tied to the aid.
        if (!TextUtils.isEmpty(passTypeId) && passTypeId.startsWith("hwpass.stdcarkey")) {
            reportPassInfo = ReportWalletKitEventManager.getInstance(this.context).getPassDataFieldsInfo(passTypeId, passId);
        } else {
            reportCardInfo = ReportWalletKitEventManager.getInstance(this.context).getPassIdListByAid(passTypeId, aid);
        }
        boolean isDeleteAll = UserCenterPreferences.getInstance(this.context).getBoolean("deleteAll", false);
        String deleteType = deleteWhiteCardInfo.getDeleteType();
        String cplc = ESEInfoManager.getInstance(this.context).getCplc();
        String deviceType = ProductConfigUtil.getDeviceType();
        ServerAccessDeleteAppletRequest request;
        // A delete type is sent only for non-access-card groups. Access card groups use the
        // constructor without one, and "super_accesscard" also sets card category 1.
        if (!TextUtils.isEmpty(deleteType) && isWhiteCard) {
            request = new ServerAccessDeleteAppletRequest(passTypeGroup, cplc, aid, PhoneDeviceUtil.getDeviceModel(), deviceType, deleteType, isDeleteAll);
        } else {
            request = new ServerAccessDeleteAppletRequest(passTypeGroup, cplc, aid, PhoneDeviceUtil.getDeviceModel(), deviceType, isDeleteAll);
            if (TextUtils.equals(passTypeGroup, "super_accesscard")) {
                LogC.debug(TAG, "[SuperAccessCard] delete super access card applet.", false);
                request.setCardCategory(1);
            }
        }
        if (!TextUtils.isEmpty(deleteWhiteCardInfo.getAdfCode())) {
            request.setInstanceAid(deleteWhiteCardInfo.getAdfCode());
        }
        if (!TextUtils.isEmpty(deleteWhiteCardInfo.getExtraParam())) {
            request.setExtraParam(deleteWhiteCardInfo.getExtraParam());
        }
        boolean isNotBydCarKey = !BydCarKeyUtils.isBydCarKey(passTypeId);
        // Uninstall requests ask the server to call back the service-provider server with a device
        // id: the VUDID when that is the preferred type, otherwise the UDID and its own type.
        if (deleteWhiteCardInfo.isUnInstall()) {
            CallBackSpServer callBackSpServer = new CallBackSpServer();
            callBackSpServer.setCallBack(Boolean.TRUE);
            String deviceIdType = PhoneDeviceUtil.getPreferredIdType(this.context);
            if (TextUtils.equals("VUDID", deviceIdType)) {
                callBackSpServer.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
                callBackSpServer.setDeviceIdType(deviceIdType);
            } else {
                callBackSpServer.setDeviceId(PhoneDeviceUtil.getUdid(this.context));
                callBackSpServer.setDeviceIdType(PhoneDeviceUtil.getUdidType(this.context));
            }
            request.setCallBackSpServer(callBackSpServer);
        }
        // isNotBydCarKey is false for isBydCarKey types and goes to deleteAppletWithNetwork as its
        // second argument.
        ServerAccessDeleteAppletResponse response = this.serverApi.deleteAppletWithNetwork(request, isNotBydCarKey);
        // The "deleteAll" preference is cleared after every request, whatever the result, so it
        // applies to one request only.
        UserCenterPreferences.getInstance(this.context).putBoolean("deleteAll", false);
        String sceneType = deleteWhiteCardInfo.getSceneType();
        int returnCode;
        if (response.returnCode != 0) {
            LogC.debug(TAG, "[WhiteCard]deleteApplet: fail ; code == " + response.returnCode, false);
            ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
            WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5101"), "5101",
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5101") + ". passTypeId=" + passTypeId, "-1", aid);
            // The applet is reinstalled once and the deletion retried
            if (!deleteWhiteCardInfo.isRetried() && response.returnCode == 3
                    && new ClaimWhiteCardOperator(this.context, null).installApplet(passTypeId, aid, null).getPassReturnCode() == 0) {
                // The retry result replaces this call's, and its isRetried true stops a second
                // reinstall.
                return deleteAppletWithParams(passTypeId, aid, passId, deleteType, true, sceneType);
            }
            ErrorInfo errorInfo = response.getErrorInfo();
            notifyDeleteError(response.returnCode, errorInfo);
            returnCode = response.returnCode;
        } else {
            LogC.debug(TAG, "[WhiteCard]Get APDU Commands for Applet: success", false);
            String transactionId = response.getTransactionId();
            List<ServerAccessAPDU> apduList = response.getApduList();
            // ICCE deletions outside uninstall report a pass event from the collected fields.
            // Every other case reports deleteCards, except isBydCarKey uninstalls, which report
            // nothing here.
            if (CarKeyUtil.isIcceCarKey(passTypeId) && !deleteWhiteCardInfo.isUnInstall()) {
                ReportWalletKitEventManager.getInstance(this.context)
                        .reportPassEvent("DELETE_CARD", reportPassInfo.get("passTypeId"), reportPassInfo.get("pass_style_id_key"), reportPassInfo.get("passId"), sceneType,
                        null);
            } else if (!BydCarKeyUtils.isBydCarKey(passTypeId) || !deleteWhiteCardInfo.isUnInstall()) {
                ReportWalletKitEventManager.getInstance(this.context).reportDeleteCards(passTypeId, reportCardInfo, sceneType, null);
            }
            if (apduList != null && !apduList.isEmpty()) {
                PassResponseInfo passResponseInfo = executeServerCommand(this.context, transactionId, apduList, response.returnCode, passTypeGroup, aid,
                        response.getNextStep());
                boolean isSuccess = passResponseInfo.getPassReturnCode() == 0;
                // The script's code becomes the return value. Only its success clears the
                // "isAppletDownloaded_" key for the type, and a failure reports 5102.
                returnCode = passResponseInfo.getPassReturnCode();
                LogC.debug(TAG, "[WhiteCard]deleteApplet: executeCommand " + isSuccess, false);
                if (!isSuccess) {
                    ReportUtil.setReportData(hianalyticsSceneInfo, passTypeId);
                    WhiteCardHianalyticsUtil.reportResult(hianalyticsSceneInfo, "Wallet_143001001", Integer.parseInt("5102"), "5102",
                            WhiteCardHianalyticsConstant.CodeDescribe.getDescriptionMap().get("5102") + ". passTypeId=" + passTypeId,
                            "-1", aid);
                } else {
                    UserCenterPreferences.getInstance(this.context).remove("isAppletDownloaded_" + passTypeId);
                    LogC.info(TAG, "deleteAppletReturnCode: remove IS_APPLET_DOWNLOADED passType = " + passTypeId);
                }
            } else {
                // With no APDUs the server's code is returned, and here that code is always 0.
                returnCode = response.returnCode;
            }
        }
        return returnCode;
    }

    /**
     * Returns the serial number from the stored pass data, or "" when there is none.
     */
    public final String getPassSerialNumber(String passTypeId, String passId) {
        PassDataInfo passDataInfo = WhiteCardUtils.getPassDataInfo(passTypeId, passId);
        if (passDataInfo != null) {
            return passDataInfo.getSerialNumber();
        }
        return "";
    }

    /**
     * Deletes the stored pass of every key serial in the group string except "car_key_sn".
     * isSuccess reflects only the last deletion. For example, "A:01|car_key_sn:X|B:02" deletes A
     * and B and returns whether B's deletion returned 0. An empty string returns true.
     */
    public final boolean deleteBydCarKeyGroups(String userId, String passType, String keyGroupInfo) {
        boolean isSuccess = true;
        if (!StringUtil.isEmpty(keyGroupInfo, true)) {
            String[] keyPairs = keyGroupInfo.split("\\|");
            for (String pair : keyPairs) {
                String[] keyPair = pair.split(":");
                if (keyPair.length > 1 && !"car_key_sn".equals(keyPair[0])) {
                    isSuccess = PassOperateManager.getInstance(this.context).deletePass(userId, passType, keyPair[0], true) == 0;
                }
            }
        }
        return isSuccess;
    }

    /**
     * Deletes the whole CAP only when exactly one TA card shares its CAP type and no other applet
     * shares it, unlike deleteApplet's at-most-one rule. A missing TA record or an empty aid
     * leaves the code at 0, so the success tail still runs. On 0, "hwpass.carkey.byd" clears the
     * TA key pairs and isDenzaCarKey types clear their AFL key groups. On failure, isNeedPinTip
     * turns any code into 90016.
     */
    public final int removeAppletAndTa(String passTypeId, String serialNumber, boolean isNeedPinTip, @NonNull DeleteWhiteCardExtraParams extraParams) {
        LogC.debug(TAG, "[WhiteCard]removeAppletAndTA: enter", false);
        int deleteAppletReturnCode = 0;
        BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        if (taCardInfo != null) {
            String aid = taCardInfo.getAid();
            if (!StringUtil.isEmpty(aid, true)) {
                String deleteType = getTypeWhiteCardNum(taCardInfo.getAid()) == 1 && !isExistAppletShareCap(taCardInfo.getAid()) ? "DeleteCap" : "";
                deleteAppletReturnCode = deleteAppletAndTaByInfo(new DeleteWhiteCardInfo().setPassType(passTypeId).setPassId(taCardInfo.getPassId()).setAid(taCardInfo.getAid()).setDeleteType(deleteType)
                        .setSceneType(extraParams.getSceneType()).setUnInstall(extraParams.isUnInstall()));
                LogC.debug(TAG, "[WhiteCard]removeAppletAndTA delete main pass result=" + (deleteAppletReturnCode == 0), false);
            } else {
                LogC.warn(TAG, "[WhiteCard]removeAppletAndTA failed cause of null aid", false);
            }
        } else {
            LogC.warn(TAG, "[WhiteCard]removeAppletAndTA failed cause of null aid", false);
        }
        if (deleteAppletReturnCode == 0) {
            if (TextUtils.equals("hwpass.carkey.byd", passTypeId)) {
                return updateKeyInTa("");
            }
            if (BydCarKeyUtils.isDenzaCarKey(passTypeId)) {
                if (taCardInfo == null || TextUtils.isEmpty(taCardInfo.getAid())) {
                    // DenzaAflFile needs the aid, so a missing TA record or an empty aid fails
                    // here with 90016 even though no deletion failed.
                    return 90016;
                }
                new DenzaAflFile(this.context, taCardInfo.getAid()).clearCarKeyGroups();
            }
            return deleteAppletReturnCode;
        }
        if (isNeedPinTip) {
            return 90016;
        }
        return deleteAppletReturnCode;
    }

    /**
     * Local deletion driven by credentials. The pass state is set to 3 before any deletion and
     * stays 3 even if every branch fails. CCC keys go through the digital key route on a fixed
     * aid, standard car keys through deleteIccecCarKeyByCredential, and everything else through
     * deleteOverseaCard. Each success deletes the credential and returns 0; otherwise
     * ERROR_CODE_UNSUPPORTED is returned.
     */
    public int deleteLocalCardAppletAndTa(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.info(TAG, "[WhiteCard]deleteLocalCardAppletAndTa begin " + passTypeId);
        IPassData iPassData = new IPassManagerImpl().queryPassData(passTypeId, serialNumber);
        MainSubTableInfo mainSubTableInfo = iPassData.getPassDBInfo();
        if (mainSubTableInfo != null) {
            PassDBInfo passDBInfo = mainSubTableInfo.getMainInfo();
            passDBInfo.setPassState(3);
            PassOperateManager.getInstance(this.context).updatePassDBInfo(passDBInfo);
        }
        if (CCCDigitalKeyUtil.isCccDigitalKey(passTypeId)) {
            if (PassCommonRouter.getDigitalKeyRouteApi(this.context).handleAllSceneDeleteDigitalKey("A000000809434343444B417631", serialNumber, passTypeId, sceneType, "")) {
                WhiteCardCredentialUtils.deleteCredential(this.context, passTypeId, serialNumber);
                return 0;
            }
        } else if (StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            if (deleteIccecCarKeyByCredential(passTypeId, serialNumber)) {
                WhiteCardCredentialUtils.deleteCredential(this.context, passTypeId, serialNumber);
                return 0;
            }
        } else if (ERROR_CODE_UNSUPPORTED == deleteOverseaCard(passTypeId, serialNumber, sceneType)) {
            reportParkCardDelete(passTypeId, serialNumber, iPassData);
            WhiteCardCredentialUtils.deleteCredential(this.context, passTypeId, serialNumber);
            return 0;
        }
        return ERROR_CODE_UNSUPPORTED;
    }

    /**
     * Removes one pass's ADF from the main applet of its source type. It returns 91001 for missing
     * inputs, no source type, no aid or a failed maintenance. It returns 0 when the caller should
     * delete the whole applet: the TA record is gone while cards remain, or the last ADF belongs
     * to a type other than isHongqiPass or standard car key. It returns 1 when only the ADF was
     * removed or there was nothing to remove.
     */
    public int deleteAdf(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        LogC.debug(TAG, "[WhiteCard]deleteADF: enter", false);
        if (TextUtils.isEmpty(passTypeId) || TextUtils.isEmpty(serialNumber)) {
            LogC.debug(TAG, "[WhiteCard]deleteADF: failed. passType or passId is null", false);
            return 91001;
        }
        // The report fields and serial number are read before the ADF goes, for the pass event and
        // the ADF message after success.
        HashMap<String, String> reportPassInfo = ReportWalletKitEventManager.getInstance(this.context).getPassDataFieldsInfo(passTypeId, serialNumber);
        String passSerialNumber = getPassSerialNumber(passTypeId, serialNumber);
        String srcPassType = OverseaWhiteCardUtils.getSrcPassType(this.context, passTypeId, serialNumber);
        if (TextUtils.isEmpty(srcPassType)) {
            LogC.debug(TAG, "[WhiteCard]deleteADF: failed. srcPassType is empty", false);
            return 91001;
        }
        if (StandardCardOperator.isStdCarKeyPass(passTypeId)) {
            // All standard car keys share the main TA record and applet of "hwpass.stdcarkey.std".
            srcPassType = "hwpass.stdcarkey.std";
        }
        TACardInfo mainTacardInfo = WalletTaManager.getInstance(this.context).getCardInfoByPassType(srcPassType);
        if (mainTacardInfo == null) {
            // With no TA record the aid comes from the applet registry; 9301, 9302 and 9303 record
            // which case was hit.
            String mainAid = PassAppletTaManager.getInstance().getWhiteCardAid(this.context, srcPassType);
            if (TextUtils.isEmpty(mainAid)) {
                LogC.debug(TAG, "[WhiteCard]deleteADF: failed. aid is empty", false);
                reportStandardCardDeleteResult(passTypeId, serialNumber, "Wallet_251008001", "9301", "-1", mainAid);
                return 91001;
            }
            if (OverseaWhiteCardUtils.hasCardsInApplet(mainAid, passTypeId, serialNumber, this.context)) {
                LogC.debug(TAG, "[WhiteCard]ta is null but has cards in applet, delete applet", false);
                reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9302", null, mainAid);
                return 0;
            }
            LogC.debug(TAG, "[WhiteCard]ta is null and no cards in applet", false);
            reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9303", null, mainAid);
            return 1;
        }
        String aid = mainTacardInfo.getAid();
        AFLFile aflFile = new AFLFile(this.context, aid, passTypeId);
        if (aflFile.isLastAdf()) {
            LogC.debug(TAG, "[WhiteCard]deleteADF: isLastADF is true.", false);
            reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9304", null, aid);
            // isHongqiPass and standard car keys go on to remove the last ADF themselves. Every
            // other type returns 0 so that the caller deletes the whole applet.
            if (!StandardCardOperator.isHongqiPass(passTypeId) && !StandardCardOperator.isStdCarKeyPass(passTypeId)) {
                return 0;
            }
        }
        String containsAdf = aflFile.getAdfByPassId(serialNumber);
        if (TextUtils.isEmpty(containsAdf)) {
            LogC.debug(TAG, "[WhiteCard]deleteADF: failed. Can't find passId in AFLFile", false);
            reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9305", null, aid);
            return 1;
        }
        // removeByPassId gives the count that toStringWithPadding uses for the rewritten file, and
        // the entry is already gone from the in-memory AFL.
        int designatedNumberofADF = aflFile.removeByPassId(serialNumber);
        JSONObject f9Obj = new JSONObject();
        try {
            f9Obj.put("Data_File_A0F9", aflFile.toStringWithPadding(designatedNumberofADF));
        } catch (JSONException e) {
            LogC.error(TAG, "[WhiteCard]deleteADF, AppMaintenanceKey_ADF_File_Name invalid.");
            return 91001;
        }
        if (executeAppMaintenance(aid, passTypeId, serialNumber, containsAdf, "delete", f9Obj.toString())) {
            LogC.debug(TAG, "[WhiteCard]deleteADF: success. AFLFile is not empty.", false);
            // A main TA record that pointed at this pass has its passId cleared, except for
            // "hwpass.stdcarkey.std" itself.
            if (TextUtils.equals(serialNumber, mainTacardInfo.getPassId()) && !"hwpass.stdcarkey.std".equals(passTypeId)) {
                mainTacardInfo.setPassId("");
                WalletTaManager.getInstance(this.context).updateCardInfo(mainTacardInfo);
            }
            ReportWalletKitEventManager.getInstance(this.context)
                    .reportPassEvent("DELETE_CARD", reportPassInfo.get("passTypeId"), reportPassInfo.get("pass_style_id_key"), reportPassInfo.get("passId"), sceneType,
                    null);
            // The ADF message is skipped only when the type supports linking and this pass is a
            // linked pass.
            if (!PassUtil.isLinkedPassType(passTypeId) || !PassUtil.isLinkedPass(passTypeId, serialNumber)) {
                LogC.error(TAG, "deleteADF: deleteADFIMMessage");
                sendDeleteAdfMessage(passTypeId, serialNumber, passSerialNumber, sceneType);
            }
            reportStandardCardDeleteResult(passTypeId, serialNumber, "0", "9307", "not last one", aid);
            return 1;
        }
        // Puts the reader match entry back into the in-memory AFL after a failed maintenance,
        // since the applet still holds that ADF.
        aflFile.addReaderMatchValue(containsAdf, serialNumber);
        LogC.debug(TAG, "[WhiteCard]deleteADF: failed.", false);
        reportStandardCardDeleteResult(passTypeId, serialNumber, "Wallet_251008001", "9308", "-1", aid);
        return 91001;
    }

    /**
     * True for a non-empty group on a non-ICCE type that is a household, device, hwhousehold or
     * car key group, or that is isHongqiPass or a standard car key. For example, a "key_car" pass
     * gives true, while any ICCE type gives false even in "key_car".
     */
    public final boolean isNeedDeleteExpandPass(String passTypeId, boolean isIcceCarKey, String passGroup) {
        return !StringUtil.isEmpty(passGroup, true) && !isIcceCarKey && (TextUtils.equals(passGroup, "key_household")
                || TextUtils.equals(passGroup, "key_device") || TextUtils.equals(passGroup, "key_hwhousehold")
                || TextUtils.equals(passGroup, "key_car") || StandardCardOperator.isHongqiPass(passTypeId) || StandardCardOperator.isStdCarKeyPass(passTypeId));
    }

    /**
     * Car keys and remote car keys are skipped. Other passes are reported as deleted with code 0,
     * their serial number and the given scene.
     */
    public final void sendDeleteAdfMessage(String passTypeId, String serialNumber, String passSerialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        if (!CarKeyUtil.isCarKey(passTypeId) && !CarKeyUtil.isRemoteCarKey(WhiteCardUtils.getPassDataInfo(passTypeId, serialNumber))) {
            LogC.info(TAG, "deleteADFIMMessage: enter");
            PassReportManager reportManager = new PassReportManager(this.context);
            reportManager.setSerialNumber(passSerialNumber);
            reportManager.reportDelete(passTypeId, serialNumber, 0, new PassReportExtraParams(new ArrayList<>()).sceneType(sceneType));
        }
    }

    /**
     * The device is always disconnected. Unpairing through BTDeviceManager happens only when the
     * Bluetooth state is 3. The MAC address also serves as the device id, with device type 0.
     */
    public void unpairBluetoothDevice(String address) {
        BleDeviceClient.getInstance().disconnectDevice(address);
        DeviceInfo deviceInfo = new DeviceInfo().setDeviceId(address).setMacAddress(address).setDeviceType(0);
        int btSwitchState = BTDeviceManager.getInstance().getBluetoothState();
        LogC.info(TAG, "start unpair, btSwitchState:" + btSwitchState);
        if (btSwitchState == 3) {
            BTDeviceManager.getInstance().unpairDevice(deviceInfo);
        }
    }

    /**
     * Refreshes the BLE agent's MAC list from the pass-type group, and only when
     * StandardCardOperator reports Bluetooth enabled.
     */
    public void releaseBleAgent(String passType) {
        if (!StandardCardOperator.isBluetoothEnabled()) {
            return;
        }
        BleAgentUtil.refreshMacAddressFromPass(getPassTypeGroup(passType));
    }

    /**
     * Counts TA cards with card type 6. A null list counts as 0.
     */
    public int getWhiteCardNum() {
        LogC.debug(TAG, "[WhiteCard]getWhiteCardNum enter", false);
        ArrayList<TACardInfo> taCardList = WalletTaManager.getInstance(this.context).getAllCards();
        if (taCardList == null) {
            return 0;
        }
        int whiteCardNum = 0;
        for (int index = 0; index < taCardList.size(); index++) {
            if (taCardList.get(index).getCardType() == 6) {
                whiteCardNum++;
            }
        }
        LogC.debug(TAG, "[WhiteCard]getWhiteCardNum end whiteCardNum=" + whiteCardNum, false);
        return whiteCardNum;
    }

    /**
     * Counts TA cards whose aid has the same CAP type as aid and stops at 2. A null list returns
     * 2, so deleteApplet keeps the CAP. A one-card list whose aid differs adds one. For example,
     * [other aid, same CAP] counts 1, then adds 1 for 2; [aid itself] counts 1.
     */
    public int getTypeWhiteCardNum(String aid) {
        LogC.debug(TAG, "[WhiteCard]getTypeWhiteCardNum enter", false);
        ArrayList<TACardInfo> taCardList = WalletTaManager.getInstance(this.context).getCardList();
        if (taCardList == null) {
            return 2;
        }
        String cap = WhiteCardUtils.getCapType(this.context, aid);
        int whiteCardNum = 0;
        for (int index = 0; index < taCardList.size(); index++) {
            BaseCardInfo cardInfo = taCardList.get(index);
            if (TextUtils.equals(cap, WhiteCardUtils.getCapType(this.context, cardInfo.getAid()))) {
                whiteCardNum++;
            }
            if (whiteCardNum >= 2) {
                break;
            }
        }
        if (taCardList.size() == 1 && !TextUtils.equals(taCardList.get(0).getAid(), aid)) {
            whiteCardNum++;
        }
        LogC.debug(TAG, "[WhiteCard]getTypeWhiteCardNum end whiteCardNum=" + whiteCardNum, false);
        return whiteCardNum;
    }

    /**
     * Broadcasts a "DELETE_CARD" result for the passId to the pass's target package when it has
     * one. Codes other than 0 and 1 only refresh the BLE agent and stop. On 0 or 1 the closeout
     * runs: the TA record is repointed, backup and card info are removed, and the device is
     * unpaired.
     */
    public final void sendDeleteNotifyEvent(int resultCode, String passTypeId, String passId, String macAddress) {
        PassDBInfo passDBInfo = OverseaWhiteCardUtils.getPassDBInfo(this.context, passTypeId, passId);
        String targetPackage;
        if (passDBInfo != null) {
            targetPackage = passDBInfo.getTargetPackage();
        } else {
            targetPackage = "";
        }
        if (!TextUtils.isEmpty(targetPackage)) {
            Intent intent = new SafeIntent(new Intent("com.huawei.wallet.action.notify_event_type"));
            intent.putExtra("passNumber", passId);
            intent.putExtra("eventResult", resultCode);
            intent.putExtra("eventType", "DELETE_CARD");
            intent.setPackage(targetPackage);
            this.context.sendBroadcast(intent);
            LogC.debug(TAG, "sendNotifyEvent, packageName= " + targetPackage, false);
        }
        if (resultCode != 0 && resultCode != 1) {
            releaseBleAgent(passTypeId);
            return;
        }
        handleIcceCloseoutWork(passTypeId, passId, macAddress);
    }

    /**
     * When the TA record still points at the deleted pass, it stops being the default and is
     * repointed to another activated pass, keeping the old id if none exists. Backup entries and
     * NFC card info for the passId are removed. An empty MAC address is taken from the stored pass
     * data. If that data is missing, the method returns before unpairing.
     */
    public void handleIcceCloseoutWork(String passTypeId, String passId, String macAddress) {
        LogC.info(TAG, "handleICCECloseoutWork enter.");
        TACardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, passId);
        if (taCardInfo != null && passId.equals(taCardInfo.getPassId())) {
            LogC.info(TAG, "handleICCECloseoutWork, deleted passId is in ta, we need to update ta's passId");
            if (taCardInfo.isDefault()) {
                taCardInfo.setDefault(false);
            }
            String nextPassId = pickOnePassId(passTypeId, passId, "");
            LogC.info(TAG, "handleICCECloseoutWork, to be updated passId=" + PassUtil.maskString(nextPassId));
            if (!TextUtils.isEmpty(nextPassId)) {
                taCardInfo.setPassId(nextPassId);
            }
            WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo);
        }
        new PrivatePassBackupUploadManager(this.context).deleteByCardUid(passId);
        WalletCardInfoDBManager.getInstance(this.context).removeNfcPassCardInfo(passId);
        if (TextUtils.isEmpty(macAddress)) {
            LogC.info(TAG, "mac address is empty, get from pass data");
            IPassDataImpl ipassDataImpl = (IPassDataImpl) new IPassManagerImpl().queryPassData(passTypeId, passId);
            if (ipassDataImpl.getPassDBInfo() == null || ipassDataImpl.getPassDBInfo().getMainInfo() == null) {
                LogC.info(TAG, "pass data is illegal");
                return;
            }
            releaseBleAgent(passTypeId);
            macAddress = ipassDataImpl.getPassDBInfo().getMainInfo().getMacAddress();
        }
        unpairBluetoothDevice(macAddress);
        LogC.info(TAG, "handleICCECloseoutWork end");
    }

    /**
     * Runs only when the deleted type's owner reserve info belongs to "key_hotel_composite_card".
     * It keeps the current account's TA cards of type "hwpass.type.loyalty.hotel.m1" and hands
     * that list to the access-card API. The boolean it gets back is only logged.
     */
    public final void clearOwnerCard(String passTypeId) {
        LogC.debug(TAG, "[WhiteCard] clearOwnerCard enter", false);
        ReserveInfo subReserveInfo = WhiteCardUtils.getReserveInfo(this.context, passTypeId);
        if (subReserveInfo == null) {
            LogC.debug(TAG, "[WhiteCard] clearOwnerCard: subReserveInfo is empty", false);
            return;
        }
        ReserveInfo ownerReserveInfo = WhiteCardUtils.getReserveInfo(this.context, subReserveInfo.getOwnerPassType());
        if (ownerReserveInfo == null) {
            LogC.debug(TAG, "[WhiteCard] clearOwnerCard: ownerReserveInfo is empty", false);
            return;
        }
        if (!TextUtils.equals(ownerReserveInfo.getSrcPassGroup(), "key_hotel_composite_card")) {
            return;
        }
        ArrayList<TACardInfo> taCardList = WalletTaManager.getInstance(this.context).getCardsByUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        // Walking backwards lets remove(index) drop entries without shifting the ones not yet
        // visited.
        for (int index = taCardList.size() - 1; index >= 0; index--) {
            if (!TextUtils.equals(taCardList.get(index).getPassType(), "hwpass.type.loyalty.hotel.m1")) {
                taCardList.remove(index);
            }
        }
        // isAccessCardInSe uninstalls the given access cards (as doClearSpace uses it).
        boolean isCleared = PassCommonRouter.getAccessCardHandleApi(this.context).isAccessCardInSe(taCardList, this.context);
        LogC.debug(TAG, "[WhiteCard] clearOwnerCard: result = " + isCleared, false);
    }

    public final void updateTaInfo(TACardInfo taCardInfo) {
        LogC.debug(TAG, "HongQiPass deleteHongqiPass updateTa ", false);
        // Runs on pool thread 10010 from deleteHongqiPass, after the activate status was set on
        // the calling thread. The result of updateCardInfo is not used.
        WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo);
    }

    /**
     * Looks at the other passes sharing the reader match value, skipping passId itself. The first
     * belonging of 1 returns 2, and the first belonging of 2 returns 1. If none decides, 0 is
     * returned, and fewer than two passes return 1. For example, passes [self, other] where other
     * has belonging 1 give 2, so deleteIccecCarKey returns 0 without deleting.
     */
    public final int continueCheckPassBelonging(String passTypeId, String passId, String readerMatchValue) {
        List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(this.context).queryPassesByReaderMatchValue(passTypeId, readerMatchValue);
        if (passDBInfoList != null && passDBInfoList.size() >= 2) {
            for (PassDBInfo passDBInfo : passDBInfoList) {
                String organizationPassId = passDBInfo.getOrganizationPassId();
                if (TextUtils.equals(passId, organizationPassId)) {
                    continue;
                }
                int passBelonging = CarKeyUtil.checkPassBelongingByPass(this.context, passTypeId, organizationPassId);
                LogC.debug(TAG, "continueCheckPassBelonging: passBelonging=" + passBelonging, false);
                if (passBelonging == 1) {
                    return 2;
                }
                if (passBelonging == 2) {
                    return 1;
                }
            }
            return 0;
        }
        LogC.debug(TAG, "continueCheckPassBelonging: list is null or size < 2", false);
        return 1;
    }

    public final void operateAidPassRelationship(String aid) {
        LogC.info(TAG, "[AccessCard]operateAidPassRelationship begin");
        // Passes 1 as the operation code for this aid's pass relationship in the backup records.
        BackupRecoveryUtil.operateAidPassRelationship(this.context, aid, 1);
    }

    /**
     * The "deleteStatus" preference is used once: "3" makes later successes return
     * ERROR_CODE_UNSUPPORTED instead of 0. Non-kit access cards return ERROR_CODE_UNSUPPORTED at
     * once. With no TA record and status "2" the pass is deleted, with 91001 on failure; other
     * statuses just return. Otherwise the applet, with no delete type, then the TA record are
     * removed, giving 90005 or 90006 on failure.
     */
    public int deleteAccessCard(String passTypeId, String serialNumber, @ReportWalletKitEventConstant.SceneType String sceneType) {
        String status = UserCenterPreferences.getInstance(this.context).getString("deleteStatus", "2");
        UserCenterPreferences.getInstance(this.context).putString("deleteStatus", "2");
        int resultCode;
        if (TextUtils.equals(status, "3")) {
            resultCode = ERROR_CODE_UNSUPPORTED;
        } else {
            resultCode = 0;
        }
        if (!AccessCardUtil.isKitPassType(passTypeId)) {
            LogC.debug(TAG, "[AccessCard] passGroup not kit accesscard", false);
            return ERROR_CODE_UNSUPPORTED;
        }
        BaseCardInfo taCardInfo = WalletTAProxy.getCardInfo(this.context, passTypeId, serialNumber);
        if (taCardInfo == null) {
            LogC.debug(TAG, "[AccessCard] deleteKitAccessCardCard tainfo == null", false);
            if (!TextUtils.equals(status, "2")) {
                return resultCode;
            }
            return 0 != PassOperateManager.getInstance(this.context).deletePass(AccountManager.getInstance().getUserId(this.context), passTypeId, serialNumber, true) ? 91001 : resultCode;
        }
        if (!isAppletDeleted(passTypeId, taCardInfo.getAid(), "", sceneType)) {
            LogC.debug(TAG, "[AccessCard] Delete Applet Failed.", false);
            return 90005;
        }
        if (!deleteTa(taCardInfo.getAid())) {
            LogC.debug(TAG, "[AccessCard] Delete TA Failed.", false);
            return 90006;
        }
        RFConfChangeManager.getInstance(this.context).refreshRfConfig();
        return resultCode;
    }

    /**
     * Only isHongqiPass and standard car key owners have linked passes. The owner must carry a
     * link type and match id. The linked pass is a pass of the link type that points back at the
     * owner's type with the same match id; when several match, the last one wins. A user action
     * with a userId deletes its file, and a non-user action deletes it without interaction.
     */
    public void deleteLinkedPass(String passType, String passId, boolean isUserAction, @Nullable String userId) {
        if (!StandardCardOperator.isHongqiPass(passType) && !StandardCardOperator.isStdCarKeyPass(passType)) {
            LogC.debug(TAG, "linkPassTypeIdentifier is not hq or std, no need to deleteLinkedPass", false);
            return;
        }
        IPassManagerImpl ipassManager = new IPassManagerImpl();
        IPassDataImpl ownerIPassData = (IPassDataImpl) ipassManager.queryPassData(passType, passId);
        if (ownerIPassData.getPassDBInfo() == null || ownerIPassData.getPassDBInfo().getMainInfo() == null
                || TextUtils.isEmpty(ownerIPassData.getPassDBInfo().getMainInfo().getLinkPassTypeIdentifier())
                || TextUtils.isEmpty(ownerIPassData.getPassDBInfo().getMainInfo().getLinkPassMatchId())) {
            LogC.debug(TAG, "deleteLinkedPass but ownerIPassData is null", false);
            return;
        }
        List<IPassData> linkIPassDatas = ipassManager.listPassDataByType(ownerIPassData.getPassDBInfo().getMainInfo().getLinkPassTypeIdentifier());
        if (linkIPassDatas.size() <= 0) {
            LogC.debug(TAG, "deleteLinkedPass but linkIPassData is null", false);
            return;
        }
        String linkPassType = "";
        String linkPassId = "";
        for (int index = 0; index < linkIPassDatas.size(); index++) {
            IPassDataImpl linkIPassData = (IPassDataImpl) linkIPassDatas.get(index);
            if (linkIPassData.getPassDBInfo() != null && linkIPassData.getPassDBInfo().getMainInfo() != null && ownerIPassData.getPassDBInfo().getMainInfo()
                    .getPassTypeIdentifier().equals(linkIPassData.getPassDBInfo().getMainInfo().getLinkPassTypeIdentifier())
                    && ownerIPassData.getPassDBInfo().getMainInfo().getLinkPassMatchId()
                    .equals(linkIPassData.getPassDBInfo().getMainInfo().getLinkPassMatchId())) {
                LogC.debug(TAG, "linkIPassData has been found", false);
                linkPassType = linkIPassData.getPassDBInfo().getMainInfo().getPassTypeIdentifier();
                linkPassId = linkIPassData.getPassDBInfo().getMainInfo().getOrganizationPassId();
            }
        }
        if (TextUtils.isEmpty(linkPassType) || TextUtils.isEmpty(linkPassId)) {
            LogC.warn(TAG, "linkIPassData has not been found", false);
            return;
        }
        // A user action without a userId deletes nothing and only logs.
        if (isUserAction && !TextUtils.isEmpty(userId)) {
            LogC.info(TAG, "deleteLinkedPass: deletePassByUserId");
            ipassManager.deletePassFile(userId, linkPassType, linkPassId);
        } else if (!isUserAction) {
            LogC.info(TAG, "deleteLinkedPass: deletePassNoInteraction");
            ipassManager.deletePassNoInteraction(linkPassType, linkPassId);
        } else {
            LogC.warn(TAG, "exception branch", false);
        }
    }

    /**
     * Reports a success entry with code "9999" under the deleted pass type and the fixed CCC
     * digital key aid.
     */
    public void reportDigitalKeyDeleteResult(String deletePassType) {
        DigitalKeyReportManager digitalKeyReportManager = DigitalKeyReportManager.getInstance();
        digitalKeyReportManager.reportErrorInfo(digitalKeyReportManager.buildSceneInfo("Wallet_261003", deletePassType), "0", "9999", "9999",
                DigitalKeyHianalyticsConstant.CodeDescribe.getCodeDescriptions().get("9999"), "-1", "A000000809434343444B417631");
    }

    public void reportDigitalKeyEvent(String passTypeId, String passId, String pointId, String eventName) {
        // The picker id is read from the pass's "text[0]" common field and reported with the fixed
        // aid and group "key_ccccar".
        String pickerUuid = WhiteCardUtils.getCommonFieldValueByPassType(passTypeId, passId, "text[0]");
        DigitalKeyReportManager.getInstance().reportAction(this.context, pointId, eventName, passTypeId, "A000000809434343444B417631", pickerUuid, "key_ccccar");
    }

    /**
     * Every result notice in this class goes through here to BaseOperator.notifyResult. Code 0
     * with null error info is used for success.
     */
    public void notifyDeleteError(int resultCode, ErrorInfo errorInfo) {
        notifyResult(resultCode, errorInfo);
    }
}

/*
 * Downloads passes from a pass web service, stores them through PassDataManager or
 * PassFileManager, and then runs follow-up work: rebate-card binding, trusteeship deletion,
 * car-key deletion, access-card backup task marking and the EID sign prompt. A caller builds a
 * DownLoadPassManager with a Context and sets the recovery, OOBE, move/copy and claim flags
 * through setters. It then calls one of the download entry points, each of which ends in
 * downLoadPassDataReturnResponse and, after a successful server fetch, in getDownLoadPassResponse.
 * The static downloadingSerialNumbers list is shared by all instances and marks serial numbers
 * whose download is in flight. downUpdatePassData is a separate refresh path for stored passes
 * that runs a similar chain of post-processing steps.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.Eid.EidSignState;
import com.huawei.nfc.carrera.logic.Eid.EidStateManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.DownLoadPassResponse;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassAddResultInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.GetPosInfoRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPosInfoResponse;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.BindRebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.BindRebatePassCardResponse;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.passcommon.base.passtrusteeship.PassServerTrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.TrusteeshipOperator;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.entity.LocalTaskInfo;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.SetLocalTaskRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryLocalTaskResponse;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.AmberCheckAndClearOldVersionOperator;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DeleteWhiteCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.route.WalletRouter;
import com.huawei.wallet.route.passtableoperator.PassTableOperatorRouteApi;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DownLoadPassManager {
    public static final String DELETE_STATUS = "DELETE";
    public static final String ENABLED_STATUS = "1";
    public static final String LOG_TAG = ("pass_" + DownLoadPassManager.class.getSimpleName());
    public static final String NORMAL_STATUS = "0";
    // Serial numbers whose download is currently in progress
    public static volatile List<String> downloadingSerialNumbers = Collections.synchronizedList(new ArrayList());
    public Context context;
    /**
     * Compared with the stored pass type in deletePushRebatePass; a match sends the pass to
     * bindRebatePassCard when its giveFlag and cardType fields allow it.
     */
    public String giftCardPassType = "hwpass.type.giftcard.hmspublic";
    /**
     * When true, getDownLoadPassResponse takes the normal insert path even while the recover flag
     * is "1", and it asks PassDataManager to claim an access card there.
     */
    public boolean isFromMoveOrCopy = false;
    public boolean isFromOobe = false;
    /**
     * When true, downLoadPassDataReturnResponse skips both the whitelist gate and the
     * existing-white-card check, and syncCrossDeviceCard reports the stored card.
     */
    public boolean mustClaimCard = false;
    public String passVersion;
    /**
     * recoverSuperAccess, showAcRecoverView and isFromOobe are only copied into the
     * PassDataManager built for a successful download; they have no other effect in this class.
     */
    public boolean recoverSuperAccess = true;
    /**
     * Any value other than 0 makes isNeedClaimCardWhenRecover false in
     * downLoadPassDataReturnResponse, so the insert is made without backup reporting or claiming.
     */
    public int recoverStatus = 0;
    /**
     * When true, the backup decision is always recomputed through BackupRecoveryUtil.needBackUp.
     * CCC digital keys then skip claiming, and the normal insert path claims an access card.
     */
    public boolean fromRecovery = false;
    public boolean showAcRecoverView = false;
    /**
     * Compared with the stored pass type in deletePushRebatePass; a match enables the trusteeship
     * and local deletion of the main pass and its linked pass.
     */
    public String walmartServerNoPassType = "hwpass.ydsh.walmartlcards.walmartlpass.serverno";

    public DownLoadPassManager(Context context) {
        this.context = context;
    }

    /**
     * Only checks membership and never adds. Callers that then add the serial do so in a separate
     * step, as downLoadPassDataReturnResponse does.
     */
    public static boolean isSerialNumberExist(String serialNumber) {
        if (!downloadingSerialNumbers.contains(serialNumber)) {
            return false;
        }
        LogC.info(LOG_TAG, "isExistSerialNumber", false);
        return true;
    }

    /**
     * Every report is sent under one event key, with LOG_TAG prefixed so the event shows which
     * class it came from.
     */
    public static void reportTrusteeDownloadInfo(String content) {
        BaseHianalyticsUtil.reportEvent("key_report_trustee_download_pass_info", LOG_TAG + " : " + content);
    }

    public void setFromOobe(boolean isFromOobe) {
        this.isFromOobe = isFromOobe;
    }

    public void setPassVersion(String passVersion) {
        this.passVersion = passVersion;
    }

    public void setFromRecovery(boolean fromRecovery) {
        this.fromRecovery = fromRecovery;
    }

    public void setRecoverSuperAccess(boolean recoverSuperAccess) {
        this.recoverSuperAccess = recoverSuperAccess;
    }

    public void setMustClaimCard(boolean mustClaimCard) {
        this.mustClaimCard = mustClaimCard;
    }

    public void setRecoverStatus(int recoverStatus) {
        this.recoverStatus = recoverStatus;
    }

    public void setShowAcRecoverView(boolean showAcRecoverView) {
        this.showAcRecoverView = showAcRecoverView;
    }

    /**
     * Opens EIDSignActivity only when the stored pass type is non-empty and
     * PassDataManager.isEidPush accepts it for the EID pass group. The shared
     * EidStateManager.signState flag is set to signed before the activity starts, so later calls
     * in the same process skip the launch until something resets that flag.
     */
    public final void updatePassStateOrJump(PassDBInfo passDBInfo) {
        if (passDBInfo == null) {
            LogC.info(LOG_TAG, "[pass]updatePassStateOrJump passDBInfo is null", false);
            reportTrusteeDownloadInfo("[pass]updatePassStateOrJump passDBInfo is null");
            return;
        }
        String passTypeId = passDBInfo.getPassTypeIdentifier();
        boolean isSupportPush = new PassDataManager(this.context).isEidPush(passDBInfo.getPassTypeIdentifier(), PassUtil.getEidPassGroup(this.context));
        if (!TextUtils.isEmpty(passTypeId) && isSupportPush) {
            LogC.info(LOG_TAG, "jump eid sign", false);
            Intent intent = new Intent();
            intent.setClassName("com.huawei.wallet", "com.huawei.wallet.eidcard.ui.EIDSignActivity");
            EidSignState eidsignState = EidStateManager.signState;
            // The flag is set before the launch, so a second successful download that follows at
            // once does not open a second sign screen.
            if (!eidsignState.getSigned()) {
                eidsignState.setSigned(true);
                intent.addFlags(276856832);
                SafeStartActivityUtil.startActivity(this.context, intent);
            }
        }
    }

    /**
     * Refreshes the card record held in the TA for kit pass types. The displayed text comes from
     * the stored pass field "text[0]", and the update time is set to the current clock. When the
     * TA has no record for the type and organization id, nothing is written, and a failed TA
     * update is only logged.
     */
    public final void updateSuperAccessCard(PassDBInfo dbInfo) {
        if (dbInfo == null || !AccessCardUtil.isKitPassType(dbInfo.getPassTypeIdentifier())) {
            LogC.print(LOG_TAG, "[SuperAccessCard] update pass, is not kit pass.");
            return;
        }
        String passTypeId = dbInfo.getPassTypeIdentifier();
        String passId = dbInfo.getOrganizationPassId();
        TACardInfo taCardInfo = WalletTAProxy.getTaCardInfo(this.context, passTypeId, passId);
        if (taCardInfo == null) {
            LogC.info(LOG_TAG, "[SuperAccessCard] update pass, taCardInfo is null.", false);
            return;
        }
        taCardInfo.setDisplayText(WhiteCardUtils.getPassFieldValue(passTypeId, passId, "text[0]"));
        taCardInfo.setUpdateTime(System.currentTimeMillis());
        if (!WalletTaManager.getInstance(this.context).updateCardInfo(taCardInfo)) {
            LogC.info(LOG_TAG, "[SuperAccessCard] update pass, update TA failed.", false);
        }
    }

    /**
     * Adds the fixed server trusteeship pass unless the trusteeship list for that type and
     * "sp-card" already holds an entry with status "0". Example: entries with statuses "1" and "0"
     * stop at the second one, with no add. Any exception while querying also returns without
     * adding, and null entries are skipped.
     */
    public void startToAddPass(PassDataInfo passDataInfo) {
        List<PassTrusteeshipInfo> datas;
        try {
            datas = new TrusteeshipOperator(this.context).queryTrusteeshipList("hwpass.huawei.smkt.pass.walmart", "sp-card");
            LogC.info(LOG_TAG, "startToAddPass datas size : " + datas.size(), false);
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i) != null) {
                    String s = datas.get(i).getStatus();
                    if ("0".equals(s)) {
                        LogC.notice(LOG_TAG, "startToAddPass failure:: card has got of in server", false);
                        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager startToAddPass failure:: card has got of in server");
                        return;
                    }
                }
            }
        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "startToAddPass RuntimeException", false);
            return;
        } catch (Exception e2) {
            LogC.info(LOG_TAG, "startToAddPass Exception", false);
            return;
        }
        boolean isSuccess = new PassServerTrusteeshipOperator(this.context).addServerTrusteeshipPass("hwpass.huawei.smkt.pass.walmart", "");
        LogC.notice(LOG_TAG, "startToAddPass isSuccess:: " + isSuccess, false);
        PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager startToAddPass isSuccess:: " + isSuccess);
    }

    /**
     * Binds a gift card that was given to this user. The open user id comes from getPosInfo, keyed
     * by the pass's source type. It is sent with the card number, JWT pass type and current push
     * token to the pass's own webServiceURL, and authorizationToken is used for auth. When the
     * bind succeeds, the local pass is replaced by the updated pass the server returns, along with
     * its child pass.
     */
    public void bindRebatePassCard(PassDBInfo passDBInfo, PassDataInfo passDataInfo) {
        IPassManager iPassManager = new IPassManagerImpl();
        PassDataField passField = passDataInfo.getFields();
        String webServiceURL = WhiteCardUtils.getFieldValue(passField, "webServiceURL");
        String serialNumber = WhiteCardUtils.getFieldValue(passField, "cardNo");
        String passTypeId = WhiteCardUtils.getFieldValue(passField, "nJwtPassTypeIdentifier");
        String authorizationToken = WhiteCardUtils.getFieldValue(passField, "authorizationToken");
        String openId = "";
        String module = passDBInfo.getSrcPassTypeIdentifier();
        PassTaskServer passTaskServer = new PassTaskServer(this.context);
        GetPosInfoRequest getPosInfoRequest = new GetPosInfoRequest();
        getPosInfoRequest.setModule(module);
        GetPosInfoResponse response = passTaskServer.getPosInfo(getPosInfoRequest);
        // openId stays "" unless getPosInfo returns code 0, so any server error ends the method at
        // the empty check below without a bind request.
        if (response.returnCode == 0) {
            openId = response.getOpenId();
        }
        if (TextUtils.isEmpty(openId)) {
            LogC.info(LOG_TAG, "bindRebatePassCard response.getOpenId():null", false);
            PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager bindRebatePassCard response.getOpenId():null");
            return;
        }
        BindRebatePassCardRequest bindRebatePassCardRequest = new BindRebatePassCardRequest();
        bindRebatePassCardRequest.setPassTypeIdentifier(passTypeId);
        bindRebatePassCardRequest.setSerialNumber(serialNumber);
        bindRebatePassCardRequest.setOpenUserId(openId);
        bindRebatePassCardRequest.setPushToken(AddPassManager.getInstance().getPushToken());
        ConnPassServer connPassServer = new ConnPassServer(this.context);
        BindRebatePassCardResponse bindRebatePassCardResponse = connPassServer.bindPassCardPassData(webServiceURL, authorizationToken, bindRebatePassCardRequest);
        if (bindRebatePassCardResponse != null) {
            if (bindRebatePassCardResponse.getReturnCode() == 0) {
                String updatePass = bindRebatePassCardResponse.getUpdatedPass();
                String childUpdatePass = bindRebatePassCardResponse.getChildUpdatePass();
                if (updatePass == null) {
                    LogC.info(LOG_TAG, "iPassManager.addPass updatePass:null", false);
                    PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager iPassManager.addPass updatePass:null");
                    return;
                }
                // The old pass is deleted before the updated pass is added, so that the add below
                // can store the replacement. A delete that returns non-zero is only logged and the
                // add still runs. Only a RuntimeException stops the method here.
                try {
                    if (iPassManager.deletePass(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) != 0) {
                        LogC.info(LOG_TAG, "iPassManager.deletePass click save ,deleteResult is fail", false);
                    }
                } catch (RuntimeException e) {
                    LogC.info(LOG_TAG, "iPassManager.deletePass RuntimeException", false);
                    return;
                }
                InvoiceResponseInfo passResponse = iPassManager.addPass("", updatePass);
                InvoiceResponseInfo childAddPass = iPassManager.addPass("", childUpdatePass);
                // Only the main pass result decides the outcome. The child add result is logged
                // but never blocks startToAddPass.
                if (passResponse.getInvoiceReturnCode() != 0) {
                    LogC.info(LOG_TAG, "DownLoadPassManager iPassManager.addPass returnCode:" + passResponse.getInvoiceReturnCode() + ",childAddPass returnCode: " + childAddPass.getInvoiceReturnCode(), false);
                    PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager iPassManager.addPass getPassReturnCode:" + passResponse.getInvoiceReturnCode());
                    return;
                }
                startToAddPass(passDataInfo);
                return;
            }
            LogC.info(LOG_TAG, "DownLoadPassManager bindRebatePassCardResponse.getReturnCode:" + bindRebatePassCardResponse.getReturnCode(), false);
            PassRebateReportManager.reportHianalytics("WalletPassShare_Operation", "DownLoadPassManager bindRebatePassCardResponse.getReturnCode:" + bindRebatePassCardResponse.getReturnCode());
        }
    }

    /**
     * The local card operation is reported only for forced-claim downloads of an expand pass, with
     * the serial number as the card id.
     */
    public final void syncCrossDeviceCard(PassDBInfo info, String passType) {
        // The pass is re-read by type and organization id through IPassManagerImpl, so the
        // expand-pass test sees the stored copy and not the info object given. A null info, or a
        // download without mustClaimCard, reports nothing.
        if (this.mustClaimCard && info != null && WhiteCardUtils.isExpandPass(new IPassManagerImpl().queryPass(info.getPassTypeIdentifier(), info.getOrganizationPassId()))) {
            CrossDeviceUtil.reportLocalCardOper(this.context, passType, info.getSerialNumber(), 0);
        }
    }

    /**
     * Returns true at once for any pass type other than the single organization type compared
     * below. For that type it runs the operator's synchronous check-and-delete and returns its
     * result.
     */
    public final boolean checkIsAmberAndClearLocalOldVersion(String passType) {
        LogC.info(LOG_TAG, "checkIsAmberAndClearLocalOldVersion passType = " + passType, false);
        if (!TextUtils.equals(passType, "hwpass.organization.amber")) {
            LogC.info(LOG_TAG, "checkIsAmberAndClearLocalOldVersion not amber", false);
            return true;
        }
        return new AmberCheckAndClearOldVersionOperator(this.context, null).checkAndDeleteSync();
    }

    /**
     * Deletes a stored car-key card when a pushed update marks it deleted. Each of these must
     * hold: the stored pass has data, BydCarKeyUtils accepts its credential type, the network is
     * up, the pass status is "DELETE", the credential pass id is non-empty, and the
     * "save_add_byd_state" preference is empty. If any check fails, the method only logs or does
     * nothing.
     */
    public final void deleteBydByNotification(PassAddResultInfo passAddResultInfo) {
        if (!(passAddResultInfo.getPassDBInfo() == null || passAddResultInfo.getPassDBInfo().getPassData() == null)) {
            String passType = passAddResultInfo.getPassDBInfo().getCredentialPassType();
            if (!BydCarKeyUtils.isBydPassType(passType)) {
                LogC.print(LOG_TAG, "deleteBydByNotification: not byd");
            } else if (NetworkUtil.isNetworkConnected(this.context)) {
                LogC.print(LOG_TAG, "deleteBydByNotification: enter");
                String status = WhiteCardUtils.getPassStatus(PassUtil.fromJson(passAddResultInfo.getPassDBInfo().getPassData(), PassDataInfo.class));
                String value = UserCenterPreferences.getInstance(this.context).getString("save_add_byd_state", "");
                String passId = passAddResultInfo.getPassDBInfo().getCredentialPassId();
                String hianalyticsMessage = "deleteBydByNotification: srcPassStatus " + status + ",value " + value + ",passType " + passType + ",passId " + PassUtil.anonymizeId(passId);
                LogC.print(LOG_TAG, hianalyticsMessage);
                // Example: status "DELETE", passId "A1", preference "" goes on. The same pass with
                // the preference set to any non-empty value is left alone.
                if (TextUtils.equals(status, "DELETE") && !TextUtils.isEmpty(passId) && TextUtils.isEmpty(value)) {
                    BaseHianalyticsUtil.reportEvent("byd_delete_by_push", hianalyticsMessage);
                    String carKeyPairs = BydCarKeyUtils.getInstance(this.context).getCarKeyPairs(passType);
                    // With no stored car-key pairs for the type, the pairs are cleared and nothing
                    // is deleted; the card itself remains.
                    if (StringUtil.isEmpty(carKeyPairs)) {
                        BydCarKeyUtils.getInstance(this.context).clearCarKeyPairs(passType);
                        LogC.print(LOG_TAG, "deleteBydByNotification: is null ");
                        BaseHianalyticsUtil.reportEvent("byd_delete_by_push", "carKeyPairs is empty.");
                        return;
                    } else if (carKeyPairs.contains(passId)) {
                        boolean result = new DeleteWhiteCardOperator(this.context, null).deleteWhiteCardInternal(passType, passAddResultInfo.getPassDBInfo().getCredentialPassId(), BydCarKeyUtils.getCardType(passType), new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD"), true);
                        String hianalyticsMessage2 = "deleteBydByNotification: deletePass result=" + result + ",passid=" + PassUtil.anonymizeId(passId);
                        LogC.print(LOG_TAG, hianalyticsMessage2);
                        BaseHianalyticsUtil.reportEvent("byd_delete_by_push", hianalyticsMessage2);
                        UserCenterPreferences.getInstance(this.context).putString("pass_delete_id_key", "pass_delete_id_key");
                        HashMap<String, String> map = ReportWalletKitEventManager.getInstance(this.context).getPassDataFieldsInfo(passType, passAddResultInfo.getPassDBInfo().getCredentialPassId());
                        ReportWalletKitEventManager.getInstance(this.context).reportKitEvent("DELETE_CARD", map.get("passTypeId"), map.get("pass_style_id_key"), map.get("passId"), "REMOTE_DELETE_CARD", null);
                        if (result) {
                            // The "pass_data_upload" preference is cleared only when the
                            // white-card deletion reported success. The kit event and the list
                            // refresh run either way.
                            UserCenterPreferences.getInstance(this.context).putString("pass_data_upload", "");
                        }
                        PassQueryManager.getInstance().refreshPassList(this.context, "hwpass.ac.common");
                    } else {
                        LogC.print(LOG_TAG, "deleteBydByNotification: is other passId");
                        // A pass id missing from the stored pairs is still deleted, but through
                        // DeletePassManager.deletePassWhiteThird with the third-party delete
                        // reason.
                        LogC.print(LOG_TAG, "deleteBydNotActivateCard: result=" + DeletePassManager.getInstance().deletePassWhiteThird(passType, passId, true, new DeleteWhiteCardExtraParams("THIRD_PARTY_DELETE_CARD"), false));
                        BaseHianalyticsUtil.reportEvent("byd_delete_by_push", "carKeyPairs not contains passId.");
                    }
                }
            } else {
                LogC.print(LOG_TAG, "deleteCredentialPass: network is not");
            }
        }
    }

    /**
     * Runs after each successful insert or update. It first reports an ADD SUCCESS event for the
     * stored pass, then acts only on two pass types. Gift cards may be bound through
     * bindRebatePassCard. For the server-number type with giveStatus "2", the main pass and its
     * attach pass are deleted from trusteeship, and the local copies are deleted afterwards. A
     * null pass or context returns at once.
     */
    public final void deletePushRebatePass(PassDBInfo passDBInfo) {
        IPassManager iPassManager;
        try {
            if (passDBInfo == null || this.context == null) {
                LogC.info(LOG_TAG, "[pass]deletePushRebatePass passDBInfo is null or mContext is null", false);
                reportTrusteeDownloadInfo("[pass]deletePushRebatePass passDBInfo is null or mContext is null");
                return;
            }
            String passTypeID = passDBInfo.getPassTypeIdentifier();
            // The reported type is the source pass type when it is non-empty, otherwise the stored
            // type (see getReportPassType).
            OverseaPassCardReportManager.getInstance(this.context).reportOperateEvent(DownLoadPassManager.class.getName(), getReportPassType(passTypeID, passDBInfo.getSrcPassTypeIdentifier()), "ADD", "SUCCESS", "");
            PassDataInfo addPassDataInfo = PassUtil.fromJson(passDBInfo.getPassData(), PassDataInfo.class);
            PassDataField fields = addPassDataInfo.getFields();
            String giveStatus = WhiteCardUtils.getFieldValue(fields, "giveStatus");
            String attachPassId = WhiteCardUtils.getFieldValue(fields, "attachPassID");
            String parentPassId = WhiteCardUtils.getFieldValue(fields, "parentPassID");
            if (this.giftCardPassType.equals(passTypeID)) {
                // Binding needs giveFlag "1" and cardType "0"; any other gift card is left as
                // stored.
                if (fields != null && "1".equals(WhiteCardUtils.getFieldValue(fields, "giveFlag")) && "0".equals(WhiteCardUtils.getFieldValue(fields, "cardType"))) {
                    bindRebatePassCard(passDBInfo, addPassDataInfo);
                }
            } else if (this.walmartServerNoPassType.equals(passTypeID)) {
                iPassManager = new IPassManagerImpl();
                LogC.info(LOG_TAG, "deletePushRebatePass performToDeleteCard and set delete gift card flag", false);
                // Other giveStatus values, or an empty one, leave the server-number pass
                // untouched.
                if (!TextUtils.isEmpty(giveStatus) && "2".equals(giveStatus)) {
                    PassResponseInfo mainDeletePassRequest = new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(this.context, "sp-card", addPassDataInfo.getPassTypeIdentifier(), addPassDataInfo.getSerialNumber(), 0, "", "");
                    LogC.info(LOG_TAG, "deletePushRebatePass deleteTrusteeshipPass mainPass Code is " + mainDeletePassRequest.getPassReturnCode(), false);
                    // The attach-pass trusteeship deletion, the gift-card listener change and both
                    // local deletions run only when the main trusteeship deletion returns 0.
                    if (mainDeletePassRequest.getPassReturnCode() == 0) {
                        PassDataInfo attachPassDataInfo = PassUtil.fromJson(iPassManager.queryPass(addPassDataInfo.getPassTypeIdentifier(), attachPassId).getPassData(), PassDataInfo.class);
                        if (attachPassDataInfo != null) {
                            LogC.info(LOG_TAG, "deletePushRebatePass deleteTrusteeshipPass attachPass Code is " + new DeleteTrusteeshipPassManager().deleteTrusteeshipPass(this.context, "sp-card", attachPassDataInfo.getPassTypeIdentifier(), attachPassDataInfo.getSerialNumber(), 0, "", "").getPassReturnCode(), false);
                        } else {
                            LogC.notice(LOG_TAG, "deletePushRebatePass deleteTrusteeshipPass attachPass PassDataInfo is null", false);
                        }
                        String passTypeId = addPassDataInfo.getPassTypeIdentifier();
                        String passId = addPassDataInfo.getOrganizationPassId();
                        PassTableOperatorRouteApi passTOp = WalletRouter.getPassTableOperatorApi(this.context);
                        if (passTOp != null) {
                            LogC.notice(LOG_TAG, "deletePushRebatePass deleteTrusteeshipPass PassTableOperatorRouteApi changeGiftCardListener", false);
                            passTOp.changeGiftCardListener();
                        }
                        // The second local deletion targets attachPassId when it is non-empty and
                        // differs from the main id; otherwise it targets parentPassId under the
                        // same rule. If neither applies, it logs 1 without deleting. Example: main
                        // "P1", attach "P1", parent "P2" deletes P1 and then P2.
                        LogC.info(LOG_TAG, "deletePushRebatePass delete local main pass code is " + iPassManager.deletePass(passTypeId, passId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) + "attachPass:" + ((!TextUtils.isEmpty(attachPassId) && !attachPassId.equals(passId)) ? iPassManager.deletePass(passTypeId, attachPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) : (!TextUtils.isEmpty(parentPassId) && !parentPassId.equals(passId)) ? iPassManager.deletePass(passTypeId, parentPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE")) : 1), false);
                    }
                }
            }
        } catch (RuntimeException e) {
            LogC.info(LOG_TAG, "deletePushRebatePass RuntimeException", false);
        }
    }

    /**
     * Uses trusteeship status "0" and an empty source type, and the result is reduced to a boolean
     * by downLoadPassDataSucceeded.
     */
    public boolean downLoadPassDataWithDefaultStatus(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken) {
        return downLoadPassDataSucceeded(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, "0", "");
    }

    public boolean downLoadPassDataWithStatus(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, String passTrusteeshipInfoStatus) {
        return downLoadPassDataSucceeded(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, passTrusteeshipInfoStatus, "");
    }

    /**
     * Always downloads with isOneOfPasses true. It returns true for result codes 0, 2, 3 and 5, so
     * a 401 (code 5) or an already existing card (code 3) counts as success. Codes 1, 4 and 9 give
     * false.
     */
    public boolean downLoadPassDataSucceeded(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, String passTrusteeshipInfoStatus, String srcPassTypeIdentifier) {
        DownLoadPassResponse result = downLoadPassDataReturnResponse(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, true, passTrusteeshipInfoStatus, srcPassTypeIdentifier);
        if (result.getResultCode() != 0) {
            if (2 != result.getResultCode()) {
                if (3 != result.getResultCode()) {
                    if (5 != result.getResultCode()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same as downLoadPassDataResponseWithStatus with trusteeship status "0"; the caller chooses
     * isOneOfPasses.
     */
    public DownLoadPassResponse downLoadPassDataResponse(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, boolean isOneOfPasses) {
        return downLoadPassDataResponseWithStatus(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, isOneOfPasses, "0");
    }

    public DownLoadPassResponse downLoadPassDataResponseWithStatus(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, boolean isOneOfPasses, String passTrusteeshipInfoStatus) {
        return downLoadPassDataReturnResponse(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, isOneOfPasses, passTrusteeshipInfoStatus, "");
    }

    /**
     * Validates the input, then applies the pass-group, permission and whitelist gates and the
     * existing-card check. It then fetches the pass from the web service and hands a successful
     * fetch to getDownLoadPassResponse. Result codes set here are 1 (empty parameter), 3 (card
     * exists or serial already in flight), 4 (no permission, failed fetch or no push token), 5
     * (401) and 9 (unsupported).
     */
    public DownLoadPassResponse downLoadPassDataReturnResponse(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, boolean isOneOfPasses, String passTrusteeshipInfoStatus, String srcPassTypeIdentifier) {
        DownLoadPassResponse downLoadPassResponse = new DownLoadPassResponse();
        String passGroup = BackupRecoveryUtil.getPassGroup(passType, this.context);
        LogC.print(LOG_TAG, "downLoadPassDataReturnResponse start for " + passType + " notify = " + isOneOfPasses);
        // passGroup is derived from passType, so a type with no group also ends here with code 1,
        // even when all four request values are present.
        if (StringUtil.isAnyEmpty(false, new String[]{webServiceURL, passType, serialNumber, authorizationToken, passGroup})) {
            String reportInfo = "[pass]downLoadPassData webServiceURL empty is =" + TextUtils.isEmpty(webServiceURL) + " or passType empty is =" + TextUtils.isEmpty(passType) + " or serialNumber empty is =" + TextUtils.isEmpty(serialNumber) + " or authorizationToken empty is =" + TextUtils.isEmpty(authorizationToken) + " or passGroup empty is =" + TextUtils.isEmpty(passGroup);
            LogC.info(LOG_TAG, reportInfo, false);
            reportTrusteeDownloadInfo(reportInfo);
            downLoadPassResponse.setResultCode(1);
            downLoadPassResponse.setResultDesc("some param is empty");
            return downLoadPassResponse;
        } else if (!TextUtils.equals(passGroup, "key_hwhousehold") || new IPassManagerImpl().passGroupSupportVersion(this.context, passGroup) == 0) {
            if (!WalletPermissionsUtil.hasStoragePermission()) {
                String reportInfo = "[pass]downLoadPassData no storage permission, sdk version: " + Build.VERSION.SDK_INT;
                LogC.error(LOG_TAG, reportInfo);
                reportTrusteeDownloadInfo(reportInfo);
                downLoadPassResponse.setResultDesc(reportInfo);
                downLoadPassResponse.setResultCode(4);
                return downLoadPassResponse;
            }
            // A type that is not whitelisted, or any type when mustClaimCard is set, keeps true
            // without calling updateTrusteeshipState. A whitelisted type must be an invoice type,
            // in one of the listed groups, or whitelisted by its pass type; otherwise the method returns code 9.
            boolean updateTrusteeshipState = true;
            if (this.mustClaimCard || !BackupRecoveryUtil.isInWhiteList(this.context, passType)) {
                updateTrusteeshipState = true;
            } else if ("hwpass.com.huawei.wallet.pass.invoice1".equals(passType) || "hwpass.com.huawei.wallet.pass.invoiceheader".equals(passType) || "ticket_einvoice".equals(passGroup) || "card_discountShoppingCard".equals(passGroup) || "card_membership".equals(passGroup) || "card_scan_membership".equals(passGroup) || "license_otherentity".equals(passGroup) || BackupRecoveryUtil.isInWhiteListByPassType(passType, this.context)) {
                updateTrusteeshipState = BackupRecoveryUtil.needBackUp(passType, passGroup, this.context, passTrusteeshipInfoStatus);
            } else {
                downLoadPassResponse.setResultCode(9);
                downLoadPassResponse.setResultDesc("not p2 support");
                downLoadPassResponse.setPassDBInfo(new PassDBInfo());
                return downLoadPassResponse;
            }
            // This overrides the value chosen above, even the plain true set for mustClaimCard,
            // whenever the type is the super access card or the download comes from recovery.
            if (TextUtils.equals(passType, "hwpass.pass.superaccesscard") || this.fromRecovery) {
                updateTrusteeshipState = BackupRecoveryUtil.needBackUp(passType, passGroup, this.context, passTrusteeshipInfoStatus);
            }
            // Example: updateTrusteeshipState true with recoverStatus 0 keeps true; recoverStatus
            // 2, or a CCC digital key during recovery, makes it false. The value later becomes the
            // insert's backup-report and backup flag.
            boolean isNeedClaimCardWhenRecover = true;
            if (this.fromRecovery && CCCDigitalKeyUtil.isCccDigitalKey(passType)) {
                isNeedClaimCardWhenRecover = false;
            } else if (!updateTrusteeshipState || this.recoverStatus != 0) {
                isNeedClaimCardWhenRecover = false;
            }
            LogC.info(LOG_TAG, "[pass]downLoadPassDataReturnResponse isNeedClaimCardWhenRecover = " + isNeedClaimCardWhenRecover + " passType = " + passType + ", mustClaimCard = " + this.mustClaimCard + ", passTrusteeshipInfoStatus = " + passTrusteeshipInfoStatus, false);
            // Unless mustClaimCard is set, a white card that already exists for this type and
            // source type gives code 3 without contacting the server.
            if (this.mustClaimCard || !BackupRecoveryUtil.isWhiteCardExist(this.context, passType, srcPassTypeIdentifier)) {
                // A serial already in flight also falls through to code 3 below, so a duplicate
                // download never makes a second server call.
                if (!isSerialNumberExist(serialNumber)) {
                    // The serial is added before the network call, so a call that arrives while
                    // the fetch runs sees it through isSerialNumberExist.
                    downloadingSerialNumbers.add(serialNumber);
                    ConnPassServer connPassServer = new ConnPassServer(this.context);
                    CardServerBaseResponse response = connPassServer.getUpdatePassData(webServiceURL, passType, serialNumber, authorizationToken);
                    // Only serial numbers of at least 8 characters are logged, and only in masked
                    // form.
                    if (!TextUtils.isEmpty(serialNumber) && serialNumber.length() >= 8) {
                        LogC.debug(LOG_TAG, "[pass]downLoadPassData passType is " + passType + ",serialNumber is " + PassUtil.maskSerialNumber(serialNumber), false);
                    }
                    // Both failure branches remove the serial before returning, so a later retry
                    // with the same serial is not blocked. A null response or any code other than
                    // 0 or 401 gives 4, and 401 gives 5.
                    if (response == null || response.getReturnCode() != 0) {
                        if (response == null || response.getReturnCode() != 401) {
                            downloadingSerialNumbers.remove(serialNumber);
                            String reportInfo = "[pass]downLoadPassData getReturnCode is false returnCode : " + (response == null ? "null " : Integer.valueOf(response.getReturnCode()));
                            LogC.debug(LOG_TAG, "[pass]downLoadPassData getReturnCode is false returnCode : " + (response == null ? "null " : response.getReturnCode() + ",serialNumber is " + PassUtil.maskSerialNumber(serialNumber)), false);
                            PassUtil.reportFailure(reportInfo);
                            reportTrusteeDownloadInfo(reportInfo);
                            downLoadPassResponse.setResultCode(4);
                            downLoadPassResponse.setPassDBInfo(new PassDBInfo());
                            downLoadPassResponse.setResultDesc("Download pass failed");
                            return downLoadPassResponse;
                        } else {
                            downloadingSerialNumbers.remove(serialNumber);
                            LogC.info(LOG_TAG, "[pass]downLoadPassData getReturnCode is 401", false);
                            reportTrusteeDownloadInfo("[pass]downLoadPassData getReturnCode is 401,serialNumber is " + PassUtil.maskSerialNumber(serialNumber));
                            downLoadPassResponse.setResultCode(5);
                            downLoadPassResponse.setResultDesc("Download pass get 401");
                            downLoadPassResponse.setPassDBInfo(new PassDBInfo());
                            return downLoadPassResponse;
                        }
                    } else {
                        LogC.info(LOG_TAG, "[pass]downLoadPassData getReturnCode is success", false);
                        PassDataManager passDataManager = new PassDataManager(this.context);
                        passDataManager.setRecoverSuperAccess(this.recoverSuperAccess);
                        passDataManager.setShowAcRecoverView(this.showAcRecoverView);
                        passDataManager.setIsFromOOBE(this.isFromOobe);
                        passDataManager.setPassVersion(this.passVersion);
                        // The insert needs the current push token. An empty token gives code 4
                        // after removing the serial, since getDownLoadPassResponse is not reached
                        // to remove it.
                        String pushToken = AddPassManager.getInstance().getPushToken();
                        if (!TextUtils.isEmpty(pushToken)) {
                            // From here getDownLoadPassResponse owns the serial's removal from
                            // downloadingSerialNumbers.
                            return getDownLoadPassResponse(userId, deviceId, passType, serialNumber, isOneOfPasses, srcPassTypeIdentifier, downLoadPassResponse, isNeedClaimCardWhenRecover, passDataManager, pushToken);
                        }
                        downloadingSerialNumbers.remove(serialNumber);
                        LogC.info(LOG_TAG, "[pass]downLoadPassData is false", false);
                        reportTrusteeDownloadInfo("[pass]downLoadPassData is false");
                        downLoadPassResponse.setResultCode(4);
                        downLoadPassResponse.setResultDesc("Download pass failed");
                        return downLoadPassResponse;
                    }
                }
                downLoadPassResponse.setResultCode(3);
                downLoadPassResponse.setResultDesc("the white card is exist");
                downLoadPassResponse.setPassDBInfo(new PassDBInfo());
                return downLoadPassResponse;
            }
            downLoadPassResponse.setResultCode(3);
            downLoadPassResponse.setResultDesc("the white card is exist");
            downLoadPassResponse.setPassDBInfo(new PassDBInfo());
            return downLoadPassResponse;
        } else {
            LogC.info(LOG_TAG, "downLoadPassDataReturnResponse not support", false);
            downLoadPassResponse.setResultCode(9);
            return downLoadPassResponse;
        }
    }

    /**
     * Passes notify through as isOneOfPasses with trusteeship status "0". It returns only the
     * PassDBInfo, which for most failure codes is a freshly created empty PassDBInfo and not the
     * stored pass.
     */
    public PassDBInfo downLoadPassDataFromPush(String userId, String deviceId, PassPushInfo passPushInfo, boolean notify) {
        DownLoadPassResponse response = downLoadPassDataResponse(userId, deviceId, passPushInfo.getWebServiceURL(), passPushInfo.getPassTypeIdentifier(), passPushInfo.getSerialNumber(), passPushInfo.getAuthorizationToken(), notify);
        return response.getPassDBInfo();
    }

    /**
     * Delegates to downLoadPassDataResponse with the same arguments.
     */
    public DownLoadPassResponse downLoadPassDataResponseDefault(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken, boolean isOneOfPasses) {
        return downLoadPassDataResponse(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken, isOneOfPasses);
    }

    /**
     * Refreshes an already stored pass from its web service and returns true on success and also
     * on a 401 reply. Unlike the download path, it does not use downloadingSerialNumbers and
     * checks no storage permission. Whitelisted types are refused unless they are also whitelisted
     * by pass type.
     */
    public boolean downUpdatePassData(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken) {
        LogC.info(LOG_TAG, "[pass]downUpdatePassData enter passType=" + passType, false);
        if (TextUtils.isEmpty(webServiceURL) || TextUtils.isEmpty(passType) || TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(authorizationToken)) {
            String reportInfo = "[pass]downUpdatePassData webServiceURL empty is =" + TextUtils.isEmpty(webServiceURL) + " or passType empty is =" + TextUtils.isEmpty(passType) + " or serialNumber empty is =" + TextUtils.isEmpty(serialNumber) + " or authorizationToken empty is =" + TextUtils.isEmpty(authorizationToken);
            LogC.info(LOG_TAG, reportInfo, false);
            reportTrusteeDownloadInfo(reportInfo);
            return false;
        }
        // Whitelisted types are updated only when their pass type is whitelisted as well.
        if (BackupRecoveryUtil.isInWhiteList(this.context, passType)) {
            if (!BackupRecoveryUtil.isInWhiteListByPassType(passType, this.context)) {
                LogC.print(LOG_TAG, "downUpdatePassData: inWhiteList :" + passType);
                return false;
            }
        }
        CardServerBaseResponse response = new ConnPassServer(this.context).getUpdatePassData(webServiceURL, passType, serialNumber, authorizationToken);
        if (response == null || response.getReturnCode() != 0) {
            // A 401 is reported as a failure but still returns true, so callers treat it like
            // success. Any other non-zero code, or a null response, returns false.
            if (response == null || response.getReturnCode() != 401) {
                String reportInfo = "[pass]downUpdatePassData getReturnCode is false returnCode : " + (response == null ? "null " : Integer.valueOf(response.getReturnCode()));
                LogC.warn(LOG_TAG, "[pass]downUpdatePassData getReturnCode is false returnCode : " + (response == null ? "null " : response.getReturnCode() + ",serialNumber is " + PassUtil.maskSerialNumber(serialNumber)));
                PassUtil.reportFailure(reportInfo);
                return false;
            }
            LogC.info(LOG_TAG, "[pass]downUpdatePassData getReturnCode is 401", false);
            PassUtil.reportFailure("[pass]downUpdatePassData getReturnCode is 401");
            return true;
        }
        LogC.info(LOG_TAG, "[pass]downUpdatePassData getReturnCode is success", false);
        PassDataManager passDataManager = new PassDataManager(this.context);
        // updatePassData is keyed by serial number. A result of 0 leads to the four post-update
        // steps, and any other result is reported and returns false.
        PassAddResultInfo passAddResultInfo = passDataManager.updatePassData(userId, serialNumber, deviceId);
        if (passAddResultInfo.getPassResult() == 0) {
            LogC.info(LOG_TAG, "[pass]downUpdatePassData is true", false);
            // Each step checks its own pass type and returns early when it does not apply, so
            // running all four in a row is harmless for unrelated passes.
            updatePassStateOrJump(passAddResultInfo.getPassDBInfo());
            deletePushRebatePass(passAddResultInfo.getPassDBInfo());
            updateSuperAccessCard(passAddResultInfo.getPassDBInfo());
            deleteBydByNotification(passAddResultInfo);
            return true;
        }
        LogC.info(LOG_TAG, "[pass]downUpdatePassData is false", false);
        PassUtil.reportFailure("downLoadPassData result is " + passAddResultInfo.getPassResult());
        return false;
    }

    /**
     * Stores a pass that the server fetch returned and converts the insert result into a
     * DownLoadPassResponse code. Example: insert 0 gives 0, -99907 gives 3, any other negative
     * gives 4 and a positive result gives 4. It always removes the serial from
     * downloadingSerialNumbers once the insert has finished.
     */
    public final DownLoadPassResponse getDownLoadPassResponse(String userId, String deviceId, String passType, String serialNumber, boolean isOneOfPasses, String srcPassTypeIdentifier, DownLoadPassResponse downLoadPassResponse, boolean isNeedClaimCardWhenRecover, PassDataManager passDataManager, String pushToken) {
        PassAddResultInfo resultInfo;
        String passGroup = BackupRecoveryUtil.getPassGroup(passType, this.context);
        boolean isNeedBackUp = isNeedClaimCardWhenRecover;
        passDataManager.setNeedReportFromBackUp(isNeedBackUp);
        // The recovery branch below runs only when the recover flag is "1" and the download is not
        // a move or copy. Every other case takes this normal branch.
        if (!TextUtils.equals("1", BackupRecoveryUtil.getRecoverFlag()) || this.isFromMoveOrCopy) {
            boolean isNeedClaimAccessCard = false;
            // For car-key types, common.hwpass in the serial's temp directory is decrypted if
            // present and applied through updatePassDataDefault. After a successful update the
            // temp directory is deleted, and if no car-key row exists for the serial,
            // insertPassData rebuilds the database record.
            if (BydCarKeyUtils.isBydPassType(passType)) {
                String cacheDir = PassUtil.getPassTempDir(this.context, serialNumber);
                String filePath = cacheDir + PassUtil.appendPathSeparator("common");
                String destPassPath = cacheDir + "common.hwpass";
                if (PassUtil.isFileExist(destPassPath)) {
                    new PassFileOperation().decryptPassFile(destPassPath, cacheDir, "common.hwpass");
                }
                String destFileName = cacheDir + "common.zip";
                resultInfo = PassFileManager.getInstance(this.context).updatePassDataDefault(this.context, userId, deviceId, destPassPath, destFileName, filePath, cacheDir);
                if (resultInfo.getPassResult() == 0) {
                    PassUtil.deleteDir(cacheDir);
                    if (!BydCarKeyUtils.isExistBydCarKeyInDB(passType, serialNumber)) {
                        LogC.print(LOG_TAG, "isExistBydCarKeyInDB false, need revovery db. passType = " + passType);
                        resultInfo = passDataManager.insertPassData(userId, pushToken, deviceId, serialNumber, isOneOfPasses, isNeedBackUp, true);
                    }
                }
                LogC.info(LOG_TAG, "getDownLoadPassResponse passType = " + passType + ", result = " + resultInfo.getPassResult(), false);
            } else {
                // Outside recovery, an access card is claimed only for downloads from recovery or
                // from a move or copy.
                if (this.fromRecovery || this.isFromMoveOrCopy) {
                    isNeedClaimAccessCard = true;
                }
                resultInfo = passDataManager.insertPassData(userId, pushToken, deviceId, serialNumber, isOneOfPasses, isNeedBackUp, true, isNeedClaimAccessCard);
            }
        } else {
            boolean isNeedClaimAccessCard;
            // During recovery, the decision to claim is left to PassDataManager for the pass
            // group.
            if (passDataManager.isNeedToClaimAccessCard(passGroup)) {
                isNeedClaimAccessCard = true;
                LogC.info(LOG_TAG, "[pass]isAccessCardBackUp: = " + true, false);
            } else {
                isNeedClaimAccessCard = false;
            }
            resultInfo = passDataManager.insertPassData(userId, pushToken, deviceId, serialNumber, isOneOfPasses, isNeedBackUp, true, isNeedClaimAccessCard);
            LogC.info(LOG_TAG, "[pass]getDownLoadPassResponse isFromMoveOrCopy: = " + this.isFromMoveOrCopy, false);
        }
        int ResultCode = resultInfo.getPassResult();
        // The rebate follow-up runs before the serial is removed, so the serial is still marked in
        // flight while those server calls run.
        if (ResultCode == 0) {
            LogC.info(LOG_TAG, "[pass]downLoadPassData is true", false);
            deletePushRebatePass(resultInfo.getPassDBInfo());
        }
        // Removal happens whatever ResultCode is, so a failed insert does not leave the serial
        // blocked.
        downloadingSerialNumbers.remove(serialNumber);
        LogC.info(LOG_TAG, "[pass]downLoadPassData pass insert ResultCode : " + ResultCode + ", PassTypeId: " + (resultInfo.getPassDBInfo() == null ? " is empty! " : resultInfo.getPassDBInfo().getPassTypeIdentifier()), false);
        int i;
        if (ResultCode == 0) {
            // The access-card backup task is marked only during recovery (flag "1", not move or
            // copy), for the "key_accesscard" group, and when backup was requested.
            if (TextUtils.equals("1", BackupRecoveryUtil.getRecoverFlag()) && !this.isFromMoveOrCopy) {
                if ("key_accesscard".equals(passGroup)) {
                    if (isNeedBackUp) {
                        PassDBInfo passDBInfo1 = resultInfo.getPassDBInfo();
                        if (passDBInfo1 != null) {
                            queryAndMarkAccessCardBackUpTask(passDBInfo1.getPassTypeIdentifier(), passDBInfo1.getOrganizationPassId());
                        }
                        LogC.info(LOG_TAG, "[pass]downLoadPassData accessCard backUp true", false);
                    }
                }
            }
            syncCrossDeviceCard(resultInfo.getPassDBInfo(), passType);
            LogC.info(LOG_TAG, "[pass]downLoadPassData is true", false);
            reportTrusteeDownloadInfo("[pass]downLoadPassData is true");
            updatePassStateOrJump(resultInfo.getPassDBInfo());
            downLoadPassResponse.setResultCode(0);
            downLoadPassResponse.setResultDesc("Download pass success");
            downLoadPassResponse.setPassDBInfo(resultInfo.getPassDBInfo());
            // The check uses the stored pass's source type, and its boolean result does not change
            // the returned response.
            checkIsAmberAndClearLocalOldVersion(resultInfo.getPassDBInfo().getSrcPassTypeIdentifier());
            return downLoadPassResponse;
        } else if (ResultCode < 0) {
            PassUtil.reportFailure("downLoadPassData result is " + ResultCode);
            OverseaPassCardReportManager.getInstance(this.context).reportOperateEvent(DownLoadPassManager.class.getName(), getReportPassType(passType, srcPassTypeIdentifier), "ADD", "FAIL", "");
            // Only -99907 becomes code 3, which downLoadPassDataSucceeded counts as success; every
            // other negative result becomes 4.
            if (-99907 != ResultCode) {
                i = 4;
            } else {
                i = 3;
            }
            downLoadPassResponse.setResultCode(i);
            downLoadPassResponse.setResultDesc("Download pass failed");
            downLoadPassResponse.setPassDBInfo(new PassDBInfo());
            return downLoadPassResponse;
        } else {
            // A positive non-zero result gives 4 without setting a PassDBInfo, unlike the negative
            // branch.
            PassUtil.reportFailure("downLoadPassData result is " + ResultCode);
            OverseaPassCardReportManager.getInstance(this.context).reportOperateEvent(DownLoadPassManager.class.getName(), getReportPassType(passType, srcPassTypeIdentifier), "ADD", "FAIL", "");
            downLoadPassResponse.setResultCode(4);
            downLoadPassResponse.setResultDesc("Download pass failed");
            return downLoadPassResponse;
        }
    }

    /**
     * Example: ("typeA", "srcB") returns "srcB"; ("typeA", "") or ("typeA", null) returns "typeA".
     */
    public final String getReportPassType(String cardTypeId, String mSecondCardTypeId) {
        return !TextUtils.isEmpty(mSecondCardTypeId) ? mSecondCardTypeId : cardTypeId;
    }

    /**
     * Queries the first page of 10 local server tasks for this device and keeps those whose
     * content is "access_card_back_up_task". If any are found, it marks one of them done with the
     * given pass through setAccessCardBackUpTask. A task beyond the first 10 is not seen.
     */
    public final void queryAndMarkAccessCardBackUpTask(String passTypeIdentifier, String organizationPassId) {
        CmdServer cmdServer = new CmdServer(this.context);
        QueryLocalTaskRequest queryLocalTaskRequest = new QueryLocalTaskRequest();
        String phoneDeviceId = PhoneDeviceUtil.getDeviceType(this.context);
        // A device typed "VUDID" is identified by its VUDID and also sends the type. Any other
        // device sends only its device id, with no type.
        if (TextUtils.equals("VUDID", phoneDeviceId)) {
            queryLocalTaskRequest.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
            queryLocalTaskRequest.setDeviceType(phoneDeviceId);
        } else {
            queryLocalTaskRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
        }
        queryLocalTaskRequest.setPageSize(10);
        queryLocalTaskRequest.setPageNo(1);
        QueryLocalTaskResponse queryLocalTaskResponse = cmdServer.queryLocalTask(queryLocalTaskRequest);
        // A null response or a non-zero code stops here without marking any task.
        if (queryLocalTaskResponse == null || queryLocalTaskResponse.returnCode != 0) {
            LogC.info(LOG_TAG, "QueryLocalTask response is null", false);
            return;
        }
        List<LocalTaskInfo> allDatas = queryLocalTaskResponse.getLocalTaskInfos();
        List<LocalTaskInfo> datas = new ArrayList();
        // An empty list, or one with no matching tasks, returns quietly. Only a null list logs the
        // "all is finish" message.
        if (allDatas != null) {
            for (LocalTaskInfo ltif : allDatas) {
                if ("access_card_back_up_task".equals(ltif.getTaskContent())) {
                    datas.add(ltif);
                }
            }
            if (datas.size() > 0) {
                setAccessCardBackUpTask(datas, passTypeIdentifier, organizationPassId);
            }
            return;
        }
        LogC.info(LOG_TAG, "QueryLocalTask all is finish", false);
    }

    /**
     * Only the first matching task, datas.get(0), is marked, with status 1 and a result of type
     * and id joined by "|". Example: "typeA" and "123" give "typeA|123". The caller must pass a
     * non-empty list, and a failed set is only logged.
     */
    public final void setAccessCardBackUpTask(List<LocalTaskInfo> datas, String passTypeIdentifier, String organizationPassId) {
        CmdServer cmdServer = new CmdServer(this.context);
        SetLocalTaskRequest setLocalTaskRequest = new SetLocalTaskRequest();
        String phoneDeviceId = PhoneDeviceUtil.getDeviceType(this.context);
        if (TextUtils.equals("VUDID", phoneDeviceId)) {
            setLocalTaskRequest.setDeviceId(PhoneDeviceUtil.getVudid(this.context));
            setLocalTaskRequest.setDeviceType(phoneDeviceId);
        } else {
            setLocalTaskRequest.setDeviceId(PhoneDeviceUtil.getDeviceId(this.context));
        }
        setLocalTaskRequest.setTaskId(datas.get(0).getTaskId());
        setLocalTaskRequest.setTaskResult(passTypeIdentifier + "|" + organizationPassId);
        setLocalTaskRequest.setStatus(1);
        CardServerBaseResponse setLocalTaskResponse = cmdServer.setLocalTask(setLocalTaskRequest);
        if (setLocalTaskResponse == null || setLocalTaskResponse.returnCode != 0) {
            LogC.info(LOG_TAG, "SetLocalTask response is null", false);
        } else {
            LogC.info(LOG_TAG, "SetLocalTask response is success", false);
        }
    }

    public void setFromMoveOrCopy(boolean fromMoveOrCopy) {
        this.isFromMoveOrCopy = fromMoveOrCopy;
    }

    /**
     * Same as downLoadPassDataWithDefaultStatus: trusteeship status "0", no source type, result
     * reduced to a boolean.
     */
    public boolean downloadPass(String userId, String deviceId, String webServiceURL, String passType, String serialNumber, String authorizationToken) {
        return downLoadPassDataWithDefaultStatus(userId, deviceId, webServiceURL, passType, serialNumber, authorizationToken);
    }

    /**
     * Delegates to isSerialNumberExist, so it reports only serials still in
     * downloadingSerialNumbers.
     */
    public static boolean isDownloading(String serialNumber) { return isSerialNumberExist(serialNumber); }
}

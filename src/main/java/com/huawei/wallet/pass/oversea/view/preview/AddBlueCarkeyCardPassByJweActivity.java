/*
 * Drives the preview-and-add screen for a car-key pass that arrives as signed pass data: once the
 * preview data is ready, initPreviewViews binds the views and initPassFields captures the pass
 * type, pass id, srcClassId and the target package for broadcasts. A tap on the save button runs
 * checkForbiddenConditions on a worker thread. It performs an ordered series of checks (child
 * account, stop-service, database repair, reader id, other-account white cards, live AFL entry,
 * existing local pass), and the first hit shows a dialog or page instead of adding. Dialog answers
 * come back through the onAlertDialog callbacks, which may delete a pass, delete white cards,
 * repair and restart, or jump to the existing card. After a pass-data message,
 * handlePassDataMessage either requests a remote car certificate or runs an NFC status precheck.
 * Lifecycle events are broadcast to bleTargetPackage throughout through notifyThirdParty, and
 * several of them are also reported to the wallet event manager and analytics.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.android.dynamicfeature.plugin.language.ResourceDecode;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.timeout.TimeoutTimer;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.request.QueryPassTypeStopServiceStatusRequest;
import com.huawei.server.uniwallet.response.QueryPassTypeStopServiceStatusResponse;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.common.base.BasePassByJwtActivity;
import com.huawei.wallet.pass.common.ui.AddStandardCardPassByJwtActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassTableOperator;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.bluetooth.utils.RemoteCarKeyViewHianalyticsUtil;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteCarKeyControlCallback;
import com.huawei.wallet.passcommon.business.remotevehicle.operator.RemoteControlOperator;
import com.huawei.wallet.passcommon.business.whitecard.WalletTAProxy;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.model.AFLFile;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.ui.NFCCardActiveStatusLayout;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventManager;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.util.CacheReservationUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProcessKillUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.RestartSelfService;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.WalletDataCleanManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * AccessCardsCallBack delivers onCardsLoaded after the card reload started for request code 2002,
 * and ActiveNFCCardImpl lets paymentModeLayout call back into activeCard.
 */
public class AddBlueCarkeyCardPassByJweActivity extends AddStandardCardPassByJwtActivity
        implements AccessCardsCallBack, NFCCardActiveStatusLayout.ActiveNFCCardImpl {

    /**
     * Serves both as the log tag and as the task tag for every ThreadPoolFactory job started here.
     */
    public static final String TAG = "AddBlueCarkeyCardPassByJweActivity";

    /**
     * Built lazily on the first reportHianalytics call and reused for every later report. Only its
     * pass type id is refreshed on each call.
     */
    public HianalyticsSceneInfo hianalyticsSceneInfo = null;

    /**
     * 清卡后再添加
     */
    public static final int DIALOG_CLEAN_CARD_BEFORE_ADD = 0;

    /**
     * 删除Pass
     */
    public static final int DIALOG_DELETE_PASS = 1;

    /**
     * 删除所有几生码类型卡
     */
    public static final int DIALOG_CLEAN_ALL_CARDS = 2;

    /**
     * 未成年人
     */
    public static final int DIALOG_CHILD_ACCOUNT = 3;

    /**
     * Offered only when the pass table reports a database error and the stored NOTE_TIMES_KEY
     * value is still 0. A positive answer runs repairAndRestart.
     */
    public static final int DIALOG_REPAIR = 4;

    /**
     * In onActivityResult, a RESULT_OK for this request code finishes this screen.
     */
    public static final int REQUEST_CODE_ACCESS_CARD = 17;

    /**
     * Preference key read with a default of 0. checkForbiddenConditions offers the repair dialog
     * only while it reads 0, and repairAndRestart writes 1 before it cleans the data.
     */
    public static final String NOTE_TIMES_KEY = "dialog_click_event_database_error_string";

    /**
     * Set from the preview fields' srcClassId in initPassFields. It feeds the stop-service
     * queries, the analytics pass type and the car-key reconciliation.
     */
    public String srcClassId;

    /**
     * Taken from passDataInfo rather than the preview data. It is carried as passNumber in every
     * broadcast and is used for certificate requests and for opening the card detail.
     */
    public String organizationPassId;

    /**
     * The data handed to onPassDataReady. It supplies the readerMatchValue, srcClassId and
     * bleTargetPackage fields, and its pass type scopes the local database lookup.
     */
    public PassDataInfo passDataInfoForPreview = null;
    /**
     * The NFC status view; initPreviewViews binds it.
     */
    public NFCCardActiveStatusLayout paymentModeLayout;

    public String passTypeIdentifier;

    /**
     * Refreshed during checkForbiddenConditions. Null means no other non-wear local pass shares
     * the reader id, and in that case deletePass and jumpToOneCardPass return early.
     */
    public PassDBInfo existPassDbInfo = null;

    /**
     * Makes handlePassDataMessage act on the first message only. Nothing in this class sets it
     * back to false.
     */
    public boolean precheckHandled = false;

    /**
     * Started by class name inside this app's own package in jumpToOneCardPass.
     */
    public static final String ONE_CARD_PASS_ACTIVITY_CLASS =
            "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";

    /**
     * Empty when the preview fields carry no bleTargetPackage entry. notifyThirdParty then sends
     * and reports nothing.
     */
    public String bleTargetPackage;

    /**
     * Filled by hasOtherAccountWhiteCards, and deleteAllWhiteCards deletes exactly this list. The
     * check must therefore run before the delete.
     */
    public List<TACardInfo> taCardInfoList;

    @Override
    @SuppressLint({"RestrictedApi"})
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of the back key are consumed (true is returned), but
        // onBackPressed fires only on ACTION_UP, so one press cancels exactly once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean isProgressKept() {
        return true;
    }

    @Override
    public boolean isAddActionAllowed() {
        return true;
    }

    /**
     * Called by paymentModeLayout when the user activates NFC. Without passDataInfo it returns
     * before any report or broadcast. Otherwise it reports the entrance, broadcasts START_ACTIVE,
     * and starts activation with the issuer, existing pass id and source pass type.
     */
    @Override
    public void activeCard() {
        LogC.info(TAG, "onActiveNFCCard active start");
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "mPassDataInfo null", false);
            return;
        }
        // A fresh scene object, separate from hianalyticsSceneInfo, because this report uses a
        // different event id.
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Wallet_141008", "key_stdcar", 10);
        //获取前置需要调用
        WhiteCardHianalyticsUtil.prepareSceneInfo(sceneInfo);
        sceneInfo.setPassTypeGroup("key_stdcar");
        sceneInfo.setPassTypeId(srcClassId);
        WhiteCardHianalyticsUtil.reportResult(sceneInfo, "0", 0, "0",
                "WalletKit cards' open entrance", null, "0");
        notifyThirdParty("START_ACTIVE", false, false);

        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("issuer_id", this.passTypeIdentifier);
        intent.putExtra("existPassId", this.organizationPassId);
        intent.putExtra("srcPassType", srcClassId);
        // Passed as true so the activation flow skips its own NFC check.
        intent.putExtra("ignore_check_nfc", true);
        PassCommonRouter.getInstance(this).startActiveNfcCard(this, intent);
        // Posted to the UI thread so the progress is cleared whichever thread invokes activeCard.
        runOnUiThread(this::cancelProgress);
        LogC.info(TAG, "onActiveNFCCard active end");
    }

    /**
     * eventType names the event. doReport also sends it to ReportWalletKitEventManager, and carry
     * adds eventResult 0. For example, handleCertSuccess passes ("RECEIVE_CARD", true, true),
     * which reports the event and then broadcasts it with eventResult 0.
     */
    public final void notifyThirdParty(String eventType, boolean doReport, boolean carry) {
        LogC.infoWithFlag(TAG, "notifyThirdParty eventType=" + eventType, false);
        // The empty-package return comes before the report, so with no target package even
        // doReport=true reports nothing.
        if (TextUtils.isEmpty(bleTargetPackage)) {
            LogC.error(TAG, "packageName is empty");
            return;
        }
        if (doReport) {
            ReportWalletKitEventManager.getInstance(mContext).reportWalletKitEvent(eventType, srcClassId,
                    organizationPassId, "", null);
        }
        SafeIntent intent = new SafeIntent(new Intent("com.huawei.wallet.action.notify_event_type"));
        intent.putExtra("passNumber", organizationPassId);
        intent.putExtra("eventType", eventType);
        // setPackage restricts the broadcast to the car-key app named in the pass fields.
        intent.setPackage(bleTargetPackage);
        if (carry) {
            intent.putExtra("eventResult", 0);
        }
        sendBroadcast(intent);
        LogC.infoWithFlag(TAG, "sendNotifyEvent, packageName= " + bleTargetPackage, false);
    }

    @Override
    public void onPassDataReady(PassDataInfo passDataInfo) {
        initPreviewViews(passDataInfo);
    }

    @Override
    public void onPreviewFailed() {
        super.onPreviewFailed();
        cancelProgress();
    }

    /**
     * The title and button texts are fixed. Only the subtitle depends on whether
     * CarKeyUtil.isFunctionBit16Info holds for the pass.
     */
    public final void updatePreviewTexts(PassDataInfo passDataInfo) {
        titleView.setText(com.huawei.wallet.pass.R.string.ps_campus_preview_add_wallet);
        if (CarKeyUtil.isFunctionBit16Info(passDataInfo)) {
            subtitleView.setText(com.huawei.wallet.pass.R.string.ps_std_carkey_preview_subtitle_remotecar);
        } else {
            subtitleView.setText(com.huawei.wallet.pass.R.string.ps_std_carkey_preview_subtitle);
        }
        saveButton.setText(com.huawei.wallet.pass.R.string.ps_campus_preview_add_now);
    }

    /**
     * The test reads the passDataInfo field, not the argument. Passes for which
     * isFunctionBit16Info holds get the certificate-failure handling instead of the base
     * download-failure handling.
     */
    @Override
    public void processDownLoadFail(BasePassByJwtActivity passByJwtActivity) {
        LogC.error(TAG, "processDownLoadFail");
        if (CarKeyUtil.isFunctionBit16Info(passDataInfo)) {
            onApplyCertFail();
        } else {
            super.processDownLoadFail(passByJwtActivity);
        }
    }

    /**
     * Reports the start with result "0", then runs the certificate request on pool type 10010 so
     * the caller is not blocked by the remote call.
     */
    public final void applyCarCertificate() {
        LogC.info(TAG, "apply car Certificate start");
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(
                passTypeIdentifier, organizationPassId,
                "Wallet_311", "3101",
                "0", "Apply car Certificate start");
        ThreadPoolFactory.executeByType(10010, TAG, "remoteApplyCertificate",
                this::applyRemoteCarCertificate);
    }

    /**
     * The callback may arrive on any thread, so both outcomes go through onApplyCertSuccess or
     * onApplyCertFail, which post the handling to the UI thread.
     */
    public final void applyRemoteCarCertificate() {
        RemoteControlOperator.getInstance().remoteApplyCertificate(
                passTypeIdentifier, organizationPassId,
                new RemoteCarKeyControlCallback() {
                    @Override
                    public void onFail() {
                        LogC.error(TAG, "apply car Certificate fail.");
                        onApplyCertFail();
                    }

                    @Override
                    public void onSuccess(RemoteVehicleInfo remoteVehicleInfo) {
                        LogC.info(TAG, "apply car Certificate success.");
                        onApplyCertSuccess();
                    }
                }
        );
    }

    public final void onApplyCertSuccess() {
        UIUtil.runOnUiThread(this::handleCertSuccess);
    }

    public final void onApplyCertFail() {
        UIUtil.runOnUiThread(this::handleCertFail);
    }

    /**
     * The flag is set before the type check, so even a first message without a PassDataInfo blocks
     * all later ones. That case only clears the progress.
     */
    @Override
    public void handlePassDataMessage(Message msg) {
        LogC.info("AddBlueCarkeyCardPassByJweActivity", "bluecardPassByJwe activeNfc precheck success");
        if (precheckHandled) {
            return;
        }
        precheckHandled = true;
        if (!(msg.obj instanceof PassDataInfo)) {
            cancelProgress();
            return;
        }
        // Overwrites passDataInfo with the message's object, so later bit16 checks and broadcasts
        // use this data.
        passDataInfo = (PassDataInfo) msg.obj;
        LogC.info("AddBlueCarkeyCardPassByJweActivity", "bluecardPassByJwe 2");
        // Passes for which isFunctionBit16Info holds request a remote certificate. All others run
        // the NFC status precheck in the background.
        if (CarKeyUtil.isFunctionBit16Info(passDataInfo)) {
            applyCarCertificate();
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "activeNfc",
                () -> activeNfcPrecheck());
        }
    }

    /**
     * Reports result "001" and clears the progress. Offline, it shows the shared no-network
     * dialog. Online, it shows a non-cancelable dialog whose only button has no listener, so the
     * user stays on this screen.
     */
    public final void handleCertFail() {
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(
                passTypeIdentifier, organizationPassId,
                "Wallet_311", "3101",
                "001", "Apply car Certificate Fail");
        cancelProgress();
        LogC.error(TAG, "applyFail");
        boolean network = NetworkUtil.isNetworkConnected(mContext);
        if (!network) {
            LogC.error(TAG, "applyFail not network");
            BaseLibUtil.showNoNetworkDialog(this);
        } else {
            HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(mContext, true);
            hwDialogInterface.setCancelable(false);
            hwDialogInterface.setMessage(getResources().getString(R.string.add_lantu_car_key_fail));
            hwDialogInterface.setNegativeButton(com.huawei.wallet.pass.R.string.gotit, null);
            hwDialogInterface.show();
        }
    }

    /**
     * Broadcasts RECEIVE_CARD with a report and eventResult 0, then opens the detail of
     * organizationPassId. This screen is not finished here.
     */
    public final void handleCertSuccess() {
        RemoteCarKeyViewHianalyticsUtil.onReportBoth(
                passTypeIdentifier, organizationPassId,
                "Wallet_311", "3101",
                "0", "Apply car Certificate Success");
        notifyThirdParty("RECEIVE_CARD", true, true);
        Router.getPassCardManager(this).openPassCardDetail(this, organizationPassId);
    }

    /**
     * Requires initPreviewViews to have bound paymentModeLayout. A successful status check only
     * logs, leaving the progress shown, while an error clears the progress on the UI thread.
     */
    private void activeNfcPrecheck() {
        paymentModeLayout.setPassTypeInfo(
                passTypeIdentifier, organizationPassId, PassUtil.getPassTypeGroup(this, passTypeIdentifier));
        paymentModeLayout.checkCardStatus(new BaseCallback() {
            @Override
            public void onStateChanged(int resultCode) {
                LogC.info(TAG, "activeNfc precheck success");
            }

            @Override
            public void onError(int errorCode, ErrorInfo errorInfo) {
                runOnUiThread(() -> {
                    cancelProgress();
                });
            }
        });
    }

    public final void initPreviewViews(PassDataInfo passDataInfo) {
        // Moves focus to the detail container when the preview is shown.
        this.findViewById(com.huawei.wallet.pass.R.id.ll_movie_detail).requestFocus();
        this.cancelButton.setOnClickListener(this);
        updatePreviewTexts(passDataInfo);
        // Bound here and registered so that the layout's activation calls reach activeCard.
        // activeNfcPrecheck and onActivityResult depend on this binding.
        this.paymentModeLayout = this.findViewById(com.huawei.wallet.pass.R.id.nfc_status);
        this.paymentModeLayout.setActiveNFCImpl(this);
        LinearLayout llRoot = this.findViewById(com.huawei.wallet.pass.R.id.linear);
        // The root layout is forced to left-to-right whatever the locale.
        llRoot.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LTR);

        // Must be stored before initPassFields, which returns early when passDataInfoForPreview is
        // null.
        this.passDataInfoForPreview = passDataInfo;
        initPassFields();
    }

    /**
     * externalCode doubles as the numeric error code and the key of the description map. For
     * example, "2506" is reported with errorCode 2506 and the description stored under "2506",
     * followed by the pass type and the masked pass id.
     */
    public final void reportHianalytics(String result, String externalCode) {
        if (this.hianalyticsSceneInfo == null) {
            this.hianalyticsSceneInfo = WhiteCardHianalyticsUtil.buildSceneInfo(
                    "Wallet_253002",
                    "key_stdcar",
                    10,
                    "key_stdcar");
        }
        try {
            this.hianalyticsSceneInfo.setPassTypeId(this.srcClassId);
            int errorCode = Integer.parseInt(externalCode);
            WhiteCardHianalyticsUtil.reportResult(
                    this.hianalyticsSceneInfo, result, errorCode, externalCode,
                    WhiteCardHianalyticsConstant.CodeDescribe.getDescribeMap().get(externalCode)
                            + ". passTypeId=" + this.srcClassId + ", passId="
                            + PassUtil.maskMiddle(this.organizationPassId),
                    null, "A00000086849434345444B7631");
        } catch (NumberFormatException e) {
            // A non-numeric code is only logged, and nothing is reported.
            LogC.errorWithFlagRaw(TAG, "externalCode, the string cannot be converted.", false);
        }
    }

    /**
     * Runs on a worker thread from handleSaveClick. It shows the loading progress first, then
     * checks in order. True means a dialog or page has taken over and the add must stop; false
     * lets the base save proceed with the progress still shown.
     */
    public final boolean checkForbiddenConditions() {
        runOnUiThread(this::showLoadingProgress);
        String readerId;

        //1.如果是ICCE车钥匙类型Pass,且当前为未成年人账号，则弹框提示：暂不支持
        if (CarKeyUtil.isIcceCarKeyType(passTypeIdentifier) && AccountComonUtil.isChildAccount()) {
            int titleiCC = ResourceUtil.getStringId(mContext, "transportation_railway_child_account_tip");
            int digitalCar = ResourceUtil.getStringId(mContext, "ble_digital_carkey");
            String title = this.getString(titleiCC, this.getString(digitalCar));
            showForbidDialog(DIALOG_CHILD_ACCOUNT, title,
                    this.getString(com.huawei.wallet.pass.R.string.ps_mk_payment_result_finish), "");
            return true;
        }

        //2.查询车钥匙类需要停服的服务，如果有，则跳转停服页面，不再查询下面的逻辑
        StopServiceBean stopServiceBean = queryStopServiceBean(srcClassId);
        if (stopServiceBean != null) {
            runOnUiThread(this::cancelProgress);//先取消进度条
            LogC.infoWithFlag(TAG, "has stopServiceBean,passType is " + srcClassId, false);
            SafeIntent intent = new SafeIntent(new Intent(mContext, StopServiceActivity.class));
            intent.putExtra("stop_service", stopServiceBean);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
            return true;
        }
        //3.查询是否停服
        QueryPassTypeStopServiceStatusResponse response = queryStopServiceStatus(srcClassId);
        if (response.getStatus() == 1) {
            UIUtil.runOnUiThread(this::showStopServiceDialog);
            return true;
        }

        // 数据库异常且未提示过修复时，弹框提示修复
        int noteTimes = UserCenterPreferences.getInstance(mContext).getInt(
                NOTE_TIMES_KEY, 0);
        LogC.infoWithFlag(TAG, "checkToShowForbidDialog, noteTimes = " + noteTimes, false);
        if (new PassTableOperator().isDatabaseError() && (noteTimes == 0)) {
            String title = getString(com.huawei.wallet.pass.R.string.ps_execute_repair_before_add);
            String sure = getString(com.huawei.wallet.pass.R.string.nfc_quick_pass_button_text);
            showForbidDialog(DIALOG_REPAIR, title, sure, "");
            return true;
        }

        //4.如果读不到readerMatchValue，直接走普通添加流程
        readerId = getReaderId();
        if (TextUtils.isEmpty(readerId)) {
            LogC.info(TAG, "getReaderId, passDataInfoForPreView illegal");
            return false;
        }

        //5.存在其他账号下的白卡，则弹框提示清卡。
        if (hasOtherAccountWhiteCards()) {
            LogC.info(TAG, "isExitBleStdCarKey, contains other account's white cards");
            showCleanRetryDialog(false);
            return true;
        }

        //6.1 读AFL文件判断是否在存续。
        //6.2 AFL在存续且数据可修复时，重新读取。
        //6.3 AFL仍在存续，弹框确认清卡
        CarKeyUtil.resetCheckState();
        String aflData = readCardFileData(readerId);
        existPassDbInfo = findExistingPassDbInfo(readerId, passDataInfoForPreview.getOrganizationPassId());
        if (!TextUtils.isEmpty(aflData) && CarKeyUtil.executeReconciliationForCarKey(srcClassId, readerId, aflData, existPassDbInfo)) {
            //重新读一下状态
            aflData = readCardFileData(readerId);
            existPassDbInfo = findExistingPassDbInfo(readerId, passDataInfoForPreview.getOrganizationPassId());
        }

        // An AFL entry still held for this reader id means the key is live on the card. Report
        // code 2501 marks this case.
        if (!TextUtils.isEmpty(aflData)) {
            String title = getString(com.huawei.wallet.pass.R.string.ps_clean_card_before_add);
            String sure = getString(com.huawei.wallet.pass.R.string.nfc_quick_pass_button_text);
            showForbidDialog(DIALOG_CLEAN_CARD_BEFORE_ADD, title, sure, "");
            reportHianalytics("0", "2501");
            return true;
        }

        //7.读不到AFL存续，则判断db中是否存在同readerId的Pass，如果存在则弹框提示删除。
        if (existPassDbInfo != null) {
            LogC.infoWithFlag(TAG, "showForbidDialog, readerId in exist in pass data", false);
            String title = getString(com.huawei.wallet.pass.R.string.ps_delete_card_before_add);
            String sure = getString(com.huawei.wallet.pass.R.string.nfc_quick_pass_button_text);
            String cancel = getString(com.huawei.wallet.pass.R.string.hwpay_dialog_no);
            showForbidDialog(DIALOG_DELETE_PASS, title, sure, cancel);
            reportHianalytics("0", "2502");
            return true;
        }
        return false;
    }

    /**
     * Besides answering, it stores the found list in taCardInfoList for a later
     * deleteAllWhiteCards.
     */
    public final boolean hasOtherAccountWhiteCards() {
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        taCardInfoList = WalletTaManager.getInstance(mContext).getWhiteCardListExceptUserid(userId);
        return !ListUtils.isEmpty(taCardInfoList);
    }

    /**
     * Posts to the UI thread so the worker-thread checks can raise dialogs.
     */
    public final void showForbidDialog(int what, String title, String confirm, String cancel) {
        LogC.infoWithFlag(TAG, "showForbidDialog: ", false);
        UIUtil.runOnUiThread(
                () -> showForbidDialogOnUi(what, title, confirm, cancel));
    }

    /**
     * The loading progress started by checkForbiddenConditions is cleared once the dialog is up.
     */
    public final void showForbidDialogOnUi(int what, String title, String confirm, String cancel) {
        showDialogTip(what, "", title, confirm, cancel, false);
        cancelProgress();
    }

    /**
     * Broadcasts and reports the cancel (report code 2506) before the base back handling.
     */
    @Override
    public void onBackPressed() {
        LogC.info(TAG, "onBackPressed");
        notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
        reportHianalytics("0", "2506");
        super.onBackPressed();
    }

    /**
     * Broadcast on every start, including returns from other screens, without a WalletKit report.
     */
    @Override
    public void onStart() {
        LogC.info(TAG, "onStart");
        super.onStart();
        notifyThirdParty("BIND_CARD_INTERFACE_STARTED", false, false);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Cancel broadcasts and reports the user's cancel and finishes, then still runs the base
        // click handling.
        if (v.getId() == com.huawei.wallet.pass.R.id.cancel_campus) {
            notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
            reportHianalytics("0", "2506");
            finish();
            super.onClick(v);
        } else if (v.getId() == com.huawei.wallet.pass.R.id.btn_save_pass) {
            notifyThirdParty("USER_CLICK_ADD_CARD", false, false);
            // The checks touch the card applet, the database and the network, so they run on pool
            // type 10010 rather than the UI thread.
            ThreadPoolFactory.executeByType(10010, TAG, "checkToShowForbidDialog",
                    () -> handleSaveClick(v));
        } else {
            super.onClick(v);
        }
        // Every click, whichever branch ran, is recorded by the analytics instrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Gives the posted lambda a direct route to the base save handling. Calling onClick here would
     * rerun the checks.
     */
    public final void superOnClick(View v) {
        super.onClick(v);
    }

    public final void handleSaveClick(View v) {
        boolean condition = checkForbiddenConditions();
        if (!condition) {
            // The base save runs on the UI thread only when no check blocked the add.
            UIUtil.runOnUiThread(() -> superOnClick(v));
        }
    }

    /**
     * Code 2001 with result 1 activates through the status layout. Code 2002, with any result,
     * swaps the layout's progress for a full loading progress and reloads the cards, whose results
     * arrive in onCardsLoaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2001:
                if (resultCode == 1) {
                    paymentModeLayout.activate();
                }
                break;
            case REQUEST_CODE_ACCESS_CARD:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            case 2002:
                paymentModeLayout.cancelProgress();
                showProgress(getResources().getString(com.huawei.wallet.pass.R.string.wallet_main_loading));
                new AccessCardsDataManager(this, this).loadAllCards();
                break;
            default:
                break;
        }
    }

    /**
     * onAlertDialogKeyBack
     */
    @Override
    public void onAlertDialogKeyBack(int what) {
        LogC.info(TAG, "onAlertDialogKeyBack, what=" + what);
        super.onAlertDialogKeyBack(what);
        // Dismissing any of these dialogs with back goes through jumpToOneCardPass, whatever
        // `what` was shown.
        jumpToOneCardPass();
    }

    /**
     * Always broadcasts and reports the cancel first. With no existing pass it stops there without
     * finishing. Otherwise it opens either the access-card list or the existing card's page, and
     * finishes in both branches.
     */
    private void jumpToOneCardPass() {
        notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
        reportHianalytics("0", "2506");
        if (existPassDbInfo == null) {
            LogC.infoWithFlag(TAG, "existPassDBInfo is null", false);
            return;
        }
        String passType = existPassDbInfo.getPassTypeIdentifier();
        String passId = existPassDbInfo.getOrganizationPassId();
        // A car-key pass that is not yet activated goes to the access-card list instead of its own
        // card page.
        if (OverseaWhiteCardUtils.isStdCarNotActivated(mContext, passType, passId)) {
            OverseaWhiteCardUtils.startAccessCardList(mContext);
            LogC.info(TAG, "[onAlertDialogPositiveClick][toUserAccessList]");
            finish();
        } else {
            LogC.infoWithFlag(TAG, "jumpToOneCardPassActivity beg", false);
            // The card bean carries the stored pass data with card type 14, which is handed to
            // OneCardPassActivity under the cardBean extra.
            CardBean card = new CardBean(-1);
            card.setOrgData(new IPassManagerImpl().getPassData(passType, passId));
            card.setCardType(14);
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClassName(mContext, ONE_CARD_PASS_ACTIVITY_CLASS);
            intent.setPackage(mContext.getPackageName());
            intent.putExtra("flag", 0);
            intent.putExtra("dispalyInfo", "cardList");
            intent.putExtra("cardBean", card);
            // CLEAR_TOP removes any activities stacked above an existing instance of the card
            // page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
            finish();
        }
    }


    /**
     * onAlertDialogNegativeClick
     */
    @Override
    public void onAlertDialogNegativeClick(int what) {
        super.onAlertDialogNegativeClick(what);
        LogC.info(TAG, "onAlertDialogNegativeClick, what=" + what);
        // Only the delete-pass dialog (value 1) finishes on a negative answer. The negative
        // buttons of other dialogs leave this screen open.
        if (what == 1) {
            notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
            reportHianalytics("0", "2506");
            finish();
        }
    }

    /**
     * onAlertDialogPositiveClick
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        LogC.info(TAG, "onAlertDialogPositiveClick, what=" + what);
        // Clean-before-add routes to the existing card's page, where the user can clear it.
        if (what == DIALOG_CLEAN_CARD_BEFORE_ADD) {
            jumpToOneCardPass();
        } else if (what == DIALOG_DELETE_PASS) {
            deletePass();
        } else if (what == DIALOG_CLEAN_ALL_CARDS) {
            deleteAllWhiteCards();
        } else if (what == DIALOG_CHILD_ACCOUNT) {
            notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
            reportHianalytics("0", "2506");
            this.finish();
        } else if (what == DIALOG_REPAIR) {
            repairAndRestart();
        }
    }

    /**
     * Writes the repair flag, broadcasts and reports the cancel, then clears the cached
     * preferences, wipes all wallet data, saves the preferences back and reloads the splits. Only
     * after that does it start RestartSelfService, finish all activities and kill the process.
     */
    public final void repairAndRestart() {
        UserCenterPreferences.getInstance(mContext).putInt(
                NOTE_TIMES_KEY, 1);
        notifyThirdParty("USER_CANCEL_BIND_CARD", true, false);
        reportHianalytics("0", "2506");
        CacheReservationUtil.clearCachedPrefs(mContext);
        WalletDataCleanManager.cleanAllData(mContext);
        CacheReservationUtil.saveSpAfterClean(mContext, false);
        ResourceDecode.loadSplits(mContext);

        String scenario = "one key recovery success";
        BaseHianalyticsUtil.reportEvent("AddBlueCarkeyCardPassByJweActivity",
                2, "Report user repairment behavior,scenario: "
                        + scenario);
        // 拉起RestartSelfService重启应用
        SafeIntent intent = new SafeIntent(new Intent(this, RestartSelfService.class));
        // NEW_TASK and CLEAR_TASK go with the restart request, because every activity is finished
        // right afterwards.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PackageName", getPackageName());
        intent.putExtra("Delayed", 300);
        startService(intent);
        LogC.info(TAG, "restartSelf");
        WalletActivityManager.finishAllActivities();
        LogC.infoWithFlag(TAG, "restartSelf pid " + android.os.Process.myPid(), false);
        ProcessKillUtil.killWalletProcess("AddBlueCarkeyCardPassByJweActivity");
    }

    /**
     * afl是否在存续中
     */
    public final String readCardFileData(String readerId) {
        // TA info is looked up for the pass being added. Without it there is no AID to read, so
        // the method returns null, which callers treat as no live entry.
        BaseCardInfo taInfo = WalletTAProxy.getTaInfo(mContext, passTypeIdentifier, organizationPassId);
        if (taInfo == null) {
            LogC.info(TAG, "isExitBleStdCarKey, taInfo is null");
            return null;
        }
        AFLFile aflFile = new AFLFile(mContext, taInfo.getAid(), passTypeIdentifier);
        // The AFL file is synced from the applet before the lookup, so the value reflects the
        // card's current content.
        aflFile.syncFromApplet(TAG);
        return aflFile.getValueByReaderMatchValue(readerId);
    }

    /**
     * Returns "" when the preview data, its fields or the common fields are missing, or when no
     * field has the key readerMatchValue. If several fields match, the first one wins.
     */
    public final String getReaderId() {
        String readerId = "";
        if ((passDataInfoForPreview == null) || (passDataInfoForPreview.getFields() == null)
        || (passDataInfoForPreview.getFields().getCommonFields() == null)) {
            LogC.info(TAG, "getReaderId, passDataInfoForPreView illegal");
            return readerId;
        }
        Collection<PassDataFieldInfo> commonFields = passDataInfoForPreview.getFields().getCommonFields();
        for (PassDataFieldInfo fieldInfo : commonFields) {
            if ("readerMatchValue".equals(fieldInfo.getKey())) {
                readerId = fieldInfo.getValue();
                break;
            }
        }

        return readerId;
    }

    /**
     * Looks up local passes of the preview's type that share the reader id, drops those carrying
     * orgPassId (the pass being added), then picks the first non-wear record. For example, with
     * records P1, P2 (wear) and P3 and orgPassId P1, the filtered list is [P2, P3], P2 is skipped,
     * and P3 is returned.
     */
    public final PassDBInfo findExistingPassDbInfo(String readerId, String orgPassId) {
        PassDBInfo ret = null;

        List<PassDBInfo> listDate = PassOperateManager.getInstance(mContext)
                .queryPassMainTableByPassTypeAndReaderId(
                        passDataInfoForPreview.getPassTypeIdentifier(), readerId);

        if (listDate == null || listDate.size() == 0) {
            LogC.infoWithFlag(TAG, "isExitBleStdCarKey listDate is empty", false);
            return ret;
        }

        //剔除订单号重复
        List<PassDBInfo> afterFilterSamePassIdListData = new ArrayList<>();
        for (PassDBInfo info : listDate) {
            if (!TextUtils.equals(orgPassId, info.getOrganizationPassId())) {
                afterFilterSamePassIdListData.add(info);
            }
        }
        if (afterFilterSamePassIdListData.size() == 0) {
            LogC.infoWithFlag(TAG, "isExitBleStdCarKey afterFilterSamePassIdListData is empty", false);
            return ret;
        }
        ret = filterWearPassInfo(afterFilterSamePassIdListData);
        return ret;
    }

    /**
     * The predicate initPassFields uses to find the bleTargetPackage field.
     */
    public static boolean isBleTargetPackageField(PassDataFieldInfo passDataFieldInfo) {
        return "bleTargetPackage".equals(passDataFieldInfo.getKey());
    }

    /**
     * Both the first offer and the retry use DIALOG_CLEAN_ALL_CARDS, so a positive answer always
     * deletes taCardInfoList again. Report code 2508 is sent each time.
     */
    public final void showCleanRetryDialog(boolean isRetry) {
        String content = isRetry ? getString(com.huawei.wallet.pass.R.string.nfc_retry_clean)
                : mContext.getResources().getString(ResourceUtil.getStringId(mContext, "whitecard_nfc_remove_all_tip2"));
        String sure = getString(com.huawei.wallet.pass.R.string.huaweipay_hcoin_use_flow_sure);
        String cancel = getString(com.huawei.wallet.pass.R.string.hwpay_dialog_no);
        showForbidDialog(DIALOG_CLEAN_ALL_CARDS, content, sure, cancel);

        this.reportHianalytics("0", "2508");
    }

    /**
     * Does nothing when no existing record was found in checkForbiddenConditions. The 30000 timer
     * is cancelled in both callbacks; if it fires first, onDeleteTimeout clears the progress.
     * Errors -1 and -2, or no network, map to the network toast, while -4 and -401 map to the
     * system-error toast. On success the add is retried by sending saveButton through
     * onClick.
     */
    public final void deletePass() {
        if (existPassDbInfo == null) {
            LogC.info(TAG, "deletePass, existPassDBInfo is null");
            return;
        }
        String passType = existPassDbInfo.getPassTypeIdentifier();
        String passId = existPassDbInfo.getOrganizationPassId();
        LogC.info(TAG, "deletePass, passType:" + passType + ", passId:" + PassUtil.maskMiddle(passId));
        String title = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "ac_car_delete_progress"));
        showProgress(title);
        // Started before the delete request. Each callback cancels it, so onDeleteTimeout runs
        // only if neither answers within 30000.
        TimeoutTimer deleteTimer = new TimeoutTimer(30000, this::onDeleteTimeout);
        deleteTimer.startTimer();
        DeleteWhiteCardExtraParams params = new DeleteWhiteCardExtraParams("USER_OPERATION_DELETE_CARD");
        WhiteCardOperateLogic.getInstance(mContext).deleteCard(passType, passId,
                null,
                params, new BaseCallback() {
                    @Override
                    public void onError(int errorCode, ErrorInfo errorInfo) {
                        LogC.infoWithFlag(TAG, "[WhiteCard]delete WhiteCard fail, "
                                + "result code=" + errorCode, false);
                        deleteTimer.cancelTimer();
                        // The network test comes first, so a -4 or -401 while offline still gets
                        // the network toast. A second, generic delete-failed toast always follows
                        // the specific one.
                        if (errorCode == -1
                                || errorCode == -2
                                || !NetworkUtil.isNetworkConnected(mContext)) {
                            showToast(ResourceUtil.getStringId(mContext, "ac_net_failed"));
                        } else if (errorCode == -4
                                || errorCode == -401) {
                            showToast(ResourceUtil.getStringId(mContext, "ac_system_error"));
                        } else {
                            showToast(ResourceUtil.getStringId(mContext, "access_detail_delete_fail"));
                        }
                        cancelProgress();
                        showToast(com.huawei.wallet.pass.R.string.pass_card_delete_failed);
                        reportHianalytics("001", "2504");
                    }

                    @Override
                    public void onStateChanged(int resultCode) {
                        LogC.infoWithFlag(TAG, "[WhiteCard]delete WhiteCard success", false);
                        deleteTimer.cancelTimer();
                        cancelProgress();
                        showToast(com.huawei.wallet.pass.R.string.pass_card_delete_success);
                        reportHianalytics("0", "2503");
                        // Posted to the UI thread. onClick broadcasts USER_CLICK_ADD_CARD again
                        // and reruns the whole check sequence on a worker thread.
                        runOnUiThread(() -> onClick(saveButton));
                    }
                });
    }



    /**
     * passTypeIdentifier and organizationPassId come from passDataInfo (the jwt's pass), not from the preview
     * data. They are set before the fields check, so they exist even when fields are missing.
     * bleTargetPackage falls back to "", which keeps notifyThirdParty silent.
     */
    public final void initPassFields() {
        if (passDataInfoForPreview == null) {
            LogC.error(TAG, "passDataInfoForPreView is null.");
            return;
        }
        // 业务码,passTypeIdentifier和organizationPassId在确认添加按钮时要用到
        this.passTypeIdentifier = this.passDataInfo.getPassTypeIdentifier();
        this.organizationPassId = this.passDataInfo.getOrganizationPassId();
        PassDataField fields = passDataInfoForPreview.getFields();
        if (fields == null || (fields.getCommonFields() == null)) {
            LogC.error(TAG, "fields is null");
            return;
        }
        Collection<PassDataFieldInfo> passFields = fields.getCommonFields();
        // srcClassId is assigned only when the common fields exist. Otherwise it keeps its earlier
        // value.
        this.srcClassId = fields.getSrcClassId();

        // 获取bleTargetPackage
        Optional<PassDataFieldInfo> targetPkg
                = passFields.stream().filter(AddBlueCarkeyCardPassByJweActivity::isBleTargetPackageField).findAny();
        // A missing field yields "", which leaves notifyThirdParty silent.
        bleTargetPackage = ((targetPkg.isPresent() ? targetPkg.get().getValue() : ""));
    }

    /**
     * The wear check uses each record's source pass identifier, not its organization pass id. It
     * returns null for a null or empty list, or when every record is a wear pass.
     */
    public final PassDBInfo filterWearPassInfo(List<PassDBInfo> passDbInfos) {
        if (passDbInfos == null || passDbInfos.isEmpty()) {
            LogC.info(TAG, "filterWearPassId, list is null");
            return null;
        }

        //剔除手表端的订单
        for (PassDBInfo info : passDbInfos) {
            String passType = info.getPassTypeIdentifier();
            String passId = info.getSrcPassIdentifier();
            if (PassUtil.isWearPass(this.mContext, passType, passId)) {
                LogC.info(TAG, "filterWearPassId, is wear, continue");
                continue;
            }
            return info;
        }
        return null;
    }

    /**
     * Tags saveButton with the card whose pass id matches passDataInfo. It then opens
     * that card's detail and finishes. The progress is cleared just before leaving.
     */
    @Override
    public void onCardsLoaded(List<CardViewBean> beans) {
        LogC.info(TAG, " call beans.size = " + (beans != null ? beans.size() : null));
        PassCommonRouter router = PassCommonRouter.getInstance(mContext);
        // Computed before the UI post and handed to AccessCardDetailClickListener together with
        // the tagged saveButton.
        List passCardList = router.getAccessCardList(beans);

        // 转圈在跳转的时候 取消掉
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                for (CardViewBean cardViewBean : beans) {
                    Object orgData = cardViewBean.getOrgData();
                    if (orgData instanceof IPassData) {
                        IPassData passData = (IPassData) orgData;
                        // If several cards share the pass id, the tag ends up holding the last
                        // one.
                        if (TextUtils.equals(passDataInfo.getOrganizationPassId(), passData.getPassId())) {
                            saveButton.setTag(cardViewBean);
                        }
                    }
                }
                AccessCardDetailClickListener accessCardDetailClickListener =
                        new AccessCardDetailClickListener(AddBlueCarkeyCardPassByJweActivity.this,
                                passCardList);
                accessCardDetailClickListener.onClick(saveButton);
                finish();
            }
        });

    }

    /**
     * 查询pass类型的停服状态
     *
     * @return response
     */
    public QueryPassTypeStopServiceStatusResponse queryStopServiceStatus(String type) {
        WiseCloudVirtualCardServer accessVirtualCardServer = new WiseCloudVirtualCardServer(mContext, "VirtualCard");
        QueryPassTypeStopServiceStatusRequest queryPassTypeStopServiceStatusRequest =
                new QueryPassTypeStopServiceStatusRequest();
        queryPassTypeStopServiceStatusRequest.setPassType(type);
        return accessVirtualCardServer.queryPassTypeStopServiceStatus(queryPassTypeStopServiceStatusRequest);
    }

    /**
     * Asks the ServiceCard component for a stop-service entry under the WhiteCardStopService
     * scene. checkForbiddenConditions treats null as nothing stopped for this type.
     */
    public StopServiceBean queryStopServiceBean(final String stopServiceType) {
        return ComponentRepository.getRepository().
                lookup("ServiceCard").
                create(IServiceCard.class).queryStopService(mContext.getApplicationContext(),
                        "WhiteCardStopService", null, stopServiceType);
    }

    /**
     * The progress is cleared even when the screen is finishing. The dialog is skipped once the
     * activity is finishing or destroyed.
     */
    public final void showStopServiceDialog() {
        cancelProgress();
        if (isFinishing() || isDestroyed()) {
            LogC.errorWithFlagRaw(TAG, "dealQueryAutoStopService activity is null", false);
            return;
        }
        StopServiceDialog stopServiceDialog = new StopServiceDialog();
        stopServiceDialog.show(this);
    }

    public final void showLoadingProgress() {
        showProgress(getResources().getString(com.huawei.wallet.pass.R.string.wallet_main_loading));
    }

    /**
     * Run by the 30000 timer in deletePass when neither delete callback arrives in time. It shows
     * the same toast as a network failure.
     */
    public final void onDeleteTimeout() {
        LogC.infoWithFlag(TAG, "WhiteCard delete timeout", false);
        cancelProgress();
        showToast(ResourceUtil.getStringId(mContext, "ac_net_failed"));
    }

    /**
     * Deletes the other-account cards stored by hasOtherAccountWhiteCards. No timeout timer guards
     * this call.
     */
    private void deleteAllWhiteCards() {
        LogC.info(TAG, "deleteAllWhiteCard");
        showProgress(mContext.getString(R.string.CS_waiting_progress_message));
        WhiteCardOperateLogic.getInstance(this).deleteCardList(taCardInfoList, "USER_OPERATION_DELETE_CARD",
                new BaseCallback() {
                    @Override
                    public void onError(int errorCode, ErrorInfo errorInfo) {
                        LogC.infoWithFlag(TAG, "[WhiteCard]deleteAllWhiteCard fail, "
                                + "result code=" + errorCode, false);
                        cancelProgress();
                        // Failure reports code 2510 and offers the clean-all dialog again in its
                        // retry wording.
                        reportHianalytics("0", "2510");
                        showCleanRetryDialog(true);
                    }

                    @Override
                    public void onStateChanged(int resultCode) {
                        cancelProgress();
                        showToast(com.huawei.wallet.pass.R.string.nfc_clean_done);
                        reportHianalytics("0", "2509");
                        // On success the save is replayed through onClick, so every check runs
                        // again.
                        runOnUiThread(() -> onClick(saveButton));
                    }
                });
    }
}

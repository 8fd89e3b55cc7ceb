/*
 * Shows one transit card held on a given device (this phone, another phone, a wearable or the
 * cloud) and lets the user move it, delete it, open rent entrust, or cancel a pending cross-device
 * task. onCreate parses the card, its host device, its move and delete support flags and any task
 * from JSON intent extras, and finishes when the card or device ID is missing. updateButtons then
 * rebuilds the buttons whenever the task or device list changes. Clicks pass a storage permission
 * check and then open a device-choice dialog, whose answer arrives in onResult and is routed to a
 * move request or to a local, remote or wearable delete. Worker-thread and remote callbacks post
 * to the UI thread with runOnUiThread, and successful operations mostly end by finishing the
 * activity.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.trafficcard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BusCardCheckDelConditionSuccessCallBack;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.CrossDeviceHianalyticsContant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WhiteCardHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.BusCardDeleteCardDialog;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.pass.cardmanager.BaseCardManagerActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.reversion.utils.BaseCardManagerReportUtil;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.recharge.china.util.RentEntrustUtils;
import com.huawei.wallet.ui.qrcode.scankit.Util;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageDialog;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CardManageDialogAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.adapter.CommonAdapter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.usercenter.main.mine.cardmanager.crossdevice.WearWalletBusinessApi;
import com.huawei.wallet.usercenter.main.mine.cardmanager.operator.MoveCardUiHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.WearDeviceUtil;
import com.huawei.wallet.walletmain.R;
import com.huawei.wear.wallet.ISendCrossDeviceCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for CardManageControl refreshes, CardManageDialog button clicks and the
 * cross-device UI callbacks. The callback overrides that report task, card, sync or error results
 * move to the UI thread before they touch views or dialogs.
 */
public class TransCardDetailActivity extends BaseCardManagerActivity implements CardManageControl.UIRefresh, CardManageDialog.DialogClick, CardManageUICallBack {

    public static final String TAG = "TransCardDetailActivity";
    /**
     * Same object as this, assigned in onCreate and used as the Context for dialogs and helpers.
     */
    public Activity activity;
    /**
     * Parsed from the "cardInfo" extra. parseIntentExtras rejects a missing card, so after a
     * successful onCreate it is non-null and its host device is set to cardDevice.
     */
    public NFCCardsInfoEntity cardInfo = null;
    /**
     * Taken from the "device_id" extra; an empty value makes onCreate finish the page.
     */
    public String deviceId;
    /**
     * Snapshot of the pending cross-device task for this card, or null when there is none.
     * onRemoteTaskData replaces it, and so does the fresh copy fetched in cancelTaskInBackground.
     * It is set back to null after a cancellation succeeds, and isTaskInProgress reads it to
     * decide what the add button does.
     */
    public RemoteTaskData taskData;
    public HwButton deleteButton;
    public HwButton addButton;
    public HwButton removeAccountButton;
    public HwButton cannotManageButton;
    /**
     * Only one CardManageDialog is tracked at a time; showing a status dialog or an error
     * dismisses the previous one first.
     */
    public CardManageDialog cardManageDialog;
    /**
     * When true, startDeleteCard sends the remote delete request straight away instead of running
     * the bus-card delete-condition check.
     */
    public boolean isSendPushDel;
    /**
     * Searched for the checked device when a delete is confirmed in onResult and
     * deleteCardWithDevice.
     */
    public List<Device> deleteDeviceList;
    /**
     * Candidates for a move, built in startMoveCard. The dialog adapter shows this list, and
     * onResult reads the user's checked entry back from it.
     */
    public List<Device> moveDeviceList;
    /**
     * Starts as CrossDeviceUtil's device list with a cloud device appended last, and is replaced
     * by CardManageControl's list in onCardsRefreshed. findDeviceById and findCurrentDevice load
     * it from the control if it is null.
     */
    public List<Device> deviceList;
    /**
     * Device that currently holds the card, from the "device" extra. It decides between the local,
     * remote and wearable paths for delete and move.
     */
    public Device cardDevice;
    /**
     * Move and delete support flags from the "card_support" extra; updateButtons shows the move
     * and delete actions only when these allow it.
     */
    public CardSupportBean cardSupportBean;
    public LinearLayout buttonLayout;
    public HwProgressBar progressBar;
    public CardManageControl cardManageControl;
    public CardManageHandler cardManageHandler;
    /**
     * Only fields marked with Gson's Expose annotation are read from the extras; other JSON keys
     * are ignored.
     */
    public Gson gson;
    public CrossDevicesTransferManager transferManager;
    /**
     * When true, initViews shows the buttons at once without a device list, and the flag is passed
     * on to the delete-condition check.
     */
    public boolean isDelCloudBusCard;
    /**
     * Reused one-entry list, so initViews shows only the card's host device.
     */
    public List<Device> singleDeviceList;
    /**
     * Destination device ID for a remote delete; findCheckedDevice resets it to an empty string
     * before each search.
     */
    public String selectedDeviceId;

    /**
     * Clears the progress and any earlier dialog, then picks one of four outcomes. With
     * isShowDialog, a confirm dialog appears whose idx 1 click restarts the pre-deal step.
     * Otherwise a plain OK dialog is shown, or, when decodeFailStatus is set, either the
     * special-card deletion page for a traffic card or an OK dialog with a see-why button.
     */
    public final void showStatusDialog(boolean isShowDialog, String messgaeDesc, boolean decodeFailStatus) {
        cancelProgress();
        if (this.cardManageDialog != null) {
            this.cardManageDialog.dismiss();
        }
        if (isShowDialog) {
            this.cardManageDialog = new CardManageDialog(this.activity, "", messgaeDesc, 1);
            this.cardManageDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.huaweipay_sure));
            this.cardManageDialog.setDialogClickListener((idx, position) -> {
                onPreDealResult(idx, position);
            });
            this.cardManageDialog.show();
        } else if (!decodeFailStatus) {
            HwDialogUtil.showDialogWithParams(this, new HwDialogUtil.DialogParams().setMessage(messgaeDesc).setPositiveText(getString(R.string.wb_ok)).setPositiveListener(new HwDialogUtil.DialogDismiss()));
        } else if (this.cardInfo != null && this.cardInfo.isTraffic() && this.cardManageHandler != null) {
            MoveCardUiHandler.deleteSpecialCardWithReason(this.activity, messgaeDesc, this.cardInfo, this.cardManageHandler.getOperType());
        } else {
            HwDialogUtil.showTwoButtonDialog(this, messgaeDesc, getString(R.string.wb_ok), (dialog, which) -> {
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }, getString(R.string.hw_card_manage_see_why), (dialog, which) -> {
                ProgressHelper.getInstance().show(this.activity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading), this.activity);
                CardManageHandler.showSeeWhyPage(this.activity);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Any status except the three terminal ones counts as running, including a null status,
     * because each comparison calls equals on the literal. For example, "INIT" or
     * "SRC_DEV_PROC_SUCCESS" returns true, while "DEST_DEV_PROC_FAILED" returns false and lets the
     * add button start a move instead of a cancel.
     */
    public final boolean isTaskInProgress() {
        if (this.taskData == null) {
            LogC.info(TAG, " task is null");
            return false;
        }
        String status = this.taskData.getStatus();
        LogC.info(TAG, "task status = " + status);
        return ("DEST_DEV_PROC_FAILED".equals(status) || "DEST_DEV_PROC_SUCCESS".equals(status) || "SRC_DEV_PROC_FAILED".equals(status)) ? false : true;
    }

    /**
     * Needs the network because the cancellation writes task status remotely. The progress shown
     * here is cleared by refreshAfterSync, by onCancelTaskFail, or by the status dialog reached
     * through onCardOperationResult.
     */
    public final void cancelTaskAsync() {
        if (this.taskData == null) {
            return;
        }
        if (!Util.isNetworkConnected(this)) {
            showToast(R.string.ac_net_failed);
            return;
        }
        showProgress(getString(R.string.loading));
        // Runs cancelTaskInBackground off the UI thread; that method posts its UI work back with
        // runOnUiThread.
        ThreadPoolFactory.execute(10010, TAG, "dealCancelTask", () -> {
            cancelTaskInBackground();
        });
    }

    /**
     * Re-queries the remote tasks so the cancel decision uses the current status rather than the
     * intent's copy. When the list is empty or no entry has the same task ID, the task is treated
     * as finished or unreachable and the "task running" message is shown.
     */
    public final void cancelTaskInBackground() {
        List<RemoteTaskData> qs = CrossDeviceUtil.queryRemoteTasks(this, 0);
        if (qs == null || qs.isEmpty()) {
            LogC.print(TAG, "task may finish or net error", false);
            onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
            return;
        }
        RemoteTaskData newTaskData = null;
        // If several entries share the ID, the last one wins, because the loop does not break.
        for (int i = 0; i < qs.size(); i++) {
            if (this.taskData.getTaskId() == qs.get(i).getTaskId()) {
                newTaskData = qs.get(i);
            }
        }
        if (newTaskData == null) {
            LogC.print(TAG, "task may finish", false);
            onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
            return;
        }
        // handleCancelState and cancelTask below read this refreshed copy.
        this.taskData = newTaskData;
        // True means handleCancelState has already shown a message or started a forced
        // cancellation, so the normal cancellation must not also run.
        if (handleCancelState()) {
            return;
        }
        if (cancelTask()) {
            this.taskData = null;
            runOnUiThread(() -> {
                refreshAfterSync();
            });
        } else {
            runOnUiThread(() -> {
                onCancelTaskFail();
            });
        }
    }

    /**
     * Returns true when it has dealt with the request itself. A task already started on either
     * side, whose destination device is not in deviceList, is force-failed through
     * cancelRunningTaskAsync. Otherwise only "INIT" and "SRC_DEV_PROC_SUCCESS" return false and
     * let cancelTask run. Any other status, for example "DEST_DEV_PROC_START" with a known
     * destination, shows the "task running" message.
     */
    public final boolean handleCancelState() {
        String operType = this.taskData.getStatus();
        if (findDeviceById(this.taskData.getDestDevId()) == null && ("SRC_DEV_PROC_START".equals(operType) || "DEST_DEV_PROC_START".equals(operType))) {
            cancelRunningTaskAsync();
            return true;
        }
        LogC.info(TAG, "dealCancelTask");
        if ("INIT".equals(operType) || "SRC_DEV_PROC_SUCCESS".equals(operType)) {
            return false;
        }
        onCardOperationResult(getString(R.string.wb_task_running_new), false, false);
        return true;
    }

    /**
     * Marks the task failed by writing a start status and then a failed status for the same side,
     * both carrying result 18. If the first write fails, it returns false at once. Otherwise it
     * returns the result of the second write, and reports the cancellation to analytics with code
     * 8202 whether or not that second write succeeded. A null task counts as already cancelled.
     */
    public final boolean cancelTask() {
        if (this.taskData == null) {
            return true;
        }
        LogC.info(TAG, "cancelTask");
        ProcDescDetail descDetail = new ProcDescDetail();
        descDetail.setResult(18);
        String operationType = this.taskData.getOperType();
        boolean beginTaskRes = false;
        boolean endTaskRes = false;
        // A task that has not started on the source device is cancelled there, otherwise on the destination
        if ("INIT".equals(this.taskData.getStatus()) && !"DelCard".equals(operationType) && !"DownloadCard".equals(operationType)) {
            beginTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getSrcDevId(), this.taskData.getTaskId(), "SRC_DEV_PROC_START", "", descDetail);
            if (!beginTaskRes) {
                return false;
            }
            endTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getSrcDevId(), this.taskData.getTaskId(), "SRC_DEV_PROC_FAILED", "", descDetail);
        } else {
            beginTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getDestDevId(), this.taskData.getTaskId(), "DEST_DEV_PROC_START", "", descDetail);
            if (!beginTaskRes) {
                return false;
            }
            endTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getDestDevId(), this.taskData.getTaskId(), "DEST_DEV_PROC_FAILED", "", descDetail);
        }
        // The issuer ID, or an empty string when there is no card, is what both analytics reports
        // receive as the card identifier.
        String aid = this.cardInfo != null ? this.cardInfo.getIssuerId() : "";
        HianalyticsSceneInfo sceneInfo = WhiteCardHianalyticsUtil.createSceneInfo("Cross_device_report_" + operationType, aid, 10);
        WhiteCardHianalyticsUtil.startReport(sceneInfo);
        WhiteCardHianalyticsUtil.endReport(sceneInfo, "001", 8202, "8202", operationType + CrossDeviceHianalyticsContant.CodeDescribe.getDescriptions().get("8202"), "-1");
        NfcHianalyticsUtil.reportCrossDeviceTask(this, aid, operationType, 18, "", "");
        return endTaskRes;
    }

    public final void cancelRunningTaskAsync() {
        showProgress(getString(R.string.loading));
        ThreadPoolFactory.execute(10010, TAG, "cancelRunningTask", () -> {
            cancelRunningTask();
        });
    }

    /**
     * Unlike cancelTask, it writes only the failed status, choosing the source-side or
     * destination-side failure to match the side that had started, and both branches address the
     * write with the destination device ID. It runs only after handleCancelState, which has
     * already read a non-null taskData.
     */
    public final void cancelRunningTask() {
        ProcDescDetail descDetail = new ProcDescDetail();
        descDetail.setResult(18);
        boolean endTaskRes = false;
        if ("SRC_DEV_PROC_START".equals(this.taskData.getStatus())) {
            endTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getDestDevId(), this.taskData.getTaskId(), "SRC_DEV_PROC_FAILED", "", descDetail);
        } else {
            endTaskRes = CrossDeviceUtil.updateTaskStatus(this, this.taskData.getDestDevId(), this.taskData.getTaskId(), "DEST_DEV_PROC_FAILED", "", descDetail);
        }
        final boolean isSuccess = endTaskRes;
        // Success clears the task so updateButtons stops treating it as pending; failure keeps it
        // and shows a toast.
        runOnUiThread(() -> {
            cancelProgress();
            if (isSuccess) {
                this.taskData = null;
                updateButtons();
                return;
            }
            showToast(R.string.transportation_auto_recharge_cancel_failed);
        });
    }

    /**
     * Recomputes visibility from cardInfo and cardSupportBean. A contract-locked card gets the
     * entrust label on the add button ahead of the move check. The delete button stays hidden, and
     * the remove-account button carries the delete action. The cannot-manage button is only ever
     * made visible here, for card type 11 whose host is not this device, and it stays visible on
     * later calls.
     */
    public final void updateButtons() {
        refreshCardImage();
        this.deleteButton.setVisibility(View.GONE);
        if (this.cardInfo != null && TextUtils.equals(this.cardInfo.getReserved(), "contractLockMark")) {
            this.addButton.setVisibility(View.VISIBLE);
            this.addButton.setText(getString(R.string.transportation_recharge_entrust));
        } else if (this.cardSupportBean.isSupportMove()) {
            this.addButton.setVisibility(View.VISIBLE);
            this.addButton.setText(getString(R.string.hw_card_manage_detail_button_move));
            // -1 is opaque white as an ARGB colour int, shown on the emphasized background set
            // next.
            this.addButton.setTextColor(-1);
            this.addButton.setBackgroundResource(R.drawable.revision_hwbutton_emphasize_emui);
        } else {
            this.addButton.setVisibility(View.GONE);
        }
        if (this.cardSupportBean.isSupportDelete()) {
            this.removeAccountButton.setVisibility(View.VISIBLE);
            this.removeAccountButton.setText(getString(R.string.hw_card_manage_detail_button_delete));
        } else {
            this.removeAccountButton.setVisibility(View.GONE);
        }
        if (this.cardInfo != null && 11 == this.cardInfo.getCardType() && !isHostCurrentDevice()) {
            this.cannotManageButton.setVisibility(View.VISIBLE);
            this.cannotManageButton.setOnClickListener(v -> {
                onCannotManageClick(v);
            });
        }
    }

    /**
     * The checks run in order. A contract-locked card opens entrust, a running task turns the
     * click into a cancellation, and only then is a move started behind the storage permission
     * check.
     */
    @Override
    public void onAddCardClick() {
        BaseCardManagerReportUtil.reportCardEventClick(this.activity, "card_package_report_bi_event_traffic_card_click", "BaseCardManagerActivity", "card_package_report_bi_event_add_to_this_machine_button_click", this.cardInfo.getCardName());
        if (TextUtils.equals(this.cardInfo.getReserved(), "contractLockMark")) {
            RentEntrustUtils.startEntrust(this.cardInfo);
        } else if (isTaskInProgress()) {
            cancelTaskAsync();
        } else {
            checkPermissionThenMove();
        }
    }

    /**
     * Both delete buttons lead to the same permission check and deleteCardEntry, and report the
     * same click event.
     */
    @Override
    public void onDeleteCardClick() {
        BaseCardManagerReportUtil.reportCardEventClick(this.activity, "card_package_report_bi_event_traffic_card_click", "BaseCardManagerActivity", "card_package_report_bi_event_delete_from_current_account_button_click", this.cardInfo.getCardName());
        checkPermissionThenDelete();
    }

    @Override
    public void onRemoveAccountClick() {
        BaseCardManagerReportUtil.reportCardEventClick(this.activity, "card_package_report_bi_event_traffic_card_click", "BaseCardManagerActivity", "card_package_report_bi_event_delete_from_current_account_button_click", this.cardInfo.getCardName());
        checkPermissionThenDelete();
    }

    /**
     * gson must be built before parseIntentExtras, which uses it to read every JSON extra, and the
     * buttons must be looked up before initViews and updateButtons touch them. On a parse failure,
     * the page finishes before any view lookup or control is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.print(TAG, "Add boarding onCreate begin", false);
        super.onCreate(savedInstanceState);
        this.activity = this;
        this.singleDeviceList = new ArrayList<>();
        this.deleteDeviceList = new ArrayList<>();
        this.gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        if (!parseIntentExtras()) {
            LogC.error(TAG, "param error ,finish");
            finish();
            return;
        }
        this.mNeedAdjustLayout = true;
        this.transferManager = new CrossDevicesTransferManager(this.activity);
        this.cardManageControl = new CardManageControl(this, this);
        this.cardManageHandler = new CardManageHandler(this, this);
        this.cardManageControl.loadDataSync(true);
        this.cannotManageButton = (HwButton) findViewById(R.id.tv_cannot_manager_device);
        this.deleteButton = (HwButton) findViewById(R.id.card_manager_delete_btn);
        this.addButton = (HwButton) findViewById(R.id.card_manager_add_btn);
        this.removeAccountButton = (HwButton) findViewById(R.id.card_manager_remove_account_btn);
        this.progressBar = (HwProgressBar) findViewById(com.huawei.base.R.id.card_manager_progressbar_layout);
        this.buttonLayout = (LinearLayout) findViewById(com.huawei.base.R.id.card_manager_button_layout);
        initViews();
        updateButtons();
    }

    /**
     * Releases the control only if onCreate got far enough to create it; an early finish leaves it
     * null.
     */
    @Override
    public void onDestroy() {
        if (this.cardManageControl != null) {
            this.cardManageControl.release();
        }
        super.onDestroy();
    }

    /**
     * Returns false when the card extra is missing, device_id is empty, or any extra holds
     * malformed JSON. Gson returns null for an absent extra, so a missing device, support bean or
     * task simply leaves that field null. JsonSyntaxException is the only exception caught here.
     */
    private boolean parseIntentExtras() {
        try {
            SafeIntent intent = new SafeIntent(getIntent());
            this.deviceId = intent.getStringExtra("device_id");
            String cardInfoStr = intent.getStringExtra("cardInfo");
            this.cardInfo = this.gson.fromJson(cardInfoStr, NFCCardsInfoEntity.class);
            String deviceStr = intent.getStringExtra("device");
            this.cardDevice = this.gson.fromJson(deviceStr, Device.class);
            String cardSupportBeanStr = intent.getStringExtra("card_support");
            this.cardSupportBean = this.gson.fromJson(cardSupportBeanStr, CardSupportBean.class);
            this.isSendPushDel = intent.getBooleanExtra("isSendPushDel", false);
            this.isDelCloudBusCard = intent.getBooleanExtra("isDelCloudBusCard", false);
            String taskDataStr = intent.getStringExtra("task");
            this.taskData = this.gson.fromJson(taskDataStr, RemoteTaskData.class);
            this.deviceList = CrossDeviceUtil.getDeviceList();
            if (this.deviceList == null) {
                this.deviceList = new ArrayList<>();
            }
            // The cloud device is appended last, so the list holds at least this entry even when
            // CrossDeviceUtil returns none.
            this.deviceList.add(CardManageUtil.createCloudDevice());
            if (TextUtils.isEmpty(this.deviceId) || this.cardInfo == null || this.deviceList == null || this.deviceList.size() <= 0) {
                LogC.error(TAG, "some data may be null");
                return false;
            }
            this.cardInfo.setHostDevice(this.cardDevice);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * For a cloud bus card being deleted, the buttons show immediately and no device list is
     * drawn; otherwise the list shows just the host device.
     */
    public final void initViews() {
        if (this.isDelCloudBusCard) {
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.singleDeviceList.clear();
        this.singleDeviceList.add(this.cardDevice);
        showDevicesList(this.singleDeviceList);
    }

    @Override
    public void onCardsRefreshed(List<CardManageBean> cardInfos) {
        LogC.info(TAG, "load data finish notify data change");
        this.cardManageHandler.setCurrentDevice(this.cardManageControl.getCurrentDevice());
        this.deviceList = this.cardManageControl.getDeviceList();
        updateButtons();
    }

    /**
     * With isSendPushDel, the remote delete runs at once on the calling thread, because the
     * Runnable is invoked directly. Otherwise transferManager checks whether the bus card may be
     * deleted, and the callback set first finishes the page when that check succeeds.
     */
    public final void startDeleteCard() {
        if (this.isSendPushDel) {
            showProgress(getString(R.string.wallet_main_loading));
            LogC.print(TAG, "delete start", false);
            ((Runnable) () -> {
                deleteCardRemote();
            }).run();
            return;
        }
        this.transferManager.setCheckDelConditionCallBack(new BusCardCheckDelConditionSuccessCallBackImp());
        this.transferManager.checkDelCondition(this.cardInfo, this.isDelCloudBusCard);
    }

    /**
     * Filters deviceList down to the move targets for this card type, then stops early in two
     * cases. If there is no target and the issuer supports a supported-models page, it offers that
     * page. If the host is a wearable whose issuer does not allow transfer out, it shows a tip.
     * Otherwise it opens the move dialog with this activity as listener, so the choice comes back
     * through onResult.
     */
    public final void startMoveCard() {
        NFCCardsInfoEntity nfcCardsInfoEntity = this.cardInfo;
        if (nfcCardsInfoEntity == null) {
            LogC.error(TAG, "dealWithCardMove nfcCardsInfoEntity is null");
            return;
        }
        this.moveDeviceList = CardManageUtil.filterDevicesForMove(this.deviceList, this.cardDevice, this.cardInfo.getCardType(), true);
        String issuerId = nfcCardsInfoEntity.getIssuerId();
        if (ListUtils.isEmpty(this.moveDeviceList) && IssuerInfoUtils.isIssuerAvailable(this, issuerId) && IssuerInfoUtils.isForceShowSupported(this, issuerId)) {
            HwDialogUtil.showTitledChoiceDialog(this, "", getString(R.string.transportation_card_not_support), getString(R.string.transportation_card_view_support_models), null, new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    BusCardForceShowUtil.showSupportModels(TransCardDetailActivity.this, TAG, issuerId);
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            return;
        }
        // The card name falls back to the community name when empty, and is used both in the tip
        // and in the dialog.
        String cardName = nfcCardsInfoEntity.getCardName();
        if (TextUtils.isEmpty(this.cardInfo.getCardName())) {
            cardName = this.cardInfo.getCommuName();
        }
        if (this.cardDevice.isWearDevice() && !WearableDeviceUtil.isSupportTransferOut(this.activity, this.cardInfo.getIssuerId())) {
            HwDialogUtil.showTipDialog(this.activity, this.activity.getString(R.string.transportation_other_card_not_support_tranfer_out_tip, cardName, this.cardDevice.getDeviceName(), this.cardDevice.getDeviceName()), getString(R.string.wb_ok));
            return;
        }
        this.cardManageDialog = new CardManageDialog(this.activity, "", getString(R.string.wb_card_manage_move_to), 1);
        this.cardManageDialog.setModes(true, false);
        this.cardManageDialog.setCardInfo(cardName, this.cardInfo, this.cardManageControl);
        this.cardManageDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.nfc_transfer_start));
        // Adds or removes the wearable entry before the adapter is built from the same list, so
        // onResult reads the same entries the user saw.
        addWearDeviceOption(this.moveDeviceList);
        CommonAdapter<Device> adapter = new CardManageDialogAdapter(1).createAdapter(this.moveDeviceList);
        this.cardManageDialog.setAdapter(adapter);
        this.cardManageDialog.setDialogClickListener(this);
        this.cardManageDialog.show();
    }

    /**
     * Runs on the caller's thread, so the task update is posted to the UI thread before the
     * buttons are rebuilt.
     */
    @Override
    public void onRemoteTaskUpdated(@NonNull RemoteTaskData remoteTaskData) {
        runOnUiThread(() -> {
            onRemoteTaskData(remoteTaskData);
        });
    }

    public final void onRemoteTaskData(RemoteTaskData remoteTaskData) {
        this.taskData = remoteTaskData;
        updateButtons();
    }

    @Override
    public void onCardOperationResult(String message, boolean state, boolean decodeFailStatus) {
        runOnUiThread(() -> {
            showStatusDialog(state, message, decodeFailStatus);
        });
    }

    /**
     * Lazily loads the device list from the control if it is null. It returns null when the
     * control is not created yet or no device matches, which handleCancelState reads as a
     * destination that is not listed.
     */
    public final Device findDeviceById(String deviceId) {
        if (this.cardManageControl == null) {
            return null;
        }
        if (this.deviceList == null) {
            this.deviceList = this.cardManageControl.getDeviceList();
        }
        for (Device item : this.deviceList) {
            if (TextUtils.equals(deviceId, item.getDeviceId())) {
                return item;
            }
        }
        return null;
    }

    public final void refreshAfterSync() {
        updateButtons();
        cancelProgress();
    }

    public final void onCancelTaskFail() {
        cancelProgress();
        showToast(R.string.transportation_auto_recharge_cancel_failed);
    }

    @Override
    public void onCardStateChanged(String operType, boolean isSuccess) {
        runOnUiThread(() -> {
            onCardStateChangedInternal(isSuccess, operType);
        });
    }

    @Override
    public void onSyncFinished(boolean isSuccess) {
        runOnUiThread(() -> {
            onSyncResult(isSuccess);
        });
    }

    /**
     * Any failure, or the success of any operation other than "DelCard", closes the dialog and
     * progress and finishes the page. A successful "DelCard" leaves the page open; onSyncResult is
     * the path here that shows the delete-success toast and finishes.
     */
    public final void onCardStateChangedInternal(boolean isSuccess, String operType) {
        if (isSuccess && !"DelCard".equals(operType)) {
            dismissDialogAndProgress();
            finish();
        } else if (!isSuccess) {
            dismissDialogAndProgress();
            finish();
        } else {
            LogC.print(TAG, "not found operType", false);
        }
    }

    /**
     * Only idx 1 restarts the pre-deal step through the handler; other indexes do nothing, and
     * position is not used.
     */
    public final void onPreDealResult(int idx, int position) {
        if (1 == idx) {
            LogC.info(TAG, "PreDealreStart");
            if (this.cardManageHandler != null) {
                this.cardManageHandler.restartPreDeal(this);
            }
        }
    }

    /**
     * On failure the page stays open and only a toast is shown.
     */
    public final void onSyncResult(boolean isSuccess) {
        if (this.cardManageDialog != null) {
            this.cardManageDialog.dismiss();
        }
        if (isSuccess) {
            showToast(R.string.pass_card_delete_success);
            finish();
            return;
        }
        showToast(R.string.pass_card_delete_failed);
    }

    @Override
    public void onCardError(String message, int resultCode, String configValue) {
        runOnUiThread(() -> {
            showH5ResultDialog(resultCode, message, configValue);
        });
    }

    /**
     * Three result codes get special handling. One opens the move-out tips, one opens the issuer
     * page, and one shows a two-button dialog whose see-why button loads the open-card conflict
     * entry from the transport cross-device configuration using configValue. Any other code only
     * clears the progress and dialog, and message is used only in the third case.
     */
    public final void showH5ResultDialog(int resultCode, String message, String configValue) {
        cancelProgress();
        if (this.cardManageDialog != null) {
            this.cardManageDialog.dismiss();
        }
        LogC.info(TAG, "showDialogWithH5, resultCode is " + resultCode);
        if (resultCode == 24013008) {
            BusCardCommonUtil.showMoveOutTips(this, this.cardInfo.getIssuerId());
        } else if (resultCode == 24013001) {
            BusCardCommonUtil.showIssuerPage(this, this.cardInfo.getIssuerId());
        } else if (resultCode == 24013002) {
            HwDialogUtil.showTwoButtonDialog(this, message, getString(R.string.wb_ok), (dialog, which) -> {
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }, getString(R.string.hw_card_manage_see_why), (dialog, which) -> {
                ProgressHelper.getInstance().show(this.activity.getString(com.huawei.wallet.idcard.R.string.eid_add_loading), this.activity);
                CardManageHandler.queryDicsAndShowPage(this.activity, "transport_cross_device_config", "open_card_conflict", configValue);
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            });
        }
    }

    public void dismissDialogAndProgress() {
        if (this.cardManageDialog != null) {
            this.cardManageDialog.dismiss();
        }
        cancelProgress();
    }

    @Override
    public void onResult(int type, int retCode) {
        Device targetDevice;
        if (type != 1) {
            return;
        }
        // Tags the following task report as coming from the detail page.
        DealTaskUtil.setReportExtra(DealTaskUtil.DETAIL_PAGE_CLICK);
        if (retCode == 2) {
            if (CardManageHandler.isAmberCardMissing(this.activity, this.cardInfo.getAid()) || CardManageHandler.isParkCardNeedsWarning(this.activity, this.cardInfo)) {
                targetDevice = this.cardDevice;
            } else {
                targetDevice = findCheckedDevice(this.deleteDeviceList);
            }
        } else {
            targetDevice = findCheckedDevice(this.moveDeviceList);
        }
        if (retCode == 1) {
            startMoveCardFlow(targetDevice, false);
        }
        if (retCode == 2) {
            deleteCardWithDevice(targetDevice);
        }
    }

    /**
     * A move between two non-wearable devices is dispatched at once. If either side is a wearable,
     * the first call waits for the wear-device observer, and isWear is true on the second call, so
     * dispatch happens only after the wearable was found online. Each Runnable runs directly on
     * the current thread.
     */
    public final void startMoveCardFlow(Device targetDevice, boolean isWear) {
        LogC.debug(TAG, "card move  start");
        if (!this.cardDevice.isWearDevice() && !targetDevice.isWearDevice()) {
            Runnable action = () -> {
                dispatchMoveCard(targetDevice);
            };
            action.run();
        } else if (isWear) {
            Runnable action2 = () -> {
                dispatchMoveCard(targetDevice);
            };
            action2.run();
        } else {
            checkWearAndMove(this.cardDevice, targetDevice);
        }
    }

    public final void checkWearAndMove(Device hostDevice, Device targetDevice) {
        // The observer's thread is not fixed here; the offline path posts to the UI thread before
        // it touches dialogs.
        CardManageUtil.registerWearDeviceObserver(this, status -> {
            onWearCheckResult(targetDevice, hostDevice, status);
        });
    }

    public final void onWearCheckResult(Device targetDevice, Device hostDevice, boolean isOnline) {
        if (isOnline) {
            startMoveCardFlow(targetDevice, true);
        } else {
            notifyDeviceOffline(hostDevice, targetDevice);
        }
    }

    private void notifyDeviceOffline(Device hostDevice, Device targetDevice) {
        runOnUiThread(() -> {
            showWearDeviceOffline(hostDevice, targetDevice);
        });
    }

    /**
     * Names the wearable side, checking the host first. A phone host moving to a watch reports the
     * watch's name, and a watch host reports its own.
     */
    public final void showWearDeviceOffline(Device hostDevice, Device targetDevice) {
        this.cardManageDialog.dismiss();
        String deviceName = hostDevice.isWearDevice() ? hostDevice.getDeviceName() : targetDevice.getDeviceName();
        onCardOperationResult(getString(R.string.wallet_wear_device_offline, deviceName), false, false);
    }

    /**
     * Returns the first checked entry and records its ID in selectedDeviceId. When nothing is
     * checked, it returns null and leaves selectedDeviceId empty.
     */
    public final Device findCheckedDevice(List<Device> deviceList) {
        this.selectedDeviceId = "";
        for (Device item : deviceList) {
            if (item.isCheck()) {
                this.selectedDeviceId = item.getDeviceId();
                return item;
            }
        }
        return null;
    }

    /**
     * The order matters. findCheckedDevice first resets selectedDeviceId and fills it from
     * deleteDeviceList. Only afterwards does the isAmberCardMissing or isParkCardNeedsWarning case
     * overwrite it with the target's ID, which deleteCardOnDevice then uses as the remote
     * destination.
     */
    public final void deleteCardWithDevice(Device targetDevice) {
        LogC.debug(TAG, "card del start");
        findCheckedDevice(this.deleteDeviceList);
        if (CardManageHandler.isAmberCardMissing(this.activity, this.cardInfo.getAid()) || CardManageHandler.isParkCardNeedsWarning(this.activity, this.cardInfo)) {
            this.selectedDeviceId = targetDevice.getDeviceId();
        }
        ((Runnable) () -> {
            deleteCardOnDevice(targetDevice);
        }).run();
    }

    /**
     * Asks the host device itself to delete the card. The task is tagged "DelCard" with the host
     * as destination, the card carries the host's CPLC, and the request goes to the host's ID with
     * a timeout value of 20000. It relies on cardManageHandler, which onCreate creates before the
     * buttons are set up.
     */
    public final void deleteCardRemote() {
        RequestUtil requestUtil = new RequestUtil(this.cardManageHandler);
        this.cardManageHandler.setTaskInfo("DelCard", null, this.cardDevice, this.cardInfo);
        this.cardManageHandler.setCurrentDevice(findCurrentDevice());
        requestUtil.setTimeout(20000);
        if (this.cardInfo != null) {
            this.cardInfo.setDestCplc(this.cardDevice.getCplc());
        }
        requestUtil.deleteCard(this.cardDevice.getDeviceId(), this.cardInfo);
    }

    /**
     * The handler is given the current device before CardManageUtil sends the move from cardDevice
     * to the target.
     */
    public final void dispatchMoveCard(Device targetDevice) {
        if (this.cardManageHandler != null) {
            this.cardManageHandler.setCurrentDevice(findCurrentDevice());
        }
        CardManageUtil.sendMoveRequest(this.cardManageHandler, this.cardDevice, targetDevice, this.cardInfo);
    }

    /**
     * Lets the user choose between the two actions: delete runs startDeleteCard, and transfer
     * opens the move dialog through startMoveCard. Transfer needs no second permission check,
     * because this dialog is only reached after checkPermissionThenDelete.
     */
    public final void showDeleteCardDialog(String issuerId) {
        BusCardDeleteCardDialog busCardDeleteCardDialog = new BusCardDeleteCardDialog(this.activity, issuerId);
        busCardDeleteCardDialog.show();
        busCardDeleteCardDialog.setOnDeleteListener(new BusCardDeleteCardDialog.BusCardClickDelListener() {
            @Override
            public void onDelete() {
                TransCardDetailActivity.this.startDeleteCard();
            }
        });
        busCardDeleteCardDialog.setOnTransferListener(new BusCardDeleteCardDialog.BusCardClickTransferListener() {
            @Override
            public void onTransfer() {
                TransCardDetailActivity.this.startMoveCard();
            }
        });
    }

    /**
     * Three paths, chosen by the host. A wearable host goes through deleteCardOnWear, and this
     * phone deletes locally. Any other device gets a remote "DelCard" request sent to
     * selectedDeviceId, with the host's CPLC attached as the destination CPLC.
     */
    public final void deleteCardOnDevice(Device targetDevice) {
        if (!this.cardDevice.isWearDevice()) {
            if (this.cardDevice.isCurrentDevice()) {
                CardManageUtil.deleteLocalCard(this, this.cardDevice.getDeviceId(), this.cardInfo, this);
                return;
            } else {
                this.cardManageHandler.setTaskInfo("DelCard", null, targetDevice, this.cardInfo);
                if (this.cardInfo != null) {
                    this.cardInfo.setDestCplc(this.cardDevice.getCplc());
                }
                this.cardManageHandler.setCurrentDevice(this.cardManageControl.getCurrentDevice());
                new RequestUtil(this.cardManageHandler).deleteCard(this.selectedDeviceId, this.cardInfo);
                return;
            }
        }
        deleteCardOnWear();
    }

    /**
     * Uses the same lazy loading as findDeviceById, and returns the entry flagged as this device,
     * or null.
     */
    public final Device findCurrentDevice() {
        if (this.cardManageControl == null) {
            return null;
        }
        if (this.deviceList == null) {
            this.deviceList = this.cardManageControl.getDeviceList();
        }
        for (Device item : this.deviceList) {
            if (item.isCurrentDevice()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Stops when the control reports that it removed a wearable from the list. Otherwise, for a
     * traffic or Mjk card hosted on this phone or the cloud, it offers the wearable from
     * WearDeviceUtil as a move target if its CPLC is non-empty. That entry is unchecked, so it is
     * not preselected.
     */
    public final void addWearDeviceOption(List<Device> currendDeviceList) {
        if (this.cardManageControl != null && this.cardManageControl.removeWearDeviceFromList(currendDeviceList)) {
            return;
        }
        if (this.cardInfo != null && (this.cardInfo.isTraffic() || CardManageUtil.isMjkCard(this.cardInfo))
                && !this.cardDevice.isWearDevice() && (this.cardDevice.isCurrentDevice() || this.cardDevice.isCloudDevice())) {
            Device wearDevice = WearDeviceUtil.getWearDevice();
            if (!TextUtils.isEmpty(wearDevice.getCplc())) {
                wearDevice.setCheck(false);
                // The wear device goes before a trailing cloud device
                if (!currendDeviceList.isEmpty()) {
                    // For example, [phoneB, cloud] becomes [phoneB, wear, cloud], while [phoneB]
                    // or an empty list gets the wearable at the end.
                    int position = currendDeviceList.size() - 1;
                    if (currendDeviceList.get(position).isCloudDevice()) {
                        currendDeviceList.add(position, wearDevice);
                        return;
                    }
                }
                currendDeviceList.add(wearDevice);
            }
        }
    }

    /**
     * Sends command 4102 with the issuer ID and AID to the wearable named by cardDevice. The
     * callback treats an empty or unparsable reply as code -1, dismisses the dialog in every case,
     * and finishes the page only on code 0.
     */
    public final void deleteCardOnWear() {
        ISendCrossDeviceCallBack.Stub callback = new ISendCrossDeviceCallBack.Stub() {
            @Override
            public void onSendResult(String s) throws RemoteException {
                int resultCode = -1;
                try {
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject result = new JSONObject(s);
                        resultCode = result.getInt("resultCode");
                    }
                } catch (JSONException e) {
                    LogC.warn(TAG, "getPreDealDestPassCardData JSONException", false);
                }
                if (TransCardDetailActivity.this.cardManageDialog != null) {
                    TransCardDetailActivity.this.cardManageDialog.dismiss();
                }
                if (resultCode == 0) {
                    TransCardDetailActivity.this.finish();
                }
            }
        };
        JSONObject mtJsonObject = new JSONObject();
        try {
            mtJsonObject.put("issuerid", this.cardInfo.getIssuerId());
            mtJsonObject.put("aid", this.cardInfo.getAid());
            String sendData = mtJsonObject.toString();
            WearWalletBusinessApi.getInstance(this.activity).sendCommondWithNetCheck(this.activity, 4102, sendData, callback, this.cardDevice.getDeviceName());
        } catch (JSONException e) {
            LogC.warn(TAG, "JSONException = deleteCardClick JSONException", false);
        }
    }

    /**
     * False when the card has no host device set; parseIntentExtras sets it from the "device"
     * extra, which may have been absent.
     */
    public final boolean isHostCurrentDevice() {
        Device device = this.cardInfo.getHostDevice();
        if (device == null) {
            return false;
        }
        return device.isCurrentDevice();
    }

    /**
     * Routes both delete buttons. A wearable host gets command 4099. An issuer that passes
     * canDeleteTrafficCard gets the delete-or-transfer dialog, unless the card is contract-locked.
     * Everything else goes straight to startDeleteCard.
     */
    public final void deleteCardEntry() {
        String issuerId = this.cardInfo.getIssuerId();
        String aid = this.cardInfo.getAid();
        if (this.cardDevice.isWearDevice()) {
            deleteWearTrafficCard(issuerId, aid);
        } else if (CardManageUtil.canDeleteTrafficCard(this.activity, issuerId) && !TextUtils.equals(this.cardInfo.getReserved(), "contractLockMark")) {
            showDeleteCardDialog(issuerId);
        } else {
            startDeleteCard();
        }
    }

    /**
     * Unlike deleteCardOnWear, the reply goes to the sendCrossDeviceCallBack field, which finishes
     * the page only on result code 0 and dismisses no dialog.
     */
    public final void deleteWearTrafficCard(String issuerId, String aid) {
        JSONObject mtJsonObject = new JSONObject();
        try {
            mtJsonObject.put("issuerid", issuerId);
            mtJsonObject.put("aid", aid);
            String sendData = mtJsonObject.toString();
            WearWalletBusinessApi.getInstance(this.activity).sendCommondWithNetCheck(this, 4099, sendData, this.sendCrossDeviceCallBack, this.cardDevice.getDeviceName());
        } catch (JSONException e) {
            LogC.warn(TAG, "JSONException = deleteWearTrafficCard JSONException ", false);
        }
    }

    /**
     * Hands startMoveCard to CardManageUtil's storage permission check as the action to run.
     */
    public final void checkPermissionThenMove() {
        CardManageUtil.checkStoragePermission(this, () -> {
            startMoveCard();
        }, null, false);
    }

    public final void checkPermissionThenDelete() {
        CardManageUtil.checkStoragePermission(this, () -> {
            deleteCardEntry();
        }, null, false);
    }

    /**
     * Closes the detail page once the bus-card delete-condition check reports success; only
     * success is handled here.
     */
    public class BusCardCheckDelConditionSuccessCallBackImp implements BusCardCheckDelConditionSuccessCallBack {
        private BusCardCheckDelConditionSuccessCallBackImp() {
        }

        @Override
        public void onCheckDelConditionSuccess() {
            TransCardDetailActivity.this.finish();
        }
    }

    /**
     * The double-click guard drops a rapid second tap, while the instrumentation call records the
     * click either way.
     */
    @HAInstrumented
    public final void onCannotManageClick(View v) {
        if (!WalletDoubleClickUtil.isDoubleClick(TAG)) {
            MoveCardUiHandler.deleteSpecialCardWithReason(this, "", this.cardInfo, "cannot_manager_card");
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Looks up the issuer in the local card database; when there is no issuer record, the image is
     * shown with a null URL.
     */
    public final void refreshCardImage() {
        IssuerInfoItem issuerInfo = WalletCardInfoDBManager.getInstance(this.activity).queryIssuerInfoItem(this.cardInfo.getIssuerId());
        showCardImage(issuerInfo != null ? CardPicRescManager.getInstance(this.activity).getCardPicUrl(issuerInfo.getCardPicKey(), this.cardInfo.getCardNumber()) : null);
    }

    /**
     * Created with the activity, before onCreate runs. A reply with resultCode 0 finishes the
     * page. An empty reply, another code or malformed JSON leaves the page open, and malformed
     * JSON only logs a warning.
     */
    public ISendCrossDeviceCallBack.Stub sendCrossDeviceCallBack = new ISendCrossDeviceCallBack.Stub() {
        @Override
        public void onSendResult(String s) throws RemoteException {
            try {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                JSONObject result = new JSONObject(s);
                int resultCode = result.getInt("resultCode");
                if (resultCode != 0) {
                    return;
                }
                TransCardDetailActivity.this.finish();
            } catch (JSONException e) {
                LogC.warn(TAG, "getPreDealDestPassCardData JSONException", false);
            }
        }
    };
}

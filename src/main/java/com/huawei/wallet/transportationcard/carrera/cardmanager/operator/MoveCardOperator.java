/*
 * Decides what happens when the user taps a transport card in card management, based on whether
 * the card sits on a known device, whether that device is usable, and whether a cross-device task
 * is attached. startOperate picks one branch: a dialog for an unsupported or unreachable device, a
 * web guide, a move request through CardInfoManagerApi, or the card detail screen. When the card
 * carries a failed remote task, openCardDetail shows a failure dialog instead, whose OK button
 * retries the task on a pool thread and dismisses a progress dialog back on the UI thread.
 * mAllDevices, given at construction, is shared by moveCard and showSuspendTaskFailDialog to
 * resolve device ids taken from the task.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.ProcDescDetail;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.DealTaskUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BusCardForceShowUtil;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CrossBusCardUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.WearableDeviceUtil;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteAppManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class MoveCardOperator extends CardManagerBaseOperator {
    public static final String TAG = MoveCardOperator.class.getSimpleName();

    /**
     * Devices searched by id to resolve a remote task's destination. The two-argument constructor
     * leaves it null, and moveCard then returns without doing anything.
     */
    public List<Device> mAllDevices;

    public MoveCardOperator(Context context, TrafficCardListItem trafficCardItem) {
        super(context, trafficCardItem);
    }

    public MoveCardOperator(Context context, TrafficCardListItem trafficCardItem, List<Device> allDevices) {
        super(context, trafficCardItem);
        this.mAllDevices = allDevices;
    }

    /**
     * The checks run in a fixed order, and each branch that acts returns: no item, no device with
     * no device list for a force-shown issuer, no device at all, an unavailable device, a movable
     * card at position 50, and finally the detail screen. The narrower force-show case must come
     * before the general missing-device branch, because both test for a null device.
     */
    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate start");
        if (this.trafficCardItem == null) {
            LogC.info(TAG, "startOperate item is null");
            return;
        }
        final String issuerId = this.trafficCardItem.issueId;
        // Example: an item with no device, a null or empty mAllDevices and an issuer flagged for
        // force display in search results lands here rather than in the wearable or guide branch.
        if (this.trafficCardItem.getDevice() == null && ListUtils.isEmpty(this.mAllDevices)
            && IssuerInfoUtils.hasForceShowInSearchResult(BaseCommonContext.getContext(), issuerId)) {
            LogC.info(TAG, "startOperate, otcp, devices is empty");
            // Back and outside taps cannot dismiss the dialog. Its only button opens the
            // supported-models page for this issuer, through the captured issuerId.
            HwDialogUtil.showNonCancelableDialog(this.context, "",
                this.context.getString(R.string.transportation_card_not_support),
                this.context.getString(R.string.transportation_card_view_support_models),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        BusCardForceShowUtil.openSupportModels(MoveCardOperator.this.context, MoveCardOperator.TAG, issuerId);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
            return;
        } else if (this.trafficCardItem.getDevice() == null) {
            // The item's extra info decides whether a wearable without a device entry still
            // supports cross-device management. If it does, the user gets the wearable error
            // dialog instead of the guide page.
            if (WearableDeviceUtil.isWearableDeviceSupportCross(this.trafficCardItem.getExtraInfo())) {
                HwDialogInterface otherDeviceDialog = WidgetBuilder.createDialog(this.context);
                View layout =
                    LayoutInflater.from(this.context).inflate(R.layout.dialog_manager_other_wear_device_error_tips,
                        null);
                // The custom layout brings its own buttons, so both are wired here. Both dismiss
                // the dialog, and only the abnormal button starts the delete-failure flow.
                layout.findViewById(R.id.other_wear_card_ok_btn).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        MoveCardOperator.this.onWearNotConnectOkClick(otherDeviceDialog, view);
                    }
                });
                layout.findViewById(R.id.other_wear_card_abnormal_btn).setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        MoveCardOperator.this.onWearAbnormalClick(otherDeviceDialog, view);
                    }
                });
                otherDeviceDialog.setCustomContentView(layout);
                // Not cancelable, so the dialog stays until the user taps one of the two buttons.
                otherDeviceDialog.setCancelable(false);
                otherDeviceDialog.show();
                return;
            }
            // A card with no device and no wearable cross support falls back to the web guide
            // named by the item's action URL.
            openCardGuide(this.trafficCardItem);
            return;
        } else if (CrossBusCardUtil.isDeviceUnavailable(this.trafficCardItem)) {
            LogC.info(TAG, " onBindViewHolder, device Lock.");
            return;
        } else {
            int deviceType = this.trafficCardItem.getPosition();
            LogC.info(TAG, " startOperate, deviceType is " + deviceType);
            // Only a card whose support bean allows moving and whose position is 50 is moved
            // directly, with the replace flag set. Any other card with a device goes to the detail
            // screen.
            if (this.trafficCardItem.getSupportBean() != null && this.trafficCardItem.getSupportBean().isSupportMove()
                && this.trafficCardItem.getPosition() == 50) {
                moveCard(this.trafficCardItem, true);
                return;
            } else if (this.trafficCardItem.getDevice() == null) {
                moveCard(this.trafficCardItem, false);
            } else {
                openCardDetail(this.trafficCardItem);
            }
        }
        LogC.info(TAG, "startOperate End");
    }

    /**
     * Returns early while a cross-device task is running on the card or when it has no device. For
     * an item with a remote task, status bit 2 chooses the path: status 3 (binary 011) has the bit
     * and shows the failure dialog, while status 4 lacks it and opens the detail activity.
     */
    public final void openCardDetail(TrafficCardListItem trafficCardListItem) {
        if (CrossBusCardUtil.isOperatingStatus(trafficCardListItem) || trafficCardListItem.getDevice() == null) {
            LogC.info(TAG, " onBindViewHolder, checkTaskStatus error.");
            return;
        }
        RemoteTaskData remoteTaskData = trafficCardListItem.getRemoteTaskData();
        if (remoteTaskData == null || (trafficCardListItem.getStatus() & 2) != 2) {
            Intent intent = new Intent();
            ActivityUtil.setIntentPackage(intent, this.context.getPackageName());
            intent.setClassName(this.context.getPackageName(),
                "com.huawei.wallet.usercenter.main.mine.cardmanager.CardDetailActivity");
            // Only fields marked with Gson's @Expose are serialized, so each extra carries the
            // annotated subset of its object as a JSON string.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            intent.putExtra("device_id", trafficCardListItem.getDevice().getDeviceId());
            intent.putExtra("cardInfo", gson.toJson(trafficCardListItem.getCardInfoEntity()));
            intent.putExtra("device", gson.toJson(trafficCardListItem.getDevice()));
            intent.putExtra("card_support", gson.toJson(trafficCardListItem.getSupportBean()));
            intent.putExtra("isSendPushDel", true);
            intent.putExtra("isDelCloudBusCard", false);
            // The task extra is added only when the item has one, which in this branch means a
            // task whose status bit 2 is clear.
            if (trafficCardListItem.getRemoteTaskData() != null) {
                LogC.info(TAG, "get task not null");
                intent.putExtra("task", gson.toJson(trafficCardListItem.getRemoteTaskData()));
            }

            SafeStartTransActivityUtil.startActivity(this.context, intent);
            return;
        }
        showSuspendTaskFailDialog(trafficCardListItem);
    }

    /**
     * Builds the failure dialog for a failed cross-device task. The item's remote task is
     * dereferenced without a check, so callers must pass one that is non-null, as openCardDetail
     * does. Without a network connection only a toast is shown and no dialog is built.
     */
    public final void showSuspendTaskFailDialog(TrafficCardListItem trafficCardListItem) {
        LogC.info(TAG, "show suspend task fail message start");
        if (!Util.isNetworkAvailable(this.context)) {
            LogC.info(TAG, "net work not available");
            ToastManager.showToastText(this.context, this.context.getString(R.string.transportation_toast_request_net_error));
            return;
        }
        RemoteTaskData remoteTaskData = trafficCardListItem.getRemoteTaskData();
        Device srcDevice;
        Device destDevice;
        // A task with a source device id makes this item's device the source, and the destination
        // is looked up in mAllDevices. Otherwise this item's device is the destination and there
        // is no source.
        if (!TextUtils.isEmpty(remoteTaskData.getSrcDevId())) {
            srcDevice = trafficCardListItem.getDevice();
            destDevice = CrossBusCardUtil.findDeviceById(remoteTaskData.getDestDevId(), this.mAllDevices);
        } else {
            destDevice = trafficCardListItem.getDevice();
            srcDevice = null;
        }
        // The title follows the operation type: DelCard gives the delete-failed text, CopyCard the
        // copy-failed text, and any other type, null included, the move-failed text.
        String title = "DelCard".equals(remoteTaskData.getOperType()) ? this.context.getString(
            R.string.wb_card_manage_delete_failed) : "CopyCard".equals(remoteTaskData.getOperType()) ? this.context.getString(
            R.string.wb_card_manage_copy_failed) : this.context.getString(R.string.wb_card_manage_move_failed);
        // The message blames the source device unless the task status is DEST_DEV_PROC_FAILED.
        // With no source id and any other status, the device passed on is null.
        Device failedDevice = srcDevice;
        if ("DEST_DEV_PROC_FAILED".equals(remoteTaskData.getStatus())) {
            failedDevice = destDevice;
        }
        ProcDescDetail procDesDetail = DealTaskUtil.getTaskResultDetail(remoteTaskData);
        String message = CrossBusCardUtil.getProcessErrorMessage(this.context, failedDevice,
            trafficCardListItem.getCardInfoEntity(), procDesDetail);
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOnCancelListener(
            cancelDialog -> onCancelClicked(cancelDialog)
        );
        // The task id is captured here so the OK handler logs the id this dialog was built for.
        final long taskId = remoteTaskData.getTaskId();
        dialog.setPositiveButton(this.context.getString(R.string.wb_ok),
            (clickedDialog, id) -> onPositiveClick(remoteTaskData, taskId, clickedDialog, id));
        dialog.show();
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then hands the task to a pool thread so
     * that runMoveTask runs off the UI thread. The progress dialog travels with it so the result
     * step can dismiss it.
     */
    @HAInstrumented
    public final void onPositiveClick(RemoteTaskData remoteTaskData, final long taskId, DialogInterface dialog, int which) {
        LogC.info(TAG, "ok");
        final HwProgressDialogInterface moveDialog = WidgetBuilder.createProgressDialog(this.context);
        moveDialog.setMessage(this.context.getString(R.string.loading));
        moveDialog.setCancelable(false);
        moveDialog.show();
        ThreadPoolFactory.executeByType(10010, TAG,
            "showMessage",
            () -> runMoveTask(remoteTaskData, moveDialog, taskId)
        );
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Starts the delete-failure activity for a card on an unreachable wearable, with reason
     * cannot_manager_card. The host device is a new Device whose only set field is the
     * communication name, taken from the item's remark. The context is cast to Activity, so the
     * operator must have been built with an Activity context.
     */
    @HAInstrumented
    public final void onWearAbnormalClick(HwDialogInterface dialog, View view) {
        LogC.info(TAG, "wear not connect dialog, click abnormal");

        NFCCardsInfoEntity cardsInfo = CrossBusCardUtil.toCardEntity(this.trafficCardItem);

        Device myNearByDevice = new Device();
        myNearByDevice.setTermiCommuName(this.trafficCardItem.getRemark());
        cardsInfo.setHostDevice(myNearByDevice);

        SpecialDeleteAppManager deleteAppManager = new SpecialDeleteAppManager(new WeakReference<Activity>((Activity) this.context));
        deleteAppManager.startDeleteFailActivity(cardsInfo, "cannot_manager_card");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the pool thread. It asks CrossDeviceUtil to deal with the failed task by its id,
     * then posts the boolean outcome to the UI thread.
     */
    public final void runMoveTask(RemoteTaskData remoteTaskData, final HwProgressDialogInterface moveDialog, final long taskId) {
        final boolean isResult = CrossDeviceUtil.dealFailedTask(this.context, remoteTaskData.getTaskId());
        UIUtil.runOnUiThread(
            () -> onMoveResult(moveDialog, isResult, taskId)
        );
    }

    /**
     * Must run on the UI thread because it dismisses a dialog. The result is only logged, and the
     * user gets no further message from here.
     */
    public static void onMoveResult(HwProgressDialogInterface moveDialog, boolean isResult, long taskId) {
        moveDialog.dismiss();
        LogC.info(TAG, "result:" + isResult + ";taskId:" + taskId);
    }

    /**
     * Sends a move request for the item's remote task. Nothing happens unless the context is an
     * Activity, the item has a remote task, and mAllDevices is non-empty.
     */
    public final void moveCard(final TrafficCardListItem data, final boolean isReplaceFlag) {
        if (this.context instanceof Activity) {
            RemoteTaskData remoteTask = data.getRemoteTaskData();
            if (remoteTask == null || ListUtils.isEmpty(this.mAllDevices)) {
                LogC.info(TAG, "moveCard, remoteTask is null or mAllDevices is null.");
                return;
            }
            String destDevId = remoteTask.getDestDevId();
            // A linear search for the first device whose id equals the task's destination id.
            // TextUtils.equals treats two nulls as equal, so a null destination id matches a
            // device with a null id.
            Iterator<Device> it = this.mAllDevices.iterator();
            // device whose id matches the task's destination id, or null
            Device matchedDevice = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Device device = it.next();
                if (TextUtils.equals(device.getDeviceId(), destDevId)) {
                    matchedDevice = device;
                    break;
                }
            }
            final Device srcDevice;
            final Device destDevice;
            // For UploadCard the matched device is the source and a cloud device is the
            // destination. For every other type the item's own device is the source and the
            // matched device the destination. Either side is null if no id matched.
            if ("UploadCard".equals(remoteTask.getOperType())) {
                srcDevice = matchedDevice;
                destDevice = CrossBusCardUtil.createCloudDevice();
            } else {
                srcDevice = data.getDevice();
                destDevice = matchedDevice;
            }
            final NFCCardsInfoEntity cardInfo = CrossBusCardUtil.toCardEntity(data);
            CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoManager(this.context);
            final CardInfoManagerApi cardInfoManagerApi2 = cardInfoManagerApi;
            // The no-argument Handler binds to the calling thread's Looper, so this call needs a
            // thread that has one, such as the main thread. Each message the request posts goes
            // back to the same API with the same devices, card and replace flag.
            cardInfoManagerApi.sendMoveRequest((Activity) this.context, new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    cardInfoManagerApi2.handleCardManageMessage((Activity) MoveCardOperator.this.context, msg, srcDevice, destDevice, cardInfo, isReplaceFlag);
                }
            }, srcDevice, destDevice, cardInfo, isReplaceFlag);
        }
    }

    /**
     * Cancelling only logs, and the dialog closes without retrying the task.
     */
    public static void onCancelClicked(DialogInterface dialog) {
        LogC.info(TAG, "cancel");
    }

    /**
     * Opens the guide page from the item's action URL, adding wearableDevice=true as a query when
     * the remark names a wearable model. The BI tag depends on the item type: 42 reports
     * Delete_Card_Guide and any other type Transfer_Card_Guide.
     */
    public final void openCardGuide(TrafficCardListItem data) {
        String url = data.getActionUrl();
        if (WearableDeviceUtil.isWearableDeviceModel(this.context, data.getRemark())) {
            url = url + "?wearableDevice=true";
        }
        jumpToWebUrl(url, 42 == data.getType() ? "Delete_Card_Guide" : "Transfer_Card_Guide");
    }

    /**
     * Launches the wallet web view with back navigation on and sharing off, then records a resume
     * event under the given BI tag.
     */
    public final void jumpToWebUrl(String actionUrl, String biTag) {
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(actionUrl);
        intentData.setCanGoBack(true);
        intentData.setShareEnable(false);
        WalletWebViewActivity.launchWalletWebView(this.context, intentData);

        LogC.info(TAG, "OtherDeviceCardAdapter jumpToWebURL, report to BI");
        NfcHianalyticsUtil.postResumeTrack(this.context, biTag);
    }

    /**
     * Dismisses the wearable error dialog and takes no other action before passing the click to
     * analytics.
     */
    @HAInstrumented
    public static void onWearNotConnectOkClick(HwDialogInterface dialog, View view) {
        LogC.info(TAG, "wear not connect dialog, click know");
        dialog.dismiss();
        ViewClickInstrumentation.clickOnView(view);
    }
}

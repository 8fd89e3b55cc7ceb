/*
 * Shows the UI side of card management: a progress dialog, result dialogs, toasts and the special
 * exit flow for traffic cards. Each CardManageUICallBack method posts its work through
 * activity.runOnUiThread, so the dialogs are handled on the main thread. The dialog field holds at
 * most one CardManageDialog, and it and the progress dialog are dismissed before a result is
 * shown. The CardManageHandler is held only weakly, so the steps that need it are skipped or fall
 * back to a fixed value once it is gone.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.CrossDevicesTransferManager;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.crossdevice.entity.RemoteTaskData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.util.ProgressHelper;
import com.huawei.wallet.transportationcard.function.specialdeleteapp.SpecialDeleteAppManager;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageDialog;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageBaseHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.utils.ResourceUtil;

import java.lang.ref.WeakReference;

public class MoveCardUiHandler implements CardManageUICallBack {
    public static final String TAG = "MoveCardUiHandler";
    public final Activity activity;
    public final NFCCardsInfoEntity cardInfo;
    /**
     * Created once in the constructor and reused for every showProgress call.
     */
    public final HwProgressDialogInterface progressDialog;
    /**
     * Read through getCardManageHandler, which returns null when it was never set or has been
     * cleared.
     */
    public WeakReference<CardManageHandler> cardManageHandlerRef;
    /**
     * The CardManageDialog from the last successful status result; it is dismissed and replaced
     * when the next result arrives.
     */
    public CardManageDialog dialog;

    public MoveCardUiHandler(Activity activity, NFCCardsInfoEntity cardInfo) {
        this.activity = activity;
        this.cardInfo = cardInfo;
        this.progressDialog = WidgetBuilder.createProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 作用于交通卡推出特殊处理流程
     * @param cardInfo 交通卡信息
     * @param context 上下文对象，需要对应为一个Activity对象
     */
    public static void deleteSpecialCard(Context context, NFCCardsInfoEntity cardInfo,
                                         final String deleteReason) {
        // Non-Activity contexts are rejected with only a log, since the manager is built from a
        // weak reference to an Activity.
        if (!(context instanceof Activity)) {
            LogC.error(TAG, "context can not instance of activity");
            return;
        }

        SpecialDeleteAppManager specialDeleteAppManager = new SpecialDeleteAppManager(
                new WeakReference<>((Activity) context));
        specialDeleteAppManager.showSpecialDeleteDialog(cardInfo, deleteReason);
    }

    /**
     * 作用于交通卡推出特殊处理流程(带canncelReason)
     * @param message 弹窗详情
     * @param cardInfo 交通卡信息
     * @param context 上下文对象，需要对应为一个Activity对象
     */
    public static void deleteSpecialCardWithReason(Context context, String message,
                                                   NFCCardsInfoEntity cardInfo, final String deleteReason) {
        // Same Activity guard as deleteSpecialCard; this path starts the delete-fail page with the
        // reason instead of showing the special delete dialog.
        if (!(context instanceof Activity)) {
            LogC.error(TAG, "context can not instance of activity");
            return;
        }

        SpecialDeleteAppManager specialDeleteAppManager = new SpecialDeleteAppManager(
                new WeakReference<>((Activity) context));
        specialDeleteAppManager.startDeleteFailActivity(cardInfo, deleteReason);
    }

    /**
     * A finishing activity keeps its progress dialog untouched, so no dismiss is attempted on a
     * closing window.
     */
    private void dismissProgress() {
        if (!activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void dismissMoveDialog() {
        if (dialog != null) {
            dialog.dismiss6();
        }
        dismissProgress();
    }

    /**
     * Runs on the UI thread through onSyncFinished and turns the sync result into a delete success
     * or failure toast after closing the open dialogs.
     */
    private void showDeleteResult(boolean result) {
        dismissProgress();
        if (dialog != null) {
            dialog.dismiss6();
        }
        if (result) {
            showToast(com.huawei.wallet.walletmain.R.string.pass_card_delete_success);
        } else {
            showToast(com.huawei.wallet.walletmain.R.string.pass_card_delete_failed);
        }
    }

    @Override
    public void onSyncFinished(boolean synced) {
        activity.runOnUiThread(() -> showDeleteResult(synced));
    }

    public void showProgress() {
        // Calls made while the dialog is already showing are ignored, so its message is not reset.
        if (progressDialog != null && !progressDialog.isShowing() && activity != null) {
            progressDialog.setMessage(activity.getString(com.huawei.wallet.walletmain.R.string.nfc_loading));
            progressDialog.show();
        }
    }

    public void showToast(int resId) {
        ToastManager.showToast(activity, resId);
    }

    @Override
    public void onRemoteTaskUpdated(@NonNull RemoteTaskData data) {
        LogC.info(TAG, "notifyTaskChange: nothing to do for now");
    }

    @Override
    public void onCardOperationResult(String resultMsg, boolean result, boolean autoMove) {
        // The autoMove flag selects the failure branch in showStatusDialog; when it is false the
        // failure ends in a single OK dialog.
        activity.runOnUiThread(() -> showStatusDialog(result, resultMsg, autoMove));
    }

    @Override
    public void onCardStateChanged(String className, boolean isSuccess) {
        activity.runOnUiThread(() -> handleOperationResult(isSuccess, className));
    }

    @Override
    public void onCardError(String deviceId, int resultCode, String reason) {
        activity.runOnUiThread(() -> showH5ResultDialog(resultCode, deviceId, reason));
    }

    public final CardManageHandler getCardManageHandler() {
        return cardManageHandlerRef != null ? cardManageHandlerRef.get() : null;
    }

    /**
     * A failure, or a success of any type other than "DelCard", closes the move dialog and the
     * progress dialog; a successful DelCard leaves them open and only logs.
     */
    public final void handleOperationResult(boolean isSuccess, String operType) {
        if (isSuccess && !"DelCard".equals(operType)) {
            dismissMoveDialog();
        } else if (!isSuccess) {
            dismissMoveDialog();
        } else {
            LogC.infoWithFlag(TAG, "not found operType", false);
        }
    }

    /**
     * Only a click with index 1 restarts pre-processing through the handler, and nothing happens
     * once the weak handler reference is cleared.
     */
    public final void onReStartPreDeal(int whichButton, int buttonCount) {
        if (1 == whichButton) {
            LogC.info(TAG, "reStartPreDeal");
            if (getCardManageHandler() != null) {
                getCardManageHandler().restartPreDeal(activity);
            }
        }
    }

    /**
     * Closes the progress dialog and any earlier dialog first. Success opens a two-button
     * CardManageDialog whose clicks go to onReStartPreDeal. Failure without autoMove gets a single
     * OK dialog; with autoMove, traffic cards enter the special delete-fail flow, and other cards
     * get an OK / see-why dialog where see-why shows a loading progress and opens the see-why
     * page.
     */
    public final void showStatusDialog(boolean isSuccess, String message, boolean autoMove) {
        dismissProgress();
        if (dialog != null) {
            dialog.dismiss6();
        }
        if (isSuccess) {
            dialog = new CardManageDialog(activity, "", message, 1);
            dialog.setButtonTexts(activity.getString(com.huawei.wallet.walletmain.R.string.cancel),
                    activity.getString(com.huawei.wallet.walletmain.R.string.huaweipay_sure));
            dialog.setDialogClickListener((which, id) -> onReStartPreDeal(which, id));
            dialog.showDialog();
        } else {
            if (!autoMove) {
                HwDialogUtil.showDialogWithParams(activity, new HwDialogUtil.DialogParams()
                        .setMessage(message)
                        .setPositiveText(activity.getString(com.huawei.wallet.walletmain.R.string.wb_ok))
                        .setPositiveListener(new HwDialogUtil.DialogDismiss()));
                return;
            }
            if (cardInfo != null && cardInfo.isTraffic()) {
                CardManageBaseHandler handler = getCardManageHandler();
                // A cleared handler reference leaves only the fixed reason available.
                String cancelReason = (handler == null) ? "cannot_manager_card"
                        : handler.getOperType();
                MoveCardUiHandler.deleteSpecialCardWithReason(activity, message, cardInfo, cancelReason);
                return;
            }
            HwDialogUtil.showTwoButtonDialog(activity, message,
                    activity.getString(com.huawei.wallet.walletmain.R.string.wb_ok),
                    (dialog, which) -> ViewClickInstrumentation.clickOnDialog(dialog, which),
                    activity.getString(com.huawei.wallet.walletmain.R.string.hw_card_manage_see_why),
                    (dialog, which) -> {
                        ProgressHelper.getInstance().showProgress(activity.getString(R.string.eid_add_loading),
                                activity);
                        CardManageHandler.showSeeWhyPage(activity);
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    });
        }
    }

    /**
     * onCardError passes deviceId as message and reason as dicKey. Code 24013008 shows the
     * not-supported dialog, 24013001 the move-out tips and 24013002 a conflict dialog; any other
     * code only closes the progress dialog and the old dialog.
     */
    public final void showH5ResultDialog(int resultCode, String message, String dicKey) {
        dismissProgress();

        if (dialog != null) {
            dialog.dismiss6();
        }
        LogC.info(TAG, "showDialogWithH5, resultCode is " + resultCode);
        if (resultCode == 24013008) {
            CardManageHandler.showNotSupportDialog(activity, cardInfo.getIssuerId());
        } else if (resultCode == 24013001) {
            BusCardCommonUtil.showMoveOutTips(activity, cardInfo.getIssuerId());
        } else if (resultCode == 24013002) {
            // When message yields no conflict issuer, an OK / see-why dialog is shown whose
            // see-why looks up the conflict page by dicKey; otherwise a dialog with the conflict
            // issuer and a how-to-transfer link that opens the transfer guide is shown.
            String conflictKey = CrossDevicesTransferManager.getConflictIssuerId(message);
            if (TextUtils.isEmpty(conflictKey)) {
                LogC.info(TAG, "showDialogWithH5, not support move device, show dialog.");
                HwDialogUtil.showTwoButtonDialog(activity, message,
                        activity.getString(com.huawei.wallet.walletmain.R.string.wb_ok),
                        (dialog, which) -> ViewClickInstrumentation.clickOnDialog(dialog, which),
                        activity.getString(com.huawei.wallet.walletmain.R.string.hw_card_manage_see_why),
                        (dialog, which) -> {
                            ProgressHelper.getInstance().showProgress(activity.getString(R.string.eid_add_loading),
                                    activity);
                            CardManageHandler.queryDicsAndShowPage(activity, "transport_cross_device_config",
                                    "open_card_conflict", dicKey);
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        });
            } else {
                LogC.info(TAG, "showDialogWithH5, show move cards dialog.");
                String checkText = ResourceUtil.getFormattedStringById(
                        com.huawei.wallet.transportationcard.R.string.transportation_how_to_transfer, "");
                HwDialogUtil.showLegacyDialog(activity, message, checkText, conflictKey, view -> {
                    BusCardCommonUtil.showTransferGuide(activity);
                    ViewClickInstrumentation.clickOnView(view);
                });
            }
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the handler strongly, as
     * MoveCardOperator does in its field.
     */
    public void setCardManageHandler(CardManageHandler cardManageHandler) {
        cardManageHandlerRef = new WeakReference<>(cardManageHandler);
    }
}

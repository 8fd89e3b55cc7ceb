/*
 * Carries out one card move between two devices, from the control and permission checks through
 * confirmation to the final move or copy request. execute() hands startCardMove(false) to
 * CardManageUtil.checkStoragePermission only when CardManageUtil.checkCardInControl accepts the
 * card. startCardMove filters out blocked or unconnected cases and checks wear-device state when a
 * watch is involved. It then shows a confirmation dialog for traffic cards or goes to
 * dealMoveOrCopyCard for other cards. Dialogs are posted to the UI thread, and requests go out
 * with the one CardManageHandler this operator shares with its MoveCardUiHandler.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.operator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CheckVersionAndModelUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.crossdevice.api.CardManageUICallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.base.stopservice.ui.StopServiceActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageHandler;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.CardManageUtil;
import com.huawei.wallet.usercenter.main.mine.cardmanager.util.RequestUtil;
import com.huawei.wallet.util.WearableDeviceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletmain.R;

class MoveCardOperator {
    public static final String TAG = "MoveCardOperator";
    public final Activity activity;
    public final Device sourceDevice;
    public final Device targetDevice;
    public final NFCCardsInfoEntity cardInfo;
    public final MoveCardUiHandler uiHandler;
    public final CardManageHandler cardManageHandler;
    /**
     * Stop-service value for traffic cards, read in execute() and passed to canOperateWithFlags;
     * it stays 0 for other cards or for a null cardInfo.
     */
    public int moveVersion;
    /**
     * Set together with pendingAction when the pay-password screen is opened, recording that the
     * action was deferred instead of run.
     */
    public boolean waitingVerify;
    public Runnable pendingAction;

    /**
     * The callback becomes the UI handler when it already is a MoveCardUiHandler; otherwise a new
     * one is built from activity and cardInfo. The CardManageHandler is then built around that UI
     * handler and handed back to it, so both sides work with the same pair.
     */
    public MoveCardOperator(Activity activity, Device sourceDevice, Device targetDevice,
                     NFCCardsInfoEntity cardInfo, CardManageUICallBack uiCallback) {
        this.activity = activity;
        this.sourceDevice = sourceDevice;
        this.targetDevice = targetDevice;
        this.cardInfo = cardInfo;
        if (!(uiCallback instanceof MoveCardUiHandler)) {
            uiHandler = new MoveCardUiHandler(activity, cardInfo);
        } else {
            uiHandler = (MoveCardUiHandler) uiCallback;
        }
        cardManageHandler = new CardManageHandler(activity, uiHandler);
        // setCardManageHandler keeps only a weak reference, so the final field here is the strong
        // reference that keeps the handler reachable while this operator lives.
        uiHandler.setCardManageHandler(cardManageHandler);
    }

    /**
     * Confirming shows progress and starts the move path with type 1500; cancelling only logs; the
     * notice link opens the add-traffic-card flow instead of moving.
     */
    public final void showMoveDialog() {
        CardManagerUtils.MoveDialogOnClickListener moveDialogListener =
                new CardManagerUtils.MoveDialogOnClickListener() {

            @Override
            public void onConfirm() {
                uiHandler.showProgress();
                dealMoveOrCopyCard(1500);
            }

            @Override
            public void onCancel() {
                LogC.debug(TAG, "onNegativeButtonClicked: do nothing");
            }

            @Override
            public void onNoticeClick() {
                AddCardOperationUtil.addTrafficCard(activity);
            }
        };
        CardManagerUtils.showCrossMoveDialog(activity, moveDialogListener);
    }

    public final void showStopServingHint() {
        String tipString = activity.getString(R.string.transportation_deleting_or_tranfering_card_stop_serving_hint);
        HwDialogUtil.showMessageDialog(activity, tipString, activity.getString(R.string.wb_ok));
    }

    public final void postWearOfflineCheck(Device firstDevice, Device secondDevice) {
        UIUtil.runOnUiThread(() -> showWearDeviceOffline(firstDevice, secondDevice));
    }

    /**
     * For a null cardInfo, moveVersion stays 0 and isAI is false. When the control check rejects
     * the card, nothing happens; otherwise the move with verifyPwd false is handed to the
     * storage-permission check as the action to run.
     */
    public void execute() {
        if (cardInfo != null && cardInfo.isTraffic()) {
            moveVersion = CheckVersionAndModelUtil.getStopServiceValue(BaseCommonContext.getInstance(),
                    cardInfo.getIssuerId());
        }

        boolean isAI = cardInfo != null && cardInfo.isAIPass();

        Runnable moveAction = null;
        if (CardManageUtil.checkCardInControl(cardInfo, activity)) {
            moveAction = new Runnable() {
                @Override
                public void run() {
                    startCardMove(false);
                }
            };
        }
        if (moveAction == null) {
            return;
        }
        CardManageUtil.checkStoragePermission(activity, moveAction, null, isAI);
    }

    /**
     * With a pay password set, the action is stored and the verification screen is opened only if
     * activity is a BaseActivity; with none set, the action runs at once on the calling thread.
     */
    public void verifyPayPassAndRun(Runnable action) {
        String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (SecureUtil.hasPayPassSetted(userId)) {
            waitingVerify = true;
            pendingAction = action;
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).showVerifyPayPass(userId, "", true, true, 0);
            }
        } else {
            action.run();
        }
    }

    /**
     * Registers onCheckResult as the observer callback; its answer either resumes the move or
     * reports the device offline.
     */
    public final void checkCrossDeviceState() {
        CardManageUtil.registerWearDeviceObserver(activity, this::onCheckResult);
    }

    /**
     * The pass type comes from the TACardInfo record matching the card's AID, with cardInfo's own
     * pass type as the fallback. A stop-service bean opens the stop-service page, a queried status
     * of 1 shows the stop dialog, and anything else retries the move or copy given by type. Each
     * outcome is posted to the UI thread because startCardMove runs this method on a thread pool.
     */
    public final void checkStopService(int type) {
        LogC.infoWithFlag(TAG, "checkWhiteCardStopService begin,type is " + type, false);
        TACardInfo cardInfoByAid = WalletTaManager.getOrInitInstance(activity).getCardInfoByAid(cardInfo.getAid());
        String passType;
        if (cardInfoByAid != null) {
            passType = cardInfoByAid.getPassType();
        } else {
            passType = cardInfo.getPassType();
        }
        LogC.infoWithFlag(TAG, "checkWhiteCardStopService passType is " + passType, false);
        WhiteCardAddLogic cardAddLogic = new WhiteCardAddLogic(activity);
        StopServiceBean serviceBean = cardAddLogic.getStopServiceBean(passType);
        if (serviceBean != null) {
            UIUtil.runOnUiThread(() -> startStopServiceActivity(serviceBean));
        } else if (cardAddLogic.queryStopServiceStatus(passType).getStatus() == 1) {
            UIUtil.runOnUiThread(() -> showStopServiceDialog());
        } else {
            UIUtil.runOnUiThread(() -> retryMoveOrCopyCard(type));
        }
    }

    /**
     * ID cards whose source is not the current device go to the NFC add-card page instead of being
     * moved. Otherwise the move runs at once, or behind pay-password verification when fingerprint
     * verification is enabled for this card.
     */
    public final void dealMoveCardClick(final Device device) {
        LogC.infoWithFlag(TAG, "dealMoveCardClick begin.", false);
        if (cardInfo.isIDCard() && !sourceDevice.isCurrentDevice()) {
            LogC.infoWithFlag(TAG, "migrationIDCard has support", false);
            CardManageUtil.openNfcAddCard(activity);
            return;
        }

        Runnable action = () -> doMoveCard(device);

        if (CardManageUtil.isFingerprintVerifyEnabled(activity, cardInfo)) {
            verifyPayPassAndRun(action);
        } else {
            action.run();
        }
    }

    /**
     * Type 1500 moves the card to targetDevice; type 3 marks the handler's task as CopyCard and
     * sends a copy request with both device IDs and a key built from the two devices; any other
     * type is only logged.
     */
    public final void dealMoveOrCopyCard(int type) {
        LogC.infoWithFlag(TAG, "not has stopService,dealMoveOrCopyCard begin,type=" + type, false);
        if (type == 1500) {
            dealMoveCardClick(targetDevice);
        } else if (type == 3) {
            LogC.infoWithFlag(TAG, "dealCopyCardClick begin.", false);
            cardManageHandler.setTaskInfo("CopyCard", sourceDevice, targetDevice, cardInfo);
            String deviceKey = CrossDeviceUtil.buildWearExtInfo(sourceDevice, targetDevice);
            new RequestUtil(cardManageHandler).copyCard(sourceDevice.getDeviceId(), targetDevice.getDeviceId(),
                    cardInfo, deviceKey);
        } else {
            LogC.infoWithFlag(TAG, "type is not right.", false);
        }
    }

    /**
     * A positive result re-enters startCardMove with verifyPwd true, which passes the wear check
     * and so does not register the observer a second time.
     */
    public final void onCheckResult(boolean enabled) {
        if (enabled) {
            startCardMove(true);
        } else {
            postWearOfflineCheck(sourceDevice, targetDevice);
        }
    }

    public final void startStopServiceActivity(StopServiceBean serviceBean) {
        SafeIntent intent = new SafeIntent(new Intent(activity, StopServiceActivity.class));
        intent.putExtra("stop_service", serviceBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    public final void showStopServiceDialog() {
        new StopServiceDialog().showDialog(activity);
    }

    public final void retryMoveOrCopyCard(int type) {
        dealMoveOrCopyCard(type);
    }

    public final void doMoveCard(Device device) {
        if (cardManageHandler != null) {
            cardManageHandler.setCurrentDevice(sourceDevice);
        }
        CardManageUtil.sendMoveRequest(cardManageHandler, sourceDevice, device, cardInfo);
    }

    public final void showMoveDialogOnUi() {
        showMoveDialog();
    }

    public final void checkStopServiceForMove() {
        checkStopService(1500);
    }

    /**
     * The name shown is the first device's if it is a wear device, else the second's. Reporting it
     * as a failed, non-auto result makes showStatusDialog show a single OK dialog.
     */
    public final void showWearDeviceOffline(Device firstDevce, Device secondDevce) {
        String name = firstDevce.isWearDevice() ? firstDevce.getDeviceName() : secondDevce.getDeviceName();
        uiHandler.onCardOperationResult(activity.getString(R.string.wallet_wear_device_offline, name), false, false);
    }

    /**
     * Checks run in order and the first match ends the call. canOperateWithFlags returning true
     * shows the stop-serving hint; a cross-capable watch source whose CPLC differs from the card's
     * shows a not-connected notice; a wear device on either side with verifyPwd false triggers the
     * state check. Example: a phone-to-watch move started from execute() stops at
     * checkCrossDeviceState and resumes only through onCheckResult(true).
     */
    public final void startCardMove(boolean verifyPwd) {
        LogC.debug(TAG, "card move  start");
        if (CardManageUtil.canOperateWithFlags(sourceDevice, targetDevice, moveVersion)) {
            showStopServingHint();
            return;
        }

        // 穿手表时先判断这两个设备是否连接
        if (WearableDeviceUtil.isWearableDeviceSupportCross(sourceDevice.getTerminal())
            && sourceDevice.isWearDevice() && !TextUtils.equals(sourceDevice.getCplc(), cardInfo.getCplc())) {
            String tipString = activity.getString(R.string.weardevice_not_connect_notify);
            HwDialogUtil.showMessageDialog(activity, tipString, activity.getResources().getString(
                R.string.hwpay_about_know));
            return;
        }

        if ((sourceDevice.isWearDevice() || targetDevice.isWearDevice()) && !verifyPwd) {
            checkCrossDeviceState();
            return;
        }

        // Traffic cards need the confirmation dialog, which is posted to the UI thread when this
        // runs on another thread.
        if (cardInfo.isTraffic()) {
            if (!UIUtil.isOnUiThread()) {
                UIUtil.runOnUiThread(this::showMoveDialogOnUi);
            } else {
                showMoveDialog();
            }
        } else {
            uiHandler.showProgress();
            // Card type 14 checks stop-service status on a pool thread before moving; other
            // non-traffic cards go straight to the move path.
            if (cardInfo.getCardType() == 14) {
                ThreadPoolFactory.executeByType(10010, TAG, "moveCardClick",
                        this::checkStopServiceForMove);
            } else {
                dealMoveOrCopyCard(1500);
            }
        }
    }
}

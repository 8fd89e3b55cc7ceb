/*
 * Drives copying, moving and deleting bank cards across the user's devices, as a base activity
 * whose subclasses supply the card and device lists. Clicks, drags and dialog choices funnel into
 * dealWithCopyOrMigrate, which picks a target device either directly or through a picker dialog.
 * startMoveOrCopyToDevice then records the card, target and operation type in shared fields. Moves
 * into this device first pass the inherited pre-check, service init and sign-relationship check
 * before the payment password is asked for. onPayPassVerifySuccess reads the shared fields to
 * route the work to the server request, the wear API, or a quick-pass or pay-change flow, and
 * ended operations call onOperationFinished.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.devicemanager.presenter.impl.DeleteCrossDeviceCardsPresenter;
import com.huawei.wallet.bankcard.devicemanager.presenter.inter.IDeleteCrossDeviceCardsPresenter;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardMigrateUtil;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.devicemanager.util.WearBankDicManager;
import com.huawei.wallet.bankcard.devicemanager.view.widget.MigrateBankCardHintDialogContentView;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.signcontract.ui.inter.CardSignRelationshipCheckCallBack;
import com.huawei.wallet.bankcard.signcontract.util.SignContractCallBackUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.crossdevice.api.CrossDeviceWearApi;
import com.huawei.wallet.base.crossdevice.api.OnCrossDeviceOperateBankCallBack;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBindCardElement;
import com.huawei.wallet.business.financialcommon.api.bean.OldDeviceCardDetailInfoIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.UserOperateType;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.business.financialcommon.api.model.CoinBankInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.quickpass.util.OpenQuickPassCardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the delete presenter's CallBackForVerifyPayPass and as the wear API's
 * OnCrossDeviceOperateBankCallBack, so both kinds of result come back into the handlers below.
 */
public class MigrateBankCardBaseActivity extends BindBankCardPreCheckBaseActivity implements IDeleteCrossDeviceCardsPresenter.CallBackForVerifyPayPass, OnCrossDeviceOperateBankCallBack {
    /**
     * Alert ids given to showDialogTip; the alert click handlers below branch on the same values
     * written as the literals 152 and 153.
     */
    public static final int OTHER_DEVICE_CARD_CHANGE_NOTICE_ID = 152;
    public static final int OTHER_DEVICE_CARD_NOTICE_ID = 153;
    public static final String TAG = "MigrateBankCardBaseActivity";
    /**
     * Filled only by onPayPassVerifySuccess together with cardHolderInfo; applyMigrateOrCopy and
     * the pay-change account query send both on, so they hold real values only after a successful
     * password check.
     */
    public int channelType;
    /**
     * Constructed with this activity as its callback.
     */
    public DeleteCrossDeviceCardsPresenter deletePresenter = new DeleteCrossDeviceCardsPresenter(this);
    /**
     * Target of the pending copy or move, set by startMoveOrCopyToDevice; onPayPassVerifySuccess
     * starts a copy or move only when it is non-null, and handlePayChangeCard reads it for the
     * not-needed dialog.
     */
    public Device targetDevice;
    public boolean isProcessing = false;
    public String cardHolderInfo;
    /**
     * Card of the pending copy or move; applyMigrateOrCopy, handleMigrateSuccess and
     * startMigrateOrCopy read it without a null check, so they must run only after
     * startMoveOrCopyToDevice has set it.
     */
    public NFCCardsInfoEntity migrateEntity = null;
    /**
     * Starts as UNKNOWN; startMoveOrCopyToDevice sets COPY_CARD or MIGRATE_CARD, onDeleteCardClick
     * sets DELETE_CARD, and the positive click on notice 152 turns a move into COPY_CARD.
     */
    public UserOperateType userOperateType = UserOperateType.UNKNOWN;
    public boolean isOperating = false;

    /**
     * onCreate starts the login with this callback; both outcomes are only logged and no later
     * step waits on them.
     */
    public static class LoginCallback implements AccountLoginCallback {
        private LoginCallback() {
        }

        @Override
        public void onLoginError(int i) {
            MigrateBindCardLogReportUtil.printLog("MigrateBankCardBaseActivity onCreate : onLoginError = " + i);
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            MigrateBindCardLogReportUtil.printLog("MigrateBankCardBaseActivity onCreate : onLoginSuccess");
        }
    }

    /**
     * Receives the token 2.0 support answer queried in loadWearSupportVersion; the flag is only
     * logged.
     */
    public static void logToken2Support(boolean z) {
        MigrateBindCardLogReportUtil.printLog("initHeathToken2Support is support token2：" + z);
    }

    @Override
    public String getLogTag() {
        return "MigrateBankCard";
    }

    /**
     * The message appears in a single-button note dialog with a null listener, so closing it does
     * not call onOperationFinished.
     */
    @Override
    public void onOperateMessage(String str) {
        BankCardUtil.showSingleButtonDialog(this, getString(R.string.huaweipay_note), str, getString(R.string.wb_ok), null);
    }

    /** A tip dialog of BankCardUtil is up: the page counts as processing until it is canceled. */
    public void onDialogShow() {
        this.isProcessing = true;
    }

    public void onDialogCancel() {
        this.isProcessing = false;
    }

    /** The migrate hint dialog stands for the operation until it is dismissed. */
    public void onMigrateDialogShown() {
        this.isOperating = true;
    }

    public void onMigrateDialogDismissed() {
        this.isOperating = false;
    }

    /** After a failed cross-device delete, the page takes new operations again. */
    public void resetDeleteState() {
        this.isProcessing = false;
        this.isOperating = false;
    }

    @Override
    public void onOperateStateChanged(int i) {
        cancelProgress();
        DeleteCrossDeviceCardsPresenter deleteCrossDeviceCardsPresenter = this.deletePresenter;
        if (deleteCrossDeviceCardsPresenter != null) {
            deleteCrossDeviceCardsPresenter.showDeleteResult(i);
        }
        this.isOperating = false;
    }

    @Override
    public void onOperateResult(int i, String str, int i2, Device device) {
        cancelProgress();
        if (i != 0) {
            if (!TextUtils.isEmpty(str)) {
                onOperateMessage(str);
            }
        } else if (i2 > 0) {
            applyMigrateOrCopy(device, i2 == 2);
        }
    }

    @Override
    public void onVerifyFailed() {
        startPreCheck(true);
    }

    @Override
    public void onVerifySuccess() {
        MigrateBindCardLogReportUtil.printLog("startPayPassVerify");
        showVerifyPayDialogOrGotoSetPasswd();
    }

    /**
     * Hook that ends an operation; the dialogs, toasts and verify callbacks here all call
     * it.
     */
    public void onOperationFinished() {
        startTask();
    }

    /** Restarts the subclass's card-list refresh once an operation has ended; the base shows no list. */
    public void startTask() {
    }

    /** Hooks for the subclasses that load the cards and devices they show. */
    public void loadMigrateCards() {
    }

    public void loadMigrateDevices() {
    }

    /** The user left the retention screen still wanting the card gone, so its delete goes ahead. */
    public void handleRetentionFail(NFCCardsInfoEntity nFCCardsInfoEntity) {
        onDeleteCardClick(nFCCardsInfoEntity);
    }

    public void onOperationCancelled() {
    }

    public Device getCurrentDeviceInfo() {
        return getCurrentDevice();
    }

    /** The device the subclass shows, under the names its subclasses give it; the base has none. */
    public Device getCurrentDevice() {
        return getCurrentMigrateDevice();
    }

    public Device getCurrentMigrateDevice() {
        return new Device();
    }

    /**
     * Closes the screen only when this instance is an OldDeviceCardDetailInfoActivity, so list
     * screens stay open after an operation ends.
     */
    public final void finishIfOldDeviceDetail() {
        if (this instanceof OldDeviceCardDetailInfoActivity) {
            finish();
        }
    }

    /**
     * Falls back to Build.MODEL when the device has no name. Without a subclass device the base returns
     * an empty Device, which yields the model.
     */
    public final String getDeviceNameOrModel() {
        Device device = getCurrentDeviceInfo();
        if (device != null && !TextUtils.isEmpty(device.getDeviceName())) {
            return device.getDeviceName();
        }
        return Build.MODEL;
    }

    /**
     * Plain card clicks open the detail with index 0.
     */
    public void onBankCardClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list) {
        handleBankCardItemClick(nFCCardsInfoEntity, list, 0);
    }

    public final void showOldDeviceCardDetail(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list) {
        openOldDeviceCardDetail(nFCCardsInfoEntity, list, 0);
    }

    /**
     * Does nothing for a null card or a null or empty device list; otherwise the card, list and
     * index i travel to the detail screen inside one OldDeviceCardDetailInfoIntentData extra.
     */
    public final void openOldDeviceCardDetail(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, int i) {
        if (nFCCardsInfoEntity != null && list != null && !list.isEmpty()) {
            Intent intent = new Intent(this, OldDeviceCardDetailInfoActivity.class);
            intent.putExtra("OLD_DEVICE_CARD_DETAIL_INFO_INTENT_DATA_KEY",
                    new OldDeviceCardDetailInfoIntentData(nFCCardsInfoEntity, list, i));
            SafeStartActivityUtil.startActivity(this, intent);
        }
    }

    /**
     * The operation type is set before the presenter starts, because onPayPassVerifySuccess picks
     * its delete branch from userOperateType.
     */
    public void onDeleteCardClick(NFCCardsInfoEntity nFCCardsInfoEntity) {
        MigrateBindCardLogReportUtil.printLog("deleteCardCrossDevice OnClick");
        this.userOperateType = UserOperateType.DELETE_CARD;
        this.deletePresenter.deleteCard(nFCCardsInfoEntity);
        MigrateBindCardLogReportUtil.reportDeleteBankcard(nFCCardsInfoEntity);
    }

    /**
     * Copy passes migrate type 2 to getWearMoveInDevice, and a non-null result skips the device
     * picker in handleMoveOrCopy. The card is dereferenced by the reports that follow, so it must
     * not be null.
     */
    public void onCopyButtonClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list) {
        MigrateBindCardLogReportUtil.printLog("onCopyButtonClick");
        dealWithCopyOrMigrate(nFCCardsInfoEntity, list, true, getWearMoveInDevice(nFCCardsInfoEntity, 2));
        MigrateBindCardLogReportUtil.reportCopyBankcard(nFCCardsInfoEntity);
        ConvergenceBindCardReportUtils.reportNfcCardsStatus(nFCCardsInfoEntity);
        ConvergenceBindCardReportUtils.reportWithContext(this, System.currentTimeMillis(), getClass().getSimpleName(), "copyBankcard", nFCCardsInfoEntity.getCardName(), nFCCardsInfoEntity.getIssuerId(), 1, nFCCardsInfoEntity.getCardType());
    }

    /**
     * Same as the copy click, but with migrate type 1 and the move flag.
     */
    public void onMigrateButtonClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list) {
        MigrateBindCardLogReportUtil.printLog("onMigrateButtonClick");
        dealWithCopyOrMigrate(nFCCardsInfoEntity, list, false, getWearMoveInDevice(nFCCardsInfoEntity, 1));
        MigrateBindCardLogReportUtil.reportMoveBankcard(nFCCardsInfoEntity);
        ConvergenceBindCardReportUtils.reportNfcCardsStatus(nFCCardsInfoEntity);
        ConvergenceBindCardReportUtils.reportWithContext(this, System.currentTimeMillis(), getClass().getSimpleName(), "moveBankcard", nFCCardsInfoEntity.getCardName(), nFCCardsInfoEntity.getIssuerId(), 1, nFCCardsInfoEntity.getCardType());
    }

    /**
     * Listener for the single-button result dialogs: pressing the button ends the operation, which
     * reaches the subclass refresh through startTask.
     */
    public class StartRefreshTaskListener implements DialogInterface.OnClickListener {
        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            MigrateBankCardBaseActivity.this.onOperationFinished();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    @Override
    public void onVerifyResult(boolean z) {
        MigrateBindCardLogReportUtil.printLog("showCardRelationshipNotice isMigrate is " + z);
        if (z) {
            showDialogTip(OTHER_DEVICE_CARD_CHANGE_NOTICE_ID, "", getString(R.string.bankcard_sign_contract_other_device_card_change_notice), getString(R.string.wb_card_manage_copy), getString(R.string.hwpay_account_info_init_cancel_continue), true);
        } else {
            showDialogTip(OTHER_DEVICE_CARD_NOTICE_ID, "", getString(R.string.bankcard_sign_contract_other_device_card_notice), getString(R.string.hwpay_account_info_init_cancel_continue), getString(R.string.cancel), true);
        }
    }

    /**
     * Card statuses 95, 96 and 98 count as writing, and every other value, including 97, returns
     * false. The card info must not be null.
     */
    public final boolean isWritingStatus(BaseCardInfo baseCardInfo) {
        int cardStatus = baseCardInfo.getCardStatus();
        return cardStatus == 95 || cardStatus == 96 || cardStatus == 98;
    }

    @Override
    public void onPayPassVerifyFail(String str, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        super.onPayPassVerifyFail(str, verifyPwdOrQuizResponse);
        MigrateBindCardLogReportUtil.printLog("onPayPassVerifyFail");
        onOperationFinished();
    }

    /**
     * Ties quick-pass loading to this screen's progress dialog; only true values act, so false
     * arguments change nothing.
     */
    public class OpenQuickPassCardCallBackImpl implements OpenQuickPassCardUtil.OpenQuickPassCardCallBack {
        private OpenQuickPassCardCallBackImpl() {
        }

        @Override
        public void onLoading(boolean z) {
            if (z) {
                MigrateBankCardBaseActivity migrateBankCardBaseActivity = MigrateBankCardBaseActivity.this;
                migrateBankCardBaseActivity.showProgress(migrateBankCardBaseActivity.getString(R.string.loading));
            }
        }

        @Override
        public void onFinished(boolean z) {
            if (z) {
                MigrateBankCardBaseActivity.this.cancelProgress();
            }
        }
    }

    /**
     * Only a move with a recorded card checks the sign relationship, and copies, deletes and moves
     * without a card go straight to the password step. The check runs asynchronously and its
     * answer is posted to the UI thread. A signed card shows notice 152 through
     * onVerifyResult(true), and an unsigned one goes on to onVerifySuccess.
     */
    public final void checkSignRelationshipThenVerify() {
        if (this.userOperateType != UserOperateType.MIGRATE_CARD || this.migrateEntity == null) {
            showVerifyPayDialogOrGotoSetPasswd();
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.migrateEntity);
        SignContractCallBackUtil.checkCardSignRelationshipAsync(arrayList, new CardSignRelationshipCheckCallBack() {
            @Override
            public void onCheckResult(boolean z, List<NFCCardsInfoEntity> list) {
                MigrateBankCardBaseActivity.this.runOnUiThread(() -> onSignRelationshipResult(z));
            }

            private void onSignRelationshipResult(boolean z) {
                if (z) {
                    MigrateBankCardBaseActivity.this.onVerifyResult(true);
                } else {
                    MigrateBankCardBaseActivity.this.onVerifySuccess();
                }
            }
        });
    }

    @Override
    public void onPreCheckPassed() {
        MigrateBindCardLogReportUtil.printLog("preCheckUnionApkAndBankCardNumOver userOperateType is " + this.userOperateType);
        showProgress(getString(R.string.loading));
        UserOperateType userOperateType2 = this.userOperateType;
        if (userOperateType2 == UserOperateType.COPY_CARD || userOperateType2 == UserOperateType.MIGRATE_CARD) {
            MigrateBindCardLogReportUtil.uploadMigrateLog(userOperateType2 == UserOperateType.COPY_CARD);
        }
        initCupService(false, i -> onCupInitResult(i));
    }

    /**
     * Any non-zero init result stops the flow with a generic error toast and leaves the operation
     * type and target as they were.
     */
    public final void onCupInitResult(int i) {
        cancelProgress();
        MigrateBindCardLogReportUtil.printLog("preCheckUnionApkAndBankCardNumOver initCupService resultCode = " + i);
        if (i != 0) {
            ToastManager.showToastRes(getApplication(), R.string.error_other_error);
            MigrateBindCardLogReportUtil.printLog("preCheckUnionApkAndBankCardNumOver initCupService resultCode =" + i);
            return;
        }
        checkSignRelationshipThenVerify();
    }

    /**
     * Cards still deleting or in a writing status are rejected with a toast. A virtual card whose
     * move-in device is this device resumes its copy or move at once: it copies when
     * isBankCardCopying is true and has no preset target. Every other card opens the old-device
     * detail screen.
     */
    public void handleBankCardItemClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, int i) {
        if (nFCCardsInfoEntity == null) {
            MigrateBindCardLogReportUtil.printLog("onBankCardItemClick cardInfo is null.");
            return;
        }
        MigrateBindCardLogReportUtil.printLog("onBankCardItemClick");
        if (nFCCardsInfoEntity.getCardInfo() != null) {
            if (nFCCardsInfoEntity.getCardInfo().isDeleting()) {
                ToastManager.showToast(getApplicationContext(), R.string.bankcard_delete_card_process);
                return;
            } else if (isWritingStatus(nFCCardsInfoEntity.getCardInfo())) {
                ToastManager.showToast(getApplicationContext(), R.string.bankcard_writing_card_status_mark);
                return;
            }
        }
        if (!nFCCardsInfoEntity.isVirtaulCard() || nFCCardsInfoEntity.getDeviceForMoveIn() == null || !nFCCardsInfoEntity.getDeviceForMoveIn().isCurrentDevice()) {
            openOldDeviceCardDetail(nFCCardsInfoEntity, list, i);
            return;
        }
        MigrateBindCardLogReportUtil.printLog("onBankCardItemClick : it is virturlCard and will move to current device");
        dealWithCopyOrMigrate(nFCCardsInfoEntity, list, nFCCardsInfoEntity.isBankCardCopying(), null);
    }

    /**
     * Wraps the chosen device in a one-element list and also passes it as the preset target, so no
     * picker dialog appears.
     */
    public void onCopyToDevice(NFCCardsInfoEntity nFCCardsInfoEntity, Device device) {
        MigrateBindCardLogReportUtil.printLog("onCopyButtonClick selectDevice");
        ArrayList arrayList = new ArrayList();
        arrayList.add(device);
        dealWithCopyOrMigrate(nFCCardsInfoEntity, arrayList, true, device);
        MigrateBindCardLogReportUtil.reportCopyBankcard(nFCCardsInfoEntity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starts the account login and the token support query; neither result feeds the migrate
        // flow beyond logging.
        super.onCreate(bundle);
        NFCAccountManager.getInstance(getApplicationContext()).loginHWAccount(getApplicationContext(), new LoginCallback());
        loadWearSupportVersion();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only an OK result for request code 1101 is forwarded to the delete presenter.
        if (i == 1101 && i2 == Activity.RESULT_OK) {
            this.deletePresenter.onResultOk();
        }
    }

    public final void loadWearSupportVersion() {
        WearBankDicManager.getInstance().queryToken20Support(z -> logToken2Support(z));
    }

    /**
     * z is true when the card comes into this device and z2 when it is copied; they go to
     * startMoveOrCopyToDevice in the opposite order. A preset device, from a drag, a wear move-in
     * or onCopyToDevice, skips the picker. Otherwise an empty candidate list ends the operation
     * with a toast, and a non-empty one opens the picker.
     */
    public final void handleMoveOrCopy(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, boolean z, boolean z2, Device device) {
        if (device != null) {
            MigrateBindCardLogReportUtil.printLog("it is drag for move/copy");
            startMoveOrCopyToDevice(nFCCardsInfoEntity, device, z2, z);
            return;
        }
        List<Device> filterTargetDevices = filterTargetDevices(nFCCardsInfoEntity, z, list);
        if (filterTargetDevices.isEmpty()) {
            showNoDeviceTip(z2);
        } else {
            showMigrateHintDialog(nFCCardsInfoEntity, z2, filterTargetDevices, z);
        }
    }

    /**
     * Here z is the copy flag and z2 the into-this-device flag. The confirm label starts a copy or
     * move, or continues it when the card is already migrating. Cancel ends the operation, and
     * confirm hands the content view to onMoveDialogConfirmClick so it can read the chosen device.
     */
    public final void showMigrateHintDialog(NFCCardsInfoEntity nFCCardsInfoEntity, boolean z, List<Device> list, boolean z2) {
        MigrateBankCardHintDialogContentView migrateBankCardHintDialogContentView = new MigrateBankCardHintDialogContentView(this);
        String str = null;
        String string = getString(z ? R.string.wb_start_copy : R.string.nfc_transfer_start);
        migrateBankCardHintDialogContentView.setData(nFCCardsInfoEntity, list, z ? MigrateBankCardHintDialogContentView.DialogType.COPY : MigrateBankCardHintDialogContentView.DialogType.MOVE);
        if (nFCCardsInfoEntity.isBankCardMigrating()) {
            str = getString(z ? R.string.wb_continue_copy : R.string.wb_continue_move);
        }
        if (str != null) {
            string = str;
        }
        BankCardUtil.showViewDialogWithDismissOption(this, false, null, migrateBankCardHintDialogContentView, getString(com.huawei.base.R.string.cancel), string,
                (dialogInterface, i) -> onDialogCancelClick(dialogInterface, i),
                (dialogInterface, i) -> onMoveDialogConfirmClick(migrateBankCardHintDialogContentView, nFCCardsInfoEntity, z, z2, dialogInterface, i));
    }

    /**
     * Tells the user no device can receive the card and ends the operation so the list refreshes.
     */
    public final void showNoDeviceTip(boolean z) {
        MigrateBindCardLogReportUtil.printLog("no device for migrate or copy");
        Toast.makeText(getApplicationContext(), getString(z ? R.string.wb_no_device_for_copy : R.string.wb_no_device_for_move), Toast.LENGTH_SHORT).show();
        onOperationFinished();
    }

    @Override
    public void onPayPassVerifySuccess(String str, int i) {
        super.onPayPassVerifySuccess(str, i);
        this.channelType = i;
        this.cardHolderInfo = str;
        onOperationFinished();
        MigrateBindCardLogReportUtil.printLog("onPayPassVerifySuccess operate and userOperateType is " + this.userOperateType);
        UserOperateType userOperateType2 = this.userOperateType;
        if ((userOperateType2 == UserOperateType.MIGRATE_CARD || userOperateType2 == UserOperateType.COPY_CARD) && this.targetDevice != null) {
            MigrateBindCardLogReportUtil.printLog("onPayPassVerifySuccess and go to migrate or copy bankcard");
            startMigrateOrCopy(this.targetDevice, this.userOperateType == UserOperateType.COPY_CARD);
        }
        UserOperateType userOperateType3 = this.userOperateType;
        if (userOperateType3 == UserOperateType.DELETE_CARD || userOperateType3 == UserOperateType.DELTE_MUTILPLE_CARD) {
            MigrateBindCardLogReportUtil.printLog("onPayPassVerifySuccess and go to delete bankcard");
            NFCCardsInfoEntity deleteEntity = this.deletePresenter.getDeleteEntity();
            if (this.userOperateType != UserOperateType.DELETE_CARD || deleteEntity == null) {
                this.deletePresenter.onDeleteError(this.cardHolderInfo, this.channelType);
            } else {
                Router.getCrossDeviceWear(this).moveBankCardToWear(deleteEntity, this); // its implementation sends the wear delete (command 4119)
            }
        }
    }

    /**
     * Records the card, target and type that the later steps read back. z is the copy flag and z2
     * the into-this-device flag. Moves into this device run the inherited pre-check first, and
     * others open the password step directly.
     */
    public final void startMoveOrCopyToDevice(NFCCardsInfoEntity nFCCardsInfoEntity, Device device, boolean z, boolean z2) {
        this.migrateEntity = nFCCardsInfoEntity;
        this.targetDevice = device;
        this.userOperateType = z ? UserOperateType.COPY_CARD : UserOperateType.MIGRATE_CARD;
        if (z2) {
            MigrateBindCardLogReportUtil.printLog("move or copy to current device check up apk and card num");
            startPreCheck(false);
            return;
        }
        MigrateBindCardLogReportUtil.printLog("move or copy to other device, show password dialog");
        showVerifyPayDialogOrGotoSetPasswd();
    }

    /**
     * The title depends on the copy flag. When the target's name equals getDeviceNameOrModel the
     * hint names this device, and otherwise it names the target. For example, with no subclass
     * device the local name is Build.MODEL, so a target named after the model gets the first hint.
     * The device must not be null.
     */
    public final void showCardNotNeedDialog(boolean z, Device device) {
        BankCardUtil.showSingleButtonDialog(this, getString(z ? R.string.wb_card_not_need_copy : R.string.wb_card_not_need_migrate), TextUtils.equals(device.getDeviceName(), getDeviceNameOrModel()) ? String.format(Locale.ENGLISH, getString(R.string.bankcard_card_card_exist_hint), getDeviceNameOrModel()) : String.format(Locale.ENGLISH, getString(R.string.bankcard_card_card_exist_other_device_hint), device.getDeviceName()), getString(R.string.confirm), new StartRefreshTaskListener());
    }

    /**
     * Sends the server request for migrateEntity with operate type 2 for a copy and 1 for a move,
     * plus the channel and holder info kept from the password step. The progress shown here is
     * cleared on failure or along the success paths.
     */
    public final void applyMigrateOrCopy(final Device device, final boolean z) {
        showProgress(getString(R.string.loading));
        BankCardMigrateDataModel.MigrateRequestInfo migrateRequestInfo = new BankCardMigrateDataModel.MigrateRequestInfo();
        migrateRequestInfo.setChannelType(this.channelType);
        migrateRequestInfo.setCardHolderInfo(this.cardHolderInfo);
        migrateRequestInfo.setOperateType(z ? 2 : 1);
        BankCardMigrateDataModel.applyMigrateOrCopyBankCardAsync(this, this.migrateEntity, device, migrateRequestInfo, new BankCardMigrateDataModel.CallBack<Object>() {
            @Override
            public void onSuccess(Object obj) {
                MigrateBindCardLogReportUtil.printLog("applyMigrateBankCard onSuccess");
                MigrateBankCardBaseActivity.this.handleMigrateSuccess(obj, z, device);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                MigrateBankCardBaseActivity.this.cancelProgress();
                ErrorInfo errorInfo2 = errorInfo;
                if (errorInfo2 == null) {
                    MigrateBindCardLogReportUtil.printLog("applyMigrateBankCard errorInfo is null");
                    errorInfo2 = new ErrorInfo();
                    errorInfo2.setErrorMessage(MigrateBankCardBaseActivity.this.getApplicationContext().getResources().getString(R.string.nfc_virtual_server_exception));
                }
                MigrateBindCardLogReportUtil.printLog("applyMigrateBankCard failed : ".concat(String.valueOf(errorInfo2)));
                String errorCode = errorInfo2.getErrorCode();
                // Error code 9999 or return code 1002 end silently: the progress is already
                // cleared and no refresh restarts.
                if (TextUtils.equals(errorCode, "9999") || errorInfo2.getReturnCode() == 1002) {
                    return;
                }
                // I07, which the log line describes as the card already existing on the device,
                // shows the not-needed dialog. For any other error BlockExpUtil gets the first
                // chance to handle it, and only if it declines is the display message shown.
                if (TextUtils.equals("I07", errorCode)) {
                    MigrateBindCardLogReportUtil.printLog("7. the card has exist in currentDevice, do not need copy");
                    MigrateBankCardBaseActivity.this.showCardNotNeedDialog(z, device);
                } else if (!BlockExpUtil.handleBlockError(MigrateBankCardBaseActivity.this, errorInfo2, null)) {
                    final String string = z ? MigrateBankCardBaseActivity.this.getString(R.string.wb_copy_card_hint_dialog_title) : MigrateBankCardBaseActivity.this.getString(R.string.wb_mgirate_card_hint_dialog_title);
                    final ErrorInfo shownErrorInfo = errorInfo2;
                    // The dialog is posted to the UI thread, and its button ends the operation.
                    MigrateBankCardBaseActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BankCardUtil.showSingleButtonDialog(MigrateBankCardBaseActivity.this, string, shownErrorInfo.getDisplayMessage(), MigrateBankCardBaseActivity.this.getString(R.string.wb_ok), new StartRefreshTaskListener());
                        }
                    });
                }
            }
        });
    }

    /**
     * A MigrateBindCardElement result means binding continues on this device. Card products
     * matched by CardGlUtil go to the open-card API, whose progress is cleared later in
     * handleOpenHuaweiCardResult. Other cards may go to startMigrateCard before the progress
     * clears and a detail screen closes.
     */
    public final void handleMigrateSuccess(Object obj, boolean z, Device device) {
        if (obj instanceof MigrateBindCardElement) {
            MigrateBindCardElement migrateBindCardElement = (MigrateBindCardElement) obj;
            if (com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil.isHuaweiCardProduct(this.migrateEntity.getProductId())) {
                MigrateBindCardLogReportUtil.printLog("goToOpenHuaweiCardOneKey");
                FinancialRouter.getOpenCardApi(BaseCommonContext.getContext()).openHuaweiCard(this, this.migrateEntity.getProductId(), "cardmanager", this.migrateEntity.getMigrateCardId(),
                        (i, str, str2) -> onOpenHuaweiCardCallback(z, i, str, str2));
                return;
            }
            // Token2 and token1 QR cards are bound by their own backup flows, so they skip
            // startMigrateCard but still clear progress and close the detail screen.
            if (!BankCardMigrateDataModel.isBindableNfcCard(this.migrateEntity)) {
                BankCardMigrateUtil.startMigrateCard(this, migrateBindCardElement, this.migrateEntity, this.channelType, this.cardHolderInfo);
            }
            cancelProgress();
            finishIfOldDeviceDetail();
            return;
        }
        // Any other result means the target device completes the job, so the dialog names that
        // device and the app to use. The operation ends only when its button is pressed.
        cancelProgress();
        String string = z ? getString(R.string.wb_copy_card_hint_dialog_title) : getString(R.string.wb_mgirate_card_hint_dialog_title);
        BankCardUtil.showSingleButtonDialog(this, string, z ? String.format(Locale.ENGLISH, getString(R.string.wb_copy_card_in_target_device_hint2), device.getDeviceName(), BankCardMigrateUtil.getAppName()) : String.format(Locale.ENGLISH, getString(R.string.wb_move_card_in_target_device_hint2), device.getDeviceName(), BankCardMigrateUtil.getAppName()), getString(R.string.wb_ok), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                MigrateBankCardBaseActivity.this.onOperationFinished();
                MigrateBankCardBaseActivity.this.finishIfOldDeviceDetail();
                ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            }
        });
    }

    public final void onOpenHuaweiCardCallback(boolean z, int i, String str, String str2) {
        // The result is recorded in BankCardManager first, and then the UI work moves to the main
        // thread with the two strings swapped: the callback's first string becomes the shown
        // message and refId, and the second is only logged.
        BankCardManager.getInstance(this).setCurrentMigrateCardInfo(z, i, this.migrateEntity);
        runOnUiThread(() -> handleOpenHuaweiCardResult(i, str2, str));
    }

    public final void handleOpenHuaweiCardResult(int i, String str, String str2) {
        // Code 0 opens the bind-success screen by explicit class name with the issuer id and refId
        // and finishes this screen, unless CommonUtil says to skip that page, in which case
        // nothing more happens. Any other code shows the message if present, and code 5 also
        // closes a detail screen.
        cancelProgress();
        LogC.info(TAG, "openHuaweiCard step " + i + ",info " + str);
        if (i != 0) {
            if (!TextUtils.isEmpty(str2)) {
                SecureKeyboardUtil.showMessage(this, str2);
            }
            if (i == 5) {
                finishIfOldDeviceDetail();
                return;
            }
            return;
        }
        if (!CommonUtil.isSkipSuccessPage()) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
            safeIntent.putExtra("issuer_id", this.migrateEntity.getIssuerId());
            safeIntent.putExtra("refId", str2);
            safeIntent.putExtra("openHuaweiKey", 1);
            safeIntent.putExtra("key_bi_info", new CardBiInfo());
            SafeStartActivityUtil.startActivity(this, safeIntent);
            finish();
        }
    }

    public final void dealWithCopyOrMigrate(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, boolean z, Device device) {
        // Splits on where the card lives: a card hosted on this device goes out to another device,
        // and any other card comes into this one. The card and its host device must not be null.
        MigrateBindCardLogReportUtil.printLog("dealWithCopyOrMigrate");
        if (nFCCardsInfoEntity.getHostDevice().isCurrentDevice()) {
            dealWithCopyOrMigrateToOtherDevice(nFCCardsInfoEntity, list, z, device);
        } else {
            dealWithCopyOrMigrateToCurrentDevice(nFCCardsInfoEntity, list, z, device);
        }
    }

    public final void dealWithCopyOrMigrateToCurrentDevice(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, boolean z, Device device) {
        // Virtual cards move in directly. A physical card is blocked only when this device already
        // holds a virtual copy of it and its move-in device is not this device; then a note dialog
        // ends the operation. Example: a card on a watch, a virtual copy here and no move-in
        // device set gives the blocking dialog.
        MigrateBindCardLogReportUtil.printLog("dealWithCopyOrMigrateToCurrentrDevice");
        if (nFCCardsInfoEntity.isVirtaulCard()) {
            MigrateBindCardLogReportUtil.printLog("neededMigrateCardInfo.isVirtaulCard");
            handleMoveOrCopy(nFCCardsInfoEntity, list, true, z, device);
            return;
        }
        Device currentDevice = BankCardMigrateUtil.findCurrentDevice(list);
        if (BankCardMigrateUtil.findVirtualCopyedCard(currentDevice, nFCCardsInfoEntity) == null || (nFCCardsInfoEntity.getDeviceForMoveIn() != null && nFCCardsInfoEntity.getDeviceForMoveIn().isCurrentDevice())) {
            handleMoveOrCopy(nFCCardsInfoEntity, list, true, z, device);
            return;
        }
        MigrateBindCardLogReportUtil.printLog("0. has same virturl card in current device");
        BankCardUtil.showSingleButtonDialog(this, getString(R.string.huaweipay_note), getString(R.string.bankcard_has_virtualCard_when_move), getString(R.string.confirm), new StartRefreshTaskListener());
    }

    public final void dealWithCopyOrMigrateToOtherDevice(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, boolean z, Device device) {
        // Outgoing transfers need no local checks, so the into-this-device flag is false.
        MigrateBindCardLogReportUtil.printLog("dealWithCopyOrMigrateToOtherDevice");
        handleMoveOrCopy(nFCCardsInfoEntity, list, false, z, device);
    }

    public void dealWithBankCardDrag(NFCCardsInfoEntity nFCCardsInfoEntity, Device device, List<Device> list) {
        // Ignores the drag unless the card, the dropped-on device and the list are all non-null.
        // The dialog offers only the dropped-on device, and copy-only cards get a null third
        // button text. The copy and move buttons pass that device as the preset target, so the
        // picker is skipped.
        if (nFCCardsInfoEntity != null && device != null && list != null) {
            boolean isMeituanCard = UnionPayUtil.isMeituanQuickPass(nFCCardsInfoEntity.getIssuerId());
            boolean isJdCard = UnionPayUtil.isJdQuickPass(nFCCardsInfoEntity.getIssuerId());
            boolean isPayChangeCard = UnionPayUtil.isPayChangeCard(nFCCardsInfoEntity.getProductId());
            // Quick-pass and pay-change cards can only be copied, not moved
            boolean copyOnly = isMeituanCard || isJdCard || isPayChangeCard;
            MigrateBankCardHintDialogContentView migrateBankCardHintDialogContentView = new MigrateBankCardHintDialogContentView(this);
            List<Device> targetDevices = new ArrayList<>();
            targetDevices.add(device);
            migrateBankCardHintDialogContentView.setData(nFCCardsInfoEntity, targetDevices, copyOnly ? MigrateBankCardHintDialogContentView.DialogType.COPY : MigrateBankCardHintDialogContentView.DialogType.COPY_OR_MOVE);
            String cancelText = getString(R.string.cancel);
            String copyText = getString(R.string.wb_card_manage_copy);
            String migrateText = getString(R.string.wb_migrate);
            BankCardUtil.showThreeButtonDialog(this, false, null, migrateBankCardHintDialogContentView, cancelText, copyText, copyOnly ? null : migrateText,
                    (dialogInterface, i) -> onDragCancelClick(dialogInterface, i),
                    (dialogInterface, i) -> onDragCopyClick(nFCCardsInfoEntity, list, device, dialogInterface, i),
                    (dialogInterface, i) -> onDragMoveClick(nFCCardsInfoEntity, list, device, dialogInterface, i));
        }
    }

    @HAInstrumented
    public final void onDragCancelClick(DialogInterface dialogInterface, int i) {
        // Dismisses the drag dialog and ends the operation so the list refreshes.
        MigrateBindCardLogReportUtil.printLog("dealWithBankCardDrag cancel");
        dialogInterface.dismiss();
        onOperationFinished();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onDragCopyClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, Device device, DialogInterface dialogInterface, int i) {
        // The drag copy and move handlers differ only in the copy flag given to
        // dealWithCopyOrMigrate.
        dialogInterface.dismiss();
        MigrateBindCardLogReportUtil.printLog("dealWithBankCardDrag copy");
        dealWithCopyOrMigrate(nFCCardsInfoEntity, list, true, device);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onDragMoveClick(NFCCardsInfoEntity nFCCardsInfoEntity, List<Device> list, Device device, DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        MigrateBindCardLogReportUtil.printLog("dealWithBankCardDrag move");
        dealWithCopyOrMigrate(nFCCardsInfoEntity, list, false, device);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onMoveDialogConfirmClick(MigrateBankCardHintDialogContentView migrateBankCardHintDialogContentView, NFCCardsInfoEntity nFCCardsInfoEntity, boolean z, boolean z2, DialogInterface dialogInterface, int i) {
        // With no device selected the dialog is not dismissed and nothing starts. For a watch the
        // into-this-device flag comes from the watch itself instead of the caller, so a watch that
        // is the current device counts as incoming.
        Device selectedDevice = migrateBankCardHintDialogContentView.getSelectedDevice();
        if (selectedDevice == null) {
            MigrateBindCardLogReportUtil.printLog("don not select a device for move in. it will not occur");
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
            return;
        }
        dialogInterface.dismiss();
        startMoveOrCopyToDevice(nFCCardsInfoEntity, selectedDevice, z, selectedDevice.isWatch() ? selectedDevice.isCurrentDevice() : z2);
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public final void onDialogCancelClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        onOperationFinished();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @Override
    public void onAlertDialogNegativeClick(int i) {
        // After the parent runs, a declined notice 153 ends the operation, while a declined notice
        // 152 still goes on to the password step with the move type unchanged.
        MigrateBindCardLogReportUtil.printLog("onAlertDialogNegativeClick what is " + i);
        super.onAlertDialogNegativeClick(i);
        if (i == 153) {
            onOperationFinished();
        } else if (i == 152) {
            onVerifySuccess();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int i) {
        // After the parent runs, an accepted notice 153 continues to the password step, and an
        // accepted notice 152 turns the pending move into a copy before continuing. Other ids are
        // only logged.
        MigrateBindCardLogReportUtil.printLog("onAlertDialogPositiveClick what is " + i);
        super.onAlertDialogPositiveClick(i);
        if (i == 153) {
            onVerifySuccess();
        } else if (i == 152) {
            this.userOperateType = UserOperateType.COPY_CARD;
            onVerifySuccess();
        } else {
            MigrateBindCardLogReportUtil.printLog("unknown branch");
        }
    }

    /**
     * The result is never null. Moving into this device offers only the current device from the
     * list, possibly none. Otherwise the listed devices the card can migrate to, checked against
     * the wear API's supported-bank map.
     */
    public final List<Device> filterTargetDevices(NFCCardsInfoEntity nFCCardsInfoEntity, boolean z, List<Device> list) {
        // For example, moving in with a list of a phone and a watch, neither of which
        // isCurrentDevice, returns an empty list, and handleMoveOrCopy then shows the no-device
        // toast.
        ArrayList arrayList = new ArrayList();
        if (z) {
            Device currentDevice = BankCardMigrateUtil.findCurrentDevice(list);
            if (currentDevice != null) {
                arrayList.add(currentDevice);
            }
        } else {
            arrayList.addAll(BankCardMigrateUtil.filterMigratableDevices(nFCCardsInfoEntity, list, Router.getCrossDeviceWear(this).getSupportNFCBankInfoMap()));
        }
        return arrayList;
    }

    public final Device getWearMoveInDevice(NFCCardsInfoEntity nFCCardsInfoEntity, int i) {
        // Returns the card's move-in device only when the card's migrate type equals i (2 from the
        // copy click, 1 from the move click) and that device is a wear device equal to the wear
        // API's wear device. Every other case returns null, so the picker path runs.
        if (nFCCardsInfoEntity == null || nFCCardsInfoEntity.getBankCardMigrateType() != i || nFCCardsInfoEntity.getDeviceForMoveIn() == null) {
            return null;
        }
        Device deviceForMoveIn = nFCCardsInfoEntity.getDeviceForMoveIn();
        if (deviceForMoveIn.isWearDevice() && deviceForMoveIn.equals(Router.getCrossDeviceWear(this).getWearDevice())) {
            return deviceForMoveIn;
        }
        return null;
    }

    private void startMigrateOrCopy(Device device, boolean z) {
        // Quick-pass and pay-change cards leave for their own flows first. Otherwise the server
        // request is used unless the card is hosted on the wear device or the target is a watch.
        // Those cases go through the wear API with operate type 2 for a copy or 1 for a move, and
        // this activity as the callback.
        if (handleQuickPassCard(this.migrateEntity)) {
            MigrateBindCardLogReportUtil.printLog("dealWith quickCard");
            return;
        }
        CrossDeviceWearApi crossDeviceWearApi = Router.getCrossDeviceWear(this);
        if (!this.migrateEntity.getHostDevice().equals(crossDeviceWearApi.getWearDevice()) && !device.isWatch()) {
            applyMigrateOrCopy(device, z);
            return;
        }
        crossDeviceWearApi.startCardOperation(this, this.migrateEntity, device, z ? 2 : 1, this);
    }

    public final boolean handleQuickPassCard(NFCCardsInfoEntity nFCCardsInfoEntity) {
        // Returns true when the card was handed to a dedicated flow. Either of the two quick-pass
        // issuers opens its own card flow with progress tied to this screen, and a pay-change
        // product goes to handlePayChangeCard. A null card or any other card returns false.
        if (nFCCardsInfoEntity == null) {
            return false;
        }
        if (UnionPayUtil.isMeituanQuickPass(nFCCardsInfoEntity.getIssuerId())) {
            MigrateBindCardLogReportUtil.printLog("gotoOpenMetuanQuickPassCard");
            OpenQuickPassCardUtil.openMeituanQuickPassCard(this, new OpenQuickPassCardCallBackImpl());
            return true;
        } else if (UnionPayUtil.isJdQuickPass(nFCCardsInfoEntity.getIssuerId())) {
            MigrateBindCardLogReportUtil.printLog("goToOpenJDQuickPassCard");
            OpenQuickPassCardUtil.openJdQuickPassCard(this, new OpenQuickPassCardCallBackImpl());
            return true;
        } else if (!UnionPayUtil.isPayChangeCard(nFCCardsInfoEntity.getProductId())) {
            return false;
        } else {
            MigrateBindCardLogReportUtil.printLog("goToOpenPayChangeCard");
            handlePayChangeCard(nFCCardsInfoEntity);
            return true;
        }
    }

    public final void handlePayChangeCard(NFCCardsInfoEntity nFCCardsInfoEntity) {
        // The pay-change copy starts only when no local card exists or the local one is being
        // deleted; the account query then runs on a pool thread with progress shown. Otherwise the
        // not-needed dialog names targetDevice, which must be set.
        BaseCardInfo localCardInfo = BankCardMigrateUtil.findExistingCardInfo(nFCCardsInfoEntity);
        if (localCardInfo == null || localCardInfo.isDeleting()) {
            String issuerId = nFCCardsInfoEntity.getIssuerId();
            showProgress(getString(R.string.loading));
            ThreadPoolFactory.execute(10010, TAG, "dealWithPayChangeCard", () -> queryPayChangeAccount(issuerId));
            return;
        }
        MigrateBindCardLogReportUtil.printLog("1. the card has exist in currentDevice, do not need copy");
        showCardNotNeedDialog(true, this.targetDevice);
    }

    public final void queryPayChangeAccount(String str) {
        // Runs on the pool thread. The bank id from the issuer lookup drives the account query,
        // which also sends the holder info and channel from the password step; the lookup result
        // must not be null.
        final CoinBankInfo queryCoinBankInfo = FinancialRouter.getPayChangeApi(getApplicationContext()).getCoinBankInfo(str);
        FinancialRouter.getPayChangeApi(getApplicationContext()).queryAccountInfo(this, this.cardHolderInfo, this.channelType, queryCoinBankInfo.getBankId(),
                (i, paymentAccoutInfo) -> onPaymentAccountQueried(queryCoinBankInfo, i, paymentAccoutInfo));
    }

    public final void onPaymentAccountQueried(CoinBankInfo coinBankInfo, int i, PaymentAccoutInfo paymentAccoutInfo) {
        // Moves the result to the UI thread; the account info itself is not used.
        UIUtil.runOnUiThread(() -> onPayChangeAccountResult(i, coinBankInfo));
    }

    public final void onPayChangeAccountResult(int i, CoinBankInfo coinBankInfo) {
        // Progress is cleared either way. Code 0 launches the pay-change copy flow for that bank,
        // and any other code shows the generic error toast.
        cancelProgress();
        if (i == 0) {
            FinancialRouter.getPayChangeApi(getApplicationContext()).launchPayChange(this, "copy", coinBankInfo.getBankId());
            return;
        }
        MigrateBindCardLogReportUtil.printLog("get paychange account info error " + i);
        ToastManager.showToast(getApplicationContext(), ErrorConstant.ERROR_TIP_RES_ID);
    }
}

/*
 * Starts from performAction. When the intelligent switch is on, it first asks the user in a
 * dialog; otherwise it sets the card only if it is not already the default. setDefaultCard picks
 * the card identifier, shows progress and asks the view model to set it asynchronously. The
 * observer registered in the constructor routes the result to onDefaultCardResult, which hides
 * progress and shows the outcome. On success that method also finishes the swipe activity and
 * tells the consumer. pendingSetDefault carries the shortcut-card state from the request to the
 * result.
 */
package com.huawei.wallet.medicarecard.ui.slice;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.callback.Consumer;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DialogClickCallback;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

/**
 * Sets the medicare card as the default card.
 */
public class DefaultCardSlice extends CardCommonFuncSlice<Boolean> {
    public static final String TAG = "DefaultCardSlice";

    public final BaseCardInfo defaultCard;

    /**
     * Set in setDefaultCard when a shortcut card is in use. On success it chooses the one-time
     * dialog over a plain toast, and is then cleared.
     */
    public boolean pendingSetDefault;

    public DefaultCardSlice(BaseActivity activity, Consumer<Boolean> consumer) {
        super(activity, consumer);
        // Registered with the activity as lifecycle owner, so results are delivered while the
        // activity is at least started and the observer is dropped when it is destroyed.
        viewModel.getSetDefaultResult().observe(activity, this::onDefaultCardResult);
        // Looked up once here. setDefaultCard reads its id without a null check, so the card must
        // exist when the slice is built.
        defaultCard = loadDefaultCard();
    }

    @Override
    public void performAction() {
        // Returning here skips the default check below: confirming the dialog calls setDefaultCard
        // directly.
        if (IntelligentSwitchCardUtil.isSwitchOn(getContext())) {
            showCloseIntelligentSwitchDialog();
            return;
        }
        if (!MedicareCardUtils.isMedicareDefaultCard(getContext())) {
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002001", "0",
                    "click success.");
            setDefaultCard();
        } else {
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002001", "-1",
                    "click failed, isDefault.");
        }
    }

    public final BaseCardInfo loadDefaultCard() {
        Context context = BaseCommonContext.getInstance().getContext();
        BaseCardInfo bankCardInfo;
        // Unsupported devices read the card through the TA manager and others through the bank
        // card info operator. setDefaultCard makes the same device split when choosing the aid or
        // the reference id.
        if (CommonUtil.isDeviceUnsupported()) {
            bankCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId("aid_medicare_card");
        } else {
            bankCardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                    .queryCardByWalletId("aid_medicare_card");
        }
        return bankCardInfo;
    }

    @HAInstrumented
    public final void onConfirmClick(DialogInterface dialog, int which) {
        setDefaultCard();
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onCancelClick(DialogInterface dialog, int which) {
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002003", "0",
                "cancel");
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onDefaultCardResult(final boolean isSuccess) {
        LogC.info(TAG, "onDefaultCardResult isSuccess:" + isSuccess);
        dismissProgress();
        // A failure returns early, so pendingSetDefault keeps its value and the consumer is not
        // told.
        if (!isSuccess) {
            showToast(R.string.wb_set_default_card_fail);
            return;
        } else {
            BaseActivity activity = getActivity();
            // With a pending shortcut card and a live activity, the success toast waits for OK in
            // the one-time dialog; cancelling shows nothing.
            if (pendingSetDefault && activity != null) {
                DefaultCardUtil.showSetDefaultOnceDialog(activity, new DialogClickCallback() {
                    @Override
                    public void onClickOk() {
                        showToast(R.string.wb_set_default_card_success);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                showToast(R.string.wb_set_default_card_success);
            }
        }
        // Cleared only on the success path, after the choice between the dialog and the toast has
        // been made.
        pendingSetDefault = false;
        WalletActivityManager.finishActivitiesByClassName("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        if (consumer != null) {
            // Only success reaches the consumer, and always with true.
            consumer.accept(true);
        }
    }

    public final void setDefaultCard() {
        String refId;
        // The same device check as in loadDefaultCard decides which identifier the view model
        // receives.
        if (CommonUtil.isDeviceUnsupported()) {
            refId = defaultCard.getAid();
        } else {
            refId = defaultCard.getReferenceId();
        }
        // An empty or null id stops before any progress is shown, so there is nothing to dismiss.
        if (TextUtils.isEmpty(refId)) {
            LogC.error(TAG, "setDefaultCard refId is empty.");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002002", "-1",
                    "set default failed, refId is empty.");
            return;
        }
        showProgress(getString13(R.string.nfc_open_swipe_setting));
        if (DefaultCardUtil.isUsedShortcutCard(getContext())) {
            // Set before the async call so the flag is already in place when the result arrives.
            pendingSetDefault = true;
        }
        viewModel.setDefaultCardAsync(refId);
    }

    public final void showCloseIntelligentSwitchDialog() {
        BaseActivity activity = getActivity();
        if (activity == null) {
            LogC.error(TAG, "showCloseIntelligentSwitch getActivity error.");
            MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002001", "-1",
                    "click showCloseIntelligentSwitch getActivity error.");
            return;
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity, true);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        hwDialogInterface.setCancelable(false);
        hwDialogInterface.setMessage(
                getString13(com.huawei.base.R.string.wallet_base_intelligent_set_default_card_tips));
        hwDialogInterface.setNegativeButton(R.string.nfc_cancel,
                (dialog, which) -> onCancelClick(dialog, which));
        hwDialogInterface.setPositiveButton(
                getString13(com.huawei.nfc.R.string.nfc_ok),
                (dialog, which) -> onConfirmClick(dialog, which));
        hwDialogInterface.show();
        MedicareCardUtils.reportMedicareCardEvent("medicare_card_002", "medicare_card_002001", "0",
                "click success.");
    }

}

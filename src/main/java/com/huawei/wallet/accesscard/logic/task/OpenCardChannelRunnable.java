/*
 * Makes a chosen card the active contactless card and enables card emulation, then reports success
 * or failure to an OpenCardChannelCallback when run. If another card is already selected, that
 * card is deactivated first and the chosen one activated only after. A failed deactivation stops
 * the switch. The CardActivationSwitch comes from the caller, so activation state is shared with
 * it.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.accesscard.api.OpenCardChannelCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.util.DefaultCardUtil;

public class OpenCardChannelRunnable implements WalletRunnable {
    public static final String TAG = "OpenCardChannelRunnable";

    public CardActivationSwitch cardActivationSwitch;

    public TACardInfo cardInfo;

    public OpenCardChannelCallback callback;

    public Context context;

    /**
     * Left null by the four-argument constructor, in which case each log message starts with the
     * text "null".
     */
    public String logPrefix;

    public OpenCardChannelRunnable(Context context, TACardInfo currentChooseCardInfo, CardActivationSwitch cardActivationSwitch, OpenCardChannelCallback callback) {
        this.cardInfo = currentChooseCardInfo;
        this.cardActivationSwitch = cardActivationSwitch;
        this.context = context;
        this.callback = callback;
    }

    public OpenCardChannelRunnable(Context context, TACardInfo cardInfo, CardActivationSwitch cardActivationSwitch, OpenCardChannelCallback callback, String logPrefix) {
        this.cardInfo = cardInfo;
        this.cardActivationSwitch = cardActivationSwitch;
        this.context = context;
        this.callback = callback;
        this.logPrefix = logPrefix;
    }

    @SuppressLint({"NewApi"})
    public boolean openCardChannel(TACardInfo currentChooseCardInfo) {
        LogC.infoWithFlag(TAG, this.logPrefix + "openCardChannel: start", false);
        if (currentChooseCardInfo == null) {
            return false;
        }
        boolean result = true;
        if (!DefaultCardUtil.isCardActivated(currentChooseCardInfo)) {
            BaseCardInfo activatedCard = WalletTaManager.getOrInitInstance(this.context).getSelectedCard();
            if (activatedCard == null) {
                // With no selected card, nothing needs deactivating, so the chosen card is
                // activated directly.
                result = this.cardActivationSwitch.activateCardWithVerify(currentChooseCardInfo.getAid(), -1, null);
            } else {
                String currentAid = activatedCard.getAid();
                // A selected card with a null aid, or the chosen card itself, counts as success
                // without any activation call.
                if (currentAid == null || currentAid.equals(currentChooseCardInfo.getAid())) {
                    result = true;
                } else if (this.cardActivationSwitch.deactivateCard(currentAid)) {
                    result = this.cardActivationSwitch.activateCardWithVerify(currentChooseCardInfo.getAid(), -1, null);
                } else {
                    result = false;
                    LogC.infoWithFlag(TAG, this.logPrefix + "openCardChannel,deactivate defcard for activate card result=" + result, false);
                }
            }
            LogC.infoWithFlag(TAG, this.logPrefix + " openCardChannel, activate card result=" + result, false);
        }
        // Unlike the other runnables here, emulation is enabled without checking NFC readiness
        // first.
        if (result) {
            CardEmulationSwitch.enableADisableB(this.context);
        }
        LogC.infoWithFlag(TAG, this.logPrefix + " openCardChannel: end", false);
        return result;
    }

    @Override
    public void run() {
        boolean isSuccess = openCardChannel(this.cardInfo);
        LogC.infoWithFlag(TAG, this.logPrefix + "run: " + isSuccess, false);
        // The callback is used without a null check, so it must be non-null.
        this.callback.onOpenCardChannelResult(isSuccess);
    }
}

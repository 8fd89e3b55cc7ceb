/*
 * Tears down the current contactless payment channel and hands it back to the default card. The
 * first step restores the global card-emulation setting, but only if it still holds the expected
 * value, and records that setting's leading number in NFCPreferences. Next it disables card
 * emulation and deactivates the currently selected card. Only if that deactivation succeeds does
 * it reactivate the default card, subject to the card's group and authentication state. The caller
 * supplies the CardActivationSwitch, so activation state is shared with whoever created it.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.platform.RomVersionUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.DefaultCardUtil;

public class CloseCardChannelRunnable implements WalletRunnable {
    public static final String TAG = "CloseCardChannelRunnable";

    public CardActivationSwitch cardActivationSwitch;

    public Context context;

    /**
     * String concatenation with null yields the text "0|null", so this default is that literal
     * string, not a null value.
     */
    public String expectedSettingValue = "0|" + null;

    public String logPrefix;

    /**
     * When null, the setting is left unchanged and only its leading number is synced to
     * preferences.
     */
    public String restoredSettingValue = null;

    /**
     * Keeps the defaults, so the restore step only ever syncs preferences, and only when the
     * setting reads "0|null".
     */
    public CloseCardChannelRunnable(Context context, CardActivationSwitch cardActivationSwitch, String logPrefix) {
        this.context = context;
        this.cardActivationSwitch = cardActivationSwitch;
        this.logPrefix = logPrefix;
    }

    public CloseCardChannelRunnable(Context context, CardActivationSwitch cardActivationSwitch, String restoredSettingValue, String logPrefix, String expectedSettingValue) {
        this.context = context;
        this.cardActivationSwitch = cardActivationSwitch;
        this.restoredSettingValue = restoredSettingValue;
        this.logPrefix = logPrefix;
        this.expectedSettingValue = expectedSettingValue;
    }

    @SuppressLint("NewApi")
    public final void closeCardEmulationAndChannel() {
        LogC.info(TAG, this.logPrefix + " closeCardEmulationAndChannel");
        // Restore the card emulation setting and store its leading state value
        if (TextUtils.equals(Settings.Global.getString(this.context.getContentResolver(), getCardEmulationPrmKey()), this.expectedSettingValue)) {
            if (!(this.restoredSettingValue == null || this.context.getContentResolver() == null)) {
                Settings.Global.putString(this.context.getContentResolver(), getCardEmulationPrmKey(), this.restoredSettingValue);
            }
            // The pipe is escaped because split takes a regex. For "1|abc" the parts are
            // ["1","abc"] and 1 is stored. A value without a pipe gives one part, and nothing is
            // stored.
            String[] values = Settings.Global.getString(this.context.getContentResolver(), getCardEmulationPrmKey()).split("\\|");
            try {
                if (values.length >= 2) {
                    NFCPreferences.getInstance(this.context).putInt("isSyncNFC_TAG", Integer.parseInt(values[0]));
                }
            } catch (NumberFormatException e) {
                LogC.errorWithFlagRaw(TAG, "NumberFormatException", false);
            }
        }
        // Returns before any deactivation when no card is currently selected, though the setting
        // step above has already run.
        BaseCardInfo selectedCard = WalletTaManager.getOrInitInstance(this.context).getSelectedCard();
        if (selectedCard == null) {
            LogC.info(TAG, this.logPrefix + " closeTransactionChannel,the activated card is null");
            return;
        }
        boolean isActivated = false;
        LogC.info(TAG, this.logPrefix + " closeTransactionChannel, the activated card Aid=" + selectedCard.getAid());
        // Emulation is turned off before the card is deactivated.
        disableCardEmulation();
        boolean isDeactivated = this.cardActivationSwitch.deactivateCard(selectedCard.getAid());
        LogC.info(TAG, this.logPrefix + " closeTransactionChannel, deactivated the current activated card, isDeactivated = " + isDeactivated);
        // If deactivation fails, no default card is reactivated.
        if (isDeactivated) {
            BaseCardInfo defaultCardInfo = WalletCardInfoManagerUtil.getDefaultCard(this.context);
            if (defaultCardInfo == null) {
                LogC.error(TAG, this.logPrefix + "activateCardWithVerify, default card is null");
                return;
            }
            // Group 2 default cards are reactivated whenever they are inactive. Other groups must
            // also pass isNotAuth2, so cards that still need authentication stay inactive.
            if (2 == defaultCardInfo.getCardGroup() && !DefaultCardUtil.isCardActivated(defaultCardInfo)) {
                isActivated = this.cardActivationSwitch.activateCardWithVerify(defaultCardInfo.getAid(), -1, null);
            } else if (!DefaultCardUtil.isCardActivated(defaultCardInfo) && AccessAndWhiteCardAuthUtil.isNotAuth2(this.context, defaultCardInfo)) {
                isActivated = this.cardActivationSwitch.activateCardWithVerify(defaultCardInfo.getAid(), -1, null);
            }
            LogC.info(TAG, this.logPrefix + "closeTransactionChannel, activated the current defaultCardInfo card, isActivated = " + isActivated);
        }
    }

    private void disableCardEmulation() {
        if (!NfcUtil.isNfcAbilityReady(this.context)) {
            LogC.info(TAG, "[BlankCard]disableCardEmulation, no need to disable card emulation");
            return;
        }
        LogC.info(TAG, "[BlankCard]disableCardEmulation begin");
        CardEmulationSwitch.disable(this.context);
        LogC.info(TAG, "[BlankCard]disableCardEmulation end");
    }

    /**
     * Picks one of two global setting keys based on the RomVersionUtil API check. Both the read
     * and the write use the same key.
     */
    private String getCardEmulationPrmKey() {
        return RomVersionUtil.isNewHonorApi() ? "honorpay_card_emulation_prm" : "huaweipay_card_emulation_prm";
    }

    @Override
    public void run() {
        closeCardEmulationAndChannel();
    }
}

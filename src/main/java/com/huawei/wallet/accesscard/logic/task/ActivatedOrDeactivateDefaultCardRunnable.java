/*
 * Decides whether the wallet's default card should be usable for contactless transactions and
 * switches it on or off to match, when run as a Runnable. It only acts when the default card is in
 * group 4 or 6. The decision comes from one of two places. The one-argument constructor leaves
 * authNeeded null, so the card's own state is checked through
 * AccessAndWhiteCardAuthUtil.isNeedAuth2. Otherwise the supplied new setting value is used. Both
 * outcomes first update endpoint visibility through DigitalKeyOperator, then skip the card switch
 * if the card is already in the target state, and finally change card emulation only when NFC is
 * ready.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.nfc.CardEmulationSwitch;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.util.DefaultCardUtil;

public class ActivatedOrDeactivateDefaultCardRunnable implements Runnable {
    public static final String TAG = "ActivatedOrDeactivateDefaultCardRunnable";

    /**
     * Created by the constructor for this task's own use; it performs the actual card activation
     * and deactivation.
     */
    public CardActivationSwitch cardActivationSwitch;

    public Context context;

    /**
     * Used alone, this leaves authNeeded null and forAccessCard false, so the decision falls to
     * isNeedAuth2.
     */
    public ActivatedOrDeactivateDefaultCardRunnable(Context context) {
        this.context = context;
        this.cardActivationSwitch = new CardActivationSwitch(context);
    }

    /**
     * For a change of the authentication setting: isAuthNeeded is the new value, applied before it
     * is stored, and only to a default card of the switched kind (access cards, or car keys when
     * isAccessCard is false).
     */
    public ActivatedOrDeactivateDefaultCardRunnable(Context context, boolean isAuthNeeded, boolean isAccessCard) {
        this(context);
        this.authNeeded = isAuthNeeded;
        this.forAccessCard = isAccessCard;
    }

    /** The setting's new value; null when the card's own authentication state decides. */
    public Boolean authNeeded;

    /**
     * Read only when authNeeded is non-null; it chooses which kind of default card the new setting
     * applies to.
     */
    public boolean forAccessCard;

    /**
     * Returns silently when there is no default card, the card is in another group, or the card is
     * not of the kind being switched. No result is reported back to the caller.
     */
    public final void activatedOrDeactivateDefaultCard() {
        LogC.infoWithFlag(TAG, "activatedOrDeactivateDefaultCard begin", false);
        TACardInfo defaultCardInfo = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
        if (defaultCardInfo == null) {
            LogC.infoWithFlag(TAG, "activatedOrDeactivateDefaultCard defaultCardInfo is null", false);
            return;
        }
        // Card groups 4 and 6 are the access card and the white card
        if (!(4 == defaultCardInfo.getCardGroup() || 6 == defaultCardInfo.getCardGroup())) {
            LogC.info(TAG, "activatedOrDeactivateDefaultCard not access or white card");
            return;
        }
        boolean isNeedAuth;
        if (this.authNeeded == null) {
            isNeedAuth = AccessAndWhiteCardAuthUtil.isNeedAuth2(this.context, defaultCardInfo);
        } else if (CarKeyUtil.isCarKey(defaultCardInfo.getPassTypeId()) == this.forAccessCard) {
            LogC.info(TAG, "activatedOrDeactivateDefaultCard default card is not of the switched kind");
            return;
        } else {
            // Unboxing is safe here because the null case was taken by the first branch.
            isNeedAuth = this.authNeeded;
        }
        // Needing authentication means the card must not respond to a tap until verified, so it is
        // deactivated. Otherwise it is activated.
        if (isNeedAuth) {
            deactivateCardAndDisableEmulation(defaultCardInfo);
        } else {
            activateCardAndEnableEmulation(defaultCardInfo);
        }
        LogC.infoWithFlag(TAG, "activatedOrDeactivateDefaultCard end", false);
    }

    /**
     * Visibility is set before the already-activated check, so it is refreshed even when no
     * activation happens.
     */
    public final void activateCardAndEnableEmulation(TACardInfo defaultCardInfo) {
        LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation begin", false);
        DigitalKeyOperator.getInstance().setEndpointVisible(defaultCardInfo.getBankIssuerId(), defaultCardInfo.getCardArt(), true, true, false);
        LogC.info(TAG, "activatedCardAndEnableCardEmulation [defaultCardInfo][Aid]" + defaultCardInfo.getAid());
        if (DefaultCardUtil.isCardActivated(defaultCardInfo)) {
            LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation defaultCardInfo is activated, no need activate again", false);
            return;
        }
        // Card emulation is switched only when this activation succeeds. A failed activation
        // leaves emulation as it was.
        boolean isSuccess = this.cardActivationSwitch.activateCardWithVerify(defaultCardInfo.getAid(), -1, null);
        LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation isSuccess = " + isSuccess, false);
        if (isSuccess) {
            if (!NfcUtil.isNfcAbilityReady(this.context)) {
                LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation !NfcUtil.isSupportNFCSwipe(mContext) is true", false);
            } else {
                LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation enableADisableB begin", false);
                CardEmulationSwitch.enableADisableB(this.context);
                LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation enableADisableB end", false);
            }
        }
        LogC.infoWithFlag(TAG, "activatedCardAndEnableCardEmulation end", false);
    }

    /**
     * Mirror of the activate path, with visibility turned off first.
     */
    public final void deactivateCardAndDisableEmulation(TACardInfo defaultCardInfo) {
        LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation begin", false);
        DigitalKeyOperator.getInstance().setEndpointVisible(defaultCardInfo.getBankIssuerId(), defaultCardInfo.getCardArt(), false, true, true);
        LogC.info(TAG, "deactivateCardAndDisableCardEmulation [defaultCardInfo][Aid]" + defaultCardInfo.getAid());
        if (!DefaultCardUtil.isCardActivated(defaultCardInfo)) {
            LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation defaultCardInfo is deactivated, no need deactivate again", false);
            return;
        }
        // The deactivation result is only logged. The emulation step below runs whatever it
        // returned.
        LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation isSuccess = " + this.cardActivationSwitch.deactivateCard(defaultCardInfo.getAid()), false);
        // Without NFC readiness, the card is still deactivated but the emulation setting is left
        // alone.
        if (!NfcUtil.isNfcAbilityReady(this.context)) {
            LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation !NfcUtil.isSupportNFCSwipe(mContext) is true", false);
        } else {
            LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation disable begin", false);
            CardEmulationSwitch.disable(this.context);
            LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation disable end", false);
        }
        LogC.infoWithFlag(TAG, "deactivateCardAndDisableCardEmulation end", false);
    }

    @Override
    public void run() {
        activatedOrDeactivateDefaultCard();
    }
}

/*
 * Activates and deactivates one wallet card, identified by its id, through a CardActivationSwitch.
 * Activating this card first deactivates whichever card is currently active. Deactivating this
 * card afterwards may re-activate the wallet's default card. FaceAPICommon builds its
 * activate-then-deactivate pairs around eID operations on these methods.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class EidCardActivationSwitch {
    public static final String TAG = "IDCard:ActiveSwitch";
    public CardActivationSwitch activationSwitch;
    public String cardId;
    /**
     * Field initializers run before the constructor body, so this context is already set when the
     * CardActivationSwitch is built from it.
     */
    public Context context = BaseCommonContext.getInstance().getContext();

    public EidCardActivationSwitch(String walletId) {
        this.cardId = walletId;
        this.activationSwitch = new CardActivationSwitch(this.context);
    }

    /**
     * Returns true at once when the card is already active, leaving other cards untouched.
     * Otherwise it activates with verify type -1, which maps to verify mode -1.
     */
    public boolean activate() {
        if (isCardActivated()) {
            return true;
        }
        return activateWithVerifyType(-1, null);
    }

    public boolean activateWithVerifyType(int verifyType, String verifyString) {
        // This runs first so the previous card is switched off before this one is activated. If
        // this card is itself the active one, it is deactivated here and then activated again.
        deactivatePreviousCard();
        // map the caller's verify type to the activation switch's verify mode
        int verifyInt = -1;
        // verifyType 0 gives verifyInt 2, 1 gives 1, and 4 gives 0. Any other value, such as -1,
        // stays -1.
        if (verifyType == 0) {
            verifyInt = 2;
        } else if (1 == verifyType) {
            verifyInt = 1;
        } else if (4 == verifyType) {
            verifyInt = 0;
        }
        boolean isCardActived = this.activationSwitch.activateCardWithVerify(this.cardId, verifyInt, verifyString);
        LogC.info("IDCard:ActiveSwitch", "active card result = " + isCardActived + " , verifyType = " + verifyType, false);
        return isCardActived;
    }

    public final void deactivatePreviousCard() {
        // Nothing is deactivated when no card is active or the active card has no id.
        BaseCardInfo previousCardInfo = WalletCardInfoManagerUtil.queryActivatedCard(this.context);
        if (previousCardInfo == null) {
            return;
        }
        String previousCardId = previousCardInfo.getCardId();
        if (previousCardId == null) {
            return;
        }
        LogC.info("IDCard:ActiveSwitch", "deactivated the pre activated card, isSuccess:" + this.activationSwitch.deactivateCard(previousCardId), false);
    }

    public void deactivateCurrentCard() {
        boolean isSuccess = this.activationSwitch.deactivateCard(this.cardId);
        LogC.info("IDCard:ActiveSwitch", "deactive the current activated card, isDeactivated = " + isSuccess, false);
        // The default card is handled only when this card was actually deactivated.
        if (isSuccess) {
            BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(this.context).getDefaultCard();
            if (defaultCard == null) {
                LogC.warn("IDCard:ActiveSwitch", "deactive(), default card is null", false);
            } else if (2 == defaultCard.getCardGroupType() && !defaultCard.isActivated()) {
                LogC.info("IDCard:ActiveSwitch", "deactive(), activated the orig default bus card, isActivated =" + this.activationSwitch.activateCardWithVerify(defaultCard.getCardId(), -1, null), false);
            } else if (defaultCard.isActivated() || !AccessAndWhiteCardAuthUtil.isAccessCard(this.context, defaultCard)) {
                LogC.warn("IDCard:ActiveSwitch", "deactive(), no need activated the default card", false);
            } else {
                LogC.info("IDCard:ActiveSwitch", "deactive(), activated the orig default access card, isActivated =" + this.activationSwitch.activateCardWithVerify(defaultCard.getCardId(), -1, null), false);
            }
        }
    }

    public boolean isCardActivated() {
        boolean activated = true;
        // An unknown wallet id gives null card info, so the card counts as not activated.
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(this.context).queryCardByWalletId(this.cardId);
        if (cardInfo == null) {
            return false;
        }
        if (!cardInfo.isActivated()) {
            activated = false;
        }
        return activated;
    }
}

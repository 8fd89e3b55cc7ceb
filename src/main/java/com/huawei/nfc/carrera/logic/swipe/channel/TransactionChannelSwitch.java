package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * The swipe's transaction channel: card emulation opened by the wallet plus the card activated
 * for the transaction. Closing the channel deactivates that card and closes card emulation again.
 */
public class TransactionChannelSwitch extends WalletProcessTrace {
    private static final String TAG = "TransactionChannelSwitch";

    /**
     * Verify type of an activation that needs no verification data.
     */
    private static final int NO_VERIFY = -1;

    private final Context context;

    private final CardActivationSwitch activationSwitch;

    private boolean switchCardInSwipe;

    /**
     * The card activated for the open transaction, null when none is.
     */
    private String transactionAid;

    private boolean cardEmulationOpened;

    private boolean transactionOpened;

    private boolean cardActivated;

    public TransactionChannelSwitch(Context context) {
        this.context = context;
        this.activationSwitch = new CardActivationSwitch(context);
    }

    public boolean isSwitchCardInSwipe() {
        return switchCardInSwipe;
    }

    public void setSwitchCardInSwipe(boolean switchCardInSwipe) {
        this.switchCardInSwipe = switchCardInSwipe;
    }

    /**
     * Opens card emulation and activates the card with the given verify type and auth data.
     * Card emulation is closed again when the card cannot be activated.
     */
    public synchronized boolean openTransactionChannel(String aid, int verifyType, String authDataKey) {
        openCardEmulation(true, verifyType);
        activationSwitch.setProcessPrefix(getProcessPrefix(), null);
        boolean activated = activationSwitch.activateCard(aid, verifyType, authDataKey);
        activationSwitch.resetProcessPrefix();
        LogC.info(TAG, getSubProcessPrefix() + "openTransactionChannel, activated=" + activated, false);
        if (activated) {
            transactionAid = aid;
        } else {
            disableCardEmulation(true);
        }
        return activated;
    }

    /**
     * Activates the card for a channel whose card emulation the NFC service opened.
     */
    public synchronized boolean activateCard(String aid) {
        activationSwitch.setProcessPrefix(getProcessPrefix(), null);
        boolean activated = activationSwitch.activateCard(aid, NO_VERIFY, null);
        activationSwitch.resetProcessPrefix();
        if (activated) {
            transactionAid = aid;
        }
        return activated;
    }

    /**
     * Activates the card once the user's fingerprint was verified.
     */
    public boolean verifyFingerprint(String aid) {
        return activateCard(aid);
    }

    public synchronized boolean deactivateCard(String aid) {
        activationSwitch.setProcessPrefix(getProcessPrefix(), null);
        boolean deactivated = activationSwitch.deactivateCard(aid);
        activationSwitch.resetProcessPrefix();
        if (deactivated && aid != null && aid.equals(transactionAid)) {
            transactionAid = null;
            cardActivated = false;
        }
        return deactivated;
    }

    /**
     * Deactivates the transaction's card and closes the card emulation the wallet opened.
     */
    public synchronized void closeTransactionChannel() {
        LogC.info(TAG, getSubProcessPrefix() + "closeTransactionChannel, opened=" + transactionOpened, false);
        if (transactionAid != null) {
            deactivateCard(transactionAid);
        }
        if (cardEmulationOpened) {
            disableCardEmulation(false);
        }
        transactionOpened = false;
    }

    public synchronized void resetChannelState() {
        transactionAid = null;
        cardEmulationOpened = false;
        transactionOpened = false;
        cardActivated = false;
    }

    /**
     * Closes card emulation; a forced close also keeps it closed until it is opened again.
     */
    public synchronized void disableCardEmulation(boolean isForceDisable) {
        if (isForceDisable) {
            CardEmuSwitch.closeCardEmulation(TAG);
        } else {
            CardEmuSwitch.disableCardEmu(context);
        }
        cardEmulationOpened = false;
    }

    public synchronized void openCardEmulation(boolean byWallet, int cardGroupType) {
        LogC.info(TAG, getSubProcessPrefix() + "openCardEmulation, byWallet=" + byWallet + ", type=" + cardGroupType, false);
        CardEmuSwitch.openCardEmulation(TAG);
        // China service emulates type A only, as card activation does.
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            CardEmuSwitch.enableADisableB(context);
        } else {
            CardEmuSwitch.enableAAndB(context);
        }
        cardEmulationOpened = true;
    }

    public synchronized void onTransactionOpened() {
        transactionOpened = true;
    }

    public synchronized void onCardActivated() {
        cardActivated = true;
    }
}

/*
 * Sets a given status on a card stored on the device and leaves the cloud alone: isNeedModifyCloud
 * returns false, the cloud and TA hooks do nothing, and modifyLocalCardInfo does all the work. For
 * a card in status 2 or 10000 it deactivates the card if it is selected, writes the new status
 * through WalletCardInfoManagerUtil, and refreshes the card list only when that write succeeds.
 */
package com.huawei.wallet.transportationcard.function.lostmanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.lostmanager.lost.CardStatusBaseModifier;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;

public class CardAbnormalTaModifier extends CardStatusBaseModifier {
    public static final String TAG = CardAbnormalTaModifier.class.getSimpleName();

    /**
     * Status written to the card; it comes from the caller and is not checked here.
     */
    public final int status;

    public CardAbnormalTaModifier(Context context, String refId, int status) {
        super(refId, context);
        this.status = status;
    }

    @Override
    public void handleTaCardInfo(Context context, TACardInfo taInfo, String refId) {
    }

    @Override
    public void handleModifyResult(String refId, String ese, Context context, String batchId) {
    }

    @Override
    public boolean modifyCloudCardInfo(String refId, Context context, String batchId) {
        return true;
    }

    @Override
    public boolean isNeedModifyCloud() {
        return false;
    }

    @Override
    public boolean modifyLocalCardInfo(String refId, Context context, int currentStatus) {
        // Any other status is skipped but still reported as success, so the caller sees no failure
        // for a card that was not changed.
        if (2 != currentStatus && 10000 != currentStatus) {
            LogC.info(TAG, "modifyLocalCardInfo, the card is not available.");
            return true;
        }
        LogC.info(TAG, "modifyLocalCardInfo, the card cur status is " + currentStatus + " refId = " + refId);

        boolean updateResult = true;
        // The selected flag is cleared only when deactivation succeeds; a failed deactivation
        // still goes on to the status write.
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCard(refId);
        if (cardInfo != null && cardInfo.isSelected()
                && new CardActivationSwitch(context).deactivateCard(refId)) {
            cardInfo.setSelected(false);
        }
        try {
            // Each of the three caught exceptions turns the result false; any other exception is
            // not caught here.
            WalletCardInfoManagerUtil.updateCardStatus(context, refId, status);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.error(TAG, "modifyLocalCardInfo, suspend card in ta failed, WalletTaCardNotExistException");
            updateResult = false;
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG, "modifyLocalCardInfo, suspend card in ta failed, WalletTaSystemErrorException");
            updateResult = false;
        } catch (WalletDBException.WalletDBDataNotExistException e) {
            LogC.error(TAG, "modifyLocalCardInfo, suspend card in db failed, WalletDBDataNotExistException");
            updateResult = false;
        }
        // The card list is refreshed only after a successful write, so a failed write leaves the
        // list as it was.
        if (updateResult) {
            Router.getCardInfoManager(context).refreshCardList();
        }

        return updateResult;
    }
}

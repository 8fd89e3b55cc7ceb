package com.huawei.dcep.base.util.ta;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * Keeps the DCEP hardware wallet's card in the wallet TA: added once the wallet is created (as the
 * SE SDK service adds one: type "02", status 20, group 2, for the signed-in user), removed when
 * it is cancelled.
 */
public final class TaCardManger {
    private static final String TAG = "TaCardManger";

    private TaCardManger() {
    }

    /** The outcome of adding the card. */
    public interface DcepTaAddCardInterface {
        void addCardSuccess();

        void addCardFailed(String errMsg);
    }

    public static void dcepTaAddHwCard(Context context, String aid, DcepTaAddCardInterface callback) {
        if (TextUtils.isEmpty(aid)) {
            callback.addCardFailed("aid is empty");
            return;
        }
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            callback.addCardFailed("userId is empty");
            return;
        }
        TACardInfo card = new TACardInfo();
        card.setAid(aid);
        card.setCardTypeCode("02");
        card.setCardStatus(20);
        card.setCardGroupType(2);
        card.setUserId(userId);
        String hardWalletId = DcepSpUtil.getInstance(context).getHardWalletId();
        if (!TextUtils.isEmpty(hardWalletId)) {
            card.setHardWalletId(hardWalletId);
        }
        try {
            WalletTaManager.getOrInitInstance(context).addCard(card);
            DcepBaseUtil.openDcepEntrance();
            callback.addCardSuccess();
        } catch (WalletTaException e) {
            LogC.e(TAG, "dcepTaAddHwCard failed: " + e.getClass().getSimpleName(), false);
            callback.addCardFailed(e.getClass().getSimpleName());
        }
    }

    public static void dcepTaRemoveCard(Context context, String aid) {
        if (TextUtils.isEmpty(aid)) {
            LogC.e(TAG, "dcepTaRemoveCard aid is empty", false);
            return;
        }
        try {
            WalletTaManager.getOrInitInstance(context).removeCard(aid);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.i(TAG, "dcepTaRemoveCard card not in TA", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(TAG, "dcepTaRemoveCard failed", false);
        }
    }
}

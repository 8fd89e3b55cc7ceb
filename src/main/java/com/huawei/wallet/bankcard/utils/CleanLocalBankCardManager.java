/*
 * Performs bank card upkeep. It schedules a background check that opens a download dialog when the
 * UnionPay app update check reports true and any stored card has status 3 or 231. It also deletes
 * local cards before a reset reboot and counts the cards that remain at reset time. The Activity
 * is held only through a weak reference, and it is set only by the Activity constructor.
 */
package com.huawei.wallet.bankcard.utils;

import android.app.Activity;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CleanLocalBankCardManager {
    public static final String TAG = "CleanLocalBankCardManager";
    /**
     * A weak reference keeps the manager from holding the Activity. The no-argument constructor
     * leaves it null.
     */
    public WeakReference<Activity> activityRef;

    public CleanLocalBankCardManager(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public CleanLocalBankCardManager() {
    }

    public void releaseResources() {
    }

    public void scheduleAbnormalBankcardCheck() {
        // The card scan and the dialog jump run on a pool worker rather than the caller's thread.
        ThreadPoolFactory.execute(10020, TAG, "checkAbnormalBankcard", () -> checkAbnormalBankcard());
    }

    public void deleteBankcardTokenOnReset() {
        LogC.info(TAG, "deleteBankcardTokenWhenReset start");
        // The deletion is tagged "HandSetResetBeforeReboot", and its callback only logs whether it
        // succeeded.
        Router.getCardLostManager(BaseCommonContext.getInstance().getApplicationContext()).deleteLocalCards(
                isSuccess -> LogC.info(TAG, "deleteBankcardTokenWhenReset end, isSuccess=" + isSuccess),
                "HandSetResetBeforeReboot");
    }

    /**
     * First counts combination cards with status 2. If that gives zero, including when the list is
     * empty, it counts TA cards whose flag is "1" instead. For example, three combination cards
     * with one at status 2 give 1.
     */
    public int countBankcardsWhenReset() {
        ArrayList<DBCombinationBankCardInfo> combinationCardInfos = DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext()).getAllCombinationCards();
        int i = 0;
        if (!ListUtils.isEmpty(combinationCardInfos)) {
            i = (int) combinationCardInfos.stream().filter(info -> info.getStatus() == 2).count();
        }
        if (i == 0) {
            i = (int) WalletTaManager.getOrInitInstance(BaseCommonContext.getInstance().getApplicationContext()).getCardList().stream()
                    .filter(info -> "1".equals(info.getCardFlag())).count();
        }
        LogC.info(TAG, "getBankcardNumWhenReset, cardNum=" + i);
        return i;
    }

    public final void checkAbnormalBankcard() {
        // The cheap update check comes first, so the card list is only read when an update is
        // needed.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(BaseCommonContext.getContext())) {
            return;
        }
        ArrayList allCards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.activityRef.get()).getAllCards();
        if (ListUtils.isEmpty(allCards)) {
            return;
        }
        for (BaseCardInfo baseCardInfo : (ArrayList<BaseCardInfo>) allCards) {
            // The first card with status 3 or 231 triggers a single jump to the download dialog,
            // and the loop then stops, so at most one dialog opens.
            if (baseCardInfo.getCardStatus() == 3 || baseCardInfo.getCardStatus() == 231) {
                LogC.info(TAG, "checkAbnormalBankcard, need download UPapk");
                CardListJumpUtil.jumpToDownLoadDialog(this.activityRef.get(), new SafeIntent(new Intent()));
                break;
            }
        }
    }
}

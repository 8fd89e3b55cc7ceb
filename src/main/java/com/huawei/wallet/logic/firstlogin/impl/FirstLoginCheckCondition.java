/*
 * First real check of the chain. It passes to the device check only if three things hold: the
 * stored permission-dialog flag is unset, the account is marked as a first login, and no card is
 * found locally. Every other case ends the chain interrupted.
 */
package com.huawei.wallet.logic.firstlogin.impl;

import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.firstlogin.FirstLoginBaseProcess;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;

/**
 * onCreate流程检测是否满足首次登录处理条件
 *
 */
public class FirstLoginCheckCondition extends FirstLoginBaseProcess {
    public static final String nodeTag = FirstLoginCheckCondition.class.getSimpleName();
    public static final String storagePermissionKey = "has_show_request_storage_permission";

    @Override
    public void run() {
        // 存储权限弹窗只处理一次
        boolean hasShowStoragePermissionDialog = NFCPreferences.getInstance(activityRef.get()).getBoolean(storagePermissionKey, false);
        if (hasShowStoragePermissionDialog) {
            LogC.infoWithFlag(nodeTag, "has show storage permission dialog", false);
            finishChain(nodeTag, true);
            return;
        }
        // The flag is set before the remaining checks. So even a run that stops below will not
        // pass this node again while the preference stays stored.
        NFCPreferences.getInstance(activityRef.get()).putBoolean(storagePermissionKey, true);
        // A missing account_first_login value counts as a first login, because the default is
        // true.
        boolean accountFirstLogin = NFCPreferences.getInstance(activityRef.get()).getBooleanValue("account_first_login", true);
        if (!accountFirstLogin) {
            LogC.infoWithFlag(nodeTag, "same user", false);
            finishChain(nodeTag, true);
            return;
        }
        // 本地没有任何卡片时才继续执行
        ArrayList<TACardInfo> taCardInfoSorted = WalletTaManager.getOrInitInstance(activityRef.get()).getAllCardsSorted();
        ArrayList<TACardInfo> cardsInUse = WalletTaManager.getOrInitInstance(activityRef.get()).getCardsInUse();
        ArrayList<TACardInfo> allCard = WalletTaManager.getOrInitInstance(activityRef.get()).getAllCards2();
        // Three TA card lists plus group-type 1 cards from local card info. To continue, all three
        // lists must be empty and no such card may exist. For example, a single card in use ends
        // the chain.
        boolean isTaCardSortedEmpty = Util.isListEmpty(taCardInfoSorted);
        boolean isCardsInUseEmpty = Util.isListEmpty(cardsInUse);
        boolean isAllCardEmpty = Util.isListEmpty(allCard);
        boolean hasGroupTypeCard = new LocalCardInfoManager(activityRef.get()).hasGroupTypeCard(1);
        LogC.info(nodeTag, "TA data : " + isTaCardSortedEmpty + isCardsInUseEmpty
                + isAllCardEmpty + hasGroupTypeCard);
        if (isTaCardSortedEmpty && isCardsInUseEmpty && isAllCardEmpty && !hasGroupTypeCard) {
            runNextHandler(nodeTag);
            return;
        }
        finishChain(nodeTag, true);
    }
}

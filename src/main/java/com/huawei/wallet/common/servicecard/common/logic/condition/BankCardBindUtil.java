/*
 * Answers whether the signed-in account has a qualifying card in the TA card list.
 * hasOverseaBankCard first requires the China service check to pass and otherwise answers false.
 * judgeOverSeaBankCard then scans the card list from WalletTaManager for an entry with card type
 * 1, card status 2 and a user id equal to the current account's. One such entry is enough for
 * true.
 */
package com.huawei.wallet.common.servicecard.common.logic.condition;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class BankCardBindUtil {
    public static final String TAG = "BankCardBindUtil";

    /**
     * 是否绑定海外银行卡
     *
     * @param context 上下文
     * @return 是否绑定
     */
    public static boolean hasOverseaBankCard(Context context) {
        // 判断是否是CN版本
        if (!WalletCardInfoManagerUtil.isChinaService(context)) {
            // Outside the China service the card list is never read.
            return false;
        } else {
            // 中国版本去判断是是否绑定了海外银行卡
            return judgeOverSeaBankCard(context);
        }
    }

    /**
     * 判断是否存在海外绑定银行卡
     *
     * @param context 上下文
     * @return 是否存在
     */
    public static boolean judgeOverSeaBankCard(Context context) {
        LogC.infoWithFlag(TAG, "BankCardBindUtil|judgeOverSeaBankCard|internal", false);
        List<TACardInfo> taCardInfoList = WalletTaManager.getOrInitInstance(context).getCardList();
        List<TACardInfo> taCardInfoListTemp = new ArrayList<>();

        // A null list is treated the same as having no card.
        if (null == taCardInfoList) {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|null == taCardInfoList", false);
            return false;
        }
        boolean judge = false;

        if (!taCardInfoList.isEmpty()) {
            for (int i = 0; i < taCardInfoList.size(); i++) {
                // The account info is looked up again for each card; when no account is signed in,
                // no card can match and the result stays false.
                if (1 == taCardInfoList.get(i).getCardType() && 2 == taCardInfoList.get(i).getCardStatus()
                        && null != AccountManager.getInstance().getAccountInfo2()
                        && TextUtils.equals(AccountManager.getInstance().getAccountInfo2().getUserId(),
                        taCardInfoList.get(i).getUserId())) {
                    taCardInfoListTemp.add(taCardInfoList.get(i));
                }
            }

            // Matches are collected only to test for at least one; for example, three cards of
            // which one has type 1, status 2 and the account's user id give true.
            if (!taCardInfoListTemp.isEmpty()) {
                LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|has bankcard", false);
                judge = true;
            }
        } else {
            LogC.infoWithFlag(TAG, "DeleteBankCardUtil|judgeBankCardIsExist|has not ta card", false);
        }
        return judge;
    }

}

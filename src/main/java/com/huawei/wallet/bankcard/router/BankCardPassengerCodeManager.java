/*
 * Collects the bank cards that can be offered for a passenger or transit code from the local card
 * store. getPassengerCodeCards reads the local list; on a supported device with an empty list it
 * triggers a server check through BankCardManager and reads the list again. If the list is still
 * empty it starts a non-pay support query and returns an empty list; otherwise addEligibleCards
 * filters it. getTransitCards only reads and filters, and on unsupported devices first requires a
 * logged-in account matching the cached one. A single shared instance keeps processPrefix, which
 * is prepended to log lines.
 */
package com.huawei.wallet.bankcard.router;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.protocol.BankCardPassengerCodeManagerApi;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BankCardPassengerCodeManager implements BankCardPassengerCodeManagerApi {
    /**
     * Serves only to serialize creation of the single instance in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String TAG = "BankCardPassengerCodeManager";

    /**
     * volatile so a thread that sees a non-null value outside the lock in getInstance also sees a
     * fully built object (double-checked locking).
     */
    public static volatile BankCardPassengerCodeManager instance;

    /**
     * Log prefix shared by every caller of the single instance; empty until setProcessPrefix
     * supplies a non-empty value.
     */
    public String processPrefix = "";

    public static BankCardPassengerCodeManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BankCardPassengerCodeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Result handler for the non-pay support query started in queryNoPaySupport; it only logs.
     */
    public static void logNoPaySupportResult(boolean isSupport) {
        LogC.log(TAG, "queryNoPaySupport result:" + isSupport, false);
    }

    /**
     * Always returns a new list, never null, which is empty when nothing qualifies.
     */
    @Override
    public List<BaseCardInfo> getPassengerCodeCards(Context context) {
        LogC.log(TAG, this.processPrefix + " getBankCardList start", false);
        List<BaseCardInfo> bankCardList = new ArrayList<>();
        List<BaseCardInfo> sourceList = WalletCardInfoManagerUtil
                .getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .getBankCardList();

        // An empty local list on a supported device waits for a non-pay card sync, and then the list
        // is read again. Unsupported devices skip the sync and fall straight through to the
        // empty check.
        if ((sourceList == null || sourceList.isEmpty()) && !CommonUtil.isDeviceUnsupported()) {
            LogC.info(TAG, this.processPrefix + " getBankCardList nopay from server");
            BankCardManager.getInstance(context).isCardSupported(context);
            sourceList = WalletCardInfoManagerUtil
                    .getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                    .getBankCardList();
        }

        // Also reached when the reread after the sync is still empty; queryNoPaySupport itself
        // returns at once on unsupported devices.
        if (sourceList == null || sourceList.isEmpty()) {
            LogC.info(TAG, this.processPrefix + " getBankCardList empty");
            queryNoPaySupport(sourceList, context);
            return bankCardList;
        }

        addEligibleCards(bankCardList, sourceList);

        LogC.info(TAG, this.processPrefix + " getBankCardList: " + bankCardList.size());
        return bankCardList;
    }

    /**
     * Qualifies only a non-null card in group 1 whose status is 0; for example, group 1 with
     * status 2 is rejected.
     */
    public final boolean isEligibleCard(BaseCardInfo sourceInfo) {
        if (sourceInfo == null) {
            return false;
        }

        if (1 == sourceInfo.getCardGroup() && sourceInfo.getCardStatus() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Appends matching cards to targetList in source order and never clears it; sourceList must be
     * non-null, which both callers check first. Unsupported devices take only TACardInfo cards in
     * group 1 with status 2; other devices take only DBBankCardInfo cards that pass
     * isEligibleCard. Both branches drop a card whose nickname is exactly "1".
     */
    public final void addEligibleCards(List<BaseCardInfo> targetList, List<BaseCardInfo> sourceList) {
        if (CommonUtil.isDeviceUnsupported()) {
            for (BaseCardInfo cardInfo : sourceList) {
                if (!(cardInfo instanceof TACardInfo) || 1 != cardInfo.getCardGroup() || cardInfo.getCardStatus() != 2) {
                    continue;
                }
                if (!TextUtils.equals(cardInfo.getCardNickname(), "1")) {
                    targetList.add(cardInfo);
                }
            }
        } else {
            for (BaseCardInfo cardInfo : sourceList) {
                if (!(cardInfo instanceof DBBankCardInfo) || !isEligibleCard(cardInfo)) {
                    continue;
                }
                if (!TextUtils.equals(cardInfo.getCardNickname(), "1")) {
                    targetList.add(cardInfo);
                }
            }
        }
    }

    /**
     * Unlike getPassengerCodeCards, it never syncs from the server and never starts the non-pay
     * query; an empty store simply gives an empty list.
     */
    @Override
    public List<BaseCardInfo> getTransitCards(Context context) {
        LogC.info(TAG, "getBankCardList start");
        List<BaseCardInfo> bankCardList = new ArrayList<>();
        String account = NFCAccountManager.getInstance(context).getUserId(context);
        // On an unsupported device with no user id, or one that differs from the cached account, a
        // fresh empty list is returned without reading the card store.
        if (CommonUtil.isDeviceUnsupported()
                && (TextUtils.isEmpty(account) || !NFCAccountManager.getInstance(context).isSpCacheAccountMatch(context, account))) {
            LogC.info(TAG, "getBankCardList start not match");
            return new ArrayList<>();
        }
        List<BaseCardInfo> sourceList = WalletCardInfoManagerUtil
                .getBankCardInfoOperateInstance(BaseCommonContext.getContext())
                .getBankCardList();

        if (sourceList == null || sourceList.isEmpty()) {
            LogC.info(TAG, this.processPrefix + " getLocalBankCardList empty");
        } else {
            addEligibleCards(bankCardList, sourceList);

            LogC.info(TAG, this.processPrefix + " getLocalBankCardList: " + bankCardList.size());
        }

        return bankCardList;
    }

    /**
     * Acts only when the list is null or empty on a supported device. The server query starts only
     * when the stored "nonpayopenversion" flag reads false, and its answer is only logged.
     */
    public final void queryNoPaySupport(List<BaseCardInfo> sourceList, Context context) {
        if (!ListUtils.isEmpty(sourceList) || CommonUtil.isDeviceUnsupported()) {
            return;
        }
        final Context bankCardContext = context;
        boolean isSupportNonPay = NFCPreferences.getInstance(bankCardContext).getBoolean("nonpayopenversion");
        LogC.info(TAG, "queryNoPaySupport isSupportNonPay: " + isSupportNonPay);
        if (!isSupportNonPay) {
            new QuerySupportNonPayBankCardManager(bankCardContext).queryNonPaySupport(not -> logNoPaySupportResult(not));
        }
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
    }

    /**
     * eventId is not used. A prefix "pay|" becomes "pay|BankCardPassengerCodeManager|", and a null
     * or empty prefix clears it.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String eventId) {
        if (!TextUtils.isEmpty(processPrefix)) {
            this.processPrefix = processPrefix + TAG + "|";
        } else {
            this.processPrefix = "";
        }
    }
}

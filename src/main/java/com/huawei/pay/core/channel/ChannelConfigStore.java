package com.huawei.pay.core.channel;

import com.huawei.pay.core.store.BankCardRepository;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.SystemInfoUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BankCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The checkout's channel set-up per app over MerchantManager (the channels and SDK key of each
 * app sign), the payer's wallet info (e-cash, balance) and the payer's known cards.
 */
public final class ChannelConfigStore implements ChannelConfig {
    public static final ChannelConfigStore instance = new ChannelConfigStore();

    private ChannelConfigStore() {
    }

    public void saveSdkKey(String appId, String sdkKey) {
        MerchantManager.getInstance().putSignKey(appId, sdkKey);
    }

    /** A copy of the channels the app may be paid with, or null when none are known. */
    public List<Integer> getPayChannels(String appId) {
        List<Integer> channels = appId == null ? null : MerchantManager.getInstance().channelMap.get(appId);
        return channels == null ? null : new ArrayList<>(channels);
    }

    /** The product catalog of the system dictionary entry key, or null. */
    public String getProductCatalog(String key) {
        return SystemInfoUtil.getDic(key);
    }

    private boolean offers(String appId, int channel) {
        List<Integer> channels = getPayChannels(appId);
        return channels != null && channels.contains(channel);
    }

    @Override
    public boolean canUseQuickPay(String appId, String accountId, long amount) {
        return offers(appId, 1) && WalletInfoManager.getInstance().isEcashAtLeast(accountId, amount);
    }

    @Override
    public boolean canUseWalletPay(String appId, String accountId, long amount) {
        return offers(appId, 20) && WalletInfoManager.getInstance().isBalanceAtLeast(accountId, amount);
    }

    /** Channel 4 needs a known debit card of the payer, 16 a credit card. */
    @Override
    public boolean canUseCardChannel(String appId, String accountId, int channel) {
        if (!offers(appId, channel)) {
            return false;
        }
        List<BankCard> cards = BankCardRepository.instance.getBankCards(accountId, -1);
        if (cards != null) {
            for (BankCard card : cards) {
                if (card.isDebitCard() == (channel == 4)) {
                    return true;
                }
            }
        }
        return false;
    }
}

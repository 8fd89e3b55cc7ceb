package com.huawei.pay.core.channel;

/**
 * Which pay channels an app's checkout may offer the payer for an amount (fen): quick pay (1),
 * the wallet balance (20), debit (4) and credit (16) cards.
 */
public interface ChannelConfig {
    boolean canUseQuickPay(String appId, String accountId, long amount);

    boolean canUseWalletPay(String appId, String accountId, long amount);

    boolean canUseCardChannel(String appId, String accountId, int channel);
}

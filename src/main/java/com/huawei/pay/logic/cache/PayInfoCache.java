package com.huawei.pay.logic.cache;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayOrderRecord;

/**
 * The payer's pay info as the settings screens read it: the pay record from the cached wallet info
 * (BankCardRepository) and the pay-password state.
 */
public final class PayInfoCache {
    public static final PayInfoCache INSTANCE = new PayInfoCache();

    private PayInfoCache() {
    }

    /** The payer's pay record, or null while no wallet info is cached for userId. */
    public PayOrderRecord getPayInfo(String userId) {
        return BankCardRepository.INSTANCE.getPayOrderRecord(userId);
    }

    public boolean isPayPasswordSet(String userId) {
        return WalletInfoManager.getInstance().isSetPayPass(userId);
    }
}

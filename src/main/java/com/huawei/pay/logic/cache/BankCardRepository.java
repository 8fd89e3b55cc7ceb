package com.huawei.pay.logic.cache;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayOrderRecord;
import com.huawei.pay.model.WalletInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay records of the result screens, one per payer key, built from the cached wallet info
 * the first time a key is asked for and kept for the rest of the process.
 */
public final class BankCardRepository {
    public static final BankCardRepository INSTANCE = new BankCardRepository();

    private final Map<String, PayOrderRecord> records = new ConcurrentHashMap<>();

    private BankCardRepository() {
    }

    /** The record for the key, or null when no wallet info is cached for it yet. */
    public PayOrderRecord getPayOrderRecord(String key) {
        if (key == null) {
            return null;
        }
        PayOrderRecord record = records.get(key);
        if (record == null) {
            WalletInfo walletInfo = WalletInfoManager.getInstance().getCachedWalletInfo(key);
            if (walletInfo == null) {
                return null;
            }
            record = new PayOrderRecord();
            record.passInfo = walletInfo.securityObj;
            records.put(key, record);
        }
        return record;
    }
}

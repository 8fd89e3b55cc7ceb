package com.huawei.pay.logic.cache;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.PayOrderRecord;
import com.huawei.pay.model.WalletInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay records of the result and settings screens, one per payer key, kept for the rest of the
 * process; their wallet-info parts follow the cached wallet info each time a key is asked for.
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
        WalletInfo walletInfo = WalletInfoManager.getInstance().getCachedWalletInfo(key);
        if (record == null) {
            if (walletInfo == null) {
                return null;
            }
            record = new PayOrderRecord();
            records.put(key, record);
        }
        if (walletInfo != null) {
            record.passInfo = walletInfo.securityObj;
            record.accountInfo = new PayOrderRecord.PayAccount(walletInfo.userId);
            record.userInfo = new PayOrderRecord.PayUser(walletInfo);
        }
        return record;
    }
}

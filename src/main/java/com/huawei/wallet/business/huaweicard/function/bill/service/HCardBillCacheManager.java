package com.huawei.wallet.business.huaweicard.function.bill.service;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: The manager of bill information cache
 */
public class HCardBillCacheManager {

    /**
     * Use the current bill status as the key and bill summary information as the value to
     * save the bill information.
     */
    private ConcurrentHashMap<String, BillInfo> billInfoMap = new ConcurrentHashMap<>();

    /**
     * Private constructor
     */
    private HCardBillCacheManager() {}

    /**
     * Returns the single object of current class
     * @return HCardBillCacheManager
     */
    public static HCardBillCacheManager getInstance() {
        // The instance is built when Holder is first touched, so the first getInstance call
        // creates it once, with the JVM's class initialization making this thread-safe without
        // locks.
        return Holder.instance;
    }

    /**
     * Gets bill information based on bill status.
     * An empty status falls back to the status "2".
     * @param billStatus The current bill status.
     * @return The bill information object
     */
    public BillInfo getBillInfo(String billStatus) {
        // A null or empty status reads the entry stored under "2".
        if(TextUtils.isEmpty(billStatus)) {
            return billInfoMap.get("2");
        }
        return billInfoMap.get(billStatus);
    }

    /**
     * Gets all cached bill information.
     * @return The bill information list
     */
    public List<BillInfo> getAllBillInfo() {
        // Returns a new list, so changing it leaves the cache alone; its order follows map
        // iteration, not insertion.
        return new ArrayList<>(billInfoMap.values());
    }

    /**
     * Adds or updates bill information, keyed by each bill's own status.
     * @param billInfoList The bill information list
     */
    public void addBillInfo(List<BillInfo> billInfoList) {
        if(billInfoList == null) {
            return;
        }
        // A later bill with the same status replaces the earlier one. Each element and its status
        // must be non-null, since ConcurrentHashMap rejects null keys and values.
        for (BillInfo billInfo : billInfoList) {
            LogHuaweiCard.info("HCardBillCacheManager", "insert or update the bill info(status = "
                    + billInfo.getBillStatus() + ").", false);
            billInfoMap.put(billInfo.getBillStatus(), billInfo);
        }
    }

    /**
     * Adds or updates bill information.
     * @param billStatus The bill status
     * @param billInfo The bill info
     */
    public void addBillInfo(String billStatus, BillInfo billInfo) {
        if(TextUtils.isEmpty(billStatus) || billInfo == null) {
            return;
        }
        LogHuaweiCard.info("HCardBillCacheManager", "insert or update the bill info(status = "
                + billInfo.getBillStatus() + ").", false);
        // The key is the given status, which may differ from billInfo's own status shown in the
        // log above.
        billInfoMap.put(billStatus, billInfo);
    }

    /**
     * The single class of holder
     */
    static class Holder {
        private static final HCardBillCacheManager instance = new HCardBillCacheManager();

        private Holder() {}
    }
}

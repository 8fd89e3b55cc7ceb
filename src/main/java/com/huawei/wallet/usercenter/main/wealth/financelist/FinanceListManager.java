/*
 * Fetches the user's fund list from the finance service, caches it in a map keyed by product id,
 * and formats amount strings. getInstance builds one shared manager. getAllFinanceInfo serves the
 * cached map while it holds entries and otherwise calls fetchAllFinanceInfo, with refetches
 * limited by the 1500 ms window after a successful fetch. That fetch runs under the same static
 * LOCK that guards singleton creation. fetchAllFinanceInfo checks login and country, sends the
 * query through PayChangeFinanceServiceImp, and merges each returned fund into the map. The same
 * live map instance is returned to every caller.
 */
package com.huawei.wallet.usercenter.main.wealth.financelist;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinanceListManager {
    public static final String TAG = "FinanceListManager";

    public static final int FLAG_ONE = 1;

    public static final int FLAG_TWO = 2;

    public static final int FLAG_THREE = 3;

    public static final int FLAG_FOUR = 4;

    public static final String DECIMAL_POINT = ".";

    /**
     * Throttle window: once a fetch has succeeded, an empty map is not fetched again until more
     * than 1500 ms have passed since lastRequestTime.
     */
    public static final long REQUEST_INTERVAL_MS = 1500L;

    public static volatile FinanceListManager instance;

    public final static byte[] LOCK = new byte[0];

    public final Context context;

    public final Map<String, MFundInfo> fundInfoMap;

    /**
     * Set only when the server answers with return code 0. Skipped or failed fetches leave it
     * unchanged, so the next call may retry at once.
     */
    public long lastRequestTime = 0L;

    public FinanceListManager(Context context) {
        // Holding the application context keeps this long-lived singleton from keeping the
        // caller's own context alive.
        this.context = context.getApplicationContext();
        this.fundInfoMap = new HashMap<String, MFundInfo>(5);
    }

    /**
     * Uses double-checked locking on the volatile instance. Only the first caller's context is
     * used; contexts passed on later calls are ignored.
     */
    public static FinanceListManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new FinanceListManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the input as a whole number with four implied decimals, then cuts the last two
     * characters. For example, "123456" becomes "12.3456" and then "12.34", and "5" becomes
     * "0.0005" and then "0.00". Empty or null input returns "0.0000" without the cut.
     */
    public String formatAmount(String originAmount) {
        if (TextUtils.isEmpty(originAmount)) {
            return "0.0000";
        }
        int dotPosition = originAmount.length();
        StringBuilder formatStr = new StringBuilder();
        // The switch is on the string length. Lengths 1 to 4 get leading zeros after "0." so that
        // exactly four digits follow the point.
        switch (dotPosition) {
            case FLAG_ONE:
                formatStr.append("0.000");
                formatStr.append(originAmount);
                break;
            case FLAG_TWO:
                formatStr.append("0.00");
                formatStr.append(originAmount);
                break;
            case FLAG_THREE:
                formatStr.append("0.0");
                formatStr.append(originAmount);
                break;
            case FLAG_FOUR:
                formatStr.append("0.");
                formatStr.append(originAmount);
                break;
            default:
                // With five or more digits, the point goes before the last four; for example,
                // "12345" gives "1.2345".
                int decimalPos = originAmount.length() - 4;
                formatStr.append(originAmount.substring(0, decimalPos));
                formatStr.append(DECIMAL_POINT);
                formatStr.append(originAmount.substring(decimalPos));
        }
        // Every string built above has at least six characters, so this always trims, leaving two
        // decimal places.
        if (formatStr.length() > FLAG_TWO) {
            formatStr.delete(formatStr.length() - FLAG_TWO, formatStr.length());
        }
        return formatStr.toString();
    }

    public Map<String, MFundInfo> getAllFinanceInfo() {
        LogC.info(TAG, "getFinanceAllInfo map size=" + this.fundInfoMap.size());
        // A non-empty map is returned at once, so the server is not asked again while the map
        // holds entries.
        if (this.fundInfoMap.size() > 0) {
            LogC.info(TAG, "getFinanceAllInfo return cache info");
            return this.fundInfoMap;
        }
        if (System.currentTimeMillis() - this.lastRequestTime > REQUEST_INTERVAL_MS) {
            synchronized (LOCK) {
                // Rechecked inside the lock so that threads queued behind a fetch that just
                // succeeded do not fetch again.
                if (System.currentTimeMillis() - this.lastRequestTime > REQUEST_INTERVAL_MS) {
                    return fetchAllFinanceInfo();
                }
            }
        }
        LogC.info(TAG, "getFinanceAllInfo too quickly to return cache info");
        return this.fundInfoMap;
    }

    public final Map<String, MFundInfo> fetchAllFinanceInfo() {
        // Without a logged-in account, or when the China country check fails, no request is made
        // and the current map is returned as is.
        if (!AccountManager.getInstance().isAccountLogin(this.context)
                || !LicenseCommonUtil.isChinaCountry(this.context)) {
            LogC.e(TAG, "getFinanceAllInfo, not support oversea & return");
            return this.fundInfoMap;
        }
        QueryFinanceListRequest queryFinanceListRequest = new QueryFinanceListRequest();
        queryFinanceListRequest.setDeviceId(PhoneDeviceUtil.getUdid(this.context));
        // QUERY_FLAG_ALL asks for the whole list; no bank id or product id is set.
        queryFinanceListRequest.setQueryFlag(QueryFinanceListRequest.QUERY_FLAG_ALL);
        PayChangeFinanceServiceImp service =
                PayChangeFinanceServiceImp.getInstance(this.context);
        QueryFinanceListResponse response = service.queryFinanceList(queryFinanceListRequest);
        if (response == null) {
            LogC.e(TAG, "getFinanceAllInfo getInfoResult response== null & return");
            return this.fundInfoMap;
        }
        int returnCode = response.getReturnCode();
        if (returnCode != 0) {
            LogC.e(TAG,
                    "getFinanceAllInfo getInfoResult is no success, returnCode=" + returnCode
                            + ", errorDes=" + response.getResultDesc());
            return this.fundInfoMap;
        }
        // Stamped before the list is read, so even a null or empty list counts as a successful
        // fetch for the throttle.
        this.lastRequestTime = System.currentTimeMillis();
        List<MFundInfo> mFundInfoList = response.getMFundInfos();
        if (mFundInfoList != null) {
            for (int i = 0; i < mFundInfoList.size(); i++) {
                MFundInfo info = mFundInfoList.get(i);
                String annualYield = info.getAnnualYield();
                String companyName = info.getCompanyName();
                String fundName = info.getFundName();
                String fundDesc = info.getFundDesc();
                String productId = info.getProductId();
                String bankId = info.getBankId();
                LogC.debug(TAG,
                        "getFinanceAllInfo getInfoResult annualYield=" + annualYield
                                + ", companyName=" + companyName + ", fundName=" + fundName
                                + ", fundDesc=" + fundDesc + ", productId=" + productId
                                + ", bankId=" + bankId);
                // Keyed by product id, so a repeated id overwrites the earlier fund. Funds from
                // earlier fetches stay in the map.
                this.fundInfoMap.put(productId, info);
            }
        }
        return this.fundInfoMap;
    }
}

/*
 * Singleton helpers for traffic card flows. They keep a time-limited city code cache in
 * TCRemovablePreferences, pick an order id from queried orders by status, and map result codes.
 * saveCityCode and getCachedCityCode must use the same timeKey, since the saved timestamp decides
 * whether the cached code is still valid.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.QueryOrder;
import com.huawei.nfc.carrera.storage.sp.TCRemovablePreferences;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class TrafficCardBaseDistinctUtil {
    public static final String LNT_MOT_CITY_CODE = "lnt_mot_city_code";

    private TrafficCardBaseDistinctUtil() {
    }

    /**
     * Holder class: INSTANCE is created when Instance is first used, and getInstance always goes
     * through it.
     */
    public static class Instance {
        public static TrafficCardBaseDistinctUtil INSTANCE = new TrafficCardBaseDistinctUtil();

        public static TrafficCardBaseDistinctUtil get() {
            return INSTANCE;
        }
    }

    public static TrafficCardBaseDistinctUtil getInstance() {
        return Instance.get();
    }

    public String getCachedCityCode(Context context, String issuerId, String timeKey, long validDuration) {
        // A missing timestamp reads as 0, so the gap to now is larger than any usual duration and
        // null is returned. Null means the cache has expired, while an empty string means it is
        // still in time but no code is stored. Example: a code saved 10 minutes ago with a
        // one-hour duration is returned.
        long lastSaveTime = TCRemovablePreferences.getInstance(context).getLong(timeKey, (Long) 0L).longValue();
        if (isInTimeRange(lastSaveTime, System.currentTimeMillis(), validDuration)) {
            // Issuer t_yt_lnt_mot has its own key. Every other issuer, null included, shares
            // lnt_city_code.
            if (issuerId == null || !issuerId.equals("t_yt_lnt_mot")) {
                return TCRemovablePreferences.getInstance(context).getString("lnt_city_code", "");
            }
            return TCRemovablePreferences.getInstance(context).getString("lnt_mot_city_code", "");
        }
        return null;
    }

    public String getOrderIdByStatus(TrafficOrder trafficOrder) {
        String orderId;
        List<QueryOrder> queryOrders = trafficOrder.getQueryOrders();
        if (queryOrders != null && queryOrders.size() >= 1) {
            QueryOrder statusZeroOrder = null;
            QueryOrder statusTwoOrder = null;
            QueryOrder statusEightOrder = null;
            // For each status, the last matching order wins. The order id is then taken by status
            // priority: 0 first, then 2, then 8, and null if none match.
            for (QueryOrder next : queryOrders) {
                if ("0".equals(next.getStatus())) {
                    statusZeroOrder = next;
                } else if ("2".equals(next.getStatus())) {
                    statusTwoOrder = next;
                } else if ("8".equals(next.getStatus())) {
                    statusEightOrder = next;
                }
            }
            if (statusZeroOrder != null) {
                orderId = statusZeroOrder.getOrderId();
            } else if (statusTwoOrder != null) {
                orderId = statusTwoOrder.getOrderId();
            } else if (statusEightOrder != null) {
                orderId = statusEightOrder.getOrderId();
            } else {
                orderId = null;
            }
            return orderId;
        }
        LogC.e("TrafficCardBaseDistinctUtil", "IssueTrafficCardSAOperator issueTrafficCard, query orders err!");
        return null;
    }

    public String getOrderId(TrafficOrder trafficOrder) {
        return getOrderIdByStatus(trafficOrder);
    }

    public int convertResultCode(int resultCode, int defaultCode) {
        // Maps -12 and 3 to 25, 1 to 10, 2 to 11, 4 to 14 and 735088 to 11113999. Any other code
        // returns defaultCode.
        if (resultCode == -12) {
            return 25;
        }
        if (resultCode != 1) {
            if (resultCode == 2) {
                return 11;
            }
            if (resultCode != 3) {
                if (resultCode != 4) {
                    if (resultCode == 735088) {
                        return 11113999;
                    }
                    return defaultCode;
                }
                return 14;
            }
            return 25;
        }
        return 10;
    }

    public boolean isInTimeRange(long lastTime, long currentTime, long duration) {
        // The difference is absolute, so a saved time up to duration in the future also counts as
        // in range. A gap equal to duration is out of range.
        return Math.abs(currentTime - lastTime) < duration;
    }

    public void saveCityCode(Context context, String issuerId, String timeKey, String cityCode) {
        // The timestamp is written before the code, under the caller's timeKey.
        TCRemovablePreferences.getInstance(context).putLong(timeKey, System.currentTimeMillis());
        if (issuerId != null && issuerId.equals("t_yt_lnt_mot")) {
            TCRemovablePreferences.getInstance(context).putString("lnt_mot_city_code", cityCode);
        } else {
            TCRemovablePreferences.getInstance(context).putString("lnt_city_code", cityCode);
        }
    }
}

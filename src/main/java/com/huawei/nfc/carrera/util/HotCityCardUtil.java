/*
 * Fetches the list of hot cities for card opening from the dictionary group and item named by the
 * constants below, away from the calling thread, and hands it to the caller as an array of city
 * entries.
 */
package com.huawei.nfc.carrera.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.StringUtil;

public class HotCityCardUtil {
    public static final String dicsGroupName = "transport_card_general_config";

    public static final String dicsItemName = "opencard_hot_city";

    public static final String logTag = HotCityCardUtil.class.getSimpleName();

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns at once. The query runs as a QueryDicsItemTask on the thread pool, and the given
     * callback is reached only through onResult below.
     */
    public static void queryHotCityCardSearch(Context context, final QueryHotCityCardSearchCallback callback) {
        ThreadPoolFactory.execute(10010, logTag, "queryHotCityCardSearch", new QueryDicsItemTask(context, dicsGroupName,
                dicsItemName, new QueryDicsItemCallback() {
                    @Override
                    public void onResult(int resultCode, String result) {
                        LogC.info(HotCityCardUtil.getLogTag(), "syncQueryDicsItem: resultCode" + resultCode, false);
                        // Only result code 0 with a non-blank value reaches the callback. A blank
                        // value or any other code ends without calling it, so callers must not
                        // wait on it.
                        if (resultCode == 0) {
                            if (StringUtil.isEmpty(result, true)) {
                                return;
                            }
                            // Hot cities are separated by '|'
                            String[] strArr = result.split("\\|");
                            callback.onHotCityCardSearchResult(strArr);
                            return;
                        }
                        LogC.warn(HotCityCardUtil.getLogTag(), "syncQueryDicsItem query failed.", true);
                    }
                }));
    }
}

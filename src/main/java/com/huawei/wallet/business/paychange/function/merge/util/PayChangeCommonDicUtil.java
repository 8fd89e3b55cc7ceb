/*
 * Reads on/off switches from the "paychange.dic" dictionary on a pooled background thread and
 * reports each switch as a boolean through a ResultCall.
 */
package com.huawei.wallet.business.paychange.function.merge.util;

import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.paychange.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

public class PayChangeCommonDicUtil {
    public static final String TAG = "PayChangeCommonDicUtil";


    /**
     * 查询通用字典的开关
     *
     * @param dicSwitch 开关字典项
     * @param callback  开关结果回调
     */
    public static void queryDicSwitch(final String dicSwitch, ResultCall<Boolean> callback) {
        WalletRunnable queryRunnable = new WalletRunnable() {
            @Override
            public void run() {
                final String param = GetDicUtil.getDicDataSync("paychange.dic", dicSwitch);
                // Only the exact lowercase string "true" counts as on; null, "TRUE" or any other
                // value gives false.
                boolean result = TextUtils.equals("true", param);
                if (callback != null) {
                    // The callback runs on the pool thread, not on the caller's thread.
                    callback.onResult(result);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010,
                TAG, "queryCommonDic", queryRunnable);
    }

    public static void queryCardSwitchForBank(String bankId, ResultCall<Boolean> callback) {
        // Returning early on a null callback skips the dictionary query entirely.
        if (callback == null) {
            return;
        }
        // Only bank id "CMBC" consults the dictionary. Any other id, including null, answers true
        // at once on the calling thread.
        if (TextUtils.equals(bankId, "CMBC")) {
            queryDicSwitch("more_card_switch", callback);
        } else {
            callback.onResult(true);
        }
    }

    public static void queryOpenAccountSwitch(ResultCall<Boolean> callback) {
        if (callback == null) {
            return;
        }
        queryDicSwitch("open_account_switch", callback);
    }
}

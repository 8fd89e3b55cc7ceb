package com.huawei.dcep.base.util.sync;

import android.content.Context;

import com.huawei.dcep.R;
import com.huawei.dcep.base.constant.SpConstant;
import com.huawei.dcep.base.util.sp.DcepSpUtil;

/**
 * Counts the offline trades left before the hard wallet must sync: a sync, recharge or withdrawal
 * sets the count back to five, each offline collection takes one.
 */
public final class DcepSyncViewRemindUtils {
    private static volatile DcepSyncViewRemindUtils instance;
    private final Context context;

    private DcepSyncViewRemindUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static DcepSyncViewRemindUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (DcepSyncViewRemindUtils.class) {
                if (instance == null) {
                    instance = new DcepSyncViewRemindUtils(context);
                }
            }
        }
        return instance;
    }

    private int count() {
        return DcepSpUtil.getInstance(context).getInt(SpConstant.SP_TRADE_OFFLINE, SpConstant.SP_TRADE_OFFLINE_NUMBER);
    }

    public void resetSynNum() {
        DcepSpUtil.getInstance(context).putInt(SpConstant.SP_TRADE_OFFLINE, SpConstant.SP_TRADE_OFFLINE_NUMBER);
    }

    public void reduceOfflineTradeNumber() {
        DcepSpUtil.getInstance(context).putInt(SpConstant.SP_TRADE_OFFLINE, Math.max(0, count() - 1));
    }

    /** No offline trade is left. */
    public boolean isNeedSync() {
        return count() <= 0;
    }

    public String getOfflineText() {
        return context.getString(R.string.dcep_offline_trade_message, count());
    }
}

package com.huawei.oto.logic.marketing;

import android.app.Activity;
import android.os.Handler;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.ui.OTOMyRightErrorActivity;

/**
 * The marketing calls of the life-service pages: a user's rights and recharges. Neither the rights
 * service nor a recharge channel is reachable from here, so both answer "not available": the
 * rights screen gets result code "-1", a recharge gets RECHARGE_FAILED.
 */
public class MarketingLogic {
    public static final String RESULT_NOT_AVAILABLE = "-1";

    public static final int RECHARGE_FAILED = -1;

    private static final int MSG_MY_RIGHT_RESULT = 2;

    public final Activity mActivity;

    public MarketingLogic(Activity activity) {
        this.mActivity = activity;
    }

    public void queryMyRight() {
        HwLog.warn("HwOTO", "queryMyRight: rights service not available.", false);
        if (mActivity instanceof OTOMyRightErrorActivity) {
            Handler handler = ((OTOMyRightErrorActivity) mActivity).handler;
            handler.sendMessage(handler.obtainMessage(MSG_MY_RIGHT_RESULT, RESULT_NOT_AVAILABLE));
        }
    }

    public void startRecharge(String rechargeType, String rechargeAccount, String rechargeAmount, Handler handler) {
        HwLog.warn("HwOTO", "startRecharge: recharge not available, type " + rechargeType, false);
        if (handler != null) {
            handler.sendEmptyMessage(RECHARGE_FAILED);
        }
    }
}

/*
 * Throttles repeated clicks by comparing each click time with lastClickTime, which both methods
 * share and update on every call. A click counts as too fast when less than intervalTime has
 * passed since the previous one. For example, with an interval of 500, a previous click at 1000
 * and this click at 1400, 400 < 500 gives true.
 */
package com.huawei.pay.ui.container;

import android.content.Context;
import android.widget.Toast;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * 防重复点击的容器
 */
public class CheckDoubleClickContainer {
    public static final String TAG = "CheckDoubleClickContainer";

    public long lastClickTime;
    public long intervalTime;

    public CheckDoubleClickContainer(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public boolean isDoubleClick(long currentTimeMillis) {
        LogC.debugWithFlag(TAG,"currentTimeMillis = " + currentTimeMillis
                + "currentTime = " + lastClickTime
                + "divideTime = " + intervalTime
                + "divideTime = " + (currentTimeMillis - lastClickTime), false);
        // lastClickTime starts at 0, so a first call with a wall-clock time is not fast.
        boolean fastClick = (currentTimeMillis - lastClickTime) < intervalTime;
        // Updated even on a fast click, so steady clicking faster than the interval keeps being
        // rejected.
        lastClickTime = currentTimeMillis;
        return fastClick;
    }

    public boolean checkDoubleClickWithToast(long currentTimeMillis, Context context) {
        LogC.debugWithFlag(TAG,"currentTimeMillis = " + currentTimeMillis
                + "currentTime = " + lastClickTime
                + "divideTime = " + intervalTime
                + "divideTime = " + (currentTimeMillis - lastClickTime), false);
        boolean fastClick = false;
        if ((currentTimeMillis - lastClickTime) < intervalTime) {
            fastClick = true;
            Toast.makeText(context," 点击太频繁了", Toast.LENGTH_SHORT).show();
        }
        lastClickTime = currentTimeMillis;
        return fastClick;
    }

}

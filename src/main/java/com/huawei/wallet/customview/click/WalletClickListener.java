/*
 * Base click listener that drops rapid repeat clicks. onClick asks isResponseClick whether enough
 * time has passed since the previous click, and only then calls the subclass's onViewClick. Both
 * paths report the click to ViewClickInstrumentation. Subclasses supply their log tag through
 * getTag, which every constructor calls.
 */
package com.huawei.wallet.customview.click;

import android.content.Context;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 钱包自定义控件点击事件基类
 *
 */
public abstract class WalletClickListener implements View.OnClickListener {

    public static final long DEFAULT_CLICK_INTERVAL = 500;

    public String TAG = "WalletClickListener";

    public long lastClickTime = 0;

    public long clickInterval = DEFAULT_CLICK_INTERVAL;

    public Context context;

    public WalletClickListener() {
        // getTag runs during construction, before subclass field initializers, so implementations
        // should return a constant rather than read instance fields.
        TAG = getTag();
    }

    public WalletClickListener(Context context) {
        this.context = context;
        TAG = getTag();
    }

    /**
     * 设置时间间隔
     *
     * @param context       控件上下文对象
     * @param clickInterval 防栓点击时间间隔
     */
    public WalletClickListener(Context context, long clickInterval) {
        this.context = context;
        TAG = getTag();
        this.clickInterval = clickInterval;
    }

    /**
     * 控件回调
     * 若响应点击事件，直接回调此方法
     * @param v 点击的控件
     */
    public abstract void onViewClick(View v);

    /**
     * 获取LOG TAG
     * @return 日志标签
     */
    public abstract String getTag();

    /**
     * 判断是否响应点击，连续快速点击防栓
     *
     * @return bool true点击生效 false点击拦截
     */
    public boolean isResponseClick() {
        long curClickTime = System.currentTimeMillis();
        // abs covers the clock moving backwards. lastClickTime updates even on a rejected click:
        // with a 500 ms interval, clicks at 1000, 1300 and 1600 give one accept, then two rejects.
        long lastClick = Math.abs(curClickTime - lastClickTime);
        lastClickTime = curClickTime;
        if (lastClick < clickInterval) {
            LogC.infoWithFlag(TAG, "onclick last= " + lastClick, false);
            return false;
        }
        return true;
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        LogC.infoWithFlag(TAG, "onclick begin.", false);
        if (!isResponseClick()) {
            LogC.infoWithFlag(TAG, "whetherResponseClick is false", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        onViewClick(v);
        ViewClickInstrumentation.clickOnView(v);
    }

}

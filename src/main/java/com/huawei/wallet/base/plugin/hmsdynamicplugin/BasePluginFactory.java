/*
 * Base for plugin factories that load one dynamic module and give reflective access to its
 * classes. The constructor stores module, context and sign, then creates a DynamicPlugUiOperator
 * with the inner callback; if initEnvironment returns false, it blocks the calling thread for up
 * to five seconds on initLatch until a callback fires. onSuccess creates the DynamicModule and
 * lets the subclass's initSuccess choose state 0 or 1; onFail and isInstalling set states 3 and 2.
 * getClassInstance and getDynamicModuleInfo return null while dynamicModule is still null.
 */
package com.huawei.wallet.base.plugin.hmsdynamicplugin;

import android.content.Context;

import com.huawei.android.feature.module.DynamicModule;
import com.huawei.android.feature.module.DynamicModuleInfo;
import com.huawei.android.feature.module.DynamicParams;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.impl.DynamicPlugUiOperator;
import com.huawei.wallet.base.plugin.hmsdynamicplugin.utils.DynamicReportUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class BasePluginFactory {

    /**
     * This is an instance field, so each subclass logs under its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();

    // DynamicModule实例
    public DynamicModule dynamicModule;

    // 主Application 上下文
    protected Context mContext;

    // 对应的module
    protected String mModule;

    // module的签名
    protected String sign;

    private DynamicPlugUiOperator uiOperator;

    /**
     * Holds a count of one and is released by whichever callback runs first; later callbacks see a
     * count of zero and skip it.
     */
    final CountDownLatch initLatch = new CountDownLatch(1);

    // 初始化是否失败
    private boolean invalid = false;

    private IBasePluginCallback callback = new IBasePluginCallback() {


        @Override
        public void onSuccess() {
            // The module is created before initSuccess runs, so subclasses can use dynamicModule
            // inside that check.
            BasePluginFactory.this.dynamicModule = new DynamicModule(mModule);

            if (initSuccess()) {
                setCurrentState(0);
            } else {
                setCurrentState(1);
            }
            //初始化成功后释放
            if (initLatch.getCount() == 1) {
                initLatch.countDown();
            }
        }

        @Override
        public void onFail() {
            setCurrentState(3);
            // 初始化失败后释放
            if (initLatch.getCount() == 1) {
                initLatch.countDown();
            }
        }

        // 正在安装
        @Override
        public void isInstalling() {
            // 设置当前的状态为正在安装
            setCurrentState(2);
            // 释放等待
            if (initLatch.getCount() == 1) {
                initLatch.countDown();
            }
        }
    };

    /**
     * BasePluginFactory
     * @param context 传递主进程上下文
     * @param module  模块名
     * @param sign 签名
     */
    public BasePluginFactory(Context context, String module, String sign) {
        this.mModule = module;
        this.mContext = context;
        this.sign = sign;
        // Runs inside the constructor. If a callback fires before this returns, overrides such as
        // initSuccess run before the subclass's own field initializers.
        initUiOperator();
    }


    private void initUiOperator() {
        DynamicReportUtils.reportDynamicData("mielitesdk:init dynamicPlugUiOperator");
        LogC.i(TAG, "mielitesdk:init dynamicPlugUiOperator");
        uiOperator = new DynamicPlugUiOperator(mContext, mModule, this, callback);
        // When initEnvironment returns true, the constructor returns at once without waiting on
        // the latch.
        if (!uiOperator.initEnvironment()) {
            try {
                // 环境初始化失败时，最多等待5秒回调结果
                boolean isOK = initLatch.await(5, TimeUnit.SECONDS);
                // isOK is false when five seconds pass with no callback; construction goes on
                // either way, and dynamicModule may still be null.
                LogC.i(TAG, "init isOk:" + isOK);
            } catch (InterruptedException e) {
                LogC.e(TAG, "dynamicPlugUiOperator wait countDown InterruptedException");
            }
        }

    }

    // 动态调用
    public <T> T getClassInstance(String path, List<DynamicParams> params) {
        if (this.dynamicModule != null && !this.invalid) {
            return this.dynamicModule.getClassInstance(path, params);
        } else {
            LogC.i(TAG, "dynamicModule.getClassInstance error");
            return null;
        }
    }

    public DynamicModuleInfo getDynamicModuleInfo() {
        if (this.dynamicModule != null && !this.invalid) {
            return this.dynamicModule.getDynamicModuleInfo();
        }
        return null;
    }

    protected abstract boolean initSuccess();

    /**
     * Does nothing here. The callback passes 0 when initSuccess returns true, 1 when it returns
     * false, 2 while installing and 3 on failure, and subclasses override this method to track
     * those states.
     */
    protected void setCurrentState(int currentState) {
    }

    protected abstract void initFail(boolean isLongRoot);

    protected boolean isCheckInValid() {
        return true;
    }

    public String getSign() {
        return this.sign;
    }
}

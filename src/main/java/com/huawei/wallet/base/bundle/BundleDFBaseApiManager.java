/*
 * Abstract base on WalletProcessTrace that gives placeholder managers one shared log line. The
 * line holds the called method's name, the logTag and the dummyInfo text.
 */
package com.huawei.wallet.base.bundle;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * dynamic feature的基类
 */
public abstract class BundleDFBaseApiManager extends WalletProcessTrace {
    public String logTag = "DFBusinessBaseManager";

    public String dummyInfo = "";

    /**
     * The message is the method name, then fixed text, then dummyInfo, logged with flag false.
     */
    public void logDummy(String method) {
        LogC.infoWithFlag(logTag, method + ":this is dummy " + dummyInfo, false);
    }
}

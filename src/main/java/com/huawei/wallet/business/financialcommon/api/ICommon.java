package com.huawei.wallet.business.financialcommon.api;

/**
 * 翻译
 */
public interface ICommon {
    /**
     * 翻译
     */
    String translate(String key);

}

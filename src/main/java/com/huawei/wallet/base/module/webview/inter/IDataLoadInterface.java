package com.huawei.wallet.base.module.webview.inter;

/**
 * Declares one check that answers true or false for a given URL.
 */
public interface IDataLoadInterface {
    boolean checkData(String url);
}

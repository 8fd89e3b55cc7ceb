package com.huawei.wallet.bankcard.devicemanager.model.http;

import com.huawei.wallet.bankcard.devicemanager.model.http.impl.CrossDeviceMigrateBankCardServer;
import com.huawei.wallet.bankcard.devicemanager.model.http.inter.CrossDeivceMigrateBankCardServerApi;

/**
 * Holds one shared server API object, created when the class loads; since the static field is
 * public and writable, reassigning it changes what getInstance returns.
 */
public class CrossDeviceMigrateBankCardServerFactory {
    public static CrossDeivceMigrateBankCardServerApi instance = new CrossDeviceMigrateBankCardServer();

    public static CrossDeivceMigrateBankCardServerApi getInstance() {
        return instance;
    }
}

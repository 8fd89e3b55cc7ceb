/*
 * Keeps one shared server instance in a public static field and returns it from getServer, so any
 * code that reassigns the field changes what every later caller receives.
 */
package com.huawei.wallet.business.bankcardumps.common.http;

import com.huawei.wallet.business.bankcardumps.nopay.model.http.impl.UmpsNoPayNoPayBankCardServer;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.inter.UmpsNoPayBankCardServerApi;

public final class UmpsBankCardServerFactory
{

    public static UmpsNoPayBankCardServerApi server = new UmpsNoPayNoPayBankCardServer();

    public static UmpsNoPayBankCardServerApi getServer()
    {
        return server;
    }
}

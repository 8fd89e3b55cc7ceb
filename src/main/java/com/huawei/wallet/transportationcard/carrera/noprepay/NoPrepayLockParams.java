/*
 * Input for the no-prepay lock operators: the lock type string, records whose "data" value holds
 * an encrypted record, and a string callback.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class NoPrepayLockParams extends TransBaseParams {

    public String lockType;

    public List<Map<String, String>> records;

    public Consumer<String> callback;
}

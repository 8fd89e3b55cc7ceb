/*
 * Reuses SetWalletNewFingerResponse parsing for all-fingerprint replies and adds no behaviour of
 * its own.
 */
package com.huawei.pay.server.payapi.wallet.setallfinger;

import com.huawei.pay.server.payapi.wallet.setnewfinger.SetWalletNewFingerResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SetAllFingerResponse extends SetWalletNewFingerResponse {
}

/*
 * Reuses SetUerInfoResponse parsing for reset-password replies without adding anything.
 */
package com.huawei.pay.server.payapi.wallet.resetpassword;

import com.huawei.pay.server.payapi.wallet.setuserinfo.SetUerInfoResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ResetWalletPasswordResponse extends SetUerInfoResponse {
}

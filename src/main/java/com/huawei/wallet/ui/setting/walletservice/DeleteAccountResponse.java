/*
 * Deletion result that holds only the inherited return code and description. toString prints both
 * for the debug log in DeleteAccountHttpApi.call.
 */
package com.huawei.wallet.ui.setting.walletservice;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeleteAccountResponse extends CardServerBaseResponse {

    private static final String TAG = "DeleteAccountResponse";

    @Override
    public String toString() {
        return ((("DeleteAccountResponse{" + "returnCode=") + this.returnCode)
                + ", returnDesc='") + this.returnDesc + '\'' + '}';
    }
}

/*
 * Turns a wallet service reply into a WalletInfoQueryResponse that carries the account id and
 * nonce given at construction. parseWalletResponse turns missing or failed replies into an
 * error-code object and otherwise passes the reply body on to parseIapResponse.
 */
package com.huawei.pay.server.payapi.wallet.getwalletinfo;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.wallet.common.BaseWalletPayResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetWalletInfoResponse extends BaseWalletPayResponse<WalletInfoQueryResponse> {
    private String accountId;
    private String nonce;

    public GetWalletInfoResponse(String accountId, String nonce) {
        this.nonce = nonce;
        this.accountId = accountId;
    }

    @Override
    public WalletInfoQueryResponse parseIapResponse(String responseJson, String sk, String aesResponseJson) {
        WalletInfoQueryResponse responseObj;
        if (!TextUtils.isEmpty(aesResponseJson)) {
            responseObj = new WalletInfoQueryResponse(aesResponseJson, this.accountId, responseJson, sk);
        } else {
            responseObj = new WalletInfoQueryResponse("-1");
        }
        responseObj.setAccountId(this.accountId);
        responseObj.setNonce(this.nonce);
        return responseObj;
    }

    @Override
    public WalletInfoQueryResponse parseWalletResponse(String aesKey, String responseJson, BaseWalletPayResponse walletBaseResponse) {
        // A null base response or a null body gives code "-1". A nonzero return code is passed on
        // as text, so a return code of 5 becomes "5".
        if (walletBaseResponse == null || walletBaseResponse.getResponseJson() == null) {
            return new WalletInfoQueryResponse("-1");
        }
        if (walletBaseResponse.getReturnCode() != 0) {
            return new WalletInfoQueryResponse("" + walletBaseResponse.getReturnCode());
        }
        return parseIapResponse(aesKey, responseJson, walletBaseResponse.getResponseJson());
    }
}

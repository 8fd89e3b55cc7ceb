/*
 * Holds the data for updating a coin account's address: the new address and the client pass info.
 * It has plain getters and setters with no validation, so both fields stay null until they are
 * set.
 */
package com.huawei.wallet.business.paychange.function.account.manage.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.module.AddressInfo;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinAccountAddressUpdateRequest extends PayChangeRequest {
    /**
     * The new address to send in the update.
     */
    private AddressInfo addressInfo;
    /**
     * Pass-verification data for the update request.
     */
    private ClientPassInfo clientPassInfo;

    public AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }
}

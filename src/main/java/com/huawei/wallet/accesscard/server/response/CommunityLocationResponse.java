/*
 * Result of the community location query, built by CommunityLocationQueryTask with one AddressRst
 * for each entry of the reply's addressList.
 */
package com.huawei.wallet.accesscard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.server.card.model.AddressRst;

import java.util.List;

public class CommunityLocationResponse extends ServerAccessBaseResponse {
    private List<AddressRst> addressList;
    /**
     * Set from the server's returnDesc on success, or from the raw error text on failure.
     */
    private String returnDesc;

    public List<AddressRst> getAddressList() {
        return this.addressList;
    }

    public void setAddressList(List<AddressRst> addressList) {
        this.addressList = addressList;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}

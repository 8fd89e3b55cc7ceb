/*
 * Account update result that adds no fields of its own and only formats the inherited result code
 * and description.
 */
package com.huawei.dcep.base.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DcepAccountUpdateResponse extends CardServerBaseResponse {
    @Override
    public String toString() {
        // Reads resultCode as an inherited field but gets the description through getResultDesc().
        return "DcepAccountUpdateResponse{" + "resultCode=" + resultCode + ", resultDesc='" + getResultDesc() + '\''
                + '}';
    }
}

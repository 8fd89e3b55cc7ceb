/*
 * Holds the resource ids to look up and a timestamp string. The list is kept by the caller's
 * reference, so later changes to that list show through this request.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class GetResourceInfoRequest extends CardServerBaseRequest {
    private List<String> resourceIds;
    private String timestamp;

    public List<String> getResourceIds() {
        return this.resourceIds;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    public void setResourceIds(List<String> resourceIds) {
        this.resourceIds = resourceIds;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}

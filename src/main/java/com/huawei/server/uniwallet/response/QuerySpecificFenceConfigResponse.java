/*
 * Carries fence configuration items keyed by string in a HashMap that starts empty.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.wallet.card.SpecificFenceItem;

import java.util.HashMap;

public class QuerySpecificFenceConfigResponse extends CardServerBaseResponse {
    /**
     * The trailing braces create an anonymous subclass of HashMap. Its class is not HashMap.class
     * itself, and it holds a reference to this response.
     */
    public HashMap<String, SpecificFenceItem> fenceConfigs = new HashMap<String, SpecificFenceItem>() {
    };

    public HashMap<String, SpecificFenceItem> getFenceConfigs() {
        return this.fenceConfigs;
    }

    public void setFenceConfigs(HashMap<String, SpecificFenceItem> fenceConfigs) {
        this.fenceConfigs = fenceConfigs;
    }
}

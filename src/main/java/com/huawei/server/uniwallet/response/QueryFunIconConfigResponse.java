/*
 * Carries a count and a list of icon configuration entries.
 */
package com.huawei.server.uniwallet.response;

import java.util.List;

public class QueryFunIconConfigResponse extends CardServerBaseResponse {
    public int count = 0;

    /**
     * Unlike the other list responses, this list starts null, so readers must check it. count is
     * stored separately and is never derived from the list size.
     */
    public List<FunIconConfigItem> funIconConfigs = null;

    public List<FunIconConfigItem> getFunIconConfigs() {
        return this.funIconConfigs;
    }

    public void setFunIconConfigs(List<FunIconConfigItem> funIconConfigs) {
        this.funIconConfigs = funIconConfigs;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

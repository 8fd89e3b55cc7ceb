/*
 * Carries a list of LadderMktgConfigItem entries alongside the base response fields. getConfigs
 * returns the stored reference unchanged, so it is null when nothing was set and callers must
 * check before iterating.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItem;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class LadderMktgConfigQueryResponse extends HuaweiCardBaseResponse {

    private List<LadderMktgConfigItem> configs;

    public List<LadderMktgConfigItem> getConfigs() {
        return this.configs;
    }

    public void setConfigs(List<LadderMktgConfigItem> configs) {
        this.configs = configs;
    }
}

/*
 * Mirrors the ladder config reply but holds LadderMktgConfigItemStatus entries under the same
 * field name, configs. The list is stored and returned by reference with no empty-list fallback,
 * so an unset list reads as null.
 */
package com.huawei.wallet.business.huaweicard.function.equity.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.model.LadderMktgConfigItemStatus;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class LadderMktgStatusQueryResponse extends HuaweiCardBaseResponse {

    private List<LadderMktgConfigItemStatus> configs;

    public List<LadderMktgConfigItemStatus> getConfigs() {
        return this.configs;
    }

    public void setConfigs(List<LadderMktgConfigItemStatus> configs) {
        this.configs = configs;
    }
}

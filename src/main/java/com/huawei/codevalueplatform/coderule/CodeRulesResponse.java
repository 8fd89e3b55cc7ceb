package com.huawei.codevalueplatform.coderule;

import com.huawei.codevalueplatform.bean.Rule;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * One page of code value rules; nextIdx is null on the last page.
 */
@KeepNotProguard
public class CodeRulesResponse {
    private Integer nextIdx;
    private int cacheVersion;
    private List<Rule> ruleList;

    public Integer getNextIdx() {
        return nextIdx;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public List<Rule> getRuleList() {
        return ruleList;
    }
}

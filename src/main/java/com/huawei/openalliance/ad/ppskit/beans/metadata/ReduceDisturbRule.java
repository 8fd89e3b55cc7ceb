package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

/**
 * The reduce-disturb rules the ad server sets for a content.
 */
@DataKeep
public class ReduceDisturbRule {
    private List<Rule> rules;

    public List<Rule> getRules() {
        return rules;
    }
}

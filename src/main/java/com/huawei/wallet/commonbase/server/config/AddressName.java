/*
 * A named server address of some type and url, with key-value conditions that decide when it
 * applies. Conditions are added one at a time with addCondition, and matchesConditions compares
 * them with a caller's set.
 */
package com.huawei.wallet.commonbase.server.config;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class AddressName {
    public Map<String, String> conditions;
    public String name;
    public String type;
    public String url;

    public AddressName(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
        this.conditions = new HashMap<>();
    }

    public void addCondition(String key, String value) {
        // A repeated key replaces its earlier value.
        this.conditions.put(key, value);
    }

    public boolean matchesConditions(Map<String, String> otherConditions) {
        if (otherConditions == null || otherConditions.isEmpty()) {
            // Null or empty input matches only an address that has no conditions.
            return this.conditions.isEmpty();
        }
        if (this.conditions.isEmpty() || otherConditions.size() != this.conditions.size()) {
            return false;
        }
        // Equal sizes plus every given key being present mean the key sets are the same. Keys must
        // match exactly but values ignore case, so {region=cn} matches {region=CN}, and a null
        // given value never matches.
        for (Map.Entry<String, String> entry : otherConditions.entrySet()) {
            if (!this.conditions.containsKey(entry.getKey())) {
                return false;
            }
            if (!this.conditions.get(entry.getKey()).equalsIgnoreCase(entry.getValue())) {
                return false;
            }
            LogC.infoWithFlag("AddressName", "conditionMatch", false);
        }
        return true;
    }

    public String getName() {
        return this.name;
    }

    public String getUrl() {
        return this.url;
    }

    public String getType() {
        return this.type;
    }
}

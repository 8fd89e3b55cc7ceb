/*
 * Holds the state of one cascader page: its option list, the index and value of the chosen option,
 * and a random non-negative key that identifies the page.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.entity;

import java.util.List;
import java.util.UUID;

/**
 * Cascader页面的配置类
 */
public class CascaderPageSetting {

    public final long uniqueKey;
    public List<? extends ICascaderOption> options;
    public int selectedIndex;
    public String selectedValue;

    public CascaderPageSetting(List<? extends ICascaderOption> options) {
        // Keeps the top 64 bits of a random UUID with the sign bit masked off; the key is fixed
        // per instance.
        uniqueKey = UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE;
        // -1 means nothing chosen yet; selectedValue stays null until set.
        selectedIndex = -1;
        this.options = options;
    }

    public List<? extends ICascaderOption> getOptions() {
        return options;
    }

    public long getUniqueKey() {
        return uniqueKey;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setOptions(List<? extends ICascaderOption> options) {
        this.options = options;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }
}

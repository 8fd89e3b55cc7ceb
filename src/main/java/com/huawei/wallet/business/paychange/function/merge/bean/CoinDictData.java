/*
 * Node of a cascading-option tree: each instance carries a label, a value and an optional list of
 * child nodes of the same type, all exposed through the cascader option interface.
 */
package com.huawei.wallet.business.paychange.function.merge.bean;

import com.huawei.wallet.business.financialcommon.api.widget.cascader.entity.ICascaderOption;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinDictData implements ICascaderOption {
    private String label;

    private String value;

    private List<CoinDictData> children;

    @Override
    public List<? extends ICascaderOption> getCascaderChildren() {
        // Returns the stored list itself, or null when no children were set.
        return children;
    }

    @Override
    public CharSequence getCascaderText() {
        // The display text comes from value.
        return value;
    }

    @Override
    public String getCascaderValue() {
        // The cascader value comes from label, so getLabel and getCascaderValue return the same
        // string.
        return label;
    }

    public List<CoinDictData> getChildren() {
        return children;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setChildren(List<CoinDictData> children) {
        this.children = children;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

/*
 * Describes one coupon list filter, with a type, a value and sub-value, labels and a query
 * sub-label. Identity comes only from typeValue and subTypeValue: equals and hashCode read those
 * two fields and ignore the labels and type. Instances can therefore be used to match or
 * deduplicate filters.
 */
package com.huawei.wallet.business.huaweicard.function.detail.entity;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.Objects;

/**
 * 券列表筛选规则
 */
@KeepNotProguard
public class FiltersConds {
    private String type;

    private String typeValue;

    private String subTypeValue;

    private String typeLabel;

    private String subTypeLabel;

    private String querySubLabel;

    public String getQuerySubLabel() {
        return querySubLabel;
    }

    public String getSubTypeLabel() {
        return subTypeLabel;
    }

    public String getSubTypeValue() {
        return subTypeValue;
    }

    public String getType() {
        return type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setQuerySubLabel(String querySubLabel) {
        this.querySubLabel = querySubLabel;
    }

    public void setSubTypeLabel(String subTypeLabel) {
        this.subTypeLabel = subTypeLabel;
    }

    public void setSubTypeValue(String subTypeValue) {
        this.subTypeValue = subTypeValue;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    @Override
    public int hashCode() {
        // Built from typeValue and subTypeValue only, the same two fields that equals compares.
        return Objects.hash(getTypeValue(), getSubTypeValue());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes exactly means an instance of a subclass never equals a plain
        // FiltersConds.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        FiltersConds other = (FiltersConds) obj;
        // TextUtils.equals treats two nulls as equal, so two filters that both lack typeValue can
        // still match.
        if (!TextUtils.equals(typeValue, other.typeValue)) {
            return false;
        }
        // Empty sub-values count as equal: null against "" matches through the isEmpty branch. "a"
        // against "a" matches through TextUtils.equals, and "a" against null does not match.
        return TextUtils.isEmpty(subTypeValue) && TextUtils.isEmpty(other.subTypeValue) ||
            TextUtils.equals(subTypeValue, other.subTypeValue);
    }
}

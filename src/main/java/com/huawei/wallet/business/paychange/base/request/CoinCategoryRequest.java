/*
 * Holds the parameters of a coin.category query: a list of names, an update timestamp and a query
 * type, added to the common PayChangeRequest fields.
 */
package com.huawei.wallet.business.paychange.base.request;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * coin.category请求
 */
@KeepNotProguard
public class CoinCategoryRequest extends PayChangeRequest {
    /**
     * 券码状态的列表
     */
    private List<String> name;

    /**
     * 查询条件中更新时间的时间戳
     */
    private Integer timestamp;

    /**
     * 查询类型
     */
    private String type;

    public List<String> getName() {
        return name;
    }

    public Integer getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in the
     * request.
     */
    public void setName(List<String> name) {
        this.name = name;
    }

    /**
     * An Integer holds values only up to Integer.MAX_VALUE, enough for epoch seconds but not epoch
     * milliseconds; null means unset.
     */
    public void setTimestamp(Integer timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}

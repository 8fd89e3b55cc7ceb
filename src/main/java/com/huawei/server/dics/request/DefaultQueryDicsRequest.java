/*
 * Single-dictionary query request with an added fallback string, which QueryDicsTask returns when
 * the server sends no items or an item whose value is null.
 */
package com.huawei.server.dics.request;

import com.huawei.server.uniwallet.request.QueryDicsRequset;

import java.io.Serializable;

public class DefaultQueryDicsRequest extends QueryDicsRequset implements Serializable {

    private static final long serialVersionUID = 3745365596967866777L;

    public String defaultValue;

    public DefaultQueryDicsRequest() {
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}

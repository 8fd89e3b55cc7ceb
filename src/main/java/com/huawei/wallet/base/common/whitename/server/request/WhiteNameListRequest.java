/*
 * Request body for a whitelist lookup, carrying item, key and value strings that the query task
 * copies into its JSON data object.
 */
package com.huawei.wallet.base.common.whitename.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class WhiteNameListRequest extends BaseLibCardServerBaseRequest {
    public String item;

    public String key;

    public String value;

    public String getItem() {
        return this.item;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    // The pay-url check names the item its type and the value its url.
    public void setType(String str) {
        setItem(str);
    }

    /**
     * Alias of setValue: a url set here is sent as the value field.
     */
    public void setUrl(String str) {
        setValue(str);
    }
}

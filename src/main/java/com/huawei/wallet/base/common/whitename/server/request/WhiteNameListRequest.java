package com.huawei.wallet.base.common.whitename.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

/**
 * Request for the whitelist check. item, key and value are copied into the request body by
 * QueryWhiteNameListTask.
 */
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

    public void setKey(String str) {
        this.key = str;
    }

    public void setItem(String str) {
        this.item = str;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public String getKey() {
        return this.key;
    }

    // The pay-url check names the item its type and the value its url.
    public void setType(String str) {
        setItem(str);
    }

    public void setUrl(String str) {
        setValue(str);
    }
}

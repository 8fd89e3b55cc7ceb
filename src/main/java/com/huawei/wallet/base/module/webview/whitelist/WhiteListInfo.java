/*
 * Gson model of one cached white-list entry: the URL list plus a list of strings under the JSON
 * key registeJSObj. Both lists start empty, so an entry missing a field leaves an empty list.
 * getWhiteList and getUrlList return the same list as getWhiteListUrl.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WhiteListInfo {
    @SerializedName("registeJSObj")
    private List<String> registeredJsObj = new ArrayList();
    @SerializedName("whiteListUrl")
    private List<String> urlWhiteList = new ArrayList();

    public List<String> getRegisteredJsObj() {
        return this.registeredJsObj;
    }

    public List<String> getWhiteListUrl() {
        return this.urlWhiteList;
    }

    public void setRegisteredJsObj(List<String> registeredJsObj) {
        this.registeredJsObj = registeredJsObj;
    }

    public void setWhiteListUrl(List<String> whiteListUrl) {
        this.urlWhiteList = whiteListUrl;
    }

    public List<String> getWhiteList() {
        return getWhiteListUrl();
    }

    public List<String> getUrlList() {
        return getWhiteListUrl();
    }
}

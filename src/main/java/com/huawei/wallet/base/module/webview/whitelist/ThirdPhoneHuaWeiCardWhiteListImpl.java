/*
 * Reads one entry of the web-view URL white-list dictionary synchronously and parses it as a JSON
 * array of strings, returning null when the JSON is malformed.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;

public class ThirdPhoneHuaWeiCardWhiteListImpl implements IGetWebViewUrlWhiteList {
    public static final String DIC_KEY = "huaweicard_common_third_url";

    @Override // com.huawei.wallet.base.module.webview.inter.IGetWebViewUrlWhiteList
    public List<String> getUrlWhiteList() {
        List<String> urlWhiteList;
        String dicJson = GetDicUtil.getDicDataSync(UrlLoadWhiteListUtil.WHITE_LIST_DIC_NAME, DIC_KEY);
        Gson gson = new GsonBuilder().create();
        try {
            // The TypeTokenIm subclass carries the full List<String> type, so Gson builds a list
            // of strings and not an untyped list.
            urlWhiteList = (List) gson.fromJson(dicJson, new TypeTokenIm().getType());
        } catch (JsonSyntaxException e) {
            LogC.error("ThirdPhoneHuaWeiCardWhiteListImpl", "JsonSyntaxException");
            // A parse error is only logged, and callers receive null instead of an exception.
            urlWhiteList = null;
        }
        return urlWhiteList;
    }

    public static class TypeTokenIm extends TypeToken<List<String>> {
        private TypeTokenIm() {
        }
    }
}

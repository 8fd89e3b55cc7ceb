/*
 * Parses a JSON string into an HwPassJsonBean with a default Gson instance made on each call, and
 * returns Gson's result as is.
 */
package com.huawei.wallet.accesscard.util;

import com.google.gson.Gson;
import com.huawei.wallet.accesscard.ui.entity.HwPassJsonBean;

public class ParseUtils {
    public static final String FIELDS = "fields";

    public static final String APPEND_FIELDS = "appendFields";

    public static final String COMMON_FIELDS = "commonFields";

    public static HwPassJsonBean parseHwpassJson(String json) {
        Gson gson = new Gson();
        HwPassJsonBean bean = gson.fromJson(json, HwPassJsonBean.class);
        return bean;
    }
}

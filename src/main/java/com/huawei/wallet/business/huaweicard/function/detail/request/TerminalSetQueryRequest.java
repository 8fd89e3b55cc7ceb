/*
 * Terminal-setting query request that adds a single category string to the base request fields.
 */
package com.huawei.wallet.business.huaweicard.function.detail.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TerminalSetQueryRequest extends HuaweiCardBaseRequest {
    private String category;

    public TerminalSetQueryRequest(String str) {
        super(str);
    }

    public TerminalSetQueryRequest(String str, String str2) {
        super(str, str2);
    }

    public TerminalSetQueryRequest(String str, int i, String str2, String str3, String str4) {
        super(str, i, str2, str3, str4);
    }

    public String getCategory() {
        return this.category;
    }

    /**
     * Stores any string as given and stays null if never called; no category values are defined
     * here.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}

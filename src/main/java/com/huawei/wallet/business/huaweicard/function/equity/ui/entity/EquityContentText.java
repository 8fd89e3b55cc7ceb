package com.huawei.wallet.business.huaweicard.function.equity.ui.entity;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One line of an equity description, parsed from a JSON array.
 */
@KeepNotProguard
public class EquityContentText {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

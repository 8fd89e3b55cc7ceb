/*
 * Serializable pair of main and sub description texts, held by BaseCardBatchAddData as
 * notAddReason.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class NotCardBatchAddCardDesc implements Serializable {
    private static final long serialVersionUID = 2571121306569523126L;
    /**
     * Both texts are null until set.
     */
    private String mainDesc;
    private String subDesc;

    public String getMainDesc() {
        return this.mainDesc;
    }

    public void setMainDesc(String mainDesc) {
        this.mainDesc = mainDesc;
    }

    public String getSubDesc() {
        return this.subDesc;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }
}

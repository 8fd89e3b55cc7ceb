/*
 * Carries a bank id, an action, a source and a Bundle of extra parameters, all of which start null
 * and are filled through setters.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import android.os.Bundle;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class PayChangeCommonInfo implements Serializable {

    private static final long serialVersionUID = 1097142397199484772L;
    private String bankId;
    private String action;
    private String source;
    private Bundle params;

    public String getAction() {
        return action;
    }

    public String getBankId() {
        return bankId;
    }

    public Bundle getParams() {
        return params;
    }

    public String getSource() {
        return source;
    }


    public void setAction(String action) {
        this.action = action;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Keeps the caller's Bundle itself, so entries added to it later also show through getParams.
     */
    public void setParams(Bundle params) {
        this.params = params;
    }

    public void setSource(String source) {
        this.source = source;
    }
}

/*
 * Bundles a function name, a description, an Android Context and an enabled flag. The fields are
 * public as well as wrapped by accessors, so code can bypass the setters. enabled starts false and
 * the other fields start null.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import android.content.Context;

public class IconFunctionInfo {
    public String functionName;
    public String functionDesc;
    /**
     * Held as a strong reference for as long as this object is reachable.
     */
    public Context context;
    public boolean enabled;

    public String getFunctionName() {
        return functionName;
    }
    public String getFunctionDesc() {
        return functionDesc;
    }
    public Context getContext() {
        return context;
    }
    public boolean isEnabled() {
        return enabled;
    }
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
    public void setFunctionDesc(String functionDesc) {
        this.functionDesc = functionDesc;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Holds one shortcut function entry as five strings: a label, a display name, a router, a jump
 * mode and a URL. The card provider reads and writes lists of these as JSON with Gson. Before
 * serving an entry, it replaces the name with a localized string looked up by the label.
 */
package com.huawei.wallet.usercenter.facard.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FaFunctionInfo {
    private String functionJumpMode;

    private String functionLabel;

    private String functionName;

    private String functionRouter;

    private String functionUrl;

    public FaFunctionInfo() {
    }

    /**
     * Leaves the label null, so setFunctionLabel must supply one before the provider can look up a
     * localized name for this entry.
     */
    public FaFunctionInfo(String functionName, String functionRouter, String functionJumpMode, String functionUrl) {
        this.functionName = functionName;
        this.functionJumpMode = functionJumpMode;
        this.functionRouter = functionRouter;
        this.functionUrl = functionUrl;
    }

    /**
     * Full constructor. The parameter order puts the router before the jump mode, which differs
     * from the order in which the fields are declared.
     */
    public FaFunctionInfo(String functionLabel, String functionName, String functionRouter, String functionJumpMode,
            String functionUrl) {
        this.functionLabel = functionLabel;
        this.functionName = functionName;
        this.functionRouter = functionRouter;
        this.functionJumpMode = functionJumpMode;
        this.functionUrl = functionUrl;
    }

    public String getFunctionJumpMode() {
        return this.functionJumpMode;
    }

    public String getFunctionLabel() {
        return this.functionLabel;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public String getFunctionRouter() {
        return this.functionRouter;
    }

    public String getFunctionUrl() {
        return this.functionUrl;
    }

    public void setFunctionJumpMode(String functionJumpMode) {
        this.functionJumpMode = functionJumpMode;
    }

    public void setFunctionLabel(String functionLabel) {
        this.functionLabel = functionLabel;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public void setFunctionRouter(String functionRouter) {
        this.functionRouter = functionRouter;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }
}

/*
 * Result a handler returns to claim a deeplink; the facade passes it back unchanged to its caller.
 * Both flags start false and reportEventKey starts null until set.
 */
package com.huawei.wallet.model.thirdinvoke;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class ThirdInvokeResponse {
    private boolean interceptDeeplink;
    private String reportEventKey;
    private boolean showExtendServiceDialog;

    public boolean getInterceptDeeplink() {
        return this.interceptDeeplink;
    }

    public String getReportEventKey() {
        return this.reportEventKey;
    }

    public boolean getShowExtendServiceDialog() {
        return this.showExtendServiceDialog;
    }

    public void setInterceptDeeplink(boolean interceptDeeplink) {
        this.interceptDeeplink = interceptDeeplink;
    }

    public void setReportEventKey(String reportEventKey) {
        this.reportEventKey = reportEventKey;
    }

    public void setShowExtendServiceDialog(boolean showExtendServiceDialog) {
        this.showExtendServiceDialog = showExtendServiceDialog;
    }

    /**
     * Each withX call changes the one response created with this builder, and build() returns that
     * same object. Setting values after build() therefore alters a response already returned.
     */
    public static final class Builder {
        private ThirdInvokeResponse thirdInvokeResponse = new ThirdInvokeResponse();

        public ThirdInvokeResponse build() {
            return this.thirdInvokeResponse;
        }

        public Builder withInterceptDeeplink(boolean interceptDeeplink) {
            this.thirdInvokeResponse.setInterceptDeeplink(interceptDeeplink);
            return this;
        }

        public Builder withReportEventKey(String reportEventKey) {
            this.thirdInvokeResponse.setReportEventKey(reportEventKey);
            return this;
        }

        public Builder withShowExtendServiceDialog(boolean showExtendServiceDialog) {
            this.thirdInvokeResponse.setShowExtendServiceDialog(showExtendServiceDialog);
            return this;
        }
    }
}

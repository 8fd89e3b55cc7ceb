/*
 * Carries a status code with either an Intent or a message, depending on the constructor used.
 * isResolution is true only for code 1212, and getIntent returns null when the message constructor
 * was used.
 */
package com.huawei.hms.nearby;

import android.content.Intent;

public class ResolutionResult {

    private String message;

    private int statusCode;

    private Intent intent;

    public ResolutionResult(int statusCode, Intent intent) {
        this.statusCode = statusCode;
        this.intent = intent;
    }

    public ResolutionResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public Intent getIntent() {
        return intent;
    }

    public boolean isResolution() {
        return statusCode == 1212;
    }
}

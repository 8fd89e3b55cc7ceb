/*
 * Builds a query-style string of key=value pairs joined by &, as in a=1&b=2, creating the builder
 * on the first accepted pair.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class KeyValueConnector {
    public StringBuilder builder;

    public KeyValueConnector append(String key, String value) {
        // An empty key drops the whole pair, while an empty or null value still writes key=, so
        // append("b", null) after a=1 yields a=1&b=.
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        if (this.builder == null) {
            this.builder = new StringBuilder();
        } else {
            this.builder.append("&");
        }
        StringBuilder sb = this.builder;
        sb.append(key);
        sb.append("=");
        if (!TextUtils.isEmpty(value)) {
            sb.append(value);
        }
        return this;
    }

    @Override
    @NonNull
    public String toString() {
        // With no accepted pair, the result is an empty string.
        return this.builder == null ? "" : this.builder.toString();
    }

    public KeyValueConnector append2(String key, String value) {
        return append(key, value);
    }
}

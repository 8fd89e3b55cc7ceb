/*
 * Builds BaseMessage objects as anonymous classes from a module name, a type, and an optional tag
 * and parameter name. The shorter create overloads call the longer ones and pass null for each
 * value they omit.
 */
package com.huawei.membership.sdk.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.membership.sdk.base.BaseMessage;

public final class ConvertUtils {

    /**
     * For example, create("m", 1) yields a message with module "m", type 1, and null tag and
     * parameter name.
     */
    public static BaseMessage create(String module, int type) {
        return create(module, type, null);
    }

    public static BaseMessage create(String module, int type, String tag) {
        return create(module, type, tag, null);
    }

    public static BaseMessage create(String module, int type, String tag, String paramName) {
        // Each call returns a new object whose getters return the captured arguments unchanged.
        return new BaseMessage() {
            @Override
            @NonNull
            public String getModule() {
                return module;
            }

            @Override
            public int getType() {
                return type;
            }

            @Override
            public boolean checkArgs() {
                // Messages built here always report false from checkArgs, whatever their arguments
                // hold.
                return false;
            }

            @Nullable
            @Override
            public String getTag() {
                return tag;
            }

            @Nullable
            @Override
            public String getParamName() {
                return paramName;
            }
        };
    }
}

/*
 * Stand-in for the ML kit's object helpers: hash codes and "Name{a=1, b=2}" strings.
 */
package com.huawei.hms.mlsdk.internal.client;

import java.util.Arrays;

public final class Objects {
    private Objects() {
    }

    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance.getClass().getSimpleName());
    }

    public static final class ToStringHelper {
        private final StringBuilder sb;
        private boolean first = true;

        ToStringHelper(String name) {
            sb = new StringBuilder(name).append('{');
        }

        public ToStringHelper attribute(String name, Object value) {
            sb.append(first ? "" : ", ").append(name).append('=').append(value);
            first = false;
            return this;
        }

        @Override
        public String toString() {
            return sb.toString() + '}';
        }
    }
}

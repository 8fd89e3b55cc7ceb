// Stand-in for the mobile-services SDK's REST client headers: an ordered, case-insensitive list.
package com.huawei.hms.framework.network.restclient;

import java.util.ArrayList;
import java.util.List;

public final class Headers {
    private final List<String> pairs;

    private Headers(List<String> pairs) {
        this.pairs = pairs;
    }

    public int size() {
        return pairs.size() / 2;
    }

    public String name(int index) {
        return pairs.get(index * 2);
    }

    public String value(int index) {
        return pairs.get(index * 2 + 1);
    }

    /** The last value set under name, or null. */
    public String get(String name) {
        for (int i = pairs.size() - 2; i >= 0; i -= 2) {
            if (pairs.get(i).equalsIgnoreCase(name)) {
                return pairs.get(i + 1);
            }
        }
        return null;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.pairs.addAll(pairs);
        return b;
    }

    public static final class Builder {
        final List<String> pairs = new ArrayList<>();

        public Builder add(String name, String value) {
            pairs.add(name.trim());
            pairs.add(value == null ? "" : value.trim());
            return this;
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            for (int i = pairs.size() - 2; i >= 0; i -= 2) {
                if (pairs.get(i).equalsIgnoreCase(name)) {
                    pairs.remove(i + 1);
                    pairs.remove(i);
                }
            }
            return this;
        }

        public String get(String name) {
            return new Headers(pairs).get(name);
        }

        public Headers build() {
            return new Headers(new ArrayList<>(pairs));
        }
    }
}

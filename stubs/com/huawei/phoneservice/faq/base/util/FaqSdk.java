/*
 * Stand-in for the customer service SDK's holder. The service is not part of this build: the
 * SDK never initialises, holds no values and never refreshes one.
 */
package com.huawei.phoneservice.faq.base.util;

public final class FaqSdk {
    private static final Sdk SDK = new Sdk();

    private FaqSdk() {
    }

    public static Sdk getSdk() {
        return SDK;
    }

    public static Sdk getISdk() {
        return SDK;
    }

    public static final class Sdk {
        private Sdk() {
        }

        public boolean init() {
            return false;
        }

        public String getSdk(String key) {
            return null;
        }

        public boolean haveSdkErr(String sdkName) {
            return false;
        }

        public void onSdkErr(String name, String info) {
        }

        public void registerUpdateListener(BaseSdkUpdateRequest<?> request) {
        }

        public void unregisterUpdateListener(BaseSdkUpdateRequest<?> request) {
        }
    }
}

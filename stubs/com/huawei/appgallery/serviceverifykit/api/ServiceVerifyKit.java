/*
 * Stand-in for the app-store service verification kit, which names the package serving an
 * intent once its signature is verified. No signer list is held here, so no package is ever
 * verified: e() answers null and callers take their fallback.
 */
package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

public final class ServiceVerifyKit {
    private ServiceVerifyKit() {
    }

    public static class Builder {
        public enum ComponentType {
            SERVICE
        }

        public Builder j(Context context) {
            return this;
        }

        public Builder q(Intent intent, ComponentType type) {
            return this;
        }

        public String e() {
            return null;
        }
    }
}

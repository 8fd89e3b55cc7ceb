/*
 * getBuilder creates a fresh DynamicBuilder and returns an inner Builder bound to it; the setters
 * write the outer fields, and build returns that same outer instance, so calling setters after
 * build still changes the object already returned.
 */
package com.huawei.wallet.base.plugin.mielitesdk;

public class DynamicBuilder {
    private String module;
    private String sign;

    public String getModule() {
        return this.module;
    }

    public String getSign() {
        return this.sign;
    }

    public static Builder getBuilder() {
        return new DynamicBuilder().new Builder();
    }

    public final class Builder {
        public Builder setModule(String module) {
            DynamicBuilder.this.module = module;
            return this;
        }

        public Builder setSign(String sign) {
            DynamicBuilder.this.sign = sign;
            return this;
        }

        public DynamicBuilder build() {
            return DynamicBuilder.this;
        }
    }
}

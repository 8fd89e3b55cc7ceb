package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleExport {

    public static enum Type {
        REMOTE(1);

        private final int value;

        private Type(int value2) {
            this.value = value2;
        }

        public int getValue() {
            return this.value;
        }
    }
}

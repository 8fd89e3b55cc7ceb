/*
 * Source-retained annotation that names a module on a type, with a scope that defaults to PACKAGE.
 * It is not kept in class files, so only compile-time processing can see it.
 */
package com.huawei.hmf.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.SOURCE)
public @interface ModuleDefine {

    public static enum Scope {
        /**
         * Each scope carries an int code: PROJECT is 1 and PACKAGE is 4.
         */
        PROJECT(1),
        PACKAGE(4);
        
        private final int value;

        private Scope(int value2) {
            this.value = value2;
        }

        public int getValue() {
            return this.value;
        }
    }

    Scope scope() default Scope.PACKAGE;

    String value();
}

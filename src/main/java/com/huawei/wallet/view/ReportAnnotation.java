/*
 * Marks a method with the report key, type, and optional extra parameters or log text that
 * OnClickReport reads by reflection. The runtime retention is what lets that lookup see the
 * annotation.
 */
package com.huawei.wallet.view;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Documented
public @interface ReportAnnotation
{
    public static final String TYPE_BI = "type_bi";

    public static final String TYPE_OP_CHART = "type_op_chart";

    public static final String TYPE_OP_LOG = "type_op_log";

    // Paired by index with extValue; if the two lengths differ, no parameters are sent.
    String[] extKey() default {};

    String[] extValue() default {};

    String key();

    String log() default "";

    String type();
}

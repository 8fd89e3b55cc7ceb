/*
 * Runtime-retained method annotation whose attributes ReporterAspectJ.onCustomEvent reads after
 * the annotated method returns, to build and send one event.
 */
package com.huawei.petalpay.userapi.api.bi.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记onEvent
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ReportEvent {
    // An empty value makes the aspect use the method's own name as the event name.
    String event() default "";

    int actionType() default 3;

    int reportType() default -1;

    String eventGroup() default "";
}

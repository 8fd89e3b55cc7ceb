/*
 * Tags a listener method with the kind of widget it handles; the fragment's forwarding listeners
 * use it, and the default is UNDEFINED.
 */
package com.huawei.wallet.base.bi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
public @interface BusinessTrackAnnotation {

    public enum BiAnnotationType {
        CLICKABLE_VIEW,
        SCROLLVIEW,
        EDIT_TEXT_VIEW,
        SWITCH_VIEW,
        UNDEFINED
    }

    BiAnnotationType widgetType() default BiAnnotationType.UNDEFINED;
}

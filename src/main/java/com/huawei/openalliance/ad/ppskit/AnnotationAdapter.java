/*
 * Maps an annotation to a handler. An Adaptable gets a new AdaptableHandler on each call; anything
 * else, null included, gets null.
 */
package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.annotations.Adaptable;

import java.lang.annotation.Annotation;

public class AnnotationAdapter
{
    public static AnnotationHandler adapt(Annotation paramAnnotation)
    {
        if ((paramAnnotation instanceof Adaptable))
            return new AdaptableHandler();
        return null;
    }
}

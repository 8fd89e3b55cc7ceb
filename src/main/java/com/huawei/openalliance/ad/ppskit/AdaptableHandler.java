package com.huawei.openalliance.ad.ppskit;

/**
 * The handler of the {@code Adaptable} annotation.
 */
public class AdaptableHandler implements AnnotationHandler {
}

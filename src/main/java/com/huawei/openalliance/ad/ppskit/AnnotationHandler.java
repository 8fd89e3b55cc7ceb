package com.huawei.openalliance.ad.ppskit;

/**
 * Handles a field or class that carries one of the kit's annotations.
 */
public interface AnnotationHandler {
}

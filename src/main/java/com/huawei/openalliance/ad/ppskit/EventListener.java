package com.huawei.openalliance.ad.ppskit;

/**
 * Hears the answer to a kit call. Callers deliver through onResult; a listener may take it
 * under either name.
 */
public interface EventListener<T> {
    default void onResult(String name, ApiResponse<T> response) {
        onEvent(name, response);
    }

    default void onEvent(String name, ApiResponse<T> response) {
    }
}

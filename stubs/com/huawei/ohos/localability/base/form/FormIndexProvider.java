/*
 * Stand-in for the HarmonyOS bridge's form request index: a new number for each request in
 * this process.
 */
package com.huawei.ohos.localability.base.form;

import java.util.concurrent.atomic.AtomicLong;

public final class FormIndexProvider {
    private static final AtomicLong INDEX = new AtomicLong();

    private FormIndexProvider() {
    }

    public static long nextIndex() {
        return INDEX.incrementAndGet();
    }
}

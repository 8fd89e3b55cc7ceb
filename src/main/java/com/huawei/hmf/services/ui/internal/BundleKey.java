/*
 * Holds the extra key under which the module name is stored.
 */
package com.huawei.hmf.services.ui.internal;

public final class BundleKey {
    public static final String MODULE_NAME = "__ModuleName__";
}

package com.huawei.hms.hbm.sdk.extend;

/**
 * The host app's listener for changes of the service UI component's data; the component keeps it.
 */
public interface DataChangeListener {
}

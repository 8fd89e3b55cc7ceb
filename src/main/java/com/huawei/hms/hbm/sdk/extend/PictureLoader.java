package com.huawei.hms.hbm.sdk.extend;

/**
 * The host app's picture loader for the service UI component; the component keeps it for its views.
 */
public interface PictureLoader {
}

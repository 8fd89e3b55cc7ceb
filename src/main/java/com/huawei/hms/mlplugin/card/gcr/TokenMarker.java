package com.huawei.hms.mlplugin.card.gcr;

/**
 * Mark token with particular type.
 */
public interface TokenMarker {
}

package com.huawei.hvi.ability.component.http.accessor;

/**
 * Told when an InnerEvent has refreshed its parameters.
 */
public interface IInnerEventRefreshCallback {
    void refreshSuccess();
}

package com.huawei.hvi.ability.component.http.accessor;

/**
 * A callback registered through HttpLoginHelper for login events.
 */
public interface LoginCallbackInterface {
}

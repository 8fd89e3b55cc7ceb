package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;

/**
 * Told how an intercepted request goes on: sent on, or dropped with an error.
 */
public interface HttpProcessor {
    void onContinue(InnerEvent event);

    void onCancel(InnerEvent event, int errorCode, String errorMsg);
}

package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;

/**
 * Decides whether a response is held back; a held one is resumed through its RequestProcessor.
 */
public interface RequestInterceptor {
    boolean isIntercept(InnerResponse response);

    void onIntercept(RequestProcessor processor, InnerEvent event, InnerResponse response);
}

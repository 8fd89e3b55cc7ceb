package com.huawei.hvi.ability.component.http.accessor.intercept;

import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;

/**
 * A request held by a RequestInterceptor: it is sent again or its response is let through.
 */
public interface RequestProcessor<Event extends InnerEvent, Response extends InnerResponse> {
    void onRetry(Event event);

    void onContinue(Event event, Response response);
}

// Stand-in for com.alipay.mobile.h5container.api.H5EventFilter (the Nebula H5 container of the
// Alipay SDK, an engine that is not rebuilt): the actions a plugin takes; a adds one.
package com.alipay.mobile.h5container.api;

import java.util.LinkedHashSet;
import java.util.Set;

public class H5EventFilter {
    private final Set<String> actions = new LinkedHashSet<>();

    public void a(String action) {
        actions.add(action);
    }
}

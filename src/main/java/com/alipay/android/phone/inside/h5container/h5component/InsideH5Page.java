/*
 * Wraps an H5Page and, on construction, creates one InsideH5EventRegister bound to that page's
 * plugin manager, reached through getEventRegister.
 */
package com.alipay.android.phone.inside.h5container.h5component;

import com.alipay.android.phone.inside.h5container.event.InsideH5EventRegister;
import com.alipay.mobile.h5container.api.H5Page;

public class InsideH5Page {
    private H5Page h5Page;

    private InsideH5EventRegister eventRegister;

    public InsideH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
        eventRegister = new InsideH5EventRegister(h5Page.getPluginManager());
    }

    public final InsideH5EventRegister getEventRegister() {
        return eventRegister;
    }
}

// Stand-in for com.alipay.android.phone.inside.framework.service.AbstractInsideService (the Alipay
// Inside SDK, a payment service that is not rebuilt): one service of an Inside plugin.
package com.alipay.android.phone.inside.framework.service;

import android.content.Context;

public abstract class AbstractInsideService {
    private Context context;

    public abstract Object startForResult(Object params) throws Exception;

    public Context getContext() {
        return context;
    }
}

package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

import java.util.Map;

/**
 * Base of the controllers that turn ad responses into ads for a caller. The ad service that would
 * parse and store the ads is not rebuilt: a subclass answers each response as "no ad".
 */
public abstract class BaseAdRequestController {
    protected final Context context;

    protected String requestId;

    protected boolean agreed;

    protected boolean adAllowed;

    protected boolean personalizedAllowed;

    protected BaseAdRequestController(Context context) {
        this.context = context;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    public void setAdAllowed(boolean adAllowed) {
        this.adAllowed = adAllowed;
    }

    public void setPersonalizedAllowed(boolean personalizedAllowed) {
        this.personalizedAllowed = personalizedAllowed;
    }

    /** Handles the responses received, per ad type, at the given request time. */
    public abstract void onAdContentReceived(Map<Integer, AdContentRsp> responses, long requestTime);
}

// Stand-in for com.valdenix.hcesdk.mpp.MppService (the partner's HCE payment SDK): the link to the
// partner's mobile payment platform, a server that is not rebuilt, so no wallet id is registered.
package com.valdenix.hcesdk.mpp;

public final class MppService {
    private static final MppService INSTANCE = new MppService();

    public static MppService getMppService() {
        return INSTANCE;
    }

    public String getWalletID() {
        return null;
    }
}

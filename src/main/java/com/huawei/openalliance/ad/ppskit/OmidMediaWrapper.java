package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.utils.ClassUtils;
import com.iab.omid.library.huawei.adsession.media.Position;

/**
 * A video ad's media as open measurement sees it: where in the content it plays.
 */
public class OmidMediaWrapper {
    private final Position position;

    public OmidMediaWrapper(Position position) {
        this.position = position;
    }

    public Position getPosition() {
        return position;
    }

    /** The wrapper's position; null for no wrapper. */
    public static Position getPosition(OmidMediaWrapper wrapper) {
        return wrapper == null ? null : wrapper.position;
    }

    /** Whether the measurement SDK's VAST properties can be built here. */
    public static boolean isVastAvailable() {
        return ClassUtils.isClassAvailable("com.iab.omid.library.huawei.adsession.media.VastProperties");
    }
}

package com.huawei.hms.ads;

import com.iab.omid.library.huawei.adsession.media.Position;

/**
 * Where a video ad plays (before, during, after the content, or on its own), for Open Measurement.
 */
public class PositionResolver {
    private static final boolean POSITION_AVAILABLE =
            ClassChecker.isClassPresent("com.iab.omid.library.huawei.adsession.media.Position");

    private final Position position;

    public PositionResolver(Position position) {
        this.position = position;
    }

    /** True when the measurement library's Position is part of the app. */
    public static boolean isAvailable() {
        return POSITION_AVAILABLE;
    }

    /** The resolver's position; null for no resolver or when the library is missing. */
    public static Position getPosition(PositionResolver resolver) {
        if (resolver == null || !isAvailable()) {
            return null;
        }
        return resolver.position;
    }
}

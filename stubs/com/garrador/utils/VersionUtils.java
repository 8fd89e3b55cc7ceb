// Stand-in for com.garrador.utils.VersionUtils (the partner's face-liveness SDK): the SDK's product
// id.
package com.garrador.utils;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static int getProductID() {
        return 0;
    }
}

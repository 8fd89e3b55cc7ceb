// Stand-in for com.dravelin.garrador.DravelinAuth (the partner's face-liveness SDK): the SDK's
// licence check. It stays in force: with no licence service here, every licence is refused.
package com.dravelin.garrador;

public final class DravelinAuth {
    /** The code for a refused licence. */
    public static final int LICENSE_REFUSED = -1;

    private DravelinAuth() {
    }

    public static int CheckLic(String license, String productId) {
        return LICENSE_REFUSED;
    }

    public static int CheckLic(String license, int productId) {
        return LICENSE_REFUSED;
    }
}

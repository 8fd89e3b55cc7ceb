// Stand-in for com.dravelin.matching.UvcInputAPI (the partner's face-liveness SDK): NV21
// camera-frame turns, in place.
package com.dravelin.matching;

import com.dravelin.ivs.alg.GarraDorHelper;

public final class UvcInputAPI {
    private UvcInputAPI() {
    }

    /** Rotates the frame clockwise by rotation degrees, mirrored left to right when mirror is 1. */
    public static void UVCYuvSPMirror(int width, int height, byte[] data, int rotation, int mirror) {
        GarraDorHelper.yuv420spRotate(data, width, height, rotation, mirror == 1);
    }

    /** Turns the frame upside down. */
    public static void UVCYuvFlip(int width, int height, byte[] data) {
        GarraDorHelper.yuv420spRotate(data, width, height, 180, true);
    }
}

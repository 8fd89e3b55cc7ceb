// Stand-in for com.dravelin.FaceSDK.FaceGarraDor (the partner's face-liveness SDK): the native
// liveness engine, not rebuilt.
package com.dravelin.FaceSDK;

public final class FaceGarraDor {
    private FaceGarraDor() {
    }

    public static int jniGarraDorProcess(byte[] image, int[] param) {
        return -1;
    }
}

// Stand-in for com.megvii.lv5.lib.jni.MegDelta (the partner's face-liveness SDK): the native
// liveness data packer, not rebuilt, so it packs nothing.
package com.megvii.lv5.lib.jni;

public final class MegDelta {
    private MegDelta() {
    }

    public static byte[] getDeltaWithoutVideo(Object input, String deltaInfo, String extra) {
        return null;
    }
}

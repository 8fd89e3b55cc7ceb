/*
 * Maps a version number to a new codec: version 2 gets JsonCodecV2, any other gets JsonCodec.
 */
package com.huawei.wallet.jssdk.service.hms;

public final class JsonCodecLookup {
    private static final int VER2 = 2;

    private JsonCodecLookup() {
    }

    public static JsonCodec find(int version) {
        if (version == VER2) {
            return new JsonCodecV2();
        } else {
            return new JsonCodec();
        }
    }
}

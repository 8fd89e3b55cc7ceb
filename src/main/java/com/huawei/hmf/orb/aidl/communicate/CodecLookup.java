/*
 * Returns a new MessageCodec on each call; the version argument does not affect the result.
 */
package com.huawei.hmf.orb.aidl.communicate;

import com.huawei.hmf.services.codec.MessageCodec;

public final class CodecLookup {
    public static MessageCodec getCodec(int version) {
        return new MessageCodec();
    }
}

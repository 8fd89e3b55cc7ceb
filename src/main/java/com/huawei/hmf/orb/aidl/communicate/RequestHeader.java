package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;

import com.huawei.hmf.orb.IMessageEntity;
import com.huawei.hmf.services.codec.MessageCodec;

/**
 * The caller's identity sent with a remote request: its app id and package name. It travels as a
 * bundle, under getDescriptor() in an intent.
 */
public class RequestHeader implements IMessageEntity {
    public String appId;

    public String packageName;

    public static String getDescriptor() {
        return RequestHeader.class.getName();
    }

    /** Reads a header from the bundle with the given codec; a missing bundle gives an empty header. */
    public static RequestHeader from(MessageCodec codec, Bundle bundle) {
        RequestHeader header = new RequestHeader();
        if (bundle != null) {
            codec.decode(bundle, header);
        }
        return header;
    }

    public static RequestHeader from(Bundle bundle) {
        return from(new MessageCodec(), bundle);
    }
}

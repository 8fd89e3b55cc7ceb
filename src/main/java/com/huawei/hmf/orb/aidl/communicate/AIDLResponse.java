/*
 * Builds a reply DataBuffer and delivers it through the client's IAIDLCallback. The buffer carries
 * the response's version and descriptor, a header bundle encoded from a ResponseHeader holding the
 * error code, and, when an entity is given, the entity's class name and encoded payload.
 * sendResult sends code 0 with the entity; sendError sends no entity.
 */
package com.huawei.hmf.orb.aidl.communicate;

import android.os.Bundle;

import com.huawei.hmf.orb.IMessageEntity;
import com.huawei.hmf.orb.aidl.IAIDLCallback;
import com.huawei.hmf.services.codec.MessageCodec;

public class AIDLResponse {
    public static final String TAG = "AIDLResponse";

    public IAIDLCallback callback;

    /**
     * Version and descriptor keep their defaults of 1 and "void" unless set before send; a
     * not-found reply from AIDLInvoke still carries "void".
     */
    public int version = 1;

    public String descriptor = "void";

    public AIDLResponse(IAIDLCallback callback) {
        this.callback = callback;
    }

    public void send(int errorCode, IMessageEntity entity) {
        DataBuffer buffer = new DataBuffer(descriptor, version);
        MessageCodec codec = CodecLookup.getCodec(buffer.getVersion());
        if (entity != null) {
            // With an entity, the buffer's name becomes the entity's class name, so the descriptor
            // only survives in replies without an entity.
            buffer.entityName = entity.getClass().getName();
            buffer.setPayload(codec.encode(entity, new Bundle()));
        }
        buffer.headerBundle = codec.encode(new ResponseHeader(errorCode), new Bundle());
        // Exceptions from the callback are swallowed, so send never fails toward its caller.
        try {
            callback.onResponse(buffer);
        } catch (Exception e) {
        }
    }

    public final void sendResult(IMessageEntity entity) {
        send(0, entity);
    }

    public final void sendError(int errorCode) {
        send(errorCode, null);
    }

    public String getDescriptor() {
        return descriptor;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }
}

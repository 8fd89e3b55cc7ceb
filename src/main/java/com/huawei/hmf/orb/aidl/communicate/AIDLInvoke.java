/*
 * Binder entry point that turns an incoming DataBuffer into a registered AIDLRequest, decodes its
 * header and payload with the codec for the buffer's version, and runs it. invoke pairs the call
 * with a response that discards all replies, while invokeWithCallback replies through the caller's
 * IAIDLCallback. handleRequest stamps the response with the buffer's version and entity name
 * before handing it to the request. Any exception from invokeRequest or complete is turned into an
 * error reply instead of propagating to the binder caller.
 */
package com.huawei.hmf.orb.aidl.communicate;

import android.os.RemoteException;

import com.huawei.hmf.orb.IMessageEntity;
import com.huawei.hmf.orb.aidl.IAIDLCallback;
import com.huawei.hmf.orb.aidl.IAIDLInvoke;
import com.huawei.hmf.services.codec.MessageCodec;

public class AIDLInvoke extends IAIDLInvoke.Stub {
    public static final String TAG = "AIDLInvoke";

    public MessageCenter messageCenter = null;

    public AIDLInvoke() {
        messageCenter = MessageCenter.getInstance();
    }

    @Override
    public void invoke(DataBuffer dataBuffer) throws RemoteException {
        AIDLResponse voidResponse = new VoidAIDLResponse();
        handleRequest(dataBuffer, voidResponse);
    }

    @Override
    public void invokeWithCallback(DataBuffer dataBuffer, IAIDLCallback callback) throws RemoteException {
        AIDLResponse response = new AIDLResponse(callback);
        handleRequest(dataBuffer, response);
    }

    public final void handleRequest(DataBuffer dataBuffer, AIDLResponse response) throws RemoteException {
        // A null buffer is dropped with no reply, not even an error.
        if (dataBuffer == null) {
            return;
        }
        response.setVersion(dataBuffer.getVersion());
        // Looks up the request registered under the buffer's entity name; when none is found,
        // error 207135002 is sent and nothing is decoded.
        AIDLRequest request = messageCenter.getRequest(dataBuffer.entityName, true);
        if (request != null) {
            MessageCodec codec = CodecLookup.getCodec(dataBuffer.getVersion());
            // Without a header, clientIdentity keeps whatever the request object already holds,
            // and complete rejects a missing or empty identity.
            if (dataBuffer.headerBundle != null) {
                RequestHeader header = RequestHeader.from(codec, dataBuffer.headerBundle);
                request.clientIdentity = new ClientIdentity(header);
            }
            IMessageEntity entity = request.createEntity();
            if (dataBuffer.hasPayload() > 0) {
                codec.decode(dataBuffer.getPayload(), entity);
            }
            // Descriptor and response must be set before invokeRequest, because complete and any
            // reply sent from handle read them.
            response.setDescriptor(dataBuffer.entityName);
            request.response = response;
            try {
                invokeRequest(request, entity);
                request.complete(entity);
            } catch (Exception e) {
                response.sendError(207135001);
            }
        } else {
            response.sendError(207135002);
        }
    }

    /**
     * Does nothing here; an override runs between decoding and complete, and an exception it
     * throws becomes error 207135001.
     */
    public void invokeRequest(AIDLRequest request, IMessageEntity entity) {

    }
}

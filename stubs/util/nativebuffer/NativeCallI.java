package util.nativebuffer;

import java.io.IOException;

// Stand-in for the binding of the SDK's native crypto library (the library is not shipped): its
// call reports the library as not available.
final class NativeCallI {
    static final NativeCallI library = new NativeCallI();

    private NativeCallI() {
    }

    void _GAsBZSW9wcr9aMZUp2FTw4(NativeBufferHolder.NativeBlock key, NativeBufferHolder.NativeBlock... buffers)
            throws IOException {
        throw new IOException("native crypto library not available");
    }
}

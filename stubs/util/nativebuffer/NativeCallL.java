package util.nativebuffer;

import java.io.IOException;

// Stand-in for the binding of the SDK's native crypto library (the library is not shipped): its
// call reports the library as not available.
final class NativeCallL {
    static final NativeCallL library = new NativeCallL();

    private NativeCallL() {
    }

    void _L5Yns3ZsrmnyXWG9UW52YjQtpEAi4mYMB(NativeBuffers2.TrackedMemory arg, NativeBuffers2.TrackedMemory encoded,
            NativeBuffers2.TrackedMemory result) throws IOException {
        throw new IOException("native crypto library not available");
    }
}

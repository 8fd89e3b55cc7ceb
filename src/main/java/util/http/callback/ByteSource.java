package util.http.callback;

import util.crypto.engine.core.CipherParameters;

// Key material computed when it is asked for.
public interface ByteSource extends CipherParameters {
    byte[] getData();
}

package util.asn1;

import java.io.InputStream;

// Input stream over part of an ASN.1 stream; tells an indefinite-length parent where it ends.
abstract class LimitedInputStream extends InputStream {
    protected final InputStream _in;
    private final int limit;

    LimitedInputStream(InputStream in, int limit) {
        this._in = in;
        this.limit = limit;
    }

    int remaining() {
        return limit;
    }

    protected void setParentEofDetect(boolean on) {
        if (_in instanceof IndefiniteLengthInputStream) {
            ((IndefiniteLengthInputStream) _in).setEofOn00(on);
        }
    }
}

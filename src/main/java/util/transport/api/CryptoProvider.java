package util.transport.api;

// Holds the codec of the current secure session; requests encode and decode their payloads with it.
public enum CryptoProvider {
    INSTANCE;

    private volatile Codec codec;

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    public boolean isReady() {
        return codec != null;
    }
}

package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.MGConnectionConfiguration;

/**
 * Connection settings handed to the mobile gateway SDK.
 */
public final class ConnectionConfig extends MGConnectionConfiguration {

    private final int connectTimeout;
    private final int readTimeout;
    private final int writeTimeout;
    private final int retryCount;
    private final byte[] payload;

    public ConnectionConfig(String payload, int connectTimeout, int readTimeout,
                            int retryCount, int writeTimeout) {
        this.payload = payload.getBytes();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.retryCount = retryCount;
        this.writeTimeout = writeTimeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int ˊ() {
        return retryCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int ˋ() {
        return connectTimeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int ˎ() {
        return readTimeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] ˏ() {
        byte[] returnValue = payload.clone();
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int ᐝ() {
        return writeTimeout;
    }
}

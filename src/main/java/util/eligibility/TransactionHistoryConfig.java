package util.eligibility;

import com.welrotec.mfs.mwsdk.mobilegateway.MGTransactionHistoryConfiguration;

/**
 * Transaction history settings handed to the mobile gateway SDK, holding the given payload as bytes.
 */
public final class TransactionHistoryConfig extends MGTransactionHistoryConfiguration {

    private final byte[] payload;

    public TransactionHistoryConfig(String payload) {
        this.payload = payload.getBytes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] ˎ() {
        byte[] returnValue = payload.clone();
        return returnValue;
    }
}

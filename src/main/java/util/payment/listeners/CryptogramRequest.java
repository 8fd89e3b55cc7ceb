package util.payment.listeners;

import com.welrotec.mfs.mwsdk.payment.engine.CryptogramDataType;

// The data of a remote-payment cryptogram request.
public class CryptogramRequest {
    private final CryptogramDataType cryptogramType;
    private final byte[] transactionCount;
    private final byte[] directoryServerTranId;
    private final byte[] merchantIdentifier;
    private final byte[] amount;
    private final byte[] currency;
    private final byte[] order;

    public CryptogramRequest(CryptogramDataType cryptogramType, byte[] transactionCount, byte[] directoryServerTranId,
            byte[] merchantIdentifier, byte[] amount, byte[] currency, byte[] order) {
        this.cryptogramType = cryptogramType;
        this.transactionCount = transactionCount;
        this.directoryServerTranId = directoryServerTranId;
        this.merchantIdentifier = merchantIdentifier;
        this.amount = amount;
        this.currency = currency;
        this.order = order;
    }

    public CryptogramDataType getCryptogramType() {
        return cryptogramType;
    }

    public byte[] getTransactionCount() {
        return transactionCount;
    }

    public byte[] getDirectoryServerTranId() {
        return directoryServerTranId;
    }

    public byte[] getMerchantIdentifier() {
        return merchantIdentifier;
    }

    public byte[] getAmount() {
        return amount;
    }

    public byte[] getCurrency() {
        return currency;
    }

    public byte[] getOrder() {
        return order;
    }
}

package util.lib.core.data;

import util.asn1.ObjectIdentifier;

// The encryptor's name for util.core.sdk.stage.DataStage.
public class DataStage extends util.core.sdk.stage.DataStage {
    public DataStage(ObjectIdentifier identifier) {
        super(identifier);
    }
}

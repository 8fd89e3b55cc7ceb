package util.core.sdk.stage;

import util.asn1.ObjectIdentifier;

// A processing stage of the pipeline, named by the algorithm identifier it applies.
public class DataStage {
    private final ObjectIdentifier identifier;

    public DataStage(ObjectIdentifier identifier) {
        this.identifier = identifier;
    }

    public ObjectIdentifier getIdentifier() {
        return identifier;
    }
}

package util.encoding;

import util.asn1.ObjectIdentifier;
import util.crypto.codec.oids.ObjectIdConstants;

public interface ObjectIds {
    public static final ObjectIdentifier firstId = ObjectIdConstants.firstId;
    public static final ObjectIdentifier secondId = ObjectIdConstants.secondId;
    public static final ObjectIdentifier thirdId = ObjectIdConstants.thirdId;
    public static final ObjectIdentifier fourthId = ObjectIdConstants.fourthId;
    public static final ObjectIdentifier fifthId = ObjectIdConstants.fifthId;
    public static final ObjectIdentifier sixthId = ObjectIdConstants.sixthId;
    public static final ObjectIdentifier seventhId = ObjectIdConstants.seventhId;
    public static final ObjectIdentifier eighthId = ObjectIdConstants.eighthId;
    public static final ObjectIdentifier ninthId = ObjectIdConstants.ninthId;
    public static final ObjectIdentifier tenthId = ObjectIdConstants.tenthId;
    public static final ObjectIdentifier rootOid = new ObjectIdentifier("");
    public static final ObjectIdentifier branchTwo = ObjectIds.rootOid.branch("2");
    public static final ObjectIdentifier branchFour = ObjectIds.rootOid.branch("4");
}

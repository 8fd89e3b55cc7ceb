package util.asn1;

import java.security.SecureRandom;

// Random source handed to the request signer.
public class SecureRandomSource extends SecureRandom {
}

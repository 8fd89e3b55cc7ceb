/*
 * Enum whose single constant RS256 maps to the Java signature algorithm name SHA256withRSA.
 */
package at.privatra.sdk.token.hms;

public enum BCTokenJWTVerifier$Algorithm {
    RS256;

    private String algorithmName = "SHA256withRSA";

    public String getAlgorithm() {
        return algorithmName;
    }
}

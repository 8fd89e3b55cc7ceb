// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__OperatorCreationException (the
// token SDK's copy of a bouncycastle class): handed on to the served org.bouncycastle library.
package at.privatra.sdk.token.hms.libraries.org.spongycastle.operator;

public class Lib__OperatorCreationException extends Exception {
    private static final long serialVersionUID = 1L;

    public Lib__OperatorCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}

/*
 * Maps confirmation code 1 to "CONFIRMED" and 2 to "DECLINED"; any other code ends in a
 * NullPointerException raised by throw null.
 */
package at.privatra.sdk.token.hms;

public final class ConfirmationStatusMapper {
    public static String confirmationStatusFromCode(int number) {
        switch (number) {
            case 1:
                return "CONFIRMED";
            case 2:
                return "DECLINED";
            default:
                throw null;
        }
    }
}

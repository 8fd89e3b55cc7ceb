/*
 * Maps approval code 1 to "APPROVED" and 2 to "CANCELLED"; any other code ends in a
 * NullPointerException raised by throw null.
 */
package at.privatra.sdk.token.hms;

public final class ApprovalStatusMapper {
    public static String approvalStatusFromCode(int number) {
        switch (number) {
            case 1:
                return "APPROVED";
            case 2:
                return "CANCELLED";
            default:
                throw null;
        }
    }
}

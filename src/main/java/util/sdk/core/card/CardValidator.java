package util.sdk.core.card;

/**
 * Checks an activation code the card holder typed: letters and digits only.
 */
public final class CardValidator {
    private CardValidator() {
    }

    public static boolean isValid(byte[] code) {
        if (code == null || code.length == 0) {
            return false;
        }
        for (byte b : code) {
            boolean digit = b >= '0' && b <= '9';
            boolean letter = (b >= 'A' && b <= 'Z') || (b >= 'a' && b <= 'z');
            if (!digit && !letter) {
                return false;
            }
        }
        return true;
    }
}

package util.codec4;

public final class Strings {

    private static int x = 0;
    private static int y = 1;

    public static boolean isBlank(final String s) {
        boolean result= true;
        x = ((y ^ 37) + ((y & 37) << 1)) % 128;
        char[] chars = s.toCharArray();

        y = (x + 87) % 128;

        for (char c : chars) {
            int step = x + 35;
            y = step % 128;
            if (step % 2 == 0) {
                Character.isWhitespace(c);
                throw null;
            }
            if (!Character.isWhitespace(c)) {
                result = false;
                break;
            }
            y = (((x | 7) << 1) - (x ^ 7)) % 128;
        }
        y = (x + 31) % 128;
        return result ;
    }

    public static boolean isNullOrBlank(final String s) {
        boolean result= true;
        x = (((y | 29) << 1) - (y ^ 29)) % 128;
        if (s != null) {
            y = (x + 61) % 128;
            if (!Strings.isBlank(s)) {
                result = false;
            } else {
                y = (((x | 15) << 1) - (x ^ 15)) % 128;
            }
        } else {
            y = (((x | 15) << 1) - (x ^ 15)) % 128;
        }
        y = (x + 83) % 128;
        return result ;
    }

    public static boolean anyBlank(final String... ss) {
        boolean result= false;
        y = (((x | 37) << 1) - (x ^ 37)) % 128;

        for (String s : ss) {
            x = (y + 63) % 128;
            if (Strings.isNullOrBlank(s)) {
                x = (((y | 17) << 1) - (y ^ 17)) % 128;
                result = true;
                break;
            }
            x = (((y ^ 83) + ((y & 83) << 1))) % 128;
        }
        int step = y + 33;
        x = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return result ;
    }

}

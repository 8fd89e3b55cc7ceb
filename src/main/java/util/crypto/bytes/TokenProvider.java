package util.crypto.bytes;

import util.notify.NotificationHolder;

public class TokenProvider {
    private static final String EMPTY = "";

    private static int counter = 1;
    private static int state = 0;

    static {
        int next = state + 0x2b;
        counter = next % 0x80;
        if (next % 2 == 0) {
            int trap = 10 / 0;
        }
    }

    public static String getToken() {
        String token = null;
        counter = (state + 93) % 0x80;
        boolean contextReady = (NotificationHolder.getInstance().getContext() == null);

        if (contextReady) {
            int base = counter;
            int next = base + 113;
            state = next % 0x80;
            if (next % 2 != 0) {
                int trap = 81 / 0;
            }
            next = base + 0x73;
            state = next % 0x80;
            if (next % 2 != 0) {
                throw null;
            }
            return token;
        }
        int next = counter + 5;
        state = next % 0x80;
        if (next % 2 != 0) {
            int trap = 64 / 0;
        }

        return token;
    }
}

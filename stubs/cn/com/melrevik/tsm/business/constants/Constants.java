// Stand-in for cn.com.melrevik.tsm.business.constants.Constants (the partner's transit-card TSM
// SDK): the platform's response codes and the card commands the SDK looks for.
package cn.com.melrevik.tsm.business.constants;

public final class Constants {
    private Constants() {
    }

    public static final class RespCodeonse4Platform {
        public static final byte[] SUCESS = {(byte) 0x90, 0x00};
        public static final byte[] CARD_REQUEST = {(byte) 0x90, 0x01};

        private RespCodeonse4Platform() {
        }
    }

    public static final class Command {
        /** UPDATE BINARY with secure messaging, as used for the validity date. */
        public static final byte[] UPDATE_VALID_DATE = {0x04, (byte) 0xD6};

        private Command() {
        }
    }
}

/*
 * Converts a string to bytes through ByteUtils.getBytes, and advances two static counters on each
 * call; nothing else reads them.
 */
package util.card.tlv;

import util.bytes.ByteUtils;

public final class StringBytes {
    private static int prevState, nextState;

    static {
        prevState = 0;
        nextState = 1;
    }

    public static byte[] toBytes(String target){
        nextState = ((prevState ^ 67) + 2 * (prevState & 67)) % 128;
        byte[] result = ByteUtils.getBytes(target);
        prevState = (nextState + 107) % 128;
        return result;
    }
}

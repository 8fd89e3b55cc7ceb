package util.payload;

final class SwitchMapHolder {

    private static int stateA;
    private static int stateB;
    static {
        stateB = 1;
        stateA = (stateB + 31) % 128;
        stateB = (stateA + 111) % 128;
        stateA = (((stateB | 63) << 1) - (stateB ^ 63)) % 128;
        stateA = (stateB + 117) % 128;
        stateA = (((stateB | 33) << 1) - (stateB ^ 33)) % 128;
        stateA = ((stateB ^ 65) + ((stateB & 65) << 1)) % 128;
        stateA = ((stateB & 63) + (stateB | 63)) % 128;

    }
}

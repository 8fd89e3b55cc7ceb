package util.payload;

import util.collect.MethodMarker;
import util.bytes.ByteUtils;

public class SecureBytes extends BaseResponse2 {
    private byte[] mask;
    private byte[] data;
    private static int stateA;
    private static int stateB = 1;

    public SecureBytes(int i) {
        super(i);
    }

    @MethodMarker
    public byte[] getData() {
        stateB = (((stateA | 113) << 1) - (stateA ^ 113)) % 128;
        byte[] clone = data.clone();
        stateB = ((stateA & 19) + (stateA | 19)) % 128;
        return clone;
    }

    @MethodMarker
    public void wipe() {
        int r = (((stateB | 27) << 1) - (stateB ^ 27)) % 128;
        stateA = r;
        if (r % 2 != 0) {
            byte[][] arrays = new byte[3][];
            arrays[1] = mask;
            arrays[0] = data;
            ByteUtils.zeroAll(arrays);
        } else ByteUtils.zeroAll(new byte[][] {mask, data});
    }

    @MethodMarker
    public void setMask(byte[] mask) {
        int r = (stateB + 39) % 128;
        stateA = r;
        this.mask = mask.clone();
        stateB = (r + 99) % 128;
    }

    @MethodMarker
    public void setData(byte[] data) {
        int r = stateB + 15;
        stateA = r % 128;
        if (r % 2 != 0) {
            this.data = data.clone();
            throw null;
        }
        this.data = data.clone();
        stateB = ((stateA ^ 35) + ((stateA & 35) << 1)) % 128;

    }

    @MethodMarker
    public byte[] getMask() {
        stateB = (stateA + 13) % 128;
        byte[] clone = mask.clone();
        int r = (((stateB | 119) << 1) - (stateB ^ 119)) % 128;
        stateA = r;
        if (r % 2 != 0) {
            int a = 87 / 0;
        }
        return clone;
    }
}

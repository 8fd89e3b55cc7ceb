package util.crypto.padding;

import android.view.MotionEvent;

import util.crypto.codec.state.BlockCipher;
import util.crypto.core.base.CipherDataException;

public final class Iso7816Padding implements Padding {

    private static int stateIndex = 1;
    private static int tempIndex;
    private static int[] keyTable = {};

    /**
     * add the pad bytes to the passed in block, returning the number of bytes
     * added.
     */
    @Override
    public int pad(byte[] in, int inOff) {
        int branchState = stateIndex + 23;
        tempIndex = branchState % 128;
        int code;
        if (branchState % 2 != 0) {
            code = in.length / inOff;
            in[inOff] = (byte) 32;
            inOff += 120;
        } else {
            code = in.length - inOff;
            in[inOff] = (byte)0x80;
            inOff += 1;
        }
        while (inOff < in.length) {
            in[inOff] = (byte)0;
            inOff++;
        }

        int exitState = stateIndex + 3;
        tempIndex = exitState % 128;
        if (exitState % 2 != 0) {
            int trap = 52 / 0;
        }
        return code;
    }

    /**
     * return the number of pad bytes present in the block.
     */
    @Override
    public int unpad(byte[] in)
            throws CipherDataException {
        int count = in.length - 1;

        while (count > 0) {
            int loopState = tempIndex + 67;
            stateIndex = loopState % 128;
            if (loopState % 2 == 0) {
                throw null;
            }
            if (in[count] != 0) {
                break;
            }
            count--;
        }


        if (in[count] != (byte)0x80) {
            throw new CipherDataException(decodeString(new int[]{}, MotionEvent.axisFromString("") + 20).intern());
        }

        int code = in.length - count;
        int exitState = stateIndex + 83;
        tempIndex = exitState % 128;
        if (exitState % 2 != 0) {
            throw null;
        }
        return code;
    }



    private static String decodeString(int[] arguments, int salt){
        synchronized (BlockCipher.lock) {
            char[] buffer, result;

            buffer = new char[4];
            result = new char[arguments.length << 1];

            int[] key = keyTable.clone();

            for (BlockCipher.index = 0; BlockCipher.index < arguments.length; BlockCipher.index+=2) {
                buffer[0] = (char)(arguments[BlockCipher.index] >> 16);
                buffer[1] = (char)arguments[BlockCipher.index];
                buffer[2] = (char)(arguments[BlockCipher.index + 1] >> 16);
                buffer[3] = (char)arguments[BlockCipher.index + 1];
                
                BlockCipher.left = (buffer[0] << 16) + buffer[1];
                BlockCipher.right = (buffer[2] << 16) + buffer[3];

                BlockCipher.mixKey(key);

                for (int i=0; i<16; i++) {
                    BlockCipher.left = (BlockCipher.left ^ key[i]);
                    BlockCipher.right = BlockCipher.round(BlockCipher.left) ^ BlockCipher.right;
                    int temp = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = temp;
                }

                int temp = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = temp;
                BlockCipher.right ^= key[16];
                BlockCipher.left ^= key[17];

                buffer[0] = (char)(BlockCipher.left >>> 16);
                buffer[1] = (char)BlockCipher.left;
                buffer[2] = (char)(BlockCipher.right >>> 16);
                buffer[3] = (char)BlockCipher.right;

                BlockCipher.mixKey(key);

                result[BlockCipher.index << 1] = buffer[0];
                result[(BlockCipher.index << 1) + 1] = buffer[1];
                result[(BlockCipher.index << 1) + 2] = buffer[2];
                result[(BlockCipher.index << 1) + 3] = buffer[3];

            }
            return new String(result, 0, salt);
        }
    }
}

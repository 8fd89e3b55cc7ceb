package util.nativebuffer;

import android.graphics.Color;
import android.view.View;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.core.text.cipher.CipherState3;

/**
 * Lifecycle helper for a small group of native buffers handed to a JNA library:
 * a byte buffer with its pointer slot, an int buffer, result buffers, and
 * XOR-encoded copies of their addresses.
 */
public final class NativeBuffers2 {

    private static int modState;
    private static int modCounter = 1;

    private static char[] table = {
    };
    private static char key = (char) 5;

    private int count = 0;
    private TrackedMemory byteBuf = null;
    private TrackedMemory ptrSlot = null;
    private TrackedMemory encodedPtr = null;
    private TrackedMemory intBuf = null;
    private TrackedMemory intPtr = null;
    private TrackedMemory resultPtr = null;
    private TrackedMemory resultBuf = null;
    private TrackedMemory argBuf = null;

    /**
     * Reallocates the byte buffer with pointer size and writes the pointer into the new pointer slot.
     */
    public void storePointer(Pointer P) {
        int i1 = modCounter + 41;
        modState = i1 % 128;
        if (i1 % 2 == 0) {
            allocateBytes(Native.POINTER_SIZE);
            ptrSlot.setPointer(0, P);
        } else {
            allocateBytes(Native.POINTER_SIZE);
            ptrSlot.setPointer(1, P);
        }
        modCounter = (modState + 75) % 128;
    }

    /**
     * Releases all byte-related memory allocations.
     */
    public void releaseBytes() {
        if (byteBuf != null) {
            try {
                byteBuf.dispose();
            } finally {
                byteBuf = null;
            }
        }
        if (ptrSlot != null) {
            int i = modState + 69;
            modCounter = i % 128;
            if (i % 2 == 0) {
                try {
                    ptrSlot.dispose();
                } finally {
                    ptrSlot = null;
                }
                int x = 16 / 0;
            } else {
                try {
                    ptrSlot.dispose();
                } finally {
                    ptrSlot = null;
                }
            }
        }
        if (encodedPtr != null) {
            try {
                encodedPtr.dispose();
            } finally {
                encodedPtr = null;
            }
            modCounter = (modState + 51) % 128;
        }
    }

    /**
     * Replaces the current integer buffer and pointer value.
     */
    public void setIntValue(int x) {
        modCounter = (modState + 7) % 128;
        if (intBuf != null) {
            try {
                intBuf.dispose();
            } finally {
                intBuf = null;
            }
        }
        intBuf = new TrackedMemory(Native.getNativeSize(int.class) + paddingB());
        intBuf.setInt(paddingF(), x);
        if (intPtr != null) {
            modState = (modCounter + 3) % 128;
            try {
                intPtr.dispose();
            } finally {
                intPtr = null;
            }
        }

        intPtr = encodeLong(Pointer.nativeValue(intBuf) + paddingF());
    }

    /**
     * Allocates a new byte buffer and a pointer slot containing the buffer address.
     */
    public void allocateBytes(int size) {
        count = size;
        if (byteBuf != null) {
            modState = (modCounter + 55) % 128;
            try {
                byteBuf.dispose();
            } finally {
                byteBuf = null;
            }
        }
        byteBuf = new TrackedMemory(size * Native.getNativeSize(byte.class) + paddingC());
        if (ptrSlot != null) {
            int i1 = modCounter + 83;
            modState = i1 % 128;
            if (i1 % 2 == 0) {
                try {
                    ptrSlot.dispose();
                } finally {
                    ptrSlot = null;
                }
            } else {
                try {
                    ptrSlot.dispose();
                } finally {
                    ptrSlot = null;
                }
                throw new NullPointerException();
            }
        }
        ptrSlot = new TrackedMemory(Native.getNativeSize(long.class));
        ptrSlot.setPointer(0, new Pointer(Pointer.nativeValue(byteBuf) + paddingA()));
        if (encodedPtr != null) {
            try {
                encodedPtr.dispose();
            } finally {
                encodedPtr = null;
            }
        }
        encodedPtr = scrambleLong(Pointer.nativeValue(ptrSlot));

    }

    /**
     * Stores the value XOR-ed with a fixed mask in a new long-sized block.
     */
    private TrackedMemory encodeLong(long x) {
        TrackedMemory M = new TrackedMemory(Native.getNativeSize(long.class));
        M.setLong(0, x ^ 0x5857125aL);
        modState = (modCounter + 73) % 128;
        return M;
    }

    /**
     * Stores the value XOR-ed with a fixed mask in a new long-sized block.
     */
    private TrackedMemory scrambleLong(long x) {
        TrackedMemory M = new TrackedMemory(Native.getNativeSize(long.class));
        M.setLong(0, x ^ 0xc729db2L);
        modState = (modCounter + 91) % 128;
        return M;
    }

    /**
     * Decodes an obfuscated string with a digraph table and a final XOR.
     */
    private static String decryptString(byte key, String str, int len) {

        char[] str_work, digr, res;
        char k;
        int i, n1, n2;

        str_work = str != null ? str.toCharArray() : (char[]) null;
        synchronized (CipherState3.lock) {
            digr = NativeBuffers2.table;
            k = NativeBuffers2.key;
            res = new char[len];

            i = len;
            if (i % 2 != 0) {
                i -= 1;
                res[i] = (char) (str_work[i] - key);
            }
            if (i > 1) {
                for (CipherState3.index = 0; CipherState3.index < i; CipherState3.index += 2) {
                    CipherState3.first = str_work[CipherState3.index];
                    CipherState3.second = str_work[CipherState3.index + 1];

                    if (CipherState3.first == CipherState3.second) {
                        res[CipherState3.index] = (char) (CipherState3.first - key);
                        res[CipherState3.index + 1] = (char) (CipherState3.second - key);
                    } else {
                        CipherState3.row1 = CipherState3.first / k;
                        CipherState3.col1 = CipherState3.first % k;
                        CipherState3.row2 = CipherState3.second / k;
                        CipherState3.col2 = CipherState3.second % k;
                        if (CipherState3.col1 == CipherState3.col2) {
                            CipherState3.row1 = (CipherState3.row1 + k - 1) % k;
                            CipherState3.row2 = (CipherState3.row2 + k - 1) % k;

                            n1 = CipherState3.row1 * k + CipherState3.col1;
                            n2 = CipherState3.row2 * k + CipherState3.col2;

                            res[CipherState3.index] = digr[n1];
                            res[CipherState3.index + 1] = digr[n2];
                        } else if (CipherState3.row1 == CipherState3.row2) {
                            CipherState3.col1 = (CipherState3.col1 + k - 1) % k;
                            CipherState3.col2 = (CipherState3.col2 + k - 1) % k;

                            n1 = CipherState3.row1 * k + CipherState3.col1;
                            n2 = CipherState3.row2 * k + CipherState3.col2;

                            res[CipherState3.index] = digr[n1];
                            res[CipherState3.index + 1] = digr[n2];
                        } else {
                            n1 = CipherState3.row1 * k + CipherState3.col2;
                            n2 = CipherState3.row2 * k + CipherState3.col1;

                            res[CipherState3.index] = digr[n1];
                            res[CipherState3.index + 1] = digr[n2];
                        }
                    }
                }
            }
            for (i = 0; i < len; i++) {
                res[i] = (char) (res[i] ^ 13722);
            }
            str = new String(res);
        }
        return str;
    }

    /**
     * Calls {@code _L5Yns3ZsrmnyXWG9UW52YjQtpEAi4mYMB} with the scrambled result pointer and the
     * encoded pointers, then reads the int it wrote.
     *
     * @return the int read from the result buffer
     */
    public int readResult() throws IOException {
        if (encodedPtr == null || intPtr == null) {
            throw new IOException(decryptString((byte) (View.getDefaultSize(0, 0) + 53), "", -16777166 - Color.rgb(0, 0, 0)).intern());
        }
        if (resultPtr != null) {
            modCounter = (modState + 31) % 128;
            try {
                resultPtr.dispose();
            } finally {
                resultPtr = null;
            }
        }
        resultPtr = new TrackedMemory(Native.getNativeSize(int.class) + paddingE());
        if (resultBuf != null) {
            modCounter = (modState + 93) % 128;
            try {
                resultBuf.dispose();
            } finally {
                resultBuf = null;
            }
        }
        resultBuf = new TrackedMemory(Native.getNativeSize(long.class));
        resultBuf.setPointer(0, new Pointer(Pointer.nativeValue(resultPtr) + paddingD()));
        if (argBuf != null) {
            int i1 = modState + 91;
            modCounter = i1 % 128;
            if (i1 % 2 == 0) {
                try {
                    argBuf.dispose();
                } finally {
                    argBuf = null;
                }
                int x = 41 / 0;
            } else {
                try {
                    argBuf.dispose();
                } finally {
                    argBuf = null;
                }
            }
        }
        argBuf = scrambleToPointer(Pointer.nativeValue(resultBuf));
        NativeCallL.library._L5Yns3ZsrmnyXWG9UW52YjQtpEAi4mYMB(argBuf, encodedPtr, intPtr);
        return resultPtr.getInt(paddingD());
    }

    /**
     * Releases every result-related allocation.
     */
    public void releaseResults() {
        modCounter = (modState + 107) % 128;
        if (resultPtr != null) {
            try {
                resultPtr.dispose();
            } finally {
                resultPtr = null;
            }
            modCounter = (modState + 123) % 128;
        }
        if (resultBuf != null) {
            try {
                resultBuf.dispose();
            } finally {
                resultBuf = null;
            }
        }
        if (argBuf != null) {
            try {
                argBuf.dispose();
            } finally {
                argBuf = null;
            }
        }
    }

    /**
     * Scrambles the bytes of the value with a rolling seed and stores the result in a new long-sized block.
     */
    private TrackedMemory scrambleToPointer(long x) {
        TrackedMemory temp = new TrackedMemory(Native.getNativeSize(long.class));
        int seed, idx, step;
        byte mask, original;
        byte[] data = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
        for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
            step = i * 8;
            long chunk = ((long) 0xFF) << step;
            long masked = x & chunk;
            long raw = masked >> step;
            data[i] = (byte) (raw & 0xFF);
        }
        seed = 1338631000;
        for (idx = 0; idx < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); idx++) {
            original = data[idx];
            mask = (byte) (seed & 0xFF);
            data[idx] ^= mask;
            seed = (seed << (idx % (Native.getNativeSize(int.class) * 8))) | (seed >>> (Native.getNativeSize(int.class) * 8 - 1 - (idx % (Native.getNativeSize(int.class) * 8))));
            seed *= ~(original & 0xFF);
        }
        modCounter = (modState + 41) % 128;
        long res = 0;
        long tmp;
        for (idx = 0; idx < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); ) {
            int i1 = modCounter + 23;
            modState = i1 % 128;
            if (i1 % 2 != 0) {
                tmp = ((long) (data[idx] ^ 4274));
                tmp >>= idx + 66;
                res ^= tmp;
                idx += 22;

            } else {
                tmp = ((long) (data[idx] & 0xFF));
                tmp <<= idx * 8;
                res |= tmp;
                idx++;
            }
            modState = (modCounter + 69) % 128;
        }
        x = res;
        temp.setLong(0, x);
        return temp;
    }

    /**
     * Releases the integer buffers.
     */
    public void releaseInts() {
        modState = (modCounter + 29) % 128;
        if (intBuf != null) {
            int i1 = modState + 25;
            modCounter = i1 % 128;
            try {
                intBuf.dispose();
            } finally {
                intBuf = null;
            }
        }
        if (intPtr != null) {
            try {
                intPtr.dispose();
            } finally {
                intPtr = null;
            }
        }
    }

    /**
     * Offset added to the byte buffer address stored in the pointer slot.
     */
    private int paddingA() {
        int i1 = modCounter + 113;
        modState = i1 % 128;
        if (i1 % 2 != 0) {
            throw new NullPointerException();
        } else {
            return 94;
        }
    }

    /**
     * Extra size of the integer buffer.
     */
    private int paddingB() {
        modState = (modCounter + 117) % 128;
        return 131;
    }

    /**
     * Extra size of the byte buffer.
     */
    private int paddingC() {
        int i1 = modCounter + 39;
        modState = i1 % 128;
        if (i1 % 2 != 0) {
            return 65;
        } else {
            return 123;
        }
    }

    /**
     * Offset of the result int inside the result buffer.
     */
    private int paddingD() {
        modState = (modCounter + 85) % 128;
        int i1 = modState + 61;
        modCounter = i1 % 128;
        if (i1 % 2 == 0) {
            int x = 7 / 0;
        }
        return 98;
    }

    /**
     * Extra size of the result buffer.
     */
    private int paddingE() {
        int i1 = modCounter + 75;
        modState = i1 % 128;
        if (i1 % 2 != 0) {
            return 20776;
        } else {
            return 147;
        }
    }

    /**
     * Offset of the int value inside the integer buffer.
     */
    private int paddingF() {
        int i1 = modState + 105;
        modCounter = i1 % 128;
        if (i1 % 2 == 0) {
            return 37;
        } else {
            return 90;
        }
    }

    /**
     * Disposes all remaining native buffers owned by this instance.
     */
    @Override
    public void finalize() {
        modCounter = (modState + 29) % 128;
        releaseAll();
        modCounter = (modState + 43) % 128;
    }

    /**
     * Releases every native buffer owned by this instance.
     */
    public void releaseAll() {
        modState = (modCounter + 121) % 128;
        releaseBytes();
        releaseInts();
        releaseResults();
        modCounter = (modState + 1) % 128;
    }

    /**
     * Memory block that updates an internal counter when disposed.
     */
    public final class TrackedMemory extends Memory {

        private static int seedCounter = 1;
        private static int disposeCounter;

        public TrackedMemory(long size) {
            super(size);
        }

        /**
         * Disposes the memory and records a small internal counter update.
         */
        @Override
        public void dispose() {
            disposeCounter = (seedCounter + 99) % 128;
            super.dispose();
            int i = seedCounter;
            disposeCounter = (((i | 101) << 1) - (i ^ 101)) % 128;
        }

    }
}

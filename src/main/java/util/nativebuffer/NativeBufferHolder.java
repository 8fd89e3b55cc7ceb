package util.nativebuffer;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.core.text.cipher.StringCipher;

// native buffer holder
public final class NativeBufferHolder {
    private static long keySeed = 652337908919494565L;

    // counters driving the opaque branches below
    private static int flowSeed = 1;
    private static int flowState;
    private int bufferSizeA;
    private NativeBlock bufferA;
    private NativeBlock bufferB;
    private NativeBlock bufferC;
    private NativeBlock bufferD;
    private NativeBlock bufferE;
    private int bufferSizeC;
    private NativeBlock bufferF;
    private NativeBlock bufferG;
    private NativeBlock bufferH;
    private NativeBlock bufferI;
    private NativeBlock bufferJ;
    private int bufferSizeB;
    private NativeBlock bufferK;
    private NativeBlock bufferL;
    private NativeBlock bufferM;
    private NativeBlock bufferN;
    private NativeBlock bufferO;
    private int bufferSizeD;
    private NativeBlock bufferP;
    private NativeBlock bufferQ;
    private NativeBlock bufferR;
    private int bufferSizeE;
    private NativeBlock bufferS;
    private NativeBlock bufferT;
    private NativeBlock bufferU;
    private NativeBlock bufferV;
    private NativeBlock bufferW;
    private NativeBlock bufferX;

    public NativeBufferHolder() {
        this.bufferSizeA = 0;
        this.bufferA = null;
        this.bufferB = null;
        this.bufferC = null;
        this.bufferD = null;
        this.bufferE = null;
        this.bufferSizeC = 0;
        this.bufferF = null;
        this.bufferG = null;
        this.bufferH = null;
        this.bufferI = null;
        this.bufferJ = null;
        this.bufferSizeB = 0;
        this.bufferK = null;
        this.bufferL = null;
        this.bufferM = null;
        this.bufferN = null;
        this.bufferO = null;
        this.bufferSizeD = 0;
        this.bufferP = null;
        this.bufferQ = null;
        this.bufferR = null;
        this.bufferSizeE = 0;
        this.bufferS = null;
        this.bufferT = null;
        this.bufferU = null;
        this.bufferV = null;
        this.bufferW = null;
        this.bufferX = null;
    }

    // Scrambles the bytes of a native address with a rolling key and stores the result in a new block.
    private NativeBlock wrapLongKeyA(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        int index = 0;
        int position = 0;
        while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int next = flowSeed + 119;
            flowState = next % 128;
            if (next % 2 != 0) {
                words[position] = (byte) (int) (value / (255L >> position / 94) >> position + 81);
                position += 25;
                continue;
            }
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
            position++;
        }
        int key = 1297616884;
        for (int k = 0; k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); k++) {
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
        }
        long packed = 0L;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int next = flowSeed + 103;
            flowState = next % 128;
            if (next % 2 != 0) {
                packed |= (long) (words[index] & 0x3da5) >>> index + 1;
                index += 115;
                continue;
            }
            packed |= (long) (words[index] & 0xff) << index * 8;
            index++;
        }
        result.setLong(0L, packed);
        return result;
    }

    private NativeBlock wrapLongKeyB(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        int index = 0;
        for (int position = 0; position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); position++) {
            flowSeed = (flowState + 55) % 128;
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
        }
        int key = 1570362428;
        for (int k = 0; k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); k++) {
            flowSeed = (flowState + 69) % 128;
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
        }
        flowSeed = (flowState + 25) % 128;
        long packed = 0L;
        for (; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            packed |= (long) (words[index] & 0xff) << index * 8;
        }
        result.setLong(0L, packed);
        return result;
    }

    public void releaseFirstBuffers() {
        flowSeed = (flowState + 75) % 128;
        NativeBlock first = bufferP;
        if (first != null) {
            try {
                first.dispose();
            } finally {
                bufferP = null;
            }
        }
        NativeBlock second = bufferQ;
        done: {
            if (second != null) {
                int next = flowSeed + 109;
                flowState = next % 128;
                int parity = next % 2;
                failed: {
                    try {
                        if (parity != 0) {
                            second.dispose();
                            break failed;
                        }
                        second.dispose();
                    } finally {
                        bufferQ = null;
                    }
                    break done;
                }
                int trap = 27 / 0;
            }
        }
        NativeBlock third = bufferR;
        if (third != null) {
            flowState = (flowSeed + 101) % 128;
            try {
                third.dispose();
            } finally {
                bufferR = null;
            }
        }
    }

    public void allocateIntBufferA(int value) {
        flowSeed = (flowState + 51) % 128;
        NativeBlock previous = bufferN;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferN = null;
            }
        }
        (bufferN = new NativeBlock(Native.getNativeSize(int.class) + offsetR())).setInt(offsetG(), value);
        NativeBlock previousKey = bufferO;
        if (previousKey != null) {
            int next = flowState + 45;
            flowSeed = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        previousKey.dispose();
                        break failed;
                    }
                    previousKey.dispose();
                } finally {
                    bufferO = null;
                }
                throw null;
            }
            flowSeed = (flowState + 89) % 128;
        }
        bufferO = wrapLongKeyA(Pointer.nativeValue(bufferN) + offsetG());
        int next = flowState + 55;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 23 / 0;
        }
    }

    public void releaseSecondBuffers() {
        NativeBlock first = bufferD;
        if (first != null) {
            flowState = (flowSeed + 115) % 128;
            try {
                first.dispose();
            } finally {
                bufferD = null;
            }
        }
        NativeBlock second = bufferE;
        if (second != null) {
            try {
                second.dispose();
            } finally {
                bufferE = null;
            }
            flowState = (flowSeed + 125) % 128;
        }
    }

    public void releaseThirdBuffers() {
        NativeBlock first = this.bufferF;
        if (first != null) {
            int next = flowSeed + 75;
            flowState = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity == 0) {
                        first.dispose();
                        break failed;
                    }
                    first.dispose();
                } finally {
                    this.bufferF = null;
                }
                throw null;
            }
        }
        NativeBlock second = bufferG;
        if (second != null) {
            int next = flowState + 109;
            flowSeed = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        second.dispose();
                        break failed;
                    }
                    second.dispose();
                } finally {
                    bufferG = null;
                }
                throw null;
            }
        }
        NativeBlock third = bufferH;
        if (third != null) {
            flowSeed = (flowState + 79) % 128;
            try {
                third.dispose();
            } finally {
                bufferH = null;
            }
            flowState = (flowSeed + 97) % 128;
        }
    }

    public void releaseFourthBuffers() {
        int next = flowState + 47;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        NativeBlock first = bufferA;
        if (first != null) {
            try {
                first.dispose();
            } finally {
                bufferA = null;
            }
        }
        NativeBlock second = bufferB;
        if (second != null) {
            try {
                second.dispose();
            } finally {
                bufferB = null;
            }
        }
        NativeBlock third = bufferC;
        if (third != null) {
            flowSeed = (flowState + 103) % 128;
            try {
                third.dispose();
            } finally {
                bufferC = null;
            }
        }
        int after = flowState + 59;
        flowSeed = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    public void releaseFifthBuffers() {
        NativeBlock first = bufferN;
        if (first != null) {
            flowState = (flowSeed + 87) % 128;
            try {
                first.dispose();
            } finally {
                bufferN = null;
            }
        }
        NativeBlock second = bufferO;
        if (second != null) {
            flowState = (flowSeed + 87) % 128;
            try {
                second.dispose();
            } finally {
                bufferO = null;
            }
        }
        flowState = (flowSeed + 89) % 128;
    }

    public void allocateIntBufferB(int value) {
        NativeBlock previous = bufferD;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferD = null;
            }
        }
        (bufferD = new NativeBlock(Native.getNativeSize(int.class) + offsetK())).setInt(offsetE(), value);
        NativeBlock previousKey = bufferE;
        if (previousKey != null) {
            flowState = (flowSeed + 77) % 128;
            try {
                previousKey.dispose();
            } finally {
                bufferE = null;
            }
            flowState = (flowSeed + 3) % 128;
        }
        bufferE = wrapLongKeyI(Pointer.nativeValue(bufferD) + offsetE());
    }

    public void releaseSixthBuffers() {
        int next = flowSeed + 89;
        flowState = next % 128;
        released: {
            if (next % 2 != 0) {
                NativeBlock first = bufferS;
                int trap = 10 / 0;
                if (first == null) {
                    break released;
                }
            } else if (bufferS == null) {
                break released;
            }
            try {
                bufferS.dispose();
            } finally {
                bufferS = null;
            }
        }
        NativeBlock second = bufferT;
        if (second != null) {
            try {
                second.dispose();
            } finally {
                bufferT = null;
            }
        }
        NativeBlock third = bufferU;
        if (third != null) {
            int step = flowSeed + 31;
            flowState = step % 128;
            int parity = step % 2;
            failed: {
                try {
                    if (parity != 0) {
                        third.dispose();
                        break failed;
                    }
                    third.dispose();
                } finally {
                    bufferU = null;
                }
                return;
            }
            int trap = 3 / 0;
        }
    }

    private NativeBlock wrapLongKeyC(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        int index = 0;
        int position = 0;
        while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int next = flowSeed + 123;
            flowState = next % 128;
            if (next % 2 != 0) {
                words[position] = (byte) (int) ((255L << position / 5 | value) >>> (position >> 24));
                position += 43;
                continue;
            }
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
            position++;
        }
        flowSeed = (flowState + 97) % 128;
        int key = 1433686164;
        for (int k = 0; k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); k++) {
            flowState = (flowSeed + 47) % 128;
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
        }
        long packed = 0L;
        for (; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            packed |= (long) (words[index] & 0xff) << index * 8;
        }
        result.setLong(0L, packed);
        return result;
    }

    private NativeBlock wrapLongKeyD(long value) {
        NativeBlock result = new NativeBlock(Native.getNativeSize(long.class));
        result.setLong(0L, value ^ 0x1ff94fbfL);
        flowState = (flowSeed + 55) % 128;
        return result;
    }

    public void allocateIntArrayBuffer(int size) {
        flowSeed = (flowState + 37) % 128;
        bufferSizeE = size;
        NativeBlock previous = bufferS;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferS = null;
            }
        }
        bufferS = new NativeBlock(Native.getNativeSize(int.class) * size + offsetI());
        NativeBlock previousPointer = bufferT;
        if (previousPointer != null) {
            try {
                previousPointer.dispose();
            } finally {
                bufferT = null;
            }
            flowSeed = (flowState + 49) % 128;
        }
        (bufferT = new NativeBlock(Native.getNativeSize(long.class))).setPointer(0L, new Pointer(Pointer.nativeValue(bufferS) + offsetN()));
        NativeBlock previousKey = bufferU;
        if (previousKey != null) {
            int next = flowState + 89;
            flowSeed = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        previousKey.dispose();
                        break failed;
                    }
                    previousKey.dispose();
                } finally {
                    bufferU = null;
                }
                throw null;
            }
        }
        bufferU = wrapLongKeyE(Pointer.nativeValue(bufferT));
    }

    private NativeBlock wrapLongKeyE(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        flowState = (flowSeed + 101) % 128;
        int index = 0;
        for (int position = 0; position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); position++) {
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
        }
        int key = 2104042736;
        for (int k = 0; k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); k++) {
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
        }
        long packed = 0L;
        while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            int seed = flowSeed;
            packed |= (long) (words[index] & 0xff) << index * 8;
            index++;
            flowState = (seed + 9) % 128;
        }
        result.setLong(0L, packed);
        return result;
    }

    public void allocateByteBufferC(int size) {
        int next = flowSeed + 93;
        flowState = next % 128;
        if (next % 2 != 0) {
            bufferSizeA = size;
            throw null;
        }
        bufferSizeA = size;
        NativeBlock previous = bufferA;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferA = null;
            }
        }
        bufferA = new NativeBlock(Native.getNativeSize(byte.class) * size + offsetC());
        NativeBlock previousPointer = bufferB;
        if (previousPointer != null) {
            flowState = (flowSeed + 59) % 128;
            try {
                previousPointer.dispose();
            } finally {
                bufferB = null;
            }
        }
        (bufferB = new NativeBlock(Native.getNativeSize(long.class))).setPointer(0L, new Pointer(Pointer.nativeValue(bufferA) + offsetB()));
        NativeBlock previousKey = bufferC;
        if (previousKey != null) {
            try {
                previousKey.dispose();
            } finally {
                bufferC = null;
            }
        }
        bufferC = wrapLongKeyB(Pointer.nativeValue(bufferB));
        int after = flowState + 21;
        flowSeed = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
    }

    public void releaseNinthBuffers() {
        int next = flowSeed + 39;
        flowState = next % 128;
        released: {
            if (next % 2 != 0) {
                NativeBlock first = bufferI;
                int trap = 75 / 0;
                if (first == null) {
                    break released;
                }
            } else if (bufferI == null) {
                break released;
            }
            try {
                bufferI.dispose();
            } finally {
                bufferI = null;
            }
            flowSeed = (flowState + 29) % 128;
        }
        NativeBlock second = bufferJ;
        if (second != null) {
            try {
                second.dispose();
            } finally {
                bufferJ = null;
            }
            flowState = (flowSeed + 9) % 128;
        }
    }

    public int[] readIntArray() throws IOException {
        flowState = (flowSeed + 67) % 128;
        Memory memory = bufferS;
        if (memory == null) {
            throw new IOException(decodeString("",
                    1 - (ViewConfiguration.getDoubleTapTimeout() >> 16)).intern());
        }
        int[] values = new int[bufferSizeE];
        memory.read(offsetN(), values, 0, bufferSizeE);
        flowSeed = (flowState + 17) % 128;
        return values;
    }

    public void allocateByteBufferA(int size) {
        int state = flowState;
        flowSeed = (state + 9) % 128;
        bufferSizeC = size;
        NativeBlock previous = this.bufferF;
        if (previous != null) {
            state += 107;
            flowSeed = state % 128;
            try {
                previous.dispose();
            } finally {
                this.bufferF = null;
            }
        }
        this.bufferF = new NativeBlock(Native.getNativeSize(byte.class) * size + offsetD());
        NativeBlock previousPointer = bufferG;
        if (previousPointer != null) {
            try {
                previousPointer.dispose();
            } finally {
                bufferG = null;
            }
        }
        (bufferG = new NativeBlock(Native.getNativeSize(long.class)))
                .setPointer(0L, new Pointer(Pointer.nativeValue(this.bufferF) + offsetJ()));
        NativeBlock previousKey = bufferH;
        if (previousKey != null) {
            int next = flowState + 117;
            flowSeed = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        previousKey.dispose();
                        break failed;
                    }
                    previousKey.dispose();
                } finally {
                    bufferH = null;
                }
                throw null;
            }
            flowSeed = (flowState + 97) % 128;
        }
        bufferH = wrapLongKeyC(Pointer.nativeValue(bufferG));
    }

    private NativeBlock wrapLongKeyH(long value) {
        NativeBlock result = new NativeBlock(Native.getNativeSize(long.class));
        result.setLong(0L, value ^ 0x281ed367L);
        flowSeed = (flowState + 117) % 128;
        return result;
    }

    public void allocateByteBufferB(int size) {
        bufferSizeD = size;
        NativeBlock previous = bufferP;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferP = null;
            }
        }
        bufferP = new NativeBlock(Native.getNativeSize(byte.class) * size + offsetM());
        NativeBlock previousPointer = bufferQ;
        if (previousPointer != null) {
            try {
                previousPointer.dispose();
            } finally {
                bufferQ = null;
            }
            flowState = (flowSeed + 33) % 128;
        }
        (bufferQ = new NativeBlock(Native.getNativeSize(long.class))).setPointer(0L, new Pointer(Pointer.nativeValue(bufferP) + offsetO()));
        NativeBlock previousKey = bufferR;
        if (previousKey != null) {
            flowState = (flowSeed + 87) % 128;
            try {
                previousKey.dispose();
            } finally {
                bufferR = null;
            }
        }
        bufferR = wrapLongKeyD(Pointer.nativeValue(bufferQ));
    }

    private NativeBlock wrapLongKeyG(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        int index = 0;
        for (int position = 0; position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); position++) {
            flowState = (flowSeed + 113) % 128;
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
        }
        int key = 184063090;
        int k = 0;
        while (k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            flowSeed = (flowState + 95) % 128;
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
            k++;
            flowSeed = (flowState + 99) % 128;
        }
        long packed = 0L;
        for (; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            packed |= (long) (words[index] & 0xff) << index * 8;
        }
        result.setLong(0L, packed);
        return result;
    }

    public void writeBytesA(byte[] bytes) throws IOException {
        flowSeed = (flowState + 5) % 128;
        allocateByteBufferC(bytes.length);
        bufferA.write(offsetB(), bytes, 0, bytes.length);
        flowSeed = (flowState + 39) % 128;
    }

    public void writeBytesB(byte[] bytes) throws IOException {
        int next = flowState + 51;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            allocateByteBufferB(bytes.length);
            bufferP.write(1 >>> offsetO(), bytes, 1, bytes.length);
        } else {
            allocateByteBufferB(bytes.length);
            bufferP.write(offsetO(), bytes, 0, bytes.length);
        }
    }

    public void releaseSeventhBuffers() {
        NativeBlock first = bufferK;
        done: {
            if (first != null) {
                int next = flowSeed + 89;
                flowState = next % 128;
                int parity = next % 2;
                failed: {
                    try {
                        if (parity != 0) {
                            first.dispose();
                            break failed;
                        }
                        first.dispose();
                    } finally {
                        bufferK = null;
                    }
                    break done;
                }
                int trap = 99 / 0;
            }
        }
        NativeBlock second = bufferL;
        if (second != null) {
            flowSeed = (flowState + 35) % 128;
            try {
                second.dispose();
            } finally {
                bufferL = null;
            }
        }
        NativeBlock third = bufferM;
        if (third != null) {
            int next = flowSeed + 99;
            flowState = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        third.dispose();
                        break failed;
                    }
                    third.dispose();
                } finally {
                    bufferM = null;
                }
                return;
            }
            int trap = 32 / 0;
        }
    }

    public void allocateIntBufferC(int value) {
        int seed = flowSeed;
        int next = seed + 41;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        NativeBlock previous = bufferI;
        done: {
            if (previous != null) {
                seed += 125;
                flowState = seed % 128;
                int parity = seed % 2;
                failed: {
                    try {
                        if (parity != 0) {
                            previous.dispose();
                            break failed;
                        }
                        previous.dispose();
                    } finally {
                        bufferI = null;
                    }
                    break done;
                }
                int trap = 56 / 0;
            }
        }
        (bufferI = new NativeBlock(Native.getNativeSize(int.class) + offsetH())).setInt(offsetA(), value);
        NativeBlock previousKey = bufferJ;
        if (previousKey != null) {
            try {
                previousKey.dispose();
            } finally {
                bufferJ = null;
            }
            flowState = (flowSeed + 69) % 128;
        }
        bufferJ = wrapLongKeyF(Pointer.nativeValue(bufferI) + offsetA());
        int after = flowSeed + 89;
        flowState = after % 128;
        if (after % 2 != 0) {
            int trap = 66 / 0;
        }
    }

    private NativeBlock wrapLongKeyI(long value) {
        NativeBlock result = new NativeBlock(Native.getNativeSize(long.class));
        result.setLong(0L, value ^ 0x2d310caL);
        flowSeed = (flowState + 21) % 128;
        return result;
    }

    public void writeIntArray(int[] values) throws IOException {
        flowSeed = (flowState + 99) % 128;
        allocateIntArrayBuffer(values.length);
        bufferS.write(offsetN(), values, 0, values.length);
        int next = flowState + 101;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 12 / 0;
        }
    }

    public void writeBytesC(byte[] bytes) throws IOException {
        flowState = (flowSeed + 97) % 128;
        allocateBufferD(bytes.length);
        bufferK.write(offsetP(), bytes, 0, bytes.length);
        int next = flowSeed + 111;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 18 / 0;
        }
    }

    public void allocateBufferD(int size) {
        flowSeed = (flowState + 17) % 128;
        bufferSizeB = size;
        NativeBlock previous = bufferK;
        if (previous != null) {
            try {
                previous.dispose();
            } finally {
                bufferK = null;
            }
        }
        bufferK = new NativeBlock(Native.getNativeSize(byte.class) * size + offsetF());
        NativeBlock previousPointer = bufferL;
        done: {
            if (previousPointer != null) {
                int next = flowState + 59;
                flowSeed = next % 128;
                int parity = next % 2;
                failed: {
                    try {
                        if (parity == 0) {
                            previousPointer.dispose();
                            break failed;
                        }
                        previousPointer.dispose();
                    } finally {
                        bufferL = null;
                    }
                    break done;
                }
                int trap = 8 / 0;
            }
        }
        (bufferL = new NativeBlock(Native.getNativeSize(long.class))).setPointer(0L, new Pointer(Pointer.nativeValue(bufferK) + offsetP()));
        NativeBlock previousKey = bufferM;
        if (previousKey != null) {
            int next = flowSeed + 121;
            flowState = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        previousKey.dispose();
                        break failed;
                    }
                    previousKey.dispose();
                } finally {
                    bufferM = null;
                }
                bufferM = wrapLongKeyH(Pointer.nativeValue(bufferL));
                return;
            }
            int trap = 25 / 0;
        }
        bufferM = wrapLongKeyH(Pointer.nativeValue(bufferL));
    }

    public void writeBytesD(byte[] bytes) throws IOException {
        int next = flowState + 67;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            allocateByteBufferA(bytes.length);
            bufferF.write(1 >>> offsetJ(), bytes, 0, bytes.length);
        } else {
            allocateByteBufferA(bytes.length);
            bufferF.write(offsetJ(), bytes, 0, bytes.length);
        }
    }

    public byte[] readByteArray() throws IOException {
        flowState = (flowSeed + 57) % 128;
        Memory memory = bufferP;
        if (memory == null) {
            throw new IOException(decodeString("",
                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 1).intern());
        }
        byte[] bytes = new byte[bufferSizeD];
        memory.read(offsetO(), bytes, 0, bufferSizeD);
        int next = flowState + 67;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return bytes;
    }

    private static String decodeString(String encoded, int mode) {
        char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
        synchronized (StringCipher.lock) {
            char[] expanded = StringCipher.expand(keySeed, chars, mode);
            StringCipher.position = 4;
            while (true) {
                int current = StringCipher.position;
                if (current >= expanded.length) {
                    return new String(expanded, 4, expanded.length - 4);
                }
                current -= 4;
                StringCipher.offset = current;
                int at = StringCipher.position;
                expanded[at] = (char) (int) (expanded[at] ^ expanded[at % 4] ^ StringCipher.offset * keySeed);
                StringCipher.position++;
            }
        }
    }

    private NativeBlock wrapLongKeyF(long value) {
        Class<Long> longType;
        NativeBlock result = new NativeBlock(Native.getNativeSize(longType = long.class));
        byte[] words = new byte[Native.getNativeSize(longType) / Native.getNativeSize(byte.class)];
        int index = 0;
        for (int position = 0; position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); position++) {
            int shift = position * 8;
            words[position] = (byte) (int) ((255L << shift & value) >> shift);
        }
        flowState = (flowSeed + 9) % 128;
        int key = 1434293148;
        int k = 0;
        while (k < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)) {
            flowSeed = (flowState + 119) % 128;
            byte original = words[k];
            words[k] = (byte) (original ^ (byte) (key & 0xff));
            Class<Integer> intType = int.class;
            int rotated = key << k % (Native.getNativeSize(intType) * 8);
            key = (key >>> Native.getNativeSize(intType) * 8 - 1 - k % (Native.getNativeSize(intType) * 8) | rotated) * ~(original & 0xff);
            k++;
            flowSeed = (flowState + 77) % 128;
        }
        long packed = 0L;
        for (; index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); index++) {
            flowState = (flowSeed + 39) % 128;
            packed |= (long) (words[index] & 0xff) << index * 8;
        }
        result.setLong(0L, packed);
        return result;
    }

    private int offsetA() {
        int next = flowSeed + 59;
        flowState = next % 128;
        return next % 2 != 0 ? 36 : 100;
    }

    private int offsetB() {
        int next = flowState + 55;
        flowSeed = next % 128;
        return next % 2 == 0 ? 92 : 76;
    }

    private int offsetC() {
        flowState = ((flowSeed = (flowState + 67) % 128) + 85) % 128;
        return 105;
    }

    private int offsetD() {
        int next = flowSeed + 61;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 69 / 0;
        }
        return 149;
    }

    private int offsetE() {
        int next = flowState + 79;
        flowSeed = next % 128;
        return next % 2 == 0 ? 23 : 70;
    }

    private int offsetF() {
        int next = flowState + 45;
        int state = next % 128;
        flowSeed = state;
        int result = next % 2 == 0 ? 106 : 113;
        state += 5;
        flowState = state % 128;
        if (state % 2 != 0) {
            int trap = 65 / 0;
        }
        return result;
    }

    private int offsetG() {
        int next = flowSeed + 109;
        flowState = next % 128;
        return next % 2 != 0 ? 97 : 80;
    }

    private int offsetH() {
        int next = flowSeed + 33;
        flowState = next % 128;
        return next % 2 != 0 ? 121 : 117;
    }

    private int offsetI() {
        int seed = flowSeed;
        int next = seed + 17;
        flowState = next % 128;
        int result = next % 2 != 0 ? 21 : 93;
        seed += 75;
        flowState = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return result;
    }

    private int offsetJ() {
        flowSeed = ((flowState = (flowSeed + 69) % 128) + 21) % 128;
        return 96;
    }

    private int offsetK() {
        int next = flowState + 125;
        flowSeed = next % 128;
        return next % 2 == 0 ? 56 : 111;
    }

    private int offsetL() {
        int next = flowState + 49;
        flowSeed = next % 128;
        return next % 2 != 0 ? 127 : 49;
    }

    private int offsetM() {
        int next = flowState + 19;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            int trap = 68 / 0;
        }
        return 117;
    }

    private int offsetN() {
        int next = flowSeed + 9;
        flowState = next % 128;
        return next % 2 != 0 ? 39 : 72;
    }

    private int offsetO() {
        int next = flowSeed + 31;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return 66;
    }

    private int offsetP() {
        int next = flowSeed + 69;
        flowState = next % 128;
        return next % 2 != 0 ? 13 : 86;
    }

    private int offsetQ() {
        int next = flowSeed + 93;
        flowState = next % 128;
        return next % 2 != 0 ? 31 : 76;
    }

    private int offsetR() {
        int next = flowSeed + 29;
        int state = next % 128;
        flowState = state;
        int result = next % 2 != 0 ? 4 : 121;
        state += 67;
        flowSeed = state % 128;
        return result;
    }

    @Override
    public void finalize() {
        flowState = (flowSeed + 23) % 128;
        releaseAll();
        int next = flowState + 29;
        flowSeed = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    // Builds the result buffer and hands all prepared buffers to the native library.
    public int invokeNative() throws IOException {
        if (bufferC != null) {
            int seed = flowSeed;
            int next = seed + 49;
            flowState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            if (bufferE != null && bufferH != null && bufferJ != null && bufferM != null && bufferO != null && bufferR != null) {
                seed += 61;
                int state = seed % 128;
                flowState = state;
                if (seed % 2 != 0) {
                    throw null;
                }
                if (bufferU != null) {
                    state += 71;
                    flowSeed = state % 128;
                    if (state % 2 == 0) {
                        throw null;
                    }
                    NativeBlock previous = bufferV;
                    if (previous != null) {
                        try {
                            previous.dispose();
                        } finally {
                            bufferV = null;
                        }
                        flowState = (flowSeed + 115) % 128;
                    }
                    bufferV = new NativeBlock(Native.getNativeSize(int.class) + offsetL());
                    NativeBlock previousPointer = bufferW;
                    if (previousPointer != null) {
                        flowSeed = (flowState + 31) % 128;
                        try {
                            previousPointer.dispose();
                        } finally {
                            bufferW = null;
                        }
                    }
                    (bufferW = new NativeBlock(Native.getNativeSize(long.class)))
                            .setPointer(0L, new Pointer(Pointer.nativeValue(bufferV) + offsetQ()));
                    NativeBlock previousKey = bufferX;
                    if (previousKey != null) {
                        try {
                            previousKey.dispose();
                        } finally {
                            bufferX = null;
                        }
                    }
                    NativeBlock key = bufferX = wrapLongKeyG(Pointer.nativeValue(bufferW));
                    NativeCallI.library._GAsBZSW9wcr9aMZUp2FTw4(key, bufferC, bufferE, bufferH, bufferJ, bufferM, bufferO, bufferR, bufferU);
                    return bufferV.getInt(offsetQ());
                }
            }
        }
        throw new IOException(decodeString("",
                1 - TextUtils.getOffsetAfter("", 0)).intern());
    }

    public void releaseAll() {
        flowState = (flowSeed + 113) % 128;
        this.releaseFourthBuffers();
        this.releaseSecondBuffers();
        this.releaseThirdBuffers();
        this.releaseNinthBuffers();
        this.releaseSeventhBuffers();
        this.releaseFifthBuffers();
        this.releaseFirstBuffers();
        this.releaseSixthBuffers();
        this.releaseEighthBuffers();
        flowSeed = (flowState + 29) % 128;
    }

    public void releaseEighthBuffers() {
        flowState = (flowSeed + 85) % 128;
        NativeBlock first = bufferV;
        if (first != null) {
            try {
                first.dispose();
            } finally {
                bufferV = null;
            }
        }
        NativeBlock second = bufferW;
        if (second != null) {
            int next = flowState + 19;
            flowSeed = next % 128;
            int parity = next % 2;
            failed: {
                try {
                    if (parity != 0) {
                        second.dispose();
                        break failed;
                    }
                    second.dispose();
                } finally {
                    bufferW = null;
                }
                throw null;
            }
        }
        NativeBlock third = bufferX;
        if (third != null) {
            try {
                third.dispose();
            } finally {
                bufferX = null;
            }
        }
    }

    public final class NativeBlock extends Memory {
        private static int disposeState;
        private static int disposeSeed = 1;

        public NativeBlock(long size) {
            super(size);
        }

        @Override
        public void dispose() {
            int state = disposeState;
            int next = ((state | 9) << 1) - (state ^ 9);
            disposeSeed = next % 128;
            int parity = next % 2;
            super.dispose();
            if (parity == 0) {
                throw null;
            }
        }
    }
}

/*
 * Works out how many bytes a stream can still supply and how many bytes some encoded length and
 * prefix fields take. streamLength goes by the stream's type. A LimitedInputStream gives its
 * remaining count, a DerReader its remaining length, a ByteArrayInputStream its available count,
 * and a file its channel size when that is below Integer.MAX_VALUE. Anything else falls back to
 * the JVM heap ceiling, clamped to int. lengthSize and intByteCount are pure arithmetic on an int
 * and touch no stream.
 */
package util.asn1;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

/** ASN.1 value length support. */
final class DerLength {

    /**
     * Static counters that each method advances modulo 128; their parity picks between the
     * branches taken below.
     */
    private static int flowCounter = 1;
    /**
     * Heap ceiling, read once at class load; streamLength returns it whenever a stream's size
     * cannot be learned.
     */
    private static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();
    private static int flowPhase;

    static {
        flowPhase = (flowCounter + 49) % 128;
    }

    public DerLength() { }

    /** Returns the readable length of the stream, falling back to the memory limit. */
    public static int streamLength(InputStream inputStream) {
        int counter = flowCounter;
        int step = counter + 111;
        int phase = step % 128;
        flowPhase = phase;
        if (step % 2 != 0) {
            boolean limited = inputStream instanceof LimitedInputStream;
            throw null;
        }
        // A limited stream reports exactly the bytes left inside its bound.
        if (inputStream instanceof LimitedInputStream) {
            return ((LimitedInputStream) inputStream).remaining();
        }
        // A DerReader tracks how many bytes remain in its own source.
        if (inputStream instanceof DerReader) {
            phase += 69;
            flowCounter = phase % 128;
            if (phase % 2 == 0) {
                ((DerReader) inputStream).remainingLength();
                throw null;
            }
            return ((DerReader) inputStream).remainingLength();
        }
        // For an in-memory stream, available() is the exact count of unread bytes.
        if (inputStream instanceof ByteArrayInputStream) {
            counter += 63;
            flowPhase = counter % 128;
            int available;
            if (counter % 2 != 0) {
                available = ((ByteArrayInputStream) inputStream).available();
                int trap = 50 / 0;
            } else {
                available = ((ByteArrayInputStream) inputStream).available();
            }
            int check = flowCounter + 83;
            flowPhase = check % 128;
            if (check % 2 != 0) {
                throw null;
            }
            return available;
        }
        if (inputStream instanceof FileInputStream) {
            try {
                // The channel size is the whole file length, not the bytes left after the current
                // read position.
                FileChannel channel = ((FileInputStream) inputStream).getChannel();
                long size;
                if (channel != null) {
                    int check = flowCounter + 55;
                    flowPhase = check % 128;
                    if (check % 2 != 0) {
                        channel.size();
                        throw null;
                    }
                    size = channel.size();
                } else {
                    // With no channel the size is set to Integer.MAX_VALUE, so the check below
                    // fails and the heap ceiling is used.
                    size = 2147483647L;
                }
                // Only sizes below Integer.MAX_VALUE are returned directly; larger files and an
                // IOException both fall through to the heap ceiling.
                if (size < 2147483647L) {
                    int check = flowCounter + 93;
                    int checkPhase = check % 128;
                    flowPhase = checkPhase;
                    if (check % 2 != 0) {
                        throw null;
                    }
                    int result = (int) size;
                    int next = checkPhase + 1;
                    flowCounter = next % 128;
                    if (next % 2 == 0) {
                        throw null;
                    }
                    return result;
                }
                flowCounter = (flowPhase + 45) % 128;
            } catch (IOException e) {
                // size unknown: use the memory limit below
            }
        }
        long l = MAX_MEMORY;
        // A heap above 2^31-1 bytes is clamped: a 4 GiB heap yields 2147483647, while a 512 MiB
        // heap yields 536870912 unchanged.
        if (l > 2147483647L) {
            flowPhase = (flowCounter + 5) % 128;
            return Integer.MAX_VALUE;
        }
        return (int) l;
    }

    /** Returns length of the BER prefix. */
    public static int lengthSize(int length) throws IOException {
        int counter = flowCounter;
        int n = 1;
        int step = counter + 67;
        flowPhase = step % 128;
        int base;
        if (step % 2 != 0) {
            base = 0;
            if (length < 42) {
                return 0;
            }
        } else {
            // On this path, values below 31 fit in the single leading byte, so the size is 1.
            if (length < 31) {
                return n;
            }
            base = 1;
        }
        int phase = (counter + 35) % 128;
        flowPhase = phase;
        // Values from 31 to 127 need the leading byte plus one 7-bit group, so n comes out as 2.
        if (length < 128) {
            phase += 115;
            flowCounter = phase % 128;
            n = 2 - (base ^ 1);
        } else {
            // Larger values are split into 7-bit groups from the low end, and every group but the
            // lowest carries the 0x80 continuation bit; pos ends at the highest group written.
            byte[] bytes = new byte[5];
            int pos = 4;
            bytes[4] = (byte) (length & 127);
            flowPhase = (counter + 103) % 128;
            do {
                length >>= 7;
                pos--;
                bytes[pos] = (byte) (length & 127 | 128);
            } while (length > 127);
            int check = flowPhase + 11;
            flowCounter = check % 128;
            if (check % 2 == 0) {
                n = base % (5 << pos);
            } else {
                // The size is the leading byte plus 5 - pos groups. For 200 the groups are 1 and
                // 72, pos ends at 3, and the result is 1 + 2 = 3.
                n = base + (5 - pos);
            }
        }
        return n;
    }

    /** Returns the size of the length field needed for the given content length. */
    public static int intByteCount(int intValue) {
        int phase = (flowCounter + 103) % 128;
        flowPhase = phase;
        int result = 1;
        // Values up to 127, including all negative ones, return 1.
        if (intValue > 127) {
            int step = phase + 11;
            flowCounter = step % 128;
            int shifts;
            if (step % 2 == 0) {
                shifts = 0;
            } else {
                shifts = 1;
            }
            // Starting from shifts = 0, each 8-bit right shift that leaves a nonzero value counts
            // one more byte above the lowest.
            while (true) {
                intValue >>>= 8;
                if (intValue == 0) {
                    break;
                }
                int check = flowCounter + 71;
                flowPhase = check % 128;
                if (check % 2 != 0) {
                    shifts += 114;
                    continue;
                }
                shifts++;
            }
            shifts--;
            int bits = shifts * 8;
            flowCounter = (flowPhase + 119) % 128;
            result = 1;
            // The loop adds one per byte above the lowest, so the result is the count of
            // significant bytes. For 300 (0x012C) shifts ends at 1, then 0 after the decrement,
            // bits is 0 and the result is 2; 200 gives 1 and 70000 gives 3.
            for (; bits >= 0; bits -= 8) {
                flowPhase = (flowCounter + 75) % 128;
                result++;
            }
            return result;
        }
        return result;
    }
}

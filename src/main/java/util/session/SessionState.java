/*
 * Holds per-session secrets for one endpoint: key, salt, iv and tag byte arrays, a message counter
 * and an index. Setters store Arrays.copyOf copies, and getters return fresh copies, or null while
 * a field is unset, so callers never hold the internal arrays. reset wipes the four arrays, zeroes
 * the counter and then rechecks the endpoint through validateEndpoint.
 */
package util.session;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

import util.codec4.ByteWiper;
import util.bundle.EndpointChecker;
import util.transport.api.ErrorCode2;
import util.transport.api.ProtocolException2;

public final class SessionState {
    private final String endpoint;
    private byte[] key;
    private byte[] salt;
    private byte[] iv;
    private byte[] tag;
    private long counter;
    private int index;
    private static int guardA = 1;
    private static int guardB;
    /**
     * Returns the current counter without changing it; nextCounter is the incrementing form.
     */
    public long getCounter() {
        int seed = guardA;
        int next = seed + 29;
        guardB = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        long local = counter;
        guardB = ((seed ^ 109) + ((seed & 109) << 1)) % 128;
        return local;
    }
    /**
     * value must be non-null because its length is read for the copy; later changes to the
     * caller's array do not affect the stored key.
     */
    public void setKey(byte[] value) {
        guardA = (guardB + 51) % 128;
        key = Arrays.copyOf(value, value.length);
        int seed = guardB;
        guardA = ((seed & 35) + (seed | 35)) % 128;
    }
    public byte[] getKey() {
        int seed = guardA;
        guardB = ((seed ^ 111) + ((seed & 111) << 1)) % 128;
        byte[] current = key;
        // An unset key yields null rather than an empty array, so callers must check before use.
        if (current == null) {
            int next = seed + 71;
            guardB = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            int last = (seed ^ 65) + ((seed & 65) << 1);
            guardB = last % 128;
            if (last % 2 != 0) {
                throw null;
            }
            return null;
        }
        return Arrays.copyOf(current, current.length);
    }
    /**
     * getIv, getSalt and getTag follow the same pattern as getKey: a copy when the field is set,
     * null otherwise.
     */
    public byte[] getIv() {
        int seed = guardB;
        int next = (((seed | 93) << 1) - (seed ^ 93)) % 128;
        guardA = next;
        byte[] ivCopy = iv;
        if (ivCopy == null) {
            int last = (next & 5) + (next | 5);
            guardB = last % 128;
            if (last % 2 != 0) {
                throw null;
            }
            return null;
        }
        byte[] result = Arrays.copyOf(ivCopy, ivCopy.length);
        guardA = (guardB + 15) % 128;
        return result;
    }
    /**
     * Stores value as given; the constructor starts index at -1 until this is called.
     */
    public void setIndex(int value) {
        int next = guardB = (guardA + 11) % 128;
        index = value;
        guardA = (next + 47) % 128;
    }
    public byte[] getSalt() {
        int seed = guardA;
        int next = (seed ^ 69) + ((seed & 69) << 1);
        int step = next % 128;
        guardB = step;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] current = salt;
        if (current == null) {
            step += 95;
            guardA = step % 128;
            if (step % 2 == 0) {
                int trap = 31 / 0;
            }
            return null;
        }
        return Arrays.copyOf(current, current.length);
    }
    /**
     * endpoint may be null, in which case validateEndpoint skips the check.
     */
    public SessionState(String endpoint) {
        this.endpoint = endpoint;
        index = -1;
    }
    /**
     * Both branches hand key, salt, tag and iv to ByteWiper.wipeAll. The fields keep pointing at
     * the wiped arrays, so later getters return copies of those arrays rather than null.
     */
    public void reset() throws ProtocolException2 {
        int seed = guardB;
        int next = ((seed | 57) << 1) - (seed ^ 57);
        guardA = next % 128;
        if (next % 2 == 0) {
            byte[][] values = new byte[5][];
            values[0] = key;
            values[1] = salt;
            values[3] = tag;
            values[4] = iv;
            ByteWiper.wipeAll(values);
        } else {
            ByteWiper.wipeAll(key, salt, tag, iv);
        }
        // The counter is zeroed after the wipe, so the next nextCounter call returns 1.
        counter = 0L;
        // Endpoint validation runs last; if it throws, the secrets are already wiped and the
        // counter is already zero.
        validateEndpoint();
    }
    public void validateEndpoint() throws ProtocolException2 {
        int next = guardB + 11;
        guardA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }

        if (endpoint != null) {
            try {

                // A malformed endpoint makes the URI constructor throw URISyntaxException. That is
                // rethrown as ProtocolException2 with ErrorCode2.GENERIC, its message and the
                // original cause; what counts as a rejected endpoint is decided by
                // EndpointChecker.
                EndpointChecker.check(new URI(endpoint));
            } catch (URISyntaxException e) {
                throw new ProtocolException2(ErrorCode2.GENERIC, e.getMessage(), e);
            }
        }
        guardA = (guardB + 107) % 128;
    }
    public byte[] getTag() {
        int seed = guardA;
        guardB = ((seed ^ 7) + ((seed & 7) << 1)) % 128;
        byte[] current = this.tag;
        if (current == null) {
            int mid = ((seed ^ 67) + ((seed & 67) << 1)) % 128;
            guardB = mid;
            int next = ((mid | 117) << 1) - (mid ^ 117);
            guardA = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return null;
        }
        byte[] copy = Arrays.copyOf(current, current.length);
        int after = guardB;
        int next = ((after | 103) << 1) - (after ^ 103);
        guardA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return copy;
    }
    public long nextCounter() {
        int seed = guardA;
        int mid = guardB = ((seed & 107) + (seed | 107)) % 128;
        // Pre-increments: with counter at 5, the field becomes 6 and 6 is returned.
        long value = counter += 1L;
        int next = mid + 33;
        guardA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return value;
    }
    public void setCounter(long value) {
        int seed = guardB;
        int next = (seed & 109) + (seed | 109);
        int step = next % 128;
        guardA = step;
        int parity = next % 2;
        counter = value;
        if (parity == 0) {
            throw null;
        }
        step += 25;
        guardB = step % 128;
        if (step % 2 != 0) {
            int trap = 34 / 0;
        }
    }
    /**
     * value must be non-null; the stored salt is a copy taken with Arrays.copyOf.
     */
    public void setSalt(byte[] value) {
        int seed = guardA;
        int next = ((seed | 103) << 1) - (seed ^ 103);
        guardB = next % 128;
        int parity = next % 2;
        byte[] temp = Arrays.copyOf(value, value.length);
        if (parity != 0) {
            salt = temp;
            throw null;
        }
        salt = temp;
    }

    /**
     * Like setSalt and setIv, this stores a fresh copy, so a null value throws
     * NullPointerException.
     */
    public void setTag(byte[] value) {
        int next = guardA + 43;
        guardB = next % 128;
        if (next % 2 != 0) {
            tag = Arrays.copyOf(value, value.length);
            throw null;
        }
        tag = Arrays.copyOf(value, value.length);
        guardA = (guardB + 61) % 128;
    }
    public void setIv(byte[] value) {
        int next = guardB + 13;
        guardA = next % 128;
        if (next % 2 == 0) {
            iv = Arrays.copyOf(value, value.length);
            throw null;
        }
        iv = Arrays.copyOf(value, value.length);
        guardB = (guardA + 109) % 128;
    }
}

package util.errors;

import com.sun.jna.Pointer;

// Stand-in for the native secure-log store (its library is not shipped): keeps the settings that
// the logger hands it.
public final class NativeCodec {
    public static final NativeCodec instance = new NativeCodec();
    private Pointer handle;
    private String name;
    private int slot;
    private byte[] seed;
    private byte[] salt;

    private NativeCodec() {
    }

    public synchronized void setupNative(Pointer handle, String name, int slot, byte[] seed, int seedLength, byte[] salt, int saltLength) {
        this.handle = handle;
        this.name = name;
        this.slot = slot;
        this.seed = java.util.Arrays.copyOf(seed, seedLength);
        this.salt = java.util.Arrays.copyOf(salt, saltLength);
    }
}

package util.crypto.random;

import java.security.SecureRandom;

import util.http.callback.ByteSource;
import util.sdk.crypto.digest.Digest;

public class RandomSources {
    public static final String EMPTY_STRING = "";
    private static int guardA = 0;
    private static int guardB = 1;

    static {
        RandomSources.guardB = 1;
        RandomSources.guardB = (RandomSources.guardA + 75) % 128;
    }

    public RandomSources() {
        super();
    }

    public static final ByteSource createBackupSource() {
        RandomSources.guardA = (RandomSources.guardB + 105) % 128;
        return new ByteSource() {
            private static int guardB = 0;
            private static int guardA = 1;
            public static final byte[] TABLE = new byte[]{};
            public static final int CHECK_VALUE = 161;

            @Override  // util.http.callback.ByteSource
            public byte[] getData() {
                try {
                    int state = guardB;
                    int next = ((state | 0x7d) << 1) - (state ^ 0x7d);
                    guardA = next % 128;
                    int parity = next % 2;
                    Throwable failure;
                    fallback: {
                        try {
                            if (parity != 0) {
                                return Digest.digest(DeviceIdentity.buildExtendedIdentity());
                            }
                            Digest.digest(DeviceIdentity.buildExtendedIdentity());
                        } catch (Exception e) {
                            failure = e;
                            break fallback;
                        }
                        try {
                            try {
                                throw null;
                            } catch (Exception e) {
                                failure = e;
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    String empty = RandomSources.EMPTY_STRING;
                    failure.getMessage();
                    // Fall back to random bytes from a reflectively created SecureRandom
                    SecureRandom random;
                    try {
                        byte first = (byte) TABLE[12];
                        byte second = (byte) first;
                        random = (SecureRandom) Class.forName(decode(first, second, (byte) second))
                                .getDeclaredConstructor((Class<?>[]) null)
                                .newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte[] bytes = new byte[37];
                    random.nextBytes(bytes);
                    return Digest.digest(bytes);
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

            /** Decodes an obfuscated class name from {@link #TABLE}. */
            private static String decode(byte base, byte offset, short start) {
                int value = 106 - offset * 3;
                int index = start * 3 + 4;
                byte[] source = TABLE;
                int shrink = base * 2;
                byte[] out = new byte[26 - shrink];
                int last = 25 - shrink;
                int pos;
                if (source == null) {
                    index++;
                    value = last + -value - 3;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    out[pos] = (byte) value;
                    int following = pos + 1;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    byte step = source[index];
                    index++;
                    value = value + -step - 3;
                    pos = following;
                }
            }
        };
    }

    public static final ByteSource createPrimarySource() {
        RandomSources.guardA = (((RandomSources.guardB | 3) << 1) - (RandomSources.guardB ^ 3)) % 128;
        return new ByteSource() {
            private static int guardA;
            private static int guardB = 1;
            public static final byte[] TABLE = new byte[]{};
            public static final int CHECK_VALUE = 231;

            @Override  // util.http.callback.ByteSource
            public byte[] getData() {
                try {
                    int next = guardA + 69;
                    guardB = next % 128;
                    int parity = next % 2;
                    Throwable failure;
                    fallback: {
                        try {
                            if (parity != 0) {
                                return Digest.digest(DeviceIdentity.buildFullIdentity());
                            }
                            Digest.digest(DeviceIdentity.buildFullIdentity());
                        } catch (Exception e) {
                            failure = e;
                            break fallback;
                        }
                        try {
                            try {
                                throw null;
                            } catch (Exception e) {
                                failure = e;
                            }
                        } catch (Throwable e) {
                            throw e;
                        }
                    }
                    String empty = RandomSources.EMPTY_STRING;
                    failure.getMessage();
                    // Fall back to random bytes from a reflectively created SecureRandom
                    SecureRandom random;
                    try {
                        byte first = (byte) TABLE[12];
                        byte second = (byte) first;
                        random = (SecureRandom) Class.forName(decode(first, second, (byte) second))
                                .getDeclaredConstructor((Class<?>[]) null)
                                .newInstance((Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    byte[] bytes = new byte[37];
                    random.nextBytes(bytes);
                    return Digest.digest(bytes);
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }

            /** Decodes an obfuscated class name from {@link #TABLE}. */
            private static String decode(byte base, int offset, int size) {
                int value = base * 4 + 106;
                int index = 4 - offset * 3;
                byte[] source = TABLE;
                int shrink = size * 4;
                byte[] out = new byte[26 - shrink];
                int last = 25 - shrink;
                int pos;
                if (source == null) {
                    value = value + index - 3;
                    index++;
                    pos = 0;
                } else {
                    pos = 0;
                }
                while (true) {
                    out[pos] = (byte) value;
                    if (pos == last) {
                        return new String(out, 0);
                    }
                    pos++;
                    value = value + source[index] - 3;
                    index++;
                }
            }
        };
    }
}

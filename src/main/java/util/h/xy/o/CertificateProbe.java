package util.h.xy.o;

import android.content.pm.SigningInfo;
import android.os.Build;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import util.crypto.bytes.ErrorKeys;
import util.crypto.bytes.HexCodec;
import util.callback.ByteSource;
import util.sdk.core.collect.ListSerializer;
import util.collect.ObjectList;
import util.errors.CryptoEngine;
import util.errors.EncodedConstants;
import util.h.xy.escape.ByteMapper;
import util.sdk.core.net.SecureChannel;
import util.notify.NotificationHolder;
import util.sdk.shared.check.ResultPayload;
import util.sdk.shared.cipher.CipherState3;

public class CertificateProbe implements ByteSource {
    private static char cipherWidth;
    private static char[] cipherTable;
    public static byte[] data = null;
    public static int dataSeed;
    private static int branchState;
    public static final String CLASS_NAME;
    private static int branchCounter;

    static {
        dataSeed = 0;
        branchState = 1;
        initCipher();
        initData();
        CLASS_NAME = CertificateProbe.class.getName();
        int next = branchState + 51;
        branchCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public static void initData() {
        int next = branchCounter + 93;
        branchState = next % 128;
        int seed;
        if (next % 2 == 0) {
            data = new byte[]{};
            seed = 18467;
        } else {
            data = new byte[]{};
            seed = 235;
        }
        dataSeed = seed;
    }

    // Decodes text with the pair-substitution table, then strips the xor mask.
    private static String decodeString(byte shift, String text, int length) {
        char[] input = (char[]) (text != null ? text.toCharArray() : text);
        String result;
        synchronized (CipherState3.lock) {
            char[] table = cipherTable;
            char width = cipherWidth;
            char[] output = new char[length];
            int pairLimit;
            if (length % 2 != 0) {
                pairLimit = length - 1;
                output[pairLimit] = (char) (input[pairLimit] - shift);
            } else {
                pairLimit = length;
            }
            if (pairLimit > 1) {
                CipherState3.index = 0;
                while (true) {
                    int current = CipherState3.index;
                    if (current >= pairLimit) {
                        break;
                    }
                    CipherState3.first = input[current];
                    CipherState3.second = input[CipherState3.index + 1];
                    if (CipherState3.first == CipherState3.second) {
                        output[CipherState3.index] = (char) (CipherState3.first - shift);
                        output[CipherState3.index + 1] = (char) (CipherState3.second - shift);
                    } else {
                        CipherState3.firstRow = CipherState3.first / width;
                        CipherState3.firstColumn = CipherState3.first % width;
                        CipherState3.secondRow = CipherState3.second / width;
                        CipherState3.secondColumn = CipherState3.second % width;
                        if (CipherState3.firstColumn == CipherState3.secondColumn) {
                            CipherState3.firstRow = (CipherState3.firstRow + width - 1) % width;
                            CipherState3.secondRow = (CipherState3.secondRow + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int slot = CipherState3.index;
                            output[slot] = table[firstIndex];
                            output[slot + 1] = table[secondIndex];
                        } else if (CipherState3.firstRow == CipherState3.secondRow) {
                            CipherState3.firstColumn = (CipherState3.firstColumn + width - 1) % width;
                            CipherState3.secondColumn = (CipherState3.secondColumn + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int slot = CipherState3.index;
                            output[slot] = table[firstIndex];
                            output[slot + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState3.firstRow * width + CipherState3.secondColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.firstColumn;
                            int slot = CipherState3.index;
                            output[slot] = table[firstIndex];
                            output[slot + 1] = table[secondIndex];
                        }
                    }
                    CipherState3.index += 2;
                }
            }
            for (int i = 0; i < length; i++) {
                output[i] ^= 0x359a;
            }
            result = new String(output);
        }
        return result;
    }

    // Builds a class name from a run of the data table.
    private static String resolveName(int indexSeed, short lengthSeed, short valueSeed) {
        byte[] source = data;
        int value = 106 - valueSeed * 3;
        int index = 136 - indexSeed;
        byte[] out = new byte[37 - lengthSeed];
        int last = 36 - lengthSeed;
        int pos;
        if (source == null) {
            branchCounter = (branchState + 63) % 128;
            value = last + -value - 3;
            branchState = (branchCounter + 59) % 128;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            pos++;
            value = value + -source[index] - 3;
            branchState = (branchCounter + 59) % 128;
        }
    }

    public static void initCipher() {
        cipherTable = new char[]{};
        cipherWidth = '\u0004';
    }

    @Override
    public byte read() throws InternalComponentException {
        try {
            byte[] mask = HexCodec.fromHex(EncodedConstants.MASK_HEX);
            byte[] nonce = new byte[131];
            byte[] nameTable;
            SecureRandom random;
            try {
                short seed = (short) (dataSeed & 0x175);
                nameTable = data;
                random = (SecureRandom) Class.forName(resolveName(seed, (byte) nameTable[9], (byte) nameTable[12]))
                        .getDeclaredConstructor(null).newInstance(null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            random.nextBytes(nonce);
            byte[] values = new byte[128];
            byte[] indices = new byte[3];

            // Collects the probed methods; any that cannot be found are skipped.
            ObjectList methods = new ObjectList<>();
            try {
                methods.add(Class.forName(resolveName((short) -nameTable[11], (byte) (nameTable[59] - 1),
                        (byte) nameTable[12])).getMethod(ErrorKeys.LOOKUP_METHOD, String.class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.QUERY_METHOD));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.FACTORY_METHOD, String.class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.FACTORY_METHOD, String.class, String.class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.FACTORY_METHOD, String.class, Provider.class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.LOAD_METHOD, InputStream.class, char[].class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]))
                        .getMethod(ErrorKeys.LOAD_METHOD, KeyStore.LoadStoreParameter.class));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                Class<?> type = Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]));
                String name = ErrorKeys.ENTRY_METHOD;
                Class[] params = new Class[2];
                params[0] = String.class;
                byte shared = table[12];
                params[1] = Class.forName(resolveName((short) shared, (byte) table[62], (byte) shared));
                methods.add(type.getMethod(name, params));
            } catch (Exception e) {}
            try {
                methods.add(KeyStore.TrustedCertificateEntry.class.getMethod(ErrorKeys.ENTRY_ACCESSOR));
            } catch (Exception e) {}
            try {
                methods.add(KeyStore.TrustedCertificateEntry.class.getMethod(ErrorKeys.ENTRY_DETAILS));
            } catch (Exception e) {}
            try {
                methods.add(KeyStore.TrustedCertificateEntry.class.getMethod(ErrorKeys.ENTRY_SUMMARY));
            } catch (Exception e) {}
            try {
                short seed = (short) (dataSeed & 0x175);
                byte[] table = data;
                methods.add(Class.forName(resolveName(seed, (byte) table[9], (byte) table[12]))
                        .getMethod(ErrorKeys.BYTES_METHOD, byte[].class));
            } catch (Exception e) {}
            try {
                short seed = (short) (dataSeed & 0x175);
                byte[] table = data;
                methods.add(Class.forName(resolveName(seed, (byte) table[9], (byte) table[12]))
                        .getMethod(ErrorKeys.SIZED_METHOD, int.class));
            } catch (Exception e) {}
            try {
                methods.add(Random.class.getMethod(ErrorKeys.NEXT_METHOD));
            } catch (Exception e) {}
            try {
                if (Build.VERSION.SDK_INT >= 28) {
                    methods.add(SigningInfo.class.getMethod(ErrorKeys.SIGNING_METHOD));
                }
            } catch (Exception e) {}
            try {
                Class<SSLContext> type = SSLContext.class;
                String name = ErrorKeys.SETUP_METHOD;
                Class[] params = new Class[3];
                params[0] = KeyManager[].class;
                params[1] = TrustManager[].class;
                short seed = (short) (dataSeed & 0x175);
                byte[] table = data;
                params[2] = Class.forName(resolveName(seed, (byte) table[9], (byte) table[12]));
                methods.add(type.getMethod(name, params));
            } catch (Exception e) {}
            try {
                methods.add(SSLContext.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class));
            } catch (Exception e) {}
            try {
                methods.add(SSLContext.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class, String.class));
            } catch (Exception e) {}
            try {
                methods.add(SSLContext.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class, Provider.class));
            } catch (Exception e) {}
            try {
                Class<SecureChannel> type = SecureChannel.class;
                String name = ErrorKeys.CHANNEL_METHOD;
                Class[] params = new Class[2];
                byte[] table = data;
                params[0] = Class.forName(resolveName((short) 57, (byte) table[12], (byte) -table[18]));
                params[1] = String.class;
                methods.add(type.getMethod(name, params));
            } catch (Exception e) {}
            try {
                methods.add(TrustManagerFactory.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class));
            } catch (Exception e) {}
            try {
                methods.add(TrustManagerFactory.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class, String.class));
            } catch (Exception e) {}
            try {
                methods.add(TrustManagerFactory.class.getMethod(ErrorKeys.FACTORY_METHOD, String.class, Provider.class));
            } catch (Exception e) {}
            try {
                Class<TrustManagerFactory> type = TrustManagerFactory.class;
                String name = ErrorKeys.SETUP_METHOD;
                Class[] params = new Class[1];
                byte[] table = data;
                params[0] = Class.forName(resolveName((short) -table[11], (byte) (table[59] - 1), (byte) table[12]));
                methods.add(type.getMethod(name, params));
            } catch (Exception e) {}
            try {
                methods.add(TrustManagerFactory.class.getMethod(ErrorKeys.RESULT_METHOD));
            } catch (Exception e) {}
            try {
                byte[] table = data;
                methods.add(Class.forName(resolveName((short) table[16], (byte) -table[11], (byte) table[29]))
                        .getMethod(ErrorKeys.PLATFORM_METHOD));
            } catch (Exception e) {}
            short fixedSeed = (short) 133;
            try {
                byte shared = (byte) data[12];
                methods.add(Class.forName(resolveName(fixedSeed, shared, (byte) shared)).getMethod(ErrorKeys.RESULT_METHOD));
            } catch (Exception e) {}

            byte status;
            byte fallback;
            try {
                byte[] serialized = ListSerializer.serialize(methods);
                byte[] response = CryptoEngine.INSTANCE.process(nonce, serialized);
                status = ByteMapper.getInstance().map(response[0]);
                fallback = 94;
                if (status == -91) {
                    // The reply carries 128 values followed by three indices into them.
                    byte[] payload = new byte[131];
                    for (int i = 0; i < 131; i++) {
                        payload[i] = response[i + 1];
                    }
                    for (int i = 0; i < 131; i++) {
                        payload[i] = (byte) ((payload[i] ^= mask[i]) ^ nonce[i]);
                        branchCounter = (branchState + 81) % 128;
                    }
                    for (int i = 0; i < 128; i++) {
                        branchCounter = (branchState + 93) % 128;
                        values[i] = payload[i];
                    }
                    for (int i = 0; i < 3; i++) {
                        indices[i] = payload[i + 128];
                    }
                } else if (status == 94) {
                    Random checkRandom;
                    try {
                        short seed = (short) (dataSeed & 0x175);
                        byte[] table = data;
                        checkRandom = (SecureRandom) Class.forName(resolveName(seed, (byte) table[9], (byte) table[12]))
                                .getDeclaredConstructor(null).newInstance(null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    int nextInt = checkRandom.nextInt();
                    if (ResultPayload.verify(NotificationHolder.getInstance().getHandle(), nextInt) == nextInt) {
                        status = -91;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(decodeString((byte) (109 - (ViewConfiguration.getTapTimeout() >> 16)),
                        "",
                        20 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern());
            }

            check: {
                if (status != -91) {
                    break check;
                }
                byte first = indices[0];
                if (first == 0) {
                    int next = branchCounter + 21;
                    branchState = next % 128;
                    if ((next % 2 == 0 ? indices[1] == 0 : indices[1] == 0) && indices[2] == 0) {
                        break check;
                    }
                }
                int counter = branchCounter;
                branchState = (counter + 69) % 128;
                if (first >= 0) {
                    byte second = indices[1];
                    if (second >= 0) {
                        byte third = indices[2];
                        if (third >= 0 && first != second) {
                            counter += 61;
                            int state = counter % 128;
                            branchState = state;
                            if ((counter % 2 == 0 ? first != indices[4] : second != third) && first != third) {
                                byte low = values[first];
                                byte high = values[second];
                                byte probe = values[third];
                                if (low < high && low >= 0 && low <= 100) {
                                    int step = state + 7;
                                    branchCounter = step % 128;
                                    if (step % 2 != 0) {
                                        int trap = 21 / 0;
                                        if (high < 0) {
                                            break check;
                                        }
                                    } else if (high < 0) {
                                        break check;
                                    }
                                    if (high <= 100 && probe >= 0 && probe <= 100) {
                                        int next = (state + 25) % 128;
                                        branchCounter = next;
                                        if (probe < low) {
                                            state += 17;
                                            branchCounter = state % 128;
                                            if (state % 2 != 0) {
                                                return 113;
                                            }
                                            return 90;
                                        }
                                        if (probe >= high) {
                                            return -91;
                                        }
                                        if (probe >= low && probe < high) {
                                            next += 65;
                                            branchState = next % 128;
                                            Random checkRandom;
                                            try {
                                                short seed = (short) (dataSeed & 0x175);
                                                byte[] table = data;
                                                checkRandom = (SecureRandom) Class.forName(resolveName(seed, (byte) table[9],
                                                        (byte) table[12])).getDeclaredConstructor(null)
                                                        .newInstance(null);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            int nextInt = checkRandom.nextInt();
                                            if (ResultPayload.verify(NotificationHolder.getInstance().getHandle(), nextInt) != nextInt) {
                                                return fallback;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return status;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

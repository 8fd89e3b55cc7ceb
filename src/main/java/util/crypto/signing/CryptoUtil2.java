package util.crypto.signing;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import util.asn1.SecureRandomSource;
import util.codec4.ByteWiper;
import util.lib.strings.decode.CipherState;
import util.lib.strings.decode.DecodeState3;

/*
 * Key generation, signing and verification helpers. The security classes are reached
 * by reflection; each reflective call rethrows the cause of its failure so that the
 * checked security exceptions reach the handlers below.
 */

public final class CryptoUtil2 {

//** ***************************************************************************
    //** calls to get the encoded characters
    //** ***************************************************************************
    public static void initCharTable() {
        char[] chars = {};
        charTable = chars;
        seed = 7440142989439510902L;
    }

    public static void initEncodedStrings() {
        int previousState = state;
        byte[] bytes = {};
        encodedStrings = bytes;
        keyOffset = 17;
        int next = previousState + 11;
        cursor = next % 128;
        if (next % 2 != 0) {
            throw new NullPointerException();
        }
    }

//** ******************************************************************************************
    // verify authenticity of the request using a public key
    //** ******************************************************************************************
    public static boolean verify(final byte[] data, byte[] headerData, final KeyAlgorithm keyAlgorithm)
            throws CryptoException {
        try {
            //check to see if the byte array is empty or not present
            cursor = (state + 93) % 128;
            if (!ByteWiper.isNullOrEmpty(data)) {
                cursor = (state + 95) % 128;
                if (!ByteWiper.isNullOrEmpty(headerData)) {
                    state = (cursor + 97) % 128;
                    //end sanity check
                    boolean verfyStatus = false;
                    try {
                        final Object keySpec;
                        try {
                            keySpec = Class.forName(decodeString((byte) encodedStrings[10], (short) 118,
                                    (byte) -encodedStrings[4])).getDeclaredConstructor(byte[].class)
                                    .newInstance(data);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        final String algorithm = keyAlgorithm.name();
                        final Object keyFactory;
                        try {
                            keyFactory = Class.forName(decodeString((byte) encodedStrings[10],
                                    (short) (keyOffset << 2), (byte) encodedStrings[8])).getMethod(
                                            decodeString((byte) -encodedStrings[266], (short) encodedStrings[154],
                                                    (byte) (encodedStrings[154] | 0x11)),
                                            String.class).invoke(null, algorithm);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        state = (cursor + 65) % 128;
                        final Object publicKey;
                        try {
                            publicKey = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset << 2),
                                    (byte) encodedStrings[8])).getMethod(decodeString(
                                            (byte) -encodedStrings[266], (short) 264, (byte) encodedStrings[262]),
                                    Class.forName(decodeString((byte) encodedStrings[10],
                                            (short) (encodedStrings[10] | 0x121), (byte) encodedStrings[10])))
                                    .invoke(keyFactory, keySpec);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        final String parserType = decodeText(false, new int[]{}, "").intern();
                        final Object parser;
                        try {
                            parser = Class.forName(decodeString((byte) encodedStrings[10], (short) 378,
                                    (byte) -encodedStrings[4])).getMethod(
                                            decodeString((byte) -encodedStrings[266], (short) encodedStrings[154],
                                                    (byte) (encodedStrings[154] | 0x11)),
                                            String.class).invoke(null, parserType);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        //create the array input stream at one go for verification
                        final ByteArrayInputStream stream = new ByteArrayInputStream(headerData);
                        final Object parsedHeader;
                        try {
                            parsedHeader = Class.forName(decodeString((byte) encodedStrings[10], (short) 378,
                                    (byte) -encodedStrings[4])).getMethod(
                                            decodeString((byte) -encodedStrings[266], (short) 458,
                                                    (byte) -encodedStrings[261]),
                                            InputStream.class).invoke(parser, stream);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        try {
                            Class.forName(decodeString((byte) encodedStrings[10], (short) 440,
                                    (byte) -encodedStrings[268])).getMethod(
                                            decodeString((byte) encodedStrings[16], (short) (encodedStrings[16] | 0x10d),
                                                    (byte) encodedStrings[41]),
                                            Class.forName(decodeString((byte) encodedStrings[10],
                                                    (short) (encodedStrings[10] | 0x80), (byte) -encodedStrings[266])))
                                    .invoke(parsedHeader, publicKey);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        try {
                            Class.forName(decodeString((byte) encodedStrings[10], (short) 440,
                                    (byte) -encodedStrings[268])).getMethod(decodeString(
                                            (byte) -encodedStrings[261], (short) -encodedStrings[40],
                                            (byte) -encodedStrings[190])).invoke(parsedHeader);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        verfyStatus = true;
                    } catch (GeneralSecurityException gse) {
                        // a key or header that fails any check is reported as not verified
                    }

                    return verfyStatus;
                }
            }
            final String msg = decodeText(true, new int[]{}, "");
            throw new IllegalArgumentException(msg.intern());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

//** ******************************************************************************************
    // generate public and private keys
    //** ******************************************************************************************
    public static SecretBytes generateKeys() throws CryptoException {
        try {
            try {
                final String ellipticCurve = xorDecode("",
                        29472 - android.os.Process.getGidForName("")).intern();
                final ECGenParameterSpec ecSpec = new ECGenParameterSpec(ellipticCurve);
                final String algorithm = KeyAlgorithm.EC.name();
                final Object kpairGen;
                try {
                    kpairGen = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset | 0xea),
                            (byte) encodedStrings[15])).getMethod(decodeString(
                                    (byte) -encodedStrings[266], (short) encodedStrings[154],
                                    (byte) (encodedStrings[154] | 0x11)),
                                    String.class).invoke(null, algorithm);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final Object generatorParam;
                try {
                    generatorParam = Class.forName(decodeString((byte) encodedStrings[10], (short) 326,
                            (byte) encodedStrings[10])).getDeclaredConstructor().newInstance();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                try {
                    Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset | 0xea),
                            (byte) encodedStrings[15])).getMethod(decodeString(
                                    (byte) -encodedStrings[44], (short) encodedStrings[16],
                                    (byte) encodedStrings[113]),
                                    AlgorithmParameterSpec.class,
                                    Class.forName(decodeString((byte) encodedStrings[10], (short) 326,
                                            (byte) encodedStrings[10]))).invoke(kpairGen, ecSpec, generatorParam);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final Object kpair;
                try {
                    kpair = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset | 0xea),
                            (byte) encodedStrings[15])).getMethod(decodeString(
                                    (byte) -encodedStrings[266], (short) 82,
                                    (byte) encodedStrings[387])).invoke(kpairGen);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final Object privateKey;
                try {
                    privateKey = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset | 0x186),
                            (byte) (keyOffset))).getMethod(
                                    decodeString((byte) -encodedStrings[266], (short) 387,
                                            (byte) encodedStrings[113])).invoke(kpair);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                byte decodedPrivateKey[];
                try {
                    decodedPrivateKey = (byte[]) Class.forName(
                            decodeString((byte) encodedStrings[10], (short) encodedStrings[77], (byte) encodedStrings[8]))
                            .getMethod(decodeString((byte) -encodedStrings[266], (short) (keyOffset | 0xa8),
                                    (byte) encodedStrings[113])).invoke(privateKey);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                final Object publicKey;
                try {
                    publicKey = Class.forName(decodeString((byte) encodedStrings[10],
                            (short) (keyOffset | 0x186), (byte) (keyOffset))).getMethod(
                                    decodeString((byte) -encodedStrings[266], (short) 334,
                                            (byte) (-encodedStrings[69]))).invoke(kpair);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }

                byte decodedPublicKey[];
                try {
                    decodedPublicKey = (byte[]) Class.forName(
                            decodeString((byte) encodedStrings[10], (short) (encodedStrings[10] | 0x80),
                                    (byte) -encodedStrings[266]))
                            .getMethod(decodeString((byte) -encodedStrings[266], (short) (keyOffset | 0xa8),
                                    (byte) encodedStrings[113])).invoke(publicKey);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                return new SecretBytes(decodedPrivateKey, decodedPublicKey);
            } catch (NoSuchAlgorithmException nsae) {
                throw wrapError(nsae, decodeText(true, new int[]{}, "").intern());

            } catch (InvalidAlgorithmParameterException ipe) {
                throw wrapError(ipe, decodeText(true, new int[]{}, "").intern());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

//** ******************************************************************************************
    // build signed bytes from the key pair and the signing parameters
    //** ******************************************************************************************
    public static byte[] sign(byte[] bytePublicKey,
            byte[] bytePrivateKey,
            Map<String, String> signingParams) throws CryptoException {
        try {
            String method = decodeText(true, new int[]{}, null).intern();
            if (ByteWiper.isNullOrEmpty(bytePrivateKey) || ByteWiper.isNullOrEmpty(bytePublicKey) || signingParams == null || signingParams.isEmpty()) {
                final String msg = decodeText(true, new int[] {}, "");
                throw new IllegalArgumentException(msg.intern());
            }
            try {
                final KeyPair keyPair = createKeyPair(bytePrivateKey, bytePublicKey);
                final String queryString = buildQueryString(signingParams);
                X500Principal dirName = new X500Principal(queryString);
                Object builderDefault = SignedRequestBuilder.DEFAULT;
                final String signingName = decodeText(true, new int[] {}, "").intern();
                final PublicKey publicKey;
                try {
                    publicKey = (PublicKey) Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset | 0x186),
                            (byte) (keyOffset))).getMethod(decodeString(
                                    (byte) -encodedStrings[266], (short) 334,
                                    (byte) (-encodedStrings[69]))).invoke(keyPair);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                final SecureRandomSource randomSource = new SecureRandomSource();
                final PrivateKey privateKey;
                try {
                    privateKey = (PrivateKey) Class.forName(decodeString((byte) encodedStrings[10],
                            (short) (keyOffset | 0x186), (byte) (keyOffset))).getMethod(
                                    decodeString((byte) -encodedStrings[266], (short) 387,
                                            (byte) encodedStrings[113])).invoke(keyPair);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                //sig build
                SignedRequestBuilder srb = new SignedRequestBuilder(signingName, dirName, publicKey,
                        randomSource, privateKey);
                byte[] sigBytes = srb.build();
                return sigBytes;
            } catch (InvalidKeyException ike) {
                throw wrapError(ike, method);
            } catch (NoSuchAlgorithmException nse) {
                throw wrapError(nse, method);
            } catch (NoSuchProviderException nspe) {
                throw wrapError(nspe, method);
            } catch (SignatureException spe) {
                throw wrapError(spe, method);
            } catch (InvalidKeySpecException ikse) {
                throw wrapError(ikse, method);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

//** ******************************************************************************************
    // sign
    //** ******************************************************************************************
    public static byte[] signData(final byte[] keyBytes, final byte[] dataToBeSigned) throws CryptoException {
        try {
            //check to see if the byte array is empty or not present
            if (!ByteWiper.isNullOrEmpty(keyBytes)) {
                state = (cursor + 65) % 128;
                if (!ByteWiper.isNullOrEmpty(dataToBeSigned)) {
                    //end sanity check
                    try {
                        final String algorithm = KeyAlgorithm.EC.name();
                        final Object keyFactory;
                        try {
                            keyFactory = Class.forName(decodeString((byte) encodedStrings[10],
                                    (short) (keyOffset << 2), (byte) encodedStrings[8]))
                                    .getMethod(decodeString((byte) -encodedStrings[266], (short) encodedStrings[154],
                                            (byte) (encodedStrings[154] | 0x11)),
                                            String.class).invoke(null, algorithm);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        cursor = (state + 107) % 128;
                        final Object privateKeySpec;
                        try {
                            privateKeySpec = Class.forName(decodeString((byte) encodedStrings[10],
                                    (short) (encodedStrings[10] | 0xd2), (byte) encodedStrings[16]))
                                    .getDeclaredConstructor(byte[].class).newInstance(keyBytes);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        final Object privateKey;
                        try {
                            privateKey = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset << 2),
                                    (byte) encodedStrings[8])).getMethod(decodeString(
                                            (byte) -encodedStrings[266], (short) 176,
                                            (byte) encodedStrings[387]),
                                            Class.forName(decodeString((byte) encodedStrings[10],
                                                    (short) (encodedStrings[10] | 0x121), (byte) encodedStrings[10])))
                                    .invoke(keyFactory, privateKeySpec);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        final String signerType = decodeText(true, new int[]{}, "").intern();
                        final Object signer;
                        try {
                            signer = Class.forName(decodeString((byte) encodedStrings[10], (short) 162,
                                    (byte) -encodedStrings[266])).getMethod(decodeString(
                                            (byte) -encodedStrings[266], (short) encodedStrings[154],
                                            (byte) (encodedStrings[154] | 0x11)),
                                            String.class).invoke(null, signerType);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }

                        try {
                            Class.forName(decodeString((byte) encodedStrings[10], (short) 162,
                                    (byte) -encodedStrings[266])).getMethod(decodeString(
                                            (byte) -encodedStrings[44], (short) 276,
                                            (byte) encodedStrings[189]),
                                            Class.forName(decodeString((byte) encodedStrings[10],
                                                    (short) encodedStrings[77], (byte) encodedStrings[8]))).invoke(signer,
                                    privateKey);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            Class.forName(decodeString((byte) encodedStrings[10], (short) 162,
                                    (byte) -encodedStrings[266])).getMethod(decodeString(
                                            (byte) -encodedStrings[4],
                                            (short) ((byte) -encodedStrings[4] | 0x152),
                                            (byte) encodedStrings[41]),
                                            byte[].class).invoke(signer, dataToBeSigned);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        try {
                            return (byte[]) Class.forName(decodeString((byte) encodedStrings[10], (short) 162,
                                    (byte) -encodedStrings[266])).getMethod(decodeString(
                                            (byte) encodedStrings[18], (short) 342,
                                            (byte) (keyOffset << 1))).invoke(signer);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    } catch (GeneralSecurityException gse) {
                        throw wrapError(gse, decodeText(true, new int[]{}, "").intern());
                    }
                }
            }
            final String msg = xorDecode("", 11821 - (android.os.Process.myPid() >> 22));
            throw new IllegalArgumentException(msg.intern());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

//** ******************************************************************************************
    private static KeyPair createKeyPair(final byte[] privateKey, final byte[] publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        try {
            int next = cursor + 11;
            state = next % 128;
            if (next % 2 == 0) {
                int trap = 26 / 0;
            }
            final Object privateKeySpec;
            try {
                privateKeySpec = Class.forName(decodeString((byte) encodedStrings[10], (short) (encodedStrings[10] | 0xd2),
                        (byte) encodedStrings[16])).getDeclaredConstructor(byte[].class).newInstance(privateKey);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final String ALGORITHM = KeyAlgorithm.EC.name();
            cursor = (state + 27) % 128;
            final Object keyFactory;
            try {
                keyFactory = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset << 2),
                        (byte) encodedStrings[8])).getMethod(decodeString(
                                (byte) -encodedStrings[266], (short) encodedStrings[154],
                                (byte) (encodedStrings[154] | 0x11)),
                                String.class).invoke(null, ALGORITHM);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            state = (cursor + 49) % 128;

            //private key
            final Object privateKeyObject;
            try {
                privateKeyObject = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset << 2),
                        (byte) encodedStrings[8])).getMethod(decodeString(
                                (byte) -encodedStrings[266], (short) 176,
                                (byte) encodedStrings[387]),
                                Class.forName(decodeString((byte) encodedStrings[10],
                                        (short) (encodedStrings[10] | 0x121), (byte) encodedStrings[10])))
                        .invoke(keyFactory, privateKeySpec);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            cursor = (state + 19) % 128;

            //public key
            final Object publicKeySpec;
            try {
                publicKeySpec = Class.forName(decodeString((byte) encodedStrings[10], (short) 118,
                        (byte) -encodedStrings[4])).getDeclaredConstructor(byte[].class).newInstance(publicKey);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            final Object publicKeyObject;
            try {
                publicKeyObject = Class.forName(decodeString((byte) encodedStrings[10], (short) (keyOffset << 2),
                        (byte) encodedStrings[8])).getMethod(decodeString(
                                (byte) -encodedStrings[266], (short) 264,
                                (byte) encodedStrings[262]),
                                Class.forName(decodeString((byte) encodedStrings[10],
                                        (short) (encodedStrings[10] | 0x121), (byte) encodedStrings[10])))
                        .invoke(keyFactory, publicKeySpec);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            try {
                final java.security.KeyPair keyPair = (java.security.KeyPair) Class.forName(
                        decodeString((byte) encodedStrings[10], (short) (keyOffset | 0x186),
                                (byte) (keyOffset)))
                        .getDeclaredConstructor(Class.forName(decodeString((byte) encodedStrings[10],
                                        (short) (encodedStrings[10] | 0x80), (byte) -encodedStrings[266])),
                                Class.forName(decodeString((byte) encodedStrings[10],
                                        (short) encodedStrings[77], (byte) encodedStrings[8])))
                        .newInstance(publicKeyObject, privateKeyObject);

                return keyPair;
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

//** ******************************************************************************************
    // build query string by concatenating keys and values
    //** ******************************************************************************************

    private static String buildQueryString(final Map<String, String> map) {

        final StringBuffer queryStr = new StringBuffer(1000);
        final Set<String> keySet = map.keySet();
        int cnt = 0;
        //go through all the pairs and concatenate them to a single distinguished name string
        for (String s : keySet) {
            cursor = (state + 19) % 128;
            queryStr.append(s);
            queryStr.append('=');
            queryStr.append(String.valueOf(map.get(s)).replaceAll("([,=+<>#;\"\\\\])", "\\\\$1"));
            if (cnt < map.size() - 1) {
                cursor = (state + 75) % 128;
                queryStr.append(xorDecode("", 35569 - (android.os.Process.myPid() >> 22)).intern());
            }
            cnt++;
            cursor = (state + 53) % 128;
        }
        return queryStr.toString();
    }

    public static byte[] encodedStrings = null;

    // decodes a string by xor-ing each char with the offset times its index and the seed
    private static String xorDecode(final String from, final int offset) {

        final char[] key = (from != null)
                ? from.toCharArray() : null;
        synchronized (DecodeState3.lock) {
            DecodeState3.key = offset;
            final char[] ret = new char[key.length];
            for (DecodeState3.index = 0; DecodeState3.index < key.length; DecodeState3.index++) {
                ret[DecodeState3.index]
                        = (char) ((key[DecodeState3.index]) ^ (DecodeState3.key * DecodeState3.index) ^ seed);
            }
            return new String(ret);
        }
    }
    // counters advanced along the code paths of this class
    private static int state;
    private static char[] charTable;
    private static int cursor;
    private static long seed;
    public static int keyOffset = 0;

////* ****************************************************************************************
    static {
        state = 1;
        initCharTable();
        initEncodedStrings();
        className = CryptoUtil2.class.getName();
        int next = cursor + 27;
        state = next % 128;
        if (next % 2 == 0) {
            throw new NullPointerException();
        }
    }
    private static final String className;

    private CryptoUtil2() {
    }

    private static CryptoException wrapError(final Exception err, final String method) {
        final CryptoException invalidCertRequestException = new CryptoException(method);
        cursor = (state + 15) % 128;
        return invalidCertRequestException;
    }

    // decodes a string from the encoded table: each byte is derived from the previous one
    private static String decodeString(final int keyOffset, final short length, final int stringOffset) {
        int state_ = 462 - length;
        byte[] temp = CryptoUtil2.encodedStrings;
        int size = 38 - stringOffset;
        int value = 118 - keyOffset;
        byte[] cdArray = new byte[size];
        int pos;
        if (temp == null) {
            state = (cursor + 67) % 128;
            value = state_++ + -value - 3;
            state = (cursor + 75) % 128;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            cdArray[pos] = (byte) value;
            if (next == size) {
                return new String(cdArray, 0);
            }
            byte step = temp[state_];
            state = (cursor + 95) % 128;
            state_++;
            value = value + -step - 3;
            state = (cursor + 75) % 128;
            pos = next;
        }
    }

    // decodes a string from the char table: optional unmasking, rotation, reversal and shift
    private static String decodeText(boolean reverse, int[] params, String mask) {
        try {
            byte[] maskBytes = mask != null ? mask.getBytes("") : null;
            String result;
            synchronized (CipherState.lock) {
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = charTable;
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    CipherState.index = 0;
                    char previous = '\0';
                    while (true) {
                        int i = CipherState.index;
                        if (i >= length) {
                            break;
                        }
                        if (maskBytes[i] == 1) {
                            unmasked[i] = (char) ((chars[i] << 1) + 1 - previous);
                        } else {
                            unmasked[i] = (char) ((chars[i] << 1) - previous);
                        }
                        previous = unmasked[i];
                        i++;
                        CipherState.index = i;
                    }
                    chars = unmasked;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.index = 0;
                    while (true) {
                        int i = CipherState.index;
                        if (i >= length) {
                            break;
                        }
                        reversed[i] = chars[length - i - 1];
                        i++;
                        CipherState.index = i;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    CipherState.index = 0;
                    while (true) {
                        int i = CipherState.index;
                        if (i >= length) {
                            break;
                        }
                        chars[i] -= params[2];
                        i++;
                        CipherState.index = i;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}

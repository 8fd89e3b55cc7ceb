/*
 * Holds five byte arrays (key, iv, salt, mac and header), each taken through ArrayCopier.copyOf.
 * seal runs iv, salt and mac through Cipher2.transform with the caller's secret. It hands the
 * results, plus key and header, to the provider registry's store and then wipes every array,
 * including the bundle's own fields. isExpired checks that all five fields are non-empty, and the
 * getters return ArrayCopier results. Reads of the fields after seal see the wiped arrays.
 */
package util.session;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import util.codec4.ByteWiper;
import util.h.xy.error.AssetConfig;
import util.h.xy.error.ConfigKey;
import util.sdk.secure.provider.ProviderConstants;
import util.provider.ProviderException2;
import util.provider.ProviderRegistry;
import util.security.crypto.ArrayCopier;
import util.crypto.signing.Cipher2;
import util.crypto.signing.CryptoException;

final class CredentialBundle {
    /**
     * Each argument goes through ArrayCopier.copyOf at its own length; a null argument throws
     * NullPointerException when its length is read.
     */
    public CredentialBundle(byte[] keyMaterial, byte[] ivData, byte[] saltData, byte[] macData, byte[] headerData) {
        this.key = ArrayCopier.copyOf(keyMaterial, keyMaterial.length);
        this.iv = ArrayCopier.copyOf(ivData, ivData.length);
        this.salt = ArrayCopier.copyOf(saltData, saltData.length);
        this.mac = ArrayCopier.copyOf(macData, macData.length);
        this.header = ArrayCopier.copyOf(headerData, headerData.length);
    }

    private final byte[] key;
    private final byte[] iv;
    private final byte[] salt;
    private final byte[] mac;
    private final byte[] header;
    private static int guardB = 1;
    private static final String TAG = "util.h.xy.cj.ma";
    private static int guardA;

    static {
        int next = guardB + 33;
        guardA = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }
    public void seal(byte[] secretBytes) throws CryptoException, UnsupportedEncodingException, ProviderException2 {
        // The locals start as null so that the finally block can wipe whatever was created before
        // a failure.
        byte[] wrapKey = null;
        byte[] ivRef = null;
        byte[] saltRef = null;
        byte[] macRef = null;
        try {
            // A fresh 16-byte array serves as the wrap key for all three transform calls.
            wrapKey = new byte[16];
            ivRef = Cipher2.transform(secretBytes, wrapKey, iv);
            saltRef = Cipher2.transform(secretBytes, wrapKey, salt);
            macRef = Cipher2.transform(secretBytes, wrapKey, mac);
            Map<String, byte[]> params = new HashMap<>();
            // The map pairs provider parameter names with the raw key and header and with the
            // transformed iv and salt; the transformed mac is passed to store as its own argument.
            params.put(ProviderConstants.CipherParams.KEY, key);

            params.put(ProviderConstants.CipherParams.IV, ivRef);
            params.put(ProviderConstants.CipherParams.SALT, saltRef);
            params.put(ProviderConstants.CipherParams.HEADER, header);


            // The keystore bytes come from the asset config entry WRAP_KEY.
            byte[] keyStore = AssetConfig.getInstance().getValue(ConfigKey.WRAP_KEY);
            ProviderRegistry.getStrings().store(keyStore, macRef, params);
        } finally {
            // This runs on success and on failure alike, so the bundle is single-use: after seal,
            // its own key, iv, salt, mac and header arrays are wiped too.
            ByteWiper.wipeAll(iv, salt, mac, header, key, wrapKey, ivRef, macRef, saltRef);
        }
        guardB = (guardA + 23) % 128;
    }
    public byte[] getIv() {
        guardA = (guardB + 59) % 128;
        byte[] result = ArrayCopier.copyOf(iv, iv.length);
        int seed = guardA;
        int next = (seed ^ 49) + ((seed & 49) << 1);
        guardB = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return result;

    }
    public boolean isExpired() {
        int seed = guardB;
        int next = (seed ^ 3) + ((seed & 3) << 1);
        guardA = next % 128;
        if (next % 2 != 0) {
            ByteWiper.isEmpty(iv);
            throw null;
        }
        // complete becomes true only after iv, salt, mac, header and key each test non-empty via
        // ByteWiper.isEmpty, in that order, so a true result means a fully populated bundle,
        // whatever the name suggests.
        boolean hasIv = !ByteWiper.isEmpty(iv);
        boolean complete = false;
        if (hasIv && !ByteWiper.isEmpty(salt)) {
            int current = guardA;
            int step = ((current | 51) << 1) - (current ^ 51);
            guardB = step % 128;
            if (step % 2 == 0) {
                ByteWiper.isEmpty(mac);
                throw null;
            }
            if (!ByteWiper.isEmpty(mac) && !ByteWiper.isEmpty(header)) {
                int inner = guardB;
                int innerStep = (inner & 71) + (inner | 71);
                guardA = innerStep % 128;
                if (innerStep % 2 != 0) {
                    boolean keyEmpty = ByteWiper.isEmpty(key);
                    int trap = 52 / 0;
                    if (!keyEmpty) {
                        guardB = (guardA + 57) % 128;
                        complete = true;
                    }
                } else if (!ByteWiper.isEmpty(key)) {
                    guardB = (guardA + 57) % 128;
                    complete = true;
                }
            }
        }
        int last = guardB;
        int lastStep = ((last | 105) << 1) - (last ^ 105);
        guardA = lastStep % 128;
        if (lastStep % 2 != 0) {
            throw null;
        }
        return complete;

    }
    /**
     * Returns key passed through ArrayCopier.copyOf at full length, as getIv does for iv.
     */
    public byte[] getKey() {
        int seed = guardB;
        guardA = ((seed & 109) + (seed | 109)) % 128;
        byte[] copy = ArrayCopier.copyOf(key, key.length);
        guardB = (guardA + 23) % 128;
        return copy;
    }
}

/*
 * Holds a seed's byte material, version, ID, token and one long value. Arrays are copied in both
 * directions: setters store a clone, and getters return a copy, or an empty array when the field
 * is null. Several accessor names differ from the fields they read and write, so map values by the
 * field each accessor touches, not by its name.
 */
package com.huawei.nfc.carrera.logic.ta;

import java.util.Arrays;

public class OfflinePaymentSeed {
    public byte[] seedMac;

    public byte[] seedSecret;

    public byte[] seedKey;

    public int seedVersion;

    public String seedId;

    public long seedNonce;

    public String seedToken;

    public byte[] seedSignature;

    public byte[] seedExpiry;

    public byte[] seedData;

    public byte[] getSeedMac() {
        if (this.seedMac != null) {
            return Arrays.copyOf(this.seedMac, this.seedMac.length);
        }
        return new byte[0];
    }

    public byte[] getSeedSecret() {
        if (this.seedSecret != null) {
            return Arrays.copyOf(this.seedSecret, this.seedSecret.length);
        }
        return new byte[0];
    }

    public byte[] getSeedKey() {
        if (this.seedKey != null) {
            return Arrays.copyOf(this.seedKey, this.seedKey.length);
        }
        return new byte[0];
    }

    public int getSeedVersion() {
        return this.seedVersion;
    }

    public String getSeedId() {
        return this.seedId;
    }

    /**
     * Reads the long field seedNonce; setSeedExpiry writes that same field.
     */
    public long getSeedExpiry() {
        return this.seedNonce;
    }

    public String getSeedToken() {
        return this.seedToken;
    }

    public byte[] getSeedData() {
        if (this.seedData != null) {
            return Arrays.copyOf(this.seedData, this.seedData.length);
        }
        return new byte[0];
    }

    public byte[] getSeedSignature() {
        if (this.seedSignature != null) {
            return Arrays.copyOf(this.seedSignature, this.seedSignature.length);
        }
        return new byte[0];
    }

    /**
     * Returns a copy of the byte field seedExpiry, which only setSeedNonce writes; a seed that
     * never received one gives an empty array.
     */
    public byte[] getSeedNonce() {
        if (this.seedExpiry != null) {
            return Arrays.copyOf(this.seedExpiry, this.seedExpiry.length);
        }
        return new byte[0];
    }

    /**
     * A null argument is ignored and the previously stored array is kept, so these setters cannot
     * reset a field to null.
     */
    public void setSeedMac(byte[] seedmac) {
        if (seedmac != null) {
            // Because of the clone, later changes to the caller's array do not reach the stored
            // seed.
            this.seedMac = seedmac.clone();
        }
    }

    public void setSeedSecret(byte[] seedsecret) {
        if (seedsecret != null) {
            this.seedSecret = seedsecret.clone();
        }
    }

    public void setSeedKey(byte[] seedkey) {
        if (seedkey != null) {
            this.seedKey = seedkey.clone();
        }
    }

    public void setSeedVersion(int seedversion) {
        this.seedVersion = seedversion;
    }

    public void setSeedId(String seedid) {
        this.seedId = seedid;
    }

    public void setSeedExpiry(long seedexpiry) {
        this.seedNonce = seedexpiry;
    }

    public void setSeedToken(String seedToken2) {
        this.seedToken = seedToken2;
    }

    public void setSeedData(byte[] seedData2) {
        if (seedData2 != null) {
            this.seedData = seedData2.clone();
        }
    }

    public void setSeedSignature(byte[] seedSignature2) {
        if (seedSignature2 != null) {
            this.seedSignature = seedSignature2.clone();
        }
    }

    public void setSeedNonce(byte[] seedNonce2) {
        if (seedNonce2 != null) {
            this.seedExpiry = seedNonce2.clone();
        }
    }
}

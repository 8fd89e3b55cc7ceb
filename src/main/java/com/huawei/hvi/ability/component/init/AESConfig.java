package com.huawei.hvi.ability.component.init;

import com.huawei.hvi.ability.R;
import com.huawei.hvi.ability.util.ResUtils;

/**
 * AES config class
 */
public final class AESConfig {

    private byte[] iv;

    private AESConfig() {
    }

    /**
     * Create AESConfig object
     *
     * @return AESConfig object
     */
    public static AESConfig build() {
        AESConfig config = new AESConfig();
        config.setAesInitIV(randomIv());
        return config;
    }

    /**
     * get IV
     *
     * @return bytes of iv
     */
    public byte[] getAesInitIV() {
        return iv;
    }

    /**
     * config IV
     *
     * @param iv bytes of iv
     * @return object of AESConfig
     */
    public AESConfig setAesInitIV(byte[] iv) {
        this.iv = iv;
        return this;
    }

    /**
     * Whether the data of iv is valid
     *
     * @return iv is valid or not
     */
    public boolean isValid() {
        return iv != null && 512 == iv.length;
    }

    /**
     * read the value of IV from the integer array resource
     *
     * @return bytes of iv
     */
    private static byte[] randomIv() {
        byte[] initIV = new byte[512];
        int index = 0;
        int[] res = ResUtils.getIntegerArray(R.array.random);
        int size = Math.min(initIV.length, res.length);
        while (index < size) {
            initIV[index] = (byte) res[index];
            index++;
        }
        return initIV;
    }
}

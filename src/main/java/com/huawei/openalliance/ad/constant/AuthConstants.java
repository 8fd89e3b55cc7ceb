package com.huawei.openalliance.ad.constant;

/**
 * Auth constants
 */
public interface AuthConstants {

    /**
     * adserver sign sha256 public key
     */
    String ACD_SERVER_SIG = "b7b65cfef9ef161e5a2c2d9da429ddab8de7e2b6ed6acb835eeefb035cb027f24"
            + "fdfb54a1bf707ac2b006df4fa33558519f6540e57e79f593adba2a7a6770117";

    /**
     * sdkserver sign sha256 public key
     */
    String SDK_SERVER_SIG = "f339ead4847b7e6081940c26677f9a2d16b58057136c735f45db9ef48d057170"
            + "845536455a97a4d14ec2b9374653753d9cba6105194acf7fe2a2dda0247fd4c4";

    /**
     * contentserver sign sha256 public key
     */
    String CONTENT_SERVER_SIG = "1a046a0428d572759a13fdbf80abe1248b1725f6830bc1d82fefaf2870f12ac"
            + "340bf6eba5d40fc99e588ceae836ffb45baedaca83695a72f2028f7111c22bed1";

}

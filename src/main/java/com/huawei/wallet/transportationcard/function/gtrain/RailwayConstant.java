/*
 * Names and one cipher setting shared by the railway card code: lookup keys for the server public
 * key and root key material, plus the RSA transformation.
 */
package com.huawei.wallet.transportationcard.function.gtrain;

public class RailwayConstant {
    public static final String PREFIX = "Railway_";
    public static final String PUBLIC_KEY_NAME = "transportation_public_key";
    public static final String ROOT_KEY_FIRST_MATERIAL_NAME = "root.key.first.material";
    public static final String ROOT_KEY_MATERIAL_NAME = "transportation_root_key_material";
    public static final String ROOT_KEY_SECOND_MATERIAL_NAME = "root.key.second.material";
    /**
     * Both RSA encryption calls in this package pass this OAEP SHA-256 setting.
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
    public static final String SERVER_PUBLIC_KEY_NAME = "transportation.server.public.key";
}

/*
 * Builds the client password payload for a request. Each call generates a new AES key and IV,
 * packs them into one string with the "0-AES-" prefix, and stores it only after EncryptionUtil has
 * encrypted it. For type "pass", the password itself is encrypted with AES-CBC using that same
 * plain key and IV. The remaining members are getter and setter pairs over package-private string
 * fields.
 */
package com.huawei.wallet.base.financial.token.common;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.crypto.AES;

/**
 * 服务器需要的客户端密码对象
 */

@KeepNotProguard
public class ClientPassInfo {
    /**
     * 客户端密码格式类型：pass
     */
    private static final String CLIENT_PASS_TYPE_PASS = "pass";

    /**
     * 服务器端RSA密钥的序列号
     */
    String huaweirsaIndex;

    /**
     * AES密钥, 格式："0-AES-<IV>:<AES KEY>"，经EncryptionUtil加密
     */
    String aesKey;

    /**
     * 客户端密码格式类型
     */
    String clientPassType;

    /**
     * 客户端密码，密码格式类型为pass时用AES-CBC模式加密。
     */
    String clientPass;

    /**
     * 返回客户端密码对象，类型为pass时用AES/CBC/PKCS5Padding加密
     *
     * @param type         密码类型：pass
     * @param clientPass   客户端密码
     * @return 客户端密码对象
     */
    public static ClientPassInfo generateClientPassInfo(String type, String clientPass) {
        ClientPassInfo clientPassInfo = new ClientPassInfo();

        clientPassInfo.setRsaIndex("0"); //密钥序列号"0"
        String aesKey = AES.generateKey();
        String iv = AES.generateIv();
        // Example: an IV "iv1" and a key "k1" pack to "0-AES-iv1:k1"; only the encrypted form of
        // this string is kept, while the plain key and IV are used once below.
        String huaweiAesKeyStr = "0-AES-" + iv + ":" + aesKey;
        clientPassInfo.setAesKey(EncryptionUtil.encrypt(huaweiAesKeyStr));
        // Only the exact type "pass" triggers encryption; any other type, including null, keeps
        // the password as given, e.g. type "pin" stores clientPass unencrypted.
        if (CLIENT_PASS_TYPE_PASS.equals(type)) {
            clientPass = AES.encrypt(clientPass, iv, aesKey, "AES/CBC/PKCS5Padding");
        }
        // The type is stored exactly as passed in, whether or not it matched "pass".
        clientPassInfo.setClientPass(clientPass);
        clientPassInfo.setClientPassType(type);

        return clientPassInfo;
    }

    /**
     * @return huaweirsaIndex 属性值
     */
    public String getRsaIndex() {
        return huaweirsaIndex;
    }

    /**
     * @param huaweirsaIndex 属性值
     */
    public void setRsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    /**
     * @return aesKey 属性值
     */
    public String getAesKey() {
        return aesKey;
    }

    /**
     * @param aesKey 属性值
     */
    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    /**
     * @return clientPassType 属性值
     */
    public String getClientPassType() {
        return clientPassType;
    }

    /**
     * @param clientPassType 属性值
     */
    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    /**
     * @return clientPass 属性值
     */
    public String getClientPass() {
        return clientPass;
    }

    /**
     * @param clientPass 属性值
     */
    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

}

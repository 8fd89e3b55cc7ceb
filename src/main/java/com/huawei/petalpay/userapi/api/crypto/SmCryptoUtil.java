package com.huawei.petalpay.userapi.api.crypto;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.sm.sm2.Sm2Manager;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.Sm4Manager;

import java.io.InputStream;

/**
 * sm加密算法组件
 */
public class SmCryptoUtil {
    /**
     *  对外暴露的SM4加密
     * @param content  content
     * @param processResult processResult
     * @return 密文
     */
    public static String encryptWithSm4(String content, String processResult) {
        // This overload takes the second argument as a String, and the next one takes a byte[]. A
        // bare null as the second argument makes the call ambiguous and will not compile.
        return Sm4Manager.getSM4GCMContent(content, processResult);
    }


    /**
     *  对外暴露的SM4加密
     * @param url  url
     * @param processResult processResult
     * @return 密文
     */
    public static String encryptWithSm4(final String url, byte[] processResult) {
        return Sm4Manager.getSM4GCMContent(url, processResult);
    }


    /**
     *  对外暴露的SM4解密
     * @param param  param
     * @param cardHash cardHash
     * @return 明文
     */
    public static String decryptWithSm4(String param, String cardHash) {
       return Sm4Manager.getSM4DecryptGCM(param,cardHash);
    }


    /**
     *  对外暴露的SM4加密，结果为Base64
     * @param content  content
     * @param processResult processResult
     * @return 密文
     */
    public static String encryptAsBase64WithSm4(String content, byte[] processResult) {
        // Same input types as the byte[] overload, but the result is Base64 text.
        return Sm4Manager.getSM4GCMBase64Content(content, processResult);
    }

    /**
     * 对外暴露SM4加密 分段放回 数据
     * @param s 参数1
     * @param inpath 输入流
     * @param responseCallBack 代理回调
     */
    public static void encryptInputStream(final String s, final InputStream inpath, final Caller.Two<byte[], Boolean> responseCallBack) {
        // Nothing is returned here; the output reaches responseCallBack in pieces as a byte[] plus
        // a Boolean.
        Sm4Manager.getSM4GCMEnCryptBytes(s, inpath, responseCallBack);
    }

    /**
     *   对外暴露的SM2 公钥加密方法
     * @param msg 内容
     * @param sm2pPublickey 公钥
     * @return 密文
     */
    public static String encryptWithSm2(final String msg, String sm2pPublickey) {
        return Sm2Manager.encrypt(msg,sm2pPublickey);
    }


    /**
     * 生成sm4算法加密的key
     * @return 内容
     */
    public static String genSessionKeyForSm4() {
        // Generates a key for use with the SM4 methods above.
        return Sm4Manager.getSM4GCMSessionKey();
    }

    /**
     * sm2私钥签名
     * @param toSign 待签名内容
     * @param sm2pPrivatekey sm2pPrivatekey
     * @return 签名
     */
    public static String signWithSm2(String toSign, String sm2pPrivatekey) {
        return Sm2Manager.sign(toSign, sm2pPrivatekey);
    }
}

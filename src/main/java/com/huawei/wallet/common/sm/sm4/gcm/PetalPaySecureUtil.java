/*
 * Static helpers for random bytes, blank checks, Base64 decoding and string splitting that turn
 * failures into empty or null results plus a log line instead of exceptions. Random bytes come
 * from EncryptUtil and are checked for length before they are returned.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.security.SecureRandom;

/**
 * Secure工具类
 * 
 */
public class PetalPaySecureUtil
{
    public static final String TAG = "PetalPaySecureUtil";
    
    public static final String[] EMPTY_ARRAY = new String[0];
    
    /**
     * 获取secure random 的方法
     * 
     * @return SecureRandom
     */
    public static SecureRandom newSecureRandom()
    {
        EncryptUtil.i(true);
        return EncryptUtil.c();
    }
    
    /**
     * 生成指定长度的Secure Random
     * 
     * @param size 长度
     * @return byte
     */
    public static byte[] generateSecureRandom(int size)
    {
        EncryptUtil.i(true);
        byte[] rand = EncryptUtil.d(size);
        // A missing or short result is replaced by a zero-length array rather than returned
        // partially, so callers should test the result with isEmpty before using it.
        if (rand == null || rand.length < size)
        {
            rand = new byte[0];
            LogC.e(TAG, "generateSecureRandom, The security random number is empty or contains "
                + "less than 16 bytes.");
        }
        return rand;
    }
    
    public static String generateSecureRandomHex(int size)
    {
        return HexUtil.b(generateSecureRandom(size));
    }
    
    /**
     * 判断是否为空，包括null
     * 
     * @param text String
     * @param trim boolean
     * @return boolean
     */
    public static boolean isBlank(CharSequence text, boolean trim)
    {
        if (TextUtils.isEmpty(text))
        {
            return true;
        }
        // With trim set, whitespace-only text counts as blank: "  " gives true, while with trim
        // false it gives false.
        return trim && TextUtils.isEmpty(text.toString().trim()) ? true : false;
    }
    
    /**
     * 字节数组为空判断
     * 
     * @param bytes byte[]
     * @return boolean
     */
    public static boolean isEmpty(byte[] bytes)
    {
        return bytes == null || bytes.length == 0;
    }
    
    /**
     * Base64解码，通过try catch处理参数的错误异常，禁止被应用程序crash，对于输小结果为null的场景，告知调用方进行处理。
     * 
     * @param value String
     * @param flag int
     * @return byte[]
     */
    public static byte[] secureBase64Decode(String value, int flag)
    {
        try
        {
            return Base64.decode(value, flag);
        }
        catch (IllegalArgumentException e)
        {
            // The input is not logged, and the null return must be handled by the caller.
            LogC.e(TAG, "secureBase64Decode IllegalArgumentException");
            return null;
        }
    }
    
    /**
     * 安全的split函数
     * 
     * @param value String
     * @param regex String
     * @return String[]
     */
    public static String[] safeSplit(String value, String regex)
    {
        if (value == null)
        {
            return EMPTY_ARRAY;
        }
        // Null and empty input share the one zero-length EMPTY_ARRAY instance.
        if (value.length() == 0)
        {
            return EMPTY_ARRAY;
        }
        try
        {
            // String.split drops trailing empty strings, so "a,b,," split on "," gives two
            // elements; an invalid regex throws, which the catch turns into EMPTY_ARRAY.
            return value.split(regex);
        }
        catch (Exception e)
        {
            LogC.e(TAG, "split error");
            return EMPTY_ARRAY;
        }
    }
}

/*
 * Splits a key label string into the provider, namespace and key name that KeyStorage uses to
 * route a lookup. parse trims the input, cuts it at the first '@' into a name part and a provider
 * part, and hands each to parseKeyName and setProvider, which write straight into the public
 * fields of the new object.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import com.huawei.secure.android.common.util.SafeString;

/**
 * 密钥的标签，编码格式是keyName[.namespace][@provider] provider，提供者，密钥的提供方，由key
 * provider自己定义，为了跟密钥配置的provider匹配，这个值缺省的话为"local" namepace，命名空间，为了更好的对密钥进行管理，某provider下的密钥，可能通过这种带命名空间的方式进行通过对来统一换管理。
 * 并非所有的KeyProvider都使用命名空间机制，因此这个属性是可以缺省的。 keyName，密钥名，在命名空间下对应一个密钥名，通常是一个唯一的字符串
 * 
 */
public class KeyLabel
{
    public static final char PROVIDER_SEPARATOR = '@';
    
    public static final char NAME_SEPARATOR = '.';
    
    public static final String DEFAULT_PROVIDER = "local";
    
    public String rawLabel;
    
    /**
     * Stays "local" unless the label has non-empty text after '@', so "k@" and "k" both resolve to
     * the local provider.
     */
    public String provider = DEFAULT_PROVIDER;
    
    public String namespace;
    
    public String keyName;
    
    /**
     * 解析label string
     * 
     * @param value label string
     * @return KeyLabel
     */
    public static KeyLabel parse(String value)
    {
        KeyLabel object = new KeyLabel();
        String trimValue = value.trim();
        object.rawLabel = trimValue;
        // Only the first '@' separates, so "k@a@b" gives provider "a@b".
        int pidx = trimValue.indexOf(PROVIDER_SEPARATOR);
        if (pidx < 0)
        {
            parseKeyName(object, trimValue);
        }
        else
        {
            parseKeyName(object, SafeString.substring(trimValue, 0, pidx));
            setProvider(object, SafeString.substring(trimValue, pidx + 1));
        }
        
        return object;
    }
    
    public static void parseKeyName(KeyLabel object, String keyNameValue)
    {
        // The text before the first '.' becomes the namespace and the rest the key name, so
        // "ns.a.b" yields namespace "ns" and key name "a.b"; without a '.' the namespace stays
        // null.
        int idx = keyNameValue.indexOf(NAME_SEPARATOR);
        if (idx < 0)
        {
            object.keyName = keyNameValue;
        }
        else
        {
            object.namespace = SafeString.substring(keyNameValue, 0, idx);
            object.keyName = SafeString.substring(keyNameValue, idx + 1);
        }
    }
    
    public static void setProvider(KeyLabel object, String providerValue)
    {
        if (providerValue != null && !providerValue.isEmpty())
        {
            object.provider = providerValue;
        }
    }
    
    /**
     * 获取密钥名
     * 
     * @return 密钥名
     */
    public String getKeyName()
    {
        return keyName;
    }
    
    /**
     * 获取命名空间
     * 
     * @return 命名空间
     */
    public String getNamespace()
    {
        return namespace;
    }
    
    /**
     * 获取provider的名称
     * 
     * @return provider
     */
    public String getProvider()
    {
        return provider;
    }
    
    @Override
    public String toString()
    {
        return rawLabel;
    }
}

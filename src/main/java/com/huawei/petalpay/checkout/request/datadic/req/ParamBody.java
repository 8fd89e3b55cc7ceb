package com.huawei.petalpay.checkout.request.datadic.req;

/**
 * Parameter body for query data dic.
 *
 */
public class ParamBody {

    /**
     * key
     */
    private String key;

    /**
     * param type
     */
    private String paramType;

    /**
     * getKey
     *
     * @return key
     */
    public String getKey()
    {
        // Null until set. The key and paramType are independent, and neither is checked.
        return key;
    }

    /**
     * getParamType
     *
     * @return paramType
     */
    public String getParamType()
    {
        return paramType;
    }

    /**
     * setKey
     *
     * @param key key
     */
    public void setKey(String key)
    {
        this.key = key;
    }

    /**
     * setParamType
     *
     * @param paramType paramType
     */
    public void setParamType(String paramType)
    {
        this.paramType = paramType;
    }
}

package com.huawei.petalpay.checkout.request.datadic.resp;

/**
 * Para info model of data dic.
 *
 */
public class ParaInfo {

    /**
     * param code
     */
    private String paramCode;

    /**
     * param description info
     */
    private String paramDesc;

    /**
     * param type
     */
    private String paramType;

    /**
     * getParamCode
     *
     * @return String
     */
    public String getParamCode()
    {
        // The code, description and type are separate Strings, each null until set. Nothing links
        // them or checks their values.
        return paramCode;
    }

    /**
     * getParamDesc
     *
     * @return String
     */
    public String getParamDesc()
    {
        return paramDesc;
    }

    /**
     * getParamType
     *
     * @return String
     */
    public String getParamType()
    {
        // This has the same name as ParamBody's paramType field. Both are plain Strings with no
        // shared check.
        return paramType;
    }

    /**
     * setParamCode
     *
     * @param paramCode param code
     */
    public void setParamCode(String paramCode)
    {
        this.paramCode = paramCode;
    }

    /**
     * setParamDesc
     *
     * @param paramDesc param desc
     */
    public void setParamDesc(String paramDesc)
    {
        this.paramDesc = paramDesc;
    }

    /**
     * setParamType
     *
     * @param paramType param type
     */
    public void setParamType(String paramType)
    {
        this.paramType = paramType;
    }
}

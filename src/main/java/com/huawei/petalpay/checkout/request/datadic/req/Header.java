package com.huawei.petalpay.checkout.request.datadic.req;

/**
 * 请求头实体类
 *
 */
public class Header {

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * 设备编码
     */
    private String deviceNo;

    /**
     * 语言
     */
    private String lang;

    /**
     * 源url
     */
    private String srcUrl;

    /**
     * ui 版本号
     */
    private String uiVersion;

    /**
     * 获取设备型号
     *
     * @return String
     */
    public String getDeviceModel()
    {
        // All five header fields are Strings that stay null until their setters run. No format is
        // checked on any of them.
        return deviceModel;
    }

    /**
     * 获取设备编码
     *
     * @return String
     */
    public String getDeviceNo()
    {
        return deviceNo;
    }

    /**
     * 获取语言设置
     *
     * @return String
     */
    public String getLang()
    {
        return lang;
    }

    /**
     * 获取来源url
     *
     * @return String
     */
    public String getSrcUrl()
    {
        // Kept as plain text. Nothing here validates it as a URL.
        return srcUrl;
    }

    /**
     * 获取ui版本
     *
     * @return String
     */
    public String getUiVersion()
    {
        return uiVersion;
    }

    /**
     * 设置设备model
     *
     * @param device device
     */
    public void setDeviceModel(String device)
    {
        // The parameter name differs from the field, but the value is stored in deviceModel.
        this.deviceModel = device;
    }

    /**
     * 设置设备编码
     *
     * @param deviceNo 设备编码
     */
    public void setDeviceNo(String deviceNo)
    {
        this.deviceNo = deviceNo;
    }

    /**
     * 设置语言
     *
     * @param lang 语言
     */
    public void setLang(String lang)
    {
        this.lang = lang;
    }

    /**
     * 设置来源url
     *
     * @param srcUrl 来源url
     */
    public void setSrcUrl(String srcUrl)
    {
        this.srcUrl = srcUrl;
    }

    /**
     * 设置ui版本号
     *
     * @param uiVersion ui版本号
     */
    public void setUiVersion(String uiVersion)
    {
        this.uiVersion = uiVersion;
    }
}

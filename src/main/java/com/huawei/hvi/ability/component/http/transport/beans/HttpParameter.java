package com.huawei.hvi.ability.component.http.transport.beans;

/**
 * Http参数类。<br>
 * <br>
 *
 */
public class HttpParameter extends NameValuePair {
    /**
     * True unless setEncoding(false) is called on this parameter.
     */
    private boolean encoding = true;

    /**
     * 空构造函数。<br>
     * <br>
     */
    public HttpParameter() {
        super();
    }

    /**
     * Constructor。<br>
     * <br>
     *
     * @param name  名称
     * @param value 值
     */
    public HttpParameter(String name, String value) {
        super(name, value);
    }

    /**
     * 获取是否编码。<br>
     * <br>
     *
     * @return 是否编码
     */
    public boolean isEncoding() {
        return encoding;
    }

    /**
     * 设置是否编码。<br>
     * <br>
     *
     * @param encoding 是否编码
     */
    public void setEncoding(boolean encoding) {
        this.encoding = encoding;
    }

}

package com.huawei.hvi.ability.component.http.transport.beans;

/**
 * Http名值参数类。<br>
 * <br>
 *
 */
public class NameValuePair {
    /**
     * 名称
     */
    private String name;
    /**
     * 值
     */
    private String value;

    /**
     * 空构造函数。<br>
     * <br>
     */
    public NameValuePair() {

    }

    /**
     * Constructor。<br>
     * <br>
     *
     * @param name  名称
     * @param value 值
     */
    public NameValuePair(String name, String value) {
        // Either value may be null; neither this constructor nor the setters check.
        this.name = name;
        this.value = value;
    }

    /**
     * 获取名称。<br>
     * <br>
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称。<br>
     * <br>
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取值。<br>
     * <br>
     *
     * @return 值
     */
    public String getValue() {
        return value;
    }

    /**
     * 设置值。<br>
     * <br>
     *
     * @param value 值
     */
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Gives "name=value" with no escaping, e.g. name "a" and value "b c" give "a=b c"; a null
        // part prints as "null".
        sb.append(name).append("=").append(value);
        return sb.toString();
    }
}

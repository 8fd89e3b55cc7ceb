/*
 * Abstract IEntity base that holds the content's charset name. getCharsetName returns null until a
 * subclass calls setCharsetName, as StringEntity does in its constructor.
 */
package com.huawei.hvi.ability.component.http.transport.entity;

/**
 * 实体基类
 */
public abstract class BaseEntity implements IEntity {
    private String charsetName;

    /**
     * 获取内容的字符编码
     *
     * @return charsetName
     */
    @Override
    public String getCharsetName() {
        return charsetName;
    }

    /**
     * 设置内容的字符编码
     *
     * @param charsetName - char
     */
    protected void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

}

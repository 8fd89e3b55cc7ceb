/*
 * Contract for one node of a cascader tree: display text, a string value and child options, plus
 * optional hooks for replacing children and disabling the node.
 */
package com.huawei.wallet.business.financialcommon.api.widget.cascader.entity;

import java.util.List;

/**
 * Cascader选项的接口
 * 调用者必须实现这个接口
 */
public interface ICascaderOption {

    /**
     * 获取Cascader选项的文本展示
     */
    CharSequence getCascaderText();

    /**
     * 获取Cascader选项的值
     */
    String getCascaderValue();

    /**
     * 获取Cascader选项的子选项
     */
    List<? extends ICascaderOption> getCascaderChildren();

    /**
     * 设置Cascader选项的子选项
     * 默认不做处理
     */
    default void setCascaderChildren(List<? extends ICascaderOption> children) {}

    /**
     * 获取Cascader选项是否可用
     * 调用者可根据不同的业务需求，实现是否可用
     * 默认可用
     */
    default boolean isCascaderOptionEnable() {
        // Disabled options are drawn in a dimmed color and made non-clickable by the options
        // adapter.
        return true;
    }
}

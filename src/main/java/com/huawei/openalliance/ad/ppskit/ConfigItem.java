package com.huawei.openalliance.ad.ppskit;

/**
 * 配置对象
 */
public class ConfigItem {

    private boolean enabled;
    private boolean silent;
    private String label;
    private Integer size;
    private Integer count = 0;

    /**
     * 配置对象
     * @param enabled 启用
     * @param silent 静默
     * @param label 标签
     */
    public ConfigItem(boolean enabled, boolean silent, String label) {
        this.enabled = enabled;
        this.silent = silent;
        this.label = label;
    }

    /**
     * 设置总数
     * @param count 总数
     */
    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * 配置对象
     * @param enabled 启用
     * @param silent 静默
     * @param label 标签
     * @param size 大小
     */
    public ConfigItem(boolean enabled, boolean silent, String label, int size) {
        this(enabled, silent, label);
        this.size = size;
    }

    /**
     * 配置对象
     * @param enabled 启用
     * @param silent 静默
     * @param label 标签
     * @param size 大小
     * @param count 总数
     */
    public ConfigItem(boolean enabled, boolean silent, String label, int size, int count) {
        this(enabled, silent, label);
        this.size = size;
        this.count = count;
    }

    /**
     * 获取启用状态
     * @return 启用状态
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取静默状态
     * @return 静默状态
     */
    public boolean isSilent() {
        return silent;
    }

    /**
     * 获取标签
     * @return 标签
     */
    public String getLabel() {
        return label;
    }

    /**
     * 获取大小
     * @return 大小
     */
    public Integer getSize() {
        return size;
    }

    /**
     * 获取总数
     * @return 总数
     */
    public Integer getCount() {
        return count;
    }
}

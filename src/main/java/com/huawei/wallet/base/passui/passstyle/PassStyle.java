/*
 * Pairs a style id with two PassMappingConfig objects, one for the detail page and one for the
 * list, both null until their setters run.
 */
package com.huawei.wallet.base.passui.passstyle;

public class PassStyle {

    /**
     * PassStyleRepo passes the requested id here, and the same id names the mapping_rule asset
     * file it reads.
     */
    private String passStyleId;

    private PassMappingConfig detailConfig;

    private PassMappingConfig listConfig;

    /**
     * 构造方法
     */
    public PassStyle(String passStyleId) {
        this.passStyleId = passStyleId;
    }

    public String getPassStyleId() {
        return passStyleId;
    }

    public void setPassStyleId(String passStyleId) {
        this.passStyleId = passStyleId;
    }

    public PassMappingConfig getDetailConfig() {
        return detailConfig;
    }

    public void setDetailConfig(PassMappingConfig detailConfig) {
        this.detailConfig = detailConfig;
    }

    public PassMappingConfig getListConfig() {
        return listConfig;
    }

    public void setListConfig(PassMappingConfig listConfig) {
        this.listConfig = listConfig;
    }


}

package com.huawei.scanall.model;

/**
 * ProjectConstant
 *
 */
public interface ProjectConstant {

    /**
     * JD包名
     */
    String JD_PACKAGE = "com.jingdong.app.mall";

    /**
     * VMALL包名
     */
    String HUAWEI_VMALL_PACKAGE = "com.vmall.client";

    /**
     * TAOBAO包名
     */
    String TAOBAO_PACKAGE = "com.taobao.taobao";

    /**
     * 原始图片
     */
    String JD_TRIGGERTYPE_IMAGE = "8";

    /**
     * 条形码
     */
    String JD_TRIGGERTYPE_BARCODE = "9";

    /**
     * 全球购中文
     */
    String GLOABLE_SHOPPING_ZH = "全球购";

    /**
     * 全球购英文
     */
    String GLOABLE_SHOPPING_EN = "ViSenze";

    /**
     * 打开淘宝深度链
     */
    String OPEN_TAOBAO_DEEP = "TAOBAO-AF-CN";

    /**
     * 打开京东深度链
     */
    String OPEN_JD_DEEP = "openapp.jdmobile";
    /**
     * 打开vmall深度链
     */
    String OPEN_VMALL_DEEP = "com.vmall.client";
}

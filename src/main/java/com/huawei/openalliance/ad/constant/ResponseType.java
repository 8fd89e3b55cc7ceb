package com.huawei.openalliance.ad.constant;

/**
 * 伪response
 *
 */
public interface ResponseType {

    /**
     * 不能开下载
     */
    int type0 = 0;

    /**
     * 可以开下载
     */
    int type1 = 1;

    /**
     * 下载完成
     */
    int type2 = 2;

    /**
     * 防病毒扫描返回隐患回调或者触发下载
     */
    int type3 = 3;
}

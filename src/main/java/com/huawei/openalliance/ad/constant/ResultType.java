package com.huawei.openalliance.ad.constant;

/**
 * campaignWrapper.getResultType() 结果：
 * 0：直接展示广告 ；
 * 1：不支持广告尺寸,此时不展示广告，也不需要重试 ；
 * 2：支持广告尺寸because广告位类型，但广告位type为非必传type
 */
public interface ResultType {

    /**
     * 无结果
     */
    int typeNone = -1;

    /**
     * 有结果
     */
    int typeZero = 0;

    /**
     * 广告类型错误
     */
    int typeOne = 1;

    /**
     * 广告类型错误
     */
    int typeTwo = 2;
}

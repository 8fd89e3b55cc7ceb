package com.huawei.wallet.passcommon.base.passcomponent.model;

import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;

import java.io.Serializable;

/**
 * 卡片数据
 */

public interface IPassData extends Serializable {

    /**
     * 取票据数据
     *
     * @return passData
     */
    String getPassData();

    /**
     * 取票据类型
     *
     * @return PassType
     */
    String getPassType();

    /**
     * 取票据类型分组
     *
     * @return PassTypeGroup
     */
    String getPassTypeGroup();

    /**
     * 取票据样式
     *
     * @return PassStyle
     */
    String getPassStyle();

    /**
     * 取缩略图地址
     *
     * @return getHomePngUrl
     */
    String getHomePngUrl();

    /**
     * 取缩略图地址
     *
     * @return getHomeBigPngUrl
     */
    String getHomeBigPngUrl();

    /**
     * 取Detail图地址
     *
     * @return getDetailPngUrl
     */
    String getDetailPngUrl();

    /**
     * 取Detail图地址
     *
     * @return getDetailBigPngUrl
     */
    String getDetailBigPngUrl();

    /**
     * 取票据ID
     *
     * @return PassId
     */
    String getPassId();

    /**
     * Backing record for the pass. It may be null in implementations.
     */
    MainSubTableInfo getPassDBInfo();

    void setPassDBInfo(MainSubTableInfo passDBInfo);

    /**
     * 取源票据类型
     *
     * @return SrcPassType
     */
    default String getSrcPassType() {
        // The default is an empty string rather than null, so callers of non-overriding
        // implementations need no null check.
        return "";
    }
}

/*
 * Gson binding target for the dictionary JSON. The top-level key touTiaoRedirectConfig fills the
 * item list, and a missing key leaves it null.
 */
package com.huawei.wallet.usercenter.ad.toutiaoredirectconfig;

import java.util.List;

/**
 * 返回字典字符串实体类
 *
 */
public class TouTiaoRedirectConfigEntity {
    private List<TouTiaoRedirectConfigItemEntity> touTiaoRedirectConfig;

    public List<TouTiaoRedirectConfigItemEntity> getTouTiaoRedirectConfig() {
        return touTiaoRedirectConfig;
    }

    public void setTouTiaoRedirectConfig(List<TouTiaoRedirectConfigItemEntity> touTiaoRedirectConfig) {
        this.touTiaoRedirectConfig = touTiaoRedirectConfig;
    }
}

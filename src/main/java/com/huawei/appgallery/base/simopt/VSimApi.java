/*
 * Dual-SIM queries; MImpl and QImpl treat index 2 as the virtual SIM.
 */
package com.huawei.appgallery.base.simopt;

/**
 * 该类用来提供双卡信息接口
 */

public interface VSimApi {

    boolean hasIccCard(int subId);
    String getNetworkOperator(int subId);
    int getVSimSubId();
}

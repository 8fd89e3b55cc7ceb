/*
 * Declares a read and a write of a card's security configuration that share one request type and
 * one response type, plus the inherited trace-prefix methods.
 */
package com.huawei.wallet.business.huaweicard.function.detail.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.detail.request.SecurityConfigRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.SecurityConfigResponse;

/**
 * HcSecurityConfigServiceImpl implements both methods under separate command strings.
 */
public interface IHcSecurityConfigService
        extends WalletProcessTraceBase {

    /**
     * 向服务器查询卡片安全配置: hcard.security.config.query
     */
    SecurityConfigResponse querySecurityConfig(SecurityConfigRequest request);

    /**
     * 向服务器设置卡片安全配置: hcard.security.config.set
     */
    SecurityConfigResponse setSecurityConfig(SecurityConfigRequest request);
}

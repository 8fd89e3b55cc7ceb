package com.huawei.petalpay.userapp.function.detail.service;

/**
 * Declares no methods; BannerQueryTask calls BannerServiceImpl.queryBanner directly.
 */
public interface BannerService {
}

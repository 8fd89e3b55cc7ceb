// Stand-in for com.alipay.android.phone.inside.commonservice.CommonServiceFactory (the Alipay
// Inside SDK, a payment service that is not rebuilt): gives the SDK's common services.
package com.alipay.android.phone.inside.commonservice;

public final class CommonServiceFactory {
    private static final CommonServiceFactory INSTANCE = new CommonServiceFactory();

    private final RpcService rpcService = new RpcService();

    public static CommonServiceFactory getInstance() {
        return INSTANCE;
    }

    public RpcService getRpcService() {
        return rpcService;
    }
}

package com.huawei.wallet.business.financialcommon.api;

/**
 * getInterfaceClass supplies the key registerCreater stores this creator under.
 */
public interface IFinancialApiCreater<T> {
    /**
     * Create instance of api implement class
     * 创建api实现类的实例
     */
    T create();

    /**
     * Get api interface class
     * 获取api接口类
     */
    Class<T> getInterfaceClass();
}

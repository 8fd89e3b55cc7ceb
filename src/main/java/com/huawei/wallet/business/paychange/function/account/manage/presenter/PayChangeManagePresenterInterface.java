package com.huawei.wallet.business.paychange.function.account.manage.presenter;

/**
 * Accessors for the account context a management flow carries between steps, plus setLoading for
 * the busy state. None of these start a request.
 */
public interface PayChangeManagePresenterInterface {

    /**
     * 获取账户号
     * @return 卡号
     */
    String getAccountNo();

    /**
     * 获取加密结果
     * @param pass 传入加密的密码
     * @return 加密结果
     */
    String getEncryptedValue(String pass);

    /**
     * 获取userId
     * @return userId
     */
    String getUserId();

    /**
     * 获取手机号
     * @return 手机号
     */
    String getPhoneNumber();

    /***
     * 获取事务id
     * @return 事务id
     */
    String getTransactionId();

    /**
     * 获取codeId
     * @return codeId
     */
    String getCodeId();

    /**
     * 设置加载状态
     * @param loading 是否加载
     */
    void setLoading(boolean loading);

    /**
     * 获取bankId6
     * @return bankId6
     */
    String getBankId();
}

package com.huawei.wallet.business.bankcardeuob.api;

import android.content.Context;

import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.wallet.business.bankcardeuob.api.db.EuobDBAccountInfo;
import com.huawei.wallet.business.financialcommon.api.IEUOBCommon;

import java.util.List;

/**
 * E圈宝业务接口
 */
public interface IEUOB extends IEUOBCommon {

    /**
     * 获取所有EuobDBAccountInfo
     *
     * @return EuobAccountInfoList
     */
    List<EuobDBAccountInfo> getAccountList(Context context);

    /**
     * 获取默认的EUOB账号
     *
     * @param context Context
     * @return 默认的EUOB账号
     */
    EuobDBAccountInfo getDefaultAccount(Context context);

    /**
     * 清除所有EUOB账号
     *
     * @param context Context
     */
    void removeAllAccounts(Context context);

    /**
     * 移除默认的EUOB账号
     *
     * @param context Context
     */
    void removeDefaultAccount(Context context);

    /**
     * 设置默认的EUOB账号<br>
     *
     * @param context   Context
     * @param accountId 阳光ID
     * @throws WalletDBException.WalletDBDataNotExistException WalletDBDataNotExistException
     */
    void setDefaultAccount(Context context, String accountId) throws WalletDBException.WalletDBDataNotExistException;

    /**
     * 根据卡号查询accountid
     *
     * @param cardNumber 卡号
     * @return accountid
     */
    String queryAccountId(String cardNumber);

    /**
     * Updates the stored EUOB accounts from the server's account list, off the caller's thread.
     *
     * @param context Context
     */
    void syncAccounts(Context context);
}

package com.huawei.wallet.business.paychange.function.trade.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinBindCardProtocol;
import com.huawei.wallet.business.paychange.base.module.FieldInfo;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;

import java.util.List;

/**
 * 交易页面的视图接口定义
 */
public interface TradeViewInterface {
    /**
     * Extra key under which the source page travels from the recharge result page to the next
     * recharge page, so a second recharge keeps the first one's source.
     */
    String SOURCE_PAGE_KEY = "source_page";
    String OPEN_ACCOUNT_PAGE = "OpenAccountPage";
    /**
     * The request codes all differ, so a result handler can tell the flows apart by code.
     */
    int REQUEST_CODE_BIND_CARD = 2001;
    int REQUEST_CODE_RECHARGE = 3000;
    int REQUEST_CODE_OPEN_ACCOUNT = 3001;
    int REQUEST_CODE_SELECT_CARD = 3002;
    int REQUEST_CODE_LOGIN = 1001;
    /**
     * RechargeResultActivity stores the balance under this key already encrypted, not as plain
     * text.
     */
    String PAYCHANGE_BALANCE_KEY = "paychange_balance";
    String ACCOUNT_TYPE_KEY = "account_type";
    String FROM_ZERO_BUY_KEY = "from_zeroBuy";
    String NEED_CALCULATE_AMOUNT_KEY = "need_calculate_amount";

    long TIMEOUT_LONG = 3000L;

    long INTERVAL_LONG = 1000L;

    int STATE_THREE = 3;

    int STATE_FOUR = 4;

    /**
     * Result codes 20001 and 20002 are distinct from Activity.RESULT_OK (-1) and RESULT_CANCELED
     * (0).
     */
    int RESULT_CODE_SUCCESS = 20001;

    int RESULT_CODE_CANCEL = 20002;

    /**
     * 显示底部错误消息
     *
     * @param message 消息内容
     */
    void showMessage(String message);

    /**
     * 显示标题
     *
     * @param accountTile 标题
     */
    void showTitle(String accountTile);

    /**
     * 显示底部按钮后面的协议显示
     *
     * @param protocols 协议列表
     */
    void showProtocols(@Nullable List<CoinBindCardProtocol> protocols);

    /**
     * 关闭进度显示
     */
    void dismissProgress();

    /**
     * 显示账户的内容
     *
     * @param response :QueryAccountResponse
     */
    void showAccountDetail(QueryPayChangeAccountResponse response);

    /**
     * 显示账户的余额
     *
     * @param response 账户查询结果
     */
    void showAccountBalance(QueryPayChangeAccountResponse response);

    /**
     * Show account info.
     *
     * @param accountName Account Name
     * @param account     Account
     */
    void showAccountInfo(String accountName, String account);

    /**
     * showBankName
     */
    void showBankName(String bankName);

    /**
     * showCardNumber
     * @param cardNumber string
     */
    void showCardNumber(String cardNumber);

    /**
     * 显示绑卡的信息
     *
     * @param bindCardInfo 绑卡列表
     * @param queryCardResponse 查卡结果
     * @param hasRefreshBindCards 是否刷新过卡列表
     */
    void showBindCards(List<BindCardInfo> bindCardInfo,
                       QueryPayChangeCardResponse queryCardResponse, boolean hasRefreshBindCards);

    /**
     * 隐藏加载
     */
    void hideLoading();

    /**
     * 根据配表形成界面
     *
     * @param bundle 参数
     * @param defaultValueInfo 字段信息
     */
    void fillFields(Bundle bundle, List<FieldInfo> defaultValueInfo);

    /**
     * 获取bankId6
     *
     * @return bankId6
     */
    String getBankId6();

}

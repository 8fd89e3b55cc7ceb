package com.huawei.wallet.business.paychange.function.transfer.view;

import android.app.Activity;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;

/**
 * Screen contract for the transfer detail step. It covers parameter display, the default or newly
 * chosen bank card, and opening the result page.
 */
public interface ITransferDetailBaseView extends IAuthVerifyBaseView {
    /**
     * 获取activity
     * @return
     */
    Activity getActivity();

    /**
     * 设置参数
     * @param param1 参数1
     * @param param2 参数2
     */
    void showParms(String param1, String param2);

    /**
     * 打开交易详情页面
     * @param intent 转账数据
     */
    void openResultActivity(SafeIntent intent);

    /**
     * 显示默认银行卡
     * @param bindCardInfo 银行卡数据
     */
    void showDefaultCard(BindCardInfo bindCardInfo);

    /**
     * 添加新的银行卡
     */
    void addNewBankCard();

    /**
     * 成功选择银行卡的回调
     * @param cardId 银行卡id
     */
    void choseBankSuccess(String cardId);
}

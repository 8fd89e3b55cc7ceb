package com.huawei.nfc.carrera.ui.carddetail.view;

import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;

import java.util.List;

/**
 * upms卡详情
 *
 */
public interface CardDetailOverseaView extends CardDetailView {

    /**
     * 展示交易信息
     * @param transactionLog transactionLog
     */
    void showTransactions(final List<UMPSTransactionItem> transactionLog);

    /**
     * 展示见卡面须知内容
     * @param terms 数据
     */
    void showInformation(final List<InformationBean> terms);

    /**
     * 关闭加载框
     */
    void cancelLoading();

    /**
     * 支付密码是否已校验
     * @return true when verified
     */
    boolean isPayPassVerified();
}

package com.huawei.wallet.pass.ticket;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * description:票务卡券数据查询的回调接口
 */
public interface TicketPassDataCallBack {
    /**
     * 票务卡券查询成功的回调
     *
     * @param cardViewBeans 票务卡券数据列表
     */
    void success(List<CardViewBean> cardViewBeans);

    /**
     * 票务卡券查询失败的回调
     *
     * @param errorCode 错误码
     */
    void fail(int errorCode);
}

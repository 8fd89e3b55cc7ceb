package com.huawei.wallet.base.passui.cardholdergroup;

import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.List;

/**
 * Cardholder view interface
 *
 */
interface ICardHolderView {
   /**
    * 把card信息告诉cardholderview
    * @param index cardholder 显示位置
    * @param config cardholder 配置
    * @param beanList cardbean
    * */
    void showCardBeans(int index, ICardHolderConfig config, List<CardBean> beanList);
}

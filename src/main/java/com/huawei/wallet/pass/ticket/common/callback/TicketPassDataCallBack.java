package com.huawei.wallet.pass.ticket.common.callback;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * Gets either the loaded ticket cards or an integer error code.
 */
public interface TicketPassDataCallBack {
  /**
   * onCardsLoaded 加载数据回调
   * @param cards
   */
  void onCardsLoaded(List<CardViewBean> cards);

  /**
   * 加载错误码回调
   * @param loadError
   */
  void onError(int loadError);
}

/*
 * Declares what the ticket purchase screen asks of its presenter: balance and ticket type, the
 * next ticket's start date, pay types, creating and paying an order, and completing the purchase.
 * NolCardBuyTicketPresenter implements it.
 */
package com.huawei.wallet.transportationcard.function.nol.presenter;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ApplyPayOrderCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.BuyProductCallBack;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.ApplyOrderInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;

import java.util.Map;

public interface INolCardBuyTicketPresenter
{
  void buyNolCardTicket(Map<String, String> params, BuyProductCallBack callBack);

  void createTicketOrder(String issuerId, ApplyOrderInfo applyOrderInfo, ApplyPayOrderCallback callback);

  void getBalanceAndTicketType(String issuerId);

  void getPayType(Handler handler, String issuerId);

  void getTicketEffectBeginTime(String issuerId);

  void openPaymentWebView(TrafficOrder trafficOrder);
}

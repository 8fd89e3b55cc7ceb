/*
 * Starts a balance refund for one traffic card. startOperate shows the loading dialog and queries
 * auto-refund orders through AutoRefundCheckManager. When the query succeeds with orders,
 * requestBalanceRefund submits them to the server on a pool thread, and on a zero return code it
 * refreshes the home fragment if the context is TrafficMainActivity. When the query fails or finds
 * no orders, startCollectingAccounts opens CollectingAccountsActivity with the card's details
 * instead. Both paths dismiss the loading dialog on the UI thread.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.content.Context;
import android.content.Intent;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.server.AutoRefundCheckManager;
import com.huawei.nfc.carrera.server.card.callback.QueryAutoRefundOrderCallback;
import com.huawei.nfc.carrera.ui.bus.detail.CollectingAccountsActivity;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.pay.logic.common.CountryToCurrencyUtil;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.callback.QueryApplyRefundInfoCallBack;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.SAQueryAutoRefundOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ServerBalanceRefundRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ServerBalanceRefundResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;
import java.util.Map;

public class ApplyRefundOperator extends CardManagerBaseOperator {

    public static final String TAG = "ApplyRefundOperator";

    /**
     * Created on the first startOperate and reused for later calls on the same operator.
     */
    public AutoRefundCheckManager refundCheckManager;

    public ApplyRefundOperator(Context context, TrafficCardListItem trafficCardItem) {
        super(context, trafficCardItem);
    }

    @Override
    public void startOperate() {
        LogC.info(TAG, "startOperate Start");
        showLoadingIfNeeded();
        SAQueryAutoRefundOrderRequest request = new SAQueryAutoRefundOrderRequest();
        // The card item's issue id is sent as the order id and its tag as the issuer id.
        request.setOrderId(trafficCardItem.getIssueId());
        request.setIssuerId(trafficCardItem.getTag());
        if (refundCheckManager == null) {
            refundCheckManager = new AutoRefundCheckManager(context);
        }
        refundCheckManager.prepareAndQueryAutoRefund(request, new QueryAutoRefundOrderCallback() {
            @Override
            public void onAutoRefundOrderResult(List<SAAutoRefundOrder> list, int i, String s, Map<String, String> map) {
                // Only code 0 with a non-empty list leads to the server refund; an empty list or
                // any non-zero code goes to the collecting-accounts screen.
                if (0 == i) {
                    if (ListUtils.isEmpty(list)) {
                        startCollectingAccounts(trafficCardItem);
                    } else {
                        requestBalanceRefund(trafficCardItem, list);
                    }
                } else {
                    startCollectingAccounts(trafficCardItem);
                }
            }
        });
        LogC.info(TAG, "startOperate End");
    }

    public final void requestBalanceRefund(final TrafficCardListItem trafficCard, final List<SAAutoRefundOrder> refundOrders) {
        WalletRunnable requestBalanceRunnable = new WalletRunnable() {
            @Override
            public void run() {
                // Arguments are positional: issue id, tag, status text, card number, the fixed
                // "1", the queried orders, then three empty strings.
                ServerBalanceRefundRequest refundRequest = new ServerBalanceRefundRequest(trafficCard.getIssueId(),
                        trafficCard.getTag(), trafficCard.getStatusText(), trafficCard.getCardNo(), "1",
                        refundOrders, "", "", ""
                );
                TransportCommonCardServer commonServer = new TransportCommonCardServer(context);
                commonServer.banlanceRefund(refundRequest, new QueryApplyRefundInfoCallBack() {
                    @Override
                    public void onQueryApplyRefundInfo(final ServerBalanceRefundResponse response) {
                        // The server callback can arrive off the UI thread, so dialog and activity
                        // work is posted to it.
                        UIUtil.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressIfShowing();
                                // A null response or a non-zero code only dismisses the progress
                                // dialog, with no further message.
                                if (response != null && response.getReturnCode() == 0) {
                                    if (context instanceof TrafficMainActivity) {
                                        ((TrafficMainActivity) context).refreshHomeFragment();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        };
        // The network request runs on a pool thread, so startOperate's callback thread is not
        // blocked.
        ThreadPoolFactory.executeByType(10010, TAG, "applyRefund", requestBalanceRunnable);
    }

    public final void startCollectingAccounts(final TrafficCardListItem trafficCard) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressIfShowing();
                Intent intent = new Intent(context, CollectingAccountsActivity.class);
                // "cardNO" stays empty when no issuer info is stored for the issue id or its
                // card-number info is empty.
                String cardNo = "";
                IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(trafficCard.getIssueId());
                String cardNumInfo;
                if (issuerInfoItem != null && !StringUtil.isEmpty(cardNumInfo = issuerInfoItem.getCardNumInfo(), true)) {
                    // Derives the number shown from the issuer's card-number info, passing the
                    // mode value 1.
                    cardNo = BusCardNumUtil.getCardNum(context, cardNumInfo, 1);
                }
                intent.putExtra("cardNO", cardNo);
                // The two keys differ only in case: "cardNO" carries the issuer-derived number and
                // "cardNo" the item's status text.
                intent.putExtra("cardNo", trafficCard.getStatusText());
                // The alias is read as an amount in fen, formatted, grouped and prefixed with the
                // currency and a space.
                String balance = MoneyUtil.formatFenString(trafficCard.getAlias());
                intent.putExtra("balance", CountryToCurrencyUtil.getCurrency(context) + " " + MoneyUtils.getGroupedAmount(balance));
                intent.putExtra("traffic_card_name", trafficCard.getBackgroundUrl());
                intent.putExtra("traffic_card_issuerId", trafficCard.getIssueId());
                intent.putExtra("REFUND_REBOOT", true);
                intent.putExtra("cplc", trafficCard.getCardNo());
                intent.putExtra("appletAid", trafficCard.getTag());
                // Started through the safe-start helper rather than context.startActivity
                // directly.
                SafeStartTransActivityUtil.safeStartActivity(context, intent);
            }
        });
    }
}

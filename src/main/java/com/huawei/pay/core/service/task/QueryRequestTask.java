package com.huawei.pay.core.service.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.core.store.BankCardRepository;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.model.BankPayEntity;

import java.util.ArrayList;

/**
 * The checkout's pay-channel query of a recharge: the payer's wallet info (its bound cards, pay
 * channel bit set) from the pay server, as WalletInfoManager asks it. The cards are kept in the
 * card store under the account key the recharge screens read (their order id, else the user id),
 * and the handler gets MSG_QUERY_SUCCESS when there are cards, else MSG_QUERY_FAILED (obj: the
 * failure's answer).
 */
public class QueryRequestTask {
    public static final int MSG_QUERY_SUCCESS = 5001;

    public static final int MSG_QUERY_FAILED = 5002;

    private static final int MSG_INFO = 1;

    private static final int MSG_INFO_FAILED = 2;

    private final InitParams initParams;

    public QueryRequestTask(InitParams initParams) {
        this.initParams = initParams;
    }

    public void startQuery(final Handler handler) {
        final String accountId = initParams instanceof com.huawei.pay.bean.InitParams
                ? ((com.huawei.pay.bean.InitParams) initParams).orderId
                : initParams == null ? null : initParams.userId;
        Handler reply = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_INFO && msg.obj instanceof WalletInfoQueryResponse) {
                    ArrayList<BankCard> cards = new ArrayList<BankCard>();
                    ArrayList<BankPayEntity> bound = ((WalletInfoQueryResponse) msg.obj).getBindedCards();
                    for (int i = 0; bound != null && i < bound.size(); i++) {
                        cards.add(BankCard.from(bound.get(i)));
                    }
                    BankCardRepository.instance.putBankCards(accountId, cards);
                    handler.sendEmptyMessage(cards.isEmpty() ? MSG_QUERY_FAILED : MSG_QUERY_SUCCESS);
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_QUERY_FAILED, msg.obj));
                }
            }
        };
        WalletInfoManager.getInstance().queryWalletInfo(accountId, WalletInfoManager.getQueryFlag(false, false),
                reply, MSG_INFO, MSG_INFO_FAILED, false);
    }

    /** The same query asked again (retryCount is the caller's count of tries so far). */
    public void startQueryRetry(Handler handler, int retryCount) {
        startQuery(handler);
    }
}

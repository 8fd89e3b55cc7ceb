package com.huawei.wallet.bankcard.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.common.callback.CallBack;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;
import java.util.Map;

/**
 * Bank card operations: card list queries answered through callbacks, card view building,
 * third-party invoke and push handling, account removal and card support checks.
 */
public interface IBankCardCUPService {
    /**
     * queryBankCardList
     *
     * @param callBack ,callBack
     */
    void queryBankCardList(CallBack<List> callBack);

    /**
     * queryTransitCardList
     *
     * @param callBack ,callBack
     */
    void queryTransitCardList(CallBack<List> callBack);

    /**
     * queryDebitCardList
     *
     * @param callBack ,callBack
     */
    void queryDebitCardList(CallBack<List> callBack);

    /**
     * queryCardListForSync
     *
     * @param callBack ,callBack
     */
    void queryCardListForSync(CallBack<List> callBack);

    /**
     * buildCardViewBeans
     *
     * @param context  ,context
     * @param cardList ,cardList
     * @return return
     */
    List<CardViewBean> buildCardViewBeans(Context context, List<IWalletCardBaseInfo> cardList);

    /**
     * handleThirdInvokeRequest
     *
     * @param activity           ,activity
     * @param thirdInvokeRequest thirdInvokeRequest
     * @return return
     */
    ThirdInvokeResponse handleThirdInvokeRequest(
        Activity activity, ThirdInvokeRequest thirdInvokeRequest);


    /**
     * dealWithThirdInvoke
     *
     * @param mContext 上下文
     * @param packageName 三方应用包名
     * @param bundle 透传参数
     * @return true
     */
    boolean dealWithThirdInvoke(Activity mContext, String packageName, Map<String, String> bundle);

    /**
     * dealWithPushMsg
     *
     * @param pushMsgId pushMsgId
     * @param pushMsgContent pushMsgContent
     * @return boolean
     */
    boolean dealWithPushMsg(String pushMsgId, String pushMsgContent);

    /**
     * dealWithAccountRemove
     */
    void dealWithAccountRemove();

    /**
     * createCardManager
     *
     * @param activity activity
     * @param cardDataCallback cardDataCallback
     * @return FinancialCardBaseManager
     */
    FinancialCardBaseManager createCardManager(Context activity, BankCardDataCallback cardDataCallback);

    /**
     * checkCardStatus
     *
     * @param callBack 结果callback
     */
    void checkCardStatus(CallBack<Boolean> callBack);

    /**
     * 卡支持与否
     * @param context 上下文
     * @param cardAid aid
     * @return true支持
     */
    boolean isCardSupported(Context context, String cardAid);

    /**
     * 查询有权益的卡数量
     *
     * @param callBack 返回结果
     */
    default void queryCardCount(CommTwoCallback<Integer, String> callBack) {}

    /**
     * The card-repair (loss report) status of the CUP cards: the "cardCenter.repair.card" request
     * that queryCardCount sends, answered the same way.
     *
     * @param callBack 返回结果
     */
    default void queryCupCardStatus(CommTwoCallback<Integer, String> callBack) {
        queryCardCount(callBack);
    }
}

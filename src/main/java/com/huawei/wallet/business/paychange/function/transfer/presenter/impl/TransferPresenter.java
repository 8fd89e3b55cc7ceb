/*
 * Lets the user pick a bank card for a transfer from a popup list. getBindBankCards queries the
 * bound cards on a pool thread. When the balance in fen is above 2000 yuan it hands the view the
 * real list; otherwise it hands over a one-entry list holding a balance card, and failures go
 * through handleRequestFail. chooseBankCards opens the popup, and onPopupShown fills it from the
 * bindCardList field, so the popup shows whatever list the last successful query stored. View and
 * context are held weakly and null-checked before the view is called back.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.UiViewUtils;
import com.huawei.wallet.business.paychange.base.util.popup.CardPopupAdapter;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupMonitor;
import com.huawei.wallet.business.paychange.base.util.popup.PaychangePopupWindow;
import com.huawei.wallet.business.paychange.base.util.popup.PopupBackChange;
import com.huawei.wallet.business.paychange.function.account.card.request.QueryPayChangeCardRequest;
import com.huawei.wallet.business.paychange.function.account.card.response.QueryPayChangeCardResponse;
import com.huawei.wallet.business.paychange.function.account.card.service.PayChangeCardServiceImp;
import com.huawei.wallet.business.paychange.function.transfer.presenter.TransferPresenterInterface;
import com.huawei.wallet.business.paychange.function.transfer.presenter.TransferViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 * TransferPresenter Class
 */
public class TransferPresenter
    implements TransferPresenterInterface, PaychangePopupMonitor, PopupBackChange {
    /**
     * 转账确认类型
     */
    public static final String TRADE_TYPE_TRANSFER = "transferConfirm";

    private static final String TAG = "TransferPresenter";

    /**
     * Held weakly so a pending background query does not keep the screen alive; callers re-read it
     * with get() and stop on null.
     */
    private WeakReference<TransferViewInterface> viewRef;

    /**
     * Also weak; onProgress casts it to Activity, so an Activity is expected here.
     */
    private WeakReference<Context> contextRef;

    /**
     * Compared with TRADE_TYPE_TRANSFER in onPopupShown to choose the popup title.
     */
    private String tradeType;

    // 零钱金额
    private String amount;

    /**
     * Card suffix placed on the balance card built in getBindBankCards.
     */
    private String lastDigits = "";

    /**
     * Set in onPopupShown and dismissed by the add-card button and by a card selection.
     */
    private PopupWindow popupWindow;

    // 已绑定的银行卡列表
    private List<BindCardInfo> bindCardList;

    /**
     * Created on the first popup and reused on later popups through setItems.
     */
    private CardPopupAdapter cardAdapter;

    /**
     * 构造函数
     * @param c 组件context
     */
    public TransferPresenter(TransferViewInterface v, Context c, String tt, String a, String ld) {
        this.viewRef = new WeakReference<>(v);
        this.contextRef = new WeakReference<>(c);
        // a is the balance in fen as a string, later read by comcompareAmount; ld becomes
        // lastDigits.
        this.tradeType = tt;
        this.amount = a;
        this.lastDigits = ld;
    }
    /**
     * 将零钱金额分转换为元
     *
     * @param data 零钱金额分
     * @return 零钱金额元
     */
    public static String changeAmount(String data) {
        BigDecimal amount = null;
        try {
            // Long.parseLong throws NumberFormatException for null, empty or non-integer input,
            // which makes this method return an empty string.
            amount = BigDecimal.valueOf(Long.parseLong(data));
        } catch (NumberFormatException e) {
            LogPayChange.error(TAG, "NumberFormatException ", false);
            return "";
        }
        BigDecimal divisor = new BigDecimal(100);
        // divide without a scale is exact here because dividing by 100 always terminates; "150050"
        // gives 1500.5 and "200000" gives 2000.
        amount = amount.divide(divisor);
        return amount.toString();
    }

    /**
     * 比较零钱余额是否2000
     * @param amount 零钱金额分
     * @return 与2000元的比较结果
     */
    public static int comcompareAmount(String amount) {
        // Empty input counts as equal to the limit, so the caller takes the balance-card branch.
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }

        String m = changeAmount(amount);
        // Unparsable input also returns 0, the same as empty input.
        if (TextUtils.isEmpty(m)) {
            return 0;
        }
        BigDecimal a = new BigDecimal(m);
        BigDecimal b = new BigDecimal(2000);
        // compareTo ignores scale and returns -1, 0 or 1; "200001" becomes 2000.01 and returns 1,
        // while "200000" returns 0, so only amounts strictly above 2000 yuan show bank cards.
        return a.compareTo(b);
    }

    /**
     * Handles the add-new-bank-card row in the popup; clicks on any other view id are ignored.
     */
    class TradeClickListener implements View.OnClickListener {
        private TradeClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            final TransferViewInterface tvi = viewRef.get();
            if (tvi == null) {
                return;
            }
            if (id == R.id.paychange_add_new_bankcard) {
                // popupWindow is non-null here because onPopupShown assigns it before attaching
                // this listener.
                popupWindow.dismiss();

                tvi.addNewBankCard();
            }
        }
    }

    /**
     * Does nothing, so a dismissal leaves bindCardList, popupWindow and cardAdapter as they were.
     */
    @Override
    public void dismiss() {

    }
    /**
     * 主动请求获取用户已绑定的银行卡
     */
    @Override
    public void getBindBankCards() {
        // Runs inside ThreadPoolManager, so the view callbacks below happen on the pool thread.
        Runnable runnable =
            new Runnable() {
                @Override
                public void run() {
                    String UDID = PhoneDeviceUtil.getUDID(contextRef.get());

                    QueryPayChangeCardRequest request = new QueryPayChangeCardRequest();
                    request.setDeviceId(UDID);
                    request.setIsNeedMaxRechargeAmount("false");

                    PayChangeCardServiceImp payChangeCardServiceImp =
                        new PayChangeCardServiceImp(contextRef.get());
                    QueryPayChangeCardResponse response =
                        payChangeCardServiceImp.queryBindCard(request);
                    // A null response is turned into code -99 so it reaches the other-error report
                    // in handleRequestFail.
                    if (response == null) {
                        LogPayChange.error(TAG, "queryData QueryPayChangeCardResponse is null.", false);

                        response = new QueryPayChangeCardResponse();
                        response.returnCode = -99;
                    }

                    if (response.getReturnCode() == 0) {
                        LogPayChange.info(TAG, "Get bind bankcard success.", false);

                        final TransferViewInterface tvi = viewRef.get();
                        // Success with no card list, or with the view collected, ends without
                        // calling the view.
                        if (response.getBindCards() == null || tvi == null) {
                            return;
                        }

                        // Stored in the field so onPopupShown later fills the popup from this same
                        // list.
                        bindCardList = response.getBindCards();

                        // 判断零钱金额是否大于2000
                        int result = comcompareAmount(amount);
                        if (result == 1) {
                            tvi.getBindBankCardsSuccess(bindCardList);
                        } else {
                            // 小于等于2000直接显示零钱绿卡，隐藏银行卡
                            bindCardList.clear();

                            BindCardInfo balanceCard = new BindCardInfo();
                            Context context = contextRef.get();
                            // With the context gone the method returns after clearing, leaving
                            // bindCardList empty and the view not called.
                            if (context == null) {
                                return;
                            }
                            // Bind id, issuer id and recharge limit stay empty; only the name,
                            // type "99" and lastDigits carry data.
                            balanceCard.setBindId("");
                            balanceCard.setIssuerName(
                                context.getText(R.string.paychange_balance).toString());
                            balanceCard.setCardType("99");
                            balanceCard.setIssuerId("");
                            balanceCard.setLastDigits(lastDigits);
                            balanceCard.setRechargeLimit("");

                            bindCardList.add(balanceCard);
                            tvi.getBindBankCardsSuccess(bindCardList);
                        }
                        return;
                    }

                    LogPayChange.info(TAG, "Get bind bankcard fail.", false);
                    // Reached for any non-zero code, including the -99 set for a null response.
                    handleRequestFail(response.getReturnCode(), response.getResultDesc(), "coin.bankcard.query");
                }
            };
        ThreadPoolManager.getInstance().execute(runnable);
    }
    /**
     * Reports -4, -1 and -99 with a fail_reason entry, then passes every code, reported or not, to
     * the view with the operation name.
     */
    private void handleRequestFail(int errorCode, String errorDesc, String operation){
        int code = errorCode;
        Map<String, String> koubeiMap = new HashMap<String, String>();
        switch (code) {
            case -4:// 503 overload
                String msg = "overload 503";
                koubeiMap.put("fail_reason", msg);
                LogPayChange.reportError(msg, new TimeoutException(), 907125826,
                        koubeiMap, false);
                break;
            case -1: { // 网络链接异常
                String enMsg = "refreshPayChangeBindCardInfo queryPayChangeCard fail, errorCode : " + errorCode;
                koubeiMap.put("fail_reason", enMsg);
                LogPayChange.reportError(enMsg, new ConnectException(), 907125827, koubeiMap, false);
            }
            break;
            case -99: { // 其他异常
                String otherErr = "RESPONSE_CODE_OTHER_ERRORS:" + errorCode;
                koubeiMap.put("fail_reason", otherErr);
                LogPayChange.reportError(otherErr, new UnknownError(), 907125826,
                        koubeiMap, false);
            }
            break;
            // Other codes are not reported but still reach the view below.
            default:
                break;
        }
        TransferViewInterface tvi = viewRef.get();
        if (tvi != null) {
            tvi.dealRequestFail(code, errorDesc, operation);
       }

    }

    @Override
    public void chooseBankCards(View v) {
        // This presenter is passed as both popup callbacks; monitor() fills the layout and
        // onProgress() dims the screen.
        PaychangePopupWindow paychangePopupWindow =
            new PaychangePopupWindow(contextRef.get(), this, this, v);
        // This layout must contain the list, add-card row and title ids that onPopupShown looks
        // up.
        paychangePopupWindow.inflateContent(R.layout.paychange_choose_bankcards);
        paychangePopupWindow.show();
    }

    @Override
    public void onPopupShown(final View layout, PopupWindow popupWindow) {
        final TransferViewInterface tvi = viewRef.get();
        Context context = contextRef.get();

        if (tvi == null || context == null) {
            return;
        }

        this.popupWindow = popupWindow;

        ListView listView = layout.findViewById(R.id.paychange_bankcard_list);
        LinearLayout addBankCard = (LinearLayout) layout.findViewById(R.id.paychange_add_new_bankcard);

        TextView title = layout.findViewById(R.id.paychange_trade_bankcards_popup_title);
        // Other trade types keep the title from the layout.
        if (TRADE_TYPE_TRANSFER.equals(tradeType)) {
            title.setText(context.getText(R.string.paychange_transfer_confirm_choose_bankcards));
        }
        // The add-card row is shown only when a list exists with fewer than 10 entries; otherwise
        // it keeps its layout visibility.
        if (bindCardList != null && bindCardList.size() < 10) { // 增加添加银行卡按钮
            LogPayChange.info(TAG, "onItemClick" + bindCardList.size(), false);
            addBankCard.setVisibility(View.VISIBLE);
            addBankCard.setOnClickListener(new TradeClickListener());
        }

        if (cardAdapter == null) {
            cardAdapter =
                    new CardPopupAdapter(contextRef.get(), bindCardList);
        } else {
            cardAdapter.setItems(bindCardList);
        }

        // Both branches above leave the adapter backed by bindCardList, so list positions match
        // adapter positions.
        listView.setAdapter(cardAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogPayChange.info(TAG, "onItemClick" +position, false);

                // position indexes bindCardList, the list the adapter shows; tvi is the view
                // captured when the popup was shown.
                tvi.showDefaultCard(bindCardList.get(position));
                cardAdapter.setSelectedPosition(position);
                TransferPresenter.this.popupWindow.dismiss();
            }
        });
    }

    /**
     * 设置遮罩的透明度
     *
     * @param bgAlpha 透明度
     */
    @Override
    public void onProgress(float bgAlpha) {
        // The cast expects an Activity; the null check only covers a collected reference.
        Activity activity = (Activity) contextRef.get();
        if (activity != null) {
            UiViewUtils.setWindowAlpha(activity, bgAlpha);
        }
    }
}

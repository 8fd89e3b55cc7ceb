/*
 * Shows the non-payment bank card section in either a CardHolderView or a CardGroupView found by
 * id. The constructor wires click listeners and creates a BankCardDataManager that calls back
 * onCardListRefreshed. loadData starts a fetch, whose result is cached in cardInfoList and applied
 * on the UI thread by handleCardData, which also runs again on a locale change. Visibility is set
 * by showCardView, which in China depends on the Offline_Bank_Card business and an asynchronous
 * non-pay support query. updateVisibility applies a visibility change on the UI thread, and
 * unRegister detaches from the data manager.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.CardHolderView;
import com.huawei.wallet.customview.cardholdmultipager.CardViewBase;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
import com.huawei.wallet.nonpay.manager.QuerySupportNonPayBankCardManager;
import com.huawei.wallet.oversea.callback.OverseaCardInfoCallBack;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.usercenter.cards.bank.click.BankCardDetailClickListener;
import com.huawei.wallet.usercenter.cards.bank.data.BankCardDataAdapter;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListListener;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardViewDiscountListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.fragment.OnClickListenerForWeb;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;
import java.util.Map;

import unnamed.NonPayQueryCallback;

public class BankCardNonPayViewManager implements CardHolderViewCallBack {
    private CardViewBase cardView;

    private BankCardDataManager dataManager;

    private Activity activity;

    private String tag = "BankCardNonPayViewManager";

    private List<IWalletCardBaseInfo> cardInfoList;

    private LinearLayout nonPayLayout;

    private OverseaCardInfoCallBack callBack;

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo cardBaseInfo) {
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> cardInfoList) {
        LogC.i(tag, "getCardDataEnd begin", false);
        // The oversea callback gets the count immediately on the delivering thread, while view
        // changes are posted to the UI thread.
        this.cardInfoList = cardInfoList;
        if (callBack != null) {
            callBack.overseaNoPayBankCardInfo(this.cardInfoList.size());
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleCardData();
            }
        });

    }

    public void handleCardData() {

        if (cardInfoList != null) {
            LogC.i(tag, "handleCardData list.size() is " + cardInfoList.size(), false);
            // The card count is saved under "bank_card_num_in_ta" for every list, including an
            // empty one.
            NFCPreferences.getInstance(activity).putInt("bank_card_num_in_ta", cardInfoList.size());
            if (cardInfoList.size() > 0) {

                // With cards, taps open the card detail: on the card image for a CardHolderView,
                // or on an item for a CardGroupView.
                if (this.cardView instanceof CardHolderView) {
                    cardView.setCardImageListener(new BankCardDetailClickListener(activity));
                } else if (this.cardView instanceof CardGroupView) {
                    cardView.setItemClickListener(new BankCardDetailClickListener(activity));
                }

                // The first card's reference ID drives the union message state refresh; its object
                // must be a UniCardInfo.
                UniCardInfo cardInfo = (UniCardInfo) cardInfoList.get(0).getObject();
                RecordUtils.refreshUnionMsgState(activity, cardInfo.getReferenceId());
            }

            // With no cards, tapping the card image starts adding a card instead.
            if (cardInfoList.size() == 0) {
                cardView.setCardImageListener(new BankCardAddListener(activity));
            }
            // Each view type gets its own bean type: CardBean for CardHolderView and CardViewBean
            // for CardGroupView.
            if (cardView instanceof CardHolderView) {
                List<CardBean> cardBeans = BankCardDataAdapter.changeBeanToBankCardBean(cardInfoList, activity);
                cardView.setCardData(cardBeans);
            } else if (cardView instanceof CardGroupView) {
                List<CardViewBean> cardBean = BankCardDataAdapter.changeBeanToCardBean(cardInfoList, activity);
                cardView.setOverseaDataList(cardBean);
            }
        }
    }

    public void unRegister() {
        dataManager.unregisterCardListener();
    }

    public BankCardNonPayViewManager(Activity activity, View fragmentView, int bankCardNoPay) {
        this.activity = activity;
        // The id must point to a CardViewBase or the cast throws; nonPayLayout is looked up only
        // for a CardHolderView, and setVisibility touches it only in that case.
        cardView = (CardViewBase) fragmentView.findViewById(bankCardNoPay);
        if (cardView instanceof CardHolderView) {
            nonPayLayout = (LinearLayout) fragmentView.findViewById(R.id.non_pay_bank_card_layout);
        }
        // Group views get the zapper default image only when the application's supported
        // businesses include zapper.
        if (cardView instanceof CardGroupView && SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSuuportZapper()) {
            CardGroupView cardGroupView = (CardGroupView) cardView;
            cardGroupView.setCardDefaultImage(R.drawable.default_zapper_card);
        }
        bindListeners(fragmentView);
        // Created after the listeners are bound; the manager receives this object as its callback.
        dataManager = new BankCardDataManager(this, activity);
    }

    private void bindListeners(View fragmentView) {
        // Until data arrives, both the card image and the add button start adding a card;
        // handleCardData later replaces the image listener.
        cardView.setCardImageListener(new BankCardAddListener(activity));
        cardView.setCardAddListener(new BankCardAddListener(activity));
        // If the layout has a payment bank card view with id bank_card, it is hidden here.
        CardHolderView topPayView = (CardHolderView) fragmentView.findViewById(R.id.bank_card);
        if (topPayView != null) {
            topPayView.setVisibility(View.GONE);
        }

        cardView.setCardListListener(new CardListListener(activity, 17));
        cardView.setMinorInfoListener(new OnClickListenerForWeb(activity, 1));
        cardView.setViewDiscountListener(new CardViewDiscountListener(activity));
    }

    public void setVisibility(int viewState) {

        if (cardView != null) {
            cardView.setVisibility(viewState);
            if (cardView instanceof CardHolderView) {
                nonPayLayout.setVisibility(viewState);
            } else {
                // Group views hide their header whatever viewState is.
                cardView.setHeadViewVisible(View.GONE);

            }
        }
    }

    /**
     * showCardView
     *
     * @param isSupport supported businesses
     */
    public void showCardView(Map<String, String> isSupport) {
        // Outside China the section is always shown; in China it is hidden unless
        // Offline_Bank_Card is supported, and in that case the non-pay query runs.
        if (AccountComonUtil.isChina()) {
            if (WalletCardViewQueryManager.isSupportBusiness("Offline_Bank_Card", isSupport)) {
                querySupportNonPay();
            } else {
                setVisibility(View.GONE);
            }
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    private void querySupportNonPay() {
        QuerySupportNonPayBankCardManager nonPay = new QuerySupportNonPayBankCardManager(activity);
        nonPay.queryNonPaySupport(new NonPayQueryCallback(this));
    }

    private void updateVisibilityOnUi(final boolean visible) {
        // Posts to the UI thread so callers on any thread can change visibility.
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }


    public void loadData() {
        dataManager.loadCardInfo();
    }

    public void languageChange() {
        cardView.onLocaleChange();
        // Rebuilds the card beans from the cached list so texts follow the new locale; it does
        // nothing while no list has arrived.
        handleCardData();
    }

    public void screenChange() {
        cardView.notifyChangeSize();
    }

    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMargin(int topMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are given in dp and converted with the card view's context; the new params
        // replace earlier ones, and the width always matches the parent.
        layoutParams.setMargins(0, UiUtil.dip2px(cardView.getContext(), topMargin), 0, UiUtil.dip2px(cardView.getContext(), bottomMargin));

        cardView.setLayoutParams(layoutParams);
    }

    private static final Object lock = new Object();

    /**
     * Static entry point that forwards to updateVisibilityOnUi for the given manager.
     */
    public static void updateVisibility(BankCardNonPayViewManager bankCardView, boolean visible) {
        bankCardView.updateVisibilityOnUi(visible);
    }
}

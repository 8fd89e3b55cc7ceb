/*
 * Binds bank-card data to a card view that is either a CardHolderView or a CardGroupView, and
 * picks listeners, data conversion and visibility handling by that concrete type. The constructor
 * attaches click listeners and creates a BankCardDataManager with this object as its callback.
 * loadData asks that manager for cards, and onCardListRefreshed receives them, stores the list and
 * posts handleCardData to the UI thread. handleCardData also runs again from languageChange and
 * screenChange, rebuilding listeners and view data from the stored list each time. unRegister
 * detaches the data manager's card listener.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.CardHolderView;
import com.huawei.wallet.customview.cardholdmultipager.CardViewBase;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardGroupView;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.DefaultCardAdapter;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.RecordUtils;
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
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BankCardViewManager implements CardHolderViewCallBack {
    private Activity activity;
    /**
     * Either a CardHolderView or a CardGroupView; the type-dependent branches below test which one
     * it is.
     */
    private CardViewBase cardView;
    /**
     * Looked up only when cardView is a CardHolderView and stays null otherwise; setVisibility
     * touches it only in that case.
     */
    private LinearLayout layout;

    private BankCardDataManager dataManager;

    /**
     * Last list delivered by onCardListRefreshed; while it is still null, handleCardData does
     * nothing.
     */
    private List<IWalletCardBaseInfo> cardInfoList;

    /**
     * Optional; when set, onCardListRefreshed reports the card count to it before posting the UI
     * update.
     */
    private OverseaCardInfoCallBack overseaCallBack;
    private String logTag = "BankCardViewManager";

    /**
     * The id selects the card view inside the given view; the surrounding layout and the non-pay
     * card view are found in the same view by fixed resource ids.
     */
    public BankCardViewManager(Activity activity, View view, int id) {
        this.activity = activity;

        cardView = (CardViewBase) view.findViewById(id);
        if (cardView instanceof CardHolderView) {
            layout = (LinearLayout) view.findViewById(R.id.bank_card_layout);
        }
        if (cardView instanceof CardGroupView) {
            // For a group view, a different default card image is set when the business-support
            // check for that feature passes.
            if (SupportBusinessManager.getInstance(BaseCommonContext.getApplication()).isSuuportZapper()) {
                ((CardGroupView) cardView).setCardDefaultImage(R.drawable.default_zapper_card);
            }
        }
        /*点击事件*/
        initListeners(view);
        // Created after the listeners are attached; no data is requested here, only later through
        // loadData.
        dataManager = new BankCardDataManager(this, activity);
    }

    /**
     * Both the card image and the add button open the add-bank-card flow until handleCardData
     * replaces the image listener once cards exist; the non-pay card view is hidden whenever it is
     * present.
     */
    private void initListeners(View view) { /*点击事件*/
        CardViewBase base = cardView;
        base.setCardImageListener(new BankCardAddListener(activity));
        base = cardView;
        base.setCardAddListener(new BankCardAddListener(activity));
        /*隐藏卡片*/
        CardHolderView nonPayBankCardView = ((CardHolderView) view.findViewById(R.id.non_pay_bank_card));
        if (null != nonPayBankCardView) {
            nonPayBankCardView.setVisibility(View.GONE);
        }
        base = cardView;
        base.setCardListListener(new CardListListener(activity, 17));
        base = cardView;
        base.setMinorInfoListener(new OnClickListenerForWeb(activity, 1));
        base = cardView;
        base.setViewDiscountListener(new CardViewDiscountListener(activity));
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> list) {
        // The count callback runs on the caller's thread, while the view update is posted through
        // runOnUiThread because views may only be touched there.
        LogC.i(logTag, "getCardDataEnd begin", false);
        this.cardInfoList = list;
        if (this.overseaCallBack != null) {
            this.overseaCallBack.overseaBankCardInfo(this.cardInfoList.size());
        }
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                BankCardViewManager.this.handleCardData();
            }
        });
    }


    /**
     * Stores two counts in NFC preferences: the total number of cards, and the number whose status
     * is 1 or 2. For example, statuses [1, 3, 2] store 3 and 2.
     */
    public void handleCardData() {
        if (cardInfoList != null) {
            LogC.i(logTag, "handleCardData list.size() is " + cardInfoList.size(), false);
            NFCPreferences.getInstance(activity).putInt("bank_card_num_in_ta", cardInfoList.size());

            int length = 0;
            if (!cardInfoList.isEmpty()) {
                Iterator iterator = cardInfoList.iterator();
                while (iterator.hasNext()) {
                    IWalletCardBaseInfo item = (IWalletCardBaseInfo) iterator.next();
                    if (item.getStatus() == 2 ||
                            item.getStatus() == 1) {
                        length++;
                    }
                }
            }
            NFCPreferences.getInstance(activity).putInt("merchant_bank_card_num_in_ta", length);
            // With cards present, image or item taps open card details, and the first card's
            // reference id refreshes the union message state; the cast requires that card's
            // getObject() to be a UniCardInfo.
            if (cardInfoList.size() > 0) {/*大于0张卡，图片点击要去TA详情*/
                CardViewBase cardViewBase = cardView;
                if (cardViewBase instanceof CardHolderView) {
                    cardViewBase.setCardImageListener(new BankCardDetailClickListener(activity));
                } else if (cardViewBase instanceof CardGroupView) {
                    cardViewBase.setItemClickListener(new BankCardDetailClickListener(activity));
                }
                UniCardInfo uniCardInfo = (UniCardInfo) cardInfoList.get(0).getObject();
                RecordUtils.refreshUnionMsgState(activity, uniCardInfo.getReferenceId());
            }
            // With no cards, the image tap goes back to the add-card flow, replacing any detail
            // listener set by an earlier call.
            if (cardInfoList.size() == 0) {/*没有银行卡*/
                cardView.setCardImageListener(new BankCardAddListener(activity));
            }
            List cardData;
            CardViewBase currentView = this.cardView;
            // Holder views receive bank-card beans through setCardData; group views receive card
            // beans reordered by sortOverseaCards and have their header hidden.
            if (currentView instanceof CardHolderView) {
                cardData = BankCardDataAdapter.changeBeanToBankCardBean(this.cardInfoList, this.activity);
                this.cardView.setCardData(cardData);
            } else if (currentView instanceof CardGroupView) {
                cardData = BankCardDataAdapter.changeBeanToCardBean(this.cardInfoList, this.activity);
                this.cardView.setOverseaDataList(this.sortOverseaCards(cardData));
                this.cardView.setHeadViewVisible(View.GONE);
            }
        }
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo info) {

    }

    public void unRegister() {
        this.dataManager.unregisterCardListener();
    }

    /**
     * A holder view shows or hides its surrounding layout along with itself; any other view always
     * has its header hidden, whatever visibility is requested.
     */
    public void setVisibility(int visibility) {
        if (this.cardView != null) {
            this.cardView.setVisibility(visibility);
            if (this.cardView instanceof CardHolderView) {
                this.layout.setVisibility(visibility);
            } else {
                this.cardView.setHeadViewVisible(View.GONE);
            }
        }
    }

    /**
     * Visible only when the caller asks for it and the support map reports the offline bank card
     * business as supported; hidden otherwise.
     */
    public void showCardView(boolean isShow, Map<String, String> supportMap) {
        boolean show = false;
        String businessName = "Offline_Bank_Card";
        if (isShow && WalletCardViewQueryManager.isSupportBusiness(businessName, supportMap)) {
            show = true;
        }
        if (show) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    public void loadData() {
        this.dataManager.loadCardInfo();
    }

    /**
     * After the view applies the new locale, handleCardData rebuilds the card data so its texts
     * are regenerated from the stored list.
     */
    public void languageChange() {
        this.cardView.onLocaleChange();
        this.handleCardData();
    }

    /**
     * The view first adapts to the new configuration and size, then the card data is rebuilt from
     * the stored list.
     */
    public void screenChange(Configuration configuration) {
        LogC.i(this.logTag, "onScreenChanged", false);
        this.cardView.onScreenChanged(configuration);
        this.cardView.notifyChangeSize();
        this.handleCardData();
    }


    public void setOverseaCardInfoCallBack(OverseaCardInfoCallBack callBack) {
        this.overseaCallBack = callBack;
    }


    /**
     * Returns unavailable cards first, then available ones, each group in input order; for
     * example, [A ok, B unavailable, C ok] becomes [B, A, C]. Null yields a new empty list, and a
     * list with fewer than two entries is returned as the same instance.
     */
    private List<CardViewBean> sortOverseaCards(List<CardViewBean> cardViewBeanList) {
        ArrayList result = new ArrayList();
        if (cardViewBeanList == null) {
            return result;
        } else {
            int size = cardViewBeanList.size();
            if (size < 2) {
                return cardViewBeanList;
            } else {
                ArrayList availableCards = new ArrayList();

                for(int i = 0; i < size; ++i) {
                    CardViewBean bean = cardViewBeanList.get(i);
                    if (!DefaultCardAdapter.isOverseaBankCardUnavailable(cardViewBeanList.get(i))) {
                        availableCards.add(bean);
                    } else {
                        result.add(bean);
                    }
                }

                result.addAll(availableCards);
                return result;
            }
        }
    }

    /**
     * Replaces the view's layout params with full width, wrapped height, zero horizontal margins,
     * and top and bottom margins converted from dp to pixels.
     */
    public void setMargin(int topDp, int bottomDp) {
        LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        margin.setMargins(0, UiUtil.dip2px(this.cardView.getContext(), topDp),
                0, UiUtil.dip2px(this.cardView.getContext(), bottomDp));
        this.cardView.setLayoutParams(margin);
    }
}

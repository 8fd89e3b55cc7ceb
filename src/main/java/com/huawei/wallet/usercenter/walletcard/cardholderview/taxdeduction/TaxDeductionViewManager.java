/*
 * Shows a single tax-deduction card in a CardHolderView and sends its taps to the tax-deduction
 * add or list screens. showCardView creates a TaxDeductionListDataManager, registers this object
 * as its IPassDataCallback and starts a load. notifyResult stores the returned pass data, and on
 * the UI thread refreshCardList rebuilds one card whose image and list visibility depend on
 * whether any entries exist. passDataList is shared between that refresh and the image-click
 * listener, which uses it to choose the list or the add screen.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.taxdeduction;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.IPassDataCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.CardHolderView;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.electroniccard.model.ElectronicCardListBean;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.taxdeduction.ui.TaxDeductionAddActivity;
import com.huawei.wallet.taxdeduction.ui.TaxDeductionListActivity;
import com.huawei.wallet.taxdeduction.util.TaxDeductionListDataManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.CardListener;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class TaxDeductionViewManager implements CardHolderViewCallBack, IPassDataCallback {
    private Activity activity;
    private CardHolderView cardHolderView;
    private LinearLayout layout;
    /**
     * Null until showCardView runs, and replaced by a new instance on every showCardView call;
     * unRegister acts only on the latest one.
     */
    private TaxDeductionListDataManager listDataManager;
    /**
     * Latest pass data from notifyResult; null before the first result, which the refresh and the
     * image listener treat like an empty list.
     */
    private List<IPassData> passDataList;
    /**La reclamación de deducción**/
    private View.OnClickListener addListener = new TaxDeductionAddListener();

    /**
     * Field initialisers run before the constructor body, so initView can attach helpListener,
     * imageListener and listListener even though they are declared further down.
     */
    public TaxDeductionViewManager(Activity activity, View view, int id) {
        this.activity = activity;
        // The card holder is found by the given id and the surrounding layout by a fixed resource
        // id, both inside the same view.
        this.cardHolderView = (CardHolderView)view.findViewById(id);
        this.layout = (LinearLayout)view.findViewById(R.id.tax_deduction_layout);
        this.initView();
    }

    private void initView() {
        // When the holder is missing, no listeners are attached and only an error is logged.
        if (this.cardHolderView == null) {
            LogC.e("IDCard:TaxDeductionViewManager", "initView fail, cardHolderView is null", false);
        } else {
            this.cardHolderView.setListVisibility(View.GONE);/*ocultar lista*/
            this.cardHolderView.setCardListListener(this.listListener);/*点击卡片直接到列表*/
            this.cardHolderView.setCardImageListener(this.imageListener);/*添加卡片*/
            this.cardHolderView.setCardAddListener(this.addListener);
            this.cardHolderView.setMinorInfoListener(this.helpListener);/*说明*/
        }
    }

    /**
     * Only logs; tax-deduction data arrives through notifyResult instead.
     */
    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> list) {
        LogC.i("IDCard:TaxDeductionViewManager", "getCardDataEnd begin", false);
    }

    @Override
    public void onCardRefreshed(IWalletCardBaseInfo info) {

    }

    public void unRegister() {
        if (this.listDataManager != null) {
            this.listDataManager.unRegisterTaxDeductionListener();
        }

    }

    /**
     * Only the card holder is checked for null; the layout is shown or hidden together with it.
     */
    public void setVisibility(int visibility) {
        if (this.cardHolderView != null) {
            this.cardHolderView.setVisibility(visibility);
            this.layout.setVisibility(visibility);
        }

    }

    /**
     * Each branch adds exactly one bean built by setupBean; they differ only in the image URL and
     * in whether the list area is shown. An empty list takes the same path as null.
     */
    private void refreshCardList() {
        List cardList = new ArrayList();
        if (this.passDataList == null || this.passDataList.size() <= 0) {
            LogC.e("IDCard:TaxDeductionViewManager", "list is null", false);
            this.cardHolderView.setListVisibility(View.GONE);/*ocultar lista*/
            ElectronicCardListBean listBean = new ElectronicCardListBean(null);
            listBean.setUrl(IDCardCloudRes.getTaxDeductionEmptyUrl());
            this.setupBean(listBean);
            cardList.add(listBean);
        } else {
            LogC.i("IDCard:TaxDeductionViewManager", "loadTaxDeduction cardList, " + this.passDataList.size(), false);
            this.cardHolderView.setListVisibility(View.VISIBLE);
            ElectronicCardListBean listBean = new ElectronicCardListBean(null);
            listBean.setUrl(IDCardCloudRes.getTaxDeductionUrl());
            this.setupBean(listBean);
            cardList.add(listBean);
        }

        this.cardHolderView.setCardData(cardList);
    }

    /**
     * Sets the tax deduction tip as the main text and a blue, clickable label wired to
     * helpListener as the minor text; every bean gets card type 3 and status 0.
     */
    private void setupBean(ElectronicCardListBean bean) {
        if (bean != null) {
            String text = this.activity.getResources().getString(R.string.id_tax_deduction_tip);
            CardTextInfo textInfo = new CardTextInfo(text);
            bean.setMainInfo(textInfo);
            text = this.activity.getResources().getString(R.string.empty_card_tip_two_upper_case);
            textInfo = new CardTextInfo(text);
            bean.setMinorInfo(textInfo);
            textInfo.setTextColor(this.activity.getResources().getColor(R.color.emui_functional_blue));
            textInfo.setClickListener(this.helpListener);
            bean.setCardType(3);
            bean.setStatus(0);
        } else {
            LogC.e("IDCard:TaxDeductionViewManager", "cardBean is null", false);
        }

    }

    /**
     * A new data manager is created, registered and asked to load on every call, whatever isShow
     * is, so results reach notifyResult even while the card is hidden.
     */
    public void showCardView(boolean isShow) {

        this.listDataManager = new TaxDeductionListDataManager(this.activity, this);
        this.listDataManager.registerTaxDeductionListener();
        this.listDataManager.loadTaxDeductionData();
        if (isShow) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * The list is stored on the calling thread, and the card rebuild is posted to the UI thread,
     * where the view may be changed.
     */
    @Override
    public void notifyResult(List<IPassData> list) {
        LogC.i("IDCard:TaxDeductionViewManager", "notifyResult begin", false);
        this.passDataList = list;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                TaxDeductionViewManager.this.refreshCardList();
            }
        });
    }

    /**
     * Reapplies the locale to the view, then rebuilds the card so the resource strings read in
     * setupBean come from the new locale.
     */
    public void languageChange() {
        cardHolderView.onLocaleChange();
        this.refreshCardList();
    }

    /**
     * Only resizes the view; unlike languageChange, it does not rebuild the card data.
     */
    public void screenChange() {
        cardHolderView.notifyChangeSize();
    }

    private View.OnClickListener helpListener = new TaxDeductionHelpListener();

    /**Descripción**/
    static class TaxDeductionHelpListener extends CardListener {
        private TaxDeductionHelpListener() {
        }

        public void onClick(View view) {

        }
    }

    /**Reclama la deducción fiscal*/
    class TaxDeductionAddListener extends CardListener {
        private TaxDeductionAddListener() {
        }

        /**
         * Checks run in order: click throttling, device owner, then network. The add screen starts
         * only when all of them pass; a non-owner sees the owner-only dialog, and a missing
         * network shows a toast.
         */
        public void onClick(View view) {
            if (!this.isClickAllowed()) {
                LogC.i("IDCard:TaxDeductionViewManager", "whetherResponseClick is false", false);
            } else if (!ProductConfigUtil.isOwner()) {
                LogC.i("IDCard:TaxDeductionViewManager", "This is not owner.", false);
                this.showOwnerOnlyDialog(activity);
            } else if (!Util.isNetworkAvailable(TaxDeductionViewManager.this.activity)) {
                LogC.i("IDCard:TaxDeductionViewManager", "Network is not available", false);
                ToastManager.show(activity, R.string.no_network);
            } else {
                LogC.i("IDCard:TaxDeductionViewManager", "goto claim tax deduction", false);
                Intent intent = new Intent(activity, TaxDeductionAddActivity.class);
                TaxDeductionViewManager.this.activity.startActivity(intent);
            }
        }
    }

    class TaxDeductionImageClickListener extends CardListener {
        private TaxDeductionImageClickListener() {
        }

        /**
         * After the throttling and network checks, existing entries open the list screen and no
         * entries open the add screen, based on passDataList from the latest notifyResult.
         */
        public void onClick(View view) {
            if (!this.isClickAllowed()) {/*Si se hace clic continuamente, se detiene*/
                LogC.i("IDCard:TaxDeductionViewManager", "whetherResponseClick is false", false);
            } else if (!Util.isNetworkAvailable(TaxDeductionViewManager.this.activity)) {
                LogC.i("IDCard:TaxDeductionViewManager", "Network is not available", false);
                ToastManager.show(TaxDeductionViewManager.this.activity, R.string.no_network);
            } else {
                Intent intent;
                if (TaxDeductionViewManager.this.passDataList != null && TaxDeductionViewManager.this.passDataList.size() > 0) {
                    intent = new Intent(TaxDeductionViewManager.this.activity, TaxDeductionListActivity.class);
                    TaxDeductionViewManager.this.activity.startActivity(intent);
                } else {
                    intent = new Intent(TaxDeductionViewManager.this.activity, TaxDeductionAddActivity.class);
                    TaxDeductionViewManager.this.activity.startActivity(intent);
                }

            }

        }
    }

    /**Todos los conjuntos de pulsando la deducción fiscal*/
    class TaxDeductionListClickListener extends CardListener {
        private TaxDeductionListClickListener() {
        }

        /**
         * Unlike the image listener, this skips the network check and always opens the list screen
         * once the click is allowed.
         */
        public void onClick(View view) {
            if (!this.isClickAllowed()) {
                LogC.i("IDCard:TaxDeductionViewManager", "whetherResponseClick is false", false);
            } else {
                LogC.i("IDCard:TaxDeductionViewManager", "goto show tax deduction list", false);
                Intent intent = new Intent(TaxDeductionViewManager.this.activity, TaxDeductionListActivity.class);
                TaxDeductionViewManager.this.activity.startActivity(intent);
            }
        }
    }
    /**
     * Attached in initView as the card image listener and the card list listener respectively.
     */
    private View.OnClickListener imageListener = new TaxDeductionImageClickListener();
    private View.OnClickListener listListener = new TaxDeductionListClickListener();

}

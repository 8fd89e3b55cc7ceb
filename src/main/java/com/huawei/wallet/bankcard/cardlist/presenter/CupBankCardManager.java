/*
 * Loads and refreshes the bank card list for the TYPE_CUP category of the financial card base
 * manager. startLoading first renders a list cached in preferences when KEY_SHOW_BANK is set, then
 * calls isFinancialSupported. refresh registers this object with BankCardRefresher, whose
 * onBankCardListLoaded wraps the cards, renders them through handleCardData and writes them back
 * to the cache. handleCardData builds view beans with BankCardDataAdapter and hands them to
 * showCardList and to the callback, which stopLoading clears after unregistering. The static
 * methods open the quick-pass card list flow and run the card-list query on a worker thread when
 * no response is supplied.
 */
package com.huawei.wallet.bankcard.cardlist.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.nfc.response.GetUnionPayQuickPassCardListResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.backup.BankBackupManager;
import com.huawei.wallet.bankcard.backup.http.model.BackupBindCardInfo;
import com.huawei.wallet.bankcard.batchbindcard.BatchCardManager;
import com.huawei.wallet.bankcard.cardlist.data.BankCardDataAdapter;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefresher;
import com.huawei.wallet.business.financialcommon.api.refresh.inter.BankCardListInfoListener;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.BankCardAdapter;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class CupBankCardManager extends FinancialCardBaseManager implements BankCardListInfoListener {
    public static final String KEY_BANK_DATA_VALUE = "key_bank_data_value";
    public static final String KEY_SHOW_BANK = "key_show_bank";
    public static final String TAG = "CupBankCardManager";
    /**
     * Set by setEnabled; volatile, so a write is visible to other threads.
     */
    public volatile boolean refreshing;

    public CupBankCardManager(Context context, BankCardDataCallback callback) {
        super(context, callback, FinancialCardManagerApi.TypeEnum.TYPE_CUP);
    }

    @Override
    public void startLoading() {
        LogC.debug(TAG, "startLoading", false);
        // When the show flag is set, the JSON list saved by onBankCardListLoaded is parsed and
        // rendered at once, before any refresh result arrives.
        if (Router.getPreferenceApi(this.context.getApplicationContext()).getBoolean(KEY_SHOW_BANK)) {
            LogC.debug(TAG, "preLoadView begin", false);
            handleCardData(Router.getPreferenceApi(this.context.getApplicationContext()).parseCardList(
                    Router.getPreferenceApi(this.context.getApplicationContext()).getString(KEY_BANK_DATA_VALUE)));
            LogC.debug(TAG, "preLoadView end", false);
        }
        ApiManager.getInstance(FinancialApi.class).isFinancialSupported(BankCardRefreshConstant.getRefreshType());
    }

    @Override
    public void stopLoading() {
        // Unregisters under the same "bankcard_combination" key that refresh uses. Clearing the
        // callback afterwards stops handleCardData from reporting further lists.
        BankCardRefresher.getInstance().removeListener(this, "bankcard_combination");
        if (this.callback != null) {
            this.callback = null;
        }
    }

    @Override
    public List<BackupBindCardInfo> getCardList() {
        return BankBackupManager.getInstance(this.context.getApplicationContext()).getBackupCards();
    }

    @Override
    public int getCardCount() {
        return 0;
    }

    @Override
    public void refresh() {
        // Registers this manager under the shared key, and the refresher later delivers results to
        // onBankCardListLoaded.
        BankCardRefresher.getInstance().addListener(this, "bankcard_combination");
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.refreshing = enabled;
    }

    /**
     * The load callback passes the same bean list to setHuaweiCardInfo, which updates matching
     * beans in place.
     */
    public final void showCardList(List<CardViewBean> cardViewBeanList) {
        FinancialRouter.getInstance(this.context.getApplicationContext()).loadHuaweiCardInfo(this.context, cardViewBeanList,
                huaweiCardViewBeans -> setHuaweiCardInfo(cardViewBeanList, huaweiCardViewBeans));
    }

    /**
     * Synchronized on this manager, so cached and refreshed lists are processed one at a time. A
     * null list is passed through and yields an empty bean list.
     */
    public final synchronized void handleCardData(List<IWalletCardBaseInfo> cardList) {
        if (cardList != null) {
            LogC.debug(TAG, "bank card handleCardData list.size() is " + cardList.size(), false);
        }
        List<CardViewBean> listReturn = BankCardDataAdapter.buildCardViewBeans(cardList, this.context.getApplicationContext());
        LogC.debug(TAG, "listReturn size is " + listReturn.size(), false);
        showCardList(listReturn);
        LogC.info(TAG, "loadData local bankcard end");
        // The field is copied to a local, so a concurrent stopLoading that clears it between the
        // check and the call cannot cause a null dereference.
        BankCardDataCallback callback = this.callback;
        if (callback != null) {
            callback.onCardListLoaded(listReturn);
        }
    }

    /**
     * True only for statuses 93, 94, 10100, 10120 and 10330.
     */
    public final boolean isHuaweiCardFailStatus(int status) {
        if (status == 93 || status == 94 || status == 10100 || status == 10120 || status == 10330) {
            return true;
        }
        return false;
    }

    /**
     * Only beans that BankCardAdapter classifies as Euob category and whose org data is a
     * UniCardInfo are checked. A failing status sets the right-status text to the add-fail string,
     * and all other beans are left unchanged.
     */
    public final void setHuaweiCardInfo(List cardList, List huaweiCardViewBeans) {
        for (int i = 0; i < cardList.size(); i++) {
            CardViewBean cardViewBean = (CardViewBean) cardList.get(i);
            if (BankCardAdapter.isEuobCategory(cardViewBean) && cardViewBean.getOrgData() != null && (cardViewBean.getOrgData() instanceof UniCardInfo)) {
                int cardStatus = ((UniCardInfo) cardViewBean.getOrgData()).getCardStatus();
                LogC.debug(TAG, "setHuaweiCardInfo status: " + cardStatus, false);
                if (isHuaweiCardFailStatus(cardStatus)) {
                    cardViewBean.setCardRightStatus(this.context.getString(R.string.nfc_huaweicard_add_fail));
                }
            }
        }
    }

    @Override
    public void onBankCardListLoaded(String cardTypeId, List<UniCardInfo> unicardInfos) {
        LogC.debug(TAG, "refreshCardListInfo ", false);
        List<IWalletCardBaseInfo> cardList = new ArrayList();
        if (!Util.isListEmpty(unicardInfos)) {
            for (UniCardInfo info : unicardInfos) {
                cardList.add(new WalletCardBaseInfo(info.getName(), info.getCardNum(), info.getType(), info.getPictureLocalPath(), info.getCardStatus(), info));
            }
        }
        handleCardData(cardList);
        // The same list is stored as JSON under KEY_BANK_DATA_VALUE, which startLoading parses on
        // the next load, and commit persists it.
        Router.getPreferenceApi(this.context.getApplicationContext()).putString(KEY_BANK_DATA_VALUE, CommonUtil.toJson7(cardList));
        Router.getPreferenceApi(this.context.getApplicationContext()).commit();
    }

    /**
     * With a response in hand, the work goes straight to handleUnionPayResponse on the calling
     * thread. Otherwise the query runs through ThreadPoolFactory and its result arrives in
     * onUnionPayAuthResult.
     */
    public static void jumpToUnionPayCardsListActivity(Context context, CardBiInfo biData, GetUnionPayQuickPassCardListResponse response, @Nullable String title) {
        if (response == null) {
            ThreadPoolFactory.executeByType(10010, "CupBankCardManager", "jumpToUnionPayCardsListActivity",
                    () -> startUnionPayAuth(context, biData, title));
        } else {
            handleUnionPayResponse(context, biData, response, title);
        }
    }

    public static void startUnionPayAuth(Context context, CardBiInfo biData, String title) {
        UnionPayQuickPassAuthUtil.queryUnionPayCardList(
                (resultCode, resultObj, logTag) -> onUnionPayAuthResult(context, biData, title, resultCode, resultObj, logTag));
    }

    /**
     * A non-zero result code shows a toast built from the response's error info and stops. On
     * zero, the result is passed on only when it is a response of the expected type.
     */
    public static void onUnionPayAuthResult(Context context, CardBiInfo biData, String title, int resultCode, Object resultObj, Object logTag) {
        if (resultCode != 0) {
            LogC.e(TAG, "jumpToUnionPayCardsListActivity, resultCode = " + resultCode);
            SecureKeyboardUtil.showToast(context, ErrorInfoUtil.getDefaultErrorMessage(((GetUnionPayQuickPassCardListResponse) resultObj).getErrorInfo()));
            return;
        }
        if (resultObj instanceof GetUnionPayQuickPassCardListResponse) {
            handleUnionPayResponse(context, biData, (GetUnionPayQuickPassCardListResponse) resultObj, title);
        }
    }

    /**
     * The context is cast to Activity, so callers must pass one. An empty span list leads to the
     * no-cards result screen, with the last flag true when a title is given; otherwise
     * handlePushView shows the cards.
     */
    public static void handleUnionPayResponse(Context context, CardBiInfo biData, GetUnionPayQuickPassCardListResponse response, @Nullable String title) {
        BatchCardManager manager = new BatchCardManager((Activity) context, null);
        if (ListUtils.isEmpty(response.getSpanInfoList())) {
            manager.goToResultActivityWhenNoCards(biData, response, false, !TextUtils.isEmpty(title));
        } else {
            manager.handlePushView(biData, response, title);
        }
    }
}

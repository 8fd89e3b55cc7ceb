/*
 * Runs the card detail screen's actions: deleting a card off the UI thread and reporting the
 * result back, and opening web pages for the transaction history and the merchant list. A delete
 * goes through four steps. deleteCard shows a loading state and queues a DeleteCardTask.
 * doDeleteCard, reached only through dispatchDeleteCard, deletes the card, resyncs the list and
 * posts a DeleteCardResultTask. handleDeleteResult, reached through dispatchDeleteResult, updates
 * the view. The web pages get their URL from provider singletons, and the static fetch methods
 * read those URLs from the SDK operator. Strings and the context come from the application object,
 * not from the view.
 */
package com.huawei.wallet.bankcard.privatra.preseneter.impl;

import android.content.Context;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.PrivaTraSdkOperator;
import com.huawei.wallet.bankcard.privatra.model.PrivaTraCardManager;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.preseneter.inter.IPrivaTraCardDetailPresenter;
import com.huawei.wallet.bankcard.privatra.util.PrivaTraBiReportUtil;
import com.huawei.wallet.bankcard.privatra.view.impl.BlueAccountWebViewActivity;
import com.huawei.wallet.bankcard.privatra.view.inter.IPrivaTraCardDetailView;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.UIUtil;

import unnamed.DeleteCardResultTask;
import unnamed.DeleteCardTask;
import unnamed.MerchantListUrlProvider;
import unnamed.TransactionRecordUrlProvider;

public class PrivaTraCardDetailPresenter implements IPrivaTraCardDetailPresenter {
    /**
     * Set once in the constructor; every UI update in the delete flow goes through it.
     */
    private IPrivaTraCardDetailView view;

    public PrivaTraCardDetailPresenter(IPrivaTraCardDetailView bankCardDetailView) {
        this.view = bankCardDetailView;
    }

    @Override
    public void deleteCard(final PrivaTraCardInfo cardInfo) {
        // The loading state is shown on the calling thread before the work is queued, so the user
        // sees progress while the delete runs.
        this.view.showLoading(getResString(R.string.nfc_nullify_card_nullifying));
        ThreadPoolManager.getInstance().execute(new DeleteCardTask(this, cardInfo));
    }

    private void doDeleteCard(PrivaTraCardInfo cardInfo) {
        boolean operateSuccess = PrivaTraCardManager.deleteCard(cardInfo);
        // The list is resynced from the server whether or not the delete succeeded, and before the
        // result is posted, so the screen that follows sees the server's current list.
        PrivaTraCardManager.synCardListFromServer();
        UIUtil.runOnUIThread(new DeleteCardResultTask(this, operateSuccess));
        if (operateSuccess) {
            // The BI report is sent only for a successful delete, after the UI result has already
            // been posted.
            PrivaTraBiReportUtil.reportBlueAccount(cardInfo, false);
        }
    }

    private void handleDeleteResult(boolean operateSuccess) {
        this.view.dismissLoading();
        // On success the toast uses the application context rather than the view, and it is shown
        // before finishPage closes the page.
        if (operateSuccess) {
            ToastManager.show(BaseCommonContext.getApplication(), getResString(R.string.bankcard_delete_success));
            this.view.finishPage();
            return;
        }
        this.view.showDeleteCardErrorDialog(getResString(R.string.mybill_delete_order_fail));
        this.view.dismissLoading();
    }

    @Override
    public void openTransactRecordActivity() {
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setTitle(getResString(R.string.bankcard_transaction_history));
        webViewIntentData.setCanGoBack(true);
        // No URL is set directly; the provider singleton supplies it, and the static fetch methods
        // below read it from the SDK operator.
        webViewIntentData.setGetUrlInterface(TransactionRecordUrlProvider.INSTANCE);
        BlueAccountWebViewActivity.startActivity(getContext(), webViewIntentData);
    }

    private static String getTransRecordUrl() {
        return PrivaTraSdkOperator.getInstance(getContext()).getTransRecordUrl();
    }

    @Override
    public void openMerchantListActivity() {
        // Unlike the transaction history page, this page gets no title and no go-back flag, only
        // its URL provider.
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setGetUrlInterface(MerchantListUrlProvider.INSTANCE);
        BlueAccountWebViewActivity.startActivity(getContext(), webViewIntentData);
    }

    private static String getMerchantListUrl() {
        return PrivaTraSdkOperator.getInstance(getContext()).getMerchantListUrl();
    }

    private static String getResString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * This returns the application object, which serves both for resource strings and for looking
     * up the SDK operator.
     */
    private static Context getContext() {
        return BaseCommonContext.getApplication();
    }

    // Entry points used by the task and URL provider classes.
    public static void dispatchDeleteResult(PrivaTraCardDetailPresenter presenter, boolean operateSuccess) {
        presenter.handleDeleteResult(operateSuccess);
    }

    public static String fetchMerchantListUrl() {
        return getMerchantListUrl();
    }

    public static String fetchTransRecordUrl() {
        return getTransRecordUrl();
    }

    public static void dispatchDeleteCard(PrivaTraCardDetailPresenter presenter, PrivaTraCardInfo cardInfo) {
        presenter.doDeleteCard(cardInfo);
    }

    @Override
    public void gotoHelpPage() {
    }
}

/*
 * Presenter for the Zapper card detail screen: it loads the detail lists, deletes the card, and
 * edits the card's alias and billing address, reporting through the constructor's view and through
 * toasts. Detail loading goes through a lazily created OverseaCardDetailInfoLoadManager that
 * reports back by Message to LocalHandler. LocalHandler forwards to handleListMessage only while
 * the presenter is still reachable. Delete and update go through ZapperDataModel with anonymous
 * callbacks that call mView directly, with no null check, so the view must stay valid until they
 * return.
 */
package com.huawei.wallet.business.financialoversea.zapper.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialcommon.api.faq.HelpPageUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.umps.information.OverseaCardDetailInfoLoadManager;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.presenter.inter.IZapperCardDetailPresenter;
import com.huawei.wallet.business.financialoversea.zapper.view.inter.IZapperCardDetailView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

public class ZapperCardDetailPresenter implements IZapperCardDetailPresenter {
    private static final String TAG = "ZapperCardDetailPresenter";
    /**
     * Created with Handler's no-argument constructor during construction, so it binds to the
     * constructing thread's Looper and handleMessage runs there. Building the presenter on a
     * thread without a Looper throws.
     */
    private LocalHandler mLocalHandler = new LocalHandler(this);
    /**
     * Built on the first showCardDetail call and reused afterwards, always tied to mLocalHandler.
     */
    private OverseaCardDetailInfoLoadManager mOverseaCardDetailInfoLoadManager;
    private IZapperCardDetailView mView;

    public ZapperCardDetailPresenter(IZapperCardDetailView view) {
        this.mView = view;
    }

    @Override
    public void showCardDetail(BaseCardInfo base) {
        if (this.mOverseaCardDetailInfoLoadManager == null) {
            this.mOverseaCardDetailInfoLoadManager = new OverseaCardDetailInfoLoadManager(BaseCommonContext.getContext(), this.mLocalHandler);
        }
        // The manager is given mLocalHandler; lists it sends there with what 10 or 11 end up in
        // view.showInformation.
        this.mOverseaCardDetailInfoLoadManager.loadInfoDics(base);
    }

    @Override
    public void deleteCard(BaseCardInfo base) {
        // The progress text is shown through showErrorMessage before the request starts.
        this.mView.showErrorMessage(getString(R.string.nfc_nullify_card_nullifying));
        ZapperDataModel.deleteCard(base, new ZapperDataModel.CallBack<BaseResponse>() {
            @Override
            public void onFail(ErrorInfo errorInfo) {
                IZapperCardDetailView view = ZapperCardDetailPresenter.this.mView;
                String message;
                // A null errorInfo falls back to the generic delete-failure string, so a toast is
                // always shown.
                if (errorInfo != null) {
                    message = errorInfo.getErrorMessage();
                } else {
                    message = ZapperCardDetailPresenter.this.getString(R.string.mybill_delete_order_fail);
                }
                view.showToast(message);
                ZapperCardDetailPresenter.this.mView.showLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                ZapperCardDetailPresenter.this.mView.showLoading();
                ZapperCardDetailPresenter.this.mView.hideLoading();
                ToastManager.showToastText(BaseCommonContext.getContext(), ZapperCardDetailPresenter.this.getString(R.string.bankcard_delete_success));
                // Asks the card info manager to refresh the "bankCard" list once the delete
                // succeeds.
                Router.getCardInfoManager(BaseCommonContext.getContext()).refreshCardList("bankCard");
            }
        });
    }

    @Override
    public void updateCardInfo(BaseCardInfo baseCardInfo, String cardName, String billingAddr) {
        // Three early exits send no request. No network gives a toast, a card that is not a
        // DBBankCardInfo does nothing at all, and an empty cardName gives the alias hint.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            ToastManager.showToast(getContext(), R.string.nfc_bindcard_error_no_network_failed);
        } else if (baseCardInfo instanceof DBBankCardInfo) {
            if (TextUtils.isEmpty(cardName)) {
                ToastManager.showToast(getContext(), R.string.bankcard_input_card_alias_hint);
                return;
            }
            // Example: with alias "Work" stored, cardName "Work" and an empty billingAddr count as
            // unchanged, so only setRefreshing(false) runs. A billingAddr equal to the stored bank
            // product id also counts as unchanged.
            DBBankCardInfo cardDbInfo = (DBBankCardInfo) baseCardInfo;
            // Nothing changed: leave edit mode without a server request.
            if (TextUtils.equals(cardName, cardDbInfo.getCardAlias()) && (TextUtils.equals(billingAddr, baseCardInfo.getBankProductId()) || TextUtils.isEmpty(billingAddr))) {
                this.mView.setRefreshing(false);
                return;
            }
            this.mView.showErrorMessage(getString(R.string.wb_bankcard_modifing_zapper_card_global));
            String cardNameToSubmit = TextUtils.isEmpty(cardName) ? cardDbInfo.getCardAlias() : cardName;
            // A null or empty billingAddr is replaced by the stored bank product id. For example,
            // cardName "Travel" with billingAddr "" submits "Travel" and the stored id.
            ZapperDataModel.updateCardInfo(baseCardInfo, cardNameToSubmit, TextUtils.isEmpty(billingAddr) ? cardDbInfo.getBankProductId() : billingAddr, new ZapperDataModel.CallBack<BaseResponse>() {
                // errorInfo is ignored here; every failure shows the same fixed toast.
                @Override
                public void onFail(ErrorInfo errorInfo) {
                    ZapperCardDetailPresenter.this.mView.showLoading();
                    ToastManager.showToastText(BaseCommonContext.getContext(), ZapperCardDetailPresenter.this.getString(R.string.wb_bankcard_modify_failed_global));
                }

                @Override
                public void onSuccess(BaseResponse response) {
                    ZapperCardDetailPresenter.this.mView.showLoading();
                    // After success the view leaves refresh mode and onCardDetailLoaded runs
                    // before the success toast.
                    ZapperCardDetailPresenter.this.mView.setRefreshing(false);
                    ZapperCardDetailPresenter.this.mView.onCardDetailLoaded();
                    ToastManager.showToastText(BaseCommonContext.getContext(), ZapperCardDetailPresenter.this.getString(R.string.wb_bankcard_modify_success_global));
                }
            });
        }
    }

    @Override
    public void goToHelp() {
        LogC.info(TAG, "gotoHelpPage");
        HelpPageUtil.loadHelpPage(this.mView.getActivity());
    }

    // Holds the presenter weakly so a pending message does not keep it alive.
    private static class LocalHandler extends Handler {
        WeakReference<ZapperCardDetailPresenter> presenterRef;

        public LocalHandler(ZapperCardDetailPresenter presenter) {
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZapperCardDetailPresenter presenter = this.presenterRef.get();
            // If the presenter has been collected, the message is logged and dropped.
            if (presenter == null) {
                LogC.errorWithFlag(ZapperCardDetailPresenter.TAG, "CardInfoDetailActivity handler activity is null.", false);
                return;
            }
            presenter.handleListMessage(msg);
        }
    }

    private void handleListMessage(Message msg) {
        // Only codes 10 and 11 with a List payload reach the view; any other code or payload is
        // ignored without a log.
        if ((msg.what == 10 || msg.what == 11) && (msg.obj instanceof List)) {
            this.mView.showInformation((List) msg.obj);
        }
    }

    private Context getContext() {
        return BaseCommonContext.getContext();
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }
}

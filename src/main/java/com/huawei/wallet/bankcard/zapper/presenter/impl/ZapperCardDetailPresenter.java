/*
 * Backs the Zapper card detail screen with three actions: deleting the card, opening the help
 * (FAQ) pages, and changing the card's alias or card face. Each action shows loading on the view
 * and hands the work to ZapperDataModel or to HMS sign-in. Its callback then dismisses loading and
 * reports the outcome by toast, dialog or page change. The view is held from the constructor and
 * used without null checks, so it must stay valid while callbacks arrive. Strings and toasts use
 * the application context from BaseCommonContext.
 */
package com.huawei.wallet.bankcard.zapper.presenter.impl;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.carddetail.model.BankCardFaqStart;
import com.huawei.nfc.carrera.ui.carddetail.model.FaqSdkListener;
import com.huawei.nfc.util.Router;
import com.huawei.oto.util.net.NetWorkUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.phoneservice.faq.utils.SdkFaqManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.ZapperDataModel;
import com.huawei.wallet.bankcard.zapper.presenter.inter.IZapperCardDetailPresenter;
import com.huawei.wallet.bankcard.zapper.view.inter.IZapperCardDetailView;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.MatchLanguageUtil;

public class ZapperCardDetailPresenter implements IZapperCardDetailPresenter {

    private IZapperCardDetailView view;

    public ZapperCardDetailPresenter(IZapperCardDetailView view) {
        this.view = view;
    }

    @Override
    public void deleteCard(BaseCardInfo baseCardInfo) {
        view.showLoading(getStringById(R.string.nfc_nullify_card_nullifying));
        ZapperDataModel.deleteCard(baseCardInfo, new ZapperDataModel.CallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                view.dismissLoading();
                view.finishPage();
                ToastManager.show(getAppContext(), getStringById(R.string.bankcard_delete_success));
                // After the page closes and the toast shows, the router reloads the "bankCard"
                // card list.
                Router.getCardInfoManagerApi(getAppContext()).refreshCardList("bankCard");
            }

            @Override
            public void onFailed(ErrorInfo errorInfo) {
                // A null errorInfo falls back to a local delete-error string instead of
                // dereferencing null.
                String msg = errorInfo != null ? errorInfo.getSuggestion() : getStringById(R.string.shield_dialog_del_error);
                view.showDeleteCardErrorDialog(msg);
                view.dismissLoading();
            }
        });
    }

    @Override
    public void gotoHelpPage() {
        // Help needs an active, connected network; otherwise only a toast is shown and sign-in is
        // not attempted.
        if (NetWorkUtil.isActiveNetworkAvaliable(getAppContext()) && NetWorkUtil.isActiveNetworkConnected(getAppContext())) {
            view.showLoading(getAppContext().getString(R.string.wallet_main_loading));
            // The FAQ SDK is started only after HMS sign-in returns, because its access token
            // comes from the signed-in account.
            HmsAccountManager.getInstance(view.getActivity()).signIn(new HmsAccountManager.SignInCallback() {
                @Override
                public void onResult(SignInResult result) {
                    // A missing account id or token becomes an empty string, which startFaq skips,
                    // so the builder then gets no token at all.
                    String accessToken = (result.getAuthHuaweiId() == null || result.getAuthHuaweiId().getAccessToken() == null)
                            ? "" : result.getAuthHuaweiId().getAccessToken();
                    String language = MatchLanguageUtil.matchCountryLangage(LanguageUtil.getFullLanguage());
                    String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
                    view.dismissLoading();
                    LogC.i("ZapperCardDetailPresenter", "language = " + language);
                    startFaq(getAppContext(), accessToken, language, country, new FaqSdkListener());
                }
            });
        } else {
            ToastManager.show(getAppContext(), R.string.huaweipay_net_error_click_refresh);
        }
    }

    private void startFaq(Context context, String accessToken, String language, String country, FaqSdkListener listener) {
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(context);
        // The one access token is set as both the access and the refresh token; an empty or null
        // token sets neither.
        if (accessToken != null && accessToken.length() > 0) {
            builder.accessToken(accessToken);
            builder.refreshToken(accessToken);
        }
        builder
                .osVersion(BankCardFaqStart.DefaultConfig.getDefaultOsVersion())
                .defaultLanguage(language)
                .defaultCountry(country)
                .countryCode(BankCardFaqStart.DefaultConfig.getDefaultCountryCode(context))
                .emuiVersion(BankCardFaqStart.DefaultConfig.getDefaultEmuiVersion())
                .shareParams("WECHAT_APP_ID_PLACEHOLDER", "",
                        R.drawable.huaweipay_apk_icon);
        // The listener receives the finished builder and the token before the SDK is initialised
        // with the builder's URI.
        listener.reSet(builder, accessToken);
        // SDK init runs only when the app context is an Application; otherwise nothing opens and
        // no feedback is given.
        if (getAppContext() instanceof Application) {
            Application application = (Application) getAppContext();
            SdkFaqManager.getSdk().init(application, Uri.parse(builder.getUriData()), listener);
        }
    }

    @Override
    public void modifyCardInfo(BaseCardInfo mCardInfo, String cardAlias, String productId) {
        // 没网络时提示并中断
        if (!NetworkUtil.isNetworkConnected(getAppContext())) {
            ToastManager.show(getAppContext(), R.string.nfc_bindcard_error_no_network_failed);
            return;
        }

        // Only a DBBankCardInfo carries the Zapper alias, so any other card type returns here with
        // no message.
        if (!(mCardInfo instanceof DBBankCardInfo)) {
            return;
        }

        if (TextUtils.isEmpty(cardAlias)) {
            ToastManager.show(getAppContext(), R.string.bankcard_euob_account_input_card_alias);
            return;
        }

        DBBankCardInfo bankCardInfo = (DBBankCardInfo) mCardInfo;

        // Nothing changed when the alias equals the stored one and the product id is the same or
        // empty. For example, an unchanged alias "Work" with productId "" just closes the edit
        // view and sends no request.
        if (TextUtils.equals(cardAlias, bankCardInfo.getZapperCardAlias()) && (TextUtils.equals(productId, mCardInfo.getProductId()) || TextUtils.isEmpty(productId))) {
            //无改变 关闭页面
            view.showModifyCardView(false);
            return;
        }

        view.showLoading(getStringById(R.string.wb_bankcard_modifing_zapper_card_global));

        // cardAlias cannot be empty here after the earlier check; an empty productId is replaced
        // by the card's current product id, keeping the card face.
        ZapperDataModel.changeAliasAndCardFace(mCardInfo, TextUtils.isEmpty(cardAlias) ? bankCardInfo.getZapperCardAlias() : cardAlias,
                TextUtils.isEmpty(productId) ? bankCardInfo.getProductId() : productId, new ZapperDataModel.CallBack<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        view.dismissLoading();
                        view.showModifyCardView(false);

                        // On success the edit view closes and the view reloads its card list
                        // before the success toast.
                        view.refreshCardList();

                        ToastManager.show(getAppContext(), getStringById(R.string.wb_bankcard_modify_success_global));
                    }

                    @Override
                    public void onFailed(ErrorInfo errorInfo) {
                        view.dismissLoading();
                        // Failure shows a generic toast; the content of errorInfo is not shown.
                        ToastManager.show(getAppContext(), getStringById(R.string.wb_bankcard_modify_failed_global));
                    }
                });
    }

    private String getStringById(int id) {
        return getAppContext().getString(id);
    }

    private Context getAppContext() {
        return BaseCommonContext.getApplication();
    }


}

/*
 * Drives the card identification screen for Bancomat cards. It waits for the card SDK to
 * initialise, then either lets the user enter a card or, in the backup flow, starts a quick-bind
 * eligibility check. Each check runs on a pool thread and stores the reply in the shared
 * eligibilityResponse field. On success it downloads the card art images, then opens the next
 * screen. The manual path first looks up the bank card info, then encrypts the card number and
 * expiry under a fresh AES key before sending them. Any failure ends in view.showError with either
 * the server's error or a generic message.
 */
package com.huawei.wallet.business.bancomat.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.R;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.bancomat.common.BancomatOpenCardConstant;
import com.huawei.wallet.business.bancomat.inapp.util.BancomatInAppUtil;
import com.huawei.wallet.business.bancomat.inapp.view.BancomatInstructionActivity;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.CardReferenceData;
import com.huawei.wallet.business.bancomat.model.bean.InstrumentData;
import com.huawei.wallet.business.bancomat.model.bean.ThalesProductInfo;
import com.huawei.wallet.business.bancomat.model.http.request.CheckCardEligibilityRequest;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.business.bancomat.presenter.inter.BancomatIdentifyCardPresenter;
import com.huawei.wallet.business.bancomat.sdk.BancomatSdkOperator;
import com.huawei.wallet.business.bancomat.view.activity.BancomatCardInfoActivity;
import com.huawei.wallet.business.bancomat.view.inter.BancomatIdentifyCardView;
import com.huawei.wallet.business.financialcommon.api.http.response.QueryCardInfoResponse;
import com.huawei.wallet.business.financialcommon.api.model.task.QueryCardInfoTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BancomatIdentifyCardPresenterImpl implements BancomatIdentifyCardPresenter {
    private static final String LOG_TAG = "BancomatIdentifyCardPresenterImpl";

    /**
     * Called from the caller's thread and also from the pool threads started by submitIdentity and
     * verifyIdentity.
     */
    private BancomatIdentifyCardView view;

    /**
     * Written by submitIdentity and requestQuickBindEligibility on a pool thread. It is read later
     * by downloadCardArts, startCardInfoActivity and startInstructionActivity, which run only
     * after a check that returned code 0 has set it.
     */
    private CheckCardEligibilityResponse eligibilityResponse;

    /**
     * Read once in the constructor from whether the current account has a pay password set. When
     * false, updateViewState only hides progress and goes no further.
     */
    private boolean isWalletAvailable;

    private BancomatCardServer cardServer;

    /**
     * Fixed for the life of the presenter. When true, it chooses quick bind with the view's stored
     * card data and then the instruction screen. When false, it chooses the no-card dialog or card
     * input and then the card info screen.
     */
    private boolean isBackUpFlow;

    private Context context;

    public BancomatIdentifyCardPresenterImpl(BancomatIdentifyCardView view,
        boolean isBackUpFlow) {
        this.context = BaseCommonContext.getContext();
        isWalletAvailable = WalletInfoManager.getInstance()
            .isPayPassSet(NFCAccountManager.getAccountName2());
        this.view = view;
        this.isBackUpFlow = isBackUpFlow;
        this.cardServer = new BancomatCardServer(context);
        // If the SDK is ready, the view state is set at once. Otherwise the view shows a loading
        // label, and the state is set later from onSdkInitResult when initSdk reports back.
        if (BancomatSdkOperator.getInstance()
            .isInitialized()) {
            LogC.infoWithFlag(LOG_TAG, "Thales SDK already init.", false);
            updateViewState();
        } else {
            LogC.infoWithFlag(LOG_TAG, "Thales SDK not init.", false);
            view.setCardType(R.string.loading);
            BancomatSdkOperator.getInstance()
                .initSdk(result -> onSdkInitResult(view, result));
        }
    }

    @Override
    public void submitIdentity(final String cardNumber, final String expiryDate) {
        LogC.infoWithFlag(LOG_TAG, "start to check card eligibility", false);
        view.showLoading();
        String threadName = "checkCardEligibility";
        ThreadPoolFactory.executeByType(
            10010, LOG_TAG, threadName, new Runnable() {
                @Override
                public void run() {
                    // only Bancomat cards (spi mode 32) may continue
                    QueryCardInfoTask task = new QueryCardInfoTask();
                    // Blocking lookup on the pool thread. An error info from this reply is what
                    // the view shows when the mode check fails.
                    QueryCardInfoResponse infoResp = task.queryBankCardInfo(cardNumber);
                    if (infoResp.getSpiMode() != 32) {
                        LogC.infoWithFlag(LOG_TAG, "this is not bancomat card", false);
                        view.showError(infoResp.getErrorInfo());
                        return;
                    }

                    // Kept in the field, not a local, because the activity launchers read
                    // resources and card metadata from it after the download callback.
                    eligibilityResponse = requestEligibility(cardNumber, expiryDate);
                    if (eligibilityResponse != null
                        && eligibilityResponse.getReturnCode() == 0) {
                        LogC.infoWithFlag(LOG_TAG, "check card eligibility success, start to download card arts",
                            false);
                        downloadCardArts(eligibilityResponse);
                    } else {
                        // A null reply gets the generic message instead of a server error info.
                        view.showError(eligibilityResponse != null
                            ? eligibilityResponse.getErrorInfo() : buildGenericErrorInfo());
                        LogC.infoWithFlag(LOG_TAG, "check card eligibility failed", false);
                    }
                }
            });
    }

    @Override
    public void onIdentifySuccess() {
        LogC.infoWithFlag(LOG_TAG, "start to show supported bankcards", false);
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        String title = context.getString(com.huawei.base.R.string.input_num_support_bank);
        intentData.setUrl(WebViewActivityUtil.getSupportBankUrl());
        intentData.setTitle(title);
        intentData.setShareEnable(false);
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    @Override
    public void onIdentifyFailed() {
        LogC.infoWithFlag(LOG_TAG, "start to show not supported card", false);
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage(context.getString(
            com.huawei.wallet.business.financialresource.R.string.bankcard_bancomat_not_supported_card));
        view.showError(errorInfo);
    }

    @Override
    public void onCountdownTick(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 21940) {
                updateViewState();
            }
        } else {
            view.onIdentifySuccess();
        }
    }

    @Override
    public void verifyIdentity(final String issuerId, final String cardReferenceId) {
        String threadName = "checkCardEligibility";
        ThreadPoolFactory.executeByType(10010, LOG_TAG, threadName, new Runnable() {
            @Override
            public void run() {
                requestQuickBindEligibility(issuerId, cardReferenceId);
            }
        });
    }

    /**
     * Skips null entries, so the download list holds only the product infos that were created, in
     * the order of the calls.
     */
    private void addNonNullProductInfo(ThalesProductInfo thalesProductInfo, List<ThalesProductInfo> thalesProductInfos) {
        if (thalesProductInfo == null) {
            return;
        }
        thalesProductInfos.add(thalesProductInfo);
    }

    /**
     * Builds the manual-entry request. The card number and expiry go into a JSON object encrypted
     * with AES-GCM under a new key and IV. The key material travels separately, wrapped by
     * encryptWithFinancialKey.
     */
    private CheckCardEligibilityResponse requestEligibility(String cardNumber, String expiryDate) {
        JSONObject cardInfo = new JSONObject();
        try {
            cardInfo.put("fpan", cardNumber);
            cardInfo.put("exp", expiryDate);
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "checkEligibility JSONException", false);
        }
        // A new key and IV are made on every call, so each request carries its own key material.
        String aesKey = AES.generateKey();
        String aesIv = AES.generateIv();
        String encryptedData = AesGcm.encrypt(cardInfo.toString(), aesKey, aesIv);

        CheckCardEligibilityRequest request = new CheckCardEligibilityRequest();
        // Before wrapping, the value reads "0-AES-" then the key, a colon and the IV.
        String encryptedAesKey = aesKey + ":" + aesIv;
        encryptedAesKey = "0-AES-" + encryptedAesKey;
        encryptedAesKey = EncryptionUtil.encryptWithFinancialKey(encryptedAesKey);
        request.setAesKey(encryptedAesKey);
        request.setWalletIdFromThalesSdk(BancomatSdkOperator.getInstance().getWalletId2());
        request.setEncryptedCardData(encryptedData);
        request.setDeviceData(BancomatInAppUtil.buildDeviceData(context));
        request.setInputMethod(BancomatOpenCardConstant.InputMethod.MANUAL.toString());
        request.setHuaweiRsaIndex("0");
        // The application id depends on which signature scheme SignUtil reports for this context.
        if (SignUtil.isNewSign(context)) {
            request.setWalletApplicationId("HUAWEI_WALLET_NEWSIGN");
        } else {
            request.setWalletApplicationId("HUAWEI_WALLET_OLDSIGN");
        }
        // Sends only the bare language code of the default locale, for example "it" for an Italian
        // locale, without a country part.
        String language = Locale.getDefault().getLanguage();
        request.setLanguage(language);
        return cardServer.checkCardEligibility(request);
    }

    /**
     * Turns on wallet NFC first, then branches. Without a pay password it hides progress and
     * stops. In the backup flow it moves the view on and starts quick bind. Otherwise it shows the
     * no-card dialog and, if the enable call returned false, the manual card input as well.
     */
    private void updateViewState() {
        boolean nfcEnabled = NfcUtil.setWalletNfcEnabled(context, true);
        if (!isWalletAvailable) {
            view.hideProgress();
            return;
        }
        if (isBackUpFlow) {
            view.goToNext();
            verifyIdentity(view.getExpiryDate(), view.getCardNumber());
        } else {
            view.showNoCardDialog();
            if (!nfcEnabled) {
                view.showCardInput();
            }
        }
    }

    /**
     * Collects up to six art resources from the reply's CardArts and downloads them. On success it
     * builds the card face for the next screen. The callback reads both the local product infos
     * and the eligibilityResponse field.
     */
    private void downloadCardArts(CheckCardEligibilityResponse eligibilityResponse) {
        CardArts cardArts = eligibilityResponse.getCardArts();
        List<ThalesProductInfo> thalesProductInfos = new ArrayList<>();
        final ThalesProductInfo thalesBankLogo = ThalesProductInfo.createThalesProductInfo(cardArts.getBankLogoResourceId());
        final ThalesProductInfo thalesBackgroundCombined =
            ThalesProductInfo.createThalesProductInfo(cardArts.getCardBackgroundCombinedResourceId());
        final ThalesProductInfo thalesCardBackground =
            ThalesProductInfo.createThalesProductInfo(cardArts.getCardBackgroundResourceId());
        final ThalesProductInfo thalesCardIcon = ThalesProductInfo.createThalesProductInfo(cardArts.getCardIconResourceId());
        final ThalesProductInfo thalesCoBrandLogo = ThalesProductInfo.createThalesProductInfo(cardArts.getCoBrandLogoResourceId());
        final ThalesProductInfo thalesSchemeLogo = ThalesProductInfo.createThalesProductInfo(cardArts.getSchemeLogoResourceId());

        addNonNullProductInfo(thalesBankLogo, thalesProductInfos);
        addNonNullProductInfo(thalesBackgroundCombined, thalesProductInfos);
        addNonNullProductInfo(thalesCardBackground, thalesProductInfos);
        addNonNullProductInfo(thalesCardIcon, thalesProductInfos);
        addNonNullProductInfo(thalesCoBrandLogo, thalesProductInfos);
        addNonNullProductInfo(thalesSchemeLogo, thalesProductInfos);

        BancomatCardArtsManager.getInstance()
            .downloadLogos(thalesProductInfos, result -> {
                // A failed download shows the generic error and opens no screen.
                if (!result) {
                    LogC.infoWithFlag(LOG_TAG, "download card arts failed", false);
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorMessage(context.getString(
                        com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message));
                    view.showError(errorInfo);
                } else {
                    LogC.infoWithFlag(LOG_TAG, "download card arts complete", false);
                    BancomatCardsViewInfo.Builder builder = new BancomatCardsViewInfo.Builder();
                    // Each id is null where its product info was null, so the builder gets null
                    // for art that was not created.
                    builder.setBackgroundCombinedLogoId(thalesBackgroundCombined != null ? thalesBackgroundCombined.getResourceId() : null)
                        .setBankLogoId(thalesBankLogo != null ? thalesBankLogo.getResourceId() : null)
                        .setBackgroundLogoId(thalesCardBackground != null ? thalesCardBackground.getResourceId() : null)
                        .setCardIconLogoId(thalesCardIcon != null ? thalesCardIcon.getResourceId() : null)
                        .setCoBrandLogoId(thalesCoBrandLogo != null ? thalesCoBrandLogo.getResourceId() : null)
                        .setSchemeLogoId(thalesSchemeLogo != null ? thalesSchemeLogo.getResourceId() : null);
                    if (eligibilityResponse.getCardMetadata() != null) {
                        builder.setCardNum(eligibilityResponse.getCardMetadata()
                            .getPanLastDigits());
                        String date = eligibilityResponse.getCardMetadata()
                            .getPanExpiryDate();
                        // The first two and next two characters are joined with a slash, so "1226"
                        // becomes "12/26". Empty or shorter values leave the validity period
                        // unset.
                        if (!TextUtils.isEmpty(date) && date.length() >= 4) {
                            builder.setValidityPeriod(date.substring(0, 2) + "/" + date.substring(2, 4));
                        }
                        builder.setFontColor(eligibilityResponse.getCardMetadata()
                            .getForegroundColor());
                    }
                    BancomatCardsViewInfo cardsViewInfo = builder.build();
                    // The backup flow goes to the instruction screen and does not use the built
                    // cardsViewInfo. Otherwise the card face is handed to the card info screen.
                    if (isBackUpFlow) {
                        startInstructionActivity();
                    } else {
                        startCardInfoActivity(cardsViewInfo);
                    }
                }
            });
    }

    /**
     * Only the first resource is used. Its encoded data is Base64-decoded as UTF-8 into the
     * license URL, and the license extras are added only when at least one resource exists.
     */
    private void startCardInfoActivity(BancomatCardsViewInfo cardInfo) {
        SafeIntent bancomatInfoIntent = new SafeIntent(new Intent(context, BancomatCardInfoActivity.class));
        bancomatInfoIntent.putExtra("bancomatCardInfo", cardInfo);
        if (eligibilityResponse.getResources() != null && !eligibilityResponse.getResources().isEmpty()) {
            String encodedData = eligibilityResponse.getResources()
                .get(0)
                .getEncodedData();
            String licenseUrl = "";
            try {
                licenseUrl = new String(Base64.decode(encodedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                LogC.infoWithFlag(LOG_TAG, "fail to decode encodedData", false);
            }

            // Here the backup extras sit inside the resource check, so they are added only when
            // resources exist.
            if (isBackUpFlow) {
                bancomatInfoIntent.putExtra("isBackUp", true);
                bancomatInfoIntent.putExtra("cardReferenceId", view.getCardNumber());
            }
            bancomatInfoIntent.putExtra("licenseUrl", licenseUrl);
            bancomatInfoIntent.putExtra("licenseType", eligibilityResponse.getResources()
                .get(0)
                .getType());
        }
        SafeStartActivityUtil.startContextActivity(context, bancomatInfoIntent);
        // The view is told of success right after the start request, whether or not the target
        // screen has opened.
        view.onIdentifySuccess();
    }

    /**
     * Uses the same license handling as startCardInfoActivity. It always adds the backup flag, the
     * view's card number as the reference id, and the last PAN digits encrypted with the
     * persistent Aegis AES helper. These extras are added only when resources exist.
     */
    public void startInstructionActivity() {
        SafeIntent bancomatInfoIntent = new SafeIntent(new Intent(context, BancomatInstructionActivity.class));
        if (eligibilityResponse.getResources() != null && !eligibilityResponse.getResources().isEmpty()) {
            String encodedData = eligibilityResponse.getResources()
                .get(0)
                .getEncodedData();
            String licenseUrl = "";
            try {
                licenseUrl = new String(Base64.decode(encodedData, Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                LogC.infoWithFlag(LOG_TAG, "fail to decode encodedData", false);
            }
            bancomatInfoIntent.putExtra("isBackUp", true);
            bancomatInfoIntent.putExtra("cardReferenceId", view.getCardNumber());
            bancomatInfoIntent.putExtra("licenseUrl", licenseUrl);
            bancomatInfoIntent.putExtra("licenseType", eligibilityResponse.getResources()
                .get(0)
                .getType());
            bancomatInfoIntent.putExtra("icsCardNum",
                CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(
                        eligibilityResponse.getCardMetadata().getPanLastDigits()));
        }
        SafeStartActivityUtil.startContextActivity(context, bancomatInfoIntent);
        view.onIdentifySuccess();
    }

    /**
     * Quick-bind variant. Instead of encrypted card data, it sends the issuer and card reference
     * ids inside InstrumentData, with mode "QUICK_BIND" and no AES key. Reply handling matches
     * submitIdentity.
     */
    private void requestQuickBindEligibility(String issuerId, String cardReferenceId) {
        CheckCardEligibilityRequest request = new CheckCardEligibilityRequest();
        request.setWalletIdFromThalesSdk(BancomatSdkOperator.getInstance().getWalletId2());
        request.setDeviceData(BancomatInAppUtil.buildDeviceData(context));
        request.setInputMethod(BancomatOpenCardConstant.InputMethod.MANUAL.toString());
        request.setMode("QUICK_BIND");
        CardReferenceData cardReferenceData = new CardReferenceData();
        cardReferenceData.setIssuerId(issuerId);
        cardReferenceData.setCardReferenceId(cardReferenceId);
        InstrumentData instrumentData = new InstrumentData();
        instrumentData.setCardReferenceData(cardReferenceData);
        request.setInstrumentData(instrumentData);
        if (SignUtil.isNewSign(context)) {
            request.setWalletApplicationId("HUAWEI_WALLET_NEWSIGN");
        } else {
            request.setWalletApplicationId("HUAWEI_WALLET_OLDSIGN");
        }
        String language = Locale.getDefault().getLanguage();
        request.setLanguage(language);
        // Stored in the shared field for the same reason as in submitIdentity.
        eligibilityResponse = cardServer.checkCardEligibility(request);
        if (eligibilityResponse != null
            && eligibilityResponse.getReturnCode() == 0) {
            LogC.infoWithFlag(LOG_TAG, "check card eligibility success, start to download card arts", false);
            downloadCardArts(eligibilityResponse);
        } else {
            view.showError(eligibilityResponse != null
                ? eligibilityResponse.getErrorInfo() : buildGenericErrorInfo());
            LogC.infoWithFlag(LOG_TAG, "check card eligibility failed", false);
        }
    }

    /**
     * Uses the same string that the download failure and SDK init failure paths build inline.
     */
    private ErrorInfo buildGenericErrorInfo() {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setErrorMessage(context.getString(
            com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message));
        return errorInfo;
    }

    /**
     * Dismisses progress first, whatever the result. True continues into updateViewState; false
     * shows the generic error.
     */
    private void onSdkInitResult(BancomatIdentifyCardView view, Boolean result) {
        view.dismissProgress();
        if (result) {
            updateViewState();
        } else {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorMessage(context.getString(
                com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message));
            view.showError(errorInfo);
        }
    }
}

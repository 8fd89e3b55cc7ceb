/*
 * Drives MasterCard card binding through the view. startBindCard runs digitizeCard on a thread
 * pool: it encrypts the card number and CVV2 with an AES key and IV, sends the key wrapped for the
 * server, and posts a digitize request. On a non-declined success, handleDigitizeResponse stores
 * the token, PAN reference, product config and token info in fields, then writes issuer, product
 * and card rows to the local database before telling the view. getProvisionApdu relies on those
 * fields, so a digitize must finish first. It then either opens the success screen, opens
 * activation, or marks the card nullified. View methods are called straight from pool threads.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardMetaData;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McProductConfig;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McTokenInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.DigitizeRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.DigitizeResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.HandleMasterCardNullifiedTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.McGetProvisionApduTask;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter.IMcBindCardPresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcBindCardView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.crypto.AES;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class McBindCardPresenter implements IMcBindCardPresenter {
    private static final String TAG = "McBindCardPresenter";

    private IMcBindCardView view;

    private Context context;

    private String tokenUniqueReference;

    private String panUniqueReference;

    private String issuerId;

    private String aid;

    private String fpanDigest;

    /**
     * Set from the digitize response. "APPROVED" leads to the active card status and the success
     * screen. Any other non-declined value leads to the activation flow.
     */
    private String decision;

    private String termsAndConditionsId;

    private McProductConfig productConfig;

    private McTokenInfo tokenInfo;

    private McCardMetaData cardData;

    public McBindCardPresenter(IMcBindCardView view) {
        this.view = view;
        this.context = view.getContext();
    }

    @Override
    public void startBindCard(final Bundle bundle) {
        // The digitize call below blocks until the server answers, so it runs on a pool thread
        // instead of the caller's.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                digitizeCard(bundle);
            }
        });
    }

    private void digitizeCard(Bundle bundle) {
        // A null bundle returns silently and the view receives no callback.
        if (bundle == null) {
            return;
        }
        aid = bundle.getString("aid");
        issuerId = bundle.getString("issuerId");
        termsAndConditionsId = bundle.getString("termsAndConditionsID");
        fpanDigest = bundle.getString("fpanDigest");

        DigitizeRequest request = new DigitizeRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplcFromSp());
        // The time when the user agreed
        request.setAcceptedTimestamp(bundle.getString("agreeTime"));

        Locale locale = Locale.getDefault();
        // Builds a language-country tag such as "en-US". A locale without a country gives "en-".
        request.setLocale(locale.getLanguage() + "-" + locale.getCountry());
        request.setAid(aid);

        // ES1 encryption: the AES key is used to encrypt the PAN and CVV2 information.
        String aesKey = AES.getaeskey();
        String aesIV = AES.getAesIV();
        // The stored card number is decrypted from its persistent protection, then re-encrypted
        // with AES/CBC/PKCS5Padding under aesKey and aesIV and hex-encoded.
        String panKey = AES.encryptToHex(CommonAegisAESManager.getInstance()
                        .descryptAegisPersistent(bundle.getString("riskInfo")),
                aesKey, aesIV, "AES/CBC/PKCS5Padding");
        McCardInfo cardInfo = new McCardInfo();
        cardInfo.setCardInfo(panKey);

        // An empty CVV2 is sent as "".
        String cvv2 = bundle.getString("cvv2", "");
        // Only a non-empty CVV2 is decrypted and re-encrypted. An empty one stays "".
        if (!TextUtils.isEmpty(cvv2)) {
            cvv2 = AES.encryptToHex(CommonAegisAESManager.getInstance().descryptAegisPersistent(cvv2),
                    aesKey, aesIV, "AES/CBC/PKCS5Padding");
        }
        cardInfo.setCvv2(cvv2);
        request.setCardInfo(cardInfo);
        // es2: generate server aeskey
        String serverAesKey = generateAesKey(aesKey, aesIV);
        request.setAesKey(serverAesKey);

        LogMasterCard.info(TAG, "digitize start", false);
        DigitizeResponse digitizeResponse = new MasterCardBankCardServer().digitize(request);
        // A null response is given return code -99 so that it takes the failure branch.
        if (digitizeResponse == null) {
            digitizeResponse = new DigitizeResponse();
            digitizeResponse.setReturnCode(-99);
        }
        int resultCode = digitizeResponse.getReturnCode();
        LogMasterCard.info(TAG, "digitize end. resultCode is " + resultCode, false);
        if (resultCode == 0) {
            handleDigitizeResponse(digitizeResponse);
        } else {
            view.showBindFailResultFragment(digitizeResponse.getErrorInfo());
        }
    }

    @Override
    public void getProvisionApdu() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                requestProvisionApdu();
            }
        };
        ThreadPoolManager.getInstance().execute(runnable);
    }

    private void requestProvisionApdu() {
        LogMasterCard.info(TAG, "getProvisionApdu start ", false);
        // Blocks the pool thread. It uses aid and tokenUniqueReference saved by the last
        // successful digitize.
        boolean isSuccess = new McGetProvisionApduTask(context, aid, tokenUniqueReference).getProvisionApdu();
        LogMasterCard.info(TAG, "getProvisionApdu end result is " + isSuccess, false);
        if (isSuccess) {
            if (TextUtils.equals(decision, "APPROVED")) {
                // When no product config was returned, the success screen receives an empty issuer
                // name.
                String issuerName = productConfig == null ? "" : productConfig.getIssuerName();
                view.jumpToBindSuccessActivity(issuerId, issuerName, panUniqueReference);
            } else {
                // The non-approved path hands the aid and both references to the activation screen
                // so that it can validate the token.
                Bundle bundle = new Bundle();
                bundle.putString("aid", aid);
                bundle.putString("panUniqueReference", panUniqueReference);
                bundle.putString("tokenUniqueReference", tokenUniqueReference);
                bundle.putString("issuerId", issuerId);
                view.jumpToActiveActivity(bundle);
            }
        } else {
            // Provisioning failed: mark the card as nullified.
            Map<String, String> map = new HashMap<>(16);
            // The PAN reference and issuer identify the card to nullify, and "HandSet" is passed
            // as the modification source.
            map.put("refID", panUniqueReference);
            map.put("issuerID", issuerId);
            new HandleMasterCardNullifiedTask(map).modifyMasterCard("HandSet");

            // An empty ErrorInfo carries no server message to the failure screen.
            view.showBindFailResultFragment(new ErrorInfo());
        }
    }

    @Override
    public boolean addCardToDB() {
        // The card-number input screen is closed before any checks, so it closes even when the
        // method later returns false.
        WalletActivityManager.finishWebActivity("com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity");

        LogMasterCard.info(TAG, "addCardToDB start", false);
        // tokenInfo supplies the card-number suffixes below. Without it nothing is written and the
        // caller shows a failure.
        if (tokenInfo == null) {
            LogMasterCard.warn(TAG, "addCardToDB tokenInfo is null", false);
            return false;
        }
        boolean result = true;
        DBBankCardInfo bankCardInfo = new DBBankCardInfo();
        // the TokenId is saved to the db here
        bankCardInfo.setProvisionedTokenID(tokenUniqueReference);
        bankCardInfo.setAid(aid);
        bankCardInfo.setTsp(14);
        bankCardInfo.setTermsAndConditionsID(termsAndConditionsId);

        // cardGroupType is set to 1
        bankCardInfo.setCardGroupType(1);
        // panUniqueReference serves as both product id and DPAN digest. That matches the product
        // id written by addProductInfo, linking the card to its product row.
        bankCardInfo.setProductId(panUniqueReference);
        bankCardInfo.setIssuerId(issuerId);
        bankCardInfo.setDpanDigest(panUniqueReference);
        bankCardInfo.setDpanFour(tokenInfo.getTokenPanSuffix());
        bankCardInfo.setFpanDigest(fpanDigest);
        bankCardInfo.setFpanFour(tokenInfo.getAccountPanSuffix());
        bankCardInfo.setCardType(4);

        // APPROVED: the card can be activated directly.
        // Otherwise the card status is set so that the user has to verify it.
        if (TextUtils.equals(decision, "APPROVED")) {
            bankCardInfo.setCardStatus(10300);
        } else {
            bankCardInfo.setCardStatus(10330);
        }

        // Only WalletException is turned into a false result. Other exceptions propagate to the
        // caller.
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).addCard(bankCardInfo);
        } catch (WalletException walletException) {
            LogMasterCard.warn(TAG, "addCardToDB WalletException ", false);
            result = false;
        }
        LogMasterCard.info(TAG, "addCardToDB end ,result is " + result, false);
        return result;
    }

    /**
     * handle digitize response
     *
     * @param digitizeResponse response returned by digitize
     */
    private void handleDigitizeResponse(DigitizeResponse digitizeResponse) {
        decision = digitizeResponse.getDecision();
        // A declined decision stops before any field or database write, so earlier token and PAN
        // references are left unchanged.
        if (TextUtils.equals(decision, "DECLINED")) {
            LogMasterCard.warn(TAG, "digitize success ,but decision is " + decision, false);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setDisplayButton(context.getString(R.string.bankcard_visa_back));
            errorInfo.setSuggestion(context.getString(R.string.bankcard_visa_provision_data_expired));
            view.showBindFailResultFragment(errorInfo);
            return;
        }

        tokenUniqueReference = digitizeResponse.getTokenUniqueReference();
        panUniqueReference = digitizeResponse.getPanUniqueReference();
        productConfig = digitizeResponse.getProductConfig();
        tokenInfo = digitizeResponse.getTokenInfo();
        cardData = digitizeResponse.getCardData();
        // Issuer and product rows are written before the card. Both are skipped when productConfig
        // is null, but the card is still added.
        addIssuerInfo();
        addProductInfo();

        // A failed database insert shows the failure fragment instead of reporting digitize
        // success.
        if (addCardToDB()) {
            // digitize is successful
            view.digitizeSuccess();
        } else {
            view.showBindFailResultFragment(new ErrorInfo());
        }
    }

    /**
     * es2 : generate server aeskey value key format:keyId-mode-key:iv
     * keyId:0
     * mode:AES
     */
    private String generateAesKey(String key, String iv) {
        // Formats the key as keyId-mode-key:iv, so key "K" and IV "V" give "0-AES-K:V" before
        // EncryptionUtil wraps it.
        String value = "0-AES-" + key + ":" + iv;
        return EncryptionUtil.generateAesKeyFinancial(value);
    }

    /**
     * add issuer data
     */
    private void addIssuerInfo() {
        if (productConfig == null) {
            LogMasterCard.warn(TAG, "addIssuerInfo,productConfig is null", false);
            return;
        }
        IssuerInfoItem issuerInfoItem = new IssuerInfoItem();
        issuerInfoItem.setAid(aid);
        issuerInfoItem.setBankAgreementUrl(productConfig.getTermsAndConditionsUrl());
        issuerInfoItem.setPrivacyPolicyUrl(productConfig.getPrivacyPolicyUrl());
        issuerInfoItem.setDebitWebsite(productConfig.getCustomerServiceUrl());
        issuerInfoItem.setDebitCallCenterNumber(productConfig.getCustomerServicePhoneNumber());
        issuerInfoItem.setContactNumber(productConfig.getCustomerServicePhoneNumber());
        issuerInfoItem.setMode(24);
        // The card metadata URL serves as both issuer logo and product picture. It falls back to
        // "" when no card data came back.
        issuerInfoItem.setLogoUrl(cardData != null ? cardData.getNspurl() : "");
        issuerInfoItem.setDescription(productConfig.getLongDescription());
        issuerInfoItem.setIssuerId(issuerId);
        issuerInfoItem.setName(productConfig.getIssuerName());
        // mastercard issuer type is set to 1
        issuerInfoItem.setIssuerType(1);

        // App info is set only when both the issuer mobile app and its Android intent are present,
        // and it stores only the intent's action.
        if (productConfig.getIssuerMobileApp() != null
                && productConfig.getIssuerMobileApp().getOpenIssuerMobileAppAndroidIntent() != null) {
            issuerInfoItem.setAppInfo(productConfig.getIssuerMobileApp().getOpenIssuerMobileAppAndroidIntent()
                    .getAction());
        }
        issuerInfoItem.setTimeStamp(System.currentTimeMillis());
        List<IssuerInfoItem> issuerList = new ArrayList<>();
        issuerList.add(issuerInfoItem);
        // The issuer is written as a single-item list keyed by this aid and issuerId.
        WalletCardInfoDBManager.getInstance(context).insertOrUpdateIssuerInfos(issuerList);
        LogMasterCard.info(TAG, "addIssuerInfo success ", false);
    }

    /**
     * add card product info from the digitize response
     */
    private void addProductInfo() {
        if (productConfig == null) {
            LogMasterCard.warn(TAG, "addIssuerInfo,productConfig is null", false);
            return;
        }
        CardProductInfoItem productInfoItem = new CardProductInfoItem();
        // The product id must equal the card's product id set in addCardToDB, so both use
        // panUniqueReference.
        productInfoItem.setProductId(panUniqueReference);
        productInfoItem.setIssuerId(issuerId);
        productInfoItem.setPictureUrl(cardData != null ? cardData.getNspurl() : "");
        productInfoItem.setFontColor(productConfig.getForegroundColor());
        productInfoItem.setProductName(productConfig.getShortDescription());
        productInfoItem.setDescription(productConfig.getLongDescription());
        productInfoItem.setTimeStamp(System.currentTimeMillis());
        // Type 4 matches the card type stored for the card in addCardToDB.
        productInfoItem.setType(4);
        List<CardProductInfoItem> productList = new ArrayList<>();
        productList.add(productInfoItem);
        WalletCardInfoDBManager.getInstance(context).insertOrUpdateCardProductInfos(productList);
        LogMasterCard.info(TAG, "addProductInfo success ", false);
    }

}

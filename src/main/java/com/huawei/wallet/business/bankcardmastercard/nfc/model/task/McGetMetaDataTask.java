/*
 * Fetches card metadata from the MasterCard server for one card, identified by its aid and token
 * unique reference, and stores it locally. sysMetaData sends the CPLC from ESEInfoManager with the
 * aid and token reference. On return code 0 it writes an issuer record and a card product record
 * through WalletCardInfoDBManager. Finally it copies token suffixes from the response into the
 * stored card info. The aid given to the constructor is used by the request, the issuer record and
 * the card lookup, so all three refer to the same card.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McCardMetaData;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.McProductConfig;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetMetaDataRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetMetaDataResponse;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;

import java.util.ArrayList;
import java.util.List;

public class McGetMetaDataTask {
    private Context context;

    private String aid;

    private String tokenUniqueReference;

    public McGetMetaDataTask(Context context, String aid, String tokenUniqueReference) {
        this.context = context;
        this.aid = aid;
        this.tokenUniqueReference = tokenUniqueReference;

    }

    /**
     * Returns true when the server answers 0 with a product config. If the response carries token
     * info and a card exists for this aid, that result is replaced by the outcome of
     * updateCardInfo, so a successful metadata fetch can still return false. category becomes the
     * stored product id, and issuerId keys both stored records.
     */
    public boolean sysMetaData(String category, String issuerId) {
        LogMasterCard.info(TAG, "getMetaData start", false);
        McGetMetaDataRequest request = new McGetMetaDataRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplcFromSp());
        request.setAid(aid);
        request.setTokenUniqueReference(tokenUniqueReference);
        McGetMetaDataResponse resp = new MasterCardBankCardServer().getMetaData(request);
        boolean isSuccess = false;
        int resultCode = resp.getReturnCode();
        LogMasterCard.info(TAG, "getMetaData end ,and resultCode is " + resultCode, false);
        // Both database helpers are called even when the product config is null; each then logs
        // and returns false without writing anything.
        if (resultCode == 0) {
            if (resp.getProductConfig() != null) {
                isSuccess = true;
            }
            addIssuerInfo(resp.getProductConfig(), issuerId, resp.getCardData());
            addProductInfo(category, issuerId, resp.getProductConfig(), resp.getCardData());
        }

        // The card update below runs whatever the return code was, as long as the card exists and
        // token info is present.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).getCardInfoByAid(aid);
        if (cardInfo != null && resp.getTokenInfo() != null) {
            cardInfo.setFpanFour(resp.getTokenInfo().getAccountPanSuffix());
            // Only DBBankCardInfo receives the token PAN suffix as provisioned token id; other
            // card types get just the account PAN suffix.
            if (cardInfo instanceof DBBankCardInfo) {
                ((DBBankCardInfo) cardInfo).setProvisionedTokenID(resp.getTokenInfo().getTokenPanSuffix());
            }
            cardInfo.setFpanFour(resp.getTokenInfo().getAccountPanSuffix());
            isSuccess = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardInfo(cardInfo);
            LogMasterCard.warn(TAG, "getMetaData updateCardInfo result is " + isSuccess, false);

        }

        return isSuccess;
    }

    /**
     * 保存Issuer
     */
    private boolean addIssuerInfo(McProductConfig productConfig, String issuerId, McCardMetaData cardData) {
        // Builds a single IssuerInfoItem and passes it in a one-element list to
        // insertOrUpdateIssuerInfos. Returns false only for a null config; otherwise it returns
        // true, because the database call's outcome is not checked.
        if (productConfig == null) {
            LogMasterCard.warn(TAG, "addIssuerInfo,productConfig is null", false);
            return false;
        }
        IssuerInfoItem issuerInfoItem = new IssuerInfoItem();
        issuerInfoItem.setAid(aid);
        issuerInfoItem.setBankAgreementUrl(productConfig.getTermsAndConditionsUrl());
        issuerInfoItem.setPrivacyPolicyUrl(productConfig.getPrivacyPolicyUrl());
        issuerInfoItem.setDebitWebsite(productConfig.getCustomerServiceUrl());
        issuerInfoItem.setDebitCallCenterNumber(productConfig.getCustomerServicePhoneNumber());
        // The customer service phone number fills both the call center number and the contact
        // number.
        issuerInfoItem.setContactNumber(productConfig.getCustomerServicePhoneNumber());
        issuerInfoItem.setMode(24);
        // The logo falls back to an empty string when no card metadata came back; the product
        // picture in addProductInfo uses the same URL.
        issuerInfoItem.setLogoUrl(cardData != null ? cardData.getNspurl() : "");
        issuerInfoItem.setDescription(productConfig.getLongDescription());

        issuerInfoItem.setIssuerId(issuerId);
        issuerInfoItem.setName(productConfig.getIssuerName());
        issuerInfoItem.setIssuerType(1);
        // The app info is the Android intent action of the issuer app. It is set only when both
        // the app and its intent are present; otherwise the field is left unset.
        if (productConfig.getIssuerMobileApp() != null && productConfig.getIssuerMobileApp()
            .getOpenIssuerMobileAppAndroidIntent() != null) {
            issuerInfoItem.setAppInfo(
                productConfig.getIssuerMobileApp().getOpenIssuerMobileAppAndroidIntent().getAction());
        }
        issuerInfoItem.setTimeStamp(System.currentTimeMillis());
        List<IssuerInfoItem> issuerInfoItems = new ArrayList<IssuerInfoItem>();
        issuerInfoItems.add(issuerInfoItem);
        WalletCardInfoDBManager.getInstance(context).insertOrUpdateIssuerInfos(issuerInfoItems);
        LogMasterCard.info(TAG, "addIssuerInfo success ", false);
        return true;
    }

    /**
     * Mirrors addIssuerInfo for the product table. It writes one CardProductInfoItem keyed by
     * category as product id and by the issuer id, with the foreground color as font color and the
     * short and long descriptions as name and description. Returns false only on a null config.
     */
    private boolean addProductInfo(String category, String issuerId, McProductConfig productConfig,
        McCardMetaData cardData) {

        if (productConfig == null) {
            LogMasterCard.warn(TAG, "addProductInfo,productConfig is null", false);
            return false;
        }

        CardProductInfoItem proInfoItem = new CardProductInfoItem();
        proInfoItem.setProductId(category);
        proInfoItem.setIssuerId(issuerId);

        proInfoItem.setPictureUrl(cardData != null ? cardData.getNspurl() : "");
        proInfoItem.setFontColor(productConfig.getForegroundColor());
        proInfoItem.setProductName(productConfig.getShortDescription());
        proInfoItem.setDescription(productConfig.getLongDescription());

        proInfoItem.setTimeStamp(System.currentTimeMillis());
        proInfoItem.setType(4);

        List<CardProductInfoItem> items = new ArrayList<CardProductInfoItem>();
        items.add(proInfoItem);
        WalletCardInfoDBManager.getInstance(context).insertOrUpdateCardProductInfos(items);

        LogMasterCard.info(TAG, "addProductInfo success ", false);

        return true;
    }

    private static final String TAG = "McGetMetaDataTask";

}

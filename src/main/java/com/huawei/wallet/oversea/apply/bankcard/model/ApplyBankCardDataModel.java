/*
 * Keeps the one local card keyed by paywiserCardId in step with the server. Identity comes from an
 * openId cached in NFCPreferences: getOpenId returns the cached value and, when it is empty,
 * starts a background request whose result is saved only for later calls. Issuer settings (app id,
 * email, per-action URLs) are parsed from the extend-info JSON of the issuer record. Network calls
 * run on the thread pool through ApplyBankCardServer. Their results either update the card in the
 * database and refresh the card list, or go to a callback. Every public method is static.
 */
package com.huawei.wallet.oversea.apply.bankcard.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.util.Router;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.apply.bankcard.callback.PaywiserFundingCardCallback;
import com.huawei.wallet.oversea.apply.bankcard.constant.ApplyBankCardConstant;
import com.huawei.wallet.oversea.apply.bankcard.model.bean.FundingCardBean;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.ApplyBankCardGetOpenIdRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.ApplyBankCardStatusRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.request.PayWiserFundingCardRequest;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.ApplyBankCardGetOpenIdResponse;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.ApplyBankCardStatusResponse;
import com.huawei.wallet.oversea.apply.bankcard.model.http.response.PayWiserFundingCardResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Apply bank card data model.
 */

public final class ApplyBankCardDataModel {
    /**
     * Tag for every LogC call in this class, also passed as the tag of its thread-pool tasks.
     */
    public static final String logTag = "ApplyBankCardDataModel";

    /**
     * Add Paywiser cardType in CardList
     *
     * @param context the Context object.
     */
    public static void addPaywiserCard(Context context) {
        // An empty openId stops creation here. Since getOpenId then starts a background fetch, a
        // later call can go ahead once the id has been saved.
        String openId = getOpenId(context);
        if (StringUtil.isEmpty(openId, true)) {
            return;
        }
        // Two duplicate checks: first by the fixed card id, then by scanning for any
        // product-matched card whose getCardStatus2 is 12, which findPaywiserCard can find even
        // under another id.
        if (WalletCardInfoManagerUtil.getCard(context, ApplyBankCardConstant.paywiserCardId) != null) {
            return;
        }
        BaseCardInfo card = findPaywiserCard(context);
        if (card != null) {
            return;
        }
        BaseCardInfo paywiserCard = new DBBankCardInfo();
        paywiserCard.setAid(ApplyBankCardConstant.paywiserCardId);
        paywiserCard.setReferenceId(ApplyBankCardConstant.paywiserCardId);
        // 210 is also the fallback value and the mapping for server status 1 in requestCardStatus,
        // and the lower bound that queryPaywiserCardStatus checks.
        paywiserCard.updateCardStatus(210);
        paywiserCard.setBankProductId(ApplyBankCardConstant.paywiserSpName);
        paywiserCard.setCardGroup(1);
        paywiserCard.setCardType(1);
        paywiserCard.setBankIssuerId(ApplyBankCardConstant.paywiserCardId);
        paywiserCard.setCardArt("***");
        paywiserCard.setTitle("paywiser");
        paywiserCard.setBankCardAppId("");
        paywiserCard.setSelected(false);
        try {
            // The card is added with the application-wide context from BaseCommonContext, while
            // the refresh uses the caller's context. If any listed TA or database exception is
            // thrown, including an existing card, it is only logged and the list is not refreshed.
            WalletCardInfoManagerUtil.addCard(BaseCommonContext.getContext(), paywiserCard);
            Router.getCardInfoManager(context).refreshCardList(ApplyBankCardConstant.bankCardModule);
        } catch (WalletTaException.WalletTaSystemErrorException
                | WalletTaException.WalletTaCardAlreadyExistException
                | WalletTaException.WalletTaBadParammeterException
                | WalletTaException.WalletTaCardNumReachMaxException | WalletDBException.WalletDBParamsIllegalException
                | WalletDBException.WalletDBDataExistedException e) {
            LogC.info(logTag, "add bankcard error");
        }
    }

    /**
     * Delete Paywiser cardType in CardList
     *
     * @param context the Context object.
     * @param cardId  the card id
     */
    public static void deletePaywiserCard(Context context, String cardId) {
        LogC.info(logTag, "deletePaywiserCard ");
        try {
            // A missing card or a system error is only logged; the card list below is refreshed in
            // both cases.
            WalletCardInfoManagerUtil.removeCardByRefId(BaseCommonContext.getContext(), cardId);
        } catch (WalletTaException.WalletTaCardNotExistException | WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(logTag, "deletePaywiserCard failed");
        }
        Router.getCardInfoManager(context).refreshCardList(ApplyBankCardConstant.bankCardModule);
    }

    /**
     * Get the Paywiser app id from the local issuer info.
     *
     * @param context the Context object.
     * @return PayWiser appID, or empty string.
     */
    public static String getPaywiserAppId(Context context) {
        WalletCardInfoDBManager cardDbManage = WalletCardInfoDBManager.getInstance(context);
        IssuerInfoItem currentItem = cardDbManage.getIssuerInfo(ApplyBankCardConstant.paywiserCardId);
        if (currentItem == null) {
            return "";
        }
        // The extend info is read as a JSON object with an "appid" string. A null value, malformed
        // JSON or a missing key (getString throws JSONException) all give an empty string.
        String props = currentItem.getExtendInfo();
        String appId = "";
        if (props != null) {
            try {
                JSONObject json = new JSONObject(props);
                appId = json.getString("appid");
            } catch (JSONException e) {
                LogC.infoWithFlag(logTag, "JSONException== ", false);
            }
        }
        return appId;
    }

    /**
     * Get the card basic mode .
     *
     * @return CardMode :nfc ,hce .
     */
    public static String getCardMode() {
        // NFC-fragment support wins and gives "2"; otherwise "1" comes back only when
        // isDeviceUnsupported is true, and "" when neither holds. The same two checks gate
        // isSupportPaywiser, so any device it accepts gets a non-empty mode.
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            return ApplyBankCardConstant.cardModeSecond;
        } else {
            if (CommonUtil.isDeviceUnsupported()) {
                return ApplyBankCardConstant.cardModeFirst;
            } else {
                return "";
            }
        }
    }

    /**
     * Get the language code.
     * <p>
     * Converts the country code to the language code used by the Paywiser pages.
     *
     * @return languageCode.
     */
    public static String getLanguageCode() {
        // Maps a country code to a page language. For example "TW" gives "tc" and "DE" falls to
        // the default "en"; a null or empty country also keeps "en", because TextUtils.isEmpty
        // guards the switch.
        String languageCode = "en";
        String countryCode = LanguageUtil.getLanguageCountry();
        if (!TextUtils.isEmpty(countryCode)) {
            switch (countryCode) {
                case "GB":
                    languageCode = "en";
                    break;
                case "US":
                    languageCode = "en";
                    break;
                case "CN":
                    languageCode = "sc";
                    break;
                case "TW":
                    languageCode = "tc";
                    break;
                case "JP":
                    languageCode = "jp";
                    break;
                case "ES":
                    languageCode = "es";
                    break;
                default:
                    languageCode = "en";
                    break;
            }
        }
        return languageCode;
    }

    /**
     * Get the email from the local Paywiser issuer info.
     *
     * @param context the Context object.
     * @return email, or empty string.
     */
    public static String getEmail(Context context) {
        WalletCardInfoDBManager cardDbManage = WalletCardInfoDBManager.getInstance(context);
        IssuerInfoItem currentItem = cardDbManage.getIssuerInfo(ApplyBankCardConstant.paywiserCardId);
        if (currentItem == null) {
            return "";
        }
        // Parsed the same way as getPaywiserAppId but reading the "email" key; any parse failure
        // or absent key yields an empty string.
        String props = currentItem.getExtendInfo();
        String email = "";
        if (props != null) {
            try {
                JSONObject json = new JSONObject(props);
                email = json.getString("email");
            } catch (JSONException e) {
                LogC.infoWithFlag(logTag, "JSONException== ", false);
            }
        }
        return email;
    }

    /**
     * Get redirect url.
     *
     * @param action  action name
     * @param context context
     * @return redirect url
     */
    public static String getRedirectUrl(String action, Context context) {
        WalletCardInfoDBManager cardDbManage = WalletCardInfoDBManager.getInstance(context);
        IssuerInfoItem currentItem = cardDbManage.getIssuerInfo(ApplyBankCardConstant.paywiserCardId);
        String url = "";
        if (currentItem != null) {
            String props = currentItem.getExtendInfo();
            if (props != null) {
                try {
                    JSONObject json = new JSONObject(props);
                    // Only the first entry of "appInfoList" is read. A missing or empty array, or
                    // a missing key for the action, throws JSONException and leaves url empty.
                    JSONArray jsonArray = json.getJSONArray("appInfoList");
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    // The action selects the key of the same name in that entry, so these constant
                    // values also serve as JSON keys; an action not listed leaves url empty.
                    switch (action) {
                        case ApplyBankCardConstant.topUpType:
                            url = jsonObject.getString(ApplyBankCardConstant.topUpType);
                            break;
                        case ApplyBankCardConstant.cardShowType:
                            url = jsonObject.getString(ApplyBankCardConstant.cardShowType);
                            break;
                        case ApplyBankCardConstant.applicationCardType:
                            url = jsonObject.getString(ApplyBankCardConstant.applicationCardType);
                            break;
                        case ApplyBankCardConstant.cardExternalType:
                            url = jsonObject.getString(ApplyBankCardConstant.cardExternalType);
                            break;
                        default:
                            break;

                    }
                } catch (JSONException e) {
                    LogC.infoWithFlag(logTag, "JSONException== ", false);
                }
            }
        }
        // The language query is appended even when no URL was found; for example, a missing issuer
        // record in a CN locale gives just "?lang=sc".
        return url + "?lang=" + getLanguageCode();
    }

    /**
     * Request Fund Sources info from server in background.
     * <p>
     * The callback gets the funding card on success.
     *
     * @param context  the Context object.
     * @param source  the source.
     * @param callback the callback.
     */
    public static void fetchFundingCards(Context context, String source,  PaywiserFundingCardCallback
            callback) {
        // requestFundingCards runs on a pool thread, so the callback fires on that background
        // thread, and only after a successful response.
        ThreadPoolFactory.executeByType(10010, logTag, "getFundingCards", () ->
                requestFundingCards(context, callback));
    }

    /**
     * for hce scenario ,return token id ;
     * for nfc scenario ,return reference  id ;
     * adds the Paywiser card if none is found.
     *
     * @param context the Context object.
     * @return the token id
     */
    public static String getHceTokenId(Context context) {
        String  tokenId = "";
        BaseCardInfo paywiserInfo = findPaywiserCard(context);
        if (paywiserInfo != null) {
            // The NFC check here matches getCardMode: the reference id is returned in NFC mode,
            // the token id otherwise.
            if (CommonUtil.isNfcFragmentSupportedExt()) {
               tokenId = paywiserInfo.getReferenceId();
            } else {
               tokenId = paywiserInfo.getTokenId();
            }
        } else {
            // With no matching card, creation is tried as a side effect and the empty string is
            // returned, so a token can only appear on a later call.
            addPaywiserCard(context);
            tokenId = "";
        }
        return tokenId;
    }

    /**
     * Returns the saved openId; if none is saved, requests one from server in background.
     *
     * @param context the Context object.
     * @return value
     */
    public static String getOpenId(Context context) {
        String openId = NFCPreferences.getInstance(context).getString("openId", "");
        // The cached value, possibly empty, is returned at once; the fetch started here saves its
        // result for later callers and does not change this return.
        if (StringUtil.isEmpty(openId, true)) {
            requestOpenId(context);
        }
        return openId;
    }

    /**
     * Request a Paywiser  OpenId from server .
     *
     * @param context the Context object.
     */
    public static void requestOpenId(Context context) {
        ThreadPoolFactory.executeByType(10010, logTag, "getOpenId", () ->
                requestOpenIdFromServer(context));
    }

    /**
     * find Paywiser card from card db .
     *
     * @param context the Context object.
     * @return BaseCardInfo
     */
    public static BaseCardInfo findPaywiserCard(Context context) {
        List<BaseCardInfo> cards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context)
                .getCardList();
        // A null list from the card store counts as no card.
        if (cards == null) {
            return null;
        }
        for (BaseCardInfo item : cards) {
            // The first card whose product id passes isPaywiserCard and whose getCardStatus2 is 12
            // is returned. The cast expects each matched entry to be a DBBankCardInfo.
            if (BankCardTypeUtil.isPaywiserCard(item.getBankProductId())) {
                DBBankCardInfo dbItem = (DBBankCardInfo) item;
                if (dbItem.getCardStatus2() == 12) {
                    return dbItem;
                }
            }
        }
        return null;
    }

    /**
     * Query the Paywiser card status from server when the local status is between 210 and 213.
     *
     * @param context the Context object.
     */
    public static void queryPaywiserCardStatus(Context context) {
        BaseCardInfo paywiserCard = WalletCardInfoManagerUtil.getCard(context, ApplyBankCardConstant
                .paywiserCardId);
        if (paywiserCard == null) {
            return;
        }
        // Only statuses 210 to 213 inclusive go on to a request; for example 212 proceeds, while
        // 209 or 214 returns with no request.
        if (paywiserCard.getCardStatus() < 210) {
            return;
        }
        if (paywiserCard.getCardStatus() > 213) {
            return;
        }
        // The card object read here is the one that requestCardStatus updates and saves on the
        // pool thread.
        ThreadPoolFactory.executeByType(10010, logTag, "getPaywiserCardStatus", () ->
                requestCardStatus(context, paywiserCard));
    }

    /**
     * check if Support Paywiser .
     *
     * @param context the Context object.
     * @return Whether to support
     */
    public static boolean isSupportPaywiser(Context context) {
        // Returns true only when no matching card exists yet, the device either supports the NFC
        // fragment or isDeviceUnsupported is true, and the business list enables paywiserSpName.
        // An existing card therefore hides the offer.
        if (findPaywiserCard(context) != null) {
            return false;
        }
        if (!CommonUtil.isNfcFragmentSupportedExt() && !CommonUtil.isDeviceUnsupported()) {
            return false;
        }
        return SupportBusinessUtil.getInstance(context).isSupportBusiness(ApplyBankCardConstant.paywiserSpName);
    }

    /**
     * Makes the network call synchronously on the caller's thread; fetchFundingCards runs it on
     * the pool. The request combines the issuer app id, the cached openId, the card mode and a
     * token id, and that getHceTokenId call adds the card if none is found.
     */
    public static void requestFundingCards(Context context,  PaywiserFundingCardCallback
            callback) {
        PayWiserFundingCardRequest request = new PayWiserFundingCardRequest();
        request.setH5AppId(getPaywiserAppId(context));
        request.setOpenId(getOpenId(context));
        request.setCardMode(getCardMode());
        String openId = getOpenId(context);
        request.setPawiserTokenId(getHceTokenId(context));
        ApplyBankCardServer server = new ApplyBankCardServer(context);
        PayWiserFundingCardResponse response = server.queryFundingCards(request);
        // With a null response or a non-zero returnCode the callback is not invoked at all; on
        // success the response fields are copied into a FundingCardBean.
        if (response != null) {
            if (response.returnCode == ApplyBankCardConstant.PayWiserResultCode.resultSuccess) {
                LogC.infoWithFlag(logTag, "openId== " + StringUtil.maskString(openId), false);
                if (callback != null) {
                    FundingCardBean item = new FundingCardBean();
                    item.setName(response.getName());
                    item.setCardNo(response.getCardMaskNo());
                    item.setLogo(response.getLogo());
                    item.setCardId(response.getId());
                    item.setCardType(response.getType());
                    callback.onFundingCardResult(item);
                }
            }
        }
    }

    /**
     * Blocking fetch that requestOpenId runs on a pool thread. The openId is stored only when
     * returnCode is zero, so after a failure the cache stays empty and the next getOpenId call
     * requests it again.
     */
    public static void requestOpenIdFromServer(Context context) {
        ApplyBankCardGetOpenIdRequest request = new ApplyBankCardGetOpenIdRequest();
        request.setModule(ApplyBankCardConstant.paywiserModule);
        request.setSpId(ApplyBankCardConstant.paywiserSpName);
        request.setDataToTableFlag(true);
        request.setIsNeedServiceTokenAuth(true);
        ApplyBankCardServer server = new ApplyBankCardServer(context);
        ApplyBankCardGetOpenIdResponse response = server.fetchOpenId(request);
        if (response != null) {
            if (response.returnCode == ApplyBankCardConstant.PayWiserResultCode.resultSuccess) {
                String openId = response.getOpenId();
                saveOpenId(openId, context);
            }
        }
    }

    /**
     * Blocking: asks the server for the card's status, maps it to a local value and saves it on
     * the given card before refreshing the list.
     */
    public static void requestCardStatus(Context context, BaseCardInfo paywiserCard) {
        ApplyBankCardStatusRequest request = new ApplyBankCardStatusRequest();
        request.setApplicationId(getPaywiserAppId(context));
        request.setOpenId(getOpenId(context));
        ApplyBankCardServer server = new ApplyBankCardServer(context);
        ApplyBankCardStatusResponse response = server.queryCardStatus(request);
        if (response != null) {
            if (response.returnCode == ApplyBankCardConstant.PayWiserResultCode.resultSuccess) {
                String status = response.getStatus();
                int iStatus = 210;
                // A null or non-numeric status throws NumberFormatException and falls back to 210.
                try {
                    iStatus = Integer.parseInt(status);
                } catch (NumberFormatException e) {
                    iStatus = 210;
                }
                // Server status 1..4 maps to local card status 210..213; other values are kept as they are
                switch (iStatus) {
                    case 1:
                        iStatus = 210;
                        break;
                    case 2:
                        iStatus = 211;
                        break;
                    case 3:
                        iStatus = 212;
                        break;
                    case 4:
                        iStatus = 213;
                        break;
                    // Other values, for example 0 or 215, are stored unchanged.
                    default:
                        break;
                }
                if (paywiserCard != null) {
                    paywiserCard.updateCardStatus(iStatus);
                    WalletCardInfoManagerUtil.updateCardInfo(context, paywiserCard);
                    Router.getCardInfoManager(context).refreshCardList(ApplyBankCardConstant.bankCardModule);
                }
            }
        }
    }

    /**
     * Writes under the same "openId" key that getOpenId reads; an empty value makes the next
     * getOpenId call fetch again.
     */
    public static void saveOpenId(String openId, Context context) {
        NFCPreferences.getInstance(context).putString("openId", openId);
    }

    /**
     * Set paywiser virtual card to default virtual card
     *
     * @param context the Context object.
     * @param cardId  the card id
     */
    public static void setDefaultCard(Context context, String cardId) {
        LogC.info(logTag, "setDefaultCard ");
        try {
            // Both TA failures are only logged, and the card list is refreshed whether or not the
            // default changed.
            WalletCardInfoManagerUtil.setDefaultCard(context, cardId);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.info(logTag, "dealtDefaultCardSettingButtonClick setHceDefaultCard "
                    + "error: WalletTaCardNotExistException");
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.info(logTag, "dealtDefaultCardSettingButtonClick setHceDefaultCard "
                    + "error: WalletTaSystemErrorException");
        }
        Router.getCardInfoManager(context).refreshCardList(ApplyBankCardConstant.bankCardModule);

    }

}

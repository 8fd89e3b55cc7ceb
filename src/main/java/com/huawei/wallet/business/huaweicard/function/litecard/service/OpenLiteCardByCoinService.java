/*
 * Sends each coin-service action used while opening a lite card. Every method stamps the caller's
 * params object in place with its action string, the fixed bank id "CGB" and the LITE sign source
 * value, then hands the Activity, params, callback and response class to invokeService from
 * AbsInnerCoinService. Because the stamping mutates the passed object, any action, bank id or
 * source the caller set beforehand is overwritten. All methods return void, so results reach
 * callers through the callback; HcLiteQueryCoinBankInfoTask shows how a caller blocks on that
 * callback when it needs a synchronous answer.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.service;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.CoinConstants;
import com.huawei.wallet.business.huaweicard.base.response.IInnerCoinSvcCallback;
import com.huawei.wallet.business.huaweicard.base.service.AbsInnerCoinService;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.AddCardApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.AddCardOtpApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.BankInfoQueryParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.CardCheckParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.CheckAddressParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.EidOcrParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.OpenPaychangeParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.OtpApplyParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.RebindMobileComfirmParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.RebindMobileOtpParams;
import com.huawei.wallet.business.huaweicard.function.litecard.request.coin.SupportBanksParams;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.AddCardResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.ApplyCardOtpResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.BankInfoQueryResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.CardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.CheckAddressResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.EidOcrResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.OpenPaychangeResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.OtpApplyResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.RebindMobileComfirmResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.RebindMobileResponse;
import com.huawei.wallet.business.huaweicard.function.litecard.response.coin.SupportBanksResponse;

public class OpenLiteCardByCoinService extends AbsInnerCoinService {
    /**
     * Action strings written into the params by the methods below; each constant is used by one
     * method, so changing a value changes the action that method sends to invokeService.
     */
    public static final String supportBankListAction = "supportBankList";
    public static final String openOtpAction = "openOtp";
    public static final String cardOtpAction = "cardOtp";
    public static final String checkAddressAction = "checkAddress";
    public static final String cardAddAction = "cardAdd";
    public static final String createAccountAction = "createAccount";
    public static final String bankInfoAction = "bankInfo";
    public static final String rebindMobileComfirmAction = "rebindMobileComfirm";
    public static final String checkCardNoAction = "checkCardNo";
    public static final String rebindMobileAction = "rebindMobile";
    public static final String eidOcrAction = "eidOcr";

    /**
     * Card-add step; it pairs AddCardApplyParams with the cardAdd action and expects
     * AddCardResponse on the callback.
     */
    public void addCard(Activity activity, AddCardApplyParams params,
            IInnerCoinSvcCallback<AddCardResponse> callback) {
        params.setAction(cardAddAction);
        // The bank id is a literal repeated in every method, so none of these calls can address a
        // different bank without editing each one.
        params.setBankId("CGB");
        // The source comes from the LITE entry of CoinConstants.SignSource and is the same for
        // every action in this class.
        params.setSource(CoinConstants.SignSource.LITE.value);
        // The response class passed here must match the callback's type parameter; both are
        // written out per method so each action has its own response type.
        invokeService(activity, params, callback, AddCardResponse.class);
    }

    /**
     * Requests an OTP for the card-add step using the cardOtp action, distinct from openOtp below,
     * which uses OtpApplyParams.
     */
    public void applyCardOtp(Activity activity, AddCardOtpApplyParams params,
            IInnerCoinSvcCallback<ApplyCardOtpResponse> callback) {
        params.setAction(cardOtpAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, ApplyCardOtpResponse.class);
    }

    /**
     * Requests an OTP with the openOtp action; its params and response types differ from
     * applyCardOtp.
     */
    public void openOtp(Activity activity, OtpApplyParams params,
            IInnerCoinSvcCallback<OtpApplyResponse> callback) {
        params.setAction(openOtpAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, OtpApplyResponse.class);
    }

    /**
     * Sends a card number check with the checkCardNo action, answered as CardCheckResponse.
     */
    public void checkCardNo(Activity activity, CardCheckParams params,
            IInnerCoinSvcCallback<CardCheckResponse> callback) {
        params.setAction(checkCardNoAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, CardCheckResponse.class);
    }

    /**
     * Sends an address check with the checkAddress action.
     */
    public void checkAddress(Activity activity, CheckAddressParams params,
            IInnerCoinSvcCallback<CheckAddressResponse> callback) {
        params.setAction(checkAddressAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, CheckAddressResponse.class);
    }

    /**
     * Asks for the list of supported banks, although the request itself is still stamped with the
     * fixed bank id like every other call.
     */
    public void supportBankList(Activity activity, SupportBanksParams params,
            IInnerCoinSvcCallback<SupportBanksResponse> callback) {
        params.setAction(supportBankListAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, SupportBanksResponse.class);
    }

    /**
     * Account creation pairs OpenPaychangeParams with the createAccount action and
     * OpenPaychangeResponse.
     */
    public void createAccount(Activity activity, OpenPaychangeParams params,
            IInnerCoinSvcCallback<OpenPaychangeResponse> callback) {
        params.setAction(createAccountAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, OpenPaychangeResponse.class);
    }

    /**
     * Used by HcLiteQueryCoinBankInfoTask with a fresh BankInfoQueryParams; the response carries
     * the license list and the address URL that task needs.
     */
    public void queryBankInfo(Activity activity, BankInfoQueryParams params,
            IInnerCoinSvcCallback<BankInfoQueryResponse> callback) {
        params.setAction(bankInfoAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, BankInfoQueryResponse.class);
    }

    /**
     * Confirmation half of the mobile rebind flow, sent with the rebindMobileComfirm action.
     */
    public void rebindMobileComfirm(Activity activity, RebindMobileComfirmParams params,
            IInnerCoinSvcCallback<RebindMobileComfirmResponse> callback) {
        params.setAction(rebindMobileComfirmAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, RebindMobileComfirmResponse.class);
    }

    /**
     * OTP half of the mobile rebind flow; it takes RebindMobileOtpParams but sends the
     * rebindMobile action and expects RebindMobileResponse.
     */
    public void rebindMobile(Activity activity, RebindMobileOtpParams params,
            IInnerCoinSvcCallback<RebindMobileResponse> callback) {
        params.setAction(rebindMobileAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, RebindMobileResponse.class);
    }

    /**
     * Sends the eidOcr action with EidOcrParams.
     */
    public void eidOcr(Activity activity, EidOcrParams params,
            IInnerCoinSvcCallback<EidOcrResponse> callback) {
        params.setAction(eidOcrAction);
        params.setBankId("CGB");
        params.setSource(CoinConstants.SignSource.LITE.value);
        invokeService(activity, params, callback, EidOcrResponse.class);
    }
}

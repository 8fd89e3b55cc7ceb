/*
 * Card enrolment, verification, deletion and list sync for the no-pay bank card flow, driven
 * through a server API and a local card store. Each public `...Async` method hands a blocking call
 * to the shared thread pool; results come back through `notifyCallBack`, which moves delivery to
 * the UI thread and routes by return code. Enrolment encrypts the card data, applies for the card,
 * saves it to the HCE SDK when the response carries HCE data, and then writes a local record with
 * `saveCardInfo`. After a successful bind or list sync, the card list is refreshed, product info
 * is synced, and the list is refreshed again when that sync reports true.
 */
package com.huawei.wallet.business.bankcardumps.nopay.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.bundle.hce.Result;
import com.huawei.wallet.base.cardpic.CardProductInfoRequestBean;
import com.huawei.wallet.base.cardpic.CardProductInfoUtil;
import com.huawei.wallet.business.bankcardumps.api.UmpsBiReportUtil;
import com.huawei.wallet.business.bankcardumps.common.http.UmpsBankCardServerFactory;
import com.huawei.wallet.business.bankcardumps.common.report.OpenUmpsNoPayCardReportUtil;
import com.huawei.wallet.business.bankcardumps.nopay.hce.UmpsHceManager;
import com.huawei.wallet.business.bankcardumps.nopay.hce.util.HceReportUtil;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.common.HceInfo;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.inter.UmpsNoPayBankCardServerApi;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCardRollRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCheckAccountRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppCheckCardRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.AppGetVerificationRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.DeleteCardRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.GetCardListRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.GetOpenInfoRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.request.PostHceIssuerRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardInfo;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCardRollResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckAccountReponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppCheckCardResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.AppGetVerificationResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.GetCardListResponse;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.response.GetOpenInfoResponse;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorInfoUtil;
import com.huawei.wallet.business.financialcommon.api.http.BaseResponse;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.security.EncryptionUtil;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class UmpsNoPayDataModel {
    public static final String APPROVED_STATUS = "APPROVED";
    /**
     * Eight-character marker that `replaceCardPrefix` strips with `substring(8)`, so its length
     * and that offset must stay in step.
     */
    public static final String CARD_NUM_PLACEHOLDER_PREFIX = "11111111";
    public static final String LOG_TAG = "UmpsNoPayDataModel";
    public static final int RETURN_CODE_FAILURE = -1;
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final String SUCCESS_CODE = "0";

    /**
     * Receives results from `notifyCallBack`, which invokes it on the UI thread: `onSuccess` for
     * return code 0, and `onError` with the response's error info for any other code.
     */
    public interface CallBack<Response extends BaseResponse> {
        void onError(ErrorInfo errorInfo);

        void onSuccess(Response response);
    }

    /**
     * Asks the factory for the server on every call instead of caching it here, so every request
     * uses whatever instance the factory currently returns.
     */
    public static UmpsNoPayBankCardServerApi getServerApi() {
        return UmpsBankCardServerFactory.getServer();
    }

    /**
     * A null callback or response is dropped silently, so the caller gets no signal at all in that
     * case. Otherwise `dispatchResult` runs on the UI thread, so callbacks may touch views, but
     * they arrive after this method has returned.
     */
    public static void notifyCallBack(final CallBack back, final BaseResponse response) {
        if (back == null || response == null) {
            return;
        }
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UmpsNoPayDataModel.dispatchResult(response, back);
            }
        });
    }

    /**
     * Drives several storage choices below: the card status written by `saveCardInfo`, and in
     * `syncCardList` whether the card reference id replaces the virtual one.
     */
    public static boolean isSupportBusiness() {
        return SupportBusinessManager.getInstance(getContext()).isZapperSupported();
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getApplicationContext();
    }

    /**
     * Orders server cards by creation time, ascending, using the `yyyy-MM-dd HH:mm:ss` pattern in
     * the default locale. `syncCardList` uses it so that older cards are saved locally first.
     */
    public static class ComparatorImpl implements Comparator<AppCardInfo>, Serializable {
        private static final long serialVersionUID = -4015618564076678576L;
        /**
         * `SimpleDateFormat` holds mutable parse state, so one comparator instance should not be
         * shared across threads sorting at once.
         */
        public final SimpleDateFormat dateFormat;

        private ComparatorImpl() {
            this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }

        @Override
        public int compare(AppCardInfo appCardInfo, AppCardInfo appCardInfo2) {
            // A null card compares as equal to anything, leaving it where the sort happens to
            // place it.
            if (appCardInfo == null || appCardInfo2 == null) {
                return 0;
            }
            // The difference of two millisecond times is reduced to -1, 0 or 1 rather than cast to
            // int, so large gaps cannot overflow the sign. For example, times of 5000 ms and 2000
            // ms give 3000, and the method returns 1.
            long time = parseTime(appCardInfo.getCreateTime(), this.dateFormat) - parseTime(appCardInfo2.getCreateTime(), this.dateFormat);
            if (time < 0) {
                return -1;
            }
            return time > 0 ? 1 : 0;
        }

        /**
         * An empty or unparsable time falls back to the current clock. Such a card therefore sorts
         * after any card whose creation time is in the past.
         */
        public final long parseTime(String date, SimpleDateFormat format) {
            if (TextUtils.isEmpty(date) || format == null) {
                return System.currentTimeMillis();
            }
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(format.parse(date));
                return calendar.getTimeInMillis();
            } catch (ParseException e) {
                LogC.info("UmpsNoPayDataModel", "translateData ParseException " + date);
                return System.currentTimeMillis();
            }
        }
    }

    /**
     * Runs the blocking `cardRoll` on a pool thread; the callback later fires on the UI thread.
     */
    public static void cardRollAsync(final int cardType, final String cardNumber, final AppCardRollRequest req, final CallBack<AppCardRollResponse> callBack) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UmpsNoPayDataModel.cardRoll(req, cardNumber, cardType, callBack);
            }
        });
    }

    /**
     * The HCE manager must be initialised before `getSdkProperties2` is read, which is why `init`
     * comes first on NFC-capable devices. SDK properties are attached only when that check passes
     * and the value is non-empty.
     */
    public static void cardRoll(AppCardRollRequest req, String cardNumber, int cardType, CallBack callBack) {
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            UmpsHceManager.getInstance().init(getContext());
        }
        String sdkProperties2 = UmpsHceManager.getInstance().getSdkProperties2();
        if (CommonUtil.isNfcFragmentSupportedExt() && !TextUtils.isEmpty(sdkProperties2)) {
            HceInfo hceInfo = new HceInfo();
            hceInfo.setSdkProperties(sdkProperties2);
            req.setHceInfo(hceInfo);
        }
        // A fresh AES key and IV are generated for each request. The card number, with a fixed
        // suffix, is encrypted in CBC mode with PKCS5 padding. The key and IV are joined as
        // `0-AES-key:iv`, and that string is wrapped by the financial-key encryption, so the
        // server receives both the ciphertext and the wrapped key material.
        String randKey = AES.generateRandomKey();
        String randIv = AES.generateRandomIv();
        String accInfoSec = AES.encrypt(cardNumber + "| | | ", randKey, randIv, "AES/CBC/PKCS5Padding");
        String captuerKey = "0-AES-" + randKey + ":" + randIv;
        String key = EncryptionUtil.encryptWithFinancialKey(captuerKey);
        req.setAesKey(key);
        req.setAccountInfo(accInfoSec);
        req.setHuaweirsaIndex("0");
        // Blocking server call; the response goes to `handleCardRollResponse` with default set to
        // false and the caller's card type.
        AppCardRollResponse response = getServerApi().applyCard(req);
        handleCardRollResponse(req.getIssuerid(), cardType, false, cardNumber, callBack, response);
    }

    /**
     * Runs the blocking `addCard` on a pool thread.
     */
    public static void addCardAsync(final String cardNumber, final CallBack<AppCardRollResponse> callBack, final boolean hceEnable) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UmpsNoPayDataModel.addCard(hceEnable, cardNumber, callBack);
            }
        });
    }

    /**
     * Enrols a card supplied by a bank app: the card number goes as in-app info, the caller is
     * tagged `bankApp`, and root info is attached. HCE properties are added only when the device
     * supports it, `hceEnable` is true, and the SDK returns a non-empty value.
     */
    public static void addCard(boolean hceEnable, String cardNumber, CallBack callBack) {
        AppCardRollRequest appCardRollReq = new AppCardRollRequest();
        if (CommonUtil.isNfcFragmentSupportedExt() && hceEnable) {
            LogC.infoWithFlag(LOG_TAG, "addCard hce info", false);
            UmpsHceManager.getInstance().init(getContext());
            String sdkProperties2 = UmpsHceManager.getInstance().getSdkProperties2();
            if (!TextUtils.isEmpty(sdkProperties2)) {
                LogC.infoWithFlag(LOG_TAG, "addCard hce info success", false);
                HceInfo hceInfo = new HceInfo();
                hceInfo.setSdkProperties(sdkProperties2);
                appCardRollReq.setHceInfo(hceInfo);
            }
        }
        appCardRollReq.setInAppInfo(cardNumber);
        appCardRollReq.setCaller("bankApp");
        appCardRollReq.setRootInfo(RootInfo.buildRootInfo());
        AppCardRollResponse appCardRollRsp = getServerApi().applyCard(appCardRollReq);
        // No plain card number is available in this flow, so the last digits come from the
        // response metadata, or null if the metadata is absent. They are then passed on with card
        // type 2 and the default flag set.
        String lastDigits = appCardRollRsp.getCardMetaData() == null ? null : appCardRollRsp.getCardMetaData().getLastDigits();
        handleCardRollResponse(appCardRollReq.getIssuerid(), 2, true, lastDigits, callBack, appCardRollRsp);
    }

    /**
     * A non-zero return code is first delivered to the callback and then reported, and processing
     * stops there. On success, the response is expected to carry both card metadata and virtual
     * card metadata, since both are read directly when the local record is built.
     */
    public static void handleCardRollResponse(String issuerId, int cardType, boolean defaultBankCard, String cardNumber, CallBack<AppCardRollResponse> back, AppCardRollResponse cardRollResponse) {
        String oldCardNo;
        if (cardRollResponse.getReturnCode() != 0) {
            notifyCallBack(back, cardRollResponse);
            OpenUmpsNoPayCardReportUtil.reportApplyCardError(cardRollResponse.getReturnCode(), cardRollResponse.getErrorInfo());
            return;
        }
        if (cardRollResponse.getHceInfo() != null && !TextUtils.isEmpty(cardRollResponse.getHceInfo().getCardInfo())) {
            // A null result means `saveCardToHceSdk` has already notified the callback and asked
            // the server to delete the card, so returning here avoids a second callback. The
            // success value becomes `oldRefId` for `saveCardInfo`.
            Result<String, String> hceSdkRequestResult = saveCardToHceSdk(cardNumber, back, cardRollResponse);
            if (hceSdkRequestResult == null) {
                return;
            } else {
                oldCardNo = hceSdkRequestResult.getSuccessResult();
            }
        } else {
            oldCardNo = "";
        }
        // The builder slots are used as carriers that `saveCardInfo` reads back under the same
        // names. The card reference id travels as card id and becomes the card art. The virtual
        // ref id travels as card number and becomes the aid and reference id. The virtual card
        // number becomes the alias, and the product id travels as expiry date. The last four
        // digits travel as card type and become the description. The numeric type travels as
        // issuer name, and the issuer id travels as card status.
        BaseCardInfo card = saveCardInfo(oldCardNo, new NoPayCardInfoData.Builder().setCardId(cardRollResponse.getCardMetaData().getCardReferenceId()).setCardNumber(cardRollResponse.getVirtualCardMetadata().getVirtualCardRefId()).setCardName(cardRollResponse.getVirtualCardMetadata().getVirtualCardNum()).setExpiryDate(cardRollResponse.getCardMetaData().getCardProductId()).setCardType(CardNumUtil.getLastFourDigits(cardNumber)).setIssuerName(String.valueOf(cardType)).setCardStatus(issuerId).setDefault(defaultBankCard).build());
        // A failed local save is reported to the callback as return code -99 with the default
        // error info; the server-side card is left in place.
        if (card == null) {
            BaseResponse response = new BaseResponse();
            response.setReturnCode(-99);
            response.setErrorInfo(ErrorInfoUtil.getDefaultErrorInfo());
            notifyCallBack(back, response);
            return;
        }
        // For HCE cards, issuer info is posted to the server in the background and the stored
        // record is updated with the flag value "1".
        if (BankCardTypeUtil.isUmpsHceCard(card)) {
            postHceIssuerInfoAsync(card);
            FinancialRouter.getBankCardManager(getContext()).updateCardInfo(card, "1");
        }
        notifyCallBack(back, cardRollResponse);
        Router.getCardInfoManager(getContext()).refreshCards("bankCard");
        // The card list is refreshed immediately, then refreshed a second time only if the product
        // sync returns true, so new product data reaches the UI.
        boolean isProductExist = hasValidCardProducts();
        if (isProductExist) {
            Router.getCardInfoManager(getContext()).refreshCards("bankCard");
        }
        UmpsBiReportUtil.reportBindResultDetail(true, null, card.getBankIssuerId(), card.getBankProductId());
    }

    /**
     * Repeats the HCE-card check so that callers outside `handleCardRollResponse` cannot queue a
     * post for another card type.
     */
    public static void postHceIssuerInfoAsync(final BaseCardInfo card) {
        if (!BankCardTypeUtil.isUmpsHceCard(card)) {
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                UmpsNoPayDataModel.postHceIssuerInfo(card);
            }
        });
    }

    /**
     * Sends the card art, the card type as a decimal string and the issuer id. The outcome is only
     * logged; a failure is not retried or surfaced to any caller.
     */
    public static void postHceIssuerInfo(BaseCardInfo cardInfo) {
        PostHceIssuerRequest request = new PostHceIssuerRequest(cardInfo.getCardArt(), cardInfo.getCardType() + "", cardInfo.getBankIssuerId());
        BaseResponse response = getServerApi().postHceIssuer(request);
        HceReportUtil.logInfo("postHceIssuerIdAndCardType is success ? " + (response.getReturnCode() == RETURN_CODE_SUCCESS));
    }

    /**
     * Blocking; returns null on success and the server's error info on failure. When the request
     * has no card brand, the fixed value "12" is filled in.
     */
    public static ErrorInfo deleteCard(String refId) {
        DeleteCardRequest deleteCardRequest = new DeleteCardRequest(refId);
        if (TextUtils.isEmpty(deleteCardRequest.getCardBrand())) {
            deleteCardRequest.setCardBrand(String.valueOf(12));
        }
        // The local record is read before the server delete, so it is still available for
        // reporting and for choosing the removal path.
        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).getCardByRefId(refId);
        BaseResponse response = getServerApi().deleteCard(deleteCardRequest);
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            // A server-side success with no local record returns null without reporting or
            // refreshing.
            if (cardInfo == null) {
                LogC.info(LOG_TAG, "deleteCard : card in db is null");
                return null;
            }
            UmpsBiReportUtil.reportDeleteResult(true, cardInfo);
            // HCE cards are removed through the HCE manager; all other cards go straight to the
            // local store by reference id.
            if (BankCardTypeUtil.isUmpsHceCard(cardInfo)) {
                UmpsHceManager.getInstance().removeLocalCard(cardInfo);
            } else {
                removeLocalCard(getContext(), refId);
            }
            Router.getCardInfoManager(getContext()).refreshCards("bankCard");
            return null;
        }
        UmpsBiReportUtil.reportDeleteResult(false, cardInfo);
        return response.getErrorInfo();
    }

    /**
     * Runs `checkAccountSync` on a pool thread and then notifies the callback.
     */
    public static void checkAccountAsync(final String enrollId, final String cvmInfo, final CallBack<AppCheckAccountReponse> callBack) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                UmpsNoPayDataModel.checkAccountSync(enrollId, cvmInfo, callBack);
            }
        });
    }

    public static void checkAccountSync(String enrollId, String cvmInfo, CallBack callBack) {
        AppCheckAccountReponse checkAccountResponse = checkAccount(enrollId, cvmInfo);
        notifyCallBack(callBack, checkAccountResponse);
    }

    /**
     * With CVM info present, it is encrypted using the same per-request AES key, IV and
     * wrapped-key scheme as `cardRoll`. With it empty, the request carries `{}` as CVM info and an
     * empty key, and no RSA index is set. The return code is passed to the error reporter whether
     * or not it signals success.
     */
    public static AppCheckAccountReponse checkAccount(String enrollId, String cvmInfo) {
        AppCheckAccountRequest request = new AppCheckAccountRequest();
        if (!TextUtils.isEmpty(cvmInfo)) {
            String randKey = AES.generateRandomKey();
            String randIv = AES.generateRandomIv();
            String cvmInfoSec = AES.encrypt(cvmInfo, randKey, randIv, "AES/CBC/PKCS5Padding");
            String captuerKey = "0-AES-" + randKey + ":" + randIv;
            String aesKey = EncryptionUtil.encryptWithFinancialKey(captuerKey);
            request.setAesKey(aesKey);
            request.setCvmInfo(cvmInfoSec);
            request.setHuaweirsaIndex("0");
        } else {
            request.setCvmInfo("{}");
            request.setAesKey("");
        }
        request.setEnrollId(enrollId);
        AppCheckAccountReponse response = getServerApi().checkAccount(request);
        OpenUmpsNoPayCardReportUtil.reportCheckAccountError(response.getReturnCode(), response.getErrorInfo());
        return response;
    }

    /**
     * Notifies the callback with the blocking `checkCard` result, from a pool thread.
     */
    public static void checkCardAsync(final String accountInfo, final CallBack<AppCheckCardResponse> callBack) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                notifyCallBack(callBack, checkCard(accountInfo));
            }
        });
    }

    public static AppCheckCardResponse checkCard(String accountInfo) {
        // Tells the server whether the local HCE SDK has been initialised, so the check can
        // account for an SDK that is not ready.
        boolean sdkNotReady = !UmpsHceManager.getInstance().isInitialized();
        AppCheckCardResponse response = getServerApi().checkCard(new AppCheckCardRequest(accountInfo, sdkNotReady));
        OpenUmpsNoPayCardReportUtil.reportCheckCardError(response.getReturnCode(), response.getErrorInfo());
        return response;
    }

    public static void getVerificationAsync(final String enrollId, final String supportedOtpMethod, final CallBack<AppGetVerificationResponse> back) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                UmpsNoPayDataModel.fetchVerificationCode(enrollId, supportedOtpMethod, back);
            }
        });
    }

    /**
     * The callback is queued before the error report is sent, so the UI result does not wait on
     * reporting.
     */
    public static void fetchVerificationCode(String enrollId, String supportedOtpMethod, CallBack back) {
        AppGetVerificationRequest optRequest = new AppGetVerificationRequest();
        optRequest.setEnrollId(enrollId);
        optRequest.setSupportedOtpMethod(supportedOtpMethod);
        BaseResponse optResponse = getServerApi().getVerificationCode(optRequest);
        notifyCallBack(back, optResponse);
        OpenUmpsNoPayCardReportUtil.reportVerifycationError(optResponse.getReturnCode(), optResponse.getErrorInfo());
    }

    /**
     * Parameters are checked on the calling thread. With a null callback or an empty SP code, the
     * call is only logged and the callback is never invoked.
     */
    public static void getOpenDeviceInfo(final String spCode, final QueryDicsResponseCallback callback) {
        if (callback == null || TextUtils.isEmpty(spCode)) {
            LogC.infoWithFlag(LOG_TAG, "getOpenDeviceInfo error param", false);
        } else {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    UmpsNoPayDataModel.fetchOpenDeviceInfo(spCode, callback);
                }
            });
        }
    }

    /**
     * Three outcomes: return code 0 calls `onSuccess` with the open device id; another code calls
     * `onFail` with that code; a null response calls `onFail(-99)`. This callback is invoked on
     * the pool thread, not the UI thread.
     */
    public static void fetchOpenDeviceInfo(String spCode, QueryDicsResponseCallback callback) {
        GetOpenInfoRequest request = new GetOpenInfoRequest();
        request.setSp(spCode);
        request.setDeviceId(PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getInstance().getApplicationContext()));
        request.setDeviceType(PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getInstance().getApplicationContext()));
        GetOpenInfoResponse response = getServerApi().getOpenInfo(request);
        if (response != null && response.getReturnCode() == RETURN_CODE_SUCCESS) {
            callback.onSuccess(response.getOpenDeviceId(), response.getReturnCode());
        } else if (response != null) {
            callback.onFail(response.getReturnCode());
        } else {
            callback.onFail(-99);
        }
    }

    /**
     * Assumes a non-null response and callback; `notifyCallBack` checks both before posting here.
     */
    public static void dispatchResult(BaseResponse response, CallBack callBack) {
        if (response.getReturnCode() == RETURN_CODE_SUCCESS) {
            callBack.onSuccess(response);
        } else {
            callBack.onError(response.getErrorInfo());
        }
    }

    /**
     * An empty success value from the SDK counts as failure. In that case the method builds a -99
     * response carrying the SDK's fail text, notifies the callback, deletes the just-applied card
     * on the server by its virtual ref id, reports, and returns null. Callers treat null as
     * handled.
     */
    public static Result<String, String> saveCardToHceSdk(String cardNumber, CallBack<AppCardRollResponse> back, AppCardRollResponse response) {
        Result hceSdkRequestResult = UmpsHceManager.getInstance().saveCardInfoToSdk(response.getHceInfo().getCardInfo());
        if (TextUtils.isEmpty((CharSequence) hceSdkRequestResult.getSuccessResult())) {
            BaseResponse baseResponse = new BaseResponse();
            baseResponse.setReturnCode(-99);
            ErrorInfo errorInfo = ErrorInfoUtil.getDefaultErrorInfo();
            errorInfo.setErrorDetail((String) hceSdkRequestResult.getFailResult());
            baseResponse.setErrorInfo(errorInfo);
            notifyCallBack(back, baseResponse);
            deleteCard(response.getVirtualCardMetadata().getVirtualCardRefId());
            OpenUmpsNoPayCardReportUtil.reportApplyCardError(baseResponse.getReturnCode(), baseResponse.getErrorInfo());
            String reportString = "save cardInfo to hce sdk error, notify server to delete card, errorInfo = " + ((String) hceSdkRequestResult.getFailResult());
            HceReportUtil.logInfo(reportString);
            HceReportUtil.reportHianalytics(reportString + "  cardNum = " + CardNumUtil.getLastFourDigits(cardNumber));
            return null;
        }
        return hceSdkRequestResult;
    }

    /**
     * Maps builder slots to a stored bank card record (see `handleCardRollResponse`). It returns
     * that record on success, or null when the store throws `WalletException`.
     */
    public static BaseCardInfo saveCardInfo(String oldRefId, NoPayCardInfoData cardInfoData) {
        String aid = cardInfoData.getCardNumber();
        String cardArt = cardInfoData.getCardId();
        String alias = cardInfoData.getCardName();
        String productId = cardInfoData.getExpiryDate();
        String cardDesc = cardInfoData.getCardType();
        int cardTypeInt = StringUtil.parseInt(cardInfoData.getIssuerName(), -1);
        DBBankCardInfo cardInfo = new DBBankCardInfo();
        cardInfo.setAid(aid);
        // Status 15 is written when the business is supported and 12 otherwise; this may be
        // overwritten below by `updateCardStatus`.
        cardInfo.setCardStatus(isSupportBusiness() ? 15 : 12);
        cardInfo.setCardGroup(1);
        cardInfo.setReferenceId(aid);
        // With no alias, the last four characters of the aid are used as the alias.
        String cardAcount = TextUtils.isEmpty(alias) ? CardNumUtil.getLastFourDigits(aid) : alias;
        cardInfo.setCardAlias(cardAcount);
        cardInfo.setCardArt(cardArt);
        cardInfo.setCardDesc(cardDesc);
        cardInfo.setBankProductId(productId);
        cardInfo.setCardType(cardTypeInt);
        cardInfo.setBankIssuerId(cardInfoData.getCardStatus());
        // The token slot holds JSON, and its `zapperAlias` field becomes the stored alias (see
        // `getCardAlias`).
        cardInfo.setZapperAlias(getCardAlias(cardInfoData.getToken()));
        cardInfo.setDefaultCard(cardInfoData.isDefault());
        // A non-empty old ref id marks the HCE path. The record keeps the SDK's id as its second
        // reference and gets status 0. Card type and issuer are filled from the HCE manager before
        // the product prefix is rewritten, because the rewrite uses the issuer id that was just
        // filled in.
        if (!TextUtils.isEmpty(oldRefId)) {
            cardInfo.setReferenceId2(oldRefId);
            cardInfo.updateCardStatus(0);
            UmpsHceManager.getInstance().fillCardTypeAndIssuerId2(cardInfo);
            cardInfo.setBankProductId(replaceCardPrefix(productId, cardInfo.getBankIssuerId()));
        } else {
            // Any non-zero status from the server is stored as 99
            int status = StringUtil.parseInt(cardInfoData.getAid(), 0);
            if (status == 0) {
                cardInfo.updateCardStatus(status);
            } else {
                cardInfo.updateCardStatus(99);
            }
            // Only cards on the non-HCE path, including every card created by `syncCardList`, are
            // marked swipeable.
            cardInfo.setSwipeable(true);
        }
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).addCard(cardInfo);
            return cardInfo;
        } catch (WalletException e) {
            LogC.infoWithFlag(LOG_TAG, "addCard error WalletException", false);
            return null;
        }
    }

    public static void removeLocalCard(Context context, String refId) {
        try {
            LogC.infoWithFlag(LOG_TAG, "Remove local card, refId " + CardNumUtil.getLastFourDigits(refId), false);
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).removeCard(refId);
        } catch (WalletException e) {
            LogC.infoWithFlag(LOG_TAG, "Hit WalletException while removeCard", false);
        }
    }

    /**
     * Returns -1 when the server returns a non-zero code, leaving local data untouched. Otherwise
     * it returns 0 after refreshing. HCE devices hand the list to the HCE manager; all other
     * devices go through `syncCardList`.
     */
    public static int syncCardListFromServer() {
        LogC.infoWithFlag(LOG_TAG, "start get card list from server.", false);
        GetCardListResponse response = getServerApi().getCardList(new GetCardListRequest());
        if (response.getReturnCode() != 0) {
            return -1;
        }
        LogC.infoWithFlag(LOG_TAG, "get card list succeed, start refresh data.", false);
        if (CommonUtil.isNfcFragmentSupportedExt()) {
            UmpsHceManager.getInstance().refreshLocalCardStates(response.getCards());
        } else {
            LogC.infoWithFlag(LOG_TAG, "Not hce device", false);
            syncCardList(response);
        }
        Router.getCardInfoManager(getContext()).refreshCards("bankCard");
        // The same refresh, product sync and second refresh sequence as after a bind.
        boolean isProductExist = hasValidCardProducts();
        if (isProductExist) {
            Router.getCardInfoManager(getContext()).refreshCards("bankCard");
        }
        return 0;
    }

    /**
     * Reconciles the local store with the server list: existing cards get their status updated,
     * missing ones are created, and local cards absent from the server are removed. An empty
     * server list therefore removes every card returned by `getCardList`.
     */
    public static void syncCardList(GetCardListResponse response) {
        ArrayList<String> localAids = new ArrayList<>();
        if (!response.getCards().isEmpty()) {
            // Sorting by creation time ascending means older cards are inserted first.
            Collections.sort(response.getCards(), new ComparatorImpl());
        }
        for (AppCardInfo cardInfo : response.getCards()) {
            if (isSupportBusiness()) {
                // When the business is supported, the card reference id overwrites the virtual ref
                // id. That id is then used for the lookup, the stored aid and the kept-aid list.
                cardInfo.setVirtualCardRefId(cardInfo.getCardRefId());
            }
            BaseCardInfo localCard = WalletCardInfoManagerUtil.getCardInfoByAid(getContext(), cardInfo.getVirtualCardRefId());
            if (localCard != null) {
                // An unparsable server status becomes 6.
                localCard.updateCardStatus(StringUtil.parseInt(cardInfo.getStatus(), 6));
                WalletCardInfoManagerUtil.updateCardInfo(getContext(), localCard);
            } else {
                // Uses the same slot mapping as a bind, plus the server status in the aid slot and
                // the reserved JSON in the token slot. A null `oldRefId` sends it down the non-HCE
                // branch.
                NoPayCardInfoData cardInfoData = new NoPayCardInfoData.Builder().setCardId(cardInfo.getCardRefId()).setCardNumber(cardInfo.getVirtualCardRefId()).setCardName(cardInfo.getVirtualCardNum()).setExpiryDate(cardInfo.getProductId()).setCardType(cardInfo.getLastDigits()).setIssuerName(cardInfo.getCardType()).setAid(cardInfo.getStatus()).setToken(cardInfo.getReserved()).setCardStatus(cardInfo.getIssuerId()).build();
                saveCardInfo(null, cardInfoData);
            }
            localAids.add(cardInfo.getVirtualCardRefId());
        }
        // Comparison is by aid, so a local card kept on the server under a different id would be
        // removed.
        for (BaseCardInfo localCard2 : WalletCardInfoManagerUtil.getCardList(getContext())) {
            if (!localAids.contains(localCard2.getAid())) {
                removeLocalCard(getContext(), localCard2.getAid());
            }
        }
    }

    /**
     * An empty input or malformed JSON gives null; valid JSON without the key gives an empty
     * string.
     */
    public static String getCardAlias(String cardInfo) {
        if (TextUtils.isEmpty(cardInfo)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(cardInfo);
            return jsonObject.optString("zapperAlias", "");
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "getCardAlias erorr");
            return null;
        }
    }

    /** Replaces the placeholder prefix of the card with the given prefix. */
    public static String replaceCardPrefix(String card, String newPrefix) {
        // For example, card `11111111` followed by `0042`, with prefix `XY`, gives `XY0042`. A
        // card without the placeholder, or an empty card or prefix, is returned unchanged.
        if (!TextUtils.isEmpty(card) && !TextUtils.isEmpty(newPrefix)) {
            return !card.startsWith(CARD_NUM_PLACEHOLDER_PREFIX) ? card : newPrefix + card.substring(8);
        }
        return card;
    }

    /**
     * Builds one product request per stored card, passing the constant 15 with its product id,
     * issuer id and card type. It returns false without any request when the store is null or
     * empty; otherwise it returns the blocking sync's result.
     */
    public static boolean hasValidCardProducts() {
        ArrayList<BaseCardInfo> cards = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getContext()).getAllCards();
        if (cards == null || cards.isEmpty()) {
            return false;
        }
        List<CardProductInfoRequestBean> products = new ArrayList<>();
        for (BaseCardInfo card : cards) {
            products.add(new CardProductInfoRequestBean(card.getBankProductId(), card.getBankIssuerId(), 15, card.getCardType()));
        }
        return CardProductInfoUtil.syncFromServer(products);
    }
}

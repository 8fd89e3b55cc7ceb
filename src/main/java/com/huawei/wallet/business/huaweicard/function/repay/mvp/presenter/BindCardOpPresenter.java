/*
 * Drives bound-card operations for a BindCardOpView: adding a card in two steps (apply, then
 * confirm with a one-time password), deleting, disabling, checking a card number, checking a
 * paychange bank number and listing supported issuers. Each action builds a request and calls
 * BindCardFuncModel, whose callback lands in a matching on...Response handler. For add and delete,
 * a successful reply starts a TimeOutUtil poll on the returned transaction id, and the poll's
 * result code picks the view callback. The transactionId field is set when an apply succeeds and
 * is sent with the confirm. Issuer lists are cached encrypted per language code.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.IssuerInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.AddBindCardEmptyViewEvent;
import com.huawei.wallet.business.huaweicard.base.event.DelBindCardEmptyViewEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.financing.request.CheckPaychangeBankNumRequest;
import com.huawei.wallet.business.huaweicard.function.financing.response.CheckPaychangeBankNumResponse;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.BindCardFuncModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.BindCardOpView;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.AddBindCardConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardCheckRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.BindCardDisableRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.DeleteBindCardRequest;
import com.huawei.wallet.business.huaweicard.function.repay.request.SupportIssuerQueryRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.AddBindCardConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardCheckResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.BindCardDisableResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.DeleteBindCardResponse;
import com.huawei.wallet.business.huaweicard.function.repay.response.SupportIssuerQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HMS Pay Card - BindCardOpPresenter.
 *
 */
public class BindCardOpPresenter extends BasePresenter<BindCardOpView> {
    public static final String TAG = "BindCardOpPresenter";

    /**
     * These three keys are read from the JSON text that the confirm poll passes as errorDesc on
     * success.
     */
    public static final String LAST_DIGITS_KEY = "lastDigits";

    public static final String EXTEND_KEY = "extend";

    public static final String ISSUER_NAME_KEY = "issuerName";

    /**
     * Holds the id from the last successful apply. It stays null until then and is overwritten by
     * each new apply.
     */
    public String transactionId;

    @Override
    public void onAttached() {

    }

    public void applyAddBindCard(String languageCode, String cardNum, String mobNum) {
        // The upgrade flag travels as the string "false", not as a boolean.
        applyAddBindCardWithUpgrade(languageCode, cardNum, mobNum, "false");
    }

    public void applyAddBindCardWithUpgrade(String languageCode, String cardNum, String mobNum, String enableUpgrade) {
        // Records the start time on the shared DevOpsTimeDelayUtil before the request is sent;
        // only the apply step sets it.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        AddBindCardApplyRequest request = new AddBindCardApplyRequest(languageCode);
        request.setPan(cardNum);
        request.setMobileNo(mobNum);
        request.setUpgradeRebind(enableUpgrade);
        BindCardFuncModel.getInstance()
                .addBindCardApply(getContext(),
                        response -> onAddBindCardApplyResponse(languageCode, response),
                        request);
    }

    public void confirmAddBindCard(String languageCode, String cardNum, String mobNum, OtpInfo otpInfo) {
        confirmAddBindCardWithUpgrade(languageCode, cardNum, mobNum, otpInfo, "false");
    }

    public void confirmAddBindCardWithUpgrade(String languageCode, String cardNum,
                                String mobNum, OtpInfo otpInfo, String enableUpgrade) {
        AddBindCardConfirmRequest request = new AddBindCardConfirmRequest(languageCode);
        request.setPan(cardNum);
        request.setMobileNo(mobNum);
        request.setOtpInfo(otpInfo);
        // Uses the transaction id stored by the apply step; the confirm response then supplies its
        // own id for polling.
        request.setTransactionId(transactionId);
        request.setUpgradeRebind(enableUpgrade);
        BindCardFuncModel.getInstance()
                .addBindCardConfirm(getContext(),
                        response -> onAddBindCardConfirmResponse(languageCode, response),
                        request);
    }

    /**
     * A detached presenter drops the response. On success the apply's transaction id is stored for
     * the confirm step and also used to start polling. On failure the view gets the server
     * message, with the localized verification-code failure text handed to getErrorCodeMsg as its
     * default.
     */
    public final void onAddBindCardApplyResponse(String languageCode, AddBindCardApplyResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "open card apply sync success", false);
            transactionId = response.getTransactionId();
            startAddBindCardPolling(response.getTransactionId(), languageCode);
        } else {
            LogHuaweiCard.info(TAG, "open card apply sync failed", false);
            getView().onOpError(response.getErrorCode(), response.getErrorCodeMsg(
                    getContext().getString(R.string.bankcard_paychange_get_verify_code_failed)));
        }
    }

    public final void onAddBindCardConfirmResponse(String languageCode, AddBindCardConfirmResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        // Failures here go to onOpResult, not to onOpError as in the apply step, with the
        // verification-code error text handed to getErrorCodeMsg.
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "open card confirm sync success", false);
            startConfirmBindCardPolling(response.getTransactionId(), languageCode);
        } else {
            LogHuaweiCard.info(TAG, "open card confirm sync failed", false);
            getView().onOpResult(response.getErrorCode(),
                    response.getErrorCodeMsg(getContext().getString(
                            R.string.huaweicard_non_pay_open_card_verify_code_error)));
        }
    }

    /**
     * Each call creates a new TimeOutUtil for this language and starts it on the given id;
     * onQueryCount only logs the attempt number.
     */
    public final void startAddBindCardPolling(String transactionId, String languageCode) {
        LogHuaweiCard.info(TAG, "add bind card apply async task start!", false);
        new TimeOutUtil(getContext(), languageCode).start(transactionId,
                new TimeOutCallBack() {
                    @Override
                    public void onResult(String resultCode, String errorCode, String errorDesc) {
                        // A result missing either the result code or the description is dropped
                        // before the view is consulted.
                        if (TextUtils.isEmpty(resultCode) || TextUtils.isEmpty(errorDesc)) {
                            LogHuaweiCard.error(TAG, "param is null", false);
                            return;
                        }
                        if (isDetached() || getView() == null) {
                            return;
                        }
                        // Result codes are compared case-insensitively; codes other than SUCCESS,
                        // PROCESS and FAIL are only logged, and the view gets nothing.
                        if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                            getView().onOpFailed(errorDesc);
                        } else if ("PROCESS".equalsIgnoreCase(resultCode)) {
                            getView().onSubmitSuccess();
                        } else if ("FAIL".equalsIgnoreCase(resultCode)) {
                            getView().onOpError(errorCode, errorDesc);
                        } else {
                            LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
                        }
                    }

                    @Override
                    public void onQueryCount(int query) {
                        LogHuaweiCard.info(TAG,
                                "add bind card apply async query count:" + query,
                                false);
                    }
                });
    }

    /**
     * Polls for the outcome of the confirm step. Unlike the apply poll, it still delivers a result
     * when no view is attached, by posting an event.
     */
    public final void startConfirmBindCardPolling(String transactionId, String languageCode) {
        LogHuaweiCard.info(TAG, "add bind card confirm async task start!", false);
        new TimeOutUtil(getContext(), languageCode)
                .start(transactionId, new TimeOutCallBack() {
                    @Override
                    public void onResult(String resultCode, String errorCode, String errorDesc) {
                        // Only the result code is required here. The description may be empty, in
                        // which case the JSON getters below return empty strings.
                        if (TextUtils.isEmpty(resultCode)) {
                            LogHuaweiCard.error(TAG, "param is null", false);
                            return;
                        }
                        // This poll does not check isDetached, only whether a view is present.
                        if (getView() == null) {
                            LogHuaweiCard.error(TAG, "getView is null", false);
                        }
                        // With no view the result is posted on the default EventBus for its
                        // subscribers. The fields are set as errorCode first, resultCode second
                        // and errorDesc third, an order that differs from the delete event.
                        if (getView() == null) {
                            AddBindCardEmptyViewEvent event = new AddBindCardEmptyViewEvent();
                            event.setSecondText(resultCode);
                            event.setFirstText(errorCode);
                            event.setThirdText(errorDesc);
                            EventBus.getDefault().post(event);
                            return;
                        }
                        if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                            // On success errorDesc carries a JSON object; extend, issuerName and
                            // lastDigits are each read from it, each falling back to an empty
                            // string.
                            getView().onOpCallback(
                                    getExtend(errorDesc),
                                    getIssuerName(errorDesc),
                                    getLastDigits(errorDesc));
                        } else if ("PROCESS".equalsIgnoreCase(resultCode)) {
                            getView().onBindSuccess();
                        } else if ("FAIL".equalsIgnoreCase(resultCode)) {
                            getView().onOpResult(errorCode, errorDesc);
                        } else {
                            // Unknown codes still reach the view through onOpResult, unlike the
                            // apply and delete polls, which only log them.
                            getView().onOpResult(errorCode, errorDesc);
                            LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
                        }
                    }

                    @Override
                    public void onQueryCount(int query) {
                        LogHuaweiCard.info(TAG,
                                "add bind card confirm async query count:" + query,
                                false);
                    }
                });
    }

    /**
     * Delete Bind Card.
     *
     * @param languageCode - language code
     * @param bindId - bindId
     * @param promoChannelDesc - promotion channel description info
     * @param promoChannelCode - promotion channel code
     */
    public void deleteBindCard(String languageCode, String bindId, String promoChannelDesc, int promoChannelCode) {
        DeleteBindCardRequest request = new DeleteBindCardRequest(languageCode);
        request.setBindId(bindId);
        // The promotion channel values go to the model call, not into the request object.
        BindCardFuncModel.getInstance().deleteBindCard(getContext(),
                response -> onDeleteBindCardResponse(languageCode, response),
                request, promoChannelDesc, promoChannelCode);
    }

    /**
     * A non-zero return code goes to onOpDetail with an empty default message. On success, polling
     * starts with the delete response's own transaction id, not the stored field.
     */
    public final void onDeleteBindCardResponse(String languageCode, DeleteBindCardResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "delete card sync success", false);
            startDeleteBindCardPolling(response.getTransactionId(), languageCode);
        } else {
            LogHuaweiCard.info(TAG, "delete card sync success", false);
            getView().onOpDetail(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
    }

    /**
     * Follows the same TimeOutUtil pattern as the add polls; only the view mapping and the event
     * type differ.
     */
    public final void startDeleteBindCardPolling(String transactionId, String languageCode) {
        LogHuaweiCard.info(TAG, "add bind card async task start!", false);
        new TimeOutUtil(getContext(), languageCode)
                .start(transactionId, new TimeOutCallBack() {
                    @Override
                    public void onResult(String resultCode, String errorCode, String errorDesc) {
                        if (TextUtils.isEmpty(resultCode)) {
                            LogHuaweiCard.error(TAG, "param is null", false);
                            return;
                        }
                        // Without a view the result is posted as a DelBindCardEmptyViewEvent, with
                        // resultCode first, errorCode second and errorDesc third.
                        if (getView() == null) {
                            DelBindCardEmptyViewEvent delEvent = new DelBindCardEmptyViewEvent();
                            delEvent.setFirstText(resultCode);
                            delEvent.setSecondText(errorCode);
                            delEvent.setThirdText(errorDesc);
                            EventBus.getDefault().post(delEvent);
                            return;
                        }
                        // Matching is case-insensitive here too, and unrecognized codes leave the
                        // view untouched.
                        if ("SUCCESS".equalsIgnoreCase(resultCode)) {
                            getView().onOpCancelled();
                        } else if ("PROCESS".equalsIgnoreCase(resultCode)) {
                            getView().onOpRetry();
                        } else if ("FAIL".equalsIgnoreCase(resultCode)) {
                            getView().onOpDetail(errorCode, errorDesc);
                        } else {
                            LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
                        }
                    }

                    @Override
                    public void onQueryCount(int query) {
                        LogHuaweiCard.info(TAG,
                                "add bind card async query count:" + query,
                                false);
                    }
                });
    }

    /**
     * Disable Bind Card.
     *
     * @param languageCode language code
     * @param cardNo - cardNum
     */
    public void disableBindCard(final String languageCode, final String cardNo) {
        BindCardDisableRequest request = new BindCardDisableRequest(languageCode);
        request.setCardNo(cardNo);
        // This model call takes the request before the callback, the reverse of the argument order
        // used by the other model calls in this class.
        BindCardFuncModel.getInstance().bindCardDisable(
                getContext(), request, response -> onBindCardDisableResponse(response));
    }

    /**
     * Disable has no polling step: return code 0 ends the flow with onCheckFinished, and anything
     * else is passed to onWarning.
     */
    public final void onBindCardDisableResponse(BindCardDisableResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "bind Card Disable success", false);
            getView().onCheckFinished();
        } else {
            LogHuaweiCard.info(TAG, "bind Card Disable failed", false);
            getView().onWarning(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
    }

    /**
     * Check Bind Card.
     *
     * @param languageCode - language code
     * @param cardNo cardNum
     */
    public void checkBindCard(String languageCode, String cardNo) {
        BindCardCheckRequest request = new BindCardCheckRequest(languageCode);
        request.setCardNo(cardNo);
        BindCardFuncModel.getInstance().checkBindCard(
                getContext(), response -> onBindCardCheckResponse(response), request);
    }

    /**
     * On success the whole response goes to the view so it can read the check details. Failures
     * use the check-failed hint as the default for getErrorCodeMsg.
     */
    public final void onBindCardCheckResponse(BindCardCheckResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            getView().onBindCardCheck(response);
        } else {
            getView().onOpNotice(response.getErrorCode(), response.getErrorCodeMsg(getContext().
                    getString(R.string.huaweicard_bind_card_check_failed_hint)));
        }
    }

    /**
     * Check paychange bank num.
     *
     * @param cardNo cardNum
     * @param bankCode bank code
     */
    public void checkPaychangeBankNum(final String cardNo, final String bankCode) {
        // The request takes no language code, and the bank code is sent as the bank id.
        CheckPaychangeBankNumRequest request = new CheckPaychangeBankNumRequest();
        request.setCardNo(cardNo);
        request.setBankId(bankCode);
        BindCardFuncModel.getInstance().checkBindCard4Paychange(
                getContext(), response -> onCheckPaychangeBankNumResponse(response), request);
    }

    public final void onCheckPaychangeBankNumResponse(CheckPaychangeBankNumResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            getView().onPaychangeBankNumChecked(response);
        } else {
            // The bank-number error string is handed to getErrorCodeMsg as its default before
            // reaching onOpHint.
            String message = getContext().getString(R.string.card_open_account_error_bankNum);
            getView().onOpHint(response.getErrorCode(), response.getErrorCodeMsg(message));
        }
    }

    /**
     * Query supported issuers.
     *
     * @param languageCode - language code
     */
    public void querySupportIssuers(String languageCode) {
        SupportIssuerQueryRequest request = new SupportIssuerQueryRequest(languageCode);
        BindCardFuncModel.getInstance().querySupportIssuer(
                getContext(), response -> onSupportIssuerQueryResponse(languageCode, response),
                request);
    }

    /**
     * The language code passed in becomes the cache qualifier, so both the query result and the
     * cache are kept per language.
     */
    public final void onSupportIssuerQueryResponse(String languageCode, SupportIssuerQueryResponse response) {
        if (isDetached() || getView() == null) {
            return;
        }

        if (response.getReturnCode() == 0) {
            // A successful list is cached before it is shown, so getIssuerInfosCache can return it
            // later for the same language.
            saveIssuerInfosToCache(languageCode, response.getIssuerInfos());
            getView().onIssuerListLoaded(response.getIssuerInfos());
        } else {
            // Failures go to onOpProgress with an empty default message and leave the cached list
            // unchanged.
            getView().onOpProgress(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
    }

    /**
     * getIssuerInfosCache.
     *
     * @param languageCode language code
     * @return issuerInfoList
     */
    public List<IssuerInfo> getIssuerInfosCache(String languageCode) {
        LogHuaweiCard.info(TAG, "getIssuerInfosCache start", false);
        String issuerInfoListStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil
                .getInstance(getContext()).getStringMultiBank(
                        "huawei_card_repay_issuerInfos", "", languageCode));
        List<IssuerInfo> issuerInfoList = new ArrayList<IssuerInfo>();
        // Nothing stored for this language gives an empty list rather than null.
        if (TextUtils.isEmpty(issuerInfoListStr)) {
            return issuerInfoList;
        }
        Gson gson;
        try {
            gson = new Gson();
            // The TypeToken carries the generic element type, so Gson builds IssuerInfo objects
            // instead of generic maps; on success its list replaces the empty one created above.
            issuerInfoList = gson.fromJson(issuerInfoListStr,
                    new TypeToken<List<IssuerInfo>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            // On a parse error the empty list created above is returned instead.
            LogHuaweiCard.error(TAG, "getCache error JsonSyntaxException", false);
        } catch (JsonParseException je) {
            LogHuaweiCard.error(TAG, "getCache error JsonParseException", false);
        }
        return issuerInfoList;
    }

    public final void saveIssuerInfosToCache(String languageCode, List<IssuerInfo> issuerInfos) {
        LogHuaweiCard.info(TAG, "saveToSp start", false);
        Gson gson = new Gson();
        // A null or empty list is not written, so the last non-empty issuer list stays cached.
        // This differs from saveBindCardsToCache, which clears its entry when given an empty list.
        if (issuerInfos != null && issuerInfos.size() != 0) {
            String issuerInfosStr = gson.toJson(issuerInfos);
            HuaweiCardSPUtil.getInstance(getContext())
                    .putStringMultiBank(
                    "huawei_card_repay_issuerInfos",
                            CommonAegisAESManager.getInstance().encryptAegisPersistentString(issuerInfosStr),
                     languageCode);
        }
    }

    /**
     * get extend.
     *
     * @param response response
     * @return String
     */
    public String getExtend(String response) {
        // Any JSONException, whether from text that is not a JSON object or from a missing key,
        // yields an empty string. For example, with {"issuerName":"X","lastDigits":"1234"} this
        // returns "" while getLastDigits returns "1234".
        String extend = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            extend = jsonObject.getString(EXTEND_KEY);
        } catch (JSONException e) {
            extend = "";
        }
        return extend;
    }

    /**
     * get issuer name.
     *
     * @param response response
     * @return String
     */
    public String getIssuerName(String response) {
        // Same pattern as getExtend, keyed by issuerName. Each of the three getters parses the
        // text separately, so the confirm success path parses errorDesc three times.
        String issuerName = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            issuerName = jsonObject.getString(ISSUER_NAME_KEY);
        } catch (JSONException e) {
            issuerName = "";
        }
        return issuerName;
    }

    /**
     * get lastDigits.
     *
     * @param response response
     * @return String
     */
    public String getLastDigits(String response) {
        // Keyed by lastDigits; an empty or malformed description gives an empty string, as in the
        // other two getters.
        String lastDigits = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            lastDigits = jsonObject.getString(LAST_DIGITS_KEY);
        } catch (JSONException e) {
            lastDigits = "";
        }
        return lastDigits;
    }
}

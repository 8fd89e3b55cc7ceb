/*
 * Fetches service URLs for a card and hands the results to a HuaweiCardGetUrlView. The four public
 * fetch methods each queue a Runnable on ThreadPoolFactory type 10010, and that Runnable calls a
 * matching do* method. Each do* method builds or fills in a UrlFetchRequest and sends it through a
 * new CardDetailQueryServiceImpl, so the service call and the view callbacks run on the pool
 * thread, not the caller's. On return code 0 the view gets onUrlFetchedWithMessage, otherwise
 * onUrlFetched, and then a BI event is reported. The static helpers work apart from this: they
 * read a URL from a dictionary JSON entry.
 */
package com.huawei.wallet.business.huaweicard.function.detail.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.UrlFetchRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.UrlFetchResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardGetUrlView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class HCardGetUrlPresenterImpl implements IHCardGetUrlPresenter {
    /**
     * userAgreementUrl and privacyStatementUrl are both the values parseUrlFromJson compares type
     * against and the JSON keys it reads.
     */
    public static final String userAgreementUrl = "user_agreement_url";

    public static final String privacyStatementUrl = "privacy_statement_url";

    public static final String logTag = "HCardGetUrlPresenterImpl";

    /**
     * Name of the item read from huaweicard.dic by getCardInformationUrl.
     */
    public static final String cardInformationUrl = "card_information_url";

    /**
     * Set only by the constructor; each do* method passes it to CardDetailQueryServiceImpl, and
     * doFetchUrlWithCategory also passes it to the location and risk info helpers.
     */
    public Context context;

    /**
     * Receives every fetch result; the calls arrive on the pool thread that ran the do* method.
     */
    public HuaweiCardGetUrlView view;

    public HCardGetUrlPresenterImpl(Context context, HuaweiCardGetUrlView getUrlInterface) {
        this.context = context;
        this.view = getUrlInterface;
    }

    /**
     * The JSON is parsed before type is checked, so a malformed dic returns "" through the catch
     * even when type is empty. Only the user agreement and privacy statement keys can produce a
     * value. For example, type "privacy_statement_url" and dic {"privacy_statement_url":"x"}
     * return "x". Any other type returns "" after an error log.
     */
    public static String parseUrlFromJson(String dic, String type) {
        try {
            JSONObject obj = new JSONObject(dic);
            if (StringUtil.isEmpty(type, true)) {
                return "";
            }
            if (type.equals(userAgreementUrl)) {
                return JSONHelper.optString(obj, userAgreementUrl);
            }
            if (type.equals(privacyStatementUrl)) {
                return JSONHelper.optString(obj, privacyStatementUrl);
            }
            LogHuaweiCard.error(logTag, "unreachable branch", false);
            return "";
        } catch (JSONException ex) {
            LogHuaweiCard.info(logTag, "getPayChangeFaqUrl fail JSONException", false);
            return "";
        }
    }

    /**
     * The empty type check runs before the dictionary read, so a blank type skips the lookup. The
     * card_information_url entry is then passed to parseUrlFromJson, so only the two URL keys it
     * knows can come back.
     */
    public static String getCardInformationUrl(String type) {
        LogHuaweiCard.info(logTag, "getUserInformationUrl", false);
        if (StringUtil.isEmpty(type, true)) {
            LogHuaweiCard.info(logTag, "invalid parameters, action is empty", false);
            return "";
        }
        return parseUrlFromJson(GetDicUtil.getDicDataSync("huaweicard.dic", cardInformationUrl), type);
    }

    /**
     * Passes empty faceId, passData and transactionId and passType 0. Because passData is empty,
     * doFetchUrl attaches no client pass info.
     */
    public void fetchUrlSimple(String bankId, String serviceType) {
        fetchUrlByCard(bankId, "", serviceType, "", 0, "");
    }

    /**
     * Under fetchUrlByParams's parameter order, params becomes the message given to
     * onUrlFetchedWithMessage on success, and the business parameter and transaction id are empty.
     * As a result, doFetchUrlWithCategory sets neither detail params nor a return URL.
     */
    public void fetchUrlWithCategory(String bankId, String serviceType, String subServiceType, String params) {
        fetchUrlByParams(bankId, serviceType, subServiceType, "", "", params);
    }

    /**
     * TextUtils.equals treats a null category as unequal to both values, so null returns false.
     */
    public final boolean isCashUrlCategory(String category) {
        if (TextUtils.equals(UrlFetchRequest.UrlCategory.CASH_INSTALLMENT.getValue(), category) || TextUtils.equals(UrlFetchRequest.UrlCategory.CASH_WITHDRAWAL.getValue(), category)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the pool thread. transactionId is always written into the return URL field, even
     * when it is empty. Client pass info is added only when passData is not empty under
     * StringUtil.isEmpty with true as its second argument.
     */
    public final void doFetchUrl(String bankId, String faceId, String serviceType, String passData, int passType, String transactionId) {
        UrlFetchRequest request = new UrlFetchRequest(bankId);
        request.setVersion("2.0");
        request.setFaceId(faceId);
        request.setUrlCategory(serviceType);
        if (!StringUtil.isEmpty(passData, true)) {
            request.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(passData, passType));
        }
        request.setReturnUrl(transactionId);
        CardDetailQueryServiceImpl queryService = new CardDetailQueryServiceImpl(this.context);
        UrlFetchResponse response = queryService.fetchUrl(request);
        if (response == null) {
            LogHuaweiCard.error(logTag, "getUrlFetch response is null.", false);
            // Placeholder response so the view still gets a failure callback
            response = new UrlFetchResponse();
            response.returnCode = -99;
        }
        // State starts at "2" (failure) and becomes "1" only on return code 0, so the -99
        // placeholder reports as a failure.
        String state = "2";
        if (response.getReturnCode() == 0) {
            this.view.onUrlFetchedWithMessage(response, "");
            state = "1";
        } else {
            this.view.onUrlFetched(response);
        }
        // The return code is sent as a string, so the placeholder case reports "-99".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_002", "HuaweiCard_002007", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), state, new BiExtendData(bankId, null));
    }

    /**
     * Version is "1.0" for the two cash categories and "2.0" for everything else. Detail params
     * and the return URL are set only when they are non-empty. message is passed to the view only
     * on success.
     */
    public final void doFetchUrlWithCategory(String bankid, String serviceCode, String serviceType, String businessParam, String transactionId, String message) {
        String accuracy;
        UrlFetchRequest request = new UrlFetchRequest(bankid);
        String version = "2.0";
        if (isCashUrlCategory(serviceCode)) {
            version = "1.0";
        }
        request.setVersion(version);
        request.setUrlCategory(serviceCode);
        request.setUrlSubCategory(serviceType);
        if (!TextUtils.isEmpty(businessParam)) {
            request.setDetailUrlParams(businessParam);
        }
        if (!TextUtils.isEmpty(transactionId)) {
            request.setReturnUrl(transactionId);
        }
        // The merchant category uses getExactLocation for the risk info, and every other category
        // uses getLocationInfo.
        if (TextUtils.equals(UrlFetchRequest.UrlCategory.MERCHANT.getValue(), serviceCode)) {
            accuracy = HuaweiCardCommonUtil.getExactLocation(this.context);
        } else {
            accuracy = HuaweiCardCommonUtil.getLocationInfo(this.context);
        }
        request.setRiskInfo(new HuaweiCardRiskInfo(this.context, "unknow", accuracy, "0"));
        CardDetailQueryServiceImpl queryService = new CardDetailQueryServiceImpl(this.context);
        UrlFetchResponse response = queryService.fetchUrl(request);
        if (response == null) {
            LogHuaweiCard.error(logTag, "getUrlFetch response is null.", false);
            response = new UrlFetchResponse();
            response.returnCode = -99;
        }
        // Runs before either callback, including for the -99 placeholder, so the view can read the
        // sub-category from any result.
        response.setServiceType(serviceType);
        String state = "2";
        if (response.getReturnCode() == 0) {
            this.view.onUrlFetchedWithMessage(response, message);
            state = "1";
        } else {
            this.view.onUrlFetched(response);
        }
        // Uses the same event id as doFetchUrlWithPassInfo, so the two paths cannot be told apart
        // by event id.
        DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), state, new BiExtendData(bankid, null));
    }

    /**
     * Changes the caller's request object on the pool thread by forcing version "2.0". Pass info
     * is added only when cardUuid is non-empty and reqPurpose is 0 or more; for example,
     * reqPurpose -1 leaves it unset.
     */
    public final void doFetchUrlWithPassInfo(UrlFetchRequest urlFetchRequest, String cardUuid, int reqPurpose) {
        urlFetchRequest.setVersion("2.0");
        if (!TextUtils.isEmpty(cardUuid) && reqPurpose > -1) {
            urlFetchRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(cardUuid, reqPurpose));
        }
        CardDetailQueryServiceImpl queryService = new CardDetailQueryServiceImpl(this.context);
        UrlFetchResponse response = queryService.fetchUrl(urlFetchRequest);
        if (response == null) {
            LogHuaweiCard.error(logTag, "getUrlFetch response is null.", false);
            response = new UrlFetchResponse();
            response.returnCode = -99;
        }
        String state = "2";
        if (response.getReturnCode() == 0) {
            this.view.onUrlFetchedWithMessage(response, "");
            state = "1";
        } else {
            this.view.onUrlFetched(response);
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_020", "HuaweiCard_020002", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), state, new BiExtendData(urlFetchRequest.getBankId(), null));
    }

    /**
     * Changes the caller's request object. The transaction id is set only when serviceParam is
     * non-empty. The customer service category gets version "1.0" and all others get "2.0".
     */
    public final void doFetchUrlForTransaction(String serviceParam, UrlFetchRequest urlFetchRequest) {
        if (!TextUtils.isEmpty(serviceParam)) {
            urlFetchRequest.setTransactionId(serviceParam);
        }
        if (TextUtils.equals(UrlFetchRequest.UrlCategory.LITE_PASSWORD.getValue(), urlFetchRequest.getUrlCategory())) {
            // For the lite password category, the active return URL is UTF-8 URL-encoded before it
            // is stored. If encoding throws, the error is logged and the return URL stays as the
            // caller set it.
            try {
                urlFetchRequest.setReturnUrl(URLEncoder.encode(HuaweiCardProperties.getActiveReturnUrl(this.context), StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException e) {
                LogHuaweiCard.error(logTag, "getUrlFetch encode url fail", false);
            }
        }
        if (TextUtils.equals(UrlFetchRequest.UrlCategory.CUSTOMER_SERVICE.getValue(), urlFetchRequest.getUrlCategory())) {
            urlFetchRequest.setVersion("1.0");
        } else {
            urlFetchRequest.setVersion("2.0");
        }
        CardDetailQueryServiceImpl queryService = new CardDetailQueryServiceImpl(this.context);
        UrlFetchResponse response = queryService.fetchUrl(urlFetchRequest);
        if (response == null) {
            LogHuaweiCard.error(logTag, "getUrlFetch response is null.", false);
            response = new UrlFetchResponse();
            response.returnCode = -99;
        }
        String state = "2";
        if (response.getReturnCode() == 0) {
            this.view.onUrlFetchedWithMessage(response, "");
            state = "1";
        } else {
            this.view.onUrlFetched(response);
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_027", "HuaweiCard_027016", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), state, new BiExtendData(urlFetchRequest.getBankId(), null));
    }

    @Override
    public String getCardUrl(String url) {
        // Returns the third-party bind return URL string after a parse and buildUpon round trip.
        // It returns "" if either step gives null.
        Uri uri = Uri.parse(HuaweiCardProperties.getThirdbindReturnUrl(BaseCommonContext.getContext()));
        if (uri == null) {
            return "";
        }
        Uri.Builder uriBuilder = uri.buildUpon();
        if (uriBuilder == null) {
            return "";
        }
        return uriBuilder.toString();
    }

    /**
     * Returns at once; the fetch runs later on the pool under task name getUrlFetch. The
     * parameters are final so the anonymous Runnable can capture them.
     */
    @Override
    public void fetchUrlByCard(final String bankId, final String faceId, final String serviceType, final String passData, final int passType, final String transactionId) {
        ThreadPoolFactory.executeByType(10010, logTag, "getUrlFetch", new Runnable() {
            @Override
            public final void run() {
                HCardGetUrlPresenterImpl.this.doFetchUrl(bankId, faceId, serviceType, passData, passType, transactionId);
            }
        });
    }

    /**
     * Same queuing as fetchUrlByCard, with task name getUrlFetch2.
     */
    @Override
    public void fetchUrlByParams(final String bankid, final String serviceCode, final String serviceType, final String businessParam, final String transactionId, final String message) {
        ThreadPoolFactory.executeByType(10010, logTag, "getUrlFetch2", new Runnable() {
            @Override
            public final void run() {
                HCardGetUrlPresenterImpl.this.doFetchUrlWithCategory(bankid, serviceCode, serviceType, businessParam, transactionId, message);
            }
        });
    }

    /**
     * Queued under getUrlFetch3; the request instance is captured and changed later on the pool
     * thread.
     */
    @Override
    public void fetchUrlForResult(@NonNull final UrlFetchRequest urlFetchRequest, final String cardUuid, final int reqPurpose) {
        ThreadPoolFactory.executeByType(10010, logTag, "getUrlFetch3", new Runnable() {
            @Override
            public final void run() {
                HCardGetUrlPresenterImpl.this.doFetchUrlWithPassInfo(urlFetchRequest, cardUuid, reqPurpose);
            }
        });
    }

    /**
     * Queued under getUrlFetch4. Note that the Runnable passes the arguments to
     * doFetchUrlForTransaction in the reverse order.
     */
    @Override
    public void fetchUrl(@NonNull final UrlFetchRequest urlFetchRequest, final String serviceParam) {
        ThreadPoolFactory.executeByType(10010, logTag, "getUrlFetch4", new Runnable() {
            @Override
            public final void run() {
                HCardGetUrlPresenterImpl.this.doFetchUrlForTransaction(serviceParam, urlFetchRequest);
            }
        });
    }

    /**
     * Only logs. The fetch methods use the view and context given to the constructor, not these
     * arguments.
     */
    @Override
    public void attach(IBaseView view2, Context context2) {
        LogHuaweiCard.info(logTag, "onAttach.", false);
    }

    @Override
    public void onDetach() {
        LogHuaweiCard.info(logTag, "onDetach.", false);
    }
}

/*
 * Runs the account-number switching flow for a card. Each operation posts a task to the shared
 * thread pool under type 10010, builds a request carrying risk information, calls
 * CardCustomizationServiceImpl and routes the result to the CardCustomizationView given at
 * construction. A return code of 0 goes to the view's success callback and any other value to its
 * failure callback. A BI event is then reported under group HuaweiCard_018 with a per-operation
 * sub-ID. Callbacks therefore run on a pool thread, not on the caller's thread.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.presenter;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchApplyRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumCheckRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.AccountSwitchNumRecommendRequest;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchConfirmResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumCheckResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.response.AccountSwitchNumRecommendResponse;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.service.CardCustomizationServiceImpl;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.CardCustomizationView;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class CardCustomizationPresenterImpl implements ICardCustomizationPresenter {
    public static final String TAG = "CardCustomizationPresenterImpl";
    /**
     * Set only in the constructor and read from pool threads by every task; attach does not
     * replace it.
     */
    public CardCustomizationView view;
    public Context context;

    public CardCustomizationPresenterImpl(Context context, CardCustomizationView iCustomizationView) {
        this.context = context;
        this.view = iCustomizationView;
    }

    /**
     * Returns the card-management return URL from HuaweiCardProperties, percent-encoded as UTF-8
     * form data; for example "a b/c" becomes "a+b%2Fc". It returns null only if encoding throws,
     * and that case is logged.
     */
    public final String buildEncodedReturnUrl() {
        String encodedUrl = null;
        try {
            encodedUrl = URLEncoder.encode(HuaweiCardProperties.getCardManagementReturnUrl(context), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        return encodedUrl;
    }

    @Override
    public void confirmAccountSwitch(final AccountSwitchConfirmRequest confirmRequest) {
        // The null check runs inside the task on the pool thread, so a null request only logs and
        // produces neither a view callback nor a BI report.
        ThreadPoolFactory.executeByType(10010, TAG, "accountSwitchConfirm",
                new Runnable() {
                    @Override
                    public void run() {
                        if (confirmRequest == null) {
                            LogHuaweiCard.info(TAG, "AccountSwitchConfirmRequest is null.", false);
                            return;
                        }
                        // The encoded return URL and the risk info must be set before the service
                        // call, because the request is sent as built.
                        confirmRequest.setReturnUrl(buildEncodedReturnUrl());
                        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
                                HuaweiCardCommonUtil.getLocationInfo(context), "0");
                        confirmRequest.setRiskInfo(huaweiCardRiskInfo);

                        CardCustomizationServiceImpl service = new CardCustomizationServiceImpl(context);
                        AccountSwitchConfirmResponse response = service.accountSwitchConfirm(confirmRequest);
                        // "1" reports success, "2" failure
                        String bussinessStatus;
                        // Only returnCode 0 counts as success; every other value, including
                        // negative codes, takes the failure path.
                        if (response.returnCode == 0) {
                            view.onAccountSwitchConfirmed(response);
                            bussinessStatus = "1";
                        } else {
                            view.onAccountSwitchConfirmFailed(response);
                            bussinessStatus = "2";
                        }
                        // Confirm results use sub-ID HuaweiCard_018004 and are tagged with the
                        // request's bank ID; the numeric return code is sent as text, so 0 becomes
                        // "0".
                        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018004", "" + response.getReturnCode(),
                                response.getErrorCodeMsg(""), response.getErrorCode(),
                                bussinessStatus, new BiExtendData(confirmRequest.getBankId(), null));
                    }
                });
    }

    @Override
    public void applyAccountSwitch(String brandId, String num, String transactionId) {
        // Sends an AccountSwitchNumCheckRequest for the chosen number and transaction ID, then
        // calls onNumCheckResult or onNumCheckFailed and reports BI sub-ID HuaweiCard_018002.
        ThreadPoolFactory.executeByType(10010, TAG, "accountSwitchNumCheck",
                new Runnable() {
                    @Override
                    public void run() {
                        // brandId, num and transactionId are captured by the task, so the values
                        // passed at call time are used even though the request is built later on
                        // the pool thread.
                        AccountSwitchNumCheckRequest request = new AccountSwitchNumCheckRequest(brandId);
                        request.setNum(num);
                        request.setTransactionId(transactionId);
                        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
                                HuaweiCardCommonUtil.getLocationInfo(context), "0");
                        request.setRiskInfo(huaweiCardRiskInfo);

                        CardCustomizationServiceImpl service = new CardCustomizationServiceImpl(context);
                        AccountSwitchNumCheckResponse response = service.accountSwitchNumCheck(request);
                        String bussinessStatus;
                        if (response.returnCode == 0) {
                            view.onNumCheckResult(response);
                            bussinessStatus = "1";
                        } else {
                            view.onNumCheckFailed(response);
                            bussinessStatus = "2";
                        }
                        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018002", "" + response.getReturnCode(),
                                response.getErrorCodeMsg(""), response.getErrorCode(),
                                bussinessStatus, new BiExtendData(brandId, null));
                    }
                });
    }

    @Override
    public void recommendAccountNumber() {
        // Contacts no service; the task only reads tips text from the local dictionary through
        // loadTipsFromDic.
        ThreadPoolFactory.executeByType(10010, TAG, "getTipsFromDic",
                () -> loadTipsFromDic());
    }

    /**
     * Reads the huaweicard_custom_num_tips entry of the huaweicard.dic dictionary as JSON and
     * hands its customDicTips string to view.onViewError.
     */
    public final void loadTipsFromDic() {
        String customDicInfo = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic",
                "huaweicard_custom_num_tips");
        try {
            JSONObject jsonObject = new JSONObject(customDicInfo);
            // optString yields an empty string when the key is missing, and a parse failure also
            // sends an empty string, so the view gets a call in both cases.
            String tipsContent = jsonObject.optString("customDicTips");
            view.onViewError(tipsContent);
        } catch (JSONException e) {
            LogHuaweiCard.info(TAG, "querySupportNotification JSONException", false);
            view.onViewError("");
        }
    }

    @Override
    public void checkAccountNumber(String brandId, String transactionId) {
        // Sends an AccountSwitchApplyRequest for the brand and transaction ID, then calls
        // onAccountSwitchApplied or onAccountSwitchApplyFailed and reports BI sub-ID
        // HuaweiCard_018003.
        ThreadPoolFactory.executeByType(10010, TAG, "accountSwitchApply",
                new Runnable() {
                    @Override
                    public void run() {
                        AccountSwitchApplyRequest request = new AccountSwitchApplyRequest(brandId);
                        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
                                HuaweiCardCommonUtil.getLocationInfo(context), "0");
                        request.setRiskInfo(huaweiCardRiskInfo);
                        request.setTransactionId(transactionId);

                        CardCustomizationServiceImpl service = new CardCustomizationServiceImpl(context);
                        AccountSwitchApplyResponse response = service.accountSwitchApply(request);
                        String bussinessStatus;
                        if (response.returnCode == 0) {
                            view.onAccountSwitchApplied(response);
                            bussinessStatus = "1";
                        } else {
                            view.onAccountSwitchApplyFailed(response);
                            bussinessStatus = "2";
                        }
                        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018003", "" + response.getReturnCode(),
                                response.getErrorCodeMsg(""), response.getErrorCode(),
                                bussinessStatus, new BiExtendData(brandId, null));
                    }
                });
    }

    @Override
    public void queryAccountSwitch(String brandId) {
        // Fetches recommended numbers for the brand; results go to onNumRecommended or
        // onNumRecommendFailed, and BI sub-ID HuaweiCard_018001 is reported.
        ThreadPoolFactory.executeByType(10010, TAG, "accountSwitchNumRecommend",
                new Runnable() {
                    @Override
                    public void run() {
                        AccountSwitchNumRecommendRequest request = new AccountSwitchNumRecommendRequest(brandId);
                        HuaweiCardRiskInfo huaweiCardRiskInfo = new HuaweiCardRiskInfo(context, "unknow",
                                HuaweiCardCommonUtil.getLocationInfo(context), "0");
                        request.setRiskInfo(huaweiCardRiskInfo);

                        CardCustomizationServiceImpl service = new CardCustomizationServiceImpl(context);
                        AccountSwitchNumRecommendResponse response = service.accountSwitchNumRecommend(request);
                        String bussinessStatus;
                        if (response.returnCode == 0) {
                            view.onNumRecommended(response);
                            bussinessStatus = "1";
                        } else {
                            view.onNumRecommendFailed(response);
                            bussinessStatus = "2";
                        }
                        DevOpsBiUtil.reportBiAsync("HuaweiCard_018", "HuaweiCard_018001", "" + response.getReturnCode(),
                                response.getErrorCodeMsg(""), response.getErrorCode(),
                                bussinessStatus, new BiExtendData(brandId, null));
                    }
                });
    }

    @Override
    public void onDetach() {
        LogHuaweiCard.info(TAG, "onDetach.", false);
    }

    @Override
    public void attach(IBaseView iView, Context context) {
        LogHuaweiCard.info(TAG, "onAttach.", false);
    }
}

/*
 * Implements CommonService by building an HttpRestClientRequest for each call, with a fixed method
 * name and a server address resolved by getServerAddress under the "PayChange" or "VirtualCard"
 * module, and decoding the reply into the matching response class. Some calls change the request
 * first: risk info for OTP, terminal and ROM details, a forced version or a stored token. The
 * main-data queries check login first, and several queries report their result to BI under
 * different event codes. The only instance state is the pair of log prefixes that setProcessPrefix
 * sets and resetProcessPrefix clears; most start and end log lines use them.
 */
package com.huawei.wallet.business.paychange.base.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.storage.sp.FinancialSpUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.request.CoinBankMessageRequest;
import com.huawei.wallet.business.paychange.base.request.CoinCategoryRequest;
import com.huawei.wallet.business.paychange.base.request.CoinConfigRequest;
import com.huawei.wallet.business.paychange.base.request.GetCodeRequest;
import com.huawei.wallet.business.paychange.base.request.OtpVerityRequest;
import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.business.paychange.base.request.PaychangeBenefitRequest;
import com.huawei.wallet.business.paychange.base.request.QueryDicsPayChangeRequest;
import com.huawei.wallet.business.paychange.base.request.QueryHwAccountRequest;
import com.huawei.wallet.business.paychange.base.request.QueryMainDataRequest;
import com.huawei.wallet.business.paychange.base.request.QueryPayChangeAccountRequest;
import com.huawei.wallet.business.paychange.base.request.QueryTransactionRequest;
import com.huawei.wallet.business.paychange.base.response.CoinBankMessageResponse;
import com.huawei.wallet.business.paychange.base.response.CoinCategoryResponse;
import com.huawei.wallet.business.paychange.base.response.CoinConfigResponse;
import com.huawei.wallet.business.paychange.base.response.GetCodeResponse;
import com.huawei.wallet.business.paychange.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.paychange.base.response.PaychangeBenefitResponse;
import com.huawei.wallet.business.paychange.base.response.QueryDicsPayChangeResponse;
import com.huawei.wallet.business.paychange.base.response.QueryHwAccountResponse;
import com.huawei.wallet.business.paychange.base.response.QueryMainDataResponse;
import com.huawei.wallet.business.paychange.base.response.QueryPayChangeAccountResponse;
import com.huawei.wallet.business.paychange.base.response.QueryTransactionResponse;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.account.card.response.CoinBindCardRulesQueryResponse;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.restclient.HttpRestClientRequest;
import com.huawei.wallet.util.ThirdPartyPhoneUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;

/**
 * mContext and getServerAddress come from CommonCardServer; every request here uses both.
 */
public class CommonServiceImp extends CommonCardServer implements CommonService {
    public static final String TAG = "CommonServiceImp";
    /**
     * Holds the process name from setProcessPrefix; it is empty until then and after
     * resetProcessPrefix.
     */
    public String processPrefix = "";
    /**
     * Prepended to the start and end log lines of most calls. For example, setProcessPrefix("Pay",
     * ...) makes it "PayCommonServiceImp|".
     */
    public String logPrefix = "";

    public CommonServiceImp(Context context) {
        super(context);
    }

    /**
     * serviceUrl is passed unchanged to CommonCardServer.
     */
    public CommonServiceImp(Context context, String serviceUrl) {
        super(context, serviceUrl);
    }

    @Override
    public CoinBindCardRulesQueryResponse queryBindCardRules(PayChangeRequest requestParam) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBindCardRule start.", false);
        CoinBindCardRulesQueryResponse response = new HttpRestClientRequest(requestParam, "coin.bindCard.rules.query", this.mContext, getServerAddress("coin.bindCard.rules.query", "PayChange")).doRestClientRequest(CoinBindCardRulesQueryResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBindCardRule end.", false);
        return response;
    }

    @Override
    public OtpVerifyResponse verifyOtp(OtpVerityRequest requestParam) {
        // Replaces any risk info the caller set with one built from the context and the current
        // location info. requestParam must be non-null, or this line throws before anything is
        // sent.
        requestParam.setRiskInfo(new PayChangeRiskInfo(this.mContext, "unknow", PayChangeCommonUtil.getLocationInfo(this.mContext), "0"));
        LogPayChange.logWarn(TAG, this.logPrefix + "otpVerity start", false);
        OtpVerifyResponse response = new HttpRestClientRequest(requestParam, "coin.otp.verify", this.mContext, getServerAddress("coin.otp.verify", "PayChange")).doRestClientRequest(OtpVerifyResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "otpVerity end.", false);
        return response;
    }

    @Override
    public QueryMainDataResponse queryMainDataVersion4(QueryMainDataRequest requestParam) {
        // The "4.0" argument reaches queryPayChangeMainData but is not used there.
        return queryPayChangeMainData(requestParam, "4.0");
    }

    @Override
    public QueryMainDataResponse queryPayChangeInfo(QueryMainDataRequest requestParam) {
        LogPayChange.logWarn(TAG, "queryPayChangeInfo start.", false);
        if (requestParam == null) {
            LogPayChange.logDebug(TAG, "request is NULL", false);
            return new QueryMainDataResponse();
        } else if (AccountManager.getInstance().isAccountLogin(this.mContext)) {
            requestParam.setVersion("6.0");
            // Devices for which isOtherPhone is true report their compatibility level and
            // Build.DISPLAY. All others report the ROM SDK level and the EMUI display version.
            // getClientTerminalInfo must be non-null here.
            if (PhoneDeviceUtil.isOtherPhone()) {
                requestParam.getClientTerminalInfo().setEmuiVersion(String.valueOf(ThirdPartyPhoneUtil.getCompatLevel()));
                requestParam.getClientTerminalInfo().setRomVersion(Build.DISPLAY);
            } else {
                requestParam.getClientTerminalInfo().setEmuiVersion(String.valueOf(RomUtil.getRomSdkInt()));
                requestParam.getClientTerminalInfo().setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
            }
            requestParam.setNeedAccessTokenAuth(true);
            String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
            // An empty or null model becomes the literal text "null", so the terminal field is
            // never empty.
            if (TextUtils.isEmpty(phoneModel)) {
                phoneModel = "null";
            }
            requestParam.getClientTerminalInfo().setTerminal(phoneModel);
            QueryMainDataResponse response = new HttpRestClientRequest(requestParam, "coin.account.mainpage.query", this.mContext, getServerAddress("coin.account.mainpage.query", "PayChange")).doRestClientRequest(QueryMainDataResponse.class);
            // The response is used directly here. saveLiteCardStatus itself ignores a null or
            // empty account list.
            saveLiteCardStatus(response.getMainPageAccountInfos());
            LogPayChange.logWarn(TAG, "queryPayChangeInfo end.", false);
            // Event 008003 marks this call. The other BI reports use 008001 for main data, 008002
            // for the account query and 008004 for the entrance query.
            PayChangeBiReportUtil.reportCommanderBi(response, "Wallet_paychange_008", "Wallet_paychange_008003", requestParam.getBankId());
            return response;
        } else {
            LogPayChange.logDebug(TAG, "queryPayChangeInfo end. hwAccount not login.", false);
            return new QueryMainDataResponse();
        }
    }

    @Override
    public CoinBankMessageResponse queryBankMessage(CoinBankMessageRequest request) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBankMessage start.", false);
        // Sent as given to coin.bank.message under the PayChange module.
        CoinBankMessageResponse response = new HttpRestClientRequest(request, "coin.bank.message", this.mContext, getServerAddress("coin.bank.message", "PayChange")).doRestClientRequest(CoinBankMessageResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBankMessage end.", false);
        return response;
    }

    @Override
    public QueryTransactionResponse queryTransaction(QueryTransactionRequest request) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryTransaction start.", false);
        QueryTransactionResponse response = new HttpRestClientRequest(request, "coin.transaction.query", this.mContext, getServerAddress("coin.transaction.query", "PayChange")).doRestClientRequest(QueryTransactionResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryTransaction end.", false);
        return response;
    }

    @Override
    public PaychangeBenefitResponse queryBenefitInfo(PaychangeBenefitRequest paychangeBenefitRequest) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBenefitInfo start.", false);
        PaychangeBenefitResponse response = new HttpRestClientRequest(paychangeBenefitRequest, "get.awards.history", this.mContext, getServerAddress("get.awards.history", "VirtualCard")).doRestClientRequest(PaychangeBenefitResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryBenefitInfo end.", false);
        return response;
    }

    /**
     * Shared by queryMainDataVersion4 and queryMainDataVersion5. A null request gets an empty
     * response. A logged-out account gets a response with returnCode -99 and no request is sent.
     * Otherwise the stored token is attached and the request is sent with access-token auth.
     */
    public final QueryMainDataResponse queryPayChangeMainData(QueryMainDataRequest requestParam, String version) {
        if (requestParam == null) {
            return new QueryMainDataResponse();
        }
        LogPayChange.logWarn(TAG, this.logPrefix + "query PayChange MainData start.", false);
        if (!AccountManager.getInstance().isAccountLogin(this.mContext)) {
            QueryMainDataResponse response = new QueryMainDataResponse();
            response.returnCode = -99;
            LogPayChange.logWarn(TAG, this.logPrefix + "query PayChange MainData end. account no login", false);
            return response;
        }
        String serverAddress = getServerAddress("coin.account.mainpage.query", "PayChange");
        // The token is read from the financial SharedPreferences under "authenticate_token", with
        // an empty default. Only a non-empty value is decrypted and set, so an empty store leaves
        // the request's token as it was.
        String token = FinancialSpUtil.getInstance(this.mContext).getStringValue("authenticate_token", "");
        if (!TextUtils.isEmpty(token)) {
            requestParam.setToken(CommonAegisAESManager.getInstance().decryptAegisPersistentString(token));
        }
        // The request is always sent as version 6.0; the version argument is not used.
        requestParam.setVersion("6.0");
        requestParam.setNeedAccessTokenAuth(true);
        QueryMainDataResponse response2 = new HttpRestClientRequest(requestParam, "coin.account.mainpage.query", this.mContext, serverAddress).doRestClientRequest(QueryMainDataResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "query PayChange MainData end.", false);
        // Reported to BI as event 008001 with the request's bank id.
        PayChangeBiReportUtil.reportCommanderBi(response2, "Wallet_paychange_008", "Wallet_paychange_008001", requestParam.getBankId());
        return response2;
    }

    @Override
    public QueryPayChangeAccountResponse queryPayChangeAccountByBankId(String bankId, boolean isQueryAll) {
        String deviceId = PhoneDeviceUtil.getUdid(BaseCommonContext.getContext());
        QueryPayChangeAccountRequest request = new QueryPayChangeAccountRequest();
        request.setDeviceId(deviceId);
        request.setBankId(bankId);
        if (isQueryAll) {
            request.setType("0");
        } else {
            request.setVersion("1.0");
            request.setType("1");
        }
        return queryPayChangeAccount(request);
    }

    /**
     * Only entries whose bank id is exactly "CGB" are stored, as a boolean under
     * "is_open_huaweicard_lite_sp" keyed by that bank id. The flag is true only when
     * getIsOpenLiteCard equals "true". Any other value, including null, stores false. With several
     * CGB entries the last one in the list wins, and every entry is logged.
     */
    public void saveLiteCardStatus(ArrayList<MainPageAccountInfo> mainPageAccountInfos) {
        if (mainPageAccountInfos != null && !mainPageAccountInfos.isEmpty()) {
            for (MainPageAccountInfo mainPageAccountInfo : mainPageAccountInfos) {
                LogPayChange.logWarn(TAG, "getIsOpenLiteCard status is : " + mainPageAccountInfo.getIsOpenLiteCard() + "bankId is: " + mainPageAccountInfo.getBankId(), false);
                if (TextUtils.equals(mainPageAccountInfo.getBankId(), "CGB")) {
                    if (TextUtils.equals(mainPageAccountInfo.getIsOpenLiteCard(), "true")) {
                        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putBoolean(mainPageAccountInfo.getBankId(), "is_open_huaweicard_lite_sp", true);
                    } else {
                        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putBoolean(mainPageAccountInfo.getBankId(), "is_open_huaweicard_lite_sp", false);
                    }
                }
            }
        }
    }

    @Override
    public QueryHwAccountResponse queryHwAccount(QueryHwAccountRequest requestParam) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryHwAccount start", false);
        // Sent as given to coin.hwaccount.query under the PayChange module.
        QueryHwAccountResponse response = new HttpRestClientRequest(requestParam, "coin.hwaccount.query", this.mContext, getServerAddress("coin.hwaccount.query", "PayChange")).doRestClientRequest(QueryHwAccountResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryHwAccount end.", false);
        return response;
    }

    @Override
    public String getModule() {
        return super.getModule();
    }

    @Override
    public QueryMainDataResponse queryMainDataVersion5(QueryMainDataRequest requestParam) {
        // Same path as queryMainDataVersion4; the "5.0" argument is likewise not used.
        return queryPayChangeMainData(requestParam, "5.0");
    }

    @Override
    public QueryDicsPayChangeResponse queryDicsValue(QueryDicsPayChangeRequest requestParam) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryDicsValue start", false);
        // This one also resolves its address under the "VirtualCard" module, for the get.dics
        // endpoint.
        QueryDicsPayChangeResponse response = new HttpRestClientRequest(requestParam, "get.dics", this.mContext, getServerAddress("get.dics", "VirtualCard")).doRestClientRequest(QueryDicsPayChangeResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryDicsValue end.", false);
        return response;
    }

    @Override
    public QueryPayChangeAccountResponse queryPayChangeAccount(QueryPayChangeAccountRequest params) {
        LogPayChange.logWarn(TAG, this.logPrefix + "query PayChange account start.", false);
        String url = getServerAddress("coin.account.query", "PayChange");
        params.setVersion("3.0");
        QueryPayChangeAccountResponse response = new HttpRestClientRequest(params, "coin.account.query", this.mContext, url).doRestClientRequest(QueryPayChangeAccountResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "query PayChange account end.", false);
        PayChangeBiReportUtil.reportCommanderBi(response, "Wallet_paychange_008", "Wallet_paychange_008002", params.getBankId());
        return response;
    }

    @Override
    public QueryMainDataResponse queryPayChangeEntrance(QueryMainDataRequest requestParam) {
        LogPayChange.logWarn(TAG, "queryPayChangeEntrance start.", false);
        if (requestParam == null) {
            LogPayChange.logDebug(TAG, "queryPayChangeEntrance end. request is NULL", false);
            return new QueryMainDataResponse();
        }
        // Service-token auth is switched off here, while queryPayChangeInfo turns access-token
        // auth on.
        requestParam.setIsNeedServiceTokenAuth(false);
        if (PhoneDeviceUtil.isOtherPhone()) {
            requestParam.getClientTerminalInfo().setEmuiVersion(String.valueOf(ThirdPartyPhoneUtil.getCompatLevel()));
            requestParam.getClientTerminalInfo().setRomVersion(Build.DISPLAY);
        } else {
            requestParam.getClientTerminalInfo().setEmuiVersion(String.valueOf(RomUtil.getRomSdkInt()));
            requestParam.getClientTerminalInfo().setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        }
        String model = PhoneDeviceUtil.getDefaultPhoneModel();
        if (TextUtils.isEmpty(model)) {
            model = "null";
        }
        requestParam.getClientTerminalInfo().setTerminal(model);
        QueryMainDataResponse response = new HttpRestClientRequest(requestParam, "coin.access.query", this.mContext, getServerAddress("coin.access.query", "PayChange")).doRestClientRequest(QueryMainDataResponse.class);
        LogPayChange.logWarn(TAG, "queryPayChangeInfo end.", false);
        // Reported to BI as event 008004.
        PayChangeBiReportUtil.reportCommanderBi(response, "Wallet_paychange_008", "Wallet_paychange_008004", requestParam.getBankId());
        return response;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.logPrefix = "";
    }

    @Override
    public CoinConfigResponse queryCoinConfig(CoinConfigRequest requestParam) {
        LogPayChange.logWarn(TAG, this.logPrefix + "queryCoinConfig start.", false);
        // Sent as given to coin.config.query under the PayChange module.
        CoinConfigResponse response = new HttpRestClientRequest(requestParam, "coin.config.query", this.mContext, getServerAddress("coin.config.query", "PayChange")).doRestClientRequest(CoinConfigResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "queryCoinConfig end.", false);
        return response;
    }

    @Override
    public void setProcessPrefix(String processName, String feature) {
        this.processPrefix = processName;
        this.logPrefix = this.processPrefix + "CommonServiceImp|";
    }

    @Override
    public CoinCategoryResponse queryCoinCategory(CoinCategoryRequest param) {
        LogPayChange.logWarn(TAG, this.logPrefix + "query CoinCategory start.", false);
        // Sent as given to coin.category.query under the PayChange module.
        CoinCategoryResponse response = new HttpRestClientRequest(param, "coin.category.query", this.mContext, getServerAddress("coin.category.query", "PayChange")).doRestClientRequest(CoinCategoryResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "query CoinCategory end.", false);
        return response;
    }

    @Override
    public GetCodeResponse applyOtpCode(GetCodeRequest requestParam) {
        // Risk info is built exactly as in verifyOtp, overwriting any the caller set. A null
        // requestParam throws here.
        requestParam.setRiskInfo(new PayChangeRiskInfo(this.mContext, "unknow", PayChangeCommonUtil.getLocationInfo(this.mContext), "0"));
        LogPayChange.logWarn(TAG, this.logPrefix + "get code start", false);
        GetCodeResponse response = new HttpRestClientRequest(requestParam, "coin.otp.apply", this.mContext, getServerAddress("coin.otp.apply", "PayChange")).doRestClientRequest(GetCodeResponse.class);
        LogPayChange.logWarn(TAG, this.logPrefix + "get code end.", false);
        return response;
    }
}

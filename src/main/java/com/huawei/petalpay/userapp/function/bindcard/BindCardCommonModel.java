/*
 * Serves the bind-card flow with callback-based queries: card-bin lookup, one-click bank lists,
 * support-bank links, bank agreements, promotion info, an age-group check and a feature switch.
 * Work runs through ThreadPoolManagerUtils or manager callbacks, and many results are posted
 * through UIUtil.runOnUIThread. In the main flow queryCardInfo checks two caches and queries the
 * card bin on the pool. It then stores the result with cacheCardBin, lets queryCardBinInfo narrow
 * cardSupported against the configured support-bank list, reports a status and, for a supported
 * card, loads the bank agreement into unionAgreement. cardBinNo, cardBin, cardSupported and
 * unionAgreement describe one card at a time.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.bean.CardBin;
import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PromotionCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.NoInputCardListRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.NoInputCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.cardmanager.task.PromotionBindCardTask;
import com.huawei.petalpay.userapp.function.register.http.request.PreRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.response.PreRegisterResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPayUrlBean;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.callback.UnionBankCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionAllSupportBankManager;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.bean.CustSupportBankBean;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.control.FeatureSupportListener;
import com.huawei.petalpay.usercommon.base.control.PetalFeaturesSwitchManager;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.manager.SyncAllParamCallback;
import com.huawei.petalpay.usercommon.base.mvp.ResultCall;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonServiceModel;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.util.SafeString;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindCardCommonModel {
    private static final String TAG = "BindCardCommonModel";

    /**
     * Last answer of the isSupportBindUnionPay feature query made by
     * queryBindUnionPaySupportStatus; false until that query answers, and set back to false when
     * the query reports an error.
     */
    private boolean supportBindUnionPay = false;

    /**
     * Bin key of the card held in cardBin; queryCardInfo compares it with the key of a new number
     * to skip a server call when the bin has not changed.
     */
    private String cardBinNo = "";

    /**
     * Card-bin result built by cacheCardBin from the last successful query; null before any
     * success and again after resetCardState.
     */
    private CardBin cardBin;

    /**
     * Agreement for the current card's bank, filled through updateUnionAgreement after a supported
     * result or set from outside with setUnionAgreement; resetCardState clears it, and a failed
     * agreement refresh stores null.
     */
    private UnionBankAgreement unionAgreement;

    /**
     * Set from the server's isSupport flag in cacheCardBin; both support-bank checks afterwards
     * combine it with &&, so after that point it can only turn from true to false until the next
     * card is cached.
     */
    private boolean cardSupported = true;

    /**
     * Maps a bin key to the response received with result code CST320009, letting queryCardInfo
     * answer -1 with the stored display message without a new request; only clearBinCache empties
     * it.
     */
    private final Map<String, QueryCardBinResponse> binResponseCache = new HashMap<>(2);

    /**
     * Parses the JSON array held in the description of the CUST_REGISTER_CONFIG /
     * OTHER_CERT_SUPPORT_BANK_LIST parameter with Gson. A missing parameter gives an immutable
     * empty list, and a parse exception or a null result gives an empty ArrayList, so callers can
     * iterate without a null check; an empty result is what sends queryCardBinInfo into a
     * parameter sync.
     */
    private List<CustSupportBankBean> loadCustSupportBankList() {
        List<CustSupportBankBean> custSupportBankBeans;
        ParamInfo paramInfo = CommonParamInfoManager.getInstance().findParamInfo("CUST_REGISTER_CONFIG",
            "OTHER_CERT_SUPPORT_BANK_LIST");
        if (paramInfo != null) {
            custSupportBankBeans = new ArrayList<>();
        } else {
            LogPetalPay.error(TAG, "can not find CustSupportBankList");
            return Collections.emptyList();
        }
        try {
            // If parsing throws, the empty ArrayList assigned above stays in place, so the method
            // falls back to an empty result instead of passing the exception on.
            custSupportBankBeans = new Gson().fromJson(paramInfo.getParamDesc(),
                new TypeToken<List<CustSupportBankBean>>() {
                }.getType());
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException ignore) {
            LogPetalPay.error(TAG, "getCustSupportBankList toJsonList Exception", false);
        }
        // Gson can return null, for example for a JSON null value, hence this fallback.
        return custSupportBankBeans == null ? new ArrayList<>() : custSupportBankBeans;
    }

    /**
     * Parses the CUST_PAGE_LINK / UNION_BIND_BANK_H5 parameter description as a
     * PetalUnionPayUrlBean and returns its url. A missing parameter, a null bean or a Gson
     * exception each give an empty string rather than an exception.
     */
    private static String getOneClickSupportBankUrl() {
        LogPetalPay.info(TAG, "getOneClickSupportBankUrl");
        ParamInfo paramInfo = CommonParamInfoManager.getInstance().findParamInfo("CUST_PAGE_LINK",
            "UNION_BIND_BANK_H5");
        if (paramInfo == null) {
            LogPetalPay.error(TAG, "can not find oneClickSupportBankUrl");
            return "";
        }
        String paramDesc = paramInfo.getParamDesc();
        String url = "";
        try {
            PetalUnionPayUrlBean petalSupportUnionBank = new Gson().fromJson(paramDesc,
                PetalUnionPayUrlBean.class);
            if (petalSupportUnionBank == null) {
                return url;
            }
            url = petalSupportUnionBank.getUrl();
            return url;
        } catch (JsonIOException | JsonSyntaxException | IllegalArgumentException ignore) {
            LogPetalPay.error(TAG, "getOneClickSupportBankUrl toJsonList Exception", false);
        }
        return url;
    }

    /**
     * Public entry to the private lookup, used by OneClickSupportBankLinkCallback after a
     * parameter sync; it reads the parameters through findParamInfo and does not start a sync of
     * its own.
     */
    public static String queryOneClickSupportBankUrl() {
        return getOneClickSupportBankUrl();
    }

    /**
     * Builds the sync callback that queryCardBinInfo uses when the local support-bank list is
     * empty. After the sync it reloads the list through loadCustSupportBankList, ignoring the list
     * passed in, and checks whether cardBin's bank code appears in it. It narrows cardSupported
     * with the result and runs noneCall to report the status. Because ParamCallback.onSyncFailed
     * forwards to onSyncParamList, a failed sync still reaches noneCall. cardBin must be non-null
     * here, which holds because queryCardBinInfo runs right after cacheCardBin.
     */
    private ParamCallback buildBankSupportCallback(Caller.None noneCall) {
        return new ParamCallback() {
            @Override
            public void onSyncParamList(List<ParamInfo> paramInfoList) {
                LogPetalPay.info(TAG, "getCustSupportBankList, onSyncParamList");
                List<CustSupportBankBean> custSupportBankBeans = loadCustSupportBankList();
                // an empty support list does not restrict the card
                boolean isSupported = CollectionUtil.isEmpty(custSupportBankBeans);
                for (CustSupportBankBean item : custSupportBankBeans) {
                    if (TextUtils.equals(item.getBankCode(), cardBin.getBankCode())) {
                        isSupported = true;
                        break;
                    }
                }

                // Example: if the server's isSupport was false and the bank is listed,
                // cardSupported stays false and notifyCardBinStatus reports 1; if it was true and
                // the bank is not listed, it becomes false.
                cardSupported = cardSupported && isSupported;
                invokeNoneCallback(noneCall);
            }
        };
    }

    /**
     * Shared by the support-bank sync callback and by the success path of refreshUserInfo.
     */
    private static void invokeNoneCallback(Caller.None noneCall) {
        noneCall.onCall();
    }

    /**
     * Drops the current card so the next queryCardInfo cannot take the unchanged-bin shortcut,
     * which needs a non-null cardBin; binResponseCache and cardSupported are left as they are.
     */
    private void resetCardState() {
        cardBinNo = "";
        cardBin = null;
        unionAgreement = null;
    }

    /**
     * Lets a bin key cached after a CST320009 answer be queried from the server again; cardBin and
     * cardBinNo are not touched.
     */
    public void clearBinCache() {
        binResponseCache.clear();
    }

    public UnionBankAgreement getUnionAgreement() {
        return unionAgreement;
    }

    public CardBin getCardBin() {
        return cardBin;
    }

    public boolean isSupportBindUnionPay() {
        return supportBindUnionPay;
    }

    /**
     * Copies a no-input card entry into a PetalUnionPaySupportBank and puts the bank code both on
     * the nested SupportBankBean and on the outer object. The show messages are copied only when
     * isQueryMsg is true.
     */
    private PetalUnionPaySupportBank toUnionPaySupportBank(NoInputCardInfo cardInfo, boolean isQueryMsg) {
        PetalUnionPaySupportBank storedBank = new PetalUnionPaySupportBank();
        SupportBankBean bankInfo = new SupportBankBean();
        bankInfo.setLogoUrl(cardInfo.getLogoUrl());
        bankInfo.setBankCode(cardInfo.getBankCode());
        bankInfo.setBankName(cardInfo.getBankName());
        storedBank.setBankInfo(bankInfo);
        storedBank.setBankCode(cardInfo.getBankCode());
        storedBank.setChannelCode(cardInfo.getChannelCode());
        storedBank.setChannelCodeSp(cardInfo.getChannelCodeSp());
        storedBank.setCardType(cardInfo.getCardType());
        storedBank.setCardTypeSp(cardInfo.getCardTypeSp());
        if (isQueryMsg) {
            storedBank.setShowMsg(cardInfo.getShowMsg());
            storedBank.setShowMsgSp(cardInfo.getShowMsgSp());
        }
        return storedBank;
    }

    /**
     * Returns the support-bank link at once when it is already known, and otherwise starts a
     * parameter sync that delivers the link later through callback. With fromSupport true the link
     * comes from CUST_REGISTER_CONFIG / OTHER_CERT_SUPPORT_BANK_LIST_URL; otherwise it comes from
     * getLocalSupportBankListUrl. A null context returns an empty string without syncing, and a
     * blank link with a null callback is returned without syncing. The start-enter event is
     * reported before any check, even for a null context.
     */
    public String querySupportBankLink(Context context, Caller.One<String> callback, boolean fromSupport) {
        BankCardOpsBiUtil.reportSignStartEnter();
        if (context == null) {
            LogPetalPay.error(TAG, "querySupportBankLink context is null", false);
            return "";
        }
        String localSupportBankListUrl = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
        String link = "";
        String noSupportBankLink;
        if (fromSupport) {
            ParamInfo paramInfo = CommonParamInfoManager.getInstance().findParamInfo(
                "CUST_REGISTER_CONFIG", "OTHER_CERT_SUPPORT_BANK_LIST_URL");
            if (paramInfo != null) {
                noSupportBankLink = paramInfo.getParamDesc();
            } else {
                noSupportBankLink = link;
            }
        } else {
            noSupportBankLink = localSupportBankListUrl;
        }
        if (!StringUtil.isEmpty(noSupportBankLink, true)) {
            LogPetalPay.info(TAG, "querySupportBankLink onLocal return", false);
        } else {
            if (callback == null) {
                LogPetalPay.error(TAG, "querySupportBankLink callback is null");
                return noSupportBankLink;
            }
            LogPetalPay.info(TAG, "querySupportBankLink start", false);
            CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(context,
                buildSupportBankLinkCallback(callback, fromSupport));
        }
        return noSupportBankLink;
    }

    /**
     * After the sync, rereads the link from the same source that querySupportBankLink chose for
     * fromSupport and posts it to callback through UIUtil.runOnUIThread. A failed sync also lands
     * here through ParamCallback.onSyncFailed, so callback is still invoked, with an empty link
     * when the parameter is still missing.
     */
    private static ParamCallback buildSupportBankLinkCallback(Caller.One<String> callback, boolean fromSupport) {
        return new ParamCallback() {
            @Override
            public void onSyncParamList(List<ParamInfo> paramInfoList) {
                LogPetalPay.info(TAG, "querySupportBankLink, onSyncParamList", false);
                String link = "";
                if (fromSupport) {
                    ParamInfo paramInfo = CommonParamInfoManager.getInstance().findParamInfo(
                            "CUST_REGISTER_CONFIG", "OTHER_CERT_SUPPORT_BANK_LIST_URL");
                    if (paramInfo != null) {
                        link = paramInfo.getParamDesc();
                    }
                } else {
                    link = CommonParamInfoManager.getInstance().getLocalSupportBankListUrl();
                }
                // Copied into a variable that is never reassigned, because a lambda can only
                // capture effectively final locals and link is reassigned above.
                String supportBankLink = link;
                UIUtil.runOnUIThread(() -> notifyUrl(callback, supportBankLink));
            }

            private static void notifyUrl(Caller.One<String> callback, String supportBankLink) {
                callback.onCall(supportBankLink);
            }
        };
    }

    /**
     * Reports the status from cardSupported. For a supported card it then starts
     * queryBankAgreement for cardBin's bank, and updateUnionAgreement stores the answer either at
     * once, when the agreement is already cached, or after a refresh. An unsupported card skips
     * the agreement query and leaves unionAgreement as it was. cardBin must be non-null.
     */
    private void notifyCardBinStatus(Context context, Caller.Three<Integer, CardBin, String> callback) {
        if (cardSupported) {
            notifyCardBinResult(callback, 0, cardBin, "");
            queryBankAgreement(context, cardBin.getBankCode(), this::updateUnionAgreement);
        } else {
            notifyCardBinResult(callback, 1, cardBin, "");
        }
    }

    /**
     * Returns, with no callback, the union support banks that BankCardManager holds locally,
     * converted with toUnionPaySupportBank and filtered by invokeType through
     * BindCardHelper.filterUnionBanks.
     */
    public List<PetalUnionPaySupportBank> getOneClickSupportBankList(int invokeType, Context context,
        boolean isQueryMsg) {
        LogPetalPay.info(TAG, "getOneClickSupportBankList");
        List<NoInputCardInfo> cardInfoList = BankCardManager.getInstance().getLocalUnionSupportBank(context);
        List<PetalUnionPaySupportBank> result = new ArrayList<>();
        for (NoInputCardInfo cardInfo : cardInfoList) {
            result.add(toUnionPaySupportBank(cardInfo, isQueryMsg));
        }
        return BindCardHelper.filterUnionBanks(result, invokeType);
    }

    /**
     * Same request as queryOneClickBankListByChannel with the WALLET_APP channel.
     */
    public void queryOneClickBankList(Context context, int invokeType,
        @NonNull Caller.One<List<PetalUnionPaySupportBank>> callback, boolean isQueryMsg) {
        LogPetalPay.info(TAG, "queryOneClickBankList, start", false);
        queryOneClickBankListByChannel(context, invokeType, "WALLET_APP", callback, isQueryMsg);
    }

    /**
     * Requests the no-input card list for channel, using WALLET_APP for a null or empty channel,
     * and passes the response to handleNoInputCardList, which converts, filters and delivers it.
     * The result list is created here for each call and filled in that handler.
     */
    public void queryOneClickBankListByChannel(@NonNull Context context, int invokeType, String channel,
        @NonNull final Caller.One<List<PetalUnionPaySupportBank>> callback, boolean isQueryMsg) {
        final List<PetalUnionPaySupportBank> unionBankResult = new ArrayList<>();
        NoInputCardListRequest request = new NoInputCardListRequest();
        channel = TextUtils.isEmpty(channel) ? "WALLET_APP" : channel;
        request.setChannel(channel);
        BankCardManager.getInstance().queryNoInputCardList(context, request,
            response -> handleNoInputCardList(callback, unionBankResult, isQueryMsg, invokeType, response));
    }

    /**
     * Fetches all supported banks through UnionAllSupportBankManager and filters them with
     * BindCardHelper.filterUnionBanksByMode for invokeType and isQueryMsg. A null list is routed
     * to onError, so both a null list and a reported error hand callback an immutable empty list
     * rather than null. callback is called inside the manager's callback, not posted through
     * UIUtil.
     */
    public void queryAllSupportOneClickBank(Context context, int invokeType, boolean isQueryMsg,
        final Caller.One<List<PetalUnionPaySupportBank>> callback) {
        LogPetalPay.info(TAG, "queryAllSupportOneClickBank");
        UnionAllSupportBankManager.getInstance().getAllSupportedBanks(context, new UnionBankCallback() {
            @Override
            public void onBankListLoaded(List<PetalUnionPaySupportBank> banks) {
                if (banks == null) {
                    onError("EMPTY_LIST", "support bank list is null");
                    return;
                }
                LogPetalPay.info(TAG, "queryAllSupportOneClickBank success");
                List<PetalUnionPaySupportBank> recommendBanks =
                    BindCardHelper.filterUnionBanksByMode(banks, invokeType, isQueryMsg);
                callback.onCall(recommendBanks);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LogPetalPay.warn(TAG, "queryAllSupportOneClickBank fail, code: " + errorCode, false);
                callback.onCall(Collections.emptyList());
            }
        });
    }

    /**
     * Replaces the stored agreement directly; the next supported card-bin result overwrites it
     * through updateUnionAgreement.
     */
    public void setUnionAgreement(UnionBankAgreement unionAgreement) {
        this.unionAgreement = unionAgreement;
    }

    /**
     * Re-queries the customer's account info. On result code 000000 it posts noneCall; on any
     * other code it posts errorCall with the code and the response's display message. Neither
     * callback receives the account data, so this only signals whether the refresh succeeded.
     */
    public void refreshUserInfo(Context context, Caller.None noneCall, Caller.Two<String, String> errorCall) {
        CommonServiceModel.getInstance().executeQueryAccountInfo(context, response -> {
            String resultCode = response.getResultCode();
            LogPetalPay.info(TAG, "refreshUserInfo result code is " + resultCode, false);
            if (TextUtils.equals("000000", resultCode)) {
                UIUtil.runOnUIThread(() -> invokeNoneCallback(noneCall));
            } else {
                UIUtil.runOnUIThread(() -> invokeUserInfoFailCallback(errorCall, resultCode, response));
            }
        }, new QueryCustomerInfoRequest());
    }

    private static void invokeUserInfoFailCallback(Caller.Two<String, String> errorCall, String resultCode,
        QueryCustomerInfoResponse response) {
        errorCall.onCall(resultCode, response.getDisplayMsg());
    }

    /**
     * Asks the feature-switch manager for the isSupportBindUnionPay feature and stores the answer
     * in supportBindUnionPay before posting it to callback. A query error counts as unsupported:
     * the field becomes false and callback receives false.
     */
    public void queryBindUnionPaySupportStatus(Context context, final @NonNull Caller.One<Boolean> callback) {
        LogPetalPay.info(TAG, "queryBindUnionPaySupportStatus start.");
        FeatureSupportListener listener = new FeatureSupportListener() {
            @Override
            public void onSupport(boolean support) {
                LogPetalPay.info(TAG, "queryUnionPaySupportStatus, isSupportBindUnionPay: " + support);
                supportBindUnionPay = support;
                UIUtil.runOnUIThread(() -> notifySupportResult(callback, support));
            }

            @Override
            public void queryError() {
                LogPetalPay.error(TAG, "queryUnionPaySupportStatus, queryError");
                supportBindUnionPay = false;
                UIUtil.runOnUIThread(() -> notifyQueryError(callback));
            }

            private static void notifyQueryError(Caller.One<Boolean> callback) {
                callback.onCall(false);
            }

            private static void notifySupportResult(Caller.One<Boolean> callback, boolean support) {
                callback.onCall(support);
            }
        };
        PetalFeaturesSwitchManager.getInstance(context).queryFeaturesByName("isSupportBindUnionPay", listener);
    }

    /**
     * Runs once the support-bank sync has finished and reports the cardSupported value narrowed in
     * buildBankSupportCallback.
     */
    private void queryCardBinWithCallback(Context context, Caller.Three<Integer, CardBin, String> callback) {
        notifyCardBinStatus(context, callback);
    }

    /**
     * Called right after cacheCardBin. With updateStatus false it reports the server's isSupport
     * result unchanged. With updateStatus true it also requires cardBin's bank code to be in the
     * configured support-bank list. A non-empty local list is checked at once; an empty local list
     * triggers a parameter sync, and the check then runs in buildBankSupportCallback.
     */
    private void queryCardBinInfo(Context context, Caller.Three<Integer, CardBin, String> callback,
        boolean updateStatus) {
        if (!updateStatus) {
            notifyCardBinStatus(context, callback);
            return;
        }

        List<CustSupportBankBean> supportBankBeans = loadCustSupportBankList();
        if (CollectionUtil.isEmpty(supportBankBeans)) {
            CommonParamInfoManager.getInstance().getAndSyncCommonParamsInfo(context,
                buildBankSupportCallback(() -> queryCardBinWithCallback(context, callback)));
        } else {
            // Example: listed codes A and B with bank code B give true, so cardSupported keeps the
            // server's flag; bank code C gives false, so the card is reported with status 1. An
            // empty list cannot reach this loop.
            boolean isSupported = false;
            for (CustSupportBankBean item : supportBankBeans) {
                if (TextUtils.equals(item.getBankCode(), cardBin.getBankCode())) {
                    isSupported = true;
                }
            }
            cardSupported = cardSupported && isSupported;
            notifyCardBinStatus(context, callback);
        }
    }

    /**
     * Converts the response's account list and filters it by invokeType before calling callback.
     * When CollectionUtil.isEmpty reports the list empty, callback receives the still-empty
     * unionBankResult instead of an error. callback runs in the BankCardManager response callback
     * and is not posted through UIUtil.
     */
    private void handleNoInputCardList(Caller.One<List<PetalUnionPaySupportBank>> callback,
        List<PetalUnionPaySupportBank> unionBankResult, boolean isQueryMsg, int invokeType,
        NoInputCardListResponse response) {
        LogPetalPay.info(TAG, "queryNoInputCardList complete ", false);

        List<NoInputCardInfo> cardInfoList = response.getAccountList();
        if (CollectionUtil.isEmpty(cardInfoList)) {
            LogPetalPay.info(TAG, "queryOneClickRecommendBankList, onFailed", false);
        } else {
            for (NoInputCardInfo cardInfo : cardInfoList) {
                unionBankResult.add(toUnionPaySupportBank(cardInfo, isQueryMsg));
            }
            // The filtered list replaces the local reference, so the filter's result is what
            // callback receives.
            unionBankResult = BindCardHelper.filterUnionBanks(unionBankResult, invokeType);
        }
        callback.onCall(unionBankResult);
    }

    /**
     * Splits the promotion response on result code 000000. Success reports a DevOps success event
     * and posts the response's PromotionCardInfo to callback. Any other code reports the failure
     * with its code and display message and posts both to errorCallback.
     */
    private void dealWithPromotionBindCardResp(Context context, PromotionBindCardResponse response,
        Caller.One<PromotionCardInfo> callback, Caller.Two<String, String> errorCallback) {
        String resultCode = response.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "dealWithPromotionBindCardResp success ", false);
            DevOpsBiUtil.reportSuccess("Wallet_PetalPay_046", "Wallet_PetalPay_046003", resultCode);

            UIUtil.runOnUIThread(() -> handlePromotionCardResult(callback, response));
        } else {
            DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046003", response.getResultCode(),
                    response.getDisplayMsg());
            UIUtil.runOnUIThread(() -> invokePromotionFailCallback(errorCallback, response));
            LogPetalPay.info(TAG, "dealWithPromotionBindCardResp failed. result code is "
                    + response.getResultCode(), false);
        }
    }

    private static void invokePromotionFailCallback(Caller.Two<String, String> errorCallback,
        PromotionBindCardResponse response) {
        errorCallback.onCall(response.getResultCode(), response.getDisplayMsg());
    }

    private static void handlePromotionCardResult(Caller.One<PromotionCardInfo> callback,
        PromotionBindCardResponse response) {
        callback.onCall(response.getPromotionCardInfo());
    }

    /**
     * Builds a PromotionBindCardRequest for acceptNo and activityType and submits a
     * PromotionBindCardTask through ThreadPoolManagerUtils. The task gets two result paths: the
     * ResultCall's promotion response goes to dealWithPromotionBindCardResp, and a GenTransKeyResp
     * goes to handleGenTransKeyResult as a failure. An empty or null acceptNo only logs and
     * returns, so neither callback is invoked.
     */
    public void queryPromotionInfo(Context context, String acceptNo, int activityType,
        Caller.One<PromotionCardInfo> callback, Caller.Two<String, String> errorCallback) {
        LogPetalPay.info(TAG, "queryPromotionInfo start.", false);
        if (TextUtils.isEmpty(acceptNo)) {
            LogPetalPay.error(TAG, "queryPromotionInfo -> accountNo is null.", false);
            return;
        }
        PromotionBindCardRequest request = new PromotionBindCardRequest();
        request.setAccountNo(acceptNo);
        request.setActivityType(activityType);
        PromotionBindCardTask task =
                new PromotionBindCardTask(context, request, new ResultCall<PromotionBindCardResponse>() {
                    @Override
                    public void onResult(PromotionBindCardResponse response) {
                        LogPetalPay.info(TAG, "queryPromotion onResult", false);
                        dealWithPromotionBindCardResp(context, response, callback, errorCallback);
                    }
                }, genTransKeyResp -> handleGenTransKeyResult(errorCallback, genTransKeyResp));
        LogPetalPay.info(TAG, "queryPromotionInfo end.", false);
        ThreadPoolManagerUtils.execute(TAG, "queryPromotionInfo", task);
    }

    /**
     * Looks up the agreement for bankCode: findBankAgreement when the account is open,
     * findBindRegisterAgreement otherwise. If the cached agreement has a non-empty agreement list,
     * callback gets it directly on the calling thread. If the list is null or empty,
     * refreshUnionParams runs and the listener repeats the same lookup, posting the result through
     * UIUtil.runOnUIThread, or posting null on error. The agreement read after a refresh is passed
     * on without checking its list again. Both find methods must return non-null, since
     * getAgreementList is called on the result.
     */
    public void queryBankAgreement(Context context, String bankCode, Caller.One<UnionBankAgreement> callback) {
        LogPetalPay.info(TAG, "queryBankAgreement");
        UnionBankAgreement agreementInfo;
        CommonUnionCallback listener;
        if (PetalPayAccountManager.getInstance(context).isAccountOpen()) {
            agreementInfo = UnionCommonParaManager.getInstance().findBankAgreement(bankCode);
            if (agreementInfo.getAgreementList() == null || agreementInfo.getAgreementList().isEmpty()) {
                LogPetalPay.info(TAG, "agreement info is null", false);
                listener = new CommonUnionCallback() {
                    @Override
                    public void onComplete() {
                        LogPetalPay.info(TAG, "loadUnionPayParamInfo onSuccess.", false);
                        UnionBankAgreement agreement =
                            UnionCommonParaManager.getInstance().findBankAgreement(bankCode);
                        UIUtil.runOnUIThread(() -> invokeAgreementCallback(callback, agreement));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogPetalPay.info(TAG, "loadUnionPayParamInfo onFailed.errorCode:" + errorCode, false);
                        UIUtil.runOnUIThread(() -> invokeNullCallback(callback));
                    }

                    private static void invokeNullCallback(Caller.One<UnionBankAgreement> callback) {
                        callback.onCall(null);
                    }

                    private static void invokeAgreementCallback(Caller.One<UnionBankAgreement> callback,
                        UnionBankAgreement agreement) {
                        callback.onCall(agreement);
                    }
                };
                UnionCommonParaManager.getInstance().refreshUnionParams(context, listener);
            } else {
                callback.onCall(agreementInfo);
            }
        } else {
            // When the account is not open, the bind-register agreement set is used; the refresh
            // and null fallback mirror the open-account branch above.
            agreementInfo = UnionCommonParaManager.getInstance().findBindRegisterAgreement(bankCode);
            if (agreementInfo.getAgreementList() == null || agreementInfo.getAgreementList().isEmpty()) {
                LogPetalPay.info(TAG, "agreement info is null", false);
                listener = new CommonUnionCallback() {
                    @Override
                    public void onComplete() {
                        LogPetalPay.info(TAG, "loadUnionPayParamInfo onSuccess.", false);
                        UnionBankAgreement agreement =
                            UnionCommonParaManager.getInstance().findBindRegisterAgreement(bankCode);
                        UIUtil.runOnUIThread(() -> invokeAgreementCallback(callback, agreement));
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LogPetalPay.info(TAG, "loadUnionPayParamInfo onFailed.errorCode:" + errorCode, false);
                        UIUtil.runOnUIThread(() -> invokeNullCallback(callback));
                    }

                    private static void invokeNullCallback(Caller.One<UnionBankAgreement> callback) {
                        callback.onCall(null);
                    }

                    private static void invokeAgreementCallback(Caller.One<UnionBankAgreement> callback,
                        UnionBankAgreement agreement) {
                        callback.onCall(agreement);
                    }
                };
                UnionCommonParaManager.getInstance().refreshUnionParams(context, listener);
            } else {
                callback.onCall(agreementInfo);
            }
        }
    }

    /**
     * Target of the agreement query started by notifyCardBinStatus; a failed refresh stores null
     * here and replaces any earlier agreement.
     */
    private void updateUnionAgreement(UnionBankAgreement agreement) {
        unionAgreement = agreement;
    }

    /**
     * Entry point for the card-bin lookup. It trims accountNo and keys everything on at most its
     * first 12 characters: a trimmed "1234567890123456" becomes "123456789012", while "12345678"
     * is used whole. An unchanged key with a held cardBin repeats the last 0 or 1 status without a
     * request. A key in binResponseCache gives -1 with the stored display message. Any other key
     * is queried by queryCardBinFromServer through ThreadPoolManagerUtils. A null callback returns
     * early, and accountNo must be non-null because trim is called on it.
     */
    public void queryCardInfo(Context context, String accountNo, Caller.Three<Integer, CardBin, String> callback,
        boolean updateStatus) {
        LogPetalPay.info(TAG, "queryCardInfo");
        if (callback == null) {
            LogPetalPay.error(TAG, "queryCardInfo, callback is null");
            return;
        }

        String trimmedNo = accountNo.trim();
        int bankLength = 12;
        String binNo = trimmedNo.length() > bankLength ? SafeString.substring(trimmedNo, 0, bankLength) : trimmedNo;
        // Both conditions are checked because resetCardState nulls cardBin after a failed query,
        // so a failed key cannot look like a hit.
        if (TextUtils.equals(cardBinNo, binNo) && cardBin != null) {
            LogPetalPay.info(TAG, "queryCardInfo hit cache, card bin not change", false);
            Integer result = cardSupported ? 0 : 1;
            notifyCardBinResult(callback, result, cardBin, "");
            return;
        }
        QueryCardBinResponse cardBinResponse = binResponseCache.get(binNo);
        if (cardBinResponse != null) {
            LogPetalPay.info(TAG, "queryCardInfo hit cache, card bin not support", false);
            notifyCardBinResult(callback, -1, null, cardBinResponse.getDisplayMsg());
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "queryCardInfo",
            () -> queryCardBinFromServer(binNo, context, callback, updateStatus));
    }

    /**
     * Makes the card-bin request for binNo as a direct call inside the task that queryCardInfo
     * submits, and treats a null response as a failure with empty code and message. Any code other
     * than 000000 reports the BI failure. If BaseResponse.isNetworkConnectionError does not flag
     * the code, the card state is cleared and callback gets -1 with the display message. A flagged
     * code gives callback no answer and keeps the previous card's fields. On 000000 the bin is
     * stored and checked inside one posted runnable.
     */
    private void queryCardBinFromServer(String binNo, Context context, Caller.Three<Integer, CardBin, String> callback,
        boolean updateStatus) {
        QueryCardBinRequest queryCardBinRequest = new QueryCardBinRequest();
        queryCardBinRequest.setAccountNo(binNo);
        QueryCardBinResponse response = new CardManagerServiceImp(context).queryCardBin(queryCardBinRequest);
        boolean resultNull = response == null;
        String resultCode = resultNull ? "" : response.getResultCode();
        String displayMsg = resultNull ? "" : response.getDisplayMsg();
        if (!TextUtils.equals(resultCode, "000000")) {
            BankCardOpsBiUtil.reportAddBankCardFail(resultCode, displayMsg);
            LogPetalPay.info(TAG, "queryCardInfo failed. resultCode: "
                + resultCode + ", result is null: " + resultNull, false);
            if ("CST320009".equals(resultCode)) {
                // A null response yields an empty code and cannot match here, so every cached
                // value is non-null, which the != null check in queryCardInfo relies on.
                UIUtil.runOnUIThread(() -> binResponseCache.put(binNo, response));
            }
            if (!BaseResponse.isNetworkConnectionError(resultCode)) {
                UIUtil.runOnUIThread(() -> {
                    resetCardState();
                    // cardBin is null after resetCardState, so this -1 report carries no card bin.
                    notifyCardBinResult(callback, -1, cardBin, displayMsg);
                });
            }
            return;
        }
        LogPetalPay.info(TAG, "queryCardInfo success ", false);
        BankCardOpsBiUtil.reportAddBankCardSuccess(resultCode);
        // cacheCardBin must run first, because queryCardBinInfo and notifyCardBinStatus read
        // cardBin and cardSupported.
        UIUtil.runOnUIThread(() -> {
            cacheCardBin(binNo, response);
            queryCardBinInfo(context, callback, updateStatus);
        });
    }

    /**
     * Makes this card the current one. It records the key for the shortcut in queryCardInfo and
     * builds a CardBin from the response fields, using the key as the bin number. It also resets
     * cardSupported to the server's isSupport, discarding any narrowing from an earlier card.
     * unionAgreement is not cleared here.
     */
    private void cacheCardBin(String binNo, @NonNull QueryCardBinResponse response) {
        this.cardBinNo = binNo;
        cardBin = new CardBin();
        cardBin.setBankCode(response.getBankCode());
        cardBin.setCardType(response.getCardType());
        cardBin.setBankName(response.getBankName());
        cardBin.setCardBinNo(binNo);
        cardSupported = response.isSupport();
    }

    // supportStatus: 0 supported, 1 not supported, -1 card bin unavailable
    private void notifyCardBinResult(@NonNull Caller.Three<Integer, CardBin, String> callback, Integer supportStatus,
        CardBin result, String failReason) {
        LogPetalPay.info(TAG, "cardbin supportStatus: " + supportStatus);
        // Every card-bin status, including the cache hits in queryCardInfo, is delivered through
        // UIUtil.runOnUIThread rather than by a direct call.
        UIUtil.runOnUIThread(() -> {
            callback.onCall(supportStatus, result, failReason);
        });
    }

    /**
     * Submits the age-group pre-registration check through ThreadPoolManagerUtils.
     * checkAgeGroupRemote answers with an age-group flag on callback or with a code and message on
     * errorCallback.
     */
    public static void checkAgeGroup(Context context, String realName, String ctfCode, Caller.One<Integer> callback,
        Caller.Two<String, String> errorCallback) {
        LogPetalPay.info(TAG, "checkAgeGroup");
        ThreadPoolManagerUtils.execute(TAG, "checkAgeGroup",
            () -> checkAgeGroupRemote(realName, ctfCode, context, callback, errorCallback));
    }

    /**
     * Sends a BANK-type pre-register request with realName and ctfCode, blanking either value that
     * BindCardHelper.isMaskedCardNo flags. A null response becomes one with code -99, so it falls
     * into the generic failure branch. Code 000000 posts getAgeGroupFlag to callback. A code
     * flagged by ServerResultCode.isNeedAuthorizeLogin starts authorizeLogin and, on success,
     * repeats the same request once with no further retry. Any other code posts the code and
     * display message to errorCallback.
     */
    private static void checkAgeGroupRemote(String realName, String ctfCode, Context context,
        Caller.One<Integer> callback, Caller.Two<String, String> errorCallback) {
        PreRegisterRequest request = new PreRegisterRequest();
        request.setRealName(BindCardHelper.isMaskedCardNo(realName) ? "" : realName);
        request.setCtfCode(BindCardHelper.isMaskedCardNo(ctfCode) ? "" : ctfCode);
        request.setVerifyType("BANK");
        PreRegisterResponse result = new RegisterServiceImp(context).preRegister(request);
        if (result == null) {
            result = new PreRegisterResponse();
            result.setResultCode("-99");
        }
        PreRegisterResponse response = result;

        if (TextUtils.equals(response.getResultCode(), "000000")) {
            DevOpsBiUtil.reportSuccess("PetalPay_juvenile", "PetalPay_juvenile_GuardianAuth_result", true);
            Integer resultNum = response.getAgeGroupFlag();
            UIUtil.runOnUIThread(() -> invokeIntegerCallback(callback, resultNum));
        } else if (ServerResultCode.isNeedAuthorizeLogin(response.getResultCode())) {
            LogPetalPay.info(TAG, "checkAgeGroup tempToken is over", false);
            // The retried preRegister call is made directly inside onSuccess, not submitted to the
            // thread pool again.
            new PetalPayAuthTask(context).authorizeLogin(new PetalAuthCallback() {
                @Override
                public void onSuccess(boolean isFreeAuth) {
                    LogPetalPay.info(TAG, "retry checkAgeGroup");
                    PreRegisterRequest request1 = new PreRegisterRequest();
                    request1.setRealName(BindCardHelper.isMaskedCardNo(realName) ? "" : realName);
                    request1.setCtfCode(BindCardHelper.isMaskedCardNo(ctfCode) ? "" : ctfCode);
                    request1.setVerifyType("BANK");

                    PreRegisterResponse registerResult = new RegisterServiceImp(context).preRegister(request1);
                    if (registerResult == null) {
                        registerResult = new PreRegisterResponse();
                        registerResult.setResultCode("-99");
                    }

                    PreRegisterResponse response2 = registerResult;
                    if (TextUtils.equals(response2.getResultCode(), "000000")) {
                        DevOpsBiUtil.reportSuccess("PetalPay_juvenile",
                                "PetalPay_juvenile_GuardianAuth_result", true);
                        Integer resultNum1 = response2.getAgeGroupFlag();
                        UIUtil.runOnUIThread(() -> notifyAgeGroup(callback, resultNum1));
                    } else {
                        DevOpsBiUtil.reportFail("PetalPay_juvenile",
                                "PetalPay_juvenile_GuardianAuth_result", response2.getResultCode(),
                                response2.getDisplayMsg());
                        UIUtil.runOnUIThread(() -> notifyPreRegister(errorCallback, response2));
                    }
                }

                @Override
                public void onFail(String resultCode, String displayMsg) {
                    DevOpsBiUtil.reportFail("PetalPay_juvenile",
                        "PetalPay_juvenile_GuardianAuth_result", resultCode, displayMsg);
                    UIUtil.runOnUIThread(() -> notifyFail(errorCallback, resultCode, displayMsg));
                }

                private static void notifyFail(Caller.Two<String, String> errorCallback, String resultCode,
                    String displayMsg) {
                    errorCallback.onCall(resultCode, displayMsg);
                }

                private static void notifyPreRegister(Caller.Two<String, String> errorCallback,
                    PreRegisterResponse response) {
                    errorCallback.onCall(response.getResultCode(), response.getDisplayMsg());
                }

                private static void notifyAgeGroup(Caller.One<Integer> callback, Integer ageGroup) {
                    callback.onCall(ageGroup);
                }
            });
        } else {
            DevOpsBiUtil.reportFail("PetalPay_juvenile", "PetalPay_juvenile_GuardianAuth_result",
                    response.getResultCode(), response.getDisplayMsg());
            UIUtil.runOnUIThread(() -> invokePreRegisterCallback(errorCallback, response));
        }
    }

    private static void invokePreRegisterCallback(Caller.Two<String, String> errorCallback,
        PreRegisterResponse response) {
        errorCallback.onCall(response.getResultCode(), response.getDisplayMsg());
    }

    private static void invokeIntegerCallback(Caller.One<Integer> callback, Integer resultNum) {
        callback.onCall(resultNum);
    }

    /**
     * Treats any GenTransKeyResp that reaches it as a failure of queryPromotionInfo, without
     * checking its code. It reports the failure event and posts the code and display message to
     * the errorCallback given there.
     */
    private static void handleGenTransKeyResult(Caller.Two callback, GenTransKeyResp genTransKeyResp) {
        LogPetalPay.info(TAG, "queryPromotionInfo -> genTransKeyResp result code is "
            + genTransKeyResp.getResultCode(), false);
        DevOpsBiUtil.reportFail("Wallet_PetalPay_046", "Wallet_PetalPay_046003",
            genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
        UIUtil.runOnUIThread(() -> {
            invokeGenTransKeyCallback(callback, genTransKeyResp);
        });
    }

    private static void invokeGenTransKeyCallback(Caller.Two callback, GenTransKeyResp genTransKeyResp) {
        callback.onCall(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg());
    }

    /**
     * Adapter over SyncAllParamCallback whose default methods only log, so implementations
     * override just onSyncParamList. The support-bank and link callbacks in this class reread
     * parameters themselves and ignore the list passed in.
     */
    public interface ParamCallback extends SyncAllParamCallback {
        @Override
        default void onLocalParamList(List<ParamInfo> paramInfoList) {
            LogPetalPay.info(TAG, "onLocalParamList");
        }

        @Override
        default void onLocalBankList(List<SupportBankBean> bankBeans) {
            LogPetalPay.info(TAG, "onLocalBankList");
        }

        @Override
        default void onSyncParamList(List<ParamInfo> paramInfoList) {
            LogPetalPay.info(TAG, "onSyncParamList");
        }

        @Override
        default void onSyncBankList(List<SupportBankBean> bankBeans) {
            LogPetalPay.info(TAG, "onSyncBankList");
        }

        @Override
        default void onSyncFailed() {
            LogPetalPay.error(TAG, "onSyncFailed");
            // Dispatches to the implementation's override, so a failed sync runs the same handler
            // as a successful one, with an immutable empty list.
            onSyncParamList(Collections.emptyList());
        }
    }
}

/*
 * Runs the bank-card binding flow for the wallet: protocol and bank-list lookups, card-BIN
 * queries, pre-binding, binding, bind-with-registration and card-detail queries. Each public entry
 * point checks its callback and Bundle, builds a request, hands the blocking network work to
 * ThreadPoolManagerUtils and answers through PetalResultCallBack with an int status (1 on success
 * paths, 2 on failure paths, 9 for some invalid input) and an optional Bundle. preBindCard picks
 * one of two pre-bind chains depending on whether the account is opened; the unopened chain first
 * runs a pre-registration age check that may open a guardian screen. The singleton shares two
 * pieces of state across calls: the report map filled by preBindCard and read by every later
 * report, and a request copy kept for the face-verification retry. The preSignNo that a successful
 * pre-bind returns is what bindCard and bindAndRegister later read from their own params.
 */
package com.huawei.petalpay.userapp.function.cardmanager.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BindCardElement;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBaseCardDetailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.callback.PetalCardDetailInfoCallback;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindAndRigisterRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.BindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PetalCardDetailQueryRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PreBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.QueryCardBinRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PreBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryCardBinResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardAndRegisterTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.BindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithHwAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.PreBindWithPetalPayAtTask;
import com.huawei.petalpay.userapp.function.cardmanager.task.QueryPetalCardDetailInfoTask;
import com.huawei.petalpay.userapp.function.cashier.InnerApiModel;
import com.huawei.petalpay.userapp.function.cashier.PetalPayCardManager;
import com.huawei.petalpay.userapp.function.register.http.request.PreRegisterRequest;
import com.huawei.petalpay.userapp.function.register.http.response.PreRegisterResponse;
import com.huawei.petalpay.userapp.function.register.http.service.RegisterServiceImp;
import com.huawei.petalpay.userapp.function.register.ui.PetalUnderageActivity;
import com.huawei.petalpay.userapp.function.register.ui.helper.PetalUnderageHelper;
import com.huawei.petalpay.userapp.function.register.util.RegisterReportUtil;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.bi.ReportDataUtil;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.CommonParamUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.walletapi.callback.PetalResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.LinkedHashMap;

/**
 * PetalPay绑卡管理
 */
public class PetalBindCardModel {
    /**
     * Read only in the face-verification branch of preBindWithHasRegister, which hands it to
     * MyPetalPayFaceCallBack so the retry after a passed face check can resend the pre-bind.
     */
    private PreBindCardRequest mPreBindRequest;
    /**
     * Report parameters (bank code, bank name, card type, channel page, entrance), created lazily
     * by fillBindParams and then overwritten key by key, so every later report carries the values
     * of the latest preBindCard. It stays null until the first preBindCard, and getCommonParams
     * hands out exactly that value.
     */
    private LinkedHashMap<String, String> mCommonParams;
    /**
     * volatile is what makes the double-checked locking in getInstance work: other threads see
     * either null or a fully constructed instance.
     */
    private static volatile PetalBindCardModel sInstance = null;

    /**
     * 获取对象
     *
     * @return PetalBindCardModel
     */
    public static PetalBindCardModel getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (PetalBindCardModel.class) {
                if (sInstance == null) {
                    sInstance = new PetalBindCardModel();
                }
            }
        }
        return sInstance;
    }

    /**
     * 查询协议
     *
     * @param context 上下文
     * @param petalResultCallBack 结果回调
     */
    public void queryProtocols(Context context, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "queryProtocols start.", false);
        // With no callback there is nowhere to report, so the method returns without starting the
        // refresh.
        if (petalResultCallBack == null) {
            LogPetalPay.info("PetalBindCardModel", "callBack is null", false);
            return;
        }

        // The refresh finishes asynchronously, and ParaCallback then reads the stored agreement
        // strings and reports them, so this method itself returns no data.
        UnionCommonParaManager.getInstance().refreshUnionParams(context,
            new PetalBindCardModel.ParaCallback(context, petalResultCallBack));
    }

    /**
     * 查询bin信息
     * @param context 上下文
     * @param params bundle参数
     * @param callBack 结果回调
     */
    public void queryCardBinInfo(final Context context, Bundle params, PetalResultCallBack callBack) {
        LogPetalPay.info("PetalBindCardModel", "queryCardBinInfo", false);
        if (callBack == null) {
            LogPetalPay.error("PetalBindCardModel", "resultCallBack is null", false);
            return;
        }
        // A null Bundle and an empty accountNo both report status 9 with no bundle, synchronously
        // on the caller's thread; only valid input reaches the worker pool.
        if (params == null) {
            LogPetalPay.error("PetalBindCardModel", "bundle is null", false);
            callBack.onResult(9, null);
            return;
        }
        final String accountNo = params.getString("accountNo");
        if (TextUtils.isEmpty(accountNo)) {
            LogPetalPay.error("PetalBindCardModel", "accountNo is empty", false);
            callBack.onResult(9, null);
            return;
        }
        // queryCardBin makes a blocking service call, so it runs on the pool and the callback
        // fires from that worker thread.
        ThreadPoolManagerUtils.execute(
            "PetalBindCardModel", "queryCardBinInfo", () -> queryCardBin(accountNo, context, callBack));
    }

    /**
     * 获取银行列表
     *
     * @param context 上下文
     * @param petalResultCallBack 结果回调
     */
    public void queryBankListInfo(Context context, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "queryBankListInfo start.", false);
        if (petalResultCallBack == null) {
            LogPetalPay.info("PetalBindCardModel", "callBack is null", false);
            return;
        }
        // A non-empty cached list answers at once with status 1 on the caller's thread; only an
        // empty cache falls through to the worker pool.
        String cacheResult = CommonParamUtil.getBankListJson(context);
        if (!TextUtils.isEmpty(cacheResult)) {
            LogPetalPay.info("PetalBindCardModel", "queryBankListInfo from local", false);
            petalResultCallBack.onResult(1, buildBankListBundle(cacheResult));
            return;
        }

        // The pooled method fetches from the service and then rereads the same cache, so both
        // success paths hand back the cached JSON in the same Bundle shape.
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "getBankInfoFromService", () -> queryBankListFromLocal(context, petalResultCallBack));
    }

    /**
     * getBankInfoFromService is called for its side effect of refreshing the cache; a null return
     * means the fetch failed and status 2 is sent without a bundle.
     */
    private void queryBankListFromLocal(Context context, PetalResultCallBack petalResultCallBack) {
        if (CommonParamInfoManager.getInstance().getBankInfoFromService(context.getApplicationContext()) == null) {
            LogPetalPay.info("PetalBindCardModel", "queryBankListInfo end. bankList is null.", false);
            petalResultCallBack.onResult(2, null);
            return;
        }
        LogPetalPay.info("PetalBindCardModel", "queryBankListInfo success.", false);
        // The non-null return value itself is not used: success is decided by rereading the cache,
        // so a fetch that leaves the cache empty still ends with status 2.
        String cacheResult = CommonParamUtil.getBankListJson(context);
        if (!TextUtils.isEmpty(cacheResult)) {
            LogPetalPay.info("PetalBindCardModel", "queryBankListInfo from local after queryBankListInfo", false);
            petalResultCallBack.onResult(1, buildBankListBundle(cacheResult));
        } else {
            LogPetalPay.info("PetalBindCardModel", "queryBankListInfo from local. result is empty.", false);
            petalResultCallBack.onResult(2, null);
        }
    }

    /**
     * Wraps the raw JSON string, unparsed, under the single key "bankList_Common"; parsing is left
     * to the receiver.
     */
    private Bundle buildBankListBundle(String cacheResult) {
        Bundle bundle = new Bundle();
        bundle.putString("bankList_Common", cacheResult);
        return bundle;
    }

    /**
     * 预绑卡
     *
     * @param context 上下文
     * @param params 参数
     * @param resultCallBack 结果回调
     */
    public void preBindCard(Context context, Bundle params, PetalResultCallBack resultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "preBindCard start.", false);
        if (resultCallBack == null) {
            LogPetalPay.info("PetalBindCardModel", "preBindCard. callback is null", false);
            return;
        }
        if (params == null) {
            LogPetalPay.info("PetalBindCardModel", "preBindCard. params is null", false);
            resultCallBack.onResult(2, null);
            return;
        }

        // Copies the caller's Bundle keys onto a BindCardElement; note that "encryptCardNum"
        // becomes the account number. Missing keys leave those fields null.
        BindCardElement bindCardElement = new BindCardElement();
        bindCardElement.setAccountNo(params.getString("encryptCardNum"));
        bindCardElement.setAccountType(params.getString("cardType"));
        bindCardElement.setBankCode(params.getString("bankCode"));
        bindCardElement.setBankName(params.getString("bankName"));
        bindCardElement.setMobileRegion(params.getString("mobileRegion"));
        bindCardElement.setMobileNo(params.getString("mobileNo"));
        bindCardElement.setIdType(params.getString("idType"));
        bindCardElement.setIdNo(params.getString("idNo"));
        bindCardElement.setAccountName(params.getString("accountName"));
        // Filling the report map before any request is sent means the reports made from this
        // call's async callbacks describe this card and channel.
        fillBindParams(bindCardElement, params);
        PreBindCardRequest preBindRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardElement);
        // The channel falls back to "HUAWEI_PAY" when absent or empty, and unionBind defaults to
        // false.
        preBindRequest.setChannel(resolveChannel(params));
        preBindRequest.setUnionBind(
            params.getBoolean("unionBind", false));
        // Opened accounts go straight to PreBindWithPetalPayAtTask with isReportSuccess true,
        // which allows one account-status retry; other accounts first go through the
        // pre-registration age check on a worker thread.
        if (PetalPayAccountManager.isAccountOpened(context)) {
            // A second, independent request is built here and kept in the field for the face-check
            // retry, as the task encrypts preBindRequest in place. The field holds whatever the
            // latest preBindCard on an opened account produced. It gets the channel and the
            // unionBind flag.
            mPreBindRequest = PetalPayCardUtil.toPreBindCardRequest(bindCardElement);
            mPreBindRequest.setChannel(resolveChannel(params));
            mPreBindRequest.setUnionBind(preBindRequest.isUnionBind());
            preBindWithHasRegister(context, preBindRequest, resultCallBack, true);
        } else {
            preBindWithNoRegister(context, preBindRequest, resultCallBack);
        }
    }

    /**
     * A null element only refreshes channelPage and entrance, leaving the previous card's bank and
     * type keys in the shared map.
     */
    private void fillBindParams(BindCardElement bindCardElement, Bundle params) {
        if (mCommonParams == null) {
            mCommonParams = new LinkedHashMap<>();
        }
        if (bindCardElement != null) {
            mCommonParams.put("bankCode", bindCardElement.getBankCode());
            mCommonParams.put("bankName", bindCardElement.getBankName());
            mCommonParams.put("cardType", bindCardElement.getAccountType());
        }
        mCommonParams.put("channelPage", resolveChannelPage(params));
        // The entrance key stores the resolved channel, so it is "HUAWEI_PAY" whenever the caller
        // gave no channel.
        mCommonParams.put("entrance", resolveChannel(params));
    }

    /**
     * Accepts a null Bundle. Example: channel "" or missing gives "HUAWEI_PAY"; channel "ABC"
     * gives "ABC".
     */
    private String resolveChannel(Bundle params) {
        return params != null && !TextUtils.isEmpty(params.getString("channel")) ?
            params.getString("channel") : "HUAWEI_PAY";
    }

    /**
     * Unlike resolveChannel, this reads params without a null check; every call site here has
     * already rejected a null Bundle. A missing or empty channelPage logs a warning and gives
     * "HUAWEI_PAY_201_01".
     */
    private String resolveChannelPage(Bundle params) {
        if (TextUtils.isEmpty(params.getString("channelPage"))) {
            LogPetalPay.warn("PetalBindCardModel", "bindCard. channelPage is null", false);
            return "HUAWEI_PAY_201_01";
        } else {
            return params.getString("channelPage");
        }
    }

    /**
     * Returns the live map rather than a copy, so a report always sees the current state of the
     * shared map.
     */
    private LinkedHashMap<String, String> getCommonParams() {
        return mCommonParams;
    }

    /**
     * 绑卡
     *
     * @param context 上下文
     * @param params 参数
     * @param resultCallBack 结果回调
     */
    public void bindCard(Context context, Bundle params, PetalResultCallBack resultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "bindCard start.", false);
        if (resultCallBack == null) {
            LogPetalPay.info("PetalBindCardModel", "bindCard. callback is null", false);
            return;
        }
        if (params == null) {
            LogPetalPay.info("PetalBindCardModel", "bindCard. params is null", false);
            resultCallBack.onResult(2, null);
            return;
        }
        // The start time is taken before the task is queued, so the reported duration covers pool
        // wait plus the network call. Example: start at 1000 ms and response at 3500 ms reports
        // 2500.
        final long startTimeMillis = System.currentTimeMillis();
        BindCardRequest bindCardRequest = new BindCardRequest();
        bindCardRequest.setPreSignNo(params.getString("preSignNo"));
        bindCardRequest.setVerifyCode(params.getString("verifyCode"));
        bindCardRequest.setChannel(resolveChannel(params));
        bindCardRequest.setChannelPage(resolveChannelPage(params));
        // Only result code "000000" counts as success: a duration report, then status 1 with no
        // bundle. Any other code is reported together with its description and returned as status
        // 2 with an error bundle built from the code and display message.
        ThreadPoolManagerUtils.execute(
                "PetalBindCardModel", "bindCard",
                new BindCardTask(context, bindCardRequest, bindCardResponse -> {
                    long costTimeMillis = System.currentTimeMillis() - startTimeMillis;
                    if (TextUtils.equals(bindCardResponse.getResultCode(), "000000")) {
                        LogPetalPay.info("PetalBindCardModel", "bindCard success ", false);
                        BankCardOpsBiUtil.reportSignStartInputDuration(bindCardResponse.getResultCode(), getCommonParams(), costTimeMillis);
                        resultCallBack.onResult(1, null);
                    } else {
                        LogPetalPay.info("PetalBindCardModel", "bindCard failed. result code is " + bindCardResponse.getResultCode(), false);
                        BankCardOpsBiUtil.reportSignStartInput(bindCardResponse.getResultCode(), bindCardResponse.getResultDesc(), getCommonParams(), costTimeMillis);
                        resultCallBack.onResult(2,
                                PetalPayCardManager.buildErrorBundle(bindCardResponse.getResultCode(), bindCardResponse.getDisplayMsg()));
                    }
                }));
    }

    /**
     * 绑卡并注册
     *
     * @param context 上下文
     * @param params 参数
     * @param resultCallBack 结果回调
     */
    public void bindAndRegister(Context context, Bundle params, PetalResultCallBack resultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "bindAndRegister start.", false);
        if (resultCallBack == null) {
            LogPetalPay.info("PetalBindCardModel", "bindAndRegister. callback is null", false);
            return;
        }
        if (params == null) {
            LogPetalPay.info("PetalBindCardModel", "bindAndRegister. params is null", false);
            resultCallBack.onResult(2, null);
            return;
        }

        // Measured from before key setup and queueing, so the durations reported from both
        // callbacks include that time.
        final long startTimeMillis = System.currentTimeMillis();
        BindAndRigisterRequest bindAndRigisterRequest = new BindAndRigisterRequest();
        bindAndRigisterRequest.setPreSignNo(params.getString("preSignNo"));
        bindAndRigisterRequest.setVerifyCode(params.getString("verifyCode"));
        bindAndRigisterRequest.setTransType(params.getString("transType"));
        // The device key pair is obtained before the request; only index 1 goes into the request,
        // and the whole pair is saved under the request's clientTransId only after a successful
        // response.
        String[] keyPair = PublicKeyManager.getInstance(context).getDeviceKeys();
        bindAndRigisterRequest.setAppPublicKey(keyPair[1]);
        bindAndRigisterRequest.setDeleteIAPCard(false);
        bindAndRigisterRequest.setChannel(resolveChannel(params));
        bindAndRigisterRequest.setChannelPage(resolveChannelPage(params));
        // BindCardAndRegisterTask takes two callbacks. The first, given a response named
        // genTransKeyResp, always ends in status 2 with an error bundle; the second handles the
        // bind response.
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "bindAndRegister",
            new BindCardAndRegisterTask(context, bindAndRigisterRequest, genTransKeyResp -> {
                LogPetalPay.info("PetalBindCardModel", "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
                long costTimeMillis = System.currentTimeMillis() - startTimeMillis;
                BankCardOpsBiUtil.reportSignStartInput(genTransKeyResp.getResultCode(), genTransKeyResp.getResultDesc(), getCommonParams(), costTimeMillis);
                resultCallBack.onResult(2,
                    PetalPayCardManager.buildErrorBundle(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg()));
            }, bindCardResponse -> {
                long costTimeMillis = System.currentTimeMillis() - startTimeMillis;
                // On "000000" the order is: report the duration and entrance, save the key pair,
                // save the account info from the response, run the security-info query, and only
                // then send status 1.
                if (TextUtils.equals(bindCardResponse.getResultCode(), "000000")) {
                    LogPetalPay.info("PetalBindCardModel", "bindAndRegister success ", false);
                    BankCardOpsBiUtil.reportSignStartInputDuration(bindCardResponse.getResultCode(), getCommonParams(), costTimeMillis);
                    RegisterReportUtil.reportEntrance("bind_and_register", resolveChannel(params));
                    PublicKeyManager.getInstance(context).saveKey(bindAndRigisterRequest.clientTransId, keyPair);
                    PetalPayCardUtil.saveAccountInfo(context, bindCardResponse);
                    // QuerySecurityInfoTask is invoked directly on this callback's thread rather
                    // than queued, with an empty first argument and no callback, so its outcome
                    // does not affect the status sent here.
                    new QuerySecurityInfoTask("", context, null).run();
                    resultCallBack.onResult(1, null);
                } else {
                    LogPetalPay.info("PetalBindCardModel", "bindAndRegister failed. result code is " + bindCardResponse.getResultCode(), false);
                    BankCardOpsBiUtil.reportSignStartInput(bindCardResponse.getResultCode(), bindCardResponse.getResultDesc(), getCommonParams(), costTimeMillis);
                    resultCallBack.onResult(2,
                        PetalPayCardManager.buildErrorBundle(bindCardResponse.getResultCode(), bindCardResponse.getDisplayMsg()));
                }
            }));
    }

    /**
     * 查询卡详情
     *
     * @param context         上下文
     * @param params         参数
     * @param petalResultCallBack 查询结果回调
     */
    public void queryCardDetailInfo(Context context, Bundle params, PetalResultCallBack petalResultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "queryCardDetailInfo start.", false);
        // The start event is reported before the callback check, so it is logged even when the
        // call then returns silently.
        DevOpsBiUtil.reportStart(
            "Wallet_PetalPay_047", "Wallet_PetalPay_047001");
        if (petalResultCallBack == null) {
            LogPetalPay.error("PetalBindCardModel", "queryCardDetailInfo|callBack is null", false);
            return;
        }
        // A null Bundle reports the fail event and answers status 9 on the caller's thread.
        if (params == null) {
            LogPetalPay.error("PetalBindCardModel", "queryCardDetailInfo|params is null", false);
            DevOpsBiUtil.reportFail("Wallet_PetalPay_047", "Wallet_PetalPay_047002");
            petalResultCallBack.onResult(9, null);
            return;
        }
        PetalCardDetailQueryRequest detailQueryRequest = new PetalCardDetailQueryRequest();
        detailQueryRequest.setAccountNoHash(params.getString("accountNoHash"));
        detailQueryRequest.setAccountNoMask(params.getString("accountNoMask"));
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "queryCardDetailInfo",
            new QueryPetalCardDetailInfoTask(context, detailQueryRequest, new PetalCardDetailInfoCallback() {
                @Override
                public void onDetailInfoLoaded(PetalBaseCardDetailInfo cardDetail) {
                    LogPetalPay.info("PetalBindCardModel", "queryCardDetailInfo success.", false);
                    PetalBaseCardDetailInfo petalBaseCardDetailInfo;
                    // A null detail still counts as loaded: a placeholder carrying only the
                    // requested hash and mask is returned with status 1, so the caller always gets
                    // a parseable card detail.
                    if (cardDetail == null) {
                        LogPetalPay.warn("PetalBindCardModel", "cardDetail is null", false);
                        petalBaseCardDetailInfo = new PetalBaseCardDetailInfo();
                        petalBaseCardDetailInfo.setAccountNoHash(params.getString("accountNoHash"));
                        petalBaseCardDetailInfo.setAccountNoMask(params.getString("accountNoMask"));
                    } else {
                        petalBaseCardDetailInfo = cardDetail;
                    }
                    petalResultCallBack.onResult(1, buildCardDetailBundle(petalBaseCardDetailInfo));
                }

                @Override
                public void onFail(String errCode, String message) {
                    // Task failures pass the error code and message straight into an error bundle
                    // with status 2.
                    LogPetalPay.error("PetalBindCardModel", "queryCardDetailInfo failed." + errCode, false);
                    Bundle bundle = PetalPayCardManager.buildErrorBundle(errCode, message);
                    petalResultCallBack.onResult(2, bundle);
                }
            }));
    }

    /**
     * Serializes the detail to JSON under "petal_card_detail"; the receiver parses it back.
     */
    private Bundle buildCardDetailBundle(PetalBaseCardDetailInfo cardDetail) {
        Bundle bundle = new Bundle();
        bundle.putString("petal_card_detail", PetalBaseCardDetailInfo.toJson(cardDetail));
        return bundle;
    }

    private void preBindWithNoRegister(Context context, PreBindCardRequest preBindRequest, PetalResultCallBack resultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "preBindWithNoRegister", false);
        // preRegister is a blocking call, so the whole age check and the following pre-bind start
        // from a pool thread.
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "preBindWithNoRegister", () -> checkAgeAndBind(preBindRequest, context, resultCallBack));
    }

    private void checkAgeAndBind(PreBindCardRequest preBindRequest, Context context, PetalResultCallBack resultCallBack) {
        // 预注册获取年龄分组，未成年需监护人授权
        PreRegisterRequest reqBody = new PreRegisterRequest();
        // Masked name or ID values, as judged by isMaskedCardNo, are sent as empty strings instead
        // of the masked text.
        reqBody.setRealName(BindCardHelper.isMaskedCardNo(preBindRequest.getAccountName()) ? "" : preBindRequest.getAccountName());
        reqBody.setCtfCode(BindCardHelper.isMaskedCardNo(preBindRequest.getIdNo()) ? "" : preBindRequest.getIdNo());
        RegisterServiceImp service = new RegisterServiceImp(context);
        PreRegisterResponse preReponse = service.preRegister(reqBody);
        // A null response is turned into code "-99" so it takes the same route as any failed
        // pre-registration: straight to preBindRegister. Pre-registration never stops the bind.
        if (preReponse == null) {
            LogPetalPay.error("PetalBindCardModel", "response is null", false);
            preReponse = new PreRegisterResponse();
            preReponse.setResultCode("-99");
        }

        if (TextUtils.equals(preReponse.getResultCode(), "000000")) {
            // getAgeGroupFlag goes through String.valueOf and is stored on the account manager
            // before branching. Example: flag 1 becomes "1" and takes the guardian branch; any
            // other value goes straight to preBindRegister.
            String ageFlag = String.valueOf(preReponse.getAgeGroupFlag());
            PetalPayAccountManager.getInstance(context).setAgeGroupFlag(ageFlag);
            if ("1".equals(ageFlag)) {
                // 前置年龄检测
                if (!PetalUnderageHelper.getInstance().isAuthExpired()) {
                    preBindRequest.setGuardianToken(PetalUnderageHelper.getInstance().getGuardianToken());
                    preBindRegister(context, preBindRequest, resultCallBack);
                } else {
                    LogPetalPay.info("PetalBindCardModel", "is underage bind register");
                    // The callback is registered on the helper singleton before the activity
                    // starts, so the activity's result can reach it. Success resumes the pre-bind
                    // with the new token, while fail and cancel both answer status 2 with no
                    // bundle.
                    PetalUnderageHelper.getInstance().setCallback(new PetalUnderageHelper.PetalUnderageResultCallBack() {
                        @Override
                        public void onSuccess(String token) {
                            LogPetalPay.info("PetalBindCardModel", "onSuccess", false);
                            preBindRequest.setGuardianToken(token);
                            preBindRegister(context, preBindRequest, resultCallBack);
                        }

                        @Override
                        public void onFail() {
                            LogPetalPay.info("PetalBindCardModel", "onFail", false);
                            resultCallBack.onResult(2, null);
                        }

                        @Override
                        public void onCancel() {
                            LogPetalPay.info("PetalBindCardModel", "onCancel", false);
                            resultCallBack.onResult(2, null);
                        }
                    });
                    // An explicit class target is set on the intent, and the start goes through
                    // SafeStartActivityUtil with whatever context the caller passed in.
                    Intent intent = new SafeIntent(null);
                    intent.setClass(context, PetalUnderageActivity.class);
                    SafeStartActivityUtil.startActivity(context, intent);
                }
            } else {
                preBindRegister(context, preBindRequest, resultCallBack);
            }
        } else {
            preBindRegister(context, preBindRequest, resultCallBack);
        }
    }

    private void preBindRegister(Context context, PreBindCardRequest preBindRequest, PetalResultCallBack resultCallBack) {
        LogPetalPay.info("PetalBindCardModel", "preBindRegister", false);
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "preBindRegister",
            new PreBindWithHwAtTask(context, preBindRequest, genTransKeyResp -> {
                LogPetalPay.info("PetalBindCardModel", "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
                notifyBindFailure(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg(), resultCallBack, true);
            }, preBindCardResponse -> {
                LogPetalPay.info("PetalBindCardModel", "preBindWithNoRegister onResult", false);
                // On "000000" the preSignNo is returned under "preSignNo", the same key bindCard
                // and bindAndRegister read from their params.
                if (TextUtils.equals(preBindCardResponse.getResultCode(), "000000")) {
                    BankCardOpsBiUtil.reportSignStartInput(preBindCardResponse.getResultCode(), getCommonParams());
                    LogPetalPay.info("PetalBindCardModel", "preBindWithNoRegister success ", false);
                    String preSignNo = preBindCardResponse.getPreSignNo();
                    Bundle bindBundle = new Bundle();
                    bindBundle.putString("preSignNo", preSignNo);
                    resultCallBack.onResult(1, bindBundle);
                } else {
                    LogPetalPay.info("PetalBindCardModel", "preBindWithNoRegister failed. result code is " + preBindCardResponse.getResultCode(), false);
                    notifyBindFailure(preBindCardResponse.getResultCode(), preBindCardResponse.getDisplayMsg(), resultCallBack, true);
                }
            }));
    }

    /**
     * 已开户预绑卡
     *
     * @param context 上下文
     * @param preBindRequest 请求
     * @param resultCallBack 结果回调
     * @param isReportSuccess 账户受限时是否查询账户状态并尝试解除限制
     */
    public void preBindWithHasRegister(Context context, PreBindCardRequest preBindRequest, PetalResultCallBack resultCallBack, boolean isReportSuccess) {
        LogPetalPay.info("PetalBindCardModel", "preBindWithHasRegister context=" + (context instanceof Activity), false);
        ThreadPoolManagerUtils.execute("PetalBindCardModel", "preBindWithHasRegister",
            new PreBindWithPetalPayAtTask(context, preBindRequest, genTransKeyResp -> {
                LogPetalPay.info("PetalBindCardModel", "genTransKeyResp result code is " + genTransKeyResp.getResultCode(), false);
                notifyBindFailure(genTransKeyResp.getResultCode(), genTransKeyResp.getDisplayMsg(), resultCallBack, true);
            }, preBindCardResponse -> {
                LogPetalPay.info("PetalBindCardModel", "preBindWithHasRegister onResult", false);
                if (TextUtils.equals(preBindCardResponse.getResultCode(), "000000")) {
                    BankCardOpsBiUtil.reportSignStartInput(preBindCardResponse.getResultCode(), getCommonParams());
                    LogPetalPay.info("PetalBindCardModel", "preBindWithHasRegister success ", false);
                    String preSignNo = preBindCardResponse.getPreSignNo();
                    Bundle bindBundle = new Bundle();
                    bindBundle.putString("preSignNo", preSignNo);
                    resultCallBack.onResult(1, bindBundle);
                } else if (isReportSuccess && TextUtils.equals(preBindCardResponse.getResultCode(), "CST310001")) {
                    // QueryAccountTask is invoked directly on this callback's thread, with a fresh
                    // empty request.
                    new QueryAccountTask(context, queryCustomerInfoResponse -> {
                        PetalPayAccountInfo accountInfo = queryCustomerInfoResponse.getPetalPayAccountInfo();
                        if (accountInfo == null) {
                            LogPetalPay.error("PetalBindCardModel", "preBindWithHasRegister accountInfo is null");
                            notifyBindFailure(preBindCardResponse.getResultCode(),
                                preBindCardResponse.getDisplayMsg(), resultCallBack, true);
                        } else if ("2".equals(accountInfo.getAllAccountCustStatus())) {
                            if (PetalPayFaceHelper.notSupportFaceUnFreeze("", accountInfo)) {
                                LogPetalPay.info("PetalBindCardModel", "preBindCard notSupportFaceUnFreeze=true");
                                notifyBindFailure(preBindCardResponse.getResultCode(),
                                    preBindCardResponse.getDisplayMsg(), resultCallBack, true);
                            } else {
                                LogPetalPay.info("PetalBindCardModel", "preBindCard notSupportFaceUnFreeze=false");
                                // The face check is tagged with the "Release_Restriction" channel,
                                // and its report data is the shared report map plus the current
                                // page id.
                                String fromPageId = ReportDataUtil.getPageId(context, "wallet");
                                PetalPayFaceParameter petalPayFaceParameter = new PetalPayFaceParameter.FaceBeanBuilder()
                                    .setFaceChannel("Release_Restriction")
                                    .setReportData(ReportDataUtil.addFromPageId(fromPageId, getCommonParams()))
                                    .build();
                                // The retry request is the field copy, not this method's
                                // preBindRequest parameter. The callback also keeps this failed
                                // response, so a later face failure reports this pre-bind's code.
                                PetalPayFaceHelper.startFaceLive(context, new MyPetalPayFaceCallBack(context, mPreBindRequest, preBindCardResponse, resultCallBack), petalPayFaceParameter);
                            }
                        } else {
                            LogPetalPay.error("PetalBindCardModel", "preBindWithHasRegister custStatus=" + accountInfo.getAllAccountCustStatus());
                            preBindWithHasRegister(context, preBindRequest, resultCallBack, false);
                        }
                    }, new QueryCustomerInfoRequest()).run();
                } else {
                    LogPetalPay.info("PetalBindCardModel", "preBindWithHasRegister failed. result code is " + preBindCardResponse.getResultCode(), false);
                    notifyBindFailure(preBindCardResponse.getResultCode(),
                        preBindCardResponse.getDisplayMsg(), resultCallBack, true);
                }
            }));
    }

    private static void queryCardBin(String accountNo, Context context, PetalResultCallBack callBack) {
        QueryCardBinRequest request = new QueryCardBinRequest();
        request.setAccountNo(accountNo);
        QueryCardBinResponse queryCardBinResponse = new CardManagerServiceImp(context).queryCardBin(request);
        // A null service response is turned into a system-error QueryCardBinResponse, so the
        // caller always gets a card-BIN bundle, even with status 2.
        if (queryCardBinResponse == null) {
            LogPetalPay.info("PetalBindCardModel", "queryCardInfo failed. result is null ", false);
            callBack.onResult(2,
                InnerApiModel.buildCardBinBundle(
                    BaseResponse.initWithSystemError(new QueryCardBinResponse())));
            return;
        }
        // A non-success code returns the service response's own bundle with status 2, and no bank
        // lookup is made.
        if (!TextUtils.equals(queryCardBinResponse.getResultCode(), "000000")) {
            LogPetalPay.info("PetalBindCardModel", "queryCardInfo failed. result code is " + queryCardBinResponse.getResultCode(), false);
            callBack.onResult(2, InnerApiModel.buildCardBinBundle(queryCardBinResponse));
            return;
        }

        String bankCode = queryCardBinResponse.getBankCode();
        // The bank is looked up in the local cache; on a miss the cache is refreshed once from the
        // service and the lookup repeated. If it is still missing, the result is still status 1,
        // just without "bankLogo".
        SupportBankBean bankBean = CommonParamInfoManager.getInstance().findBankInfoByCode(bankCode);
        if (bankBean == null) {
            CommonParamInfoManager.getInstance().getBankInfoFromService(context);
            bankBean = CommonParamInfoManager.getInstance().findBankInfoByCode(bankCode);
        }

        Bundle resultBundle = InnerApiModel.buildCardBinBundle(queryCardBinResponse);
        if (bankBean != null) {
            LogPetalPay.info("PetalBindCardModel", "bankBean has value", false);
            resultBundle.putString("bankLogo", bankBean.getLogoUrl());
        }
        callBack.onResult(1, resultBundle);
        LogPetalPay.info("PetalBindCardModel", "queryCardInfo success ", false);
    }

    /**
     * 查询失败回调
     *
     * @param resultCode     错误码
     * @param displayMsg     提示信息
     * @param resultCallBack 结果回调
     * @param isReportFail   是否在结果中返回提示信息
     */
    public void notifyBindFailure(String resultCode, String displayMsg, PetalResultCallBack resultCallBack, boolean isReportFail) {
        // Every failure is reported with the shared report map before the callback fires; status
        // is always 2.
        BankCardOpsBiUtil.reportSignStartInput(resultCode, displayMsg, getCommonParams());
        // With isReportFail false the message is replaced by an empty string. Example: a cancelled
        // face check passes false, so the bundle carries the pre-bind code with an empty message,
        // while the pre-bind paths pass true and keep the server's message.
        resultCallBack.onResult(2, PetalPayCardManager.buildErrorBundle(resultCode, isReportFail ? displayMsg : ""));
    }

    /**
     * 查询协议回调
     */
    public static class ParaCallback implements CommonUnionCallback {
        private Context context;
        private PetalResultCallBack callBack;

        public ParaCallback(Context context, PetalResultCallBack callBack) {
            this.context = context;
            this.callBack = callBack;
        }

        /**
         * 成功
         */
        @Override
        public void onComplete() {
            LogPetalPay.info("PetalBindCardModel", "queryProtocols success.", false);
            // Both agreement strings come from shared preferences under fixed keys and default to
            // "" when never stored, so completion always answers status 1 with both keys present.
            Bundle bundle = new Bundle();
            bundle.putString("protocolList_Bind",
                    PetalPaySharePreference.getInstance(context).getString(
                            "sp_agmt_bank_agreement", ""));
            bundle.putString("protocolList_BindRegister",
                    PetalPaySharePreference.getInstance(context).getString(
                            "sp_register_agmt_agreement", ""));
            callBack.onResult(1, bundle);
        }

        /**
         * 失败
         *
         * @param errorCode errorCode
         * @param errorMsg  错误描述
         */
        @Override
        public void onError(String errorCode, String errorMsg) {
            LogPetalPay.info("PetalBindCardModel", "queryProtocols failed. errorCode is " + errorCode, false);
            // The error code and message from the refresh go into an error bundle with status 2.
            Bundle bundle = PetalPayCardManager.buildErrorBundle(errorCode, errorMsg);
            callBack.onResult(2, bundle);
        }
    }

    /**
     * 人脸回调
     */
    public static class MyPetalPayFaceCallBack implements PetalPayFaceCallBack {
        private Context mContext;
        private PreBindCardRequest mPreBindRequest;
        private PreBindCardResponse mPreBindResponse;
        private PetalResultCallBack mCallBack;

        public MyPetalPayFaceCallBack(Context context, PreBindCardRequest preBindRequest, PreBindCardResponse preBindResponse, PetalResultCallBack resultCallBack) {
            mContext = context;
            mPreBindRequest = preBindRequest;
            mPreBindResponse = preBindResponse;
            mCallBack = resultCallBack;
        }

        /**
         * Face info is ignored; only the upload and cancel events decide the outcome.
         */
        @Override
        public void callBackFaceInfo(GarraDorFaceInfo param) {
            //do nothing
        }

        @Override
        public void callBackFaceUpload(PetalPayFaceModel data) {
            LogPetalPay.info("PetalBindCardModel", "callBackFaceUpload getStatus = " + data.getStatus());
            if (mCallBack != null) {
                // Status 0 retries the pre-bind with the flag false, so another "CST310001" ends
                // in failure instead of a second face check. Any other status reports the original
                // pre-bind failure with an empty message.
                if (data.getStatus() == 0) {
                    PetalBindCardModel.getInstance().preBindWithHasRegister(mContext, mPreBindRequest, mCallBack, false);
                } else {
                    LogPetalPay.error("PetalBindCardModel", "callBackFaceUpload errorCode = " + data.getErrorCode());
                    PetalBindCardModel.getInstance().notifyBindFailure(mPreBindResponse.getResultCode(),
                        mPreBindResponse.getDisplayMsg(), mCallBack, false);
                }
            } else {
                // Without a callback the outcome is only logged, and the caller hears nothing.
                LogPetalPay.error("PetalBindCardModel", "callBackFaceUpload mCallBack is null");
            }
        }

        /**
         * Detection finishing is ignored; the result arrives through callBackFaceUpload.
         */
        @Override
        public void callBackFaceDetectFinish() {
            // do nothing
        }

        @Override
        public void callBackCancel() {
            LogPetalPay.info("PetalBindCardModel", "callBackCancel");
            // Cancelling reports the original pre-bind code with an empty message, just as a
            // failed upload does.
            if (mCallBack != null) {
                PetalBindCardModel.getInstance().notifyBindFailure(mPreBindResponse.getResultCode(),
                    mPreBindResponse.getDisplayMsg(), mCallBack, false);
            } else {
                LogPetalPay.error("PetalBindCardModel", "callBackCancel mCallBack is null");
            }
        }
    }
}

/*
 * Sends the four bind-related calls to the HuaweiCard server, each in the same order of steps: log
 * the start with logPrefix, look up the endpoint URL by its interface key through
 * getServerAddress, wrap the request in HCardRestClientRequest with that key and the context,
 * parse the reply into a response class, then log the end. Only queryThirdParty does more work
 * first: it returns a -99 reply without contacting the server when no account status is stored for
 * the bank, and it fills the request's cplc from ESEInfoManager. processPrefix and logPrefix are
 * per-instance state that every method reads, so setProcessPrefix must run before a call for that
 * call's log lines to carry the caller's name.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.wallet.business.huaweicard.base.request.HCardRestClientRequest;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.BoundThirdPartyQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindCardPromotionRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindStatusQueryRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayChannelBindRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.BoundThirdPartyQueryResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindCardPromotionResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindStatusQueryResponse;
import com.huawei.wallet.logic.down.BaseCommonContext;

/**
 * Bindpetal相关服务的实现类
 */
public class BindPetalPayServiceImpl extends CommonCardServer implements BindPetalPayService
{
    /**
     * Serves as the log tag and is also built into logPrefix by setProcessPrefix.
     */
    public static final String TAG = "BindPetalPayServiceImpl";
    /**
     * 调用方前缀
     */
    public String processPrefix = "";
    /**
     * 日志前缀
     */
    public String logPrefix = "";


    /**
     * BindPetalPayServiceImpl
     *
     * @param context Context
     */
    public BindPetalPayServiceImpl(Context context)
    {
        // Passes the context to CommonCardServer, which supplies the inherited mContext and
        // getServerAddress that every call here uses.
        super(context);
    }

    /**
     * BindPetalPayServiceImpl
     *
     * @param context Context
     */
    public BindPetalPayServiceImpl(Context context, String secCode)
    {
        // Same as above, but also hands secCode to the parent constructor; nothing in this class
        // reads it.
        super(context, secCode);
    }


    /**
     * 绑定支付渠道
     *
     * @param request 请求POJO
     * @return 应答POJO
     */
    @Override
    public HuaweiCardBaseResponse bindPayChannel(PayChannelBindRequest request)
    {
        // logPrefix is empty unless setProcessPrefix has been called, so the line then starts with
        // the bare message.
        LogHuaweiCard.info(TAG, logPrefix + "bindPayChannel start.", false);
        // The same key string is passed to HCardRestClientRequest below, so keep the two in step
        // when renaming the endpoint.
        String url = getServerAddress("hcard.paychannel.bind", "HuaweiCard");
        // The request goes out as passed in; channelPage, codeToken and faceAuthInfo are neither
        // checked nor filled here.
        HCardRestClientRequest hcardRequest = new HCardRestClientRequest(request, "hcard.paychannel.bind", this.mContext,
            url);
        HuaweiCardBaseResponse response = hcardRequest.doRestClientRequest(PayBindStatusQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "bindPayChannel end.", false);
        return response;
    }


    /**
     * 第三方绑定信息查询接口
     *
     * @param request 请求POJO
     * @return 应答POJO
     */
    @Override
    public BoundThirdPartyQueryResponse queryThirdParty(BoundThirdPartyQueryRequest request)
    {
        LogHuaweiCard.info(TAG, logPrefix + "thirdPartyQuery start.", false);
        // Reads the account status stored for this bank ID with an empty default, so a missing
        // entry and an empty stored value both take the early return. This lookup uses the
        // application context from BaseCommonContext, not mContext.
        if (TextUtils.isEmpty(HuaweiCardSPUtil.getInstance(
            BaseCommonContext.getInstance().getContext()).getString("huawei_card_account_status", "", request.getBankId())))
        {
            LogHuaweiCard.error(TAG, logPrefix + "card status is null,no card", false);
            BoundThirdPartyQueryResponse response = new BoundThirdPartyQueryResponse();
            // -99 marks that no card was found, with no server call made; thirdPartyBoundInfo
            // stays null in this reply.
            response.setReturnCode(-99);
            return response;
        }
        // The chip identifier comes from ESEInfoManager's getAppVersion on every call, so any
        // value the caller set with setCplc is replaced.
        String cplc = ESEInfoManager.getInstance(BaseCommonContext.getInstance().getContext()).getAppVersion();
        if (TextUtils.isEmpty(cplc))
        {
            // An empty value is only logged and the request is still sent with it; unlike the
            // other lines, this one omits logPrefix.
            LogHuaweiCard.error(TAG, "thirdPartyQuery, cplc is empty ", false);
        }
        request.setCplc(cplc);
        String url = getServerAddress("hcard.pay.bind.thirdparty.query", "HuaweiCard");
        // Parsed straight into BoundThirdPartyQueryResponse, so the server's return code and the
        // -99 from the early exit both arrive in the same return-code field.
        BoundThirdPartyQueryResponse response = new HCardRestClientRequest(request,
            "hcard.pay.bind.thirdparty.query", this.mContext, url)
            .doRestClientRequest(BoundThirdPartyQueryResponse.class);

        LogHuaweiCard.info(TAG, logPrefix + "thirdPartyQuery end.", false);
        return response;
    }

    /**
     * resetProcessPrefix
     * 调用方，比如UI先调用本接口设置前缀，然后调用接口，可以可以在日志打印时候可以将调用方和接口进行一一映射
     */
    @Override
    public void resetProcessPrefix()
    {
        // The fields belong to the instance, so clearing them removes the prefix for every later
        // call on this object, whichever caller makes it.
        processPrefix = "";
        logPrefix = "";
    }

    /**
     * setProcessPrefix
     * 调用方，比如UI先调用本接口设置前缀，然后调用接口，可以可以在日志打印时候可以将调用方和接口进行一一映射
     * 
     * @param className 调用方的类名
     * @param requestID 接口生成的ID
     */
    @Override
    public void setProcessPrefix(String className, String requestID)
    {
        processPrefix = className;
        // Name and tag are joined with no separator: className "CardActivity" gives
        // "CardActivityBindPetalPayServiceImpl:".
        logPrefix = processPrefix + TAG + ":";
    }

    /**
     * 支付账户绑定状态查询接口
     * 
     * @param request 请求POJO
     * @return 应答POJO
     */
    @Override
    public PayBindStatusQueryResponse queryBindPayStatus(PayBindStatusQueryRequest request)
    {
        // Follows the same steps as bindPayChannel with key hcard.pay.bindstatus.query; the
        // request has only base fields, so nothing is added before sending.
        LogHuaweiCard.info(TAG, logPrefix + "queryBindPayStatus start.", false);
        String url = getServerAddress("hcard.pay.bindstatus.query", "HuaweiCard");
        HCardRestClientRequest hcardRequest = new HCardRestClientRequest(request, "hcard.pay.bindstatus.query",
            this.mContext, url);
        // Read accountStatus and bindStatus from this reply with the constants in
        // PayBindStatusQueryResponse, because the meanings of 0 and 1 differ between the two
        // fields.
        PayBindStatusQueryResponse response = hcardRequest.doRestClientRequest(PayBindStatusQueryResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "queryBindPayStatus end.", false);
        return response;
    }


    /**
     * 推广活动信息查询接口。
     * 
     * @param request 请求POJO
     * @return 应答POJO
     */
    @Override
    public PayBindCardPromotionResponse queryPromotion(PayBindCardPromotionRequest request)
    {
        // The log text says promotionQuery although the method is named queryPromotion, so search
        // for that string when tracing logs.
        LogHuaweiCard.info(TAG, logPrefix + "promotionQuery start.", false);
        String url = getServerAddress("hcard.pay.bindcard.promotion.query", "HuaweiCard");
        HCardRestClientRequest hcardRequest = new HCardRestClientRequest(request,
            "hcard.pay.bindcard.promotion.query", this.mContext, url);
        // activityCode is sent exactly as the caller set it; this method neither checks nor fills
        // it.
        PayBindCardPromotionResponse response = hcardRequest.doRestClientRequest(PayBindCardPromotionResponse.class);
        LogHuaweiCard.info(TAG, logPrefix + "promotionQuery end.", false);
        return response;
    }
}

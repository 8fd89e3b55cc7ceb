/*
 * Gets the pay types for one issuer and business type and posts them to a UI handler, possibly
 * twice. run first posts a well-formed cached result whose returnCode is 0, then always queries
 * the server. The server response is extended with coin-pay account data inside an asynchronous
 * callback, then cached and posted. finalResultSent decides whether a later post goes through:
 * after a cached success, a server success still replaces it, but a server failure is dropped.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.QueryPayChannelListTask;
import com.huawei.nfc.carrera.server.card.model.PayTypeInfo;
import com.huawei.nfc.carrera.server.card.model.PromotionInfo;
import com.huawei.nfc.carrera.server.card.request.QueryPayChannelListModelRequest;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.WalletRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Background task for querying pay type from server
 */
public class GetPayTypeRunnable implements WalletRunnable {

    /**
     * 最终结果
     */
    public static final int RESULT_FINAL = 0;

    /**
     * 中间结果
     */
    public static final int RESULT_PARTIAL = 1;

    /**
     * Receives each result as a Message with what 0, the promotion list as obj and the result
     * bundle as data.
     */
    public Handler handler;
    public String issuerId;
    public String businessType;
    public Context context;

    public String TAG = "GetPayTypeRunnable";

    /**
     * True after a post with returnCode 0; while it is true, sendResultMessage posts nothing.
     */
    public boolean finalResultSent = false;

    /**
     * 查询卡片的支付类型
     * @param aContext  上下文
     * @param aHandler  发送Message异步回调UI
     * @param aIssuerId  卡片关联的发卡方Id
     * @param aBusinessType  卡片的業務类型：用于查询线下交通卡充值渠道、线下交通卡开卡渠道
     */
    public GetPayTypeRunnable(Context aContext, Handler aHandler, String aIssuerId, String aBusinessType) {
        this.context = aContext;
        this.handler = aHandler;
        this.issuerId = aIssuerId;
        this.businessType = aBusinessType;
    }

    /**
     * 构建查询支付方式请求
     */
    public final QueryPayChannelListModelRequest buildQueryRequest() {
        // 获取CPLC
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        // 创建查询支付方式请求
        QueryPayChannelListModelRequest request
                = new QueryPayChannelListModelRequest(cplc, issuerId, businessType);

        // 充值时填充卡片的CPLC和aid信息
        fillRequestCardInfo(request);

        // For recharge, fillRequestCardInfo has just replaced the eSE CPLC with the stored card's
        // CPLC; the package signature is added last.
        request.setSignature(PackageSignatureUtil.getSignature(context.getApplicationContext()));
        return request;
    }

    /**
     * Runs the server task synchronously on the calling thread. Only returnCode and a non-empty
     * default payType go into the bundle here; the rest is added when the coin-pay callback runs.
     */
    public final void queryPayTypeFromServer() {
        LogC.trace(TAG, "queryPayTypeFromServer start");
        // 按照cpl,issuerid查询paytype
        QueryPayChannelListModelRequest request = buildQueryRequest();

        // 获取查询支付渠道的线上接口地址
        String payChannelUrl
                = AddressNameMgr.getInstance().getAddressWithAccount("nfc.get.paytype",
                "TransportationCard", null, context);

        // 创建访问线上服务的任务
        QueryPayChannelListTask task = new QueryPayChannelListTask(context, payChannelUrl);

        // 查询支付渠道列表
        QueryPayChannelListModelResponse response = task.processTask(request);
        LogC.info(TAG, "getPayTypeRunnable, response.returnCode = " + response.returnCode, false);
        Bundle data = new Bundle();
        ArrayList<PayTypeInfo> payTypes = response.getPayTypeList();
        data.putInt("returnCode", response.returnCode);

        if (!TextUtils.isEmpty(response.getDefaultPayType())) {
            data.putString("payType", response.getDefaultPayType());
        }

        queryCoinPaySupport(data, payTypes, response.getPromotionList(), response.returnCode);
    }

    public final void queryCoinPaySupport(final Bundle data, final ArrayList<PayTypeInfo> payTypes,
                                     final ArrayList<PromotionInfo> promotions, final int returnCode) {

        // 查询电子币是否支持找零
        Router.getBasePayChangeManager(context)
              .queryCoinPayInfo(context, false,
                      coinPayInfo -> onCoinPayInfoReceived(data, payTypes, promotions, returnCode, coinPayInfo));
    }

    public final void onCoinPayInfoReceived(Bundle data, ArrayList<PayTypeInfo> payTypes,
                                            ArrayList<PromotionInfo> promotions, int returnCode, Map coinPayInfo) {
        // A null map ends the flow: nothing is cached and no server result is posted, so the
        // handler has at most the cached result.
        if (coinPayInfo == null) {
            return;
        }

        LogC.info(TAG, "querySupportCoinPay, map" + coinPayInfo.size(), false);
        boolean supportPayChange = "true".equals(coinPayInfo.get("supportPayChange"));

        boolean openAccount = "true".equals(coinPayInfo.get("openAccount"));

        // accountCanPay is written only for an open account, and is true when accountStatus is the
        // string "0"; otherwise the key is absent.
        if (openAccount) {
            Object status = coinPayInfo.get("accountStatus");
            data.putBoolean("accountCanPay", "0".equals(status));
        }
        data.putBoolean("openAccount", openAccount);

        if (!ListUtils.isEmpty(payTypes)) {
            // Removal goes through the iterator so the list can shrink while it is walked.
            // Example: [coinpay, hwpay] without pay-change support becomes [hwpay] with
            // supportHwPay true.
            Iterator<PayTypeInfo> it = payTypes.iterator();
            while (it.hasNext()) {
                PayTypeInfo info = it.next();
                String payType = info.getPayType();
                // 如果不支持自动找零
                if ("coinpay".equals(payType) && !supportPayChange) {
                    it.remove();
                }
                if ("hwpay".equals(payType)) {
                    data.putBoolean("supportHwPay", true);
                }
            }
        }

        // payTypes may be null here and is then stored as null.
        data.putSerializable("payTypeList", payTypes);

        // 保存查询的支付方式到缓存中
        cachePayTypes(data, promotions);

        // Clearing the flag lets a server success replace a cached success already posted; a
        // failing server response leaves the flag as it was.
        if (returnCode == 0) {
            finalResultSent = false;
        }

        // 将支付方式列表回传给界面
        sendResultMessage(data, promotions, returnCode);

        LogC.debug(TAG, "querySupportCoinPay send msg with server response");
    }

    /**
     * 保存支付方式信息
     */
    public final void cachePayTypes(Bundle data, final ArrayList<PromotionInfo> promotions) {
        // 将支付方式列表缓存到一个arraylist中
        final List<Object> tmpList = new ArrayList<Object>(2);

        // 第一个位置存放支付方式列表
        tmpList.add(0, data);

        // 第二个位置存放支付营销信息列表
        tmpList.add(1, promotions);

        // 将支付方式列表存到缓存
        TransportationCacheUtil.putList(buildCacheKey(), tmpList);
    }

    /**
     * 生成缓存KEY
     */
    private String buildCacheKey() {
        // 交通卡开卡时只用issuerId和业务类型作为key
        if ("opencard".equals(businessType)) {
            return issuerId + businessType;
        }

        // Other business types add the stored card's aid from index 4 on and its CPLC, so each
        // card gets its own cache entry; missing issuer or card info falls back to issuerId plus
        // businessType. Example: issuer A, recharge, aid ABCDEFGH, CPLC X gives ArechargeEFGHX.
        IssuerInfoItem issuerInofItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInofItem == null) {
            LogC.error(TAG, "Error, issuer info item is null");
            return issuerId + businessType;
        }

        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfo(issuerInofItem.getAid());
        if (taCardInfo == null) {
            LogC.error(TAG, "Error, taCardInfo is null");
            return issuerId + businessType;
        }

        String cplc = taCardInfo.getCplc();
        String aid = taCardInfo.getAid();
        String aidLast4Byte;
        // An empty aid or one shorter than 4 uses the package name instead.
        if (!TextUtils.isEmpty(aid) && aid.length() >= 4) {
            aidLast4Byte = aid.substring(4);
        } else {
            aidLast4Byte = context.getPackageName();
        }
        return issuerId + businessType + aidLast4Byte + cplc;
    }

    /**
     * 发送结果
     */
    public final void sendResultMessage(Bundle data, ArrayList<PromotionInfo> promotions, int returnCode) {
        // Nothing is posted after a final result until onCoinPayInfoReceived clears the flag.
        if (finalResultSent) {
            return;
        }
        Message msg = this.handler.obtainMessage();
        msg.obj = promotions;
        msg.setData(data);
        this.handler.sendMessage(msg);
        // 发送最终结果后, 不应再次发送
        if (returnCode == 0) {
            finalResultSent = true;
        }
    }

    /**
     * 填充卡片特征信息
     */
    public final void fillRequestCardInfo(QueryPayChannelListModelRequest request) {
        // 只有充值时需要填充卡片信息
        if (!"recharge".equals(businessType)) {
            // Only recharge requests carry card info; other types keep the CPLC read from the eSE.
            return;
        }

        IssuerInfoItem issuerInofItem = WalletCardInfoDBManager.getInstance(context).getIssuerInfo(issuerId);
        if (issuerInofItem == null) {
            return;
        }

        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).getCardInfo(issuerInofItem.getAid());
        if (taCardInfo == null) {
            return;
        }

        String cplc = taCardInfo.getCplc();
        // Replaces the CPLC passed to the constructor with the one stored for this card.
        request.setCplc(cplc);

        String aid = taCardInfo.getAid();
        String aidLast4Byte;
        if (!TextUtils.isEmpty(aid) && aid.length() >= 4) {
            aidLast4Byte = aid.substring(4);
        } else {
            aidLast4Byte = context.getPackageName();
        }

        // Uses the same aid rule as buildCacheKey, so the request and the cache key describe the
        // same card.
        request.setAid(aidLast4Byte);
    }

    @Override
    public void run() {
        LogC.trace(TAG, "run start");
        // 查询缓存的值
        final List<Object> tmpList = TransportationCacheUtil.getList(buildCacheKey());

        // 若缓存的格式正确(长度为2，第一个是Bundle，第二个是ArrayList)
        if (tmpList != null && tmpList.size() == 2
                && tmpList.get(0) instanceof Bundle
                && (tmpList.get(1) == null || tmpList.get(1) instanceof ArrayList)) {
            // A null second element is accepted and posted as null promotions.
            Bundle data = (Bundle) tmpList.get(0);
            final ArrayList<PromotionInfo> promotions = (tmpList.get(1) != null) ? (ArrayList<PromotionInfo>) tmpList.get(1) : null;
            // Only a cached result that passes this returnCode check is posted, as final;
            // otherwise the flag is cleared so the server result is posted whatever its code.
            if (new SafeBundle(data).J("returnCode") == 0) {
                sendResultMessage(data, promotions, RESULT_FINAL); // 结果缓存正确则将发送最终结果
            } else {
                finalResultSent = false;
            }
            LogC.debug(TAG, "run send msg with cache");
        }
        // The server is queried even after a cached post, so the UI may get a second, fresher
        // result.
        this.queryPayTypeFromServer();
    }

}

/*
 * Runs four transit-card server queries off the caller's thread and passes each result to a
 * ResultCall. Each public method builds one Runnable task, sets the issuer id on it, then submits
 * it to the ThreadPoolManager pool, so the callback runs on a pool thread rather than the
 * caller's. The coupon and pay-channel tasks replace a null response with one whose returnCode is
 * -99. The issuer-extra task stores the returned attributes in the local card database and hands
 * back an empty map on failure. The unfinished-order task forwards its response unchanged.
 */
package com.huawei.wallet.transportationcard.base.service;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.SPIServiceFactory;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.nfc.carrera.server.card.request.QueryPayChannelListModelRequest;
import com.huawei.nfc.carrera.server.card.request.QueryTransCardIssuerExtraRequest;
import com.huawei.nfc.carrera.server.card.request.QueryUserCouponInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryPayChannelListModelResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryOrderRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryOrderResponse;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuscardBaseInfoModel
{
    /**
     * Private so that the instance created in the Singleton holder stays the only one.
     */
    private BuscardBaseInfoModel()
    {
    }

    /**
     * Reading Singleton.instance makes the JVM initialize the holder class on first use, so the
     * instance is built once, and class initialization makes that thread safe.
     */
    public static BuscardBaseInfoModel getInstance()
    {
        return BuscardBaseInfoModel.Singleton.instance;
    }

    /**
     * Returns at once; the issuer id goes in through the setter, not the constructor, so it must
     * be set before execute because run reads it.
     */
    public void payTypeQuery(final Context context, final ResultCall<QueryPayChannelListModelResponse> callback, String issuerId)
    {
        BuscardBaseInfoModel.PayTypeQueryTask payTypeQueryTask = new PayTypeQueryTask(context, callback);
        payTypeQueryTask.setIssuerId(issuerId);
        ThreadPoolManager.getInstance().execute(payTypeQueryTask);
    }

    /**
     * Same pattern as payTypeQuery: build the task, set the issuer id, then submit it to the pool.
     */
    public void couponInfoQuery(final Context context, final ResultCall<QueryUserCouponInfoResponse> response, String issuerId)
    {
        BuscardBaseInfoModel.CouponInfoQueryTask task = new BuscardBaseInfoModel.CouponInfoQueryTask(context, response);
        task.setIssuerId(issuerId);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Same build, set, submit order; the callback gets the raw order response.
     */
    public void unFinishedOrderQuery(final Context context, final ResultCall<QueryOrderResponse> callback, String issuerId)
    {
        BuscardBaseInfoModel.UnFinishedOrderQueryTask unFinishedOrderQueryTask = new UnFinishedOrderQueryTask(context, callback);
        unFinishedOrderQueryTask.setIssuerId(issuerId);
        ThreadPoolManager.getInstance().execute(unFinishedOrderQueryTask);
    }

    /**
     * The callback receives a map, not the server response, and it must be non-null because the
     * task calls it without a check.
     */
    public void queryIssuerExtra(final Context context, final ResultCall<Map<String, String>> callback, String issuerId)
    {
        BuscardBaseInfoModel.IssuerExtraQueryTask issuerExtraQueryTask = new IssuerExtraQueryTask(context, callback);
        issuerExtraQueryTask.setIssuerId(issuerId);
        ThreadPoolManager.getInstance().execute(issuerExtraQueryTask);
    }

    /**
     * Fetches one issuer's coupon info. A null callback is allowed, and the result is then
     * dropped.
     */
    static class CouponInfoQueryTask implements Runnable
    {
        private Context context;

        private ResultCall<QueryUserCouponInfoResponse> callback;

        private String issuerId;

        CouponInfoQueryTask(Context context, ResultCall<QueryUserCouponInfoResponse> callback)
        {
            this.context = context;
            this.callback = callback;
        }

        public void setIssuerId(String issuerId)
        {
            this.issuerId = issuerId;
        }

        @Override
        public void run()
        {
            QueryUserCouponInfoRequest request = new QueryUserCouponInfoRequest();
            request.setIssuerId(issuerId);
            request.setChangeType("1");
            QueryUserCouponInfoResponse response =
                ServerServiceFactory.createCardServerApi(context).queryUserCouponInfo(request);

            // Turns a null from the server API into a response with returnCode -99, so the
            // callback never gets null and can branch on returnCode alone.
            if (response == null)
            {
                response = new QueryUserCouponInfoResponse();
                response.returnCode = -99;
            }
            if (callback != null)
            {
                callback.onResult(response);
            }
        }
    }

    /**
     * Unlike the other tasks, it reduces the response to a two-key map, writes to the local
     * database as a side effect, and calls the callback even on failure.
     */
    static class IssuerExtraQueryTask implements Runnable
    {
        private final Context context;

        private final ResultCall<Map<String, String>> callback;

        private String issuerId;

        public IssuerExtraQueryTask(Context context, ResultCall<Map<String, String>> callback)
        {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            QueryTransCardIssuerExtraRequest request = new QueryTransCardIssuerExtraRequest();
            request.setQueryFlag(2);
            QueryTransCardIssuerExtraRequest.IssuerId id = new QueryTransCardIssuerExtraRequest.IssuerId();
            id.setIssuerId(this.issuerId);
            // The issuer list holds exactly one entry, this task's issuer id.
            List<QueryTransCardIssuerExtraRequest.IssuerId> list = new ArrayList<>(1);
            list.add(id);
            request.setIssuerIdList(list);
            QueryTransCardIssuerExtraResponse response =
                ServerServiceFactory.createCardServerApi(context).queryTransCardIssuerExtra(request);
            Map<String, String> issuerExtraMap = new HashMap<>();
            // Only a non-null response with returnCode 0 counts as success. Any other case skips
            // the database write and leaves the map empty, so the caller gets an empty map, never
            // null.
            if ((null != response) && (0 == response.returnCode))
            {
                LogC.i("BuscardBaseInfoModel", "queryIssuerExtra success");
                // Every returned attribute is stored for this issuer before filtering, so the
                // database keeps all of them while the callback map gets only two.
                WalletCardInfoDBManager.getInstance(context)
                    .insertIssuerExtrasForCard(response.getIssueridArrList(), this.issuerId);
                // Only the CurrencyUnit and cardLabels codes are copied. If a code appears twice,
                // the later item's value overwrites the earlier one.
                for (QueryTransCardIssuerExtraResponse.IssuerExtra item : response.getIssueridArrList())
                {
                    if ("CurrencyUnit".equals(item.getAttrCode()))
                    {
                        issuerExtraMap.put("CurrencyUnit", item.getAttrValue());
                    }
                    if ("cardLabels".equals(item.getAttrCode()))
                    {
                        issuerExtraMap.put("cardLabels", item.getAttrValue());
                    }
                }
            }
            else
            {
                LogC.i("BuscardBaseInfoModel", "queryIssuerExtra failed");
            }
            this.callback.onResult(issuerExtraMap);
        }

        public void setIssuerId(String issuerId)
        {
            this.issuerId = issuerId;
        }
    }

    /**
     * Queries the recharge pay channels for one issuer through BuscardBaseInfoService, using a
     * request that carries the secure element's CPLC and, where one can be found, an issuer
     * package name.
     */
    static class PayTypeQueryTask implements Runnable
    {
        private Context context;

        private ResultCall<QueryPayChannelListModelResponse> callback;

        private String issuerId;

        PayTypeQueryTask(Context context, ResultCall<QueryPayChannelListModelResponse> callback)
        {
            this.context = context;
            this.callback = callback;
        }

        public void setIssuerId(String issuerId)
        {
            this.issuerId = issuerId;
        }

        @Override
        public void run()
        {
            QueryPayChannelListModelRequest request = buildRequest();
            request.setIssuerId(issuerId);
            QueryPayChannelListModelResponse response =
                BuscardBaseInfoService.getInstance(context).queryPayChannelList(request);

            // Same -99 substitution as the coupon task, so a missing reply looks like a failure
            // code and never a null.
            if (response == null)
            {
                response = new QueryPayChannelListModelResponse();
                response.returnCode = -99;
            }
            if (callback != null)
            {
                callback.onResult(response);
            }
        }

        /**
         * Builds the base request from the CPLC, the issuer id and the "recharge" type, then tries
         * to add an issuer package name from the card stored in the TA.
         */
        private QueryPayChannelListModelRequest buildRequest()
        {
            String cplc = ESEApiFactory.createESEInfoManagerApi(context).queryCplc();
            QueryPayChannelListModelRequest request = new QueryPayChannelListModelRequest(cplc, issuerId, "recharge");

            // The issuer record supplies the AID used to look up the card in the TA. If there is
            // no record or no TA card, the package name stays unset.
            IssuerInfoItem mIssuerInfoItem =
                WalletCardInfoDBManager.getInstance(context).queryIssuerInfoById(issuerId);
            if (null != mIssuerInfoItem)
            {
                TACardInfo tacardInfo = WalletTaManager.getInstance(context.getApplicationContext())
                    .getCard(mIssuerInfoItem.getAid());
                if (null != tacardInfo)
                {
                    String fpanDigest = tacardInfo.getFpanDigest();
                    // There are three cases. An empty or null digest uses this app's own package
                    // name. A digest longer than four characters uses everything after the fourth,
                    // for example "abcdcom.x" gives "com.x". A digest of one to four characters
                    // leaves the package name unset and only logs.
                    if (TextUtils.isEmpty(fpanDigest))
                    {
                        request.setIssuerPkg(context.getPackageName());
                    }
                    else if (4 < fpanDigest.length())
                    {
                        // the package name follows the first four characters of the digest
                        request.setIssuerPkg(fpanDigest.substring(4));
                    }
                    else
                    {
                        LogC.i("BuscardBaseInfoModel", "donothing");
                    }
                }
            }
            return request;
        }
    }

    static class Singleton
    {
        private static final BuscardBaseInfoModel instance = new BuscardBaseInfoModel();

        private Singleton()
        {
        }
    }

    /**
     * Asks the transport server access service for this issuer's orders with status "1", tied to
     * the current account, device type, serial number and eSE manufacturer.
     */
    static class UnFinishedOrderQueryTask implements Runnable
    {
        private Context context;

        private ResultCall<QueryOrderResponse> callback;

        private String issuerId;

        UnFinishedOrderQueryTask(Context context, ResultCall<QueryOrderResponse> callback)
        {
            this.context = context;
            this.callback = callback;
        }

        public void setIssuerId(String issuerId)
        {
            this.issuerId = issuerId;
        }

        @Override
        public void run()
        {
            String cplc = ESEInfoManager.getInstance(this.context).queryCplc();
            String aid = null;
            String appName = null;
            IssuerInfoItem mIssuerInfoItem = WalletCardInfoDBManager.getInstance(this.context)
                .queryIssuerInfoById(this.issuerId);
            // With no issuer record, aid and appName stay null, and the request is still built and
            // sent with those null values.
            if (null != mIssuerInfoItem)
            {
                aid = mIssuerInfoItem.getAid();
                // The app code set later on the request comes from the issuer's city code.
                appName = mIssuerInfoItem.getCityCode();
            }
            QueryOrderRequest request = new QueryOrderRequest(this.issuerId, cplc, aid, PhoneDeviceUtil.getDeviceType(), ProductConfigUtil.geteSEManufacturer());
            request.setAccountUserId(NFCAccountManager.getAccountUserId());
            request.setOrderStatus("1");
            request.setSn(PhoneDeviceUtil.getDeviceNumber(this.context));
            request.setAppCode(appName);

            // No null substitution is done here, so this callback must handle whatever queryOrder
            // returns, including a null.
            QueryOrderResponse response = SPIServiceFactory.createTransportServerAccessService(this.context).queryOrder(request);
            if (this.callback != null) {
                this.callback.onResult(response);
            }
        }
    }
}

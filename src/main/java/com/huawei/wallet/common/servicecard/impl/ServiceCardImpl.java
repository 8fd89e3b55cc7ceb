/*
 * Implements the service-card API as a thin front that turns each call into a query, report, click
 * or download request on a helper manager. Most query methods build a HashMap of external
 * parameters (cityCode, service, cardType, and optionally timer entries), then go through
 * queryInternal for a synchronous list of strings or queryWithCallBack for a callback result, both
 * of which create a new QueryServiceCardListManager with the source name "ServiceCard". The only
 * instance state is queryManager: sendServiceCardRequest sets it, and updateCardCount, clearCache
 * and prepareServiceCards then drive it, doing nothing before that first call. Timeouts are armed
 * by posting a delayed message to a main-thread ServiceCardHandler, which reports an error to the
 * callback.
 */
package com.huawei.wallet.common.servicecard.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.common.servicecard.ServiceCardUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.common.servicecard.business.marketing.MarketingServiceCardFilter;
import com.huawei.wallet.common.servicecard.business.stopservice.StopServiceManager;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.common.servicecard.common.logic.condition.ServiceCardConditionUtil;
import com.huawei.wallet.common.servicecard.common.logic.download.DownLoadServiceCardManager;
import com.huawei.wallet.common.servicecard.common.logic.querylist.QueryServiceCardListManager;
import com.huawei.wallet.common.servicecard.common.model.ServiceCard;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardData;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.common.servicecard.common.server.ServiceCardReportManager;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardAllDBManager;
import com.huawei.wallet.common.servicecard.common.storage.ServiceCardModuleInitializer;
import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Bound to the IServiceCard interface through the ApiDefine annotation.
 */
@ApiDefine(uri = IServiceCard.class)
public class ServiceCardImpl implements IServiceCard {
    public static final String TAG = "ServiceCardImpl";
    /**
     * Holds the manager from the latest sendServiceCardRequest call and is null until then; each
     * new call replaces it, and the paging methods further down act on whichever manager is
     * current.
     */
    public QueryServiceCardListManager queryManager;

    @Override
    public boolean isServiceCardSupported(Context context, String jsonData) {
        LogC.m(TAG, "filterServiceCard begin", false);
        // Null or empty JSON counts as unsupported, and no parsing is attempted.
        if (TextUtils.isEmpty(jsonData)) {
            return false;
        }
        // Only JsonSyntaxException is caught, so malformed JSON yields false while any other
        // exception from the condition check propagates to the caller.
        try {
            Gson gson = new Gson();
            ServiceCardData data = gson.fromJson(jsonData, ServiceCardData.class);
            return ServiceCardConditionUtil.isShowServiceCard(context, data);
        } catch (JsonSyntaxException e) {
            LogC.m(TAG, "filterServiceCard catch JsonSyntaxException", false);
            return false;
        }
    }

    @Override
    public boolean isCardMatched(String promotionId, String jsonStr) {
        LogC.m(TAG, "filterPromotionID begin", false);
        // Same guard as isServiceCardSupported: an empty payload never matches, whatever
        // promotionId is.
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            Gson gson = new Gson();
            ServiceCardData data = gson.fromJson(jsonStr, ServiceCardData.class);
            return ServiceCardConditionUtil.isPromotionIdMatched(promotionId, data);
        } catch (JsonSyntaxException e) {
            LogC.m(TAG, "filterPromotionID catch JsonSyntaxException", false);
            return false;
        }
    }

    @Override
    public List<String> queryCardIds(Context context, String itemName, String busiData, String identify) {
        LogC.k(TAG, "[" + itemName + "] syncQueryServiceCardListByCity begin");
        HashMap<String, Object> externalParams = new HashMap<>();
        // The identify argument is sent as the city code; unlike refreshServiceCard, no
        // intervalTime, startTime or handler entries are added.
        externalParams.put("cityCode", identify);
        // The final false is the flag that the FromDB-logged variants set to true.
        return queryInternal(context, itemName, busiData, externalParams, false);
    }

    @Override
    public void requestServiceCard(Context context, String itemName, String busiData, IServiceCardCallBack listener) {
        LogC.m(TAG, "[" + itemName + "] asyncQueryServiceCardList begin", false);
        // A null map means no external filters and no timer.
        queryWithCallBack(context, itemName, busiData, listener, null);
    }

    @Override
    public List<String> queryServiceCards(Context context, String itemName, String busiData, String srvID, String promotionId) {
        LogC.k(TAG, "[" + itemName + "] syncQueryServiceCardListByServiceAndCardType begin, service = " + srvID + ", cardType = " + promotionId);
        HashMap<String, Object> externalParams = new HashMap<>();
        // srvID and promotionId are keyed as service and cardType; queryServiceCardIds builds the
        // identical map but passes true as the last argument.
        externalParams.put("service", srvID);
        externalParams.put("cardType", promotionId);
        return queryInternal(context, itemName, busiData, externalParams, false);
    }

    @Override
    public void refreshServiceCard(Context context, String itemName, String busiData, long timeoutMillis, String identify, IServiceCardCallBack listener) {
        LogC.k(TAG, "[" + itemName + "] asyncQueryServiceCardListByCity begin ms = " + timeoutMillis);
        // The timer is armed before the query starts, so the delay counts from this call; cityCode
        // is added afterwards, and if no timer was armed the map holds only cityCode.
        HashMap<String, Object> externalParams = createTimeoutParams(timeoutMillis, listener);
        externalParams.put("cityCode", identify);
        queryWithCallBack(context, itemName, busiData, listener, externalParams);
    }

    @Override
    public String getItemProjectId(String busiData) {
        // Plain string concatenation: busiData "abc" gives "from SerivceCard abc", and null
        // appends the word null.
        return "from SerivceCard " + busiData;
    }

    @Override
    public List<String> queryServiceCardIds(Context context, String itemName, String busiData, String srvID, String promotionId) {
        LogC.k(TAG, "[" + itemName + "] syncQueryServiceCardListByServiceAndCardTypeFromDB begin: , service = " + srvID + ", cardType = " + promotionId);
        HashMap<String, Object> externalParams = new HashMap<>();
        externalParams.put("service", srvID);
        externalParams.put("cardType", promotionId);
        return queryInternal(context, itemName, busiData, externalParams, true);
    }

    @Override
    public void requestTestIds(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) {
        LogC.k(TAG, "[" + itemName + "] asyncQueryTestIdProjectIds begin");
        // Each delegating method builds a fresh manager, so nothing from one of these calls is
        // kept on this instance.
        QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
        manager.asyncQueryTestIdProjectIds(itemName, busiData, application, callBack);
    }

    @Override
    public void syncServiceCard(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack listener) {
        LogC.m(TAG, "asyncQueryTestId begin.", false);
        QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
        manager.asyncQueryTestId(itemName, busiData, testProjectId, listener);
    }

    @Override
    public void deleteServiceCard(Context context, String cardId, String callerPkg, String dession) {
        // Forwards the four values unchanged to the asynchronous reporter; nothing is deleted by
        // this method itself.
        ServiceCardReportManager.reportEventAsync(context, cardId, callerPkg, dession);
    }

    @Override
    public StopServiceBean queryStopService(Context context, String callerPkg, String projectId, String itemName) {
        LogC.m(TAG, "getWhiteCardStopServiceCard begin", false);
        StopServiceManager manager = new StopServiceManager(context);
        return manager.getWhiteCardStopServiceCard(callerPkg, projectId, itemName);
    }

    @Override
    public void sendServiceCardRequest(Context context, ServiceCardRequestParams requestParams) {
        // A null request is logged and dropped, leaving any previous queryManager in place.
        if (requestParams == null) {
            LogC.m(TAG, "ServiceCardRequestParams null", false);
            return;
        }
        LogC.m(TAG, "asyncQueryServiceCardList begin: " + requestParams.getItemName(), false);
        // The stored manager is replaced before the paged query starts, so later updateCardCount,
        // clearCache and prepareServiceCards calls address this request.
        this.queryManager = new QueryServiceCardListManager(context);
        this.queryManager.asyncPagingQueryServiceCardList("ServiceCard", requestParams);
    }

    @Override
    public void requestServiceCardWithParams(Context context, String packageName, String projectId, HashMap<String, Object> params, IServiceCardCallBack callback) {
        LogC.m(TAG, "[" + packageName + "] asyncQueryServiceCardListByMap begin", false);
        // packageName and projectId fill the itemName and busiData positions; params is passed as
        // is, with no timer added.
        queryWithCallBack(context, packageName, projectId, callback, params);
    }

    @Override
    public void openServiceCard(Activity activity, BaseServiceCardBean bean) {
        LogC.m(TAG, "setServicecardClick , new jump ", false);
        new ServicecardClickManager(activity).clickSubRedirectUrl(bean);
    }

    @Override
    public void registerCallbacks(Context context, HashMap<String, IServiceCardCallBack> itemNameCallBackMap) {
        LogC.m(TAG, "asyncBatchQueryServiceCardList begin", false);
        // A null map ends the call, while an empty map is still passed on to the batch query.
        if (itemNameCallBackMap == null) {
            LogC.j(TAG, "asyncBatchQueryServiceCardList itemNameCallBackMap is null", false);
            return;
        }
        new QueryServiceCardListManager(context).batchQueryProjectIdList(itemNameCallBackMap);
    }

    @Override
    public void queryServiceCardStatus(Context context, String projectId, String cityCode, IServiceCardCallBack listener) {
        LogC.m(TAG, "asyncQueryServiceCardsInCity begin: " + cityCode, false);
        QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
        manager.asyncQueryServiceCardsInCity(projectId, cityCode, listener);
    }

    @Override
    public StopServiceBean getStopServiceStatus(Context context, String projectId, String callingPackage, String urlJson) {
        LogC.m(TAG, "getStopServiceContent begin", false);
        StopServiceManager manager = new StopServiceManager(context);
        return manager.getStopServiceCardData(projectId, callingPackage, urlJson);
    }

    @Override
    public void queryServiceCardDetail(Context context, String projectId, String callerPkg, String cardId, IServiceCardCallBack listener) {
        LogC.m(TAG, "getMarketingServiceCard begin", false);
        MarketingServiceCardFilter filter = new MarketingServiceCardFilter();
        filter.getMarketingServiceCard(context, projectId, callerPkg, cardId, listener);
    }

    @Override
    public void loadServiceCards(Context context, ServiceCardQueryParams params, IServiceCardCallBack callBack) {
        // params must be non-null, and when timeOut() is positive with a non-null callBack,
        // getExternalParams() must return a map because attachTimeout writes into it.
        String item = params.getItemName();
        String busiData = params.getBusiData();
        long timeoutMillis = params.timeOut();
        HashMap<String, Object> externalParams = params.getExternalParams();
        // Country-flagged requests take the city-status path and return early, so no timer is
        // armed for them; the value read under cityCode and the item name are passed positionally
        // as the second and third arguments of queryServiceCardStatus.
        if (ServiceCardUtil.getBoolean("isFromCountry", externalParams)) {
            queryServiceCardStatus(context, ServiceCardUtil.getString("cityCode", externalParams), item, callBack);
            return;
        }
        // Unlike createTimeoutParams, this writes the timer entries into the caller's own map,
        // which changes the HashMap held by params.
        attachTimeout(externalParams, timeoutMillis, callBack);
        queryWithCallBack(context, item, busiData, callBack, externalParams);
    }

    @Override
    public void queryServiceCardByTime(Context context, String projectIdOrUrl, String interfaceCallerPackage, long timeoutMillis, IServiceCardCallBack listener) {
        LogC.k(TAG, "[" + projectIdOrUrl + "] asyncQueryServiceCardListSupportTimeout begin, ms = " + timeoutMillis);
        // The map carries only timer entries, and is empty when timeoutMillis is not positive or
        // the listener is null.
        HashMap<String, Object> externalParams = createTimeoutParams(timeoutMillis, listener);
        queryWithCallBack(context, projectIdOrUrl, interfaceCallerPackage, listener, externalParams);
    }

    @Override
    public void requestServiceCardByTime(Context context, String itemName, String busiData, long timeoutMillis, String srvID, String promotionId, IServiceCardCallBack listener) {
        LogC.k(TAG, "[" + itemName + "] asyncQueryServiceCardListByServiceAndCardType begin, service = " + srvID + ", cardType = " + promotionId);
        // Timer first, then filters: the service and cardType keys share the map with
        // intervalTime, startTime and handler.
        HashMap<String, Object> externalParams = createTimeoutParams(timeoutMillis, listener);
        externalParams.put("service", srvID);
        externalParams.put("cardType", promotionId);
        queryWithCallBack(context, itemName, busiData, listener, externalParams);
    }

    // Schedules an error callback on the main thread once the given delay has elapsed
    public static HashMap<String, Object> createTimeoutParams(long val, IServiceCardCallBack listener) {
        // A fresh map is returned even when no timer is armed, so callers can always put further
        // keys into it.
        HashMap<String, Object> externalParams = new HashMap<>();
        // A zero or negative delay, or a null listener, arms nothing; for example, 3000 with a
        // listener posts a message that fires about 3000 ms later on the main thread.
        if (val > 0 && listener != null) {
            externalParams.put("intervalTime", val);
            // startTime and intervalTime record when the timer was armed and how long it runs,
            // next to the handler that holds the pending message.
            externalParams.put("startTime", System.currentTimeMillis());
            // Code 1001 with the listener as payload is exactly what ServiceCardHandler checks for
            // before calling onError.
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = listener;
            // Bound to the main looper, so onError runs on the main thread whatever thread made
            // the request.
            Handler handler = new ServiceCardHandler(Looper.getMainLooper());
            handler.sendMessageDelayed(msg, val);
            externalParams.put("handler", handler);
        }
        return externalParams;
    }

    /**
     * Same timer as createTimeoutParams but written into the supplied map with explicitly boxed
     * values; it returns nothing, and map must be non-null whenever a timer is armed.
     */
    public static void attachTimeout(HashMap<String, Object> map, long val, IServiceCardCallBack listener) {
        if (val > 0 && listener != null) {
            map.put("intervalTime", Long.valueOf(val));
            map.put("startTime", Long.valueOf(System.currentTimeMillis()));
            Message msg = Message.obtain();
            msg.what = 1001;
            msg.obj = listener;
            Handler handler = new ServiceCardHandler(Looper.getMainLooper());
            handler.sendMessageDelayed(msg, val);
            map.put("handler", handler);
        }
    }

    /**
     * Main-thread handler that turns the delayed timeout message into an error callback.
     */
    public static class ServiceCardHandler extends Handler {
        public ServiceCardHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages with any other code, or whose payload is not a callback, are ignored; a
            // matching one calls onError with the fixed error code.
            if (msg.what == 1001) {
                Object obj = msg.obj;
                if (obj instanceof IServiceCardCallBack) {
                    ((IServiceCardCallBack) obj).onError("WSC_90011");
                }
            }
        }
    }

    @Override
    public void updateCardCount(int start, int end) {
        // Does nothing until sendServiceCardRequest has stored a manager; start and end are
        // forwarded unchanged.
        if (this.queryManager != null) {
            this.queryManager.addMoreByRange(start, end);
        }
    }

    @Override
    public void clearCache() {
        // Forwards to the current manager's addAll; no storage is touched here, and it does
        // nothing before the first sendServiceCardRequest.
        if (this.queryManager != null) {
            this.queryManager.addAll();
        }
    }

    @Override
    public void prepareServiceCards() {
        // Asks the current manager for another batch through addMore; does nothing before the
        // first sendServiceCardRequest.
        if (this.queryManager != null) {
            this.queryManager.addMore();
        }
    }

    @Override
    public void showServiceCard(Context context, BaseServiceCardBean bean, String extra) {
        ServicecardClickManager sm = new ServicecardClickManager(context);
        sm.clickServicecardItem(bean, extra);
    }

    @Override
    public void clearServiceCard(Context context, String packageName) {
        // Reports a click for packageName; nothing is removed by this method itself.
        ServiceCardReportManager.reportServicecardClick(context, packageName);
    }

    @Override
    public void updateServiceCard(String packageName, String oldClassName, String newClassName, String versionNumber, Context context) {
        LogC.m(TAG, "downloadServiceCard begin", false);
        // Builds a one-off ServiceCard whose web service URL, pass type, pass number and pass
        // token carry the four string arguments in that order, then hands it to a downloader
        // created with the ".servicecard" string.
        DownLoadServiceCardManager manager = new DownLoadServiceCardManager(context, ".servicecard");
        ServiceCard serviceCard = new ServiceCard();
        serviceCard.setWebServiceURL(packageName);
        serviceCard.setPassType(oldClassName);
        serviceCard.setPassNumber(newClassName);
        serviceCard.setPassToken(versionNumber);
        manager.downLoadSingleServiceCard(serviceCard);
    }

    @Override
    public WalletModuleInitializer getModuleInitializer() {
        return new ServiceCardModuleInitializer();
    }

    @Override
    public List<String> queryServiceCardNames(Context context, String itemName, String busiData) {
        LogC.k(TAG, "[" + itemName + "] syncQueryServiceCardList begin");
        // Null external params and a false flag; queryCardStatus makes the same call with true.
        return queryInternal(context, itemName, busiData, null, false);
    }

    @Override
    public List<String> queryCardStatus(Context context, String itemName, String busiData) {
        LogC.k(TAG, "[" + itemName + "] syncQueryServiceCardListFromDB begin");
        return queryInternal(context, itemName, busiData, null, true);
    }

    @Override
    public List<String> queryServiceCardByType(Context context, String item, String cardType, String privateKey) {
        LogC.k(TAG, "[" + item + "] syncQueryServiceCardListByCity begin");
        HashMap<String, Object> externalParams = new HashMap<>();
        // privateKey is stored as the city code, and cardType goes in the busiData position, with
        // the flag set to true.
        externalParams.put("cityCode", privateKey);
        return queryInternal(context, item, cardType, externalParams, true);
    }

    @Override
    public void removeServiceCard(Context context, String eventId, String extendInfo) {
        ServiceCardReportManager.reportClickEvent(context, eventId, extendInfo);
    }

    @Override
    public void reset() {
        LogC.m(TAG, "deleteAllServiceCardFromDB begin", false);
        // Empties the tables through the shared ServiceCardAllDBManager instance.
        ServiceCardAllDBManager.getInstance().clearTables();
    }

    @Override
    public Task<List<String>> queryServiceCardTask(Context context, String itemName, String cardType) {
        LogC.k(TAG, "[" + itemName + "] queryServiceCards begin");
        // The query runs when the returned Task executes QueryServiceCardsTask, where cardType
        // becomes the task's busiData.
        return Tasks.f(new QueryServiceCardsTask(context, itemName, cardType));
    }

    @Override
    public void jumpToServiceCard(Activity activity, BaseServiceCardBean bean) {
        LogC.m(TAG, "setServicecardClickWithTitle , new jump ", false);
        ServicecardClickManager sm = new ServicecardClickManager(activity);
        sm.clickServicecardItemWithTitle(bean);
    }

    @Override
    public List<String> queryServiceCardList(Context context, ServiceCardQueryParams params) {
        String item = params.getItemName();
        String busiData = params.getBusiData();
        HashMap<String, Object> externalParams = params.getExternalParams();
        // dbFirst() becomes the last flag of queryInternal, the same one the FromDB-logged methods
        // set to true.
        boolean useDb = params.dbFirst();
        return queryInternal(context, item, busiData, externalParams, useDb);
    }

    /**
     * Shared by the callback queries that take an external map: a new manager for each call,
     * source fixed as "ServiceCard", and map either null or carrying filters and timer entries.
     */
    public final void queryWithCallBack(Context context, String itemName, String busiData, IServiceCardCallBack callBack, HashMap<String, Object> map) {
        QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
        manager.asyncQueryServiceCardListWithOptions("ServiceCard", itemName, busiData, callBack, map);
    }

    /**
     * Synchronous counterpart that returns the manager's list as is, forwarding isTest unchanged.
     */
    public final List<String> queryInternal(Context context, String itemName, String busiData, HashMap<String, Object> externalParams, boolean isTest) {
        QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
        return manager.synQueryServiceCardWithOptions("ServiceCard", itemName, busiData, externalParams, isTest);
    }

    /**
     * Callable wrapper that lets the list query run inside a Task; it captures the context and
     * strings at construction and builds its manager only when call() runs.
     */
    public static class QueryServiceCardsTask implements Callable<List<String>> {
        public Context context;
        public String itemName;
        public String busiData;

        public QueryServiceCardsTask(Context context, String item, String busiData) {
            this.context = context;
            this.itemName = item;
            this.busiData = busiData;
        }

        @Override
        public List<String> call() throws Exception {
            QueryServiceCardListManager manager = new QueryServiceCardListManager(context);
            // Uses synQueryServiceCard, which takes no external params or flag, unlike
            // queryInternal.
            return manager.synQueryServiceCard("ServiceCard", this.itemName, this.busiData);
        }
    }
}

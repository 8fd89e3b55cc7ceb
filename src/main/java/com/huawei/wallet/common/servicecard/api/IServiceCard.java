/*
 * Declares the service card module's operations. These cover queries for card lists, ids, names
 * and statuses keyed by group, item name, card type and city code, plus callback-based and
 * time-interval requests, test-id requests, card click, open and show handling, and cache or state
 * resets. Every operation after the abstract ones is a default alias that forwards its arguments,
 * in order, into one of those abstract methods. Overloads of the same alias name differ by
 * parameter types and return type.
 */
package com.huawei.wallet.common.servicecard.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.wallet.base.stopservice.model.StopServiceBean;
import com.huawei.wallet.common.servicecard.common.model.ServiceCardQueryParams;
import com.huawei.wallet.common.servicecard.impl.ServiceCardRequestParams;
import com.huawei.wallet.commonbase.initialize.WalletModuleInitializer;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.HashMap;
import java.util.List;

public interface IServiceCard {
    List<String> queryCardIds(Context context, String group, String itemName, String cardType);

    void clearCache();

    void clearServiceCard(Context context, String itemName);

    void deleteServiceCard(Context context, String group, String itemName, String cardType);

    /**
     * getInitializer is a default alias that returns this same value.
     */
    WalletModuleInitializer getModuleInitializer();

    StopServiceBean getStopServiceStatus(Context context, String group, String cardType, String itemName);

    String getItemProjectId(String itemName);

    boolean isCardMatched(String cardType, String targetCardType);

    void jumpToServiceCard(Activity activity, BaseServiceCardBean serviceCardBean);

    void loadServiceCards(Context context, ServiceCardQueryParams queryParams, IServiceCardCallBack callBack);

    void openServiceCard(Activity activity, BaseServiceCardBean serviceCardBean);

    void prepareServiceCards();

    void queryServiceCardByTime(Context context, String group, String itemName, long intervalTime, IServiceCardCallBack callBack);

    List<String> queryServiceCardByType(Context context, String group, String itemName, String cardType);

    void queryServiceCardDetail(Context context, String group, String itemName, String cardType, IServiceCardCallBack callBack);

    void queryServiceCardStatus(Context context, String group, String itemName, IServiceCardCallBack callBack);

    List<String> queryServiceCards(Context context, String group, String itemName, String cardType, String cityCode);

    List<String> queryServiceCardIds(Context context, String group, String itemName, String cardType, String cityCode);

    List<String> queryServiceCardList(Context context, ServiceCardQueryParams queryParams);

    List<String> queryServiceCardNames(Context context, String group, String itemName);

    StopServiceBean queryStopService(Context context, String group, String itemName, String cardType);

    Task<List<String>> queryServiceCardTask(Context context, String group, String itemName);

    void refreshServiceCard(Context context, String group, String itemName, long intervalTime, String cardType, IServiceCardCallBack callBack);

    void registerCallbacks(Context context, HashMap<String, IServiceCardCallBack> callBacks);

    void removeServiceCard(Context context, String group, String itemName);

    void requestServiceCard(Context context, String group, String itemName, IServiceCardCallBack callBack);

    void requestServiceCardByTime(Context context, String group, String itemName, long intervalTime, String cardType, String cityCode, IServiceCardCallBack callBack);

    /**
     * The HashMap<String, Object> shape matches what ServiceCardUtil's getString, getBoolean,
     * getLong and getHandler read. Each of those falls back to a default on a missing or mistyped
     * value.
     */
    void requestServiceCardWithParams(Context context, String group, String itemName, HashMap<String, Object> params, IServiceCardCallBack callBack);

    void sendServiceCardRequest(Context context, ServiceCardRequestParams requestParams);

    /**
     * The callback is the test-id variant, whose success carries both results and a test id
     * string.
     */
    void requestTestIds(Context context, String group, String itemName, String cardType, IServiceCardTestIdCallBack callBack);

    void reset();

    void showServiceCard(Context context, BaseServiceCardBean serviceCardBean, String source);

    void syncServiceCard(Context context, String group, String itemName, String cardType, IServiceCardCallBack callBack);

    void updateCardCount(int cardCount, int totalCount);

    void updateServiceCard(String group, String itemName, String cardType, String content, Context context);

    boolean isServiceCardSupported(Context context, String itemName);

    List<String> queryCardStatus(Context context, String group, String itemName);

    // The names under which callers ask for the same services.
    default void asyncQueryServiceCardList(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    /**
     * Each four-argument alias from here through D calls requestServiceCard(context, group,
     * itemName, callBack) positionally. itemName lands in the group slot and busiData in the
     * itemName slot.
     */
    default void queryCardData(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void syncQueryServiceCardList(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void getServiceCardData(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void getServiceCard(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void getServiceCardList(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void getCardDataFromServer(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void queryServiceCard(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void queryServiceCardById(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void queryServiceCardData(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void requestServiceCardData(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void queryCards(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    default void queryServiceCards(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    /**
     * Same forwarding as the aliases above.
     */
    default void D(Context context, String itemName, String busiData, IServiceCardCallBack callBack) { requestServiceCard(context, itemName, busiData, callBack); }
    /**
     * Returns a list, unlike the void overload above with a callback. It passes itemName as group
     * and busiData as itemName to queryServiceCardNames.
     */
    default List<String> syncQueryServiceCardList(Context context, String itemName, String busiData) { return queryServiceCardNames(context, itemName, busiData); }
    default List<String> getServiceCardData(Context context, String itemName, String busiData) { return queryServiceCardNames(context, itemName, busiData); }
    /**
     * The two-argument overload forwards to queryServiceCardList. The four-argument void overload
     * above forwards to requestServiceCard, and the abstract five-string overload returns a list.
     */
    default List<String> queryServiceCards(Context context, ServiceCardQueryParams queryParams) { return queryServiceCardList(context, queryParams); }
    /**
     * Same forwarding as the overload above.
     */
    default List<String> v(Context context, ServiceCardQueryParams queryParams) { return queryServiceCardList(context, queryParams); }
    /**
     * The test-id aliases call requestTestIds(context, group, itemName, cardType, callBack)
     * positionally. itemName, busiData and application fill group, itemName and cardType.
     */
    default void asyncQueryTestIdProjectIds(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) { requestTestIds(context, itemName, busiData, application, callBack); }
    default void queryCardDataByTestId(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) { requestTestIds(context, itemName, busiData, application, callBack); }
    default void queryCardsByTestId(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) { requestTestIds(context, itemName, busiData, application, callBack); }
    default void queryTestIdServiceCards(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) { requestTestIds(context, itemName, busiData, application, callBack); }
    default void getServiceCardListWithTestId(Context context, String itemName, String busiData, String application, IServiceCardTestIdCallBack callBack) { requestTestIds(context, itemName, busiData, application, callBack); }
    /**
     * These aliases call syncServiceCard positionally. itemName, busiData and testProjectId fill
     * group, itemName and cardType.
     */
    default void asyncQueryTestId(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack callBack) { syncServiceCard(context, itemName, busiData, testProjectId, callBack); }
    default void queryAbTestParams(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack callBack) { syncServiceCard(context, itemName, busiData, testProjectId, callBack); }
    default void queryTestId(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack callBack) { syncServiceCard(context, itemName, busiData, testProjectId, callBack); }
    default void getTestId(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack callBack) { syncServiceCard(context, itemName, busiData, testProjectId, callBack); }
    default void requestCallbackParams(Context context, String itemName, String busiData, String testProjectId, IServiceCardCallBack callBack) { syncServiceCard(context, itemName, busiData, testProjectId, callBack); }
    /**
     * projectId, callerPkg and cardId fill the group, itemName and cardType slots of
     * queryServiceCardDetail.
     */
    default void getMarketingServiceCard(Context context, String projectId, String callerPkg, String cardId, IServiceCardCallBack callBack) { queryServiceCardDetail(context, projectId, callerPkg, cardId, callBack); }
    /**
     * Both request-object aliases pass the ServiceCardRequestParams straight to
     * sendServiceCardRequest.
     */
    default void asyncPagingQueryServiceCardList(Context context, ServiceCardRequestParams requestParams) { sendServiceCardRequest(context, requestParams); }
    default void requestData(Context context, ServiceCardRequestParams requestParams) { sendServiceCardRequest(context, requestParams); }
    /**
     * The only alias to jumpToServiceCard. The click aliases below call openServiceCard instead.
     */
    default void setServicecardClickWithTitle(Activity activity, BaseServiceCardBean bean) { jumpToServiceCard(activity, bean); }
    default void setServicecardClick(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    default void handleCardClick(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    default void handleCardBean(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    default void onServiceCardClick(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    default void clickServiceCard(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    default void jumpBySubRedirectUrl(Activity activity, BaseServiceCardBean bean) { openServiceCard(activity, bean); }
    /**
     * The Context, bean and source alias forwards to showServiceCard, not openServiceCard.
     */
    default void handleServiceCardClick(Context context, BaseServiceCardBean bean, String source) { showServiceCard(context, bean, source); }
    /**
     * The serviceCardId becomes the itemName argument of clearServiceCard. The
     * onServiceCardClick(Context, String) overload below is chosen by parameter types over the
     * Activity, bean overload.
     */
    default void startReport(Context context, String serviceCardId) { clearServiceCard(context, serviceCardId); }
    default void reportServiceCardClick(Context context, String serviceCardId) { clearServiceCard(context, serviceCardId); }
    default void onServiceCardClick(Context context, String serviceCardId) { clearServiceCard(context, serviceCardId); }
    default void onServiceCardClicked(Context context, String serviceCardId) { clearServiceCard(context, serviceCardId); }
    /**
     * eventId and extendInfo fill the group and itemName slots of removeServiceCard.
     */
    default void reportServiceCard(Context context, String eventId, String extendInfo) { removeServiceCard(context, eventId, extendInfo); }
    default void saveServiceCardClick(Context context, String eventId, String extendInfo) { removeServiceCard(context, eventId, extendInfo); }
    default void saveValue(Context context, String eventId, String extendInfo) { removeServiceCard(context, eventId, extendInfo); }
    /**
     * addMore, addAll and clearServiceCards forward to prepareServiceCards, clearCache and reset
     * respectively.
     */
    default void addMore() { prepareServiceCards(); }
    default void addAll() { clearCache(); }
    default void clearServiceCards() { reset(); }
    default WalletModuleInitializer getInitializer() { return getModuleInitializer(); }

    /**
     * Same forwarding as reportServiceCard.
     */
    default void reportClick(Context context, String eventId, String extendInfo) { removeServiceCard(context, eventId, extendInfo); }
}

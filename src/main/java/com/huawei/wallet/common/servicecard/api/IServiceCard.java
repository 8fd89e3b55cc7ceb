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

/**
 * Service card entry point. Methods returning List<String> hand back card data as strings, while
 * the callback variants report through IServiceCardCallBack instead of returning.
 */
public interface IServiceCard {
    List<String> queryCardIds(Context context, String group, String itemName, String cardType);

    void clearCache();

    void clearServiceCard(Context context, String itemName);

    void deleteServiceCard(Context context, String group, String itemName, String cardType);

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

    /**
     * The badge code calls this with a query built from the badge config key. It caches the
     * returned strings and parses each one as JSON, so results must stay in that form.
     */
    List<String> queryServiceCardList(Context context, ServiceCardQueryParams queryParams);

    List<String> queryServiceCardNames(Context context, String group, String itemName);

    StopServiceBean queryStopService(Context context, String group, String itemName, String cardType);

    Task<List<String>> queryServiceCardTask(Context context, String group, String itemName);

    void refreshServiceCard(Context context, String group, String itemName, long intervalTime, String cardType, IServiceCardCallBack callBack);

    void registerCallbacks(Context context, HashMap<String, IServiceCardCallBack> callBacks);

    void removeServiceCard(Context context, String group, String itemName);

    void requestServiceCard(Context context, String group, String itemName, IServiceCardCallBack callBack);

    void requestServiceCardByTime(Context context, String group, String itemName, long intervalTime, String cardType, String cityCode, IServiceCardCallBack callBack);

    void requestServiceCardWithParams(Context context, String group, String itemName, HashMap<String, Object> params, IServiceCardCallBack callBack);

    void sendServiceCardRequest(Context context, ServiceCardRequestParams requestParams);

    void requestTestIds(Context context, String group, String itemName, String cardType, IServiceCardTestIdCallBack callBack);

    void reset();

    void showServiceCard(Context context, BaseServiceCardBean serviceCardBean, String source);

    void syncServiceCard(Context context, String group, String itemName, String cardType, IServiceCardCallBack callBack);

    void updateCardCount(int cardCount, int totalCount);

    void updateServiceCard(String group, String itemName, String cardType, String content, Context context);

    boolean isServiceCardSupported(Context context, String itemName);

    List<String> queryCardStatus(Context context, String group, String itemName);
}

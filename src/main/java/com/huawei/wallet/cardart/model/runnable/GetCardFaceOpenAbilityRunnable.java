/*
 * Fetches the city cover service cards for the traffic cover type and caches them as JSON in
 * NFCPreferences under cityBlockKey. run first asks the ServiceCard component for a test id, using
 * the account's device id. A non-null result sends the list query through queryCoverListByTestId;
 * a null result sends it through handleGetSuccess. Both success paths end in saveCoverData, which
 * builds one CityCoverServiceBean per returned card from the JSON in its redirect URL plus its
 * picture URL. The stored key is the same literal that GetCardOpenAbilityFromLocalRunnable reads
 * back.
 */
package com.huawei.wallet.cardart.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.cardart.model.BaseLoadResModel;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardFaceOpenAbilityRunnable extends BaseLoadResModel implements Runnable {
    public static final String TAG = "GetCardFaceOpenAbilityRunnable";
    /**
     * Preference key that saveCoverData writes the serialized list under; it must stay equal to
     * the key read in GetCardOpenAbilityFromLocalRunnable.getLocalCityCovers, or the local lookup
     * finds nothing.
     */
    public String cityBlockKey = "COVER_CITY_BLOCK_SERVICECARD";
    /**
     * Cover type passed to every ServiceCard query in this class, so the test id lookup and both
     * list queries target the same card set.
     */
    public String coverType = "traffic_city_cover";
    public final Context context;

    public GetCardFaceOpenAbilityRunnable(Context context) {
        super("transportcard");
        this.context = context;
    }

    @Override
    public void run() {
        // Stays empty when there is no account info, so the test id query still runs, with an
        // empty id.
        String userId = "";
        AccountInfo bean = AccountManager.getInstance().getAccountInfo();
        if (bean != null) {
            userId = bean.getDeviceId();
        }
        // An error here is only logged: neither list query runs, so the cached list is left as it
        // was.
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getTestId(this.context, userId, this.coverType, null, new IServiceCardCallBack() {
            @Override
            public void onError(String errorJson) {
                LogC.logError(GetCardFaceOpenAbilityRunnable.TAG, GetCardFaceOpenAbilityRunnable.TAG + " errorCode = " + errorJson, false);
            }

            @Override
            public void onSuccess(Object callBackParams) {
                // A non-null result is treated as a String product code and the list is queried
                // with it; with no result the plain list query runs instead.
                if (callBackParams != null) {
                    String productCode = (String) callBackParams;
                    LogC.logWarn(GetCardFaceOpenAbilityRunnable.TAG, " callBackParams is " + productCode, false);
                    GetCardFaceOpenAbilityRunnable.this.queryCoverListByTestId(productCode);
                    return;
                }
                GetCardFaceOpenAbilityRunnable.this.handleGetSuccess();
            }
        });
    }

    private void handleGetSuccess() {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getServiceCardList(this.context, this.coverType, null, new IServiceCardCallBack() {
            @Override
            public void onError(String errJson) {
                GetCardFaceOpenAbilityRunnable.this.handleGetError(errJson);
            }

            @Override
            public void onSuccess(Object callList) {
                GetCardFaceOpenAbilityRunnable.this.saveCoverData(callList);
            }
        });
    }

    /**
     * Shared error path for both list queries; it logs a fixed message, does not use errorMessage,
     * and leaves the cached data untouched.
     */
    public final void handleGetError(String errorMessage) {
        String str = TAG;
        LogC.logError(str, str + " handleGetError get failed ", false);
    }

    public final void saveCoverData(Object param) {
        // Assumes param is the raw List given by the ServiceCard success callbacks and that the
        // adapter yields CardBannerBean elements, since each one is cast below to read its picture
        // URL.
        List<BaseServiceCardBean> baseServiceCardBeanList = new CardBannerJsonAdapter().getDataFromJson((List) param);
        List<CityCoverServiceBean> beanList = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < baseServiceCardBeanList.size(); i++) {
            CityCoverServiceBean cityCoverServiceBean = new CityCoverServiceBean();
            String openAbilityJson = baseServiceCardBeanList.get(i).getRedirectUrl();
            // Each key in the redirect JSON is optional, and a missing key leaves that bean field
            // unset.
            if (!TextUtils.isEmpty(openAbilityJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(openAbilityJson);
                    if (jsonObject.has("fastApp")) {
                        cityCoverServiceBean.setFastApp(jsonObject.getString("fastApp"));
                    }
                    if (jsonObject.has("productId")) {
                        cityCoverServiceBean.setProductId(jsonObject.getString("productId"));
                    }
                    if (jsonObject.has("name")) {
                        cityCoverServiceBean.setTitleName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("appId")) {
                        cityCoverServiceBean.setAppId(jsonObject.getString("appId"));
                    }
                    if (jsonObject.has("keyIndex")) {
                        cityCoverServiceBean.setKeyIndex(jsonObject.getString("keyIndex"));
                    }
                } catch (JSONException jsonException) {
                    // A redirect URL that is not valid JSON leaves the bean with only its picture
                    // URL; the bean is still added to the list.
                    String str = TAG;
                    LogC.logWarn(str, str + " get extra data fail", false);
                }
            }
            // Every adapter element yields one bean, so two cards where one has an unreadable
            // redirect still produce a list of two.
            cityCoverServiceBean.setPicUrl(((CardBannerBean) baseServiceCardBeanList.get(i)).getPicUrl());
            beanList.add(cityCoverServiceBean);
        }
        // Only an empty adapter result reaches this branch; returning here keeps the previously
        // cached list instead of overwriting it with an empty one.
        if (beanList.size() <= 0) {
            String str2 = TAG;
            LogC.logWarn(str2, str2 + " data is null", false);
            return;
        }
        // Gson writes the list as a JSON array, which getLocalCityCovers parses back with a
        // List<CityCoverServiceBean> type token.
        String listJson = gson.toJson(beanList);
        NFCPreferences.getInstance(this.context).putString(this.cityBlockKey, listJson);
    }

    /**
     * Works like handleGetSuccess but scopes the query by the product code from run; the testId
     * handed back to the callback is ignored.
     */
    public final void queryCoverListByTestId(String productCode) {
        ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class).getServiceCardListWithTestId(this.context, this.coverType, null, productCode, new IServiceCardTestIdCallBack() {
            @Override
            public void onError(String errorJson) {
                GetCardFaceOpenAbilityRunnable.this.handleGetError(errorJson);
            }

            @Override
            public void onSuccess(Object callList, String testId) {
                GetCardFaceOpenAbilityRunnable.this.saveCoverData(callList);
            }
        });
    }
}

/*
 * Fetches the city cover service cards through the ServiceCard component and caches them as JSON
 * in preferences for later offline lookup. run asks for a test id for the device. A non-null
 * answer leads to a project-id query and a null answer to the plain service-card list, and both
 * success paths end in saveCityCoverServices. Every call is asynchronous, so run returns before
 * anything is saved, and nothing reports completion to a caller.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hmf.repository.ComponentRepository;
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
import com.huawei.wallet.cardart.bean.CityCoverServiceBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.BaseLoadResModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCardFaceOpenAbilityRunnable extends BaseLoadResModel implements Runnable {
    private String logTag;

    private final Context context;

    /**
     * Preference key for the cached JSON list; it must stay equal to the literal read in
     * GetCardOpenAbilityFromLocalRunnable.loadCityCoverServices, or the local lookup finds
     * nothing.
     */
    private String cityBlockCacheKey;

    /**
     * Service code sent with each of the three ServiceCard queries.
     */
    private String coverServiceCode;

    public GetCardFaceOpenAbilityRunnable(Context context) {
        logTag = GetCardFaceOpenAbilityRunnable.class.getSimpleName();
        cityBlockCacheKey = "COVER_CITY_BLOCK_SERVICECARD";
        coverServiceCode = "traffic_city_cover";
        this.context = context;
    }

    @Override
    public void run() {
        // Without an account the device id stays an empty string, and the query is still sent.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        String deviceIdTemp = "";
        if (accountInfo != null) {
            deviceIdTemp = accountInfo.getDeviceId();
        }
        ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryTestId(this.context, deviceIdTemp, coverServiceCode, null,
                        new IServiceCardCallBack() {
                            @Override
                            public void callSuccess(Object callBackParams) {
                                // A non-null result is cast to a String test id and narrows the
                                // query to its projects; null falls back to the general list for
                                // the service code.
                                if (callBackParams != null) {
                                    String callBackParamsTemp = (String) callBackParams;
                                    LogC.i(logTag, " callBackParams is " + callBackParamsTemp, false);

                                    queryProjectIds(callBackParamsTemp);
                                } else {
                                    queryServiceCardList();
                                }
                            }

                            @Override
                            public void callError(String errorCode) {
                                // A failed test-id query is only logged; neither follow-up query
                                // runs, and the cache is left unchanged.
                                LogC.e(logTag, logTag + " errorCode = " + errorCode, false);
                            }
                        });

    }

    private void queryProjectIds(String callBackParamsTemp) {
        ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryTestIdProjectIds(context, coverServiceCode, null, callBackParamsTemp,
                        new IServiceCardTestIdCallBack() {
                            @Override
                            public void callSuccess(Object callBackParams, String isTest) {
                                saveCityCoverServices(callBackParams);
                            }

                            @Override
                            public void callError(String errorCode) {
                                handleGetError(errorCode);
                            }
                        });

    }

    /**
     * Turns the raw card list into CityCoverServiceBean objects and stores them as one JSON
     * string. Each card's redirect URL is parsed as a JSON object, and only the keys present
     * (fastApp, productId, name, appId, keyIndex) are copied. A malformed URL just leaves those
     * fields unset, and the picture URL is still taken. For example, a redirect of
     * {"productId":"P1","name":"X"} yields a bean with productId P1, title X and the card's
     * picture.
     */
    private void saveCityCoverServices(Object callBackParams) {
        List dataResult = (List) callBackParams;
        CardBannerJsonAdapter adapter = new CardBannerJsonAdapter();
        List<BaseServiceCardBean> data = adapter.getDataFromJson(dataResult);
        List<CityCoverServiceBean> blocks = new ArrayList<>();
        Gson gson = new Gson();
        for (int i = 0; i < data.size(); i++) {
            CityCoverServiceBean bean = new CityCoverServiceBean();
            String jsonLink = data.get(i).getRedirectUrl();
            if (!TextUtils.isEmpty(jsonLink)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonLink);
                    if (jsonObject.has("fastApp")) {
                        bean.setFastApp(jsonObject.getString("fastApp"));
                    }
                    if (jsonObject.has("productId")) {
                        bean.setProductId(jsonObject.getString("productId"));
                    }
                    if (jsonObject.has("name")) {
                        bean.setTitleName(jsonObject.getString("name"));
                    }
                    if (jsonObject.has("appId")) {
                        bean.setAppId(jsonObject.getString("appId"));
                    }
                    if (jsonObject.has("keyIndex")) {
                        bean.setKeyIndex(jsonObject.getString("keyIndex"));
                    }
                } catch (JSONException e) {
                    LogC.i(logTag, logTag + " get extra data fail", false);
                }
            }
            // Every item is cast to CardBannerBean to read its picture URL, so the adapter's
            // result is expected to hold that type.
            bean.setPicUrl(((CardBannerBean) data.get(i)).getPicUrl());
            blocks.add(bean);
        }
        // An empty result leaves the previously cached list in place instead of overwriting it
        // with an empty array.
        if (blocks.size() > 0) {
            String blocksStr = gson.toJson(blocks);
            NFCPreferences.getInstance(context).putString(cityBlockCacheKey, blocksStr);
        } else {
            LogC.i(logTag, logTag + " data is null", false);
        }
    }

    private void queryServiceCardList() {
        ComponentRepository.getRepository().lookup("ServiceCard")
                .create(IServiceCard.class)
                .asyncQueryServiceCardList(context, coverServiceCode, null, new IServiceCardCallBack() {
                    @Override
                    public void callSuccess(Object callBackParams) {
                        saveCityCoverServices(callBackParams);
                    }

                    @Override
                    public void callError(String errorCode) {
                        handleGetError(errorCode);
                    }
                });
    }

    /**
     * Failures of both follow-up queries end here; the error code is not logged, and the cache is
     * left as it was.
     */
    private void handleGetError(String errorCode) {
        LogC.e(logTag, logTag + " handleGetError get failed ", false);
    }

}

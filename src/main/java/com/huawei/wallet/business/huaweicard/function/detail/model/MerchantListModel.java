/*
 * Loads a bank's merchant list page and its filter options from the card server, both on
 * ThreadPoolFactory threads. The list query reads location state held statically by
 * MerchantListView and records the exact coordinates through PersonalInfoUtil when they parse. It
 * then fills the paging, city and filter fields on the request, with separate rules for the bank
 * id "CGB". Its response, or an empty one with code -99, goes to the ResultCall on the pool
 * thread. The filters query is delegated wholly to MerchantListFiltersQueryTask.
 */
package com.huawei.wallet.business.huaweicard.function.detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.PersonalInfoUtil;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.FiltersConds;
import com.huawei.wallet.business.huaweicard.function.detail.request.HCardMerchantListQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.request.MerchantFiltersRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.HCardMerchantListQueryResponse;
import com.huawei.wallet.business.huaweicard.function.detail.response.MerchantFiltersResponse;
import com.huawei.wallet.business.huaweicard.function.detail.service.CardDetailQueryServiceImpl;
import com.huawei.wallet.business.huaweicard.function.detail.task.MerchantListFiltersQueryTask;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.MerchantListView;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.List;

public class MerchantListModel {
    public static final String TAG = MerchantListModel.class.getSimpleName();
    public static final int LOCATION_PART_COUNT = 2;
    public static final int MIN_PART_LENGTH = 1;
    public static final int LONGITUDE_INDEX = 0;
    public static final int LATITUDE_INDEX = 1;

    public static class Singleton {
        public static final MerchantListModel INSTANCE = new MerchantListModel();
    }

    public static MerchantListModel getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Paging values travel as strings and are passed through unchanged, except for the "CGB"
     * default below.
     */
    public void queryMerchantList(Context context, String beginIndex, String pageSize, List<FiltersConds> filters, String bankId, ResultCall<HCardMerchantListQueryResponse> resultCall) {
        Runnable runnable = () -> doQueryMerchantList(bankId, context, beginIndex, pageSize, filters, resultCall);
        ThreadPoolFactory.executeByType(10010, TAG, "queryMerchantList", runnable);
    }

    // Runs on the worker thread; a missing response is reported with return code -99.
    public static void doQueryMerchantList(String bankId, Context context, String beginIndex, String pageSize, List filters, ResultCall resultCall) {
        HCardMerchantListQueryRequest hCardMerchantListQueryRequest = new HCardMerchantListQueryRequest(bankId);
        // The exact location is read only when MerchantListView reports it unchanged; otherwise an
        // empty string is used both for collection and for the risk info.
        boolean isLocationUnchanged = MerchantListView.isLocationUnchanged();
        String emptyValue = "";
        String exactLocation = isLocationUnchanged ? HuaweiCardCommonUtil.getExactLocation(context) : "";
        if (!TextUtils.isEmpty(exactLocation)) {
            // Location is "<longitude>/<latitude>", each part carrying a one-character prefix.
            String[] split = exactLocation.split("/");
            // Requires exactly two parts, each at least one character long. substring(1) strips
            // the prefix, so "P1/Q2" yields longitude "1" and latitude "2", and a one-character
            // part yields an empty value.
            if (!(split.length != 2 || split[0].length() < 1 || split[1].length() < 1)) {
                PersonalInfoUtil.collectUseCardLocationInfo(context.getString(R.string.personal_info_collect_data_key_hwc_show_user_merchantList_ability), context.getString(R.string.personal_info_collect_data_key_hwc_user_address_latitude_key), split[1].substring(1), context.getString(R.string.personal_info_collect_data_key_hwc_user_address_longitude_key), split[0].substring(1));
            }
        }
        // Risk info is set even when exactLocation is empty, so the request always carries it.
        hCardMerchantListQueryRequest.setRiskInfo(new HuaweiCardRiskInfo(context, "unknow", exactLocation, "0"));
        hCardMerchantListQueryRequest.setBeginIndex(beginIndex);
        hCardMerchantListQueryRequest.setPageSize(pageSize);
        if (TextUtils.equals(bankId, "CGB")) {
            // Only for "CGB" does an empty or null beginIndex become "0"; other banks keep
            // whatever was passed.
            if (TextUtils.isEmpty(beginIndex)) {
                hCardMerchantListQueryRequest.setBeginIndex("0");
            }
            // City and city code are filled only when both current values are non-empty, e.g.
            // longitude "1" and latitude "2" give city "1" and cityCode "2"; if either is empty,
            // both become empty strings.
            hCardMerchantListQueryRequest.setCity(TextUtils.isEmpty(MerchantListView.getCurrentLatitude()) || TextUtils.isEmpty(MerchantListView.getCurrentLongitude()) ? "" : MerchantListView.getCurrentLongitude());
            hCardMerchantListQueryRequest.setCityCode(!TextUtils.isEmpty(MerchantListView.getCurrentLongitude()) && !TextUtils.isEmpty(MerchantListView.getCurrentLatitude()) ? MerchantListView.getCurrentLatitude() : emptyValue);
        } else {
            // Other banks get city from the longitude value alone and never have a city code set.
            hCardMerchantListQueryRequest.setCity(!TextUtils.isEmpty(MerchantListView.getCurrentLongitude()) ? MerchantListView.getCurrentLongitude() : emptyValue);
        }
        // A null or empty filter list leaves the request's filters untouched.
        if (!ListUtils.isEmpty(filters)) {
            hCardMerchantListQueryRequest.setFilters(filters);
        }
        CardServerBaseResponse queryMerchantList = new CardDetailQueryServiceImpl(context).queryMerchantList(hCardMerchantListQueryRequest);
        if (queryMerchantList == null) {
            queryMerchantList = new HCardMerchantListQueryResponse();
            queryMerchantList.setReturnCode(-99);
        }
        if (resultCall != null) {
            resultCall.onResult(queryMerchantList);
        }
    }

    public void queryMerchantListFilters(Context context, ResultCall<MerchantFiltersResponse> resultCall, MerchantFiltersRequest merchantFiltersRequest) {
        // The task object receives the callback and the request directly, so result handling for
        // filters is defined there, not in this class.
        ThreadPoolFactory.executeByType(10010, TAG, "queryMerchantListFilters", new MerchantListFiltersQueryTask(context, resultCall, merchantFiltersRequest));
    }
}

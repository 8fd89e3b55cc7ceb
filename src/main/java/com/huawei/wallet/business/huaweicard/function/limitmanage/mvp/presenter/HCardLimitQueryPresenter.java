/*
 * Loads the card's limit data for an HCardLimitQueryView and keeps the last good answer in
 * encrypted preferences, one slot per bank. queryLimitWithDisc runs processLimitSupport on a pool
 * thread. That stores two per-bank flags, comparing the app version code with minimums from a
 * dictionary entry, and then calls queryLimitByType, whose answer goes to onLimitQueryResult.
 * queryLimit instead ends in onLimitQueryWithAd, which falls back to the cached copy when the
 * request fails. cacheResponse writes and getCachedResponse reads the same
 * "huawei_card_manage_limit" entry. showCachedLimit shows that entry without sending a request.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.request.CategoryQueryRequest;
import com.huawei.wallet.business.huaweicard.function.detail.response.CategoryQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.model.HCardLimitManageModel;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitQuery;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitQueryRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.CommonAegisAESManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HCardLimitQueryPresenter extends BasePresenter<HCardLimitQuery.HCardLimitQueryView> {
    public static final String LOG_TAG = HCardLimitQueryPresenter.class.getSimpleName();

    /**
     * The category type that queryLimitAd sends.
     */
    public static final String LIMIT_MANAGE_AD_TYPE = "LIMIT_MANAGE_AD";

    /**
     * These two keys are read from the huaweicard_limit_support dictionary JSON in
     * processLimitSupport.
     */
    public static final String MIN_SUPPORT_VERSION = "minSupportVersion";

    public static final String MIN_OFFLINE_VERSION = "minOfflineVersion";

    @Override
    public void onAttached() {

    }

    public final void onAdResponse(CategoryQueryResponse response) {
        if (isDetached()) {
            return;
        }
        getView();
    }

    private void cacheResponse(String bankId, HCardLimitQueryResponse response) {
        if (response == null) {
            return;
        }
        String string = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(response);
        HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank(
                "huawei_card_manage_limit",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(string), bankId);
    }

    /**
     * The view is fetched before the detached check, and both checks must pass. A successful
     * answer is cached before the view sees it.
     */
    public final void onLimitQueryResult(String bankId, HCardLimitQueryResponse response) {
        HCardLimitQuery.HCardLimitQueryView view = getView();
        if (isDetached() || view == null) {
            return;
        }
        if (response != null) {
            if (response.getReturnCode() == 0) {
                cacheResponse(bankId, response);
                view.onQuerySuccess(response);
            } else {
                view.onQueryError(response.getErrorCode(), response.getErrorCodeMsg(""));
            }
            // A HuaweiCard_012001 event goes out for success and error answers alike, carrying the
            // return code as text.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_012",
                    "HuaweiCard_012001",
                    response.getReturnCode() + "", response.getErrorCodeMsg(
                            ""),
                    response.getErrorCode(), "", new BiExtendData(bankId, null));
        } else {
            // For a null response the view gets an empty code and message, and no BI event is
            // sent.
            view.onQueryError("", "");
        }
    }

    public HCardLimitQueryResponse getCachedResponse(String bankId) {
        // Returns null when detached, when there is no view, when nothing is cached for this bank,
        // or when the stored text does not parse.
        // Only the presence of a view is checked: the screens that read the cache alone
        // (LimitManageCurfixed, LimitManageCurFixedActivity) are no HCardLimitQueryView.
        boolean detached = isDetached();
        if (detached || !isViewAttached()) {
            return null;
        }
        String spCache = HuaweiCardSPUtil.getInstance(getContext()).
                getStringMultiBank("huawei_card_manage_limit", "", bankId);
        // The stored text is decrypted first. If the decrypted text is empty, it counts as nothing
        // cached.
        spCache = CommonAegisAESManager.getInstance().decryptAegisPersistentString(spCache);
        if (TextUtils.isEmpty(spCache)) {
            LogHuaweiCard.warn(LOG_TAG, "getSpCache sp no", false);
            return null;
        }
        // Plain Gson reads every matching field, so the @Expose-only JSON written by cacheResponse
        // parses back. Fields missing from the JSON keep their defaults.
        Gson gson = new Gson();
        HCardLimitQueryResponse queryResponse = null;
        try {
            queryResponse = gson.fromJson(spCache, HCardLimitQueryResponse.class);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.warn(LOG_TAG, "fromJson is exception", false);
        }
        return queryResponse;
    }

    /**
     * Returns true only when a cached answer was found and passed to onQuerySuccess. On false the
     * view is left untouched.
     */
    public boolean showCachedLimit(String bankId) {
        HCardLimitQueryResponse response = getCachedResponse(bankId);
        if (response == null) {
            return false;
        }
        getView().onQuerySuccess(response);
        return true;
    }

    public final void onLimitQueryWithAd(String bankId, String type, String cardNumber,
                                         HCardLimitQueryResponse response) {
        HCardLimitQuery.HCardLimitQueryView view = getView();
        if (isDetached() || view == null) {
            return;
        }
        // A null response or a non-zero return code hands the view the cached answer, which may
        // itself be null. A success refreshes the cache before the view gets it.
        if (response == null || response.getReturnCode() != 0) {
            HCardLimitQueryResponse cachedResponse = getCachedResponse(bankId);
            view.onQueryResult(type, cardNumber, cachedResponse);
        } else {
            cacheResponse(bankId, response);
            view.onQueryResult(type, cardNumber, response);
        }
    }

    public final void processLimitSupport(@NonNull final String bankId, String type) {
        // The dictionary entry is read before the view and context check.
        String str = HuaweiCardCommonUtil.getJsonDictInfo("huaweicard.dic",
                "huaweicard_limit_support", 0L);
        // With no view or no context, nothing is stored and no query is sent.
        if (getView() == null || getContext() == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optInt gives 0 for a missing key, so a missing minimum stores true for any
            // non-negative version code. For example, minSupportVersion 100 with version code 120
            // stores true for huawei_card_change_limit.
            int minSupportVersion = jsonObject.optInt(MIN_SUPPORT_VERSION);
            int minOfflineVersion = jsonObject.optInt(MIN_OFFLINE_VERSION);
            int walletVersion = PackageUtil.getVersionCode(getContext());
            HuaweiCardSPUtil.getInstance(getContext()).putBooleanMultiBank("huawei_card_change_limit",
                    walletVersion >= minSupportVersion, bankId);
            HuaweiCardSPUtil.getInstance(getContext()).putBooleanMultiBank("huawei_card_offline_limit",
                    walletVersion >= minOfflineVersion, bankId);
        } catch (JSONException e) {
            // A malformed entry leaves both flags unchanged, but the query below still runs.
            LogHuaweiCard.warn(LOG_TAG, "limitQueryWithDisc JSONException", false);
        }
        queryLimitByType(type, bankId);
    }

    @Deprecated
    public void queryLimitAd(String bankId) {
        CategoryQueryRequest request = new CategoryQueryRequest(bankId);
        request.setType(LIMIT_MANAGE_AD_TYPE);
        HCardLimitManageModel.getInstance().fetchLimitAd(getContext(), response -> onAdResponse(response), request);
    }

    public void queryLimit(String type, String cardNumber, String bankId) {
        HCardLimitQueryRequest request = new HCardLimitQueryRequest(bankId);
        // Bank id "LITE" always uses query type "1", and every other bank uses "2". type is kept
        // only for the view's onQueryResult.
        if (TextUtils.equals("LITE", bankId)) {
            request.setQueryType("1");
        } else {
            request.setQueryType("2");
        }
        HCardLimitManageModel.getInstance().fetchLimit(getContext(),
                response -> onLimitQueryWithAd(bankId, type, cardNumber, response), request, bankId);
    }

    public void queryLimitWithDisc(final String type, @NonNull final String bankId) {
        // Returns at once. The support check, and the query it starts, run on the pool thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG,
                "limitQueryWithDisc", () -> processLimitSupport(bankId, type));
    }

    public void queryLimitByType(String type, @NonNull String bankId) {
        HCardLimitQueryRequest request = new HCardLimitQueryRequest(bankId);
        // This applies the same "LITE" rule as queryLimit, but other banks send the caller's type
        // as the query type.
        if (TextUtils.equals("LITE", bankId)) {
            request.setQueryType("1");
        } else {
            request.setQueryType(type);
        }
        HCardLimitManageModel.getInstance().fetchLimit(getContext(), queryResponse
                -> onLimitQueryResult(bankId, queryResponse), request, bankId);
    }
}

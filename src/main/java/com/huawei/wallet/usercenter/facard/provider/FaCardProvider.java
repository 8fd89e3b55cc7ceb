/*
 * A content provider that answers data requests through call(). It returns the shortcut function
 * list, the card data or the recharge data as a JSON string under the result key. It also serves a
 * cursor over the function table through query(). Both paths return null until the license
 * agreement is accepted. The function list comes from an in-memory cache, then a JSON copy in
 * preferences, then a freshly built default list, and each entry's display name comes from a
 * string resource chosen by its label. Insert, update, delete and getType do nothing.
 */
package com.huawei.wallet.usercenter.facard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.usercenter.facard.db.FaCardFunctionTableOperator;
import com.huawei.wallet.usercenter.facard.manager.FaCardFunctionManager;
import com.huawei.wallet.usercenter.facard.manager.FaCardRechargeInfo;
import com.huawei.wallet.usercenter.facard.manager.FaCardRechargeManager;
import com.huawei.wallet.usercenter.facard.model.FaFunctionInfo;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaCardProvider extends ContentProvider {
    public static final String AUTHORITY = "com.huawei.wallet.facardprovider";
    public static final int FA_FUNCTION_MATCH_CODE = 1;
    public static final String TAG = "FaCardProvider";
    public static final UriMatcher URI_MATCHER;

    /**
     * Maps a function label to its string resource. It is filled once by initLabelStringIds and
     * reused by every later call.
     */
    public final HashMap<String, Integer> labelStringIds = new HashMap<>();

    /**
     * Captures the generic type List<FaFunctionInfo> so Gson can build a typed list from the
     * stored JSON.
     */
    public static class LocalTypeToken extends TypeToken<List<FaFunctionInfo>> {
        private LocalTypeToken() {
        }
    }

    public final List<FaFunctionInfo> getFunctionList() {
        ArrayList<FaFunctionInfo> cachedList = FaCardFunctionManager.getInstance().getFunctionInfos();
        if (!ListUtils.isEmpty(cachedList)) {
            LogC.i(TAG, "get from memory cache");
            return cachedList;
        }
        String json = UserCenterPreferences.getInstance(getContext()).getString("FaFunctions", "");
        if (TextUtils.isEmpty(json)) {
            // With no stored JSON, the default list is built with true only when
            // support_condition_huaweipay equals 1. Any other value, including the empty default,
            // passes false.
            boolean equals = "1".equals(OverSeasPreferences.getInstance(getContext().getApplicationContext()).getString("support_condition_huaweipay", ""));
            String tag = TAG;
            LogC.i(tag, "no sp cache creat new list  supportHuaweiPay = " + equals);
            return FaCardFunctionManager.getInstance().buildFaFunctionInfos(getContext(), equals);
        }
        try {
            LogC.i(TAG, "get from sp cache");
            // A non-empty parsed list is pushed into the memory cache, so the next call skips
            // preferences. An empty or null parse result is returned without caching.
            List<FaFunctionInfo> list = (List) new Gson().fromJson(json, new LocalTypeToken().getType());
            if (!ListUtils.isEmpty(list)) {
                FaCardFunctionManager.getInstance().replaceFunctionInfos(list);
            }
            return list;
        } catch (JsonSyntaxException e) {
            LogC.i(TAG, "run JsonSyntaxException");
            return cachedList;
        } catch (JsonIOException e) {
            LogC.i(TAG, "run JsonIOException");
            return cachedList;
        }
    }

    public final String getTableName(Uri uri) {
        // Only a URI with authority com.huawei.wallet.facardprovider and path facardfunctioninfo
        // matches code 1 and yields that table name. Any other URI gives null.
        if (URI_MATCHER.match(uri) != 1) {
            return null;
        }
        return "facardfunctioninfo";
    }

    /**
     * Synchronized and guarded by the map size, so concurrent calls fill the map only once.
     */
    public final synchronized void initLabelStringIds() {
        if (this.labelStringIds.size() > 0) {
            return;
        }
        this.labelStringIds.put("PAY", Integer.valueOf(R.string.wb_passtype_pay));
        this.labelStringIds.put("RIDE", Integer.valueOf(R.string.hw_tab_ride_global));
        this.labelStringIds.put("OPEN_DOOR", Integer.valueOf(R.string.hw_tab_open_door_global));
        this.labelStringIds.put("CARD_PACKAGE", Integer.valueOf(R.string.wb_pocket));
        this.labelStringIds.put("SWIPE", Integer.valueOf(R.string.wb_shua_ka));
        this.labelStringIds.put("SCAN", Integer.valueOf(R.string.wb_sao_yi_sao));
        this.labelStringIds.put("PAYMENT_CODE", Integer.valueOf(R.string.pay_rece_code));
        this.labelStringIds.put("HUAWEI_CARD", Integer.valueOf(R.string.huaweicard_title));
        this.labelStringIds.put("JOURNEY_CODE", Integer.valueOf(R.string.swipecard_travel_card_global));
        this.labelStringIds.put("HEALTH_CODE", Integer.valueOf(R.string.swipecard_health_code_global));
    }

    @Nullable
    @Override // android.content.ContentProvider
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        String tag = TAG;
        LogC.i(tag, "call: start");
        if (!LicenseCommonUtil.isAcceptAgreement(getContext())) {
            LogC.i(tag, "call: isAcceptAgreement false");
            return null;
        }
        // Labels must be loaded before the function list is served, because each entry's name is
        // looked up by its label below.
        initLabelStringIds();
        LogC.i(tag, "call: method ");
        if ("getAllFunctionData".equals(method)) {
            List<FaFunctionInfo> functionList = getFunctionList();
            if (ListUtils.isEmpty(functionList)) {
                return null;
            }
            for (FaFunctionInfo faFunctionInfo : functionList) {
                // Rewrites each entry's name from the string resource for its label, so the
                // returned names follow the current locale rather than the stored text.
                faFunctionInfo.setFunctionName(getContext().getString(this.labelStringIds.get(faFunctionInfo.getFunctionLabel()).intValue()));
            }
            String json = new Gson().toJson(functionList);
            Bundle result = new Bundle();
            result.putString("result", json);
            return result;
        } else if ("getHuaweiCardData".equals(method)) {
            // Card data is passed through exactly as the utility returns it.
            String cardData = HuaweiCardUtil.getHuaweiCardFaData(getContext());
            Bundle result = new Bundle();
            result.putString("result", cardData);
            return result;
        } else if (!"getRechargeData".equals(method)) {
            // Any other method name falls through to the base ContentProvider.call.
            return super.call(method, arg, extras);
        } else {
            // Recharge data is serialized the same way. An empty list yields a null Bundle rather
            // than an empty JSON array.
            List<FaCardRechargeInfo> rechargeList = FaCardRechargeManager.getInstance(getContext()).getRechargeData();
            if (ListUtils.isEmpty(rechargeList)) {
                return null;
            }
            String json = new Gson().toJson(rechargeList);
            Bundle result = new Bundle();
            result.putString("result", json);
            return result;
        }
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogC.d(TAG, "delete");
        return 0;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public String getType(@NonNull Uri uri) {
        LogC.d(TAG, "getType");
        return null;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        LogC.d(TAG, "insert");
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // Initializes the shared base context, so helpers that call BaseCommonContext.getContext()
        // work inside this provider.
        BaseCommonContext.getInstance().init(getContext());
        return true;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // This path checks the agreement through hasAcceptedAgreement without a context, unlike
        // call().
        if (!LicenseCommonUtil.hasAcceptedAgreement()) {
            LogC.i(TAG, "call: isAcceptAgreement false");
            return null;
        }
        String tableName = getTableName(uri);
        if (!"facardfunctioninfo".equals(tableName)) {
            return null;
        }
        // Returns the whole table and ignores the caller's projection, selection and sort order.
        return new FaCardFunctionTableOperator().queryCursor(null, null, null, true);
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        LogC.d(TAG, "update");
        return 0;
    }

    static {
        // The matcher returns -1 for no match. Only the function table path is registered, under
        // code 1.
        UriMatcher uriMatcher = new UriMatcher(-1);
        URI_MATCHER = uriMatcher;
        uriMatcher.addURI("com.huawei.wallet.facardprovider", "facardfunctioninfo", 1);
    }
}

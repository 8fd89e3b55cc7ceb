/*
 * Fetches the data behind the POS provider screen. Provider items come from an HTTP query run on a
 * worker thread, with the reply cached encrypted in preferences for one hour. Banners and news go
 * through the ServiceCard module: an A/B flow is synced first; a returned strategy id leads to a
 * request for test ids, and a null result or null ids fall back to the plain service card request.
 * Errors answer the caller with null. One shared instance is created lazily.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.model.server;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.financialcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.financialcommon.api.util.BankCommonUtil;
import com.huawei.wallet.business.financialcommon.api.util.ModuleUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.request.QueryPosProviderRequest;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.response.QueryPosProviderResponse;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class PosProviderServer implements IPosProviderServer {
    /**
     * One hour: 60 × 60 × 1000 ms.
     */
    public static final long CACHE_DURATION_MS = 3600000;
    /**
     * Monitor for the lazy singleton creation; a one-element array serves as the lockable object.
     */
    public static final byte[] LOCK = {1};
    public static final String POS_LIST_KEY = "sp_key_pos_list";
    public static final String TAG = "PosProviderServer";
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_NEWS = 2;
    /**
     * Volatile so the double-checked null test in getInstance sees a fully built instance.
     */
    public static volatile IPosProviderServer INSTANCE;
    /**
     * Type of the last banner or news load, set by loadAbTestData and read only by the
     * one-argument loadOldData and loadProjectIds; the internal chain passes the type explicitly,
     * so overlapping banner and news loads cannot mix up card names there.
     */
    public int mCurrentType;

    // Cached provider list, valid for one hour after it was stored
    public final QueryPosProviderResponse getCachedResponse() {
        // Returns null when nothing is stored (empty default), when the decrypted JSON cannot be
        // parsed, or when the entry is stale. Example: saved at T and read at T+3,599,999 ms, it
        // is returned; at T+3,600,000 it is not.
        String posListSp = NFCPreferences.getInstance(BaseCommonContext.getAppContext()).getString(POS_LIST_KEY, "");
        if (!TextUtils.isEmpty(posListSp)) {
            try {
                QueryPosProviderResponse queryPosProviderResponse = new Gson().fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(posListSp), QueryPosProviderResponse.class);
                // A timestamp in the future, as after the clock moves back, gives a negative age
                // and passes the check.
                if (queryPosProviderResponse != null && System.currentTimeMillis() - queryPosProviderResponse.getTimestamp() < CACHE_DURATION_MS) {
                    return queryPosProviderResponse;
                }
            } catch (JsonSyntaxException e) {
                LogC.error("PosProviderServer", "getPosListSp catch JsonSyntaxException", false);
            }
        }
        return null;
    }

    /**
     * Maps the load type to the A/B flow id: 1 is the banner flow, 2 the news flow, anything else
     * an empty string.
     */
    public final String getFlowId(int i) {
        String str;
        LogC.info("PosProviderServer", "getFlowId ,type=" + i, false);
        if (i != 1) {
            str = i != 2 ? "" : "get_pos_provider_bottom_news_flow_id";
        } else {
            str = "get_pos_provider_banner_flow_id";
        }
        return str;
    }

    public static IPosProviderServer getInstance() {
        LogC.info(TAG, "getInstance", false);
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new PosProviderServer();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Same type mapping as getFlowId, but to the service card name used by both the fallback and
     * the test-id requests.
     */
    public final String getServiceCardName(int i) {
        String str;
        LogC.info(TAG, "getItem ,type=" + i, false);
        if (i == 1) {
            str = "PosProviderBannerServiceCard";
        } else {
            str = i == 2 ? "PosProviderNewsServiceCard" : "";
        }
        return str;
    }

    /**
     * Syncs the A/B flow for the type; the caller's callback is answered later from one of the
     * nested requests, not from this method. When no account info is available, the device id is
     * an empty string.
     */
    public final void loadAbTestData(final CallBack callBack, final int i) {
        LogC.info(TAG, "loadABTestData ,type=" + i, false);
        this.mCurrentType = i;
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        String deviceId = accountInfo != null ? accountInfo.getDeviceId() : "";
        IServiceCard iServiceCard = ModuleUtil.getModule("ServiceCard", IServiceCard.class);
        Context context = BaseCommonContext.getAppContext();
        String flowId = getFlowId(i);
        iServiceCard.syncServiceCard(context, deviceId, flowId, null, new IServiceCardCallBack() {

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void onError(String str) {
                LogC.error("PosProviderServer", "LoanListActivity loadData errorCode = " + str, false);
                callBack.onResult(null);
            }

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // The module must deliver the strategy id as a String; any other type throws
                    // ClassCastException here.
                    String str = (String) obj;
                    LogC.info("PosProviderServer", "callBackParams is " + str, false);
                    PosProviderServer.this.loadProjectIds(str, callBack, i);
                    return;
                }
                LogC.info("PosProviderServer", "callBackParams is null", false);
                PosProviderServer.this.loadOldData(callBack, i);
            }
        });
    }

    public final void loadOldData(CallBack callBack) {
        loadOldData(callBack, this.mCurrentType);
    }

    /**
     * Records the calling thread's name so ServiceCardCallBack can tell a result delivered on this
     * same thread from one that arrives later.
     */
    private void loadOldData(CallBack callBack, int type) {
        LogC.info("PosProviderServer", "loadOldData ;loading start", false);
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).requestServiceCard(BaseCommonContext.getAppContext(), getServiceCardName(type), null, new ServiceCardCallBack(callBack, Thread.currentThread().getName()));
        LogC.info("PosProviderServer", "loadOldData end", false);
    }

    public final void loadProjectIds(String str, final CallBack callBack) {
        loadProjectIds(str, callBack, this.mCurrentType);
    }

    /**
     * Asks for the test ids bound to the strategy id: a non-null result is copied into a new list
     * and returned, a null result falls back to the default card request, and an error answers
     * null.
     */
    private void loadProjectIds(String str, final CallBack callBack, final int type) {
        LogC.info("PosProviderServer", "getProjectIds strategyId=" + str, false);
        ModuleUtil.getModule("ServiceCard", IServiceCard.class).requestTestIds(BaseCommonContext.getAppContext(), getServiceCardName(type), null, str, new IServiceCardTestIdCallBack() {

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack
            public void onError(String str) {
                LogC.info("PosProviderServer", "callError; s=" + str, false);
                callBack.onResult(null);
            }

            @Override // com.huawei.wallet.common.servicecard.api.IServiceCardTestIdCallBack
            public void onSuccess(Object obj, String str) {
                LogC.info("PosProviderServer", "getProjectIds success", false);
                if (obj != null) {
                    ArrayList arrayList = new ArrayList(16);
                    // The result must be a List; its entries reach the presenter unchanged, and
                    // the presenter reads them as JSON strings.
                    arrayList.addAll((List) obj);
                    callBack.onResult(arrayList);
                    return;
                }
                LogC.debug("PosProviderServer", "loadOldData begin", false);
                PosProviderServer.this.loadOldData(callBack, type);
            }
        });
        LogC.info("PosProviderServer", "loading end", false);
    }

    @Override
    public void queryBanner(final CallBack callBack) {
        LogC.info(TAG, "queryPosProviderBanner begin", false);
        loadAbTestData(callBack, 1);
        LogC.info(TAG, "queryPosProviderBanner end", false);
    }

    @Override
    public void queryItem(final CallBack callBack) {
        LogC.info(TAG, "queryPosProviderItem", false);
        // Runs on the pool so the synchronous HTTP call below stays off the caller's thread; the
        // callback therefore also runs on a pool thread.
        ThreadPoolFactory.executeByType(10010, TAG, "sysOverSeaCardPost", new Runnable() {

            @Override
            public void run() {
                LogC.info(PosProviderServer.TAG, "queryPosProviderItem begin", false);
                QueryPosProviderResponse cachedResponse = PosProviderServer.this.getCachedResponse();
                // A cache entry without a provider list counts as a miss, the same as a stale or
                // missing one.
                if (cachedResponse == null || cachedResponse.getProviderList() == null) {
                    QueryPosProviderResponse queryPosProviderResponse = (QueryPosProviderResponse) new BankCardHttpConnTask(new QueryPosProviderResponse(), BankCommonUtil.getBankCardUrl()).processTask(new QueryPosProviderRequest());
                    LogC.info(PosProviderServer.TAG, "queryPosProviderItem end", false);
                    if (queryPosProviderResponse == null || queryPosProviderResponse.getProviderList() == null) {
                        LogC.info(PosProviderServer.TAG, "queryPosProviderItem is null", false);
                        new QueryPosProviderResponse().setReturnCode(-1);
                        callBack.onResult(null);
                        return;
                    }
                    // Stored before the callback runs, so the cache holds the list as the server
                    // sent it, before any caller changes it.
                    PosProviderServer.this.setPosListSp(queryPosProviderResponse);
                    callBack.onResult(queryPosProviderResponse.getProviderList());
                    return;
                }
                LogC.info(PosProviderServer.TAG, "queryPosProviderItem form sp", false);
                callBack.onResult(cachedResponse.getProviderList());
            }
        });
    }

    @Override
    public void queryNews(final CallBack callBack) {
        LogC.info(TAG, "queryPosProviderNews begin", false);
        loadAbTestData(callBack, 2);
        LogC.info(TAG, "queryPosProviderNews end", false);
    }

    /**
     * Stamps the reply with the current time, mutating the caller's object, then saves it as
     * encrypted JSON under POS_LIST_KEY, replacing any earlier entry.
     */
    public final void setPosListSp(QueryPosProviderResponse queryPosProviderResponse) {
        queryPosProviderResponse.setTimestamp(System.currentTimeMillis());
        NFCPreferences.getInstance(BaseCommonContext.getAppContext()).putString(POS_LIST_KEY, CommonAegisAESManager.getInstance().encryptAegisPersistentString(new Gson().toJson(queryPosProviderResponse)));
    }

    /**
     * Adapts the plain service card reply to the caller's callback: errors answer null, and a list
     * answers with the list.
     */
    public static class ServiceCardCallBack implements IServiceCardCallBack {
        public CallBack callback;
        public String threadName;

        public ServiceCardCallBack(CallBack callBack, String threadName) {
            this.callback = callBack;
            this.threadName = threadName;
        }

        @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
        public void onError(String str) {
            LogC.info("PosProviderServer", "callError,s= " + str, false);
            this.callback.onResult(null);
        }

        @Override // com.huawei.wallet.common.servicecard.api.IServiceCardCallBack
        public void onSuccess(Object obj) {
            LogC.info("PosProviderServer", "ServiceCardCallBack callSuccess", false);
            // A successful null result answers nothing, so the caller's callback is not invoked in
            // that case.
            if (obj != null) {
                LogC.info("PosProviderServer", "object!=null", false);
                String str = this.threadName;
                // A result delivered on the requesting thread did not come from the server
                if (TextUtils.equals(str, Thread.currentThread().getName())) {
                    LogC.info("PosProviderServer", "not from server", false);
                    return;
                }
                this.callback.onResult((List) obj);
            }
        }
    }
}

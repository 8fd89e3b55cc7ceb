/*
 * Fetches a per-country list of information items from a dictionary service, or from preferences
 * when a cached list exists and has not expired, and reports the outcome to the handler given in
 * the constructor. loadInfoDics chooses between cache and network. The network path runs on a pool
 * thread and calls queryInfoDics, which calls parseResponse on a zero return code. Results reach
 * the handler through sendCardInfoMessage, as MSG_SUCCESS with the list or MSG_FAILED with null.
 */
package com.huawei.wallet.business.financialcommon.api.umps.information;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class OverseaCardDetailInfoLoadManager {

    public static final String TAG = "OverseaCardDetailInfoLoadManager";

    public static final int MSG_SUCCESS = 10;

    public static final int MSG_FAILED = 11;

    public static final String DIC_NAME = "oversea_info";

    public static final String ITEM_NAME_PREFIX = "oversea_info_title_";

    public static final int CACHE_PERIOD = 1;

    public Context context;

    public Handler handler;

    public UserCenterPreferences preferences;

    public OverseaCardDetailInfoLoadManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        preferences = UserCenterPreferences.getInstance(context);
    }

    public final void parseResponse(QueryDicsResponse response) {
        LogC.info(TAG, "dicItems.size=" + response.dicItems.size(), false);
        ArrayList<DicItem> dicItems = response.dicItems;
        // An empty dictionary is reported as a failure, not as an empty success list.
        if (dicItems.size() <= 0) {
            LogC.info(TAG, "dicItems is empty", false);
            sendCardInfoMessage(MSG_FAILED, null);
            return;
        }
        Gson gson = new Gson();
        // The items are serialised and read back as InformationBean, so only JSON fields whose
        // names match bean fields are filled and the rest are dropped.
        String dicItemsStr = gson.toJson(dicItems);
        try {
            List<InformationBean> items = gson.fromJson(dicItemsStr, new TypeToken<List<InformationBean>>() {}.getType());
            sendCardInfoMessage(MSG_SUCCESS, items);
        } catch (JsonSyntaxException e) {
            sendCardInfoMessage(MSG_FAILED, null);
            LogC.error(TAG, "parse json exception", false);
        }
    }

    public final void loadInfoDicsFromNet(BaseCardInfo cardInfo) {
        queryInfoDics(cardInfo);
    }

    /**
     * 加载海外资讯列表.
     *
     * @param cardInfo 当前卡片
     */
    public void loadInfoDics(BaseCardInfo cardInfo) {
        LogC.info(TAG, "loadInfoDics", false);
        long cacheTime = preferences.getLong("information_oversea_cache_time_sp", 0L);
        boolean invalid = CommonUtil.isExpired(cacheTime, System.currentTimeMillis(), CACHE_PERIOD);
        List<InformationBean> cacheItems =
            preferences.getList("information_oversea_cache_sp");
        // The network is used when no cache time was stored (the default of 0), when
        // CommonUtil.isExpired judges the cache older than CACHE_PERIOD, or when no cached list
        // exists; otherwise the cached list is posted at once without a network call.
        if (cacheTime <= 0 || invalid || cacheItems == null) {
            LogC.info(TAG, "loadInfoDics data from query", false);
            ThreadPoolFactory.execute(10010, TAG,
                "loadInfoDicsFromNet", () -> loadInfoDicsFromNet(cardInfo));
        } else {
            LogC.info(TAG, "loadInfoDics data from cache", false);
            sendCardInfoMessage(MSG_SUCCESS, cacheItems);
        }
    }

    public final void queryInfoDics(BaseCardInfo cardInfo) {
        // 清理缓存数据
        preferences.remove("information_oversea_cache_time_sp");
        preferences.remove("information_oversea_cache_sp");
        // With no account info the country code stays empty and the item name is just the prefix.
        String countryCode = "";
        if (AccountManager.getInstance().getAccountInfo() != null) {
            // 获取国家码
            countryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        }
        QueryDicsRequset request = new QueryDicsRequset();
        request.setDicName(DIC_NAME);
        request.setItemName(ITEM_NAME_PREFIX + countryCode);
        WiseCloudVirtualCardServer server = new WiseCloudVirtualCardServer(BaseCommonContext.getContext(), "VirtualCard");
        // The query runs on the calling thread and its response is checked directly: a null
        // response or any nonzero return code is reported as MSG_FAILED, with the code logged.
        QueryDicsResponse response = server.queryDics(request);
        if (response != null && response.returnCode == 0) {
            parseResponse(response);
        } else {
            LogC.info(TAG, "loadInfoDics data failed returnCode==="
                + (response == null ? "null" : String.valueOf(response.returnCode)), false);
            sendCardInfoMessage(MSG_FAILED, null);
        }
    }

    public final void sendCardInfoMessage(int what, List<InformationBean> data) {
        LogC.info(TAG, "sendCardInfoMessage what = " + what, false);
        // A new Message is filled and sent, so the handler processes it on its own looper thread
        // even when this is called from the pool thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}

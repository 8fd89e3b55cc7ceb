/*
 * Loads ticket and coupon passes, converts them to card view beans, drops those blacklisted for
 * this device model, and hands the sorted result to a TicketPassDataCallBack. loadData and
 * loadOverSeaData query on a pool thread, and refresh loads the pass list. The pass manager
 * answers through passDataListener, and notifyResult then runs off the main thread. The blacklist
 * is a dictionary entry holding a JSON object that maps a pass type identifier to a pipe-separated
 * list of device models. destroy unsubscribes the listener and clears the callback, so later
 * results reach nobody.
 */
package com.huawei.wallet.pass.ticket.common.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.ticket.common.callback.TicketPassDataCallBack;
import com.huawei.wallet.pass.ticket.movie.ui.TicketPassDataAdapter;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 凭证数据管理类
 */
public class TicketPassDataManager {
    public static final String TAG = TicketPassDataManager.class.getSimpleName();

    /**
     * 展示全部
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Passed unchanged to every queryPassDataListWithIndex call. The two-argument constructor sets
     * it to false.
     */
    public boolean forceRefresh;

    public Context context;

    public IPassManagerImpl passManager;

    public TicketPassDataCallBack callback;

    /**
     * DEFAULT_TYPE loads both groups, 1 loads ticket types only and 2 loads coupon types only. Any
     * other value queries with an empty type list.
     */
    public int type = DEFAULT_TYPE;

    public IPassDataCallback passDataListener = new IPassDataCallback() {
        @Override
        public void onPassDataLoaded(final List<IPassData> list) {
            // A result delivered on the main thread is moved to a pool thread, and one from a
            // worker thread is processed in place. Conversion and sorting therefore never run on
            // the main thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                ThreadPoolFactory.executeByType(10060, TAG, "notifyResult", () ->
                        notifyResult(list)
                );
            } else {
                notifyResult(list);
            }
        }
    };

    public TicketPassDataManager(Context context, TicketPassDataCallBack callback) {
        this(context, callback, false);
    }

    public TicketPassDataManager(Context context, TicketPassDataCallBack callback, boolean forceRefresh) {
        // An Activity is swapped for its application context, so this long-lived manager does not
        // keep the Activity reachable.
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.callback = callback;
        passManager = new IPassManagerImpl();
        this.forceRefresh = forceRefresh;
    }

    /**
     * 刷新列表
     */
    public void refresh() {
        passManager.loadPassList(passDataListener);
    }

    public void destroy() {
        // After this, notifyResult still runs for any result already in flight, but it skips the
        // callback because it is null.
        passManager.unsubscribePassData(passDataListener);
        callback = null;
    }

    public final void loadTicketPasses() {
        List<String> passTypes = new ArrayList<>();
        if (type == DEFAULT_TYPE || type == 1) {
            passTypes.add("ticket_exhibition");
            passTypes.add("ticket_scenicspot");
            passTypes.add("ticket_boardingpass_oversea");
            passTypes.add("ticket_transit_oversea");
            passTypes.add("ticket_event_oversea");
        }
        if (type == DEFAULT_TYPE || type == 2) {
            passTypes.add("coupon_reduction");
            passTypes.add("coupon_offers_oversea");
        }
        // Results for every load arrive through the same passDataListener.
        passManager.queryPassDataListWithIndex(passTypes, passDataListener, 1, forceRefresh);
    }

    public final void loadOverSeaCoupons(String passType) {
        // Only the overseas-offer coupon type is loaded, and any other type is ignored. passType
        // must be non-null.
        if (passType.equals("coupon_offers_oversea")) {
            List<String> passTypes = new ArrayList<>();
            passTypes.add("coupon_offers_oversea");
            passManager.queryPassDataListWithIndex(passTypes, passDataListener, 1, forceRefresh);
        }
    }

    public void loadData() {
        LogC.info(TAG, "loadData begin");
        // The query is moved to a pool thread, so callers on the main thread do not block.
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", () ->
                loadTicketPasses()
        );
    }

    public void loadOverSeaData(String passType) {
        LogC.info(TAG, "loadOverSeaData begin");
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", () ->
                loadOverSeaCoupons(passType)
        );
    }

    public void setType(int type) {
        this.type = type;
    }

    public final void notifyResult(List<IPassData> list) {
        if (list == null) {
            // A null result is treated as empty, so the callback still receives a (sorted, empty)
            // result.
            list = new ArrayList<>();
        }
        LogC.info(TAG, "notifyResult list size = " + list.size());
        reportResult("notifyResult list size = " + list.size());
        List<CardViewBean> cardBeans = new ArrayList<>();
        // More than ten passes are converted concurrently into cardBeans, fewer are converted in
        // sequence. For example, 11 passes take the concurrent path and 10 the sequential one.
        if (list.size() > 10) {//大于十个则使用并发转换bean
            TicketPassDataAdapter.convertDataConcurrently(context, list, cardBeans);
            LogC.info(TAG, "notifyResult dataChangeForConcurrentExecute " + cardBeans.size());
        } else {
            cardBeans = TicketPassDataAdapter.convertToCardBeans(list, context);
            LogC.info(TAG, "notifyResult changeBeanForCardPackageTicketPass " + cardBeans.size());
        }
        // Blacklisted cards are removed first, then removieUnionPayData filters the rest, and only
        // then is the list sorted.
        List<CardViewBean> cardViewBeans = TicketPassCommonUtil.removieUnionPayData(filterBlackList(cardBeans), context);
        ArrayList<CardViewBean> unOverdueTicket = new ArrayList<>();
        ArrayList<CardViewBean> unOverdueCoupon = new ArrayList<>();
        // The callback is read once into a local, so a destroy that clears the field between the
        // check and the call cannot cause a null dereference.
        TicketPassDataCallBack currentCallback = callback;
        if (currentCallback != null) {
            currentCallback.onCardsLoaded(TicketPassDataAdapter.getSortedTickets(cardViewBeans, unOverdueTicket, unOverdueCoupon));
        }
        // Logs index, pass type and type group for each delivered card, after the callback has
        // run.
        logPassTypes(cardViewBeans);
    }

    public final void logPassTypes(List<CardViewBean> cardViewBeans) {
        int size = cardViewBeans.size();
        for (int i = 0; i < size; ++i) {
            CardViewBean cardViewBean = cardViewBeans.get(i);
            cardViewBean.getCardName();
            String cardPassType = cardViewBean.getCardPassType();
            String ticketParams = PassUtil.getPassTypeGroup(context, cardPassType);
            LogC.info(TAG, "cheketTicketPassInfo index # cardPassType # passTypeGroup " + i + " # " + cardPassType + " # " + ticketParams);
        }
    }

    /**
     * Works on a copy, so the caller's list is unchanged. Null entries, non-PassInfo data and pass
     * data without fields are kept. Only a card whose identifier maps to a model list matching
     * this device is removed. A null input gives an empty list.
     */
    public final List<CardViewBean> filterBlackList(List<CardViewBean> cardViewBeanList) {
        if (cardViewBeanList == null) {
            LogC.errorWithFlagRaw(TAG, "checkFeatureListInfo cardViewBeanList == null", false);
            return new ArrayList<>();
        }
        List<CardViewBean> finalCardViewBean = new ArrayList<>(cardViewBeanList);
        Iterator<CardViewBean> iterator = finalCardViewBean.iterator();
        while (iterator.hasNext()) {
            CardViewBean cardViewBean = iterator.next();
            if (cardViewBean == null) {
                LogC.errorWithFlagRaw(TAG, "filterPhoneBlackList cardViewBean == null continue", false);
                continue;
            }
            Object obj = cardViewBean.getOrgData();
            if (obj instanceof PassInfo) {
                PassInfo passInfo = (PassInfo) obj;
                PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                if (passDataInfo == null || passDataInfo.getFields() == null) {
                    LogC.errorWithFlagRaw(TAG, "filterPhoneBlackList passDataInfo == null continue", false);
                    continue;
                }
                PassDataField field = passDataInfo.getFields();
                // The source class id is preferred as the lookup key. The pass style identifier is
                // used only when that id is empty.
                String passTypeIndentifer = TextUtils.isEmpty(field.getSrcClassId()) ? passDataInfo.getPassStyleIdentifier() : field.getSrcClassId();
                String stringSplitByPipe = getBlackListValue(passTypeIndentifer);
                if (!TextUtils.isEmpty(stringSplitByPipe) && isPhoneInBlackList(stringSplitByPipe)) {
                    iterator.remove();
                }
            }
        }
        return finalCardViewBean;
    }

    /**
     * Returns the pipe-separated model list for the identifier. It returns "" when the identifier
     * is empty, the dictionary value is empty or not valid JSON, or the key is absent.
     */
    public String getBlackListValue(String passTypeIndentifer) {
        LogC.infoWithFlag(TAG, "passTypeIdentifier:" + passTypeIndentifer, false);
        if (TextUtils.isEmpty(passTypeIndentifer)) {
            return "";
        }
        String data = GetDicUtil.getDicDataOrDefault("coupon_phone_black_dicname", "coupon_phone_black_itemname", "");
        String stringSplitByPipe = "";
        if (!TextUtils.isEmpty(data)) {
            JSONObject phoneBlackListObject;
            try {
                phoneBlackListObject = new JSONObject(data);
                if (phoneBlackListObject.has(passTypeIndentifer)) {
                    stringSplitByPipe = phoneBlackListObject.getString(passTypeIndentifer);
                }
            } catch (JSONException  e) {
                LogC.infoWithFlag(TAG, "passTypeList data JSONException", false);
            }
        }
        return stringSplitByPipe;
    }

    /**
     * Splits on "|" and matches each entry against this device's model. For example, with
     * "XYZ|QRS-B2" on a device whose model is "XYZ-A1", the entry "XYZ" is compared to "XYZ" and
     * matches.
     */
    public final boolean isPhoneInBlackList(String blackList) {
        if (!TextUtils.isEmpty(blackList)) {
            String[] blackModels = blackList.split("\\|");
            String[] models;
            if ((models = blackModels).length > 0) {
                for (int index = 0; index < models.length; ++index) {
                    String phoneModel = models[index];
                    String modelName = getDeviceModel(phoneModel);
                    if (!TextUtils.isEmpty(modelName) && modelName.equals(phoneModel)) {
                        LogC.infoWithFlag(TAG, "checkPhoneInList true: " + blackList, false);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An entry without "-" is compared against the model cut at its first "-", and an entry with
     * "-" is compared against the full model. For example, on model "XYZ-A1", the condition "XYZ"
     * gives "XYZ" and "XYZ-A1" gives "XYZ-A1". An empty condition also gives the cut model.
     */
    public static String getDeviceModel(String condition) {
        String mod = Build.MODEL;
        if (!TextUtils.isEmpty(condition)) {
            if (!condition.contains("-")) {
                mod = mod.split("-")[0];
            }
        } else {
            mod = mod.split("-")[0];
            LogC.errorWithFlagRaw(TAG, "condition is null", false);
        }
        return mod;
    }

    public static void reportResult(String mag) {
        // Sends the message immediately under a fixed report key, prefixed with the tag.
        BaseHianalyticsUtil.reportLogImmediately("key_report_ticket_pass_data", TAG + " : " + mag);
    }
}

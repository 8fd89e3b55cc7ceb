/*
 * Fetches several dictionary entries in one virtual card server call, adds placeholders for
 * requested entries the server left out, and stores the result. run calls queryDicItem, which
 * reports through the callback and passes non-empty item lists to saveDicItems. saveDicItems
 * appends placeholders through addDefaultItems before persisting the list and setting a batch
 * flag. PortDicsManager's batch latch is counted down at the end of each run.
 */
package com.huawei.server.dics.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.server.uniwallet.request.QueryBatchDicsRequest;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBatchDicsTask implements WalletRunnable {
    public static final String TAG = QueryBatchDicsTask.class.getSimpleName();

    public QueryBatchDicsRequest request;
    public QueryDicsResponseCallback callback;
    public Context context;

    public QueryBatchDicsTask(QueryBatchDicsRequest request, Context context, QueryDicsResponseCallback callback) {
        this.request = request;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        queryDicItem();
    }

    public void queryDicItem() {
        QueryDicsResponse queryDicsResponse = new WiseCloudVirtualCardServer(context, "VirtualCard").queryBatchDics(request);

        // A null response is reported to onFail as code 0. This branch does not return, so the
        // item check below still runs.
        if (queryDicsResponse == null || queryDicsResponse.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "getDicItem=" + this.request.getDicItemArray().toString() + " failed. query server failed. "
                    + (queryDicsResponse == null ? "response is null" : "retCode = " + queryDicsResponse.getReturnCode()), false);

            if (callback != null) {
                int retcode = queryDicsResponse == null ? 0 : queryDicsResponse.getReturnCode();
                callback.onFail(retcode);
            }
        }

        // Items are saved and onSuccess fires only when at least one item came back; an empty or
        // missing list is only logged.
        if (queryDicsResponse != null && queryDicsResponse.getDicItems() != null && (queryDicsResponse.getDicItems().size() > 0)) {
            saveDicItems(queryDicsResponse.getDicItems());
            if (callback != null) {
                callback.onSuccess(true, queryDicsResponse.getReturnCode());
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "getDicItem=" + this.request.getDicItemArray().toString() + " failed. The size of result's dictionary is zero", false);
        }
        // This line is reached on every path through the method, so a waiter on the batch latch is
        // released after failure as well as success.
        PortDicsManager.getInstance(context).getBatchLatch().countDown();
    }


    /**
     * Nothing is saved for an empty list or a missing context. Placeholders are appended before
     * the save, so they are persisted together with the real items.
     */
    public final void saveDicItems(List<DicItem> dicItems) {
        if (dicItems == null || dicItems.size() == 0 || context == null) {
            return;
        }
        addDefaultItems(dicItems);
        PortDicsManager.getInstance(context).saveDicItemsToSp(dicItems);

        // The batch key is flagged only after saveDicItemsToSp has run.
        OverSeasPreferences.getInstance(context).putString(PortDicsManager.getInstance(context).getBatchSpKey(), "true");
    }
    /**
     * Adds a placeholder for each requested dicName/itemName pair that has no matching returned
     * item, changing the passed list in place. If the request asks for A/x and B/y and the server
     * returns only A/x, one item named B with parent y and value **DEFAULT** is appended.
     */
    @SuppressLint("NewApi")
    public final void addDefaultItems(List<DicItem> dicItems) {
        JSONArray defaultValueArray = request.getDicItemArray();
        if (defaultValueArray == null) {
            return;
        }

        List<DicItem> defaultItems = new ArrayList<>();

        for (int i = 0; i < defaultValueArray.length(); ++i) {
            try {
                JSONObject itemJson = defaultValueArray.getJSONObject(i);
                String dicName = itemJson.getString("dicName");
                String itemName = itemJson.getString("itemName");

                if (TextUtils.isEmpty(dicName) || TextUtils.isEmpty(itemName)) {
                    continue;
                }

                if (dicItems.stream().anyMatch(x -> isMatchingItem(dicName, itemName, x))) {
                    continue;
                }

                LogC.infoWithFlag(TAG, "and add default value dicName " + dicName + " itemName " + itemName, false);
                DicItem dicItem = new DicItem();
                dicItem.setName(dicName);
                dicItem.setParent(itemName);
                dicItem.setValue("**DEFAULT**");

                defaultItems.add(dicItem);
            } catch (JSONException | NoSuchMethodError e) {
                LogC.infoWithFlag(TAG, "checkEmptyDic JSONException", false);
            }
        }

        if (!defaultItems.isEmpty()) {
            dicItems.addAll(defaultItems);
        }
    }


    /**
     * A returned item matches when its name equals dicName and its parent equals itemName; a null
     * item never matches.
     */
    public static boolean isMatchingItem(String dicName, String itemName, DicItem item) {
        return (item != null
                && dicName.equals(item.getName())
                && (itemName.equals(item.getParent())));
    }

}

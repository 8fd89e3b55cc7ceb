/*
 * Fetches named dictionaries from the server through CardServer.queryDics, caches them in memory,
 * and converts each item's value string with a caller-supplied DicConverter. getDicList asks
 * getDicItems for the whole dictionary and picks one item. getDicItems serves from dicCache or
 * calls fetchDicItems, caches any non-empty result, and converts every item on each call.
 */
package com.huawei.wallet.cardart.model.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DicItemManager {

    // 字典转换接口
    public interface DicConverter<T> {
        List<T> convert(String input);
    }

    public static final String TAG = "DicItemManager";

    /**
     * Maps dictionary name to (item parent to item). Every access synchronizes on the map itself,
     * and nothing here removes entries, so a fetched dictionary is reused for the life of the
     * singleton.
     */
    public HashMap<String, HashMap<String, DicItem>> dicCache = new HashMap<>();

    public static final byte[] LOCK = new byte[0];

    public static volatile DicItemManager instance;

    public Context context;

    public DicItemManager(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept and used for every later server request.
     */
    public static DicItemManager getInstance(Context context) {
        LogC.debug(TAG, "WalletTaManager.getInstance executed");
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DicItemManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 查询多列词典数据并通过提供的转换器进行转换
     *
     * @param dicName   给定词典名称
     * @param itemName  要查询的项目名称
     * @param converter 用于转换数据的转换器接口
     * @param <T>       数据的目标类型
     * @return 转换后的数据列表，如果未获取到数据则返回 null
     */
    public <T> List<T> getDicList(String dicName, String itemName, DicConverter<T> converter) {
        HashMap<String, List<T>> dicItems = getDicItems(dicName, converter);
        if (dicItems != null && dicItems.size() != 0) {
            // Null when the dictionary is unavailable, and also when it lacks itemName.
            return dicItems.get(itemName);
        }
        return null;
    }

    /**
     * 查询词典数据并通过提供的转换器进行转换
     *
     * @param dicName   给定词典名称
     * @param converter 用于转换数据的转换器接口
     * @param <T>       数据的目标类型
     * @return 包含转换后数据的hashmap，如果未获取到数据则返回 null
     */
    public <T> HashMap<String, List<T>> getDicItems(String dicName, DicConverter<T> converter) {
        if (TextUtils.isEmpty(dicName)) {
            LogC.error(TAG, "dicName is necessary,now is null");
            return null;
        }

        HashMap<String, DicItem> result;
        synchronized (dicCache) {
            result = dicCache.get(dicName);
        }
        HashMap<String, List<T>> dicItemHashMap = new HashMap<>();

        if (result == null) {
            // Fetches without an item name, so the whole dictionary is requested and cached even
            // when getDicList wants one item. The fetch runs outside the lock, so concurrent
            // misses may each query the server.
            result = fetchDicItems(dicName, null);
        }
        // Failed or empty results are not cached, so the next call tries the server again.
        if (result == null || result.size() == 0) {
            LogC.error(TAG, "getDicItems failed");
            return null;
        }

        synchronized (dicCache) {
            dicCache.put(dicName, result);
        }
        // Conversion is repeated on every call, cache hit or not, and the resulting map keys are
        // item parents.
        for (Map.Entry<String, DicItem> entry : result.entrySet()) {
            List<T> list = converter.convert(entry.getValue().getValue());
            dicItemHashMap.put(entry.getKey(), list);
        }
        return dicItemHashMap;
    }

    /**
     * 从远程服务器请求词典和词语项目
     *
     * @param dicName 给定词典名称
     * @param itemName 要查询的项目名称，可为空
     * @return 包含词语项目的hashmap, 如下: hashMap<parent, dicItem>
     */
    public final HashMap<String, DicItem> fetchDicItems(String dicName, String itemName) {
        LogC.info(TAG, "getDicItem start");
        if (TextUtils.isEmpty(dicName)) {
            LogC.error(TAG, "getDicItem diName is null");
            return null;
        }
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(dicName);
        if (!TextUtils.isEmpty(itemName)) {
            queryDicsRequset.setItemName(itemName);
        }
        QueryDicsResponse queryDicsResponse = new CardServer(context, null).queryDics(queryDicsRequset);
        if (queryDicsResponse == null) {
            LogC.error(TAG, "queryDics from server failed. response is null");
            return null;
        }
        // A nonzero return code, a null response or an empty item list all give null, which
        // getDicItems treats as failure.
        if (queryDicsResponse.returnCode != 0) {
            LogC.error(TAG, "queryDics failed,retCode = " + queryDicsResponse.returnCode);
            return null;
        }
        if (ListUtils.isEmpty(queryDicsResponse.dicItems)) {
            LogC.error(TAG, "queryDics failed,dicItems is empty");
            return null;
        }
        List<DicItem> dicItems = queryDicsResponse.dicItems;
        HashMap<String, DicItem> hashMap = new HashMap<>();
        LogC.info(TAG, "getDicItem finish");
        // Items sharing a parent collide: the later one in the response list replaces the earlier.
        for (DicItem item : dicItems) {
            hashMap.put(item.getParent(), item);
        }
        return hashMap;
    }
}

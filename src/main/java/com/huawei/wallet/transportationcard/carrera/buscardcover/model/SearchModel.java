/*
 * A single shared instance coordinates cover search. Associative words, search, result-status
 * updates and hot keys each run as a runnable posted to the SYNC_HANDLE inherited from BaseModel.
 * Associative and search results go out to every registered SearchResultListener, while status
 * updates and hot keys go to the listener or callback passed in. Search history is stored as a
 * single '|'-joined string under facecard_search_history in NFCPreferences, newest first, with at
 * most seven entries.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.cardart.bean.SearchItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.GetAssociativeWordRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.SearchCoverRunnable;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.runnable.UpdateSearchResultRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchModel extends BaseModel {

    /**
     * Copy-on-write, so listeners can register or unregister while a notify loop is iterating,
     * without ConcurrentModificationException.
     */
    private List<SearchResultListener> listeners = new CopyOnWriteArrayList<>();

    private GetAssociativeWordRunnable associativeWordRunnable;

    /**
     * 联想词会随着用户操作不断变化，之前的联想词请求要取消，只保留最后一条
     */
    public void getAssociativeWord(Context context, String searchKey) {

        // The cancel flag covers a lookup that is already running, and removeCallbacks drops one
        // still waiting in the queue.
        if (associativeWordRunnable != null) {
            associativeWordRunnable.setCancel(true);
        }

        SYNC_HANDLE.removeCallbacks(associativeWordRunnable);

        associativeWordRunnable = new GetAssociativeWordRunnable(context, searchKey, list -> forwardAssociativeResult(list));

        SYNC_HANDLE.post(associativeWordRunnable);
    }

    private void forwardAssociativeResult(List<SearchItem> list) {
        notifyAssociativeResult(list);
    }

    public void doSearch(Context context, SearchItem searchItem) {

        // 通知监听者开始搜索
        for (SearchResultListener listener : listeners) {
            if (listener != null) {
                listener.doSearch(searchItem.getText());
            }
        }

        // 将搜索结果获取到
        SearchCoverRunnable coverRunnable = new SearchCoverRunnable(context, searchItem, list -> forwardSearchResult(list));
        SYNC_HANDLE.post(coverRunnable);
    }

    private void forwardSearchResult(List<TrafficCoverItem> list) {
        notifySearchResult(list);
    }

    /**
     * Moves searchText to the front and keeps at most six older entries. For example, with "a|b|c"
     * stored, saving "b" removes it from [a, b, c], leaving [a, c], and the stored value becomes
     * "b|a|c".
     */
    public void saveKeyWord(Context context, String searchText) {

        String str = NFCPreferences.getInstance(context).getString("facecard_search_history", "");

        List<String> l = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {
            l.addAll(Arrays.asList(str.split("\\|")));
        }

        l.remove(searchText);

        StringBuffer sb = new StringBuffer(searchText);
        int count = Math.min(6, l.size());
        for (int i = 0; i < count; i++) {
            sb.append("|" + l.get(i));
        }

        NFCPreferences.getInstance(context).putString("facecard_search_history", sb.toString());
    }

    /**
     * The given listener is passed straight to the runnable and does not go through the registered
     * listener list.
     */
    public void updateItemStatus(Context context, ArrayList<String> filePaths, List<TrafficCoverItem> dataList, SearchResultListener listener) {
        UpdateSearchResultRunnable runnable = new UpdateSearchResultRunnable(context, filePaths, dataList, listener);
        SYNC_HANDLE.post(runnable);
    }

    private SearchModel() {
    }

    private volatile static SearchModel instance;

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully constructed
     * instance.
     */
    public static SearchModel getInstance() {
        if (instance == null) {
            synchronized (SearchModel.class) {
                if (instance == null) {
                    instance = new SearchModel();
                }
            }
        }
        return instance;
    }

    public void registListener(SearchResultListener listener) {

        // Registering the same listener twice has no effect, so each listener is notified once per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegistListener(SearchResultListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifySearchResult(List<TrafficCoverItem> list) {
        for (SearchResultListener listener : listeners) {
            if (listener != null) {
                listener.getSearchResult(list);
            }
        }
    }

    private void notifyAssociativeResult(List<SearchItem> result) {
        for (SearchResultListener listener : listeners) {
            if (listener != null) {
                listener.getAssociativeResult(result);
            }
        }
    }

    /**
     * Returns a new mutable list in stored order, newest first; an empty stored value gives an
     * empty list.
     */
    public List<String> queryHistoryKey(Context context) {

        String str = NFCPreferences.getInstance(context).getString("facecard_search_history", "");

        List<String> l = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {
            List tempList = Arrays.asList(str.split("\\|"));
            l.addAll(tempList);
        }

        return l;
    }

    public interface SearchResultListener {

        void getSearchResult(List<TrafficCoverItem> list);

        void getAssociativeResult(List<SearchItem> list);

        void doSearch(String keyWord);
    }

    /**
     * Stores an empty string, which queryHistoryKey and saveKeyWord read as no history.
     */
    public void clearHistoryKeyWord(Context context) {
        NFCPreferences.getInstance(context).putString("facecard_search_history", "");
    }

    public void queryHotKey(Context context, QueryHotKeyCallBack callBack) {

        Runnable runnable = () -> fetchHotKeys(context, callBack);
        SYNC_HANDLE.post(runnable);
    }

    /**
     * Runs on SYNC_HANDLE. Hot keys come from the trans_cardFace dictionary, split on '|', and the
     * callback is skipped entirely when the list is empty.
     */
    private static void fetchHotKeys(Context context, QueryHotKeyCallBack callBack) {
        List<String> list = DicItemManager.getInstance(context).getDicItemList(
                "trans_cardFace", "trans_cardFace_search_hotkey", SearchModel::splitKeyWords);
        if (!ListUtils.isEmpty(list)) {
            callBack.queryHotKeyCallBack(list);
        }
    }

    public interface QueryHotKeyCallBack {
        void queryHotKeyCallBack(List<String> list);
    }

    /**
     * Turns a '|'-joined dictionary value into a list; null or empty input gives an empty list.
     */
    private static List<String> splitKeyWords(String history) {
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(history)) {
            list.addAll(Arrays.asList(history.split("\\|")));
        }
        return list;
    }

}

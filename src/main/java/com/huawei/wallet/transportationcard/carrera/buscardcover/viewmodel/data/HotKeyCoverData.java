/*
 * Holds the search page's hot-word and history lists as one four-slot list of string lists:
 * hot-word title, hot words, history title, history words, at indexes 0 to 3. The titles must be
 * set first; addHotKey and addHistoryKey then append entries and add the title only when the new
 * list is non-empty, and every change raises the liveData binding.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.data;

import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseMvvmData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HotKeyCoverData  对象
 *
 */
public class HotKeyCoverData extends BaseMvvmData<ArrayList<String>> {

    public static final int HOT_KEY_TITLE_INDEX = 0;

    public static final int HOT_KEY_VALUE_INDEX = 1;

    public static final int HISTORY_KEY_TITLE_INDEX = 2;

    public static final int HISTORY_KEY_VALUE_INDEX = 3;

    //热词title
    private String hotKeyTitle;

    //历史搜索title
    private List<String> historyKeyTitle;

    /**
     * Creating all four slots up front lets the add and clear methods index them directly.
     */
    public HotKeyCoverData() {
        //包含4项，热词title,热词列表，历史title,历史列表
        for (int i = HOT_KEY_TITLE_INDEX; i <= HISTORY_KEY_VALUE_INDEX; i++) {
            getLiveData().add(new ArrayList<String>());
        }
    }

    /**
     * 给数据赋值
     *
     * @param hotwordList 热词列表
     */
    public void addHotKey(List<String> hotwordList) {
        getLiveData().get(HOT_KEY_VALUE_INDEX).addAll(hotwordList);
        // Each non-empty call appends the title again, so two calls with hot words leave two title
        // entries at index 0.
        if (!ListUtils.isEmpty(hotwordList)) {
            getLiveData().get(HOT_KEY_TITLE_INDEX).add(this.hotKeyTitle);
        }
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.liveData);
    }

    /**
     * 给数据赋值
     *
     * @param historyList 历史记录列表
     */
    public void addHistoryKey(List<String> historyList) {
        getLiveData().get(HISTORY_KEY_VALUE_INDEX).addAll(historyList);
        if (!ListUtils.isEmpty(historyList)) {
            // The title slot receives every element of the array given to setHistoryKeyTitle, not
            // a single string.
            getLiveData().get(HISTORY_KEY_TITLE_INDEX).addAll(this.historyKeyTitle);
        }
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.liveData);
    }

    /**
     * 清除历史
     */
    public void clearHistory() {
        liveData.get(HISTORY_KEY_VALUE_INDEX).clear();
        getLiveData().get(HISTORY_KEY_TITLE_INDEX).clear();
        notifyPropertyChanged(com.huawei.wallet.transportationcard.BR.liveData);
    }

    /**
     * 赋值热词 title
     * @param title 标题
     */

    public void setHotKeyTitle(String title) {
        this.hotKeyTitle = title;
    }

    /**
     * 赋值历史记录 title
     * @param historyTitle 历史记录标题
     */

    public void setHistoryKeyTitle(String[] historyTitle) {
        this.historyKeyTitle = Arrays.asList(historyTitle);
    }
}

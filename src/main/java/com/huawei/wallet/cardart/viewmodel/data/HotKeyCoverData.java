/*
 * Keeps keyword lists for four search tabs as the items of a binding data object, indexed by the
 * TAB_ constants. Hot keywords fill the second tab and add the current hot keyword to the first.
 * Associated keywords fill the fourth tab and copy the fixed keywords into the third. Each change
 * notifies bound views.
 */
package com.huawei.wallet.cardart.viewmodel.data;

import com.huawei.wallet.cardart.BR;
import com.huawei.wallet.cardart.mvvm.BaseMvvmData;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 热搜关键字 Tab数据
 *
 */
public class HotKeyCoverData extends BaseMvvmData< ArrayList<String> > {

    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;
    public static final int TAB_FOURTH = 3;

    /**
     * 热点关键词
     */
    public String hotKeyword;
    // 固定关键词
    public List<String> fixedKeywords;

    /**
     * 这里是硬编码,Tab可以增减,但是要注意同步修改
     */
    public HotKeyCoverData() {
        // Creates exactly four empty lists so that indices 0 to 3 are valid. Adding a tab needs
        // another list here and a new constant.
        for (int i = 0; i <= 3; i++) {
            ArrayList<String> keywords = new ArrayList<>();
            getItems().add(keywords);
        }
    }

    /**
     * 清空 关键字
     */
    public void clearKeywords() {
        // Only the third and fourth tabs are cleared; the first two keep their keywords.
        items.get(TAB_FOURTH).clear();
        getItems().get(TAB_THIRD).clear();
        notifyPropertyChanged(BR.v);
    }

    /**
     * 添加固定关键字
     *
     * @param keywordArray Array
     */
    public void setFixedKeywords(String[] keywordArray) {
        fixedKeywords = Arrays.asList(keywordArray);
    }

    public void setHotKeyword(String keyword) {
        hotKeyword = keyword;
    }

    /**
     * 添加热点关键字
     *
     * @param keywords 字段
     */
    public void addHotKeywords(List<String> keywords) {
        getItems().get(TAB_SECOND).addAll(keywords);
        if (!ListUtils.isEmpty(keywords)) {
            // The hot keyword is appended once per non-empty batch, so it should be set
            // beforehand. Two non-empty calls add it twice.
            getItems().get(TAB_FIRST).add(hotKeyword);
        }
        notifyPropertyChanged(BR.v);
    }

    /**
     * 添加推荐关键字
     *
     * @param keywords 关键字
     */
    public void addAssociatedKeywords(List<String> keywords) {
        getItems().get(TAB_FOURTH).addAll(keywords);
        if (!ListUtils.isEmpty(keywords)) {
            // The fixed keywords must be set before a non-empty batch arrives, because addAll
            // reads them here.
            getItems().get(TAB_THIRD).addAll(fixedKeywords);
        }
        notifyPropertyChanged(BR.v);
    }
}

/*
 * Pairs the text shown for a past search with the keyword behind it.
 */
package com.huawei.wallet.search.bean;

public class SearchRecordItem {

    /**
     * 搜索记录展示值
     */
    String searchRecord;

    /**
     * 搜索记录关键词
     */
    String searchRecordKeyWord;

    /**
     * Leaves both fields null until the setters are called.
     */
    public SearchRecordItem() {

    }

    /**
     * The fields are package-private, so code in this package can also set them without these
     * accessors.
     */
    public SearchRecordItem(String searchRecord, String searchRecordKeyWord) {
        this.searchRecord = searchRecord;
        this.searchRecordKeyWord = searchRecordKeyWord;
    }

    public String getSearchRecord() {
        return searchRecord;
    }

    public String getSearchRecordKeyWord() {
        return searchRecordKeyWord;
    }

    public void setSearchRecord(String searchRecord) {
        this.searchRecord = searchRecord;
    }

    public void setSearchRecordKeyWord(String searchRecordKeyWord) {
        this.searchRecordKeyWord = searchRecordKeyWord;
    }
}

/*
 * Builds the intent part of an inquiry: one ability carrying the scanned content, a fixed category
 * id, and an api key chosen by scan type.
 */
package com.huawei.scanall.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class InquiryIntentReq {
    private static final String SHOPPING_API_KEY_SCAN_CODE = "shopping-scanCode";
    private static final String SHOPPING_API_KEY_SCAN_IMAGE = "shopping-scanImage";
    /**
     * Holds the same string the constructor passes as the category id.
     */
    public static final String SHOPPING_SCAN_IMAGE = "100610011002";
    public String channel;
    public List<InquiryIntentAbility> intentAbilities;
    public String intentCategoryId;
    public String intentSN;
    public String keyWord;

    /**
     * The ability is created first so its api key can be set before it goes into the list. Any
     * scanType other than 9 or 8 leaves the key null, and so does null, because TextUtils.equals
     * matches only equal or both-null strings.
     */
    public InquiryIntentReq(String content, String scanType) {
        InquiryIntentAbility inquiryIntentAbility = new InquiryIntentAbility(content, scanType);
        setIntentCategoryId("100610011002");
        // scan type "9" is a code scan, "8" an image scan
        if (TextUtils.equals(scanType, "9")) {
            inquiryIntentAbility.setApiKey(SHOPPING_API_KEY_SCAN_CODE);
        } else if (TextUtils.equals(scanType, "8")) {
            inquiryIntentAbility.setApiKey(SHOPPING_API_KEY_SCAN_IMAGE);
        }
        // After construction the list holds exactly this one ability, while channel, intentSN and
        // keyWord are left null.
        ArrayList arrayList = new ArrayList();
        this.intentAbilities = arrayList;
        arrayList.add(inquiryIntentAbility);
    }

    public String getChannel() {
        return this.channel;
    }

    public List<InquiryIntentAbility> getIntentAbilities() {
        return this.intentAbilities;
    }

    public String getIntentCategoryId() {
        return this.intentCategoryId;
    }

    public String getIntentSN() {
        return this.intentSN;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setIntentAbilities(List<InquiryIntentAbility> intentAbilities) {
        this.intentAbilities = intentAbilities;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSN(String intentSN) {
        this.intentSN = intentSN;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}

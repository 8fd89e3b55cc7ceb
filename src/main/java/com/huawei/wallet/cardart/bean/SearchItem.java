/*
 * Pairs a search text and its type string with an optional SpannableString result, which stays
 * null until setResult is called; toString prints only text and type.
 */
package com.huawei.wallet.cardart.bean;

import android.text.SpannableString;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class SearchItem {
    /**
     * Package-private, so classes in this package can read and write these fields without the
     * accessors.
     */
    SpannableString result;
    String text;
    String type;

    public SearchItem(String text, String type) {
        this.text = text;
        this.type = type;
    }

    public SpannableString getResult() {
        return this.result;
    }

    public String getText() {
        return this.text;
    }

    public String getType() {
        return this.type;
    }

    public void setResult(SpannableString result) {
        this.result = result;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SearchItem{text='" + this.text + '\'' + ", type='" + this.type + '\'' + '}';
    }
}

/*
 * Describes one issue-service-fee entry: title, subtitle, link and refund flag, plus an optional
 * multi-language title key. getTitle(Context) resolves that key through MultiLangOperate and falls
 * back to the plain title whenever the key is empty, not recognised, or resolves to an empty
 * string.
 */
package com.huawei.nfc.carrera.ui.bus.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.transportationcard.function.multilang.MultiLangOperate;

@KeepNotProguard
public class IssueServiceFeeInfo {
    private static final String TAG = "IssueServiceFeeBean";

    private boolean isRefund;

    private String subtitle;

    private String title;

    private String url;

    private String multiLangTitle;

    public String getTitle() {
        return title;
    }

    /**
     * Returns the resolved name only when multiLangTitle is non-empty, is recognised as a
     * multi-language key, and resolves to non-empty text; every other path returns title.
     */
    public String getTitle(Context context) {
        String str = null;
        if ((!TextUtils.isEmpty(this.multiLangTitle))
                && (MultiLangOperate.getInstance(context).isMultiLangKey(this.multiLangTitle))) {
            str = MultiLangOperate.getInstance(context).resolveMultiLangName(this.multiLangTitle);
            if (TextUtils.isEmpty(str)) {
                return this.title;
            }
        } else {
            return this.title;
        }
        return str;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRefund() {
        return isRefund;
    }

    public void setRefund(boolean paramBoolean) {
        isRefund = paramBoolean;
    }

    public void setSubTitle(String paramString) {
        subtitle = paramString;
    }

    public void setTitle(String paramString) {
        title = paramString;
    }

    public void setUrl(String paramString) {
        url = paramString;
    }
}

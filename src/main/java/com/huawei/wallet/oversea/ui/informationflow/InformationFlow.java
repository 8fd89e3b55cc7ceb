/*
 * Holds information-flow copy data: a URL, a list of text lines and a display interval kept as a
 * string. parseIntervalTime turns that string into an int on demand and falls back to 0 instead of
 * throwing.
 */
package com.huawei.wallet.oversea.ui.informationflow;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：信息流文案数据
 */
public class InformationFlow {
    private static final String TAG = "InformationFlow";
    private String url;
    private String intervalTime;
    /**
     * Starts as an empty list, but setInformationList can replace it with any list, including
     * null.
     */
    private List<String> informationList = new ArrayList();

    public List<String> getInformationList() {
        return this.informationList;
    }

    /**
     * An empty or null string yields 0, and unparsable text such as "abc" is caught and also
     * yields 0. "5" gives 5, and a negative string such as "-3" is returned as -3 unchanged.
     */
    public int parseIntervalTime() {
        int i = 0;
        if (TextUtils.isEmpty(this.intervalTime)) {
            LogC.errorWithFlagRaw(TAG, "intervalTime is empty", false);
            return 0;
        }
        try {
            i = Integer.parseInt(this.intervalTime);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getIntervalTime RuntimeException", false);
        } catch (Exception e2) {
            LogC.errorWithFlagRaw(TAG, "getIntervalTime Exception", false);
        }
        LogC.infoWithFlag(TAG, "getIntervalTime : " + i, false);
        return i;
    }

    public String getUrl() {
        return this.url;
    }

    public void setInformationList(List<String> informationList) {
        this.informationList = informationList;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

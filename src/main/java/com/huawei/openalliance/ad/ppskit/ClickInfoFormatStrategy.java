/*
 * Fills macro placeholders in a reporting URL with click data from one EventRecord: touch down and
 * up coordinates, the sld value, the density and the ad width and height. An empty URL, a missing
 * record or a non-click event returns the URL unchanged, and any placeholder whose data is missing
 * or invalid stays in the URL.
 */
package com.huawei.openalliance.ad.ppskit;

import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.db.bean.EventRecord;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;

/**
 * 点击位置信息格式化
 */
public class ClickInfoFormatStrategy implements ConnectEventReporter.UrlFormatter {
    private static final String TAG = "clickInfoFormatStrategy";
    private EventRecord eventRecord;
    private static final String SLD_PLACEHOLDER = "__HW_SLD__";
    private static final String DENSITY_PLACEHOLDER = "__HW_DENSITY__";
    private static final String W_PLACEHOLDER = "__HW_W__";
    private static final String H_PLACEHOLDER = "__HW_H__";
    private static final String DOWN_X_PLACEHOLDER = "__HW_DOWN_X__";
    private static final String DOWN_Y_PLACEHOLDER = "__HW_DOWN_Y__";
    private static final String UP_X_PLACEHOLDER = "__HW_UP_X__";
    private static final String UP_Y_PLACEHOLDER = "__HW_UP_Y__";

    public ClickInfoFormatStrategy(EventRecord eventRecord) {
        this.eventRecord = eventRecord;
    }

    @Override
    public String format(String url) {
        if (TextUtils.isEmpty(url) || eventRecord == null) {
            AdLogger.debug(TAG, "invalid para");
            return url;
        }
        if (!"click".equals(eventRecord.getType())) {
            AdLogger.debug(TAG, "event type not match click, is %s", eventRecord.getType());
            return url;
        }

        AdLogger.debug(TAG, "sld = %s", eventRecord.getSld());
        // 点击信息宏替换
        switch (eventRecord.getSld()) {
            // sld 0, 1, 3 and 6 fill the coordinate placeholders and then fall through to fill sld
            // too; 2 and 5 fill only sld; any other value leaves both kinds of placeholder
            // untouched.
            case 0:
            case 1:
            case 3:
            case 6:
                url = url.replace(DOWN_X_PLACEHOLDER, String.valueOf(eventRecord.getDownX()))
                        .replace(DOWN_Y_PLACEHOLDER, String.valueOf(eventRecord.getDownY()))
                        .replace(UP_X_PLACEHOLDER, String.valueOf(eventRecord.getUpX()))
                        .replace(UP_Y_PLACEHOLDER, String.valueOf(eventRecord.getUpY()));
                // 继续替换sld
            case 2:
            case 5:
                url = url.replace(SLD_PLACEHOLDER, String.valueOf(eventRecord.getSld()));
                break;
            default:
                break;
        }

        // Density is substituted only when it is positive; zero or a negative value leaves the
        // placeholder in place.
        if (eventRecord.getDensity() > 0) {
            url = url.replace(DENSITY_PLACEHOLDER, String.valueOf(eventRecord.getDensity()));
        }
        // 拼接广告宽高
        String adSize = eventRecord.getAdSize();
        // The size must have more than two characters after trimming and split on "*" into exactly
        // two numeric parts. For example, "320*50" fills width 320 and height 50, while "320x50"
        // or a part for which toNumber gives null leaves both placeholders as they are.
        if (adSize != null && adSize.trim().length() > 2) {
            String[] hw = adSize.trim().split("\\*");
            if (hw.length == 2 && StringUtils2.toNumber(hw[0]) != null && StringUtils2.toNumber(hw[1]) != null) {
                url = url.replace(W_PLACEHOLDER, StringUtils2.toNumber(hw[0]).toString())
                        .replace(H_PLACEHOLDER, StringUtils2.toNumber(hw[1]).toString());
            }
        }

        return url;
    }
}

/*
 * Answers UI queries from process-wide state: the default locale, the screen size and theme flag
 * held by AppContextManager, and the static theme id in ActivityUtil. Each getter logs its result.
 */
package com.huawei.oto.api;

import android.webkit.JavascriptInterface;

import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.pay.ui.util.ActivityUtil;

import java.util.Locale;

public class OTOUIAdapterImpl implements OTOUIAdapter {
    @Override
    @JavascriptInterface
    public String getLanguage() {
        // Returns only the language code, such as "en", without a region.
        String language = Locale.getDefault().getLanguage();
        HwLog.info("HwOTO", "getLanguage() is end. the language is:" + language, false);
        return language;
    }

    @Override
    @JavascriptInterface
    public String getScreenResolution() {
        // Builds width, then "*", then height, so a 1080 by 1920 screen gives "1080*1920".
        StringBuffer sb = new StringBuffer();
        sb.append(AppContextManager.getInstance().screenWidth);
        sb.append("*");
        sb.append(AppContextManager.getInstance().screenHeight);
        HwLog.info("HwOTO", "getScreen() is end. the screen is:" + sb.toString(), false);
        return sb.toString();
    }

    @Override
    public boolean isNeedCustomTheme() {
        boolean isNeedCustomeTheme = AppContextManager.getInstance().isNeedCustomTheme();
        HwLog.info("HwOTO", "isNeedCustomTheme() is end. the isNeedCustomTheme is:" + isNeedCustomeTheme, false);
        return isNeedCustomeTheme;
    }

    @Override
    public int getCustomThemeId() {
        // Read at each call, so it reflects whatever ActivityUtil holds at that moment.
        int id = ActivityUtil.themeId;
        HwLog.info("HwOTO", "getCustomeThemeId() is end. the themeId is:" + id, false);
        return id;
    }
}
